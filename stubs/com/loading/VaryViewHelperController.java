// Stand-in for the VaryViewHelper library (not served by any registry): showEmpty puts a message in place of
// the target view, restore brings the target back.
package com.loading;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class VaryViewHelperController {

    private final View target;
    private TextView emptyView;

    public VaryViewHelperController(View target) {
        this.target = target;
    }

    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        if (emptyView == null) {
            emptyView = new TextView(target.getContext());
            emptyView.setGravity(Gravity.CENTER);
        }
        emptyView.setText(msg);
        emptyView.setOnClickListener(onClickListener);
        swap(target, emptyView);
    }

    public void restore() {
        if (emptyView != null) {
            swap(emptyView, target);
        }
    }

    private static void swap(View shown, View replacement) {
        ViewGroup parent = (ViewGroup) shown.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(shown);
        ViewGroup.LayoutParams params = shown.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(replacement, index, params);
    }
}
