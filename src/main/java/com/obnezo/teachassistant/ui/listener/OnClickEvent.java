/*
 * Click listener that drops any click arriving within 500 ms of the last accepted one. When
 * RT.IsShake is set, it runs the BeepManager vibration. It then forwards the view to the TOnClick
 * callback supplied at construction.
 */
package com.obnezo.teachassistant.ui.listener;

import android.app.Activity;
import android.view.View;

import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.activity.qrcode.utils.BeepManager;

public class OnClickEvent implements View.OnClickListener{

    public static boolean isShake = true;

    private BeepManager beepManager;//震动信号
    private TOnClick tOnClick;

    /**
     * Static, so the 500 ms window is shared by every OnClickEvent instance: an accepted click on
     * one view blocks clicks on any other view for that time.
     */
    public static   long lastTime = 0;
    public OnClickEvent(Activity activity,TOnClick t){

        beepManager = new BeepManager(activity);
        tOnClick = t;
    }


    @Override
    public void onClick(View v) {

        if(onDoubClick())
            return;

        // Updated only for accepted clicks, so a rapid series of taps is timed from the last
        // accepted click.
        lastTime = System.currentTimeMillis();

        if (RT.IsShake) {
            beepManager.playBeepVibrate();
        }

        tOnClick.OnClick(v);
    }

    public boolean onDoubClick(){
        boolean isClick=false;
        if(System.currentTimeMillis()-lastTime<500)//0.5秒
            isClick = true;
        return isClick;
    }
}
