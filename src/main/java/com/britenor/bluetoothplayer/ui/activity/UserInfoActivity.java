/*
 * Shows the logged-in user's avatar and nickname from shared preferences and links to the screens
 * that edit them. Both values are read again when UserHeadActivity or UserNickNameActivity posts
 * its refresh event, so edits appear without recreating this screen. Logout asks for confirmation
 * in a dialog. Once confirmed, it clears the bound device list, marks the user as logged out and
 * restarts at LoginActivity in a fresh task.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.event.UserNicknameRefreshEvent;
import com.britenor.bluetoothplayer.event.UserheadRefreshEvent;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.glideOption.MyCircleOption;
import com.britenor.bluetoothplayer.widgets.CircleImageView;
import com.britenor.bluetoothplayer.widgets.MyNoticeDialog;
import com.britenor.bluetoothplayer.widgets.MyTitle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 用户信息
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.ll_nickName)
    LinearLayout llNickName;


    /**
     * Created on the first logout click and reused afterwards.
     */
    private MyNoticeDialog myNoticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        myTitle.setTitle("用户信息");
        myTitle.setLeftImageVisible();

        setHead();

        setNickName();

        setLiseners();
    }


    private void setLiseners() {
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

    /**
     * An empty stored nickname shows the not-set text; any other value is shown after the label.
     */
    private void setNickName() {
        String loginNickname = SharedPreferencesUtil.getValue(this, "loginNickname", "");
        if ("".equals(loginNickname)){
            tvNickName.setText("昵称:  未设置");
        }else if (!"".equals(loginNickname)){
            tvNickName.setText("昵称:  "+loginNickname);
        }
    }

    /**
     * Appends the stored relative head path to the fixed media server prefix, the same rule
     * UserHeadActivity uses.
     */
    private void setHead() {
        String headUrl = SharedPreferencesUtil.getValue(this, "loginHeadUrl", "");
        Glide.with(this)
                .load("http://media.example:8850"+headUrl)
                .apply(MyCircleOption.getOption(R.drawable.head))
                .into(ivHead);

    }


    /**
     * The head and nickname rows open their editors; this screen learns of changes only through
     * the refresh events.
     */
    @OnClick({R.id.rl_head, R.id.ll_nickName, R.id.ll_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                Intent headIntent=new Intent();
                headIntent.setClass(this,UserHeadActivity.class);
                startActivity(headIntent);
                break;
            case R.id.ll_nickName:
                Intent nickNameIntent=new Intent();
                nickNameIntent.setClass(this,UserNickNameActivity.class);
                startActivity(nickNameIntent);
                break;
            case R.id.ll_logout:
                logout();
                break;
        }
    }

    /**
     * Shows the dialog if it is not already showing, then sets its texts and width and installs
     * the listener. All of this runs on every click, so the listener is replaced each time.
     */
    private void logout() {
        if (myNoticeDialog==null){
            myNoticeDialog=new MyNoticeDialog(this,false);
        }
        if (!myNoticeDialog.isShowing()){
            myNoticeDialog.show();
        }
        myNoticeDialog.setTopTitle("退出登录");
        myNoticeDialog.setContent("退出当前账号");

        WindowManager windowManager =getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = myNoticeDialog.getWindow().getAttributes();
        // Sets the dialog to 80% of the display width; a 1080-pixel display gives 864. The
        // attributes are applied after show().
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度
        myNoticeDialog.getWindow().setAttributes(lp);

        myNoticeDialog.setCanceledOnTouchOutside(true);
        myNoticeDialog.setOnSubmitListener(new MyNoticeDialog.OnSubmitListener() {
            @Override
            public void cancelClick() {
                myNoticeDialog.dismiss();
            }

            @Override
            public void confirmCLick() {
                myNoticeDialog.dismiss();
                //清除已绑定的设备列表
                MyApplication.bindEquipmentList.clear();

                // Marks the user as logged out. The clear-task and new-task flags together drop
                // every activity in this task, including this one, so Back cannot return to the
                // user screens.
                SharedPreferencesUtil.putValue(UserInfoActivity.this,"isLogin",false);
                Intent intent=new Intent(UserInfoActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

    }

    /**
     * Runs on the main thread, where Glide and the view must be used, after an avatar upload
     * succeeds in UserHeadActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserheadRefreshEvent  event) {
        setHead();
    }
    /**
     * Reads the nickname again after UserNickNameActivity stores a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserNicknameRefreshEvent  event) {
        setNickName();
    }



}
