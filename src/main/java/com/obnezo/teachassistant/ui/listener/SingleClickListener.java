/*
 * Callback interface that receives the clicked View through its single onSingleClick method.
 */
package com.obnezo.teachassistant.ui.listener;

import android.view.View;

public interface SingleClickListener {
    void onSingleClick(View v);
}
