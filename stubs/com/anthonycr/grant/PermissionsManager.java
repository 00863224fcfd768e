// Stand-in for the Grant library's PermissionsManager: granted permissions answer at once; missing ones are
// requested, and the answer that the activity forwards to notifyPermissionsChange reaches the action.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionsManager {

    private static final PermissionsManager INSTANCE = new PermissionsManager();
    private final Map<PermissionsResultAction, List<String>> pending = new LinkedHashMap<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Runs at once on the calling thread, as do onGranted and onDenied in
            // notifyPermissionsChange; the library posts these callbacks to the main looper
            // instead.
            action.onGranted();
            return;
        }
        pending.put(action, missing);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), 1);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        for (PermissionsResultAction action : new ArrayList<>(pending.keySet())) {
            List<String> waiting = pending.get(action);
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (!waiting.contains(permissions[i])) {
                    continue;
                }
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    pending.remove(action);
                    action.onDenied(permissions[i]);
                    break;
                }
                waiting.remove(permissions[i]);
            }
            if (waiting.isEmpty() && pending.remove(action) != null) {
                action.onGranted();
            }
        }
    }
}
