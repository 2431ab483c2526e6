/*
 * Connects this app as a client to a player device, over either an RFCOMM socket or a BLE GATT
 * link, and turns what the device reports into EventBus events. Data from either path ends up as
 * text passed to sendHandlerMessage. Its Handler parses that text as an Info object and posts one
 * event for each recognized "type". Socket connections are kept in bluetoothSocketThreadModelList,
 * looked up by device MAC and pruned by refreshBluetoothSocketMode when they fail.
 * setTargetBluetoothDevice must be called before either start method. GATT writes go through
 * writeMessage(String, int), whose stored prevMsgString lets the write callback send WLAN SSID and
 * password follow-ups.
 */
package com.britenor.bluetoothplayer.client.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.client.model.BluetoothSocketThreadModel;
import com.britenor.bluetoothplayer.client.model.Info;
import com.britenor.bluetoothplayer.event.BluetoothBatteryEvent;
import com.britenor.bluetoothplayer.event.BluetoothConnectedExceptionEvent;
import com.britenor.bluetoothplayer.event.BluetoothConnectedSuccessEvent;
import com.britenor.bluetoothplayer.event.BluetoothCurrentMusicEvent;
import com.britenor.bluetoothplayer.event.BluetoothDisconnectedEvent;
import com.britenor.bluetoothplayer.event.BluetoothMusicEvent;
import com.britenor.bluetoothplayer.event.BluetoothValidInfoEvent;
import com.britenor.bluetoothplayer.event.BluetoothVersionInfoEvent;
import com.britenor.bluetoothplayer.event.BluetoothVolumeEvent;
import com.britenor.bluetoothplayer.event.BluetoothWifiEvent;
import com.britenor.bluetoothplayer.event.BuletoothServerConnectedFailEvent;
import com.britenor.bluetoothplayer.event.InfoEvent;
import com.britenor.bluetoothplayer.ui.activity.EquipmentInfoActivity;
import com.britenor.bluetoothplayer.util.ApplicationInfoUtil;
import com.britenor.bluetoothplayer.util.DateUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 双端蓝牙连接，客户端部分
 */
public class BluetoothCSUtil {
    /**
     * Used for SharedPreferences, for the GATT connection and for the app-running checks made
     * before events are posted.
     */
    private Context mContext;
    /**
     * Set by setTargetBluetoothDevice; both the socket runnable and startBluetoothMainClientGatt
     * dereference it, so it must be assigned before either starts.
     */
    private BluetoothDevice mBluetoothDevice;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The standard Serial Port Profile UUID; the client opens its RFCOMM socket against this
     * service record.
     */
    public static final UUID BLUETOOTH_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Message value of a "notice" that the Handler treats as a successful connection; both the
     * socket path and the GATT path build such a notice locally once they connect.
     */
    public static final String INSTRUCTIONS_CONNECTED_OK = "connected_ok";
    public static final String INSTRUCTIONS_EXIT = "exit";


    /**
     * One entry per open socket connection; writeMessage(String, String) and
     * isExistTargetBluetoothMAC search it by MAC, and refreshBluetoothSocketMode removes failed
     * entries.
     */
    public List<BluetoothSocketThreadModel> bluetoothSocketThreadModelList;

    private BluetoothConnectCallBack mBluetoothConnectCallBack;

    /**
     * Null whenever no GATT link is open; closeBluetoothGatt resets it, and writeMessage(String,
     * int) does nothing while it is null.
     */
    public BluetoothGatt mBluetoothGatt;

    /**
     * These follow the Bluetooth base UUID pattern with 16-bit short IDs; the GATT code looks up
     * the service by UUID_SERVER and then its UUID_CHARWRITE characteristic.
     */
    public static UUID UUID_SERVER = UUID
            .fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_CHARREAD = UUID
            .fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_CHARWRITE = UUID
            .fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration Descriptor, written to turn notifications
     * on.
     */
    public static UUID UUID_DESCRIPTOR = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * every message from socket threads and GATT callbacks is parsed on that one thread. A message
     * whose type matches no branch is ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast relies on sendHandlerMessage putting a String in obj.
            String msgString = (String) msg.obj;
            LogUtil.i("接收指令"+msgString);
            //解析msgString为Json
            Info m = new Info(msgString);
            //客户端连接成功
            if (m.getString("type").equals("notice") && m.getString("message").equals(INSTRUCTIONS_CONNECTED_OK)){
                LogUtil.i("客户端连接成功");
                //存储最近一次蓝牙连接上的mac地址
                SharedPreferences s = null;
                // The MAC stored comes from BluetoothUtil's current target, not from the socket or
                // GATT device itself; commit writes synchronously on the Handler thread.
                s = mContext.getSharedPreferences("prev_connected_device", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = s.edit();
                e.putString("connected_device", BluetoothUtil.getInstance().getTargetMac());
                e.commit();
                if (mContext!=null) {
                    // The success event goes out only when ApplicationInfoUtil.isRunning reports
                    // the app's package as running; otherwise the MAC is saved but nothing is
                    // announced.
                    if (ApplicationInfoUtil.isRunning(mContext,"com.britenor.bluetoothplayer")){
                        EventBus.getDefault().post(new BluetoothConnectedSuccessEvent());
                    }
                }

            }else if (m.getString("type").equals("batteryinfo")){//电池信息

                // Only the level is forwarded in the battery event.
                int level = m.getInt("level");
                boolean plugged = m.getBoolean("plug");
                LogUtil.i("level="+level);
                EventBus.getDefault().post(new BluetoothBatteryEvent(level));
            }else if (m.getString("type").equals("wifiinfo")){

                int wifi_level = m.getInt("level");
                boolean wifi_isOpen = m.getBoolean("open");
                boolean wifi_isConnected = m.getBoolean("connect");
                LogUtil.i("wifi_isConnected="+wifi_isConnected);
                EventBus.getDefault().post(new BluetoothWifiEvent(wifi_isOpen,wifi_isConnected));
            }else if (m.getString("type").equals("playinfo")){
                //播放音量
                String playStatus = m.getString("status");
                // Status, current volume and maximum volume are posted together, so a listener can
                // show the volume against its range.
                int nowVolume = m.getInt("volume");
                int maxVolume = m.getInt("maxvolume");

                EventBus.getDefault().post(new BluetoothVolumeEvent(playStatus,nowVolume,maxVolume));
                //播放当前播放列表中的歌曲名称
                String currentPlayMusicName = m.getString("musicname");
                // The song name is always stored in MyApplication, but the event below is posted
                // only while EquipmentInfoActivity is the current activity; other screens can read
                // the stored name.
                MyApplication.currentPlayMusicName = currentPlayMusicName;
                //判断当前是否在语音设备界面
                if (MyApplication.currentActivity instanceof EquipmentInfoActivity){
                    EventBus.getDefault().post(new BluetoothCurrentMusicEvent(currentPlayMusicName));
                }
            }else if (m.getString("type").equals("downloadinfo")){
                //下载音乐
                int nowDownloadRank = m.getInt("nowrank");
                int maxDownloadRank = m.getInt("maxrank");
                int nowDownloadPercent = m.getInt("downloadpercent");
                // The scale is fixed at 100, so nowDownloadPercent is passed as a value out of
                // 100.
                int percentScale = 100;
                String downloadStatus = m.getString("status");
                EventBus.getDefault().post(new BluetoothMusicEvent(nowDownloadRank,maxDownloadRank,nowDownloadPercent,percentScale,downloadStatus));
            }else if (m.getString("type").equals("versioninfo")){
                String versionString = m.getString("version");
                EventBus.getDefault().post(new BluetoothVersionInfoEvent(versionString));
            }else if (m.getString("type").equals("validinfo")){
                //有效期
                int validtype = m.getInt("validtype");
                // validtype 0 reports elapsed days and validtype 1 reports an expiry time; any
                // other validtype posts nothing.
                int validday = m.getInt("day");
                long validTime = m.getLong("time");
                if (validtype==0){//试用版
                    // Remaining days are 91 minus the reported day count, clamped at zero: day 10
                    // shows 81 and day 95 shows 0.
                    int showValidDay = 91 - validday;
                    if (showValidDay<0){
                        showValidDay = 0;
                    }
                    EventBus.getDefault().post(new BluetoothValidInfoEvent(showValidDay));
                }else if (validtype==1){
                    // The expiry and the current time are both formatted and parsed with this one
                    // pattern, so the difference is taken at whole-second precision.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Calendar newCal = Calendar.getInstance();
                    newCal.setTimeInMillis(System.currentTimeMillis());
                    String nowDate = format.format(newCal.getTime());
                    // DateUtil.toData must yield text in the pattern above. If it does not, parse
                    // throws ParseException, which is only printed, and no event is posted.
                    String validDate = DateUtil.toData(validTime);
                    try{
                        Date date1 = format.parse(validDate);
                        Date date2 = format.parse(nowDate);
                        // Integer division truncates the millisecond difference to whole days
                        // before one is added: an expiry 36 hours ahead gives 1 + 1 = 2, and one 5
                        // hours ahead gives 0 + 1 = 1.
                        long diff = (date1.getTime() - date2.getTime())/(24 * 60 * 60 * 1000)+1; //得到天数
                        int diffInt = (int) diff;
                        EventBus.getDefault().post(new BluetoothValidInfoEvent(diffInt));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Callable from any thread; it hands the text to mHandler, so parsing and event posting happen
     * on the Handler's thread.
     */
    public void sendHandlerMessage(String messageString){
        Message m = new Message();
        m.obj = messageString;
        mHandler.sendMessage(m);
    }

    /**
     * The adapter is fetched once here and reused by the socket runnable to cancel discovery.
     */
    public BluetoothCSUtil(Context context){
        this.mContext = context;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothSocketThreadModelList = new ArrayList<>();
    }


    public void setTargetBluetoothDevice(BluetoothDevice bluetoothDevice){
        this.mBluetoothDevice = bluetoothDevice;
    }

    /**
     * Holds the thread that runs bluetoothClientConnectRunnable, so closeBluetoothMainClientSocket
     * can interrupt it.
     */
    Thread bluetoothClientConnectThread;
    public void closeBluetoothMainClientSocket(){
        if (bluetoothClientConnectThread!=null) {
            bluetoothClientConnectThread.interrupt();
            // Clearing the reference makes a repeated close skip the thread step.
            bluetoothClientConnectThread = null;
        }
        //关闭已连接的socket线程，其异常回调会把它们移出列表
        for (BluetoothSocketThreadModel socketThreadModel : new ArrayList<>(bluetoothSocketThreadModelList)){
            // The loop walks a copy because closing can trigger the exception callback, which
            // changes the list while the loop is running.
            socketThreadModel.closeSocketThread();
        }
    }

    public void startBluetoothMainClientSocket(){
        // Each call creates and starts a new thread; the socket connect blocks, so it must stay
        // off the caller's thread.
        bluetoothClientConnectThread = new Thread(bluetoothClientConnectRunnable);
        bluetoothClientConnectThread.start();
    }

    private Runnable bluetoothClientConnectRunnable = new Runnable() {
        @Override
        public void run() {
            //连接后，创建进行socket读取的线程
            BluetoothSocket tempBluetoothSocket = null;
            try {
                LogUtil.i("是否正在搜索蓝牙设备"+mBluetoothAdapter.isDiscovering());
                // Discovery is cancelled first because an ongoing scan slows down or disrupts an
                // RFCOMM connection attempt.
                mBluetoothAdapter.cancelDiscovery();
                // An insecure socket does not require an authenticated, encrypted link to the
                // server.
                tempBluetoothSocket = mBluetoothDevice.createInsecureRfcommSocketToServiceRecord(BLUETOOTH_UUID);
                LogUtil.i("开始连接服务端"+tempBluetoothSocket.isConnected()+tempBluetoothSocket.getRemoteDevice().getName());
                // Blocks until the link is up or throws IOException, which leads to the catch
                // branch below.
                tempBluetoothSocket.connect();
                LogUtil.i("连接服务端成功");

                //连接成功后，执行新建通信线程，去解析来自服务器端发来的指令

                BluetoothSocketThreadModel bluetoothSocketThreadModel = new BluetoothSocketThreadModel("服务器端",tempBluetoothSocket);
                // The listener reads getDeviceMAC, which is set just below; both are set before
                // startBluetoothSocketThread, so the first line received already finds a MAC.
                bluetoothSocketThreadModel.setInputStreamOk(new BluetoothSocketThreadModel.InputStreamOk() {
                    @Override
                    public void inputStreamText(String threadName,String data) {
                        LogUtil.i("已接收:"+ threadName + "发送数据:" + data);
                        //需要进行指令分析，根据指令执行动作
                        if (bluetoothSocketThreadModel.getDeviceMAC().toUpperCase().equals(BluetoothUtil.getInstance().getTargetMac().toUpperCase())){
                            // Only data from a socket whose MAC matches BluetoothUtil's current
                            // target, ignoring case, reaches the Handler; data from any other
                            // stored socket is dropped.
                            sendHandlerMessage(data);
                        }

                    }
                });
                bluetoothSocketThreadModel.setDeviceMAC(mBluetoothDevice.getAddress());
                bluetoothSocketThreadModel.setExceptionListener(new BluetoothSocketThreadModel.ExceptionListener() {
                    @Override
                    public void onException() {
                        // A failing socket triggers a sweep of the whole list, not just of this
                        // entry.
                        refreshBluetoothSocketMode();
                    }
                });
                bluetoothSocketThreadModel.startBluetoothSocketThread();
                // Added only after its thread is running, so from here on writeMessage(String,
                // String) can find it by MAC.
                bluetoothSocketThreadModelList.add(bluetoothSocketThreadModel);

                // A local connected_ok notice runs through the same Handler branch as a received
                // one, which saves the MAC and posts the success event.
                Info info = new Info();
                info.put("type", "notice");
                info.put("message",INSTRUCTIONS_CONNECTED_OK);
                sendHandlerMessage(info.toString());

            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.i("连接服务端失败");
                // On failure the app is told only if it is running, and the half-open socket is
                // closed so it is not left held.
                if (mContext!=null) {
                    if (ApplicationInfoUtil.isRunning(mContext,"com.britenor.bluetoothplayer")){
                        EventBus.getDefault().post(new BuletoothServerConnectedFailEvent());
                    }
                }
                if (tempBluetoothSocket != null) {
                    try {
                        tempBluetoothSocket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Socket path, chosen by a String MAC; the overload with an int writeType is the GATT path.
     * The message goes only to the first entry whose MAC equals targetMAC, ignoring case.
     */
    public void writeMessage(String message,String targetMAC){
        if (isExistTargetBluetoothMAC(targetMAC)){
            for (BluetoothSocketThreadModel socketThreadModel : bluetoothSocketThreadModelList){
                if (socketThreadModel.getDeviceMAC().toUpperCase().equals(targetMAC.toUpperCase())){
                    socketThreadModel.writeMessage(message);
                    break;
                }
            }
        }else {
            // With no matching socket nothing is written; the user is asked to reconnect if the
            // app is running.
            LogUtil.i("没有正在连接的端口");
            if (ApplicationInfoUtil.isRunning(mContext,"com.britenor.bluetoothplayer")){
                EventBus.getDefault().post(new InfoEvent("请重连蓝牙"));
            }
        }
    }

    /**
     * 判断存储列表中有没有目标MAC对应的端口
     * @param targetMAC 目标MAC
     * @return 返回布尔值，是否存在
     */
    public boolean isExistTargetBluetoothMAC(String targetMAC){
        // Linear scan with a case-insensitive comparison; an empty list gives false.
        boolean result = false;
        LogUtil.i("目标"+targetMAC+"遍历"+bluetoothSocketThreadModelList.size());
        for (BluetoothSocketThreadModel socketThreadModel : bluetoothSocketThreadModelList){
            LogUtil.i("目标"+targetMAC+"遍历"+socketThreadModel.getDeviceMAC());
            if (socketThreadModel.getDeviceMAC().toUpperCase().equals(targetMAC.toUpperCase())){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 清除异常端口
     */
    public void refreshBluetoothSocketMode(){
        // Failed entries are collected first and removed after the loop, because removing them
        // inside the for-each would throw ConcurrentModificationException.
        List<BluetoothSocketThreadModel> tempList = new ArrayList<>();
        for (BluetoothSocketThreadModel socketThreadModel : bluetoothSocketThreadModelList){
            // Each entry that reports isException is closed and produces its own exception event,
            // so two failed sockets post two events.
            if (socketThreadModel.isException()){
                socketThreadModel.closeSocketThread();
                tempList.add(socketThreadModel);
                LogUtil.i(socketThreadModel.getThreadName()+"异常，准备清除");
                //通知主界面连接异常
                if (mContext!=null) {
                    if (ApplicationInfoUtil.isRunning(mContext,"com.britenor.bluetoothplayer")){
                        EventBus.getDefault().post(new BluetoothConnectedExceptionEvent());
                    }
                }
            }
        }
        // Nothing is removed or logged when no entry failed.
        if (tempList.size()>0) {
            bluetoothSocketThreadModelList.removeAll(tempList);
            tempList.clear();
            LogUtil.i("已清除所有异常端口");
        }
    }

    public void closeBluetoothGatt() {

        // Below API 18 this does nothing, and the field keeps its value.
        if (mBluetoothGatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void startBluetoothMainClientGatt() {
        mBluetoothConnectCallBack = new BluetoothConnectCallBack();
        // autoConnect false asks for a direct connection. Results arrive in
        // mBluetoothConnectCallBack on a binder thread, not on the Handler's thread.
        mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mBluetoothConnectCallBack);
        if (mBluetoothGatt!=null){
            // connect() returning false counts as a failure: the link is closed and a fail event
            // is posted, here without the app-running check used elsewhere.
            if (mBluetoothGatt.connect()){
                LogUtil.i("连接成功");
            }else {
                LogUtil.i("连接失败");
                //回调失败，无法连接上设备
                closeBluetoothGatt();
                EventBus.getDefault().post(new BuletoothServerConnectedFailEvent());
            }
        }
    }

    /**
     * Drives the GATT session: it discovers services on connect, enables notifications, forwards
     * notifications to the Handler and chains the WLAN setup writes.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    class BluetoothConnectCallBack extends BluetoothGattCallback {
        @Override
        // 当连接上设备或者失去连接时会回调该函数
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            //连接上设备，此时关闭回调扫描线程
            BluetoothUtil.getInstance().closeDeleyCloseScanThread();
            // The scan-closing call above runs on every state change, whether the link connected
            // or dropped.
            if (newState == BluetoothProfile.STATE_CONNECTED) {

                LogUtil.i("连接设备成功！");
                // Service discovery continues asynchronously in onServicesDiscovered; the
                // connected notice below is sent without waiting for it.
                gatt.discoverServices();
                LogUtil.i("查找设备服务");
                Info info = new Info();
                info.put("type", "notice");
                info.put("message",INSTRUCTIONS_CONNECTED_OK);
                sendHandlerMessage(info.toString());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing sets mBluetoothGatt to null, so later writeMessage(String, int) calls do
                // nothing until a new connect.
                LogUtil.i("连接断开！");
                //清空
                closeBluetoothGatt();
                if (mContext!=null) {
                    if (ApplicationInfoUtil.isRunning(mContext,"com.britenor.bluetoothplayer")){
                        EventBus.getDefault().post(new BluetoothDisconnectedEvent());
                    }
                }
            }
        }

        @Override
        // 当查找到相关服务时会回调该函数
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On a failed discovery only the status is logged, and notifications are never
            // enabled.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (gatt != null) {
                    List<BluetoothGattService> gattServices = gatt
                            .getServices();

                    LogUtil.i("找到了GATT服务");
                    for (BluetoothGattService gattService : gattServices) {
                        LogUtil.i("GATT服务列表："+gattService.getUuid().toString());
                        if (gattService.getUuid().equals(UUID_SERVER)) {
                            LogUtil.i("已找到目标UUID服务："+gattService.toString());

                            // This registers local delivery to onCharacteristicChanged.
                            // Notifications are enabled on the write characteristic, the same one
                            // that writeMessage writes to.
                            mBluetoothGatt.setCharacteristicNotification(
                                    mBluetoothGatt.getService(UUID_SERVER)
                                            .getCharacteristic(UUID_CHARWRITE), true);
                            //设备只在0x2902描述符写入ENABLE_NOTIFICATION_VALUE后才发送通知
                            BluetoothGattDescriptor descriptor = mBluetoothGatt.getService(UUID_SERVER)
                                    .getCharacteristic(UUID_CHARWRITE).getDescriptor(UUID_DESCRIPTOR);
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            // Completion arrives in onDescriptorWrite, which only logs.
                            mBluetoothGatt.writeDescriptor(descriptor);
                        }
                    }
                }
            }else{
                LogUtil.i("onServicesDiscovered receiver："+status);
            }
        }

        @Override
        // 当读取设备时会回调该函数
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            LogUtil.i("读取设备Charateristic回调成功");
        }

        /**
         * Chains the WLAN setup. After a write whose value is a Wi-Fi control frame, byte 1 equal
         * to CONTROL_WIFI_MODEL triggers an SSID write; otherwise a zero in byte 2 triggers a
         * password write.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogUtil.i("当向设备的写入Charateristic回调成功" +  characteristic.getValue()[1]);

            // prevMsgString still holds the message whose frame was just written, and writeMessage
            // stores it again, so each follow-up is built from that same message. For example,
            // writeMessage(msg, SEND_MSG_TYPE_NORMAL) stores msg, and its callback then calls
            // writeMessage(msg, SEND_MSG_TYPE_WLAN_SSID), including its 200 ms pause on this
            // callback thread.
            if (BluetoothDataUtil.isControlWifiModel(characteristic.getValue())){
                if (characteristic.getValue()[1]==BluetoothDataUtil.CONTROL_WIFI_MODEL){
                    //发送wlan的ssid
                    writeMessage(prevMsgString,SEND_MSG_TYPE_WLAN_SSID);
                }else if (characteristic.getValue()[2]==0){
                    //发送wlan的password
                    writeMessage(prevMsgString,SEND_MSG_TYPE_WLAN_PASSWORD);
                }
            }
        }

        @Override
        // 设备发出通知时会调用到该接口
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            LogUtil.i("接收回传信息");
            // Notification bytes are decoded into an Info and sent through the same Handler as
            // socket text, so both transports share one parser.
            Info info = BluetoothDataUtil.getInfoByBytes(characteristic.getValue());
            LogUtil.i(info.toString());
            sendHandlerMessage(info.toString());
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            LogUtil.i("当向设备Descriptor中读取数据回调成功");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            LogUtil.i("当向设备Descriptor中写数据回调成功");
        }
    }

    /**
     * writeType values for writeMessage(String, int); any other value matches no case, and nothing
     * is written.
     */
    public static final int SEND_MSG_TYPE_NORMAL = 0x00;
    public static final int SEND_MSG_TYPE_WLAN_SSID = 0x01;
    public static final int SEND_MSG_TYPE_WLAN_PASSWORD = 0x02;

    /**
     * The last message passed to writeMessage(String, int); onCharacteristicWrite reads it to
     * build the SSID and password frames.
     */
    public String prevMsgString = "";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeMessage(String message,int writeType) {
        if (mBluetoothGatt != null) {
            // Locking on the GATT object makes concurrent callers write one at a time, each after
            // a 200 ms pause.
            synchronized (mBluetoothGatt) {
                try {

                    // The pause spaces out consecutive writes; an interrupt only cuts it short,
                    // and the write still goes ahead.
                    Thread.sleep(200);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                prevMsgString = message;

                // Checked again because the disconnect callback can clear the field during the
                // sleep.
                if (mBluetoothGatt != null) {
                    BluetoothGattService RxService = mBluetoothGatt
                            .getService(UUID_SERVER);
                    // The service stays null until discovery has found UUID_SERVER, and in that
                    // case nothing is written.
                    if (RxService != null) {
                        BluetoothGattCharacteristic TxChar = RxService
                                .getCharacteristic(UUID_CHARWRITE);
                        // The encoded message is written as it is for the normal type. For the
                        // WLAN types it only serves to check that the message is a Wi-Fi control
                        // command before the SSID or password frame is written.
                        byte[] arrayOfByte = BluetoothDataUtil.getByteByMessage(message);
                        //判断当前command发送类型
                        switch (writeType){
                            case SEND_MSG_TYPE_NORMAL:
                                TxChar.setValue(arrayOfByte);
                                mBluetoothGatt.writeCharacteristic(TxChar);
                                break;
                            case SEND_MSG_TYPE_WLAN_SSID:
                                if (BluetoothDataUtil.isControlWifiModel(arrayOfByte)){
                                    TxChar.setValue(BluetoothDataUtil.getWlanSsidByteByMessage(message));
                                    mBluetoothGatt.writeCharacteristic(TxChar);
                                }
                                break;
                            case SEND_MSG_TYPE_WLAN_PASSWORD:
                                if (BluetoothDataUtil.isControlWifiModel(arrayOfByte)){
                                    TxChar.setValue(BluetoothDataUtil.getWlanPasswordByteByMessage(message));
                                    mBluetoothGatt.writeCharacteristic(TxChar);
                                }
                                break;
                        }
                    }
                }

            }
        }
    }
}
