/*
 * Screen for entering a blood sugar reading's time, with a clock icon that opens a date-and-time
 * picker. onCreate binds the views, fills the time field with the current moment as "yyyy-MM-dd
 * HH:mm" and makes sure a BloodsugarModel exists. The picker is built once on the first tap and
 * then reused; it writes its choice back into the same field in the same pattern, so the text can
 * be parsed again. onViewClicked routes the two bound click targets to showTimeDialog and save.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.model.BloodsugarModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.LastInputEditText;
import com.britenor.bluetoothplayer.widgets.MyTitle;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 添加血糖
 */
public class BloodsugarAddActivity_old extends BaseActivity {

    /**
     * Views injected by ButterKnife.bind in onCreate; they stay null until that call.
     */
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.et_data)
    LastInputEditText etData;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_time)
    LastInputEditText etTime;

    /**
     * One pattern for writing the time field, both the default in onCreate and the picker result,
     * so showTimeDialog can parse it back with an equal pattern.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    BloodsugarModel bloodsugarModel;
    /**
     * Built lazily on the first showTimeDialog call and kept for later calls.
     */
    TimePickerView pvTime;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_value)
    TextView tvValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodsugar_add);
        // Must run right after setContentView and before myTitle or etTime are touched, or those
        // fields are still null.
        ButterKnife.bind(this);
        myTitle.setTitle("添加");
        myTitle.setLeftImageVisible();
        setListeners();
        // Seconds are dropped and hours are 24-hour, so 3:07 PM shows as "15:07".
        Date date = new Date(System.currentTimeMillis());
        etTime.setText(formatter.format(date));
        if (bloodsugarModel == null) {
            bloodsugarModel = new BloodsugarModel();
        }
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
    }

    /**
     * The picker is seeded from etTime only when it is first built; later calls show the same
     * instance, which keeps its own last position rather than re-reading the field.
     */
    private void showTimeDialog() {
        if (pvTime == null) {
            // The six type flags line up with the six labels set below, so every column except
            // seconds is shown.
            pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String selectStartTime = formatter.format(date);
                    etTime.setText(selectStartTime);
                }
            }).setType(new boolean[]{true, true, true, true, true, false})
                    .setTitleText("时间选择")
                    .setOutSideCancelable(false)
                    .isCyclic(true)
                    .setTitleColor(getResources().getColor(R.color.colorPrimary))
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.colorPrimary))
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(false)
                    .isDialog(false)
                    .build();
            // An empty field seeds the picker with now; otherwise the text is parsed, and on a
            // ParseException only the stack trace is printed and the picker keeps its default
            // date.
            if ("".equals(etTime.getText().toString().trim())){
                pvTime.setDate(Calendar.getInstance());
            }else{
                Calendar dayc1 = new GregorianCalendar();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    dayc1.setTime(df.parse(etTime.getText().toString().trim()));
                    pvTime.setDate(dayc1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        pvTime.show();
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
    }

    private void save(){

    }

    /**
     * ButterKnife wires both ids to this one handler, which dispatches on the clicked view's id.
     */
    @OnClick({R.id.iv_time, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_time:
                showTimeDialog();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }
}
