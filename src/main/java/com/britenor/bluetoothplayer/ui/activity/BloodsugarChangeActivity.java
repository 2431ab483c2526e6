/*
 * Lets the user edit one stored blood-sugar reading. onCreate fills the value, time and reason
 * from Intent extras, colours the value against limits that depend on the reading type, and
 * highlights the matching label in a three-column grid. The type string "0" to "5" is both the
 * index of the highlighted label and the key for the limits: even types use an upper limit of 6.1,
 * odd types 7.8, and both use a lower limit of 3.9. The time row opens a picker that is built on
 * first use. The change button checks the value and forwards it, with the received identifiers and
 * positions, to BloodSugarReasonChangeActivity.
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
import android.widget.LinearLayout;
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

public class BloodsugarChangeActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.et_bloodsugarValue)
    EditText etBloodsugarValue;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Adapter for the six reading-type labels; its selection is set once from type in onCreate.
     */
    ChooseAdapter chooseAdapter;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    /**
     * Six labels in fixed order; each position must match its type code, because
     * Integer.parseInt(type) picks the highlighted one.
     */
    private List<String> chooseList = new ArrayList<String>();
    /**
     * One shared pattern is used to display the time, to seed the picker by parsing tvTime, and to
     * format the picked date, so all three depend on it staying "yyyy-MM-dd HH:mm".
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Built on first use in showTimeDialog and reused afterwards; onDestroy dismisses it if it is
     * still showing.
     */
    TimePickerView pvTime;
    private String type;
    private String reason;

    /**
     * These three positions are not read here; change() passes them unchanged to the next
     * activity.
     */
    private int timesList_position;
    private int adapterList_contentBean_position;
    private int adapter_position;
    private String id;
    /**
     * Holds the reading as received, before any edit, and is sent next to the new value in
     * change().
     */
    private String lastValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodsugar_change);
        ButterKnife.bind(this);
        myTitle.setTitle("修改");
        myTitle.setLeftImageVisible();
        // Numeric keyboard that also allows a decimal point.
        etBloodsugarValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tvNotice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Added before the colouring watcher from setListeners, so it runs first on every edit.
        etBloodsugarValue.addTextChangedListener(new MoneyTextWatcher(etBloodsugarValue));

        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        getIntent().getStringExtra("timestr");
        String bloodValue = getIntent().getStringExtra("bloodValue");
        String time = getIntent().getStringExtra("time");
        reason = getIntent().getStringExtra("reason");
        // Any missing position extra defaults to 0.
        timesList_position = getIntent().getIntExtra("timesList_position", 0);
        adapterList_contentBean_position = getIntent().getIntExtra("adapterList_contentBean_position", 0);
        adapter_position = getIntent().getIntExtra("adapter_position", 0);
        lastValue = bloodValue;
        if ("0".equals(type)) {

        } else if ("1".equals(type)) {

        } else if ("2".equals(type)) {

        } else if ("3".equals(type)) {

        } else if ("4".equals(type)) {

        } else if ("5".equals(type)) {

        }

        // The colouring watcher is only attached in setListeners at the end of onCreate, so the
        // initial value is coloured here by hand; an empty or absent value only hides the reason
        // row.
        if (bloodValue != null && !bloodValue.equals("")) {
            etBloodsugarValue.setText(bloodValue);
            // Example: a reading of 7.0 with type "0" is above 6.1, so it turns red and the reason
            // row shows, while the same 7.0 with type "1" lies between 3.9 and 7.8 and keeps the
            // primary colour with the reason row hidden.
            if (type.equals("0") || type.equals("2") || type.equals("4")) {
                if (Float.parseFloat(bloodValue) < 3.9) {
                    etBloodsugarValue.setTextColor(getResources().getColor(R.color.orange));
                    // An empty stored reason is shown as the fallback label "其他" whenever the
                    // value is out of range.
                    tvReason.setText(reason.equals("") ? "其他" : reason);
                    llReason.setVisibility(View.VISIBLE);
                } else if (Float.parseFloat(bloodValue) > 6.1) {
                    // A reading above 30 is cleared from the field, but the red colour and the
                    // reason row are still applied.
                    if (Float.parseFloat(bloodValue) > 30) {
                        etBloodsugarValue.setText("");
                    }
                    etBloodsugarValue.setTextColor(getResources().getColor(R.color.red));
                    tvReason.setText(reason.equals("") ? "其他" : reason);
                    llReason.setVisibility(View.VISIBLE);
                } else {
                    etBloodsugarValue.setTextColor(getResources().getColor(R.color.colorPrimary));
                    llReason.setVisibility(View.GONE);
                }
            } else if (type.equals("1") || type.equals("3") || type.equals("5")) {
                if (Float.parseFloat(bloodValue) < 3.9) {
                    etBloodsugarValue.setTextColor(getResources().getColor(R.color.orange));
                    tvReason.setText(reason.equals("") ? "其他" : reason);
                    llReason.setVisibility(View.VISIBLE);
                } else if (Float.parseFloat(bloodValue) > 7.8) {
                    if (Float.parseFloat(bloodValue) > 30) {
                        etBloodsugarValue.setText("");
                    }
                    etBloodsugarValue.setTextColor(getResources().getColor(R.color.red));
                    tvReason.setText(reason.equals("") ? "其他" : reason);
                    llReason.setVisibility(View.VISIBLE);
                } else {
                    etBloodsugarValue.setTextColor(getResources().getColor(R.color.colorPrimary));
                    llReason.setVisibility(View.GONE);
                }
            }
        } else {
            llReason.setVisibility(View.GONE);
        }

        // Without a time extra the current time is shown; otherwise a "dateTtime" string is cut
        // down to "date HH:mm", so "…T08:30:15" becomes "… 08:30" and the seconds are dropped.
        if ((time == null || "".equals(time))) {
            tvTime.setText(df.format(new Date(System.currentTimeMillis())));
        } else {
            tvTime.setText(time.split("T")[0] + " " + time.split("T")[1].split(":")[0] + ":" + time.split("T")[1].split(":")[1]);
        }
        chooseList.add("晨起空腹");
        chooseList.add("早餐后2H");
        chooseList.add("午餐前");
        chooseList.add("午餐后2H");
        chooseList.add("晚餐前");
        chooseList.add("晚餐后2H");
        chooseAdapter = new ChooseAdapter(this, chooseList);
        // Type doubles as the label index; setSelection does not notify the adapter, so it is
        // called before setAdapter to take effect on the first bind.
        chooseAdapter.setSelection(Integer.parseInt(type));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(chooseAdapter);

        setListeners();
    }

    private void setListeners() {
        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                finish();
            }

            @Override
            public void onRightImageListener() {

            }

            @Override
            public void onRightTextListener() {

            }
        });

        // Re-colours the value on each edit with the same per-type limits as onCreate, but leaves
        // the reason row as it is.
        etBloodsugarValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and text ending in "." are skipped, so a half-typed decimal such as
                // "5." keeps its previous colour until the next digit arrives.
                if (!s.toString().equals("") && !s.toString().endsWith(".")) {
                    if (type.equals("0") || type.equals("2") || type.equals("4")) {
                        if (Float.parseFloat(s.toString()) < 3.9) {
                            etBloodsugarValue.setTextColor(getResources().getColor(R.color.orange));
                        } else if (Float.parseFloat(s.toString()) > 6.1) {
                            // Clearing the field runs afterTextChanged again with empty text,
                            // which the check above skips.
                            if (Float.parseFloat(s.toString()) > 30) {
                                etBloodsugarValue.setText("");
                            }
                            etBloodsugarValue.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            etBloodsugarValue.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                    } else if (type.equals("1") || type.equals("3") || type.equals("5")) {
                        if (Float.parseFloat(s.toString()) < 3.9) {
                            etBloodsugarValue.setTextColor(getResources().getColor(R.color.orange));
                        } else if (Float.parseFloat(s.toString()) > 7.8) {
                            if (Float.parseFloat(s.toString()) > 30) {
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

    /**
     * Hides the soft keyboard first so it does not cover the picker.
     */
    private void showTimeDialog() {
        if (KeybordUtil.isSoftInputShow(this)) {
            KeybordUtil.hideSoftInput(this);
        }
        // The picker is seeded from tvTime only when it is first built; later opens keep whatever
        // the picker last held.
        if (pvTime == null) {
            // On confirm the picked date is formatted with df, so tvTime keeps the pattern that
            // change() and the next parse rely on. The six type flags follow the same
            // year-to-second order as the labels, so only the hour and minute wheels are shown.
            pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String selectStartTime = df.format(date);
                    tvTime.setText(selectStartTime);
                }
            })

                    .setType(new boolean[]{false, false, false, true, true, false}).setTitleText("时间选择")
                    .setOutSideCancelable(false).isCyclic(true)
                    .setTitleColor(getResources().getColor(R.color.colorPrimary))//标题文字颜色
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))//确定按钮文字颜色
                    .setCancelColor(getResources().getColor(R.color.colorPrimary))//取消按钮文字颜色
                    .setTextColorCenter(getResources().getColor(R.color.colorPrimary))//选中项的颜色
                    .setBgColor(getResources().getColor(R.color.white))
                    .setOutSideCancelable(true)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(false)
                    .isDialog(false)
                    .build();
            // An empty time falls back to now; text that df cannot parse leaves the picker's own
            // date and only logs the exception.
            if (tvTime.getText().toString().trim().equals("")) {
                pvTime.setDate(Calendar.getInstance());
            } else {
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
     * Both clickable views are bound through ButterKnife; any other id falls through to default.
     */
    @OnClick({R.id.ll_time, R.id.btn_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_time:
                showTimeDialog();
                break;
            case R.id.btn_change:
                change();
                break;
            default:
                break;
        }
    }

    /**
     * Rejects a value ending in "." or an empty value with a toast. Otherwise it turns the shown
     * time back into "dateTHH:mm" by replacing the space and starts the reason screen with the new
     * value, the original value and the identifiers received in onCreate; this activity is not
     * finished.
     */
    private void change() {
        String value = etBloodsugarValue.getText().toString();
        if (value.endsWith(".")) {
            ToastUtils.show("请输入正确的血糖值");
        } else {
            if (value == null || "".equals(value)) {
                ToastUtils.show("请输入血糖值");
            } else {
                String changeTime = tvTime.getText().toString().replace(" ", "T");
                Intent intent = new Intent(this, BloodSugarReasonChangeActivity.class);
                intent.putExtra("bloodsugarValue", value);
                intent.putExtra("lastValue", lastValue);
                intent.putExtra("time", changeTime);
                intent.putExtra("type", type);
                intent.putExtra("id", id);
                intent.putExtra("reason", reason);
                intent.putExtra("timesList_position", timesList_position);
                intent.putExtra("adapterList_contentBean_position", adapterList_contentBean_position);
                intent.putExtra("adapter_position", adapter_position);

                startActivity(intent);
            }
        }

    }

    /**
     * Gives the label at selection the selected background and white text, and every other label
     * the unselected background and black text; -1 leaves none highlighted.
     */
    class ChooseAdapter extends SimpleAdapter<String> {

        private int selection = -1;

        public ChooseAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_flexradiogroup_lable, datas);
        }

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

        //设置选中项的位置
        public void setSelection(int selection) {
            this.selection = selection;

        }


    }

    /**
     * Dismisses the picker first so its view is not left showing once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (pvTime != null && pvTime.isShowing()) {
            pvTime.dismiss();
        }
        super.onDestroy();
    }
}
