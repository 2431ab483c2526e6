/*
 * Payment result screen with a title bar. Tapping the title's left image posts
 * ChangeFragmentToHomeFragmentEvent(0) on the default EventBus and then closes the screen.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.event.ChangeFragmentToHomeFragmentEvent;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.MyTitle;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        myTitle.setTitle("支付结果");
        myTitle.setLeftImageVisible();
        setListeners();
    }

    private void setListeners() {
        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                // The event is posted before finish() so subscribers get it while this screen
                // closes; the value 0 is passed to the event unchanged.
                EventBus.getDefault().post(new ChangeFragmentToHomeFragmentEvent(0));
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
