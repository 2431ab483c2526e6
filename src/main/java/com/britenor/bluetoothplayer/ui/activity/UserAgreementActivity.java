/*
 * Displays the user agreement from the activity_user_agreement layout under a title bar whose back
 * image closes the screen; no data is loaded or changed here.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.MyTitle;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {
    @BindView(R.id.myTitle)
    MyTitle myTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        ButterKnife.bind(this);
        myTitle.setTitle("用户协议");
        myTitle.setLeftImageVisible();
        setListeners();
    }

    private void setListeners() {
        // Only the left image acts; the right text and right image callbacks are required by
        // MyTitle.OnTitleListener but left empty.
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
}
