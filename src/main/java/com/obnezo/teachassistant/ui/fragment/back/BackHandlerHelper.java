/*
 * Offers a back press to each fragment of the activity in turn and stops at the first one that
 * takes it.
 */
package com.obnezo.teachassistant.ui.fragment.back;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * Offers a back press to the activity's visible fragments that implement FragmentBackHandler.
 */
public class BackHandlerHelper {

    public static boolean handleBackPress(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Hidden fragments and those without FragmentBackHandler are skipped; the first
                // visible handler whose onBackPressed returns true consumes the press.
                if (fragment != null && fragment.isVisible() && fragment instanceof FragmentBackHandler
                        && ((FragmentBackHandler) fragment).onBackPressed()) {
                    return true;
                }
            }
        }
        // False tells the caller no fragment took the press, so the default back behavior should
        // run.
        return false;
    }
}
