/*
 * Sets up the process-wide state and libraries when the app starts, and holds app-wide flags as
 * static fields that other screens read and write. onCreate records the main thread, restores the
 * saved user name and last device from SharedPreferences, and configures crash reporting, the
 * shared HTTP client, debugging, fragment navigation, toasts, Wi-Fi, Bluetooth LE, the local
 * database and push messaging. It also registers a foreground/background listener that keeps
 * isBackground current. A static activityList is used to look up, remove or finish activities.
 */
package com.britenor.bluetoothplayer.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.britenor.bluetoothplayer.bean.BindEquipmentBean;
import com.britenor.bluetoothplayer.client.utils.BluetoothUtil;
import com.britenor.bluetoothplayer.client.utils.DatabaseUtil;
import com.britenor.bluetoothplayer.client.utils.WifiUtil;
import com.britenor.bluetoothplayer.util.AppFrontBackHelper;
import com.britenor.bluetoothplayer.util.LogUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.common.MyLoggerInterceptor;
import com.britenor.bluetoothplayer.widgets.MyToastStyle;
import com.facebook.stetho.Stetho;
import com.hjq.toast.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

import okhttp3.OkHttpClient;

/**
 * Every field here is static, so the values live for the whole process and are shared by all
 * screens without going through the Application instance.
 */
public class MyApplication extends Application {
    public static int mainThreadId;
    public static Context context;
    public static Thread mainThread;
    public static Handler handler;

    /**
     * Created when the class loads, so getActivity's null check only matters if another class
     * replaces the list with null.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();

    public static Activity currentActivity;
    public static boolean isPlaying; //蓝牙播放或暂停变化
    /**
     * Starts false like every other static boolean here until code elsewhere sets it.
     */
    public static boolean needChnageCurrentUi;

    public static boolean needChnageNickName;  //个人信息(是否更改了昵称)
    public static boolean needChnageHead;      //个人信息(是否更改了头像)

    public static int currentVolume;                   //当前音量
    public static int maxVolume;                        //设备最大音量
    public static int battery_level;

    public static boolean needReloadData;       //是否需要重新加载数据
    public static boolean wifi_isOpen;          //标记wifi是否关闭
    public static boolean wifi_isConnected;

    public static boolean isPhoneBluetoothOpen;  //手机蓝牙是否开启


    public static boolean connectedNeedchangeUi_bluetoothState;  //记录已连接后蓝牙状态的变化(防止接受的变量重复,重新恢复到默认的false)
    public static boolean connectedNeedchangeUi_wifiState;
    public static boolean connectedNeedchangeUi_playpause;
    public static boolean connectedNeedchangeUi_volume;
    public static boolean connectedNeedchangeUi_batteryState;


    /**
     * 是连接后设备界面控制
     */
    public static boolean connected;  //蓝牙是否连接成功
    public static boolean connecting;   //蓝牙正在连接
    public static String currentEquipmentName;  //当前连接的设备名
    public static String currentEquipmentMac;   //当前连接的设备mac
    public static boolean isPaying;             //播放或暂停
    public static String currentPlayMusicName = ""; //设备当前播放的音乐名称


    /**
     * 管理的设备列表
     */
    public static List<BindEquipmentBean.DataBean> bindEquipmentList = new ArrayList<>();

    /**
     * 注册界面
     */
    public static long codeTime = 1000 * 60;              //验证码允许发送验证码的时间
    /**
     * Static default; nothing in this class changes it.
     */
    public static String type = "sevenDays"; //测试类型


    /**
     * 登录页面
     */
    public static String loginUserName;      //用户名

    /**
     * Only declared here; onCreate does not load it.
     */
    public static String validdate;             //登录日期
    public static boolean isBackground;        //应用在前台还是后台


    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the extra dex files are installed before anything else in
        // this method executes.
        MultiDex.install(this);

        super.onCreate();
        // The application context is stored so static helpers can use it without holding an
        // Activity.
        context = getApplicationContext();
        mainThread = Thread.currentThread();
        mainThreadId = android.os.Process.myTid();
        // Created on the thread running onCreate, so posts through this handler run on the main
        // thread.
        handler = new Handler();

        // The empty-string default means loginUserName is "" rather than null when no user has
        // been saved yet.
        loginUserName = SharedPreferencesUtil.getValue(MyApplication.this, "loginUserName", "");


        //初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);


        //okhttp初始化,并设置cookieJar实现自动管理
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        // Both timeouts are 10000 ms, so a connect or a read that stalls for 10 seconds fails. The
        // cookie jar keeps cookies in persistent storage, so sessions survive restarts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new MyLoggerInterceptor("MyTAG"))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build();
        // Registers this client as the one OkHttpUtils uses for its requests.
        OkHttpUtils.initClient(okHttpClient);


        // 提供 Android Debug Bridge 可视化调试系统
        Stetho.initializeWithDefaults(this);

        //fragmentation
        Fragmentation.builder().
                // 显示悬浮球
                        stackViewMode(2)
                // 实际场景建议.debug(BuildConfig.DEBUG)
                .debug(false)
                .handleException(new ExceptionHandler() {
                    // The handler body is empty, so exceptions passed to it are not acted on.
                    @Override
                    public void onException(Exception e) {
                    }
                }).
                install();

        //吐司框架
        ToastUtils.init(this, new MyToastStyle());

        //初始化wifi工具类
        WifiUtil.getInstance(context);

        //蓝牙工具类初始化
        BluetoothUtil.getInstance(context, BluetoothUtil.BLUETOOTH_BLE_TYPE);

        //本地数据库初始化
        DatabaseUtil.getInstance(context, "player.db", null, 1);

        //得到当前连接设备的MAC地址
        currentEquipmentMac = SharedPreferencesUtil.getValue(this, "currentEquipmentMac", "");
        // isPlaying defaults to false when nothing has been saved.
        isPlaying = SharedPreferencesUtil.getValue(this, "isPlaying", false);
        currentEquipmentName = SharedPreferencesUtil.getValue(this, "currentEquipmentName", "");
        // When no device name has been saved, a fixed placeholder label is shown in its place.
        if (currentEquipmentName.equals("")) {
            currentEquipmentName = "暂无设备";
        }

        //极光推送,debug调试模式
        JPushInterface.setDebugMode(false);
        //极光推送,初始
        JPushInterface.init(this);

        //监听应用切换前后台
        AppFrontBackHelper helper = new AppFrontBackHelper();
        // The two callbacks only flip the static isBackground flag and log it. Other code sees the
        // app's state by reading that flag.
        helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                //应用切到前台处理
                isBackground = false;
                LogUtil.logE("isBackground=" + isBackground);
                LogUtil.logE("应用切到前台处理");

            }

            @Override
            public void onBack() {
                //应用切到后台处理
                isBackground = true;
                LogUtil.logE("isBackground=" + isBackground);
                LogUtil.logE("应用切到后台处理");

            }
        });


    }

    /**
     * 返回Activity列表
     */
    public List<Activity> getActivities() {
        // Returns the shared static list itself, so changes made by the caller affect every user
        // of activityList.
        return activityList;
    }

    /**
     * 根据类名获取Activity对象
     */
    public static Activity getActivity(Class<?> clazz) {
        // Guards against the list having been set to null and returns null in that case.
        if (null == activityList) {
            return null;
        }
        for (Activity activity : activityList) {
            // Matches the exact runtime class, so a subclass of clazz does not match. The first
            // match in list order is returned.
            if (activity.getClass().equals(clazz)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 移除某个Activity
     */
    public void removeActivity(Activity a) {
        activityList.remove(a);
    }

    /**
     * 移除所有Activity
     */
    public void removeAllActivity() {
        // After a removal, i-- keeps the index on the element that moved into the freed slot. For
        // example, with [A, B], i=0 removes A, i goes to -1 and then back to 0, and B is examined
        // next. Null entries are skipped and stay in the list.
        for (int i = 0; i < activityList.size(); i++) {
            Activity activity = activityList.get(i);
            if (null == activity) {
                continue;
            }
            activityList.remove(activity);
            i--;
        }
    }

    /**
     * 结束所有activity
     */
    public void finishAllActivity() {

        // The first pass finishes every non-null activity. The second pass calls finish again on
        // any activity that is not yet finishing.
        for (Activity activity : activityList) {
            if (null != activity) {
                activity.finish();
            }
        }
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }


    /**
     * 结束所有activity以退出程序
     */
    public void exit() {
        // Finishes each activity but leaves it in activityList.
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

}
