/*
 * Shows a short toast message, using RT.application as the context.
 */
package com.obnezo.teachassistant.util;

import android.widget.Toast;

import com.obnezo.teachassistant.runtime.RT;

public class ToastUtil {
    public  static  void  showtoast(String content){
        Toast.makeText(RT.application,content, Toast.LENGTH_SHORT).show();
    }

    public  static  void  showDebugtoast(String content){
    }

}
