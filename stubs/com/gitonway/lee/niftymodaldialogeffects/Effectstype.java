// Stand-in for NiftyDialogEffects' Effectstype: the one effect the app uses.
package com.gitonway.lee.niftymodaldialogeffects;

import android.animation.ObjectAnimator;
import android.view.View;

public enum Effectstype {
    Fadein;

    void start(View view, int duration) {
        // A negative duration, such as the builder's default -1, gives an instant fade; the
        // library keeps its effect's own length.
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(Math.max(duration, 0)).start();
    }
}
