/*
 * A dialog fragment shown at the bottom of the screen, set up through Builder, which fills the
 * fields of one ActionSheet and shows it under the tag "actionSheet". Each item button marks the
 * sheet as not cancelled, dismisses it and reports the item's index. The cancel button, back, or
 * an outside touch (when allowed) dismiss it with the flag still true. onDismiss passes that flag
 * to the listener however the sheet closes.
 */
package com.obnezo.teachassistant.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obnezo.teachassistant.bean.PPTListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet at the bottom of the screen: one button per item (its name), then the cancel button.
 */
public class ActionSheet extends DialogFragment {

    private List<PPTListItem> items = new ArrayList<>();
    private String cancelButtonTitle;
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    /**
     * Starts true and is cleared only by an item click, so onDismiss can tell a choice apart from
     * any other way of closing.
     */
    private boolean isCancel = true;

    /**
     * The context is not used; only the fragment manager is kept, for show().
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Buttons are built in code, one per entry and in list order, so the reported index equals
        // the item's position in the list given to setOtherPPTListItems.
        LinearLayout sheet = new LinearLayout(getActivity());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            addButton(sheet, items.get(i).getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss() so that the onDismiss report it leads to already sees
                    // false.
                    isCancel = false;
                    dismiss();
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
        }
        addButton(sheet, cancelButtonTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An untitled dialog pinned to the bottom, as wide as the window and only as tall as its
        // buttons.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Each button spans the sheet's width and is stacked below the one before it.
     */
    private void addButton(LinearLayout sheet, String title, View.OnClickListener onClickListener) {
        Button button = new Button(getActivity());
        button.setText(title);
        button.setOnClickListener(onClickListener);
        sheet.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    /**
     * onDismiss fires on every close; onOtherButtonClick fires only after an item was picked, with
     * its zero-based index.
     */
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final ActionSheet sheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelButtonTitle = title;
            return this;
        }

        /**
         * The list is stored, not copied, and is read when the dialog is created, so it must be
         * set before show().
         */
        public Builder setOtherPPTListItems(List<PPTListItem> items) {
            sheet.items = items;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
