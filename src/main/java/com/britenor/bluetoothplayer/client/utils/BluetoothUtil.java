/*
 * Manages one classic or BLE Bluetooth link to a single target address, kept as a singleton. The
 * constructor registers a broadcast receiver. openBluetooth must run before the other calls,
 * because it is the only place the adapter is assigned. After setTargetMac, the adapter turning on
 * (or startBindDevice) starts a classic discovery or an LE scan. Once the target is found, the
 * code sends BLUETOOTH_PAIRING_OK_ACTION; the receiver answers with startClient, which hands
 * mBluetoothDevice to BluetoothCSUtil for the socket or GATT link. Results reach the UI as
 * EventBus events, posted only when ApplicationInfoUtil.isRunning reports true for the app's
 * package.
 */
package com.britenor.bluetoothplayer.client.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.client.model.BleAdvertisedData;
import com.britenor.bluetoothplayer.client.model.Info;
import com.britenor.bluetoothplayer.event.BluetoothConnectedSuccessEvent;
import com.britenor.bluetoothplayer.event.BluetoothDisableEvent;
import com.britenor.bluetoothplayer.event.BluetoothEnableEvent;
import com.britenor.bluetoothplayer.event.BuletoothNotSearchEquipmentEvent;
import com.britenor.bluetoothplayer.event.InfoEvent;
import com.britenor.bluetoothplayer.util.ApplicationInfoUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理普通蓝牙和BLE蓝牙
 * <b>BLE蓝牙需要 API level >=18</b>
 * <p>普通蓝牙
 * 使用BluetoothUtil.getInstance(context, BluetoothUtil.BLUETOOTH_NORMAL_TYPE)；获取实例对象
 * 使用openBluetooth()方法来开启蓝牙
 * 使用setTargetMac(mac)来设置地址
 * 使用startClient()方法来连接服务端
 * 使用clientSendMsg()来发送消息
 * </p>
 * <br>
 * <p>BLE蓝牙(本机只能做客户端)
 *     使用BluetoothUtil.getInstance(context，BluetoothUtil.BLUETOOTH_BLE_TYPE)来获取实例对象
 *     使用openBluetooth()来开启蓝牙
 *     使用setTargetMac(mac)来设置地址
 *     使用startClient()方法来连接服务端
 *     使用clientSendMsg()来发送消息
 * </p>
 * <b>
 *   需要的权限：
 *   &lt;uses-permission android:name="android.permission.BLUETOOTH" />
 *   &lt;uses-permission android:name="android.permission.BLUETOOTH_ADMIN" />
 * </b>
 */
public class BluetoothUtil {
    private final String TAG = "BluetoothUtil";
    public static final int BLUETOOTH_NORMAL_TYPE = 0x00;//普通蓝牙
    public static final int BLUETOOTH_BLE_TYPE = 0x01;//BLE蓝牙
    public static final String BLUETOOTH_PAIRING_OK_ACTION = "bluetooth_pairing_ok_action";//配对成功广播
    /**
     * Created by the first two-argument getInstance call; the no-argument getInstance returns it
     * as is.
     */
    private static BluetoothUtil bluetoothUtil;//本类对象

    /**
     * Stays null until openBluetooth assigns the default adapter. Several methods call it without
     * a null check, so openBluetooth must come first.
     */
    private BluetoothAdapter mBluetoothAdapter;//管理蓝牙功能
    /**
     * Carries data in both directions; isExiseConnected and startBindDevice also read its
     * mBluetoothGatt to judge BLE connection state.
     */
    public BluetoothCSUtil mBluetoothCSUtil;//管理蓝牙数据收发
    /**
     * The value present in the constructor decides which actions initReceiver registers.
     * setBluetoothType changes the later branches but not that filter.
     */
    private int bluetoothType = BLUETOOTH_NORMAL_TYPE;//蓝牙类型，0：普通蓝牙，1BLE蓝牙
    private Context mContext;//上下文对象
    /**
     * Filled from classic discovery, the bonded list or the LE scan, and handed to BluetoothCSUtil
     * by startClient.
     */
    private BluetoothDevice mBluetoothDevice;//存储取得的目标设备
    /**
     * An empty string means no target; discovery and LE scans are skipped while it is empty.
     */
    private String targetMac = "";//目标设备地址
    /**
     * Reset before each classic search. It latches on the first match, so repeated ACTION_FOUND
     * reports are ignored and the discovery-finished branch knows whether to report not found.
     */
    private boolean isSearchOk = false;//标示普通蓝牙是否扫描到设备
    private Thread delayCloseScanThread;//延时30秒关闭扫描线程

    /**
     * @param context     上下文对象
     * @param bluetoothType    蓝牙类型，0：普通蓝牙，1：BLE蓝牙
     */
    public BluetoothUtil(Context context,int bluetoothType) {
        mContext = context;
        this.bluetoothType = bluetoothType;
        mBluetoothCSUtil = new BluetoothCSUtil(mContext);
        initReceiver();
    }

    /**
     * The first call wins, and later type arguments are ignored. For example, getInstance(ctx,
     * BLUETOOTH_BLE_TYPE) after getInstance(ctx, BLUETOOTH_NORMAL_TYPE) still returns the classic
     * instance.
     */
    public static BluetoothUtil getInstance(Context context, int bluetoothType){
        if (bluetoothUtil == null) {
            bluetoothUtil = new BluetoothUtil(context,bluetoothType);
        }
        return bluetoothUtil;
    }

    public static BluetoothUtil getInstance(){
        return bluetoothUtil;
    }

    /**
     * 判断手机是否已经连上了指定的远程蓝牙设备
     */
    public boolean isExiseConnected(){
        boolean flag = false;
        // Classic mode asks BluetoothCSUtil whether the target MAC is connected. BLE mode counts
        // any non-null GATT as connected, whatever its address.
        switch (bluetoothType){
            case BLUETOOTH_NORMAL_TYPE://普通蓝牙
                flag = mBluetoothCSUtil.isExistTargetBluetoothMAC(getTargetMac());
                break;
            case BLUETOOTH_BLE_TYPE://BLE蓝牙
                if(mBluetoothCSUtil.mBluetoothGatt != null){
                    flag = true;
                }
                break;
        }
        return flag;
    }



    /**
     * 初始化广播接收器
     */
    public void initReceiver() {
        IntentFilter iFilter = new IntentFilter();
        // A type other than 0 or 1 matches no case, so no receiver is registered at all.
        switch (bluetoothType) {
            case BLUETOOTH_NORMAL_TYPE:
                iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//监听蓝牙状态
                iFilter.addAction(BluetoothDevice.ACTION_FOUND);//蓝牙设备被发现
                iFilter.addAction(BluetoothUtil.BLUETOOTH_PAIRING_OK_ACTION);//监听配对成功广播
                iFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//完成了对远程设备的查找
                // mBluetoothInfoReceiver is a field initializer, so it is already built before the
                // constructor body calls this method.
                mContext.registerReceiver(mBluetoothInfoReceiver, iFilter);
                break;
            case BLUETOOTH_BLE_TYPE:
                iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                iFilter.addAction(BluetoothUtil.BLUETOOTH_PAIRING_OK_ACTION);
                mContext.registerReceiver(mBluetoothInfoReceiver, iFilter);
                break;
        }
    }

    public BroadcastReceiver mBluetoothInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra defaults to STATE_OFF and is handled as a disable. The
                // turning-on and turning-off states fall to the default case and are ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (state) {
                    case BluetoothAdapter.STATE_ON: {
                        switch (bluetoothType) {
                            case BLUETOOTH_BLE_TYPE:
                                onBluetoothBleEnabled();
                                break;
                            default:
                                onBluetoothNormalEnabled();
                                break;
                        }
                        if(ApplicationInfoUtil.isRunning(mContext,"com.britenor.bluetoothplayer")) {
                            EventBus.getDefault().post(new BluetoothEnableEvent());
                        }
                        break;
                    }
                    case BluetoothAdapter.STATE_OFF: {
                        switch (bluetoothType) {
                            case BLUETOOTH_BLE_TYPE:
                                onBluetoothBleDisabled();
                                break;
                            default:
                                onBluetoothNormalDisabled();
                                break;
                        }
                        if(mContext != null && ApplicationInfoUtil.isRunning(mContext, "com.britenor.bluetoothplayer"))
                            EventBus.getDefault().post(new BluetoothDisableEvent());
                        break;
                    }
                    default:
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_FOUND)) {//普通蓝牙动作寻找到远程设备
                // Found devices are ignored while no target address is set.
                if (targetMac.length() > 0) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    onActionFound(device);
                }
            } else if (action.equals(BluetoothUtil.BLUETOOTH_PAIRING_OK_ACTION)) {//配对成功广播
                // The scan callback, onActionFound and startBindDevice all funnel through this
                // broadcast, so each route to a connection ends in startClient.
                startClient();
            }else if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){//搜索完成后提醒
                LogUtil.i("\u84dd\u7259\u641c\u7d22\u5b8c\u6210");
                // Discovery ended without the target being matched, so the not-found event is
                // posted.
                if(!isSearchOk){
                    LogUtil.i("\u6ca1\u6709\u641c\u7d22\u5230\u5bf9\u5e94\u7684\u8bbe\u5907");
                    if(ApplicationInfoUtil.isRunning(mContext,"com.britenor.bluetoothplayer")){
                        EventBus.getDefault().post(new BuletoothNotSearchEquipmentEvent("\u6ca1\u6709\u641c\u7d22\u5230\u5bf9\u5e94\u7684\u8bbe\u5907"));
                    }
                }
            }
        }

        /**
         * 寻找到普通蓝牙设备时
         *
         * @param device 搜索到的设备
         */
        public void onActionFound(BluetoothDevice device) {
            LogUtil.i("\u5df2\u641c\u7d22\u5230\u8bbe\u5907,\u5730\u5740" + device.getAddress());
            // The addresses are compared case-insensitively, so "aa:bb:cc:dd:ee:ff" matches
            // "AA:BB:CC:DD:EE:FF". isSearchOk stops later reports of the same device from being
            // handled twice.
            if ((!isSearchOk) && device.getAddress().toUpperCase().equals(targetMac.toUpperCase())) {
                LogUtil.i("\u6210\u529f\u641c\u7d22\u5230\u6307\u5b9a\u8bbe\u5907");
                isSearchOk = true;
                if (mBluetoothDevice != null)
                    mBluetoothDevice = null;
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDED:{
                        mBluetoothDevice = device;
                        LogUtil.i("\u8be5\u8bbe\u5907\u5df2\u914d\u5bf9\uff0c\u5f00\u59cb\u8fde\u63a5");
                        showToast("\u8be5\u8bbe\u5907\u5df2\u914d\u5bf9,\u5f00\u59cb\u8fde\u63a5");
                        // Discovery is cancelled before the connect broadcast so the search stops
                        // once the target is in hand.
                        mBluetoothAdapter.cancelDiscovery();
                        mContext.sendBroadcast(new Intent(BluetoothUtil.BLUETOOTH_PAIRING_OK_ACTION));
                        break;
                    }
                    case BluetoothDevice.BOND_NONE:
                    default:{
                        // An unbonded device only gets a bond request through connectSpecialBt; no
                        // connect broadcast is sent here.
                        mBluetoothDevice = device;
                        mBluetoothAdapter.cancelDiscovery();
                        showToast("\u8bbe\u5907\u672a\u914d\u5bf9,\u8bf7\u5148\u914d\u5bf9\uff0c\u518d\u5c1d\u8bd5\u8fde\u63a5");
                        connectSpecialBt();
                        break;
                    }
                }

            }
        }

        /**
         * 普通蓝牙打开
         */
        public void onBluetoothNormalEnabled(){
            LogUtil.i("\u84dd\u7259\u5df2\u5f00\u542f");
            // Clearing the latch lets this new discovery match the target again.
            isSearchOk = false;
            if((targetMac.length() > 0) && mBluetoothAdapter.isEnabled()){
                mBluetoothAdapter.startDiscovery();
            }
        }

        /**
         * 普通蓝牙关闭
         */
        public void onBluetoothNormalDisabled(){
            LogUtil.i("\u84dd\u7259\u5df2\u5173\u95ed\uff0c\u505c\u6b62\u641c\u7d22");
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.cancelDiscovery();
            }
            //销毁
            mBluetoothDevice = null;
            stopCS();
        }

        /**
         * ble蓝牙打开事件
         */
        public void onBluetoothBleEnabled(){
            LogUtil.i("\u84dd\u7259\u5df2\u5f00\u542f");
            // The scan is filtered to advertisers of BluetoothCSUtil.UUID_SERVER. Unlike
            // startDeleyCloseScanThread, this path starts no 30-second timeout.
            if (targetMac.length() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothAdapter.startLeScan(new UUID[]{BluetoothCSUtil.UUID_SERVER}, leScanCallback);
            }
        }

        /**
         * ble蓝牙关闭事件
         */
        public void onBluetoothBleDisabled(){
            LogUtil.i("\u84dd\u7259\u5df2\u5173\u95ed\uff0c\u505c\u6b62\u641c\u7d22");
            if (mBluetoothAdapter != null) {
                // Stops both the timeout thread and the LE scan.
                closeDeleyCloseScanThread();
            }
        }
    };

    /**
     * ble蓝牙通讯的搜索结果类
     */
    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The target is compared against the MAC parsed from the advertisement payload, not
            // device.getAddress(). Adverts that yield no MAC are skipped.
            BleAdvertisedData badata = BleAdvertisedDataUtil.parseAdertisedData(scanRecord);
            if(badata.getMac() != null){
                Log.i(TAG,"\u76ee\u6807\u8bbe\u5907\u5730\u5740"+getTargetMac()+"\u641c\u7d22"+badata.getMac());
                if(badata.getMac().toUpperCase().equals(getTargetMac().toUpperCase())){
                    Log.i(TAG,"\u5df2\u83b7\u53d6\u76ee\u6807\u8bbe\u5907\uff0c\u5173\u95ed\u626b\u63cf");
                    // Interrupting the timeout thread wakes its sleep with InterruptedException,
                    // so it never posts the not-found event after a successful match.
                    closeDeleyCloseScanThread();
                    mBluetoothDevice = device;
                    mContext.sendBroadcast(new Intent(BluetoothUtil.BLUETOOTH_PAIRING_OK_ACTION));
                }
            }
        }
    };

    /**
     * 延时30秒后停止扫描的线程任务
     */
    private Runnable delayCloseScanRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Waits 30000 ms (30 s). If interrupted, the catch block skips both stopLeScan and
                // the not-found event.
                Thread.sleep(30000);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mBluetoothAdapter.stopLeScan(leScanCallback);
                }
                Log.i(TAG,"ble\u84dd\u7259\u641c\u7d22\u5931\u8d25");
                if(ApplicationInfoUtil.isRunning(mContext,"com.britenor.bluetoothplayer")){
                    EventBus.getDefault().post(new BuletoothNotSearchEquipmentEvent("\u6ca1\u6709\u641c\u7d22\u5230\u5bf9\u5e94\u7684\u8bbe\u5907"));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 打开蓝牙
     */
    public void openBluetooth(){
        LogUtil.i("\u5f00\u542f\u84dd\u7259");
        // enable() only requests the change; the later STATE_ON broadcast starts the search. If
        // the adapter is already on, no such broadcast follows, so this only posts the enable
        // event and sets the flag.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }else{
            EventBus.getDefault().post(new BluetoothEnableEvent());
            MyApplication.isPhoneBluetoothOpen = true;
        }
    }

    /**
     * 开启客户端实现通讯
     */
    public void startClient() {
        LogUtil.i("\u5f00\u542f\u5ba2\u6237\u7aef");
        // mBluetoothDevice may still be null here if no device was found.
        mBluetoothCSUtil.setTargetBluetoothDevice(mBluetoothDevice);
        switch (bluetoothType){
            case BLUETOOTH_NORMAL_TYPE:
                mBluetoothCSUtil.startBluetoothMainClientSocket();
                break;
            case BLUETOOTH_BLE_TYPE:
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR2){
                    mBluetoothCSUtil.startBluetoothMainClientGatt();
                }
                break;
        }
    }

    /**
     * 启动关闭扫描线程
     */
    public void startDeleyCloseScanThread() {
        // Starts the LE scan plus a thread that stops it after 30 s. Callers close any earlier
        // thread first so only one timeout is live.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBluetoothAdapter.startLeScan(new UUID[]{BluetoothCSUtil.UUID_SERVER}, leScanCallback);
        }
        delayCloseScanThread = new Thread(delayCloseScanRunnable);
        delayCloseScanThread.start();
    }

    /**
     * 关闭30秒关闭扫描线程
     */
    public void closeDeleyCloseScanThread(){
        if (delayCloseScanThread != null) {
            delayCloseScanThread.interrupt();
            delayCloseScanThread = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * 开始绑定
     */
    public void startBindDevice() {
        LogUtil.i("\u5f00\u59cb\u7ed1\u5b9a");
        if(bluetoothType == BLUETOOTH_BLE_TYPE){//ble蓝牙不需要进行配对
            if (mBluetoothAdapter != null) {
                LogUtil.i("BLE\u84dd\u7259\u5f00\u59cb\u641c\u7d22");
                //已经搜索到了对应的设备
                if(mBluetoothCSUtil.mBluetoothGatt != null && mBluetoothDevice != null && mBluetoothDevice.getAddress().toUpperCase().equals(getTargetMac().toUpperCase())){
                    sendConnectedOkMessage();
                    if(ApplicationInfoUtil.isRunning(mContext,"com.britenor.bluetoothplayer")) {
                        EventBus.getDefault().post(new BluetoothConnectedSuccessEvent());
                    }
                }else{
                    mBluetoothCSUtil.closeBluetoothGatt();
                    closeDeleyCloseScanThread();
                    startDeleyCloseScanThread();
                }
            }
        }else{
            // Classic order: an existing connection gets the ok notice; else a bonded match is
            // connected through the broadcast; else discovery starts. With the adapter off,
            // nothing happens.
            isSearchOk = false;
            if(mBluetoothCSUtil.isExistTargetBluetoothMAC(getTargetMac())){
                sendConnectedOkMessage();
                if(ApplicationInfoUtil.isRunning(mContext,"com.britenor.bluetoothplayer")) {
                    EventBus.getDefault().post(new BluetoothConnectedSuccessEvent());
                }
            }else {
                BluetoothDevice bd = checkIsExisPaired();
                if(bd != null){
                    mBluetoothDevice = bd;
                    LogUtil.i("\u8be5\u8bbe\u5907\u5df2\u914d\u5bf9\uff0c\u5f00\u59cb\u8fde\u63a5");
                    showToast("\u8be5\u8bbe\u5907\u5df2\u914d\u5bf9,\u5f00\u59cb\u8fde\u63a5");
                    mContext.sendBroadcast(new Intent(BluetoothUtil.BLUETOOTH_PAIRING_OK_ACTION));
                }else if(mBluetoothAdapter.isEnabled()){
                    LogUtil.i("\u5f00\u59cb\u641c\u7d22");
                    mBluetoothAdapter.startDiscovery();
                }
            }
        }
    }

    private void showToast(String msg) {
        if(mContext != null && ApplicationInfoUtil.isRunning(mContext,"com.britenor.bluetoothplayer")) {
            EventBus.getDefault().post(new InfoEvent(msg));
        }
    }

    /**
     * 检查是否存在指定的已配对的设备
     *
     * @return 如果存在返回对应的设备，否则返回null
     */
    public BluetoothDevice checkIsExisPaired() {
        // Returns null when the adapter is missing or off, and also when no bonded device has the
        // target address (case-insensitive).
        if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
            return null;
        Set<BluetoothDevice> mSet = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice bd : mSet
                ) {
            if (bd.getAddress().toUpperCase().equals(getTargetMac().toUpperCase())) {
                return bd;
            }
        }
        return null;
    }

    /**
     * 注销接收器
     */
    public void unRegister() {
        try {
            // unregisterReceiver throws if the receiver is not registered, for example on a second
            // call or with an unmatched type. The exception is printed and swallowed.
            mContext.unregisterReceiver(mBluetoothInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止蓝牙客户端
     */
    public void stopCS() {
        if (mBluetoothCSUtil != null)
            mBluetoothCSUtil.closeBluetoothMainClientSocket();
    }

    /**
     * 尝试连接指定蓝牙设备
     */
    private void connectSpecialBt() {
        if (mBluetoothDevice != null) {
            try {
                // Passes the device's class and the device to ClsUtil.createBond; any exception is
                // printed and ignored.
                ClsUtil.createBond(mBluetoothDevice.getClass(), mBluetoothDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 客户端发送消息
     *
     * @param msg 消息内容
     */
    public void clientSendMsg(String msg) {
        if (mBluetoothCSUtil != null) {
            // Classic writes are addressed by the target MAC. BLE writes use SEND_MSG_TYPE_NORMAL
            // and are dropped below API 18.
            switch (bluetoothType){
                case BLUETOOTH_NORMAL_TYPE:
                    mBluetoothCSUtil.writeMessage(msg, getTargetMac());
                    break;
                case BLUETOOTH_BLE_TYPE:
                    if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR2){
                        mBluetoothCSUtil.writeMessage(msg,BluetoothCSUtil.SEND_MSG_TYPE_NORMAL);
                    }
                    break;
            }

        }
    }

    /**
     * 发送连接成功消息
     */
    public void sendConnectedOkMessage() {
        // Builds an Info with type "notice" and the INSTRUCTIONS_CONNECTED_OK message, then sends
        // its toString form over the current link.
        Info info = new Info();
        info.put("type", "notice");
        info.put("message", BluetoothCSUtil.INSTRUCTIONS_CONNECTED_OK);
        clientSendMsg(info.toString());
    }

    public int getBluetoothType() {
        return bluetoothType;
    }

    /**
     * The registered intent filter is not rebuilt, so switching types after construction leaves
     * the old actions in place.
     */
    public void setBluetoothType(int bluetoothType) {
        this.bluetoothType = bluetoothType;
    }

    public String getTargetMac() {
        return targetMac;
    }

    /**
     * Set this before openBluetooth or startBindDevice; an empty value disables scanning.
     */
    public void setTargetMac(String targetMac) {
        this.targetMac = targetMac;
    }
}
