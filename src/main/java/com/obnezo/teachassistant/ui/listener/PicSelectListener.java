/*
 * Callback interface with two no-argument methods, show and hide, that return nothing.
 */
package com.obnezo.teachassistant.ui.listener;

public interface PicSelectListener {

    public void show();
    public void hide();
}
