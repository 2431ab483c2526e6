/*
 * Edits the user's nickname. It shows the stored user name and sends the trimmed text from the
 * edit field to UserModel.setNickName, together with the stored user name and head path. On
 * success it stores the new nickname, posts UserNicknameRefreshEvent and closes.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.callBack.LoginNickNameCallBack;
import com.britenor.bluetoothplayer.event.UserNicknameRefreshEvent;
import com.britenor.bluetoothplayer.model.UserModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.KeybordUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:用户昵称编辑
 */
public class UserNickNameActivity extends BaseActivity {


    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.et_nickName)
    EditText etNickName;
    @BindView(R.id.tv_save)
    TextView tvSave;

    UserModel userModel;
    String loginUserName;
    /**
     * Holds the trimmed text that was sent, so the success callback stores exactly that value and
     * not whatever the field holds later.
     */
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_nick_name);
        ButterKnife.bind(this);
        myTitle.setTitle("昵称设置");
        myTitle.setLeftImageVisible();

        loginUserName = SharedPreferencesUtil.getValue(this, "loginUserName", "");
        tvUserName.setText(loginUserName);

        userModel=new UserModel();



        setListeners();
    }

    /**
     * Only the left back icon does anything; the right icon and right text callbacks are empty.
     */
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

    private void save() {
        // Hides the keyboard first, but only when it is showing.
        if (KeybordUtil.isSoftInputShow(this)) {  //软键盘弹出状态才去切换
            KeybordUtil.hideSoftInput(this);
        }

        // The current head path is sent unchanged along with the new nickname.
        String loginHeadUrl = SharedPreferencesUtil.getValue(this, "loginHeadUrl", "");

        // The trimmed text is passed even when it is empty; this activity makes no length or empty
        // check.
        nickName=etNickName.getText().toString().trim();
        userModel.setNickName(simpleName, loginUserName, nickName, loginHeadUrl, new LoginNickNameCallBack() {
            @Override
            public void resultLoginNickNameSuccess(String result) {
                // The toast shows the server's reply, but the stored nickname is the local value,
                // not the reply.
                SharedPreferencesUtil.putValue(UserNickNameActivity.this,"loginNickname",nickName);
                ToastUtils.show(result);
                EventBus.getDefault().post(new UserNicknameRefreshEvent());//发送更改昵称成功的通知广播  更新user界面

                finish();
            }

            @Override
            public void resultLoginNickNameFail(String result) {
                ToastUtils.show(result);
            }
        });
    }

    /**
     * Home finishes the activity and returns true; other items fall back to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

}
