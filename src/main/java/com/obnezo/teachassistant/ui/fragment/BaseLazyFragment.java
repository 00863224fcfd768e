/*
 * Gives fragments a two-step start: init() each time onActivityCreated runs, and lazyLoad() only
 * on the first onResume, tracked by loaded. It also offers navigation helpers and a loading dialog
 * that replaces any one already shown.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.obnezo.teachassistant.R;

/**
 * Base of the app's fragments: init() once the host exists, lazyLoad() when first shown, navigation and the
 * loading dialog.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected String TAG_LOG = getClass().getSimpleName();

    private NiftyDialogBuilder loadingDialog;
    /**
     * Never reset, so lazyLoad runs once per fragment instance, even if the view is recreated and
     * init runs again.
     */
    private boolean loaded = false;

    protected abstract void init();

    protected abstract void lazyLoad();

    protected abstract View getLoadingTargetView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, so getActivity() is available inside init().
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            // The flag is set before the call, so a lazyLoad that triggers another resume does not
            // run twice.
            lazyLoad();
        }
    }

    protected void readyGo(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void dialogShow(String title) {
        // Dismisses the previous dialog first, so repeated calls replace the text instead of
        // stacking dialogs.
        dialogDismiss();
        LinearLayout convertView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.loading_view, null);
        ((TextView) convertView.findViewById(R.id.dialog_confirm_content)).setText(title);
        loadingDialog = NiftyDialogBuilder.getInstance(getActivity());
        loadingDialog.withDuration(700).isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fadein).setCustomView(convertView, getActivity());
        loadingDialog.show();
    }

    protected void dialogDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
