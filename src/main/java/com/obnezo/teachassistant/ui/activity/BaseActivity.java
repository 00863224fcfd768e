/*
 * Base for every screen. It starts activities with optional extras, shows and hides a single
 * loading dialog, and forwards permission results to the permissions library. When a subclass opts
 * in, it also applies the subclass's transition: the enter animation in onCreate and the mirrored
 * exit animation right after finish(), since overridePendingTransition only acts right after an
 * activity starts or finishes.
 */
package com.obnezo.teachassistant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.gitonway.lee.niftymodaldialogeffects.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.constant.Constant;

/**
 * Base of every screen: navigation, the loading dialog, the screen's transition and the update offer.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * The simple name of the concrete subclass, not "BaseActivity".
     */
    protected String TAG_LOG = getClass().getSimpleName();

    protected NiftyDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the opening of this screen uses the chosen animation.
        if (toggleOverridePendingTransition()) {
            overrideTransition(true);
        }
        super.onCreate(savedInstanceState);
        checkUpdate();
    }

    @Override
    public void finish() {
        super.finish();
        // Comes after super.finish(), because the animation pair applies to the transition that
        // finish() has just begun.
        if (toggleOverridePendingTransition()) {
            overrideTransition(false);
        }
    }

    /** Whether this screen uses the transition that getOverridePendingTransitionMode names. */
    protected abstract boolean toggleOverridePendingTransition();

    protected abstract Constant.TransitionMode getOverridePendingTransitionMode();

    /**
     * With LEFT, entering uses left_in for the new screen and right_out for the old one, and
     * leaving swaps these to right_in and left_out. RIGHT is the mirror of LEFT. SCALE is the same
     * both ways. A null mode leaves the system default, and any other mode fades.
     */
    private void overrideTransition(boolean entering) {
        Constant.TransitionMode mode = getOverridePendingTransitionMode();
        if (mode == null) {
            return;
        }
        switch (mode) {
            case LEFT:
                overridePendingTransition(entering ? R.anim.left_in : R.anim.right_in,
                        entering ? R.anim.right_out : R.anim.left_out);
                break;
            case RIGHT:
                overridePendingTransition(entering ? R.anim.right_in : R.anim.left_in,
                        entering ? R.anim.left_out : R.anim.right_out);
                break;
            case SCALE:
                overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                break;
            default:
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /** Offers an update when the screen is created; screens that offer one override it. */
    public void checkUpdate() {
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    /**
     * With a null bundle the intent carries no extras.
     */
    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Shows the loading dialog with the given text in place of its own. */
    public void dialogShow(String title) {
        // Any dialog already shown is dismissed first, so a second call replaces the text instead
        // of stacking dialogs.
        dialogDismiss();
        LinearLayout convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.loading_view, null);
        ((TextView) convertView.findViewById(R.id.dialog_confirm_content)).setText(title);
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        // Touching outside does not close it; dialogDismiss does.
        dialogBuilder.withDuration(700).isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fadein).setCustomView(convertView, this);
        dialogBuilder.show();
    }

    /**
     * Does nothing when no dialog was built or it is already hidden.
     */
    public void dialogDismiss() {
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every result to the permissions library, so its pending requests complete;
        // without this line its callbacks would never fire.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
