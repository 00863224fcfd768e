// Stand-in for the KLog logging library: writes to android.util.Log.
package com.log;

import android.util.Log;

public class KLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
