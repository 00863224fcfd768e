/*
 * Callback that OnClickEvent calls with the clicked view after it filters out rapid repeat clicks.
 */
package com.obnezo.teachassistant.ui.listener;

import android.view.View;

public interface TOnClick {
    public void OnClick(View v);
}
