// Stand-in for the volley-plus library's VolleyError.
package com.android.volley.error;

/**
 * Only a cause constructor, and no networkResponse field as in Volley.
 */
public class VolleyError extends Exception {
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
