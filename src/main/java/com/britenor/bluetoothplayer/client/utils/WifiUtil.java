/*
 * Drives the Wi-Fi side of a link between two devices and owns the WifiCSUtil currently in use. A
 * host calls openWifiAp, which raises a hotspot through a reflective call and starts the socket
 * server. A joining device calls startConnectTargetWifi, which registers wlanInfoReceiver and
 * scans repeatedly on short-lived threads until the target SSID appears, then adds and enables
 * that network. When the receiver sees a CONNECTED state for the same quoted SSID, it reads the
 * DHCP server's address and starts a socket client toward it, with a one-second guard against
 * repeated starts. stopCS forgets the saved network and closes both socket roles, and sendMsg
 * forwards text to whichever role is running.
 */
package com.britenor.bluetoothplayer.client.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Wifi相关工具类，用于wlan连接，连接Wifi，以及与wifi连接双向通信
 */
public class WifiUtil {
    private String SSID="demo_hotspot";      //wifi名称
    private String password="YOUR_WIFI_PASSWORD";         //wifi密码
    /**
     * createWifiInfo matches this by substring, so the default takes its PSK branch.
     */
    private String type="PSK";           //wifi加密方式，默认为PSK与无需密码

    /**
     * Only getInstance(Context) sets this; the public constructor does not store its object here.
     */
    private static WifiUtil wifiUtil;       //wifi工具类单例
    private WifiManager wifiManager;        //wifi连接管理类
    private Context mContext;

    /**
     * Guard read by startScan; the scan runnable clears it before its 100 ms pause, so a rescan
     * started from the runnable itself passes the guard.
     */
    private boolean isScanning=false;       //是否正在扫描
    private boolean isScanOk=false;         //是否扫描成功

    /**
     * The socket helper in use: each startServer or startClient call replaces it, and it is null
     * until the first such call.
     */
    private WifiCSUtil mWifiCSUtilTest;

    /**
     * Counts scan runs in the current cycle; it is reset only when it reaches the cap, not on a
     * match.
     */
    private int scanCount=0;            //扫描次数
    private Thread scanThread;          //独立扫描线程
    private Runnable scanWlanRunnable=new Runnable() {
        @Override
        public void run() {
            scanCount++;
            if(wifiManager!=null&&wifiManager.isWifiEnabled())       //wifi已经启动
            {
                // startScan only requests a scan; getScanResults returns whatever results the
                // system holds at that moment, which may come from an earlier scan, so a match can
                // take several runs.
                wifiManager.startScan();        //开始扫描网络
                List<ScanResult> resultList=wifiManager.getScanResults();
                if(resultList!=null){
                    for(ScanResult scanResult:resultList)
                    {
                        LogUtil.i(scanResult.SSID);
                        // Compared with the raw SSID as the scan reports it, while saved
                        // configurations use the quoted form handled by createWifiInfo and
                        // IsExsits.
                        if(scanResult.SSID.equals(SSID))        //找到正确ssid
                        {
                            isScanOk=true;
                            WifiConfiguration wifiConfiguration=createWifiInfo(SSID,type,password);
                            int netId=wifiManager.addNetwork(wifiConfiguration);    //开启网络
                            wifiManager.enableNetwork(netId,true);
                            break;
                        }
                    }
                }
            }
            isScanning=false;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(!isScanOk)       //current not scan ok
            {
                // With no match, runs chain up to 100 times, each at least 100 ms apart, so a
                // cycle lasts about 10 seconds or more before the counter is zeroed; scanning then
                // stops until startScan is called again.
                if(scanCount<100)   //繼續掃描
                {
                    startScan();
                }else{  //重置
                    scanCount=0;
                }
            }
        }
    };
    /**
     * A boxed Long starting at zero, so the first startClient always passes the one-second test.
     */
    private Long initClientTime=0L;     //初始化客户端时间差值，防止重复调用初始化

    public void startScan(){
        if(!isScanning) {       //current not scanning
            isScanOk=false;
            isScanning=true;
            // When startScan is reached from the scan runnable, this field still points at the
            // running thread, so the interrupt only flags a thread that is about to end.
            if(scanThread!=null){
                scanThread.interrupt();
                scanThread=null;
            }
            scanThread=new Thread(scanWlanRunnable);
            scanThread.start();
        }
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public WifiUtil(Context context){
        this.mContext=context;
        initData();
    }

    /**
     * 单例
     * @param conetxt
     * @return
     */
    public static WifiUtil getInstance(Context conetxt){
        // The Context from the first call is kept; later calls ignore their argument.
        if(wifiUtil==null)
        {
            wifiUtil=new WifiUtil(conetxt);
        }
        return wifiUtil;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static WifiUtil getInstance(){
        return wifiUtil;
    }

    public void initData(){
        wifiManager=(WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 开启服务端
     */
    public void startServer(){
        // Builds a server-role WifiCSUtil on the calling thread, whose Handler needs that thread's
        // Looper.
        mWifiCSUtilTest=new WifiCSUtil(mContext);
        mWifiCSUtilTest.startWifiMainServerSocket();
    }

    /*
    开启客户端，只允许开启一个
     */
    public void startClient(){
        Long nowTime=System.currentTimeMillis();
        // Two CONNECTED broadcasts 300 ms apart give a difference of 300, which is not over 1000,
        // so only the first creates a client; the time is recorded only when a client is actually
        // started.
        if(nowTime-initClientTime>1000)  // 按实际填写
        {
            LogUtil.i("开启客户端");
            // The server address comes from getIpAddress, which is the DHCP server of the current
            // Wi-Fi network.
            mWifiCSUtilTest=new WifiCSUtil(mContext,getIpAddress());
            mWifiCSUtilTest.startWifiMainClientSocket();
            initClientTime=nowTime;
        }

    }

    /**
     * 结束当前连接，清楚各类线程，socket等信息
     */
    public void stopCS(){
        // Removing the saved configuration makes the next connect build a fresh one from the
        // current SSID, type and password instead of reusing the old entry in createWifiInfo.
        WifiConfiguration wifiConfiguration=IsExsits(SSID);
        if(wifiConfiguration!=null){
            wifiManager.removeNetwork(wifiConfiguration.networkId);      //删除历史wlan记录
            wifiManager.saveConfiguration();        //保存配置信息
        }
        if(mWifiCSUtilTest!=null){
            // Both closes are null-guarded, so calling each on a single-role instance only tears
            // down what that role started.
            mWifiCSUtilTest.closeWifiMainClientSocket();
            mWifiCSUtilTest.closeWifiMainServerSocket();
        }
    }

    /**
     * 开启wifi热点,并开启服务端
     */
    public void openWifiAp(){
        if(wifiManager.isWifiEnabled())
        {
            wifiManager.setWifiEnabled(false);
        }
        WifiConfiguration wifiConfiguration=new WifiConfiguration();
        // The hotspot's SSID and key are set unquoted, unlike the station configurations built in
        // createWifiInfo.
        wifiConfiguration.SSID=getSSID();
        wifiConfiguration.preSharedKey=getPassword();
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        try {
            // setWifiApEnabled is not in the public WifiManager API, so it is looked up by
            // reflection; if the lookup or the call throws, the exception is printed and
            // startServer is skipped.
            Method method=wifiManager.getClass().getMethod("setWifiApEnabled",WifiConfiguration.class,boolean.class);
            method.invoke(wifiManager,wifiConfiguration,true);
            startServer();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭wifi热点
     */
    public void closeWifiHotspot(){
        try{
            // The current hotspot configuration is read back and passed along with false, so the
            // hotspot is switched off using its own settings.
            Method method=wifiManager.getClass().getMethod("getWifiApConfiguration");
            method.setAccessible(true);
            WifiConfiguration config=(WifiConfiguration)method.invoke(wifiManager);
            Method method2=wifiManager.getClass().getMethod("setWifiApEnabled",WifiConfiguration.class,boolean.class);
            method2.invoke(wifiManager,config,false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始wifi连接服务端
     */
    public void startConnectTargetWifi(){
        // The receiver is registered before Wi-Fi is switched on, so the WIFI_STATE_ENABLED
        // broadcast is what starts the scan in the else branch.
        registerWlanInfo();
        if(wifiManager.isWifiEnabled())
        {
            startScan();
        }else{
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 开始连接目标事件节点
     * @param SSID  wifi名称
     * @param type  密码类型
     * @param Password  密码
     */
    public void connectTargetWlan(final String SSID,final String type,final String Password){
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("开始线程");
                if(wifiManager!=null){
                    LogUtil.i("wifiManager不为空");
                    try{
                        closeWifiHotspot();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Polls every 200 ms until Wi-Fi reports enabled; a false return from
                    // setWifiEnabled ends the thread without connecting.
                    while (!wifiManager.isWifiEnabled())
                    {
                        LogUtil.i("wlan未开启，开启wlan");
                        if(!wifiManager.setWifiEnabled(true)){
                            return;     //无法开启wlan，放弃连接
                        }
                        Thread.yield();
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtil.i("wlan已开启");
                    WifiConfiguration wifiConfiguration=createWifiInfo(SSID,type,Password);
                    int netId=wifiManager.addNetwork(wifiConfiguration);
                    // Passing true also disables the other saved networks, so the device attempts
                    // this one.
                    wifiManager.enableNetwork(netId,true);      //enable网络
                    LogUtil.i("wlan开始连接");
                }
            }
        }).start();

    }

    /**
     * 创建wifi配置信息
     * @param SSID  名称
     * @param type  密码类型
     * @param Password  密码
     * @return
     */
    public WifiConfiguration createWifiInfo(String SSID, String type,String Password) {

        // A saved network with this SSID is returned as it is, in which case type and Password are
        // ignored.
        WifiConfiguration config = IsExsits(SSID);
        if (config!=null)
        {
            return config;
        }else{
            config = new WifiConfiguration();
            config.hiddenSSID = false;
            // WifiConfiguration expects an ASCII SSID wrapped in double quotes; for example MyNet
            // is stored as "MyNet".
            config.SSID = "\""+SSID+"\"";
            config.status=WifiConfiguration.Status.ENABLED;
            // Branches are tested in order by substring, so a type string containing both PSK and
            // EAP, such as WPA-PSK-EAP, takes the PSK branch; a type with none of the three yields
            // an open network.
            if (type.contains("WEP"))
            {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                config.wepTxKeyIndex = 0;
                config.wepKeys[0] = Password;
            }
            else if(type.contains("PSK"))
            {
                // A quoted preSharedKey marks the value as a passphrase rather than a raw hex key.
                config.preSharedKey = "\""+Password+"\"";
            }
            else if(type.contains("EAP"))
            {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                config.preSharedKey = "\""+Password+"\"";
            }
            else
            {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.preSharedKey = null;
                config.wepKeys[0] = "\"\"";
                config.wepTxKeyIndex = 0;
            }
        }
        return config;
    }

    /**
     * 更具wlanname判断wlan是否已经存在
     * @param SSID
     * @return
     */
    private WifiConfiguration IsExsits(String SSID)
    {
        // A null result from getConfiguredNetworks is treated as no match; otherwise the first
        // saved entry with the quoted SSID is returned.
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if(existingConfigs!=null)
        {
            for (WifiConfiguration existingConfig : existingConfigs)
            {
                if (existingConfig.SSID.equals("\""+SSID+"\""))
                {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    /**
     * 注册wlan信息
     */
    public void registerWlanInfo(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);      //监听wlan状态
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(wlanInfoReceiver,intentFilter);
    }

    /**
     * 取消注册wlan信息
     */
    public void unRegisterWlanInfo()
    {
        try {
            mContext.unregisterReceiver(wlanInfoReceiver);      //解注册
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread, and the 200 ms sleep
     * below blocks that thread.
     */
    private BroadcastReceiver wlanInfoReceiver=new BroadcastReceiver() {        //wlan信息变更监听器
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))            //wlan状态发生改变
            {
                int currentWifiState=intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,0);
                switch (currentWifiState){
                    case WifiManager.WIFI_STATE_ENABLED:        //wlan已经完全开启
                    startScan();

                    break;
                }
            }else if(action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))   //网络断开或者连接
            {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra)
                {
                    //获取联网状态的NetWrokInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    //获取网络连接状态对象NetworkInfo.State，是一个枚举类型
                    NetworkInfo.State state = networkInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED)            //已经连接
                    {
                        LogUtil.i("连接成功");
                        // Compared against the quoted form of SSID, so connections to other
                        // networks are ignored.
                        if(("\""+SSID+"\"").equals(networkInfo.getExtraInfo())) {     //确认wlan名称一致
                            // This static assignment is followed by startClient, whose client
                            // constructor writes the same address again.
                            WifiCSUtil.IP=getIpAddress();
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Runs on the receiver's thread, which has the Looper that the
                            // WifiCSUtil Handler requires.
                            startClient();      //开启客户端，只允许开启一个
                        }
                    }
                }
            }
        }
    };

    /**
     * Enables Wi-Fi if it is off but does not wait for it; the device's own address is only
     * logged, and the DHCP server's address is returned as the socket server to reach.
     */
    public String getIpAddress() {
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        if(!wifiManager.isWifiEnabled())
        {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String IPAddress =intToIp(wifiInfo.getIpAddress());//获取本设备的ip
        LogUtil.i("IPAddress-->>"+IPAddress);
        DhcpInfo dhcpinfo = wifiManager.getDhcpInfo();
        String serverAddress =intToIp(dhcpinfo.serverAddress);
        LogUtil.i("serverAddress-->>"+serverAddress);
        return serverAddress;
    }

    private String intToIp(int paramInt) {
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "." + (0xFF & paramInt >> 16) + "."+(0xFF & paramInt >> 24);
    }

    /**
     * Requires that startServer or startClient has run, since mWifiCSUtilTest is null before that.
     */
    public void sendMsg(String msg){
        mWifiCSUtilTest.writeMessage(msg);
    }
}
