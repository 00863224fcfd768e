/*
 * Click listener that passes a fixed string to ToastUtil.showtoast on every click, whatever view
 * was clicked.
 */
package com.obnezo.teachassistant.ui.listener;

import android.view.View;

import com.obnezo.teachassistant.util.ToastUtil;

public class MyOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        ToastUtil.showtoast("---------");
    }
}
