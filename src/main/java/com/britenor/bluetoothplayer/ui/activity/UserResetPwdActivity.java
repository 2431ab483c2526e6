/*
 * Sets a new password for the account identified by the phone number passed in the starting
 * Intent. The save button sends both password entries to UserModel.resetPwd while a loader is
 * showing. Success returns to LoginActivity in a fresh task; failure shows the server's message
 * and keeps the screen open.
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
import com.britenor.bluetoothplayer.callBack.ResetPwdCallBack;
import com.britenor.bluetoothplayer.model.UserModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.LastInputEditText;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

/**
 * 描述:重设密码
 */
public class UserResetPwdActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.et_newPwd)
    LastInputEditText etNewPwd;
    @BindView(R.id.et_renewPwd)
    LastInputEditText etRenewPwd;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.loading)
    MKLoader loading;
    /**
     * Read once from the "phone" extra; it is null when the starting Intent has no such extra.
     */
    private String phone;
    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reset_pwd);
        ButterKnife.bind(this);
        myTitle.setTitle("重设密码");
        myTitle.setLeftImageVisible();

        phone=getIntent().getStringExtra("phone");

        userModel=new UserModel();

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

    }

    @OnClick(R.id.tv_save)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                save();
                break;
        }
    }

    /**
     * Both fields are trimmed and passed as given, and this activity does not compare them or
     * check them for empty input itself. The loader is hidden in each callback.
     */
    private void save() {
        loading.setVisibility(View.VISIBLE);
        userModel.resetPwd(simpleName, phone, etNewPwd.getText().toString().trim(), etRenewPwd.getText().toString().trim(), new ResetPwdCallBack() {
            @Override
            public void resultResetPwdSuccess(String result) {
                loading.setVisibility(View.GONE);

                ToastUtils.show(result);
                // Clear-task together with new-task empties the back stack, so Back cannot return
                // to this screen after the reset.
                Intent intent=new Intent(UserResetPwdActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void resultResetPwdFail(String result) {
                loading.setVisibility(View.GONE);
                ToastUtils.show(result);
            }
        });
    }

}
