/*
 * Shows a fixed contact screen with a back arrow in the title bar. The only behaviour is that the
 * title bar's left image finishes the activity, and the right-side title callbacks do nothing.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.MyTitle;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);
        myTitle.setTitle("联系我们");
        myTitle.setLeftImageVisible();
        // Runs after ButterKnife.bind, because the listener is set on the bound myTitle view.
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
}
