/*
 * Offers two ways to add a device. Tapping the code row opens MyScanActivity, and tapping the
 * input text opens BindInputActivity. The title bar's back arrow finishes this screen and leaves
 * the activities it started alone.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.MyTitle;

/**
 * 设备新增
 */
public class EquipmentAddActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.ll_code)
    RelativeLayout llCode;
    @BindView(R.id.ll_put)
    TextView llPut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_add);
        ButterKnife.bind(this);
        myTitle.setTitle("新增");
        myTitle.setLeftImageVisible();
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

    /**
     * A single ButterKnife handler serves both views and chooses the target activity by view id. A
     * new explicit Intent is built on each tap, and any other id falls through the switch without
     * starting anything.
     */
    @OnClick({R.id.ll_code, R.id.ll_put})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_code:
                intent.setClass(this, MyScanActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_put:
                intent.setClass(this, BindInputActivity.class);
                startActivity(intent);
                break;
        }
    }
}
