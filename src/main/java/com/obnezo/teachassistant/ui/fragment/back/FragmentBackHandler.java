/*
 * Declares a single back-press callback that returns a boolean result.
 */
package com.obnezo.teachassistant.ui.fragment.back;

/**
 * 接口定义
 */
public interface FragmentBackHandler {
     boolean onBackPressed();
}
