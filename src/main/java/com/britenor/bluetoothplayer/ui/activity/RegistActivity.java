/*
 * Registration screen that requests an SMS-style verification code and then submits a new account
 * through UserModel. A successful code request stores the returned code and the target phone in
 * static fields and starts TimerService. The two event handlers at the end then lock the code
 * button and show a countdown on each TimerRunningEvent, and unlock it on TimerEndEvent.
 * Registration goes through a local gate first: the code must be non-empty, must equal the stored
 * code, the phone field must still equal the number the code went to, and the agreement box must
 * be ticked. Only then is the request sent.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.callBack.RegistCallBack;
import com.britenor.bluetoothplayer.callBack.VeriCodeCallBack;
import com.britenor.bluetoothplayer.event.TimerEndEvent;
import com.britenor.bluetoothplayer.event.TimerRunningEvent;
import com.britenor.bluetoothplayer.model.UserModel;
import com.britenor.bluetoothplayer.service.TimerService;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.KeybordUtil;
import com.britenor.bluetoothplayer.widgets.LastInputEditText;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.britenor.bluetoothplayer.widgets.SmoothCheckBox.SmoothCheckBox;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistActivity extends BaseActivity {

    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.loading)
    MKLoader loading;
    @BindView(R.id.et_userName)
    LastInputEditText etUserName;
    @BindView(R.id.et_pwd)
    LastInputEditText etPwd;
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.et_nickName)
    LastInputEditText etNickName;
    @BindView(R.id.btn_getCode)
    Button btnGetCode;
    @BindView(R.id.et_code)
    LastInputEditText etCode;
    @BindView(R.id.tv_useragreement)
    TextView tvUseragreement;
    @BindView(R.id.smoothCheckBox)
    SmoothCheckBox smoothCheckBox;
    /**
     * Created in onCreate and used for both the code request and the registration request.
     */
    private UserModel userModel;
    private String loginUseName;
    private String pwd;
    private String nickName;
    /**
     * Static, so the last received code and phone are shared by every instance of this activity
     * and outlive it. While they are still empty (no successful request yet), any non-empty code
     * typed by the user fails the comparison in regist.
     */
    private static String veriCode = "";
    private static String veriPhone = "";//验证码所发往的手机号
    /**
     * Rebuilt and used to start TimerService on every successful code request.
     */
    Intent intent_timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        myTitle.setTitle("注册");
        myTitle.setLeftImageVisible();
        userModel = new UserModel();

        // The underline and the blue colour both cover characters 0 to 6 (end exclusive). The
        // agreement text from the layout must therefore be at least 6 characters long, or setSpan
        // throws IndexOutOfBoundsException.
        SpannableStringBuilder style = new SpannableStringBuilder(tvUseragreement.getText().toString());
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);

        UnderlineSpan underlineSpan=new UnderlineSpan();
        //设置前景色为蓝色
        style.setSpan(underlineSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(blueSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUseragreement.setText(style);

        // Must run after ButterKnife.bind, because the listeners are attached to the bound views.
        setListeners();

    }

    private void setListeners() {

        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                RegistActivity.this.finish();
            }

            @Override
            public void onRightImageListener() {
            }

            @Override
            public void onRightTextListener() {
            }
        });

        tvUseragreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegistActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });

    }

    @OnClick({R.id.btn_getCode, R.id.tv_regist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_getCode:
                getCode();
                break;
            case R.id.tv_regist:
                regist();
                break;
        }
    }

    private void getCode() {
        // Captured untrimmed and final, so the callback records exactly the number the request was
        // made for, even if the field is edited before the reply arrives.
        final String phone = etUserName.getText().toString();
        userModel.getVerCode(simpleName, phone,new VeriCodeCallBack() {
            @Override
            public void resultVeriCodeSuccess(String result) {
                // Both values are what regist later checks the user's input against; a later
                // successful request overwrites both.
                veriCode = result;
                veriPhone = phone;
                intent_timer = new Intent(RegistActivity.this,TimerService.class);
                startService(intent_timer);
                ToastUtils.show("验证码已发送");
            }

            @Override
            public void resultVeriCodeFail(String result) {
                ToastUtils.show(result);
            }
        });
    }

    private void regist() {
        // The loader is shown before validation, so each early return below must hide it again.
        loading.setVisibility(View.VISIBLE);
        if ("".equals(etCode.getText().toString().trim())) {
            ToastUtils.show("验证码不能为空");
            loading.setVisibility(View.GONE);
            return;
        }

        // The code is compared trimmed, but the phone is compared untrimmed, just as it was
        // captured in getCode. For example, "138 " sent and "138 " typed matches, while "138"
        // typed does not.
        if (!veriCode.equals(etCode.getText().toString().trim()) || !veriPhone.equals(etUserName.getText().toString())) {
            ToastUtils.show("验证码不正确");
            loading.setVisibility(View.GONE);
            return;
        }


        if (!smoothCheckBox.isChecked()){
            ToastUtils.show("请确定勾选用户协议");
            loading.setVisibility(View.GONE);
            return;
        }

        // The values are trimmed here. A phone field that passed the check above with a trailing
        // space is therefore registered without it.
        loginUseName = etUserName.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        nickName = etNickName.getText().toString().trim();
        //关闭键盘
        if (KeybordUtil.isSoftInputShow(this)) {
            KeybordUtil.hideSoftInput(this);
        }

        // The loader is hidden in both callbacks. On success the activity closes; on failure the
        // server's message is shown and the user stays on the form.
        userModel.regist(simpleName, loginUseName, nickName, pwd, new RegistCallBack() {
            @Override
            public void resultRegistSuccess(String result) {
                loading.setVisibility(View.GONE);
                ToastUtils.show("注册成功");
                finish();
            }

            @Override
            public void resultRegistFail(String result) {
                loading.setVisibility(View.GONE);
                ToastUtils.show(result);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerRunningEvent message) {
        // Disables the button once, on the first tick. The label is then refreshed on every tick
        // from message.time, so a value of 59 shows "59S" followed by the resend text.
        if (btnGetCode.isEnabled()){
            btnGetCode.setEnabled(false);
        }
        btnGetCode.setText(message.time+"S后重新发送");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerEndEvent message) {
        // Re-enables requesting a new code and restores the original label.
        btnGetCode.setEnabled(true);
        btnGetCode.setText("获取验证码");
    }
}
