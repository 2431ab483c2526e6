/*
 * Runs a small TCP link on port 4096 in one of two roles fixed by the constructor: as server it
 * accepts any number of sockets, and as client it opens one socket to the static IP and retries on
 * failure. Each connected socket is wrapped in a WifiSocketThreadModel and kept in a shared
 * CopyOnWriteArrayList. That list lets the accept thread, the connect thread, the exception check
 * thread and callers of writeMessage all use it without locking. Text arriving on any socket is
 * posted through sendHandlerMessage to mHandler, which reacts on its own thread according to
 * csType. A start method must run before writeMessage, and the matching close method stops the
 * loops through the volatile mainWhile flag.
 */
package com.britenor.bluetoothplayer.client.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.britenor.bluetoothplayer.client.model.WifiSocketThreadModel;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * wifi C/S模式工具类
 */
public class WifiCSUtil {

    /**
     * A start method creates this list anew each time, so writeMessage and closeWifiSocketThreads
     * only log or skip while it is still null; the copy-on-write list lets the check loop iterate
     * a snapshot while other threads add entries.
     */
    private List<WifiSocketThreadModel> wifiSocketThreadModelList;      //存储有效客户端socket thread 的list
    private Context mContext;
    public static final int PORT=4096;
    public static final String CONNECTED_OK_ACTION="connected_ok_action";
    public static final String RECEIVE_TARGET_WLAN_INFO_ACTION="receive_target_wlan_info_action";       //接收到对方wlan信息

    public static final String INSTRUCTIONS_CONNECTED_ERROR="connected_error";          //不能重复连接
    public static final String INSTRUCTIONS_CONNECTED_OK="connected_ok";                //连接ok
    public static final String INSTRUCTIONS_EXIT="exit";                //退出
    public static final String INSTRUCTIONS_NO_SERVER_ERROR="no_server_error";      //没有服务端
    public static final String INSTRUCTIONS_NO_CLIENT_ERROR="no_client_error";      //客户端不存在

    /**
     * Static, so every instance shares it: the client constructor overwrites it, the connect
     * runnable reads it, and WifiUtil also assigns it directly.
     */
    public static String IP="";

    Thread wifiClientConnectThread;     //wifi客户端连接服务器线程
    ServerSocket wifiMainServerSocket;  //wifi作为服务端接收客户端连接的主socket
    Thread wifiMainServerAcceptThread;  //wifi作为服务端接收客户端连接的主socket accept线程
    Thread wifiExceptionCheckThread;//wifi异常检测线程

    public static final int WLAN_CLIENT_TYPE=1;
    public static final int WLAN_SERVER_TYPE=2;
    public static final int WLAN_RECEIVE_MSG=3;            //接收一条wlan消息


    /**
     * Loop flag for the accept and exception check threads; it is volatile so that a false written
     * by a close method on the caller's thread is seen by those loops on their next pass.
     */
    private volatile boolean mainWhile;

    /**
     * Set only by the constructors and read by mHandler to choose how an instruction is handled.
     */
    public int csType=0;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread that has one; handleMessage then runs on that thread,
     * which is where the Toasts and broadcasts are issued.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WLAN_RECEIVE_MSG:
                    String instructions=(String)msg.obj;
                    LogUtil.i("接收指令"+instructions);
                    ToastUtils.show("接收指令"+instructions,Toast.LENGTH_SHORT,mContext);
                    switch (csType){
                        case WLAN_CLIENT_TYPE:      //客户端收到消息
                            // A client acts on this instruction only; the connect runnable posts
                            // it locally once its socket is up, and any other text is just logged
                            // and shown.
                            if(instructions.equals(INSTRUCTIONS_CONNECTED_OK))
                            {
                                mContext.sendBroadcast(new Intent(CONNECTED_OK_ACTION));        //发送连接成功广播
                                ToastUtils.show("连接成功",Toast.LENGTH_SHORT,mContext);        //做一处测试
                            }

                            break;

                        case WLAN_SERVER_TYPE:      //服务端收到消息

                            // split takes a regex, so the bar is escaped; for example "a|b|c"
                            // gives three parts and is broadcast whole under the extra "data",
                            // while "a|b" or "a|b|" (trailing empty parts are dropped) gives two
                            // and is ignored.
                            String[] instructionsArray=instructions.split("\\|");
                            if(instructionsArray.length==3)     //wlan信息
                            {
                                Intent intent=new Intent(RECEIVE_TARGET_WLAN_INFO_ACTION);
                                intent.putExtra("data",instructions);
                                mContext.sendBroadcast(intent);
                            }
                            break;

                    }
                break;
            }
        }
    };  //消息句柄

    /**
     * Callable from any thread; the instruction string travels in msg.obj and is handled later on
     * mHandler's thread, not during this call.
     */
    public void sendHandlerMessage(String msg){
        Message message=new Message();
        message.obj=msg;
        message.what=WLAN_RECEIVE_MSG;
        mHandler.sendMessage(message);
    }

    /**
     * Only the accept thread increments this, giving each accepted socket a distinct name such as
     * 客户端1, then 客户端2; a server restart on the same instance does not reset it.
     */
    private int countSocketThread=0;        //socket线程计数

    /**
     * Counts consecutive failures across the chain of retry threads; only a successful connection
     * zeroes it, not startWifiMainClientSocket, so a manual restart continues from the previous
     * count.
     */
    private int reconnect=0;            //重连记录，超过20次停止重连
    private Runnable wifiClientConnectRunnable=new Runnable() {         //联系服务端守护线程
        @Override
        public void run() {
            Socket tempWifiSocket;
            try{
                LogUtil.i("开始连接服务端");
                // Blocks until the TCP connection is made or fails; any IOException, including a
                // refused connection when no server is listening yet, goes to the retry branch.
                tempWifiSocket=new Socket(IP,PORT);
                LogUtil.i("连接服务端成功");
                WifiSocketThreadModel wifiSocketThreadModel=new WifiSocketThreadModel("服务器端", tempWifiSocket, new WifiSocketThreadModel.InputStreamOk() {
                    @Override
                    public void inputStreamText(String sendUserName,String msg) {
                        LogUtil.i("已接收:"+sendUserName+"发送数据:"+msg);
                        sendHandlerMessage(msg);
                    }
                });
                wifiSocketThreadModel.startWifiSocketThread();      //开始服务端，只允许一个服务端
                wifiSocketThreadModelList.add(wifiSocketThreadModel);
                // The check thread starts only once a connection exists, so in client mode a dead
                // server socket can be pruned from the list only after a successful connect.
                startWifiExceptionCheckThread();
                sendHandlerMessage(INSTRUCTIONS_CONNECTED_OK);
                reconnect=0;
            }catch (IOException e){
                e.printStackTrace();
                LogUtil.i("连接服务端失败");
                LogUtil.i("开始准备重新连接");
                // Each failure raises the count before the test, so against a server that never
                // answers there are 20 attempts in total: failures 1 to 19 schedule a retry and
                // the 20th stops.
                reconnect++;
                if(reconnect<20){
                    try {
                        Thread.sleep(1000);         //服务端可能尚未监听，间隔1秒再重连
                    } catch (InterruptedException ie) {
                        return;                     //已关闭客户端，停止重连
                    }
                    // The retry runs on a fresh thread with a fresh, empty list;
                    // closeWifiMainClientSocket interrupts only the thread stored in
                    // wifiClientConnectThread, which is the current one until this call replaces
                    // it.
                    startWifiMainClientSocket();
                }else{
                    LogUtil.i("重新连接次数超过20,停止重连");
                }
            }
        }
    };




    /**
     * 服务端连接接入任务
     */
    private Runnable wifiMainServerAcceptRunnable=new Runnable() {      //服务端连接接入线程
        @Override
        public void run() {
            Socket tempSocket;
            LogUtil.i("服务端开始接收客户端");
            // accept blocks, so the flag is rechecked only after a connection or an error;
            // closeWifiMainServerSocket clears the flag and then closes the socket, which makes
            // the pending accept throw and lets the loop end.
            while (mainWhile){
                try {
                    tempSocket=wifiMainServerSocket.accept();
                    countSocketThread++;
                    WifiSocketThreadModel wifiSocketThreadModel=new WifiSocketThreadModel("客户端"+countSocketThread, tempSocket, new WifiSocketThreadModel.InputStreamOk() {
                        @Override
                        public void inputStreamText(String sendUserName,String msg) {
                            sendHandlerMessage(msg);
                            LogUtil.i("接收信息，发送者："+sendUserName+",接收者："+msg);
                        }
                    });
                    wifiSocketThreadModel.startWifiSocketThread();  //开启指定socket线程
                    wifiSocketThreadModelList.add(wifiSocketThreadModel);   //加入list列表
                    LogUtil.i("已成功接入一个客户端");
                } catch (IOException e) {
                    // An error does not end the loop by itself; if mainWhile is still true, the
                    // next pass calls accept again.
                    e.printStackTrace();
                    LogUtil.i("服务端接收客户端出错");
                }

            }
            LogUtil.i("服务端停止接收客户端");
        }
    };



    private Runnable wifiExceptionCheckRunnable=new Runnable() {            //异常检测线程
        @Override
        public void run() {
            LogUtil.i("开启定时异常检测线程");
            // Reused on every pass: dead entries are collected here rather than removed during the
            // iteration, then removed in one call, after which this list is cleared.
            List<WifiSocketThreadModel> tempList=new ArrayList<>();     //无论是客户端还是服务端
            while (mainWhile){
                if(wifiSocketThreadModelList!=null)
                {
                    // Iterates a snapshot of the copy-on-write list, so sockets added meanwhile
                    // are checked on the next pass.
                    for(WifiSocketThreadModel wifiSocketThreadModel:wifiSocketThreadModelList){
                        if(wifiSocketThreadModel.isException())
                        {
                            wifiSocketThreadModel.closeSocketThread();
                            tempList.add(wifiSocketThreadModel);
                            LogUtil.i(wifiSocketThreadModel.getThreadName()+"异常，准备清除");
                        }
                    }
                    if(tempList.size()>0)
                    {
                        wifiSocketThreadModelList.removeAll(tempList);
                        tempList.clear();
                        LogUtil.i("已清除所有异常端口");
                    }
                }
                // Nothing here blocks or sleeps, so the loop polls continuously until mainWhile is
                // false; interrupting this thread does not end it, only the flag does.
                Thread.yield();
            }
        }
    };

    /**
     * 发送wlan消息
     * @param message
     */
    public void writeMessage(String message){
        if(wifiSocketThreadModelList!=null){
            if(wifiSocketThreadModelList.size()==0)     //没有进行连接
            {
                LogUtil.i("没有正在连接的端口");
            }else{
                // Sends the same text to every connected socket: in server mode to all clients, in
                // client mode to the one server.
                for(WifiSocketThreadModel wifiSocketThreadModel:wifiSocketThreadModelList)
                {
                    wifiSocketThreadModel.writeMessage(message);
                }
            }
        }else{
            LogUtil.i("端口列表为开启，请先初始化");
        }
    }

    /**
     * 终止wifi客户端连接线程
     */
    public void closeWifiMainClientSocket(){
        // Clearing the flag first stops the exception check loop before its sockets are closed;
        // the interrupt below aborts a pending one-second retry sleep, which makes the connect
        // runnable return.
        mainWhile=false;
        closeWifiExceptionCheckThread();
        closeWifiSocketThreads();
        if(wifiClientConnectThread!=null) {
            wifiClientConnectThread.interrupt();
            wifiClientConnectThread=null;
        }
    }

    /**
     * 初始化wifi客户端连接服务端线程
     */
    public void startWifiMainClientSocket(){
        mainWhile=true;
        wifiSocketThreadModelList=new CopyOnWriteArrayList<>();
        wifiClientConnectThread=new Thread(wifiClientConnectRunnable);
        wifiClientConnectThread.start();
    }

    /**
     * 关闭wifi主服务类
     */
    public void closeWifiMainServerSocket(){
        // Each step checks for null, so this can also run on a client-mode instance, as
        // WifiUtil.stopCS does.
        closeWifiMainServerAcceptThread();
        closeWifiExceptionCheckThread();
        closeWifiSocketThreads();
        if(wifiMainServerSocket!=null){
            try {
                mainWhile=false;
                wifiMainServerSocket.close();       //直接导致accept抛出异常
            } catch (IOException e) {
                e.printStackTrace();
            }
            wifiMainServerSocket=null;
        }
        LogUtil.i("已关闭服务端");
    }

    /**
     * 开始wifi主服务类
     */
    public void startWifiMainServerSocket(){
        try {
            mainWhile=true;
            // If the port is already bound, for example by an earlier server not yet closed, this
            // throws; neither thread is then started and the list keeps its previous value.
            wifiMainServerSocket=new ServerSocket(PORT);
            wifiSocketThreadModelList=new CopyOnWriteArrayList<>();
            LogUtil.i("服务端初始化成功");
            startWifiMainServerAcceptThread();
            startWifiExceptionCheckThread();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.i("服务端初始化失败");
        }
    }

    /**
     * 开始服务端连接线程
     */
    private void startWifiMainServerAcceptThread(){
        wifiMainServerAcceptThread=new Thread(wifiMainServerAcceptRunnable);
        wifiMainServerAcceptThread.start();
    }

    /**
     * 结束服务端连接线程
     */
    private void closeWifiMainServerAcceptThread(){
        if(wifiMainServerAcceptThread!=null){
            wifiMainServerAcceptThread.interrupt();
            wifiMainServerAcceptThread=null;
        }
    }

    /**
     * 开始异常检测线程
     */
    private void startWifiExceptionCheckThread(){
        wifiExceptionCheckThread=new Thread(wifiExceptionCheckRunnable);
        wifiExceptionCheckThread.start();
    }

    /**
     * 关闭异常检测线程
     */
    private void closeWifiExceptionCheckThread(){
        if(wifiExceptionCheckThread!=null){
            wifiExceptionCheckThread.interrupt();
            wifiExceptionCheckThread=null;
        }
    }

    /**
     * 关闭所有已连接的socket线程
     */
    private void closeWifiSocketThreads(){
        if(wifiSocketThreadModelList!=null){
            for(WifiSocketThreadModel wifiSocketThreadModel:wifiSocketThreadModelList){
                wifiSocketThreadModel.closeSocketThread();
            }
            // The list is emptied but kept, so a later writeMessage logs that nothing is connected
            // instead of skipping on null.
            wifiSocketThreadModelList.clear();
        }
    }

    /**
     * 构造方法
     * @param context
     */
    public WifiCSUtil(Context context){
        this.mContext=context;
        // The one-argument form makes a server-role instance, whose matching start call is
        // startWifiMainServerSocket.
        csType=WLAN_SERVER_TYPE;
    }

    /**
     * ip地址
     * @param context
     * @param IP 服务器地址
     */
    public WifiCSUtil(Context context,String IP){
        this.mContext=context;
        // Writes the shared static IP, so it changes the target for every instance, not only this
        // one.
        WifiCSUtil.IP=IP;
        csType=WLAN_CLIENT_TYPE;
    }

}
