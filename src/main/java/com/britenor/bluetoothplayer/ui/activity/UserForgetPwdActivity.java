/*
 * Checks a phone number with a code sent by the server before moving on to password reset. getCode
 * asks UserModel for a code. On success it stores the returned code and the phone and starts
 * TimerService, whose TimerRunningEvent and TimerEndEvent drive the countdown on the get-code
 * button. changePwd compares the typed code with the stored one locally and, on a match, opens
 * UserResetPwdActivity with the phone.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.callBack.VeriCodeCallBack;
import com.britenor.bluetoothplayer.event.TimerEndEvent;
import com.britenor.bluetoothplayer.event.TimerRunningEvent;
import com.britenor.bluetoothplayer.model.UserModel;
import com.britenor.bluetoothplayer.service.TimerService;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.LastInputEditText;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记密码界面
 */
public class UserForgetPwdActivity extends BaseActivity {
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.et_phone)
    LastInputEditText etPhone;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    LastInputEditText etCode;
    @BindView(R.id.tv_save)
    TextView tvSave;

    UserModel userModel;
    /**
     * Phone from the last successful code request, not the current field text; this is what gets
     * passed on to the reset screen.
     */
    String phone = "";

    Intent intent_timer;

    /**
     * 验证码
     */
    private static String veriCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forget_pwd);
        ButterKnife.bind(this);
        myTitle.setTitle("忘记密码");
        myTitle.setLeftImageVisible();


        userModel = new UserModel();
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
    }

    @OnClick({R.id.tv_getCode, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode://获取验证码

                getCode();

                break;
            case R.id.tv_save://保存

                changePwd();

                break;
        }
    }


    private void changePwd() {
        // Blank input is rejected first, which also means the initial empty veriCode can never be
        // matched.
        if (etCode.getText().toString().trim().equals("")) {
            ToastUtils.show("验证码不能为空");
        } else {

            // A plain string match, after trimming the typed text, against the code returned by
            // the last successful request.
            if (!veriCode.equals(etCode.getText().toString().trim())) {
                ToastUtils.show("验证码不正确");
            } else {
                Intent intent = new Intent(UserForgetPwdActivity.this, UserResetPwdActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
            }
        }


    }

    private void getCode() {
        // Final so the success callback stores the same number that was sent, even if the field is
        // edited while the request runs.
        final String codePhone = etPhone.getText().toString();
        userModel.getVerCode(simpleName, codePhone, new VeriCodeCallBack() {
                    @Override
                    public void resultVeriCodeSuccess(String result) {
                        veriCode = result;
                        phone = codePhone;

                        intent_timer = new Intent(UserForgetPwdActivity.this, TimerService.class);
                        startService(intent_timer);

                        ToastUtils.show("验证码已发送");


                    }

                    @Override
                    public void resultVeriCodeFail(String result) {
                        ToastUtils.show(result);
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerRunningEvent timerRunningEvent) {
        // A disabled view gets no clicks, so no new code can be requested while the countdown
        // runs; a time of 59 shows "59S后重新发送".
        if (tvGetCode.isEnabled()) {
            tvGetCode.setEnabled(false);
        }
        tvGetCode.setText(timerRunningEvent.time + "S后重新发送");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerEndEvent timerEndEvent) {
        // Re-enables the button and restores its original label once the timer reports its end.
        tvGetCode.setEnabled(true);
        tvGetCode.setText("获取验证码");
    }


    @Override
    protected void onStop() {
        // onStop also runs when UserResetPwdActivity covers this screen or the app goes to the
        // background, so the timer service is stopped then and MyApplication.codeTime is put back
        // to 60000L.
        MyApplication.codeTime = 60000L;
        if (intent_timer != null) {
            stopService(intent_timer);
        }
        super.onStop();
    }
}
