/*
 * Lets the user enter one blood sugar reading: the current time is shown at start, a time picker
 * and a meal-period picker write their choices back into text views, and a ruler widget copies its
 * final value into the number field. Both pickers are built on first use and kept in fields.
 * Before either one opens, the soft keyboard is hidden and an open interval picker is closed.
 * Saving checks the typed number with isNumeric and pads whole numbers using isInteger. onDestroy
 * closes any picker still showing.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.model.BloodsugarModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.KeybordUtil;
import com.britenor.bluetoothplayer.widgets.LastInputEditText;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.britenor.bluetoothplayer.widgets.RulerView;
import com.britenor.bluetoothplayer.widgets.optionpicker.OptionsPickerView;
import com.britenor.bluetoothplayer.widgets.optionpicker.TimePickerView;
import com.hjq.toast.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BloodsugarAddActivity extends BaseActivity {
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.iv_interval)
    ImageView ivInterval;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_pick_containner)
    LinearLayout llPickContainner;
    @BindView(R.id.tv_interval)
    TextView tvInterval;
    @BindView(R.id.rulerView)
    RulerView rulerView;
    @BindView(R.id.et_data)
    LastInputEditText etData;
    /**
     * Shared by the initial time text and the time picker callback; its pattern is the one
     * showTimeDialog parses with, so text it writes can be read back as the picker's start date.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Built on first use in showIntervalDilog and reused after that; it is null until then, which
     * is why other methods check it before calling isShowing.
     */
    OptionsPickerView pvInterval;
    TimePickerView pvTime;
    BloodsugarModel bloodsugarModel;
    /**
     * Six meal-period labels whose index is the picker position: onOptionsSelect reads
     * intervalList.get(options1), so the order here must match the list given to setNPicker.
     */
    private List<String> intervalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodsugar_add);
        ButterKnife.bind(this);

        myTitle.setTitle("添加");
        myTitle.setLeftImageVisible();
        setListeners();

        Date date = new Date(System.currentTimeMillis());
        // Seeds the time text with the current time, so showTimeDialog normally finds a parsable
        // value and opens the picker on it.
        tvTime.setText(formatter.format(date));

        if (bloodsugarModel == null) {
            bloodsugarModel = new BloodsugarModel();
        }

        // The order fixes the index each label maps to in the interval picker; position 0 is the
        // default selection when no period has been chosen yet.
        intervalList.clear();
        intervalList.add("早餐前");
        intervalList.add("早餐后");
        intervalList.add("午餐前");
        intervalList.add("午餐后");
        intervalList.add("晚餐前");
        intervalList.add("晚餐后");
    }

    private void setListeners() {

        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                finish();
            }

            @Override
            public void onRightTextListener() {

            }

            @Override
            public void onRightImageListener() {

            }
        });
        etData.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        // Only the end-of-scroll result reaches the input field; onScrollResult leaves the field
        // unchanged.
        rulerView.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onScrollResult(String result) {

            }

            @Override
            public void onEndResult(String result) {
                // Concatenation with an empty string turns a null result into the text "null"
                // rather than throwing.
                etData.setText("" + result);
            }
        });
    }

    /**
     * One handler for three views; the switch routes by id, and fl_interval is a clickable row
     * that has no bound field of its own.
     */
    @OnClick({R.id.fl_interval, R.id.iv_time, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_interval:
                showIntervalDilog();
                break;

            case R.id.iv_time:
                showTimeDialog();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    /**
     * 弹出时间选择框
     */
    private void showTimeDialog() {
        // Closing the keyboard and any open interval picker first keeps only one input surface on
        // screen at a time.
        if (KeybordUtil.isSoftInputShow(this)) {
            KeybordUtil.hideSoftInput(this);
        }
        if (pvInterval != null) {
            if (pvInterval.isShowing()) {
                pvInterval.dismiss();
            }
        }
        // The builder runs only once; later calls reuse pvTime, so the default date below is set
        // only on the first opening and later openings don't re-read tvTime.
        if (pvTime == null) {
            //时间选择器
            pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    //选中事件回调
                    String selectStartTime = formatter.format(date);
                    // Reformats the chosen date with the shared formatter, so the text keeps the
                    // yyyy-MM-dd HH:mm shape that the parse below expects.
                    tvTime.setText(selectStartTime);
                }
            })
                    //年月日时分秒 的显示与否，不设置则默认全部显示
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setTitleText("时间选择")
                    .setOutSideCancelable(false)
                    .isCyclic(true)
                    .setTitleColor(getResources().getColor(R.color.colorPrimary))
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.colorPrimary))
                    .setTextColorCenter(getResources().getColor(R.color.colorPrimary))
                    .setBgColor(getResources().getColor(R.color.white))
                    .setOutSideCancelable(true)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(false)
                    .isDialog(false)//是否显示为对话框样式
                    .build();
            // An empty time text falls back to now; otherwise the text is parsed with the
            // formatter's pattern, and on a ParseException the stack trace is printed and no
            // default date is set.
            if ("".equals(tvTime.getText().toString().trim())) {
                pvTime.setDate(Calendar.getInstance());//设置默认时间
            } else {
                Calendar dayc1 = new GregorianCalendar();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    dayc1.setTime(df.parse(tvTime.getText().toString().trim()));
                    pvTime.setDate(dayc1);//设置默认时间
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Shown on every call, whether the picker was just built or reused.
        pvTime.show();//弹出时间选择器
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
    }

    /**
     * 显示时间段选择器
     */
    private void showIntervalDilog() {
        //软键盘隐藏
        if (KeybordUtil.isSoftInputShow(this)) {
            KeybordUtil.hideSoftInput(this);
        }
        // If the picker is already open it is closed first, then shown again below with its
        // selection recomputed from tvInterval.
        if (pvInterval != null) {
            if (pvInterval.isShowing()) {
                pvInterval.dismiss();
            }
        }
        // Built once with llPickContainner passed as its decor view; the selection listener is the
        // only path that writes a user's choice into tvInterval.
        if (pvInterval == null) {
            //条件选择器
            pvInterval = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                // Only the first column is used; options1 indexes intervalList, so the label and
                // its position come from the same list.
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    tvInterval.setText(intervalList.get(options1));
                }
            })
                    .setTitleText("时段")
                    .setTitleColor(getResources().getColor(R.color.colorPrimary))
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.colorPrimary))
                    .setTextColorCenter(getResources().getColor(R.color.colorPrimary))
                    .setBgColor(getResources().getColor(R.color.white))
                    .setOutSideCancelable(true)
                    .setCyclic(false, false, false)//是否循环
                    .setDecorView(llPickContainner)
                    .build();
        }

        // The current label decides the starting position: a match selects that index, no text
        // selects 0, and text that matches no label leaves the selection untouched.
        String interval = tvInterval.getText().toString().trim();

        // The data is handed over on every opening, before the selection is set, so
        // setSelectOptions works against the current list.
        pvInterval.setNPicker(intervalList, null, null);
        if (!"".equals(interval)) {
            for (int i = 0; i < intervalList.size(); i++) {
                if (interval.equals(intervalList.get(i))) {
                    pvInterval.setSelectOptions(i);
                    tvInterval.setText(intervalList.get(i));
                    // The list is refilled with the same six labels in the same order, so index i
                    // still names the label that was just selected.
                    intervalList.clear();
                    intervalList.add("早餐前");
                    intervalList.add("早餐后");
                    intervalList.add("午餐前");
                    intervalList.add("午餐后");
                    intervalList.add("晚餐前");
                    intervalList.add("晚餐后");
                    if ("早餐前".equals(intervalList.get(i))
                            || "早餐后".equals(intervalList.get(i))
                            || "午餐前".equals(intervalList.get(i))
                            || "午餐后".equals(intervalList.get(i))
                            || "晚餐前".equals(intervalList.get(i))
                            || !"晚餐后".equals(intervalList.get(i))) {
                    }
                    // Stops at the first match; the labels are distinct, so there is at most one.
                    break;
                }
            }
        } else {
            pvInterval.setSelectOptions(0);
        }
        pvInterval.show();
    }

    /**
     * The input must pass isNumeric before anything else happens. A whole number gets ".0"
     * appended, so "12" becomes "12.0" and "6" becomes "6.0".
     */
    private void save() {
        // Whitespace is trimmed first, so " 5.5 " is checked as "5.5".
        String value = etData.getText().toString().trim();
        // Examples: "5.5" passes isNumeric and fails isInteger, so it is kept; "-3" passes both
        // and becomes "-3.0"; "+5", "3." and an empty field fail isNumeric and only show the
        // toast.
        if (!isNumeric(value)) {
            ToastUtils.show("请输入一位小数");
        } else {
            // isInteger alone would accept an empty string or a leading plus, but neither gets
            // here because isNumeric rejects them first.
            if (isInteger(value)) {//如果用户输入的是整数
                value = value + ".0";
            }
        }
    }

    /**
     * 判断是否有小数点儿，是否是数字
     */
    public static boolean isNumeric(String str) {
        //小数点儿也会返回true:
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        // matches() requires the whole string to fit, so "12a" fails even though it starts with
        // digits; the fraction may have any number of digits, as in "1.25".
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 判断是否有小数点儿，是否是整数
     */
    public static boolean isInteger(String str) {
        // The digit run may be empty, so "" and "-" both match; any dot makes the match fail,
        // which is how save tells whole numbers apart.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    @Override
    protected void onDestroy() {
        // Open pickers are closed before super.onDestroy so none stays on screen after the
        // activity ends.
        if (pvInterval != null) {
            if (pvInterval.isShowing()) {
                pvInterval.dismiss();
            }
        }
        if (pvTime != null) {
            if (pvTime.isShowing()) {
                pvTime.dismiss();
            }
        }
        super.onDestroy();
    }
}
