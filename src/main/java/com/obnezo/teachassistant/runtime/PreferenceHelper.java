/*
 * Wraps the private SharedPreferences file "teachassistant". Writes collect in one shared editor,
 * which commit() applies synchronously and then discards, so a store with no later commit() is
 * never saved. Reads go straight to the preferences and do not see uncommitted writes.
 */
package com.obnezo.teachassistant.runtime;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. Stored values become visible to readers once commit() has run.
 */
public class PreferenceHelper {

    private static PreferenceHelper self;
    private final Context context;
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("teachassistant", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper ins() {
        // Rebuilt whenever RT.application changes, so RT.application must be set before the first
        // call.
        if (self == null || self.context != RT.application) {
            self = new PreferenceHelper(RT.application);
        }
        return self;
    }

    /**
     * Created lazily and reused, so several stores land in one commit.
     */
    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public synchronized void storeShareStringData(String key, String value) {
        edit().putString(key, value);
    }

    public synchronized void storeBooleanShareData(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public String getStringShareData(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBooleanShareData(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public synchronized void commit() {
        if (editor != null) {
            editor.commit();
            // Cleared so that the next store starts a fresh editor.
            editor = null;
        }
    }
}
