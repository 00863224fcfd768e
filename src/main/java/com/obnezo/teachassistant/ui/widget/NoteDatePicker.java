/*
 * Builds a popup in code: a bar with equal-width cancel and confirm buttons, above a year picker
 * and a month picker. Builder collects sizes, colours, the year range and an optional starting
 * text, and build() hands the whole Builder to the private constructor, which lays out the views
 * and wires both buttons. The pickers start at the month named in that text, else at the current
 * month. Confirm reads them, closes the popup and passes the values to the listener. Nothing
 * appears until showPopWin is called.
 */
package com.obnezo.teachassistant.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Locale;

/**
 * A popup at the bottom of the screen to pick a year and a month; confirm reports them with their
 * "yyyy年MM月" text.
 */
public class NoteDatePicker extends PopupWindow {

    private final OnDatePickedListener listener;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;

    private NoteDatePicker(final Builder builder) {
        super(builder.context);
        listener = builder.listener;
        Context context = builder.context;

        Button cancel = button(context, "取消", builder.colorCancel, builder.btnTextSize);
        Button confirm = button(context, "确定", builder.colorConfirm, builder.btnTextSize);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // Starts from the current year and month; Calendar.MONTH counts from 0, hence the +1.
        Calendar chosen = Calendar.getInstance();
        int year = chosen.get(Calendar.YEAR);
        int month = chosen.get(Calendar.MONTH) + 1;
        // Only text that starts with four digits, 年, one or two digits and 月 is used, and anything
        // after 月 is ignored. Any other text, or null, keeps the current month.
        if (builder.dateChose != null && builder.dateChose.matches("\\d{4}年\\d{1,2}月.*")) {
            // Index 4 holds 年, so the year is characters 0 to 3 and the month runs from index 5 up
            // to the 月; "05" and "5" both give 5.
            year = Integer.parseInt(builder.dateChose.substring(0, 4));
            month = Integer.parseInt(builder.dateChose.substring(5, builder.dateChose.indexOf('月')));
        }
        // The starting year is clamped into the picker's range: a year below minYear shows as
        // minYear, and one above maxYear shows as maxYear.
        yearPicker = picker(context, builder.minYear, builder.maxYear,
                Math.max(builder.minYear, Math.min(builder.maxYear, year)), builder.viewTextSize);
        monthPicker = picker(context, 1, 12, month, builder.viewTextSize);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(pickers);
        // The popup fills the width and wraps its height, so it is as tall as the bar and the
        // pickers.
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read before dismiss(). The month is written with two digits (3
                // becomes 03), giving the same 年/月 form the starting text accepts.
                int y = yearPicker.getValue();
                int m = monthPicker.getValue();
                dismiss();
                if (listener != null) {
                    listener.onDatePickCompleted(y, m, String.format(Locale.CHINA, "%d年%02d月", y, m));
                }
            }
        });
    }

    private static Button button(Context context, String text, int color, int textSize) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return button;
    }

    /**
     * The text size is applied, in sp, to the EditText children that NumberPicker uses to show its
     * selected value.
     */
    private static NumberPicker picker(Context context, int min, int max, int value, int textSize) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                ((EditText) picker.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
        return picker;
    }

    /**
     * Anchored to the activity's decor view, so it sits at the bottom of the whole window with no
     * offset.
     */
    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, String dateDesc);
    }

    /**
     * Defaults: buttons at 16 sp, picker text at 25 sp, grey cancel, blue confirm, and a year
     * range of 1900 to 2100.
     */
    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private int btnTextSize = 16;
        private int viewTextSize = 25;
        private int colorCancel = Color.GRAY;
        private int colorConfirm = Color.BLUE;
        private int minYear = 1900;
        private int maxYear = 2100;
        /**
         * Optional starting text in the 年/月 form; when it is null or does not match, the pickers
         * start at the current month.
         */
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder btnTextSize(int size) {
            btnTextSize = size;
            return this;
        }

        public Builder viewTextSize(int size) {
            viewTextSize = size;
            return this;
        }

        public Builder colorCancel(int color) {
            colorCancel = color;
            return this;
        }

        public Builder colorConfirm(int color) {
            colorConfirm = color;
            return this;
        }

        public Builder minYear(int year) {
            minYear = year;
            return this;
        }

        public Builder maxYear(int year) {
            maxYear = year;
            return this;
        }

        public Builder dateChose(String date) {
            dateChose = date;
            return this;
        }

        public NoteDatePicker build() {
            return new NoteDatePicker(this);
        }
    }
}
