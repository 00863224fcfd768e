/*
 * Creates the process-wide socket link and gallery theme when the app starts, then loads saved
 * settings into RT. The order matters: RT.application is set before any PreferenceHelper call,
 * because PreferenceHelper.ins() opens its preferences file from that context.
 */
package com.obnezo.teachassistant;

import android.app.Application;

import cn.finalteam.galleryfinal.ThemeConfig;

import com.obnezo.teachassistant.runtime.PreferenceHelper;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.socket.SocketClient;

/**
 * Holds the one link to the presentation PC that every screen shares.
 */
public class TeachAssistantApplication extends Application {

    /**
     * Static so every screen uses this one client, and with it the same connection and delegate
     * list.
     */
    public static SocketClient socketClient;
    public static ThemeConfig themeConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        socketClient = new SocketClient();
        themeConfig = new ThemeConfig();
        // Must stay ahead of the preference read below; otherwise ins() would be handed no context
        // to open the file with.
        RT.application = this;
        // NavigationDrawerFragment saves the vibrate switch under "ISSHAKE".
        RT.IsShake = PreferenceHelper.ins().getBooleanShareData("ISSHAKE", RT.IsShake);
        RT.ins().init();
    }
}
