// Stand-in for the volley-plus library's DLOG: writes to android.util.Log.
package com.android.volley.log;

import android.util.Log;

public class DLOG {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
