/*
 * Shows a dialog of six NumberPicker wheels for year, month, day, hour, minute and second, and
 * turns the chosen values into a Date on Submit. The private constructor, fed by Builder, gives
 * each wheel a fixed range, a wrap flag, a label and a visibility, then seeds every wheel from the
 * current time through setDate. The calendar field holds the last seeded date. getTime clones it
 * and overwrites each field from the wheels, clamping the day to the chosen month's length.
 * Dismissals are relayed to a com.bigkoo.pickerview listener set through the overloaded
 * setOnDismissListener.
 */
package com.britenor.bluetoothplayer.widgets.optionpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date / time picker: a dialog with one NumberPicker per field (year, month, day, hour, minute,
 * second), each shown or hidden by the builder's type. Hidden fields keep the value of the date
 * given to setDate, so a picker showing only hour and minute returns that day at the chosen time.
 */
public class TimePickerView extends Dialog {

    /**
     * Gets the assembled Date and the Submit view.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * Calendar fields in wheel order; MIN, MAX, PICKER_IDS, LABEL_IDS and the builder's type and
     * labels all follow this order.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * The month is shown as 1..12 while Calendar.MONTH counts from 0, and days run up to 31
     * whatever the month, which getTime later settles.
     */
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private static final int[] PICKER_IDS = {R.id.np_year, R.id.np_month, R.id.np_day, R.id.np_hour, R.id.np_min, R.id.np_second};
    private static final int[] LABEL_IDS = {R.id.tv_label_year, R.id.tv_label_month, R.id.tv_label_day, R.id.tv_label_hour, R.id.tv_label_min, R.id.tv_label_second};

    private final NumberPicker[] pickers = new NumberPicker[6];
    /**
     * The date the wheels were last seeded from; in getTime it supplies the fields of hidden
     * wheels and anything finer than seconds.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Set through the public setOnDismissListener and read when the dialog closes.
     */
    private com.bigkoo.pickerview.listener.OnDismissListener onDismissListener;

    private TimePickerView(final Builder builder) {
        super(builder.context);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(builder.context, R.layout.pickerview_time, null);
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
        for (int i = 0; i < 6; i++) {
            pickers[i] = v.findViewById(PICKER_IDS[i]);
            pickers[i].setMinValue(MIN[i]);
            pickers[i].setMaxValue(MAX[i]);
            // A single wrap flag from the builder applies to all six wheels.
            pickers[i].setWrapSelectorWheel(builder.cyclic);
            TextView label = v.findViewById(LABEL_IDS[i]);
            label.setText(builder.labels[i]);
            label.setTextColor(builder.textColorCenter);
            // GONE rather than INVISIBLE, so hidden wheels take no space; they still hold the
            // value setDate gave them.
            int visibility = builder.type[i] ? View.VISIBLE : View.GONE;
            pickers[i].setVisibility(visibility);
            label.setVisibility(visibility);
        }
        // Seeds the wheels from the moment the view was built, so without a later setDate call the
        // picker opens at that time.
        setDate(calendar);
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
                    builder.listener.onTimeSelect(getTime(), tvSubmit);
                }
                dismiss();
            }
        });
        setCanceledOnTouchOutside(builder.outSideCancelable);
        // Not a dialog style: the picker sits at the bottom across the whole width.
        Window window = getWindow();
        // isDialog only picks the gravity; the width stays full in both cases.
        window.setGravity(builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The platform listener installed here forwards each dismissal, passing this view, to
        // onDismissListener if one is set.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(TimePickerView.this);
                }
            }
        });
    }

    /** Seeds every field, shown or hidden, from the given date. */
    public void setDate(Calendar date) {
        // Cloned so that later changes to the caller's Calendar do not move the base date.
        calendar = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            // Month gets +1: for example, a Calendar in March has MONTH 2 and sets the month wheel
            // to 3.
            pickers[i].setValue(calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
    }

    private Date getTime() {
        // Works on a copy, so repeated Submits start from the same base date.
        Calendar c = (Calendar) calendar.clone();
        // The day is set to 1 first so that getActualMaximum, which resolves the calendar,
        // measures the chosen month. With a base of 31 January and February chosen, day 31 would
        // otherwise roll into March and report March's 31 days.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, pickers[0].getValue());
        // Turns the 1-based wheel back into Calendar's 0-based month: wheel 4 sets 3, which is
        // April.
        c.set(Calendar.MONTH, pickers[1].getValue() - 1);
        // A day past the month's end (e.g. 31 in April) becomes its last day.
        c.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Hour, minute and second are copied directly, because their wheel ranges already match
        // Calendar's.
        for (int i = 3; i < 6; i++) {
            c.set(FIELDS[i], pickers[i].getValue());
        }
        return c.getTime();
    }

    /**
     * Overloads Dialog's method with a listener type that receives this view.
     */
    public void setOnDismissListener(com.bigkoo.pickerview.listener.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Defaults: all six wheels shown, empty title and labels, outside-touch cancel on, no
     * wrapping, and bottom placement.
     */
    public static class Builder {
        private Context context;
        private OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String title = "";
        private String[] labels = {"", "", "", "", "", ""};
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private boolean isDialog;
        private int titleColor = 0xFF000000, titleBgColor = 0xFFF5F5F5, submitColor = 0xFF1E88E5,
                cancelColor = 0xFF1E88E5, textColorCenter = 0xFF000000, bgColor = 0xFFFFFFFF;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            // The array is kept as given and read at indices 0..5 in the constructor, so it needs
            // six entries.
            this.type = type;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        /**
         * One flag for all wheels, unlike the per-column flags of the option picker.
         */
        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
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

        /**
         * Colours the labels beside the wheels; the wheels' own text is not changed here.
         */
        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /**
         * Labels are in wheel order, and each one is shown or hidden together with its wheel.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Labels always stand beside their wheel here. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        /**
         * Only moves the window to the centre; the layout itself is the same.
         */
        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current state.
         */
        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
