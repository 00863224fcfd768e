// Stand-in for the NiftyDialogEffects library under the package the app imports (the served AAR uses
// another): a Dialog on the first commit's R of this package whose custom view fades in. There is one dialog per
// screen (context): getInstance hands it back again, and each caller re-dresses it with setCustomView.
package com.gitonway.lee.niftymodaldialogeffects;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

    private static final Map<Context, WeakReference<NiftyDialogBuilder>> instances = new WeakHashMap<>();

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
        WeakReference<NiftyDialogBuilder> kept = instances.get(context);
        NiftyDialogBuilder dialog = kept == null ? null : kept.get();
        if (dialog == null) {
            dialog = new NiftyDialogBuilder(context, R.style.dialog_untran);
            instances.put(context, new WeakReference<>(dialog));
        }
        return dialog;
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
        // With no withEffect call nothing animates here, whereas the library falls back to its
        // Slidetop effect.
        if (effect != null) {
            effect.start(customPanel, duration);
        }
    }
}
