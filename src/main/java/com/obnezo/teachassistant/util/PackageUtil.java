/*
 * Reads this app's own package info to get its version code and name, falling back to 0 and an
 * empty string when the info cannot be found. Also checks whether a file parses as an application
 * archive.
 */
package com.obnezo.teachassistant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The installed version code, 0 when it cannot be read. */
    public static long getVersionCode(Context context) {
        PackageInfo info = info(context);
        // The int versionCode widens to long.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** True when the file at apkPath parses as an application archive. */
    public static boolean getUninatllApkInfo(Context context, String apkPath) {
        // GET_ACTIVITIES also asks for the activity list, but only whether the result is non-null
        // matters here.
        return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES) != null;
    }
}
