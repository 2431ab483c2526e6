/*
 * Second step of adding a blood sugar reading: it is opened with a category code "type", an
 * optional date and three list positions. It shows the time, a three-column grid of six category
 * labels with the one for type highlighted, and a decimal entry field. A text watcher colours that
 * field by range for the category. An hour-and-minute picker can change the time. The add button
 * checks the value and forwards it, together with the time, type and the unchanged positions, to
 * BloodSugarReasonAddActivity.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.base.BaseViewHolder;
import com.britenor.bluetoothplayer.adapter.base.SimpleAdapter;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.KeybordUtil;
import com.britenor.bluetoothplayer.widgets.MoneyTextWatcher;
import com.britenor.bluetoothplayer.widgets.MyTitle;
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

public class BloodsugarAddCommitActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_bloodsugarValue)
    EditText etBloodsugarValue;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    /**
     * Built lazily in showTimeDialog and dismissed in onDestroy if still showing.
     */
    TimePickerView pvTime;
    /**
     * Captured once in onCreate and used only to complete a date passed in the "time" extra.
     */
    int mHour, mMinute;

    ChooseAdapter chooseAdapter;
    /**
     * Label order matches the type codes 0 to 5, so Integer.parseInt(type) is the index of the
     * highlighted label.
     */
    private List<String> chooseList = new ArrayList<>();
    private String type; // 分类  0 晨起空腹  1 早餐后两小时  2 午餐前  3 午餐后两小时  4 晚餐前  5 晚餐后两小时
    /**
     * Read from the intent with default 0 and used here only to pass them on to the next screen.
     */
    private int timesList_position, adapterList_contentBean_position, adapter_position;

    /**
     * tvTime is always written in this pattern, and showTimeDialog parses it back with the same
     * df, so any other text there makes that parse fail.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    String bloodsugarValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodsugar_add_commit);
        ButterKnife.bind(this);
        myTitle.setTitle("添加");
        myTitle.setLeftImageVisible();
        etBloodsugarValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tvNotice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Callers must pass type as a numeric string; Integer.parseInt below throws if it is
        // missing or not a number.
        type = getIntent().getStringExtra("type");
        String time = getIntent().getStringExtra("time");
        timesList_position = getIntent().getIntExtra("timesList_position", 0);
        adapterList_contentBean_position = getIntent().getIntExtra("adapterList_contentBean_position", 0);
        adapter_position = getIntent().getIntExtra("adapter_position", 0);

        Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // A non-empty extra is taken as the date part and completed with the current clock time,
        // so the result matches df.
        if (time == null || "".equals(time)){
            tvTime.setText(df.format(new Date(System.currentTimeMillis())));
        }else {
            // Hour and minute are padded as in df, so 9 and 5 give "09:05".
            tvTime.setText(time +" "+String.format("%02d:%02d", mHour, mMinute));

        }

        chooseList.add("晨起空腹");
        chooseList.add("早餐后2H");
        chooseList.add("午餐前");
        chooseList.add("午餐后2H");
        chooseList.add("晚餐前");
        chooseList.add("晚餐后2H");
        chooseAdapter = new ChooseAdapter(this, chooseList);
        // Set before the adapter is attached, so the first bind already draws the highlight
        // without a notify call.
        chooseAdapter.setSelection(Integer.parseInt(type));
        // Three columns lay the six labels out in two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(chooseAdapter);


        // Added before the range watcher in setListeners, so it is registered first on the same
        // field.
        etBloodsugarValue.addTextChangedListener(new MoneyTextWatcher(etBloodsugarValue));

        setListeners();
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

        etBloodsugarValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Colours the value by category: codes 0, 2 and 4 are normal from 3.9 to 6.1, and
            // codes 1, 3 and 5 from 3.9 to 7.8. Example: 7.0 is red for type "0" but colorPrimary
            // for type "1". Any other type leaves the colour unchanged.
            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text and a value still being typed, such as "5.", are left alone; only
                // text without a trailing dot is parsed.
                if (editable.toString().equals("") || editable.toString().endsWith(".")) {
                    return;
                } else {
                    if (type.equals("0") || type.equals("2") || type.equals("4")) {
                        if (Float.parseFloat(editable.toString()) < 3.9) {
                            etBloodsugarValue.setTextColor(getResources().getColor(R.color.orange));
                        } else if (Float.parseFloat(editable.toString()) > 6.1) {
                            // A value above 30 clears the field. The nested afterTextChanged call
                            // sees empty text and returns, and the colour is then still set to
                            // red.
                            if (Float.parseFloat(editable.toString()) > 30) {
                                etBloodsugarValue.setText("");
                            }
                            etBloodsugarValue.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            etBloodsugarValue.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }else if (type.equals("1") || type.equals("3")  || type.equals("5")){
                        if (Float.parseFloat(editable.toString()) < 3.9) {
                            etBloodsugarValue.setTextColor(getResources().getColor(R.color.orange));
                        } else if (Float.parseFloat(editable.toString()) > 7.8) {
                            if (Float.parseFloat(editable.toString()) > 30) {
                                etBloodsugarValue.setText("");
                            }
                            etBloodsugarValue.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            etBloodsugarValue.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }
                }
            }
        });
    }


    private void showTimeDialog() {
        // Hiding the keyboard first keeps it from covering the picker.
        if (KeybordUtil.isSoftInputShow(this)) {
            KeybordUtil.hideSoftInput(BloodsugarAddCommitActivity.this);
        }
        if (pvTime == null) {
            // Only the hour and minute columns are enabled; the chosen Date is formatted with df
            // and replaces the whole tvTime text.
            pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String selectStartTime = df.format(date);
                    tvTime.setText(selectStartTime);
                }
            }).setType(new boolean[]{false, false, false, true, true, false})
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
                    .isDialog(false)
                    .build();
            // Seeded only on first build, as in the other screen: empty text seeds now, and a
            // parse failure prints a stack trace and leaves the picker's default.
            if ("".equals(tvTime.getText().toString().trim())){
                pvTime.setDate(Calendar.getInstance());
            }else{
                Calendar dayc1 = new GregorianCalendar();
                try {
                    dayc1.setTime(df.parse(tvTime.getText().toString().trim()));
                    pvTime.setDate(dayc1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        pvTime.show();
    }

    /**
     * The trailing-dot check runs before the empty check, so "5." gets the "correct value"
     * message. This screen stays open after starting the next one.
     */
    private void booodSuagrAdd() {
        bloodsugarValue = etBloodsugarValue.getText().toString().trim();
        if (bloodsugarValue.endsWith(".")){
            ToastUtils.show("请输入正确的血糖值");
        }else if ("".equals(bloodsugarValue)) {
            ToastUtils.show("请输入血糖值");
        } else {
            // The single space from df becomes "T", so "X 09:05" is sent as "XT09:05".
            String time= tvTime.getText().toString().replace(" ", "T");
            Intent intent = new Intent(BloodsugarAddCommitActivity.this, BloodSugarReasonAddActivity.class);
            intent.putExtra("bloodsugarValue", bloodsugarValue);
            intent.putExtra("time", time);
            intent.putExtra("type", type);
            intent.putExtra("timesList_position", timesList_position);
            intent.putExtra("adapterList_contentBean_position", adapterList_contentBean_position);
            intent.putExtra("adapter_position", adapter_position);
            startActivity(intent);
        }
    }

    @OnClick({R.id.ll_time, R.id.btn_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_time:
                showTimeDialog();
                break;
            case R.id.btn_add:
                booodSuagrAdd();
                break;
        }
    }


    /**
     * Draws each label as a chip; the row at selection is highlighted, and -1 highlights none.
     */
    class ChooseAdapter extends SimpleAdapter<String> {
        private int selection = -1;

        public ChooseAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_flexradiogroup_lable, datas);
        }

        /**
         * Both the background and the text colour are set on every bind, so a recycled row never
         * keeps the previous row's highlight.
         */
        @Override
        protected void convert(BaseViewHolder viewHolder, String item, int position) {
            TextView tv_name = viewHolder.getTextView(R.id.tv_name);
            tv_name.setText(item);

            if (selection == position) {
                tv_name.setBackgroundResource(R.drawable.shape_flexradiogroup_selected_bg);
                tv_name.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_name.setBackgroundResource(R.drawable.shape_flexradiogroup_unselected_bg);
                tv_name.setTextColor(getResources().getColor(R.color.black));
            }
        }

        /**
         * Does not notify the adapter, so a change only shows on rows bound afterwards.
         */
        public void setSelection(int selection) {
            this.selection = selection;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the picker from staying up after the activity is
        // gone.
        if(pvTime != null && pvTime.isShowing()){
            pvTime.dismiss();
        }
        super.onDestroy();
    }
}
