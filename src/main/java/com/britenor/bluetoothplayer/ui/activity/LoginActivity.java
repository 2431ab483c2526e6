/*
 * Login screen that sends the trimmed user name and password to LoginModel and handles the
 * callback. On success it saves the account to shared preferences, registers an alias through
 * TagAliasOperatorHelper if none is set yet, opens MainActivity and closes itself. On failure it
 * clears the isLogin flag and shows the error. The loading spinner is shown before the request and
 * hidden in both callbacks. Taps on the register, login and forgot-password views all go through
 * onViewClicked; the title's left image closes the screen.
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
import com.britenor.bluetoothplayer.bean.LoginUserBean;
import com.britenor.bluetoothplayer.callBack.LoginCallBack;
import com.britenor.bluetoothplayer.model.LoginModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.KeybordUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.TagAliasOperatorHelper;
import com.britenor.bluetoothplayer.widgets.LastInputEditText;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

//登录页面
public class LoginActivity extends BaseActivity {
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.et_userName)
    LastInputEditText etUserName;
    @BindView(R.id.et_pwd)
    LastInputEditText etPwd;
    @BindView(R.id.tv_forgetPwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    LoginModel loginModel;
    @BindView(R.id.loading)
    MKLoader loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        myTitle.setTitle("登录");
        myTitle.setLeftImageVisible();

        // Created here so that login() always has a model to call; login() depends on onCreate
        // having run first.
        if (loginModel == null) {
            loginModel = new LoginModel();
        }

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

    /**
     * 登录
     */
    private void login(){
        loading.setVisibility(View.VISIBLE);
        // The keyboard is hidden only when it is showing, so the spinner is not covered while the
        // request runs.
        if(KeybordUtil.isSoftInputShow(this)){
            KeybordUtil.hideSoftInput(this);
        }
        // Text is trimmed before sending, so input made only of spaces is sent as an empty string;
        // simpleName comes from the base class.
        loginModel.login(simpleName, etUserName.getText().toString().trim(), etPwd.getText().toString().trim(), new LoginCallBack() {
            @Override
            public void resultLoginSuccess(LoginUserBean loginUserBean) {
                loading.setVisibility(View.GONE);
                // A null bean counts as a failure: only a toast is shown, isLogin is left as it
                // was, and the screen stays open.
                if(loginUserBean!=null){
                    MyApplication.loginUserName = loginUserBean.getUsername();
                    // The default is the new user's own name, so on a first login with nothing
                    // saved the names match and nothing is cleared.
                    String oldUserName = SharedPreferencesUtil.getValue(LoginActivity.this,"loginUserName",loginUserBean.getUsername());
                    // When a different user logs in, the saved device and avatar are blanked so
                    // the previous account's data is not shown, and the alias flag is cleared so
                    // the alias below is registered for the new user.
                    if(!oldUserName.equals(loginUserBean.getUsername())){
                        SharedPreferencesUtil.putValue(LoginActivity.this, "currentEquipmentMac", "");
                        SharedPreferencesUtil.putValue(LoginActivity.this, "currentEquipmentName","");
                        SharedPreferencesUtil.putValue(LoginActivity.this, "loginHeadUrl", "");
                        SharedPreferencesUtil.putValue(LoginActivity.this, "isSetAlias", false);
                    }
                    ToastUtils.show("登录成功");
                    // These writes come after the comparison above, so the previous user's name
                    // has already been read before it is overwritten.
                    SharedPreferencesUtil.putValue(LoginActivity.this, "isLogin", true);
                    SharedPreferencesUtil.putValue(LoginActivity.this, "loginUserName", loginUserBean.getUsername());
                    SharedPreferencesUtil.putValue(LoginActivity.this, "loginNickname", loginUserBean.getNickname());
                    String headurl = loginUserBean.getHead();
                    if(headurl!=null && !headurl.equals("")){
                        //存储头像url
                        if(headurl.startsWith("/media/media/")){
                            // substring(6) removes the first "/media", so "/media/media/a.jpg" is
                            // stored as "/media/a.jpg"; other paths are stored unchanged.
                            headurl = headurl.substring(6,headurl.length());
                        }
                        SharedPreferencesUtil.putValue(LoginActivity.this, "loginHeadUrl", headurl);
                    }else {
                        // A null or empty avatar is saved as an empty string, so an earlier user's
                        // avatar is not kept.
                        SharedPreferencesUtil.putValue(LoginActivity.this, "loginHeadUrl", "");
                    }

                    // This is read after the possible reset above, so a different user always gets
                    // the alias registered.
                    boolean isSetAlias = SharedPreferencesUtil.getValue(LoginActivity.this, "isSetAlias", false);
                    if (!isSetAlias) {
                        //注册别名
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        tagAliasBean.setAction(TagAliasOperatorHelper.ACTION_SET);
                        tagAliasBean.setAlias(MyApplication.loginUserName);
                        tagAliasBean.setAliasAction(true);
                        // The static sequence is copied and only the local copy is incremented;
                        // the static field keeps its value.
                        int sequence = TagAliasOperatorHelper.sequence;
                        sequence++;
                        TagAliasOperatorHelper.getInstance().handleAction(LoginActivity.this.getApplicationContext(), sequence, tagAliasBean);
                    }

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing here removes the login screen, so going back from MainActivity
                    // does not return to it.
                    finish();
                }else {
                    ToastUtils.show("登录失败");
                }
            }

            @Override
            public void resultLoginFail(String errorMsg) {
                loading.setVisibility(View.GONE);
                // A failed attempt marks the app as logged out, even if an earlier login had
                // succeeded.
                SharedPreferencesUtil.putValue(LoginActivity.this,"isLogin",false);
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * 点击注册
     */
    private void regist(){
        Intent intent = new Intent(this,RegistActivity.class);
        startActivity(intent);
    }

    private void forgetPwd(){
        Intent intent = new Intent(this,UserForgetPwdActivity.class);
        startActivity(intent);

    }

    /**
     * Only these three view ids are bound, so the switch needs no default case.
     */
    @OnClick({R.id.tv_regist, R.id.tv_login, R.id.tv_forgetPwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_regist:
                regist();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forgetPwd:
                forgetPwd();
                break;
        }
    }
}
