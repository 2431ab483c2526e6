/*
 * Builds a dialog anchored at the bottom with three NumberPicker columns, and reports the index
 * chosen in each column when Submit is pressed. Builder collects the title, colours, outside-touch
 * cancel and per-column wrap flags, then build() hands itself to the private constructor. The
 * constructor inflates the layout, applies those settings and wires Cancel and Submit, both of
 * which dismiss the dialog. setNPicker fills each column from a list and hides columns whose list
 * is null or empty, collapsing their range to 0..0 so they read as 0. setSelectOptions then moves
 * the first column only.
 */
package com.britenor.bluetoothplayer.widgets.optionpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;

import java.util.List;

/**
 * Option picker: a dialog at the bottom of the screen with up to three NumberPicker columns, one
 * per non-empty list given to setNPicker. Submit reports the chosen index of each column.
 */
public class OptionsPickerView extends Dialog {

    /**
     * Receives the zero-based index of each column's chosen item, plus the Submit view; a hidden
     * column reports 0.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    /**
     * Wheels in column order: index i matches list i of setNPicker and argument i of the listener.
     */
    private final NumberPicker[] pickers = new NumberPicker[3];
    /**
     * Per-column wrap flags from the builder, applied in setNPicker because only then do the
     * columns get a range.
     */
    private final boolean[] cyclic;

    /**
     * Keeps a reference to the builder so the Submit handler reads the listener from it when
     * clicked.
     */
    private OptionsPickerView(final Builder builder) {
        super(builder.context);
        cyclic = builder.cyclic;
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(builder.context, R.layout.pickerview_options, null);
        setContentView(v);
        TextView tvTitle = v.findViewById(R.id.tv_title);
        TextView tvCancel = v.findViewById(R.id.tv_cancel);
        final TextView tvSubmit = v.findViewById(R.id.tv_submit);
        tvTitle.setText(builder.title);
        tvTitle.setTextColor(builder.titleColor);
        v.findViewById(R.id.rl_titlebar).setBackgroundColor(builder.titleBgColor);
        v.findViewById(R.id.ll_wheels).setBackgroundColor(builder.bgColor);
        tvSubmit.setTextColor(builder.submitColor);
        tvCancel.setTextColor(builder.cancelColor);
        // Ids in column order, so pickers[0..2] line up with options1..3.
        int[] ids = {R.id.np_option1, R.id.np_option2, R.id.np_option3};
        for (int i = 0; i < 3; i++) {
            pickers[i] = v.findViewById(ids[i]);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, Submit only closes the dialog.
                if (builder.listener != null) {
                    // These values are indices, because each column's range is 0..size-1 with its
                    // items supplied as displayed strings.
                    builder.listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue(), tvSubmit);
                }
                dismiss();
            }
        });
        setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = getWindow();
        // Anchored at the bottom, full width, with the height following the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Sets the columns' items (shown by toString); a null or empty list hides its column. */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        // Grouped so that one loop treats the three columns alike.
        List<?>[] items = {options1Items, options2Items, options3Items};
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = pickers[i];
            // Displayed values must be cleared before the range shrinks below their count.
            picker.setDisplayedValues(null);
            // A null or empty list hides the column and collapses its range to 0..0, so an earlier
            // selection is not reported for it.
            if (items[i] == null || items[i].isEmpty()) {
                picker.setVisibility(View.GONE);
                picker.setMinValue(0);
                picker.setMaxValue(0);
                continue;
            }
            // Each item shows as its String.valueOf text; for example, a list [2019, 2020] shows
            // "2019" and "2020" and reports 0 or 1.
            String[] values = new String[items[i].size()];
            for (int k = 0; k < values.length; k++) {
                values[k] = String.valueOf(items[i].get(k));
            }
            // The range is set before the labels, because the label array must cover the whole
            // range; three items give 0..2.
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            // Wrapping is chosen per column, so one column can cycle while the others stop at
            // their ends.
            picker.setWrapSelectorWheel(cyclic[i]);
            picker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves only the first column, and takes an index in the range setNPicker gave it, so call it
     * after setNPicker.
     */
    public void setSelectOptions(int option1) {
        pickers[0].setValue(option1);
    }

    /**
     * Context and listener come from the constructor; everything else has a default: an empty
     * title, outside-touch cancel on, and no column wrapping.
     */
    public static class Builder {
        private Context context;
        private OnOptionsSelectListener listener;
        private String title = "";
        private boolean outSideCancelable = true;
        /**
         * One flag per column; setCyclic replaces the whole array.
         */
        private boolean[] cyclic = {false, false, false};
        /**
         * Default ARGB colours for the title text, the title bar, Submit, Cancel and the wheel
         * area.
         */
        private int titleColor = 0xFF000000, titleBgColor = 0xFFF5F5F5, submitColor = 0xFF1E88E5,
                cancelColor = 0xFF1E88E5, bgColor = 0xFFFFFFFF;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /** The wheels draw their items in the platform's colour. */
        public Builder setTextColorCenter(int textColorCenter) {
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        /** The picker opens as its own dialog window, so it needs no container of the screen. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current state.
         */
        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
