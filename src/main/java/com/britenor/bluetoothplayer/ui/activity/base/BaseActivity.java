/*
 * Base class for the app's screens. onCreate styles the system bars and records the activity in
 * MyApplication's activity list and as MyApplication.currentActivity, and onResume refreshes that
 * pointer. The EventBus subscription runs from onStart to onDestroy. The handlers turn Bluetooth
 * device events into writes on MyApplication's shared static state (connected, connecting, volume,
 * battery, playing), SharedPreferences entries and "ACTION_RECEIVER_CHANGEUI" broadcasts. A
 * disconnect schedules a delayed rebind to the last saved MAC through BluetoothUtil. onDestroy
 * undoes the setup: it removes the list entry, cancels OkHttp requests tagged with the class name,
 * hides the keyboard and unregisters.
 */
package com.britenor.bluetoothplayer.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.client.utils.BluetoothUtil;
import com.britenor.bluetoothplayer.event.BluetoothBatteryEvent;
import com.britenor.bluetoothplayer.event.BluetoothConnectedExceptionEvent;
import com.britenor.bluetoothplayer.event.BluetoothConnectedSuccessEvent;
import com.britenor.bluetoothplayer.event.BluetoothCurrentMusicEvent;
import com.britenor.bluetoothplayer.event.BluetoothDisableEvent;
import com.britenor.bluetoothplayer.event.BluetoothDisconnectedEvent;
import com.britenor.bluetoothplayer.event.BluetoothEnableEvent;
import com.britenor.bluetoothplayer.event.BluetoothStateChangeEvent;
import com.britenor.bluetoothplayer.event.BluetoothValidInfoEvent;
import com.britenor.bluetoothplayer.event.BluetoothVersionInfoEvent;
import com.britenor.bluetoothplayer.event.BluetoothVolumeEvent;
import com.britenor.bluetoothplayer.event.BluetoothWifiEvent;
import com.britenor.bluetoothplayer.event.BuletoothCloseCSEvent;
import com.britenor.bluetoothplayer.event.BuletoothNotSearchEquipmentEvent;
import com.britenor.bluetoothplayer.event.BuletoothReconnectedEvent;
import com.britenor.bluetoothplayer.event.BuletoothServerConnectedFailEvent;
import com.britenor.bluetoothplayer.event.InfoEvent;
import com.britenor.bluetoothplayer.event.NetworkChangeEvent;
import com.britenor.bluetoothplayer.ui.activity.EquipmentInfoActivity;
import com.britenor.bluetoothplayer.util.KeybordUtil;
import com.britenor.bluetoothplayer.util.LogUtil;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.widgets.MyNoticeDialog2;
import com.zhy.http.okhttp.OkHttpUtils;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every started subclass stays subscribed to EventBus until onDestroy, so stopped activities in
 * the back stack still get events. The app-wide device handlers below therefore act only in
 * MyApplication.currentActivity, so each broadcast, toast and reconnect happens once.
 */
public class BaseActivity extends SupportActivity {
    /**
     * Holds the runtime class's simple name, e.g. "EquipmentInfoActivity" for that subclass.
     * onDestroy cancels OkHttp requests tagged with it, so a request must carry this tag to be
     * cancelled along with the screen.
     */
    public String simpleName;
    public MyApplication myApplication;
    public Activity mActivity;
    /**
     * Created on the first network loss and reused afterwards, so one activity holds at most one
     * no-network dialog.
     */
    private MyNoticeDialog2 myNoticeDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, the translucent bars are dropped and content lays out under the
        // status and navigation bars. The status bar is painted in colorPrimary and the navigation
        // bar is transparent. KitKat gets translucent bars instead, and older versions keep the
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        mActivity = this;
        simpleName = getClass().getSimpleName();
        // Set here as well as in onResume, so a newly created screen becomes the one the guarded
        // handlers below act in.
        MyApplication.currentActivity = this;
        //对BaseActivity进行统一管理
        myApplication = (MyApplication) getApplication();
        // Paired with removeActivity in onDestroy.
        myApplication.activityList.add(this);
    }

    //网络不可用时：显示交互式提示的Dialog
    private void showNoNetWorkDialog() {
        if (myNoticeDialog2 == null) {
            myNoticeDialog2 = new MyNoticeDialog2(this);
        }
        myNoticeDialog2.show();
        myNoticeDialog2.setTopTitle("提示");
        myNoticeDialog2.setContent("网络不可用!!!");
        //提示框宽度占屏幕70%
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = myNoticeDialog2.getWindow().getAttributes();
        // The width is 70% of the default display's width in pixels, e.g. 1080 gives 756. The
        // height is left as the dialog sets it.
        lp.width = (int) (display.getWidth() * 0.7); //设置宽度
        myNoticeDialog2.getWindow().setAttributes(lp);
        // The listener is replaced on every call, and confirming only dismisses the dialog.
        myNoticeDialog2.setOnSubmitListener(new MyNoticeDialog2.OnSubmitListener() {
            @Override
            public void confirmCLick() {
                myNoticeDialog2.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen returning from the back stack becomes current again, so event handling follows
        // the visible screen.
        MyApplication.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every onStop, and EventBus rejects registering the same
        // subscriber twice, so this check keeps restarts from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        myApplication.removeActivity(this);
        // Cancels every OkHttp request tagged with this activity's simple name.
        OkHttpUtils.getInstance().cancelTag(simpleName);
        //销毁时若键盘存在，则手动关闭
        if (KeybordUtil.isSoftInputShow(this)) {
            KeybordUtil.hideSoftInput(this);
        }
        // This ends the subscription started in onStart. The check covers an activity destroyed
        // without ever having been started.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    //在主线程中监听网络状态改变事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkChangeEvent networkChangeEvent) {
        // There is no currentActivity check here, so every registered activity, visible or
        // stopped, shows or dismisses its own dialog. When the network returns, only a dialog that
        // exists and is showing is dismissed.
        if (!(NetWorkUtil.isNetworkConnected())) {
            showNoNetWorkDialog();
        } else if (NetWorkUtil.isNetworkConnected() && myNoticeDialog2 != null && myNoticeDialog2.isShowing()) {
            myNoticeDialog2.dismiss();
        }
    }

    //没有搜索到设备
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuletoothNotSearchEquipmentEvent buletoothNotSearchEquipmentEvent) {
        if (MyApplication.currentActivity != this) {
            return;
        }
        //清除当前播放的PlayMusicName
        MyApplication.currentPlayMusicName = "";
        //发送清除当前播放内容事件到当前设备UI，告诉它清除播放内容
        if (MyApplication.currentActivity instanceof EquipmentInfoActivity) {
            BluetoothCurrentMusicEvent bluetoothCurrentMusicEvent = new BluetoothCurrentMusicEvent("");
            EventBus.getDefault().post(bluetoothCurrentMusicEvent);
        }
        if (MyApplication.bindEquipmentList.size() > 0) {
            MyApplication.connected = false;
            MyApplication.connecting = false;
            Intent intent = new Intent("ACTION_RECEIVER_CHANGEUI");
            sendBroadcast(intent);
            Toast.makeText(MyApplication.context, buletoothNotSearchEquipmentEvent.message, Toast.LENGTH_SHORT).show();
        }
    }

    //连接设备失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuletoothServerConnectedFailEvent buletoothServerConnectedFailEvent) {
        if (MyApplication.currentActivity != this) {
            return;
        }
        // Performs the same reset as the not-found case but leaves the track name alone, and shows
        // a fixed failure message.
        if (MyApplication.bindEquipmentList.size() > 0) {
            MyApplication.connected = false;
            MyApplication.connecting = false;
            Intent intent = new Intent("ACTION_RECEIVER_CHANGEUI");
            sendBroadcast(intent);
            Toast.makeText(MyApplication.context, "连接设备失败", Toast.LENGTH_SHORT).show();
        }

    }

    //连接设备时，连接成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothConnectedSuccessEvent bluetoothConnectedSuccessEvent) {
        // There is no currentActivity check, so each registered activity writes the same two
        // flags. connecting stays true after success, whereas the failure handlers set it false.
        MyApplication.connected = true;
        MyApplication.connecting = true;
        LogUtil.logE("收到蓝牙连接成功");
    }

    //蓝牙连接断开，尝试重连
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothDisconnectedEvent bluetoothDisconnectedEvent) {
        if (MyApplication.currentActivity != this) {
            return;
        }
        LogUtil.logE("蓝牙断开");
        if (MyApplication.bindEquipmentList.size() > 0) {
            // connecting stays true while the delayed reconnect below is pending.
            MyApplication.connecting = true;
            MyApplication.connected = false;
            MyApplication.currentPlayMusicName = "";
            //发送清除当前播放内容事件到当前设备UI，告诉它清除播放内容
            if (MyApplication.currentActivity instanceof EquipmentInfoActivity) {
                BluetoothCurrentMusicEvent bluetoothCurrentMusicEvent = new BluetoothCurrentMusicEvent("");
                EventBus.getDefault().post(bluetoothCurrentMusicEvent);
            }
            Intent intent = new Intent("ACTION_RECEIVER_CHANGEUI");
            sendBroadcast(intent);
            //Handler:尝试重连设备
            final String currentEquipmentMac = SharedPreferencesUtil.getValue(BaseActivity.this, "currentEquipmentMac", "");
            if (!currentEquipmentMac.equals("")) {
                LogUtil.logE("重连蓝牙");
                // Runs on MyApplication.handler 2500 ms later and is not tied to this activity's
                // lifetime. It then targets the saved MAC, starts binding and posts a "正在连接" state
                // event.
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothUtil.getInstance().setTargetMac(currentEquipmentMac);
                        BluetoothUtil.getInstance().startBindDevice();
                        //发送处于连接中的事件
                        EventBus.getDefault().post(new BluetoothStateChangeEvent("正在连接"));
                    }
                }, 2500);
            } else {
                LogUtil.logE("没有当前设备，不需要重连蓝牙");
            }
        }
    }

    //打开手机蓝牙
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothEnableEvent bluetoothEnableEvent) {
        // There is no currentActivity check, so every registered activity sets the flag.
        MyApplication.isPhoneBluetoothOpen = true;
    }

    //关闭手机蓝牙
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothDisableEvent bluetoothDisableEvent) {
        if (MyApplication.currentActivity != this) {
            return;
        }
        // The toast appears whenever this is the current activity. The flag resets, including
        // isPhoneBluetoothOpen = false, and the broadcast need at least one bound device.
        Toast.makeText(MyApplication.context, "蓝牙已关闭", Toast.LENGTH_SHORT).show();
        if (MyApplication.bindEquipmentList.size() > 0) {
            MyApplication.connecting = false;
            MyApplication.connected = false;
            MyApplication.isPhoneBluetoothOpen = false;
            Intent intent = new Intent("ACTION_RECEIVER_CHANGEUI");
            sendBroadcast(intent);
        }
    }

    //重连蓝牙
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuletoothReconnectedEvent buletoothReconnectedEvent) {
        if (MyApplication.currentActivity != this) {
            return;
        }
        if (MyApplication.bindEquipmentList.size() > 0) {
            // Binds immediately, unlike the disconnect path's 2500 ms delay. Only connecting is
            // set here; connected waits for the success event.
            final String mac = SharedPreferencesUtil.getValue(BaseActivity.this, "currentEquipmentMac", "");
            if (!"".equals(mac)) {
                MyApplication.connecting = true;
                LogUtil.logD("需要连接 " + mac);
                BluetoothUtil.getInstance().setTargetMac(mac);
                BluetoothUtil.getInstance().startBindDevice();
            }
        }

    }

    //蓝牙连接异常
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothConnectedExceptionEvent bluetoothConnectedException) {
        // Both the exception event and the socket-close event reset the two flags in every
        // registered activity.
        MyApplication.connecting = false;
        MyApplication.connected = false;
    }

    //关闭socket
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuletoothCloseCSEvent buletoothCloseCSEvent) {
        MyApplication.connecting = false;
        MyApplication.connected = false;
    }

    //返回电量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothBatteryEvent bluetoothBatteryEvent) {
        if (MyApplication.currentActivity != this) {
            return;
        }
        LogUtil.logE("返回电量，并更新蓝牙状态");
        if (MyApplication.bindEquipmentList.size() > 0) {
            // The level is stored in MyApplication.battery_level and also sent as the "battery"
            // extra.
            MyApplication.battery_level = bluetoothBatteryEvent.level;
            Intent intent = new Intent("ACTION_RECEIVER_CHANGEUI_BATTERY");
            intent.putExtra("battery", bluetoothBatteryEvent.level);
            sendBroadcast(intent);
        }
    }

    //返回wifi
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothWifiEvent bluetoothWifiEvent) {
        if (MyApplication.currentActivity != this) {
            return;
        }
        // Unlike the other device-info handlers, this one broadcasts even when no device is bound.
        Intent intent = new Intent("ACTION_RECEIVER_CHANGEUI_WIFI");
        intent.putExtra("isOpen", bluetoothWifiEvent.isOpen);
        intent.putExtra("isConnected", bluetoothWifiEvent.isConnected);
        sendBroadcast(intent);
    }

    //音量变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothVolumeEvent bluetoothVolumeEvent) {
        if (MyApplication.currentActivity != this) {
            return;
        }
        if (MyApplication.bindEquipmentList.size() > 0) {
            // The volume values go both to MyApplication and to SharedPreferences, as does
            // isPlaying below.
            MyApplication.currentVolume = bluetoothVolumeEvent.currentVolume;
            MyApplication.maxVolume = bluetoothVolumeEvent.maxVolume;
            SharedPreferencesUtil.putValue(this, "currentVolume", bluetoothVolumeEvent.currentVolume);
            SharedPreferencesUtil.putValue(this, "maxVolume", bluetoothVolumeEvent.maxVolume);
            // Only the type "pause" means not playing. Any other value, null included, means
            // playing, e.g. "play" gives isPlaying true.
            if ("pause".equals(bluetoothVolumeEvent.type)) {
                MyApplication.isPlaying = false;
            } else {
                MyApplication.isPlaying = true;
            }
            SharedPreferencesUtil.putValue(this, "isPlaying", MyApplication.isPlaying);
            Intent intent = new Intent("ACTION_RECEIVER_CHANGEUI_VOLUME");
            intent.putExtra("currentVolume", bluetoothVolumeEvent.currentVolume);
            intent.putExtra("maxVolume", bluetoothVolumeEvent.maxVolume);
            sendBroadcast(intent);
        }
    }

    //返回本地验证信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothValidInfoEvent bluetoothValidInfoEvent) {
        if (MyApplication.currentActivity != this) {
            return;
        }
        if (MyApplication.bindEquipmentList.size() > 0) {
            Intent intent = new Intent("ACTION_RECEIVER_CHANGEUI_LOCALVAILD");
            // The event's day value is sent under the "localValid" extra.
            intent.putExtra("localValid", bluetoothValidInfoEvent.day);
            sendBroadcast(intent);
        }
    }

    //设备版本信息获取到的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothVersionInfoEvent bluetoothVersionInfoEvent) {
        if (MyApplication.currentActivity != this) {
            return;
        }
        if (MyApplication.bindEquipmentList.size() > 0) {
            Intent intent = new Intent("ACTION_RECEIVER_CHANGEUI_VERSION");
            intent.putExtra("version", bluetoothVersionInfoEvent.version);
            sendBroadcast(intent);
        }
    }

    //提示ToastInfo
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InfoEvent infoEvent) {
        if (MyApplication.currentActivity != this) {
            return;
        }
        // Uses the application context, not this activity, for the toast.
        Toast.makeText(MyApplication.context, infoEvent.message, Toast.LENGTH_SHORT).show();
    }
}
