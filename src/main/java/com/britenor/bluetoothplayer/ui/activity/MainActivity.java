package com.britenor.bluetoothplayer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.client.utils.BluetoothUtil;
import com.britenor.bluetoothplayer.event.NetworkChangeEvent;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.ui.fragment.MainFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页面: holds MainFragment (the four tabs), turns the phone's Bluetooth on so the current device
 * can connect, and reports network changes to every open screen.
 */
public class MainActivity extends BaseActivity {

    /**
     * Every connectivity change is passed on: BaseActivity shows "网络不可用!!!" when the network is
     * gone and closes that notice when it is back.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                EventBus.getDefault().post(new NetworkChangeEvent());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager brings MainFragment back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, MainFragment.newInstance())
                    .commit();
        }
        BluetoothUtil.getInstance().openBluetooth();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
}
