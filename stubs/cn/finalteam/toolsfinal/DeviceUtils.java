// Stand-in for GalleryFinal's toolsfinal DeviceUtils.
package cn.finalteam.toolsfinal;

import android.os.Environment;

public class DeviceUtils {
    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
