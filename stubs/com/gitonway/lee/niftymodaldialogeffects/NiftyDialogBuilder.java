// Stand-in for the NiftyDialogEffects library under the package the app imports (the served AAR uses
// another): a Dialog on the first commit's R of this package whose custom view fades in.
package com.gitonway.lee.niftymodaldialogeffects;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

    private final FrameLayout customPanel;
    private Effectstype effect;
    private int duration = -1;

    private NiftyDialogBuilder(Context context, int theme) {
        super(context, theme);
        View root = View.inflate(context, R.layout.dialog_layout, null);
        customPanel = (FrameLayout) root.findViewById(R.id.customPanel);
        setContentView(root);
        setOnShowListener(this);
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context, R.style.dialog_untran);
    }

    public NiftyDialogBuilder withDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype effect) {
        this.effect = effect;
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public NiftyDialogBuilder setCustomView(View view, Context context) {
        customPanel.removeAllViews();
        customPanel.addView(view);
        return this;
    }

    public NiftyDialogBuilder setCustomView(int layoutId, Context context) {
        return setCustomView(View.inflate(context, layoutId, null), context);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (effect != null) {
            effect.start(customPanel, duration);
        }
    }
}
