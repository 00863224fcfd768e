/*
 * A lazily created singleton holding one RequestQueue for the whole app; getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.obnezo.teachassistant.util;

import com.android.volley.RequestQueue;

/**
 * The app's one request queue.
 */
public class VolleyHelper {

    private static VolleyHelper instance;
    private final RequestQueue requestQueue = new RequestQueue();

    public static synchronized VolleyHelper getInstance() {
        if (instance == null) {
            instance = new VolleyHelper();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
