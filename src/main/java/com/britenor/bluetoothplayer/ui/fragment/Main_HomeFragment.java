/*
 * Drives the home screen of the player app. It loads the user's bound devices, keeps a Bluetooth
 * link to the current device, and shows that device's connection, Wi-Fi, battery, volume and
 * subscription state. Button taps become control messages sent over the link. On view creation it
 * binds views, registers a broadcast receiver and calls getBindData, which fetches the bound list
 * through MainModel, mirrors it into a local database (or falls back to that database), picks the
 * current device and then calls validinfo to start a connection and show the remaining days. Live
 * updates arrive as intents caught by broadcastReceiver and as EventBus events handled by the
 * onMessageEvent overloads. State is shared through static MyApplication fields and the
 * SharedPreferences keys currentEquipmentMac and currentEquipmentName, and some labels double as
 * state: click handling tests the battery text "未知", and validinfo tests the Bluetooth text "已连接".
 */
package com.britenor.bluetoothplayer.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.BindEquipmentBean;
import com.britenor.bluetoothplayer.bean.LocalBindEquipmentBean;
import com.britenor.bluetoothplayer.bean.ValidinfoBean;
import com.britenor.bluetoothplayer.callBack.MainCallBack;
import com.britenor.bluetoothplayer.callBack.ValidinfoCallBack;
import com.britenor.bluetoothplayer.client.model.Info;
import com.britenor.bluetoothplayer.client.utils.BluetoothUtil;
import com.britenor.bluetoothplayer.event.BluetoothStateChangeEvent;
import com.britenor.bluetoothplayer.event.BuletoothFirstBindConnectedEvent;
import com.britenor.bluetoothplayer.event.BuletoothReconnectedEvent;
import com.britenor.bluetoothplayer.event.DefaultEvent;
import com.britenor.bluetoothplayer.event.ReValidInfoEvent;
import com.britenor.bluetoothplayer.model.MainModel;
import com.britenor.bluetoothplayer.ui.activity.BloodsuagarLineActivity;
import com.britenor.bluetoothplayer.ui.activity.BloodsugarAddActivity_New;
import com.britenor.bluetoothplayer.ui.activity.RenewActivity;
import com.britenor.bluetoothplayer.ui.activity.WifiActivity;
import com.britenor.bluetoothplayer.ui.fragment.base.BaseFragment;
import com.britenor.bluetoothplayer.util.Cn2SpellUtil;
import com.britenor.bluetoothplayer.util.LogUtil;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.db.LocalBindEquipmentUtil;
import com.britenor.bluetoothplayer.widgets.MyNoticeDialog;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;

import crazyjone.loadinglibrary.View.LoadingStateWidget;
import crazyjone.loadinglibrary.View.StatuWidgetSetting;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view-bound fields below are valid only between ButterKnife.bind in onCreateView and
 * unbinder.unbind in onDestroyView.
 */
public class Main_HomeFragment extends BaseFragment {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.iv_playOrPause)
    ImageView ivPlayOrPause;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.tv_wifiState)
    TextView tvWifiState;
    @BindView(R.id.ll_wifi)
    LinearLayout llWifi;
    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.tv_bluetoothState)
    TextView tvBluetoothState;
    @BindView(R.id.ll_bluetooth)
    LinearLayout llBluetooth;
    @BindView(R.id.iv_power)
    ImageView ivPower;
    @BindView(R.id.tv_powerState)
    TextView tvPowerState;
    @BindView(R.id.ll_power)
    LinearLayout llPower;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_Time)
    TextView tvTime;
    @BindView(R.id.rb_voice1)
    CheckBox rbVoice1;
    @BindView(R.id.rb_voice2)
    CheckBox rbVoice2;
    @BindView(R.id.rb_voice3)
    CheckBox rbVoice3;
    @BindView(R.id.rb_voice4)
    CheckBox rbVoice4;
    @BindView(R.id.rb_voice5)
    CheckBox rbVoice5;
    @BindView(R.id.rb_voice6)
    CheckBox rbVoice6;
    @BindView(R.id.rb_voice7)
    CheckBox rbVoice7;
    @BindView(R.id.rb_voice8)
    CheckBox rbVoice8;
    @BindView(R.id.rb_voice9)
    CheckBox rbVoice9;
    @BindView(R.id.rb_voice10)
    CheckBox rbVoice10;

    @BindView(R.id.ll_bloodsugar_add)
    LinearLayout llBloodsugarAdd;
    @BindView(R.id.ll_bloodsugar_line)
    LinearLayout llBloodsugarLine;
    @BindView(R.id.btn_renew)
    Button btnRenew;
    @BindView(R.id.tv_localTime)
    TextView tvLocalTime;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_minutes)
    LinearLayout llMinutes;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.iv_sub)
    ImageView ivSub;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    /**
     * Handle returned by ButterKnife.bind; it is released as the very last step of onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Loading-state overlay attached over llContent; validinfo puts it back to its normal state,
     * and its retry listener reloads the bound data.
     */
    LoadingStateWidget state;
    MainModel mainModel;
    /**
     * Current time as formatted text, written on each successful validity response and parsed
     * again so that both compared dates carry whole-second precision.
     */
    private String currentTime = "";
    /**
     * Volume indicator boxes in ascending order, where index i is checked when the volume is above
     * i, so the list must hold exactly the ten boxes added in onCreateView before setVoiceIcon
     * runs.
     */
    private List<CheckBox> voiceList = new ArrayList<>();
    /**
     * Local database helper for bound devices; like mainModel it is created once and kept when the
     * view is recreated.
     */
    LocalBindEquipmentUtil localBindEquipmentUtil;

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back anywhere in
     * the class.
     */
    public static SupportFragment newInstance() {
        Bundle args = new Bundle();
        Main_HomeFragment fragment = new Main_HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home, container, false);
        // Views must be bound before any of the view field accesses below.
        unbinder = ButterKnife.bind(this, view);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        state = new LoadingStateWidget();
        StatuWidgetSetting statuWidgetSetting = new StatuWidgetSetting();
        state.setSetting(statuWidgetSetting);
        // The loading widget wraps llContent, so its states cover the content area rather than the
        // whole screen.
        state.Attach(llContent);
        // The model and database helper outlive onDestroyView, so they are built only when the
        // fragment has none yet.
        if (mainModel == null) {
            mainModel = new MainModel();
        }
        if (localBindEquipmentUtil == null) {
            localBindEquipmentUtil = new LocalBindEquipmentUtil(getActivity());
        }
        // Cleared first because the list is a field and onCreateView runs again on every view
        // recreation; without it the list would grow past ten and index i would point at stale
        // boxes.
        voiceList.clear();
        voiceList.add(rbVoice1);
        voiceList.add(rbVoice2);
        voiceList.add(rbVoice3);
        voiceList.add(rbVoice4);
        voiceList.add(rbVoice5);
        voiceList.add(rbVoice6);
        voiceList.add(rbVoice7);
        voiceList.add(rbVoice8);
        voiceList.add(rbVoice9);
        voiceList.add(rbVoice10);
        // The six custom actions handled by broadcastReceiver; registering here is paired with the
        // unregistration in onDestroyView, so each view lifetime holds one registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RECEIVER_CHANGEUI");
        intentFilter.addAction("ACTION_RECEIVER_CHANGEUI_BATTERY");
        intentFilter.addAction("ACTION_RECEIVER_CHANGEUI_WIFI");
        intentFilter.addAction("ACTION_RECEIVER_CHANGEUI_VOLUME");
        intentFilter.addAction("ACTION_RECEIVER_CHANGEUI_PLAYPAUSE");
        intentFilter.addAction("ACTION_RECEIVER_CHANGEUI_LOCALVAILD");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        // setListeners needs state, so it follows the widget's creation; getBindData comes last
        // because it drives the spinner and title, which must already be bound.
        setListeners();
        getBindData();
        return view;
    }

    /**
     * Loads the bound device list and then starts the connection. The spinner is switched on here
     * and switched off by whichever callback path ends the load.
     */
    private void getBindData() {
        swipeRefreshLayout.setRefreshing(true);
        mainModel.getBind(simpleName, MyApplication.loginUserName, new MainCallBack() {
            @Override
            public void resultGetBindSuccess(final BindEquipmentBean bindEquipmentBean) {
                // Null or empty server list: the locally stored list is shown instead.
                // showLocalData leaves MyApplication.currentEquipmentMac set to the chosen device,
                // if any, and that MAC is the target of the new binding attempt. validinfo is not
                // called on this path.
                if (bindEquipmentBean == null || bindEquipmentBean.getData().size() <= 0) {
                    showLocalData();
                    swipeRefreshLayout.setRefreshing(false);
                    myTitle.setTitle(MyApplication.currentEquipmentName);
                    tvBluetoothState.setText("未连接");
                    BluetoothUtil.getInstance().setTargetMac(MyApplication.currentEquipmentMac);
                    BluetoothUtil.getInstance().startBindDevice();
                } else {
                    // showNetData stores the chosen MAC in SharedPreferences, which validinfo
                    // reads next, so the order of these two calls matters.
                    showNetData(bindEquipmentBean);
                    validinfo();
                }
            }
            @Override
            public void resultGetBindFail(String result) {
                // Both failure branches fall back to the local list and still run validinfo, so a
                // network error differs from other failures only in the toast text.
                ToastUtils.show(result);
                if ("请检查网络".equals(result)) {
                    showLocalData();
                    validinfo();
                } else {
                    showLocalData();
                    validinfo();
                }
            }
        });
    }

    /**
     * Starts a Bluetooth connection when needed and fetches how long the current device's
     * subscription remains valid, writing the result into tvTime. The target MAC comes from
     * SharedPreferences rather than MyApplication, so callers must store it first, as showNetData
     * and showLocalData do.
     */
    private void validinfo() {
        state.normalState();
        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        // The label text is the connection test. Any text other than "已连接" (connected), including
        // "正在连接", sets the label to connecting and asks BluetoothUtil to bind to the stored MAC.
        if (!tvBluetoothState.getText().toString().equals("已连接"))
        { tvBluetoothState.setText("正在连接");
            BluetoothUtil.getInstance().setTargetMac(currentEquipmentMac); BluetoothUtil.getInstance().startBindDevice(); }
        mainModel.validinfo(simpleName, currentEquipmentMac, new ValidinfoCallBack() {
            @Override
            public void resultValidinfoSuccess(final ValidinfoBean validinfoBean) {
                // When the response or its data is null, the spinner is left as it is and the
                // remaining days show as unknown.
                if (validinfoBean == null || validinfoBean.getData() == null) {
                    tvTime.setText("剩余天数: 未知");
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    String time = validinfoBean.getData().getValiddate();
                    if (time == null) {
                        tvTime.setText("剩余天数: 未知");
                    } else {
                        // The server date separates date and time with a "T"; rejoining the two
                        // halves with a space gives the "yyyy-MM-dd HH:mm:ss" form that the
                        // formatter below parses.
                        time = time.split("T")[0] + " " + time.split("T")[1];
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        currentTime = df.format(calendar.getTime());
                        try {
                            Date d1 = df.parse(time);
                            Date d2 = df.parse(currentTime);
                            // A day is 86,400,000 ms; the division truncates toward zero and one
                            // is then added. Expiry 36 hours ahead gives 129,600,000 / 86,400,000
                            // = 1, so days = 2. Expiry 3 days earlier gives 1 + (-3) = -2, shown
                            // as expired. Expiry 30 hours earlier gives 1 + (-1) = 0, shown as due
                            // today.
                            long days = 1 + (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
                            if (days == 0) {
                                tvTime.setText("剩余天数: 今天到期");
                            } else if (days < 0) {
                                tvTime.setText("剩余天数: 已到期");
                            } else {
                                tvTime.setText("剩余天数: " + days + "天");
                            }
                        } catch (ParseException e) {
                            // A parse failure leaves tvTime showing its previous text.
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void resultValidinfoFail(String result) {
                // A failed validity request ends the refresh and shows the remaining days as
                // unknown.
                swipeRefreshLayout.setRefreshing(false);
                tvTime.setText("剩余天数: 未知");
            }
        });
    }

    /**
     * Rebuilds MyApplication.bindEquipmentList from the server response and upserts each named
     * device into the local database. It also picks or confirms the current device, storing it in
     * SharedPreferences and MyApplication, and sorts the shared list by comparator at the end.
     */
    private void showNetData(BindEquipmentBean bindEquipmentBean) {
        // Cleared so the shared list holds only the devices in this response.
        MyApplication.bindEquipmentList.clear();
        String currentEquipmentMac =
                SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        String currentEquipmentName =
                SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentName", "");
        for (int i = 0; i < bindEquipmentBean.getData().size(); i++) {
            // Entries with a null or empty nickname are kept out of the shared list and the
            // database, but they still take part in choosing the current device below.
            if (bindEquipmentBean.getData().get(i).getNickname() != null
                    && !bindEquipmentBean.getData().get(i).getNickname().equals("")) {
                MyApplication.bindEquipmentList.add(bindEquipmentBean.getData().get(i));
                LocalBindEquipmentBean localBindEquipmentBean = new LocalBindEquipmentBean();
                localBindEquipmentBean.setNetId(bindEquipmentBean.getData().get(i).getId());
                localBindEquipmentBean.setAge(bindEquipmentBean.getData().get(i).getAge());
                localBindEquipmentBean.setGender(bindEquipmentBean.getData().get(i).getGender());
                localBindEquipmentBean.setNickname(bindEquipmentBean.getData().get(i).getNickname());
                localBindEquipmentBean.setUsername(bindEquipmentBean.getData().get(i).getUsername());
                localBindEquipmentBean.setMacadd(bindEquipmentBean.getData().get(i).getEqname().getMacadd());
                localBindEquipmentBean.setFirsttime(bindEquipmentBean.getData().get(i).getEqname().getFirsttime());
                localBindEquipmentBean.setEqtype(bindEquipmentBean.getData().get(i).getEqname().getEqtype());
                localBindEquipmentBean.setModel(bindEquipmentBean.getData().get(i).getEqname().getModel());
                localBindEquipmentBean.setHw_ver(bindEquipmentBean.getData().get(i).getEqname().getHw_ver());
                localBindEquipmentBean.setSw_ver(bindEquipmentBean.getData().get(i).getEqname().getSw_ver());
                localBindEquipmentBean.setStatus(bindEquipmentBean.getData().get(i).getEqname().isStatus());
                // Upsert keyed on username and MAC: when exactly one row matches, it is updated in
                // place by reusing its id; zero or several matching rows lead to an insert.
                List<LocalBindEquipmentBean> localBindEquipmentBeanList = localBindEquipmentUtil
                        .queryLocalBindEquipmentByUserNameAndMacadd(
                                bindEquipmentBean.getData().get(i).getUsername(),
                                bindEquipmentBean.getData().get(i).getEqname().getMacadd());
                if (localBindEquipmentBeanList != null && localBindEquipmentBeanList.size() == 1) {
                    localBindEquipmentBean.setId(localBindEquipmentBeanList.get(0).getId());
                    localBindEquipmentUtil.updateLocalBindEquipment(localBindEquipmentBean);
                } else { localBindEquipmentUtil.insertLocalBindEquipment(localBindEquipmentBean); }
            }
            // No stored device yet, so the first entry becomes current. After that the local
            // variable is no longer empty, so later entries take the else branch and are compared
            // against this MAC.
            if ("".equals(currentEquipmentMac)) {
                currentEquipmentMac = bindEquipmentBean.getData().get(i).getEqname().getMacadd();
                SharedPreferencesUtil
                        .putValue(getActivity(), "currentEquipmentMac", currentEquipmentMac);
                SharedPreferencesUtil
                        .putValue(getActivity(), "currentEquipmentName", bindEquipmentBean.getData()
                                .get(i).getNickname() == null ? "" : bindEquipmentBean.getData().get(i)
                                .getNickname());
                myTitle.setTitle(bindEquipmentBean.getData().get(i).getNickname());
                MyApplication.currentEquipmentMac = currentEquipmentMac;
                MyApplication.currentEquipmentName = bindEquipmentBean.getData().get(i).getNickname();
            } else {
                // With a single bound device, that device always becomes current and replaces any
                // stored MAC, for example one left from a device that is no longer bound.
                if (bindEquipmentBean.getData().size() == 1) {
                    currentEquipmentMac = bindEquipmentBean.getData().get(i).getEqname()
                            .getMacadd();
                    SharedPreferencesUtil
                            .putValue(getActivity(), "currentEquipmentMac", currentEquipmentMac);
                    SharedPreferencesUtil
                            .putValue(getActivity(), "currentEquipmentName", bindEquipmentBean.getData
                                    ().get(i).getNickname() == null ? "" : bindEquipmentBean
                                    .getData().get(i).getNickname());
                    myTitle.setTitle(bindEquipmentBean.getData().get(i).getNickname());
                    MyApplication.currentEquipmentMac = currentEquipmentMac;
                    MyApplication.currentEquipmentName = bindEquipmentBean.getData().get(i).getNickname();
                } else {
                    // With several devices, the stored MAC is kept and only its name is refreshed
                    // from the matching entry; if no entry matches, the stored name stays.
                    if (currentEquipmentMac
                            .equals(bindEquipmentBean.getData().get(i).getEqname().getMacadd())) {
                        currentEquipmentName = bindEquipmentBean.getData().get(i).getNickname();
                        myTitle.setTitle(currentEquipmentName);
                        SharedPreferencesUtil
                                .putValue(getActivity(), "currentEquipmentName", currentEquipmentName);
                        MyApplication.currentEquipmentName = currentEquipmentName;
                    }
                }
            }
        }
        // The title comes from the shared name, so it reflects whichever branch above last set it.
        myTitle.setTitle(MyApplication.currentEquipmentName);
        // Sorting happens after the loop, so the index i used while choosing the current device
        // follows server order, not display order.
        Collections.sort(MyApplication.bindEquipmentList, comparator);
    }

    /**
     * Offline counterpart of showNetData. It rebuilds MyApplication.bindEquipmentList from the
     * local rows stored for the logged-in user, converts each row into the DataBean shape the
     * server returns, and applies the same three-way rule for choosing the current device.
     */
    private void showLocalData() {
        List<LocalBindEquipmentBean> localBindEquipmentBeanList = localBindEquipmentUtil.queryLocalBindEquipmentByUserName(MyApplication.loginUserName);
        // With no local rows the shared list is left as it was, and only the name and title are
        // set to "暂无设备" (no device).
        if (localBindEquipmentBeanList == null || localBindEquipmentBeanList.size() <= 0) {
            MyApplication.currentEquipmentName = "暂无设备";
            myTitle.setTitle("暂无设备");
        } else {
            MyApplication.bindEquipmentList.clear();
            for (int i = 0; i < localBindEquipmentBeanList.size(); i++) {
                BindEquipmentBean.DataBean bindEquipmentBeanTemp = new BindEquipmentBean.DataBean();
                bindEquipmentBeanTemp.setNickname(localBindEquipmentBeanList.get(i).getNickname());
                bindEquipmentBeanTemp.setAge(localBindEquipmentBeanList.get(i).getAge());
                bindEquipmentBeanTemp.setGender(localBindEquipmentBeanList.get(i).getGender());
                // The server id is restored into the DataBean id; the local row id stays in the
                // database.
                bindEquipmentBeanTemp.setId(localBindEquipmentBeanList.get(i).getNetId());
                BindEquipmentBean.DataBean.EqnameBean eqnameBean = new BindEquipmentBean.DataBean.EqnameBean();
                eqnameBean.setEqtype(localBindEquipmentBeanList.get(i).getEqtype());
                eqnameBean.setFirsttime(localBindEquipmentBeanList.get(i).getFirsttime());
                eqnameBean.setHw_ver(localBindEquipmentBeanList.get(i).getHw_ver());
                eqnameBean.setSw_ver(localBindEquipmentBeanList.get(i).getSw_ver());
                eqnameBean.setMacadd(localBindEquipmentBeanList.get(i).getMacadd());
                eqnameBean.setStatus(localBindEquipmentBeanList.get(i).getStatus());
                eqnameBean.setModel(localBindEquipmentBeanList.get(i).getModel());
                bindEquipmentBeanTemp.setEqname(eqnameBean);
                bindEquipmentBeanTemp.setUsername(localBindEquipmentBeanList.get(i).getUsername());
                MyApplication.bindEquipmentList.add(bindEquipmentBeanTemp);
                // Preferences are read again on each pass, so a MAC written when the first row was
                // chosen sends later rows into the else branch.
                String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
                String currentEquipmentName = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentName", "");
                if ("".equals(currentEquipmentMac)) {
                    currentEquipmentMac = localBindEquipmentBeanList.get(i).getMacadd();
                    SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentMac",
                            currentEquipmentMac);
                    SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentName",
                            localBindEquipmentBeanList.get(i).getNickname() == null ? "" :
                                    localBindEquipmentBeanList.get(i).getNickname());
                    myTitle.setTitle(localBindEquipmentBeanList.get(i).getNickname());
                    MyApplication.currentEquipmentMac = currentEquipmentMac;
                    MyApplication.currentEquipmentName = localBindEquipmentBeanList.get(i).getNickname();
                } else {
                    if (localBindEquipmentBeanList.size() == 1) {
                        currentEquipmentMac = localBindEquipmentBeanList.get(i).getMacadd();
                        SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentMac",
                                currentEquipmentMac);
                        SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentName",
                                localBindEquipmentBeanList.get(i).getNickname() == null ? "" :
                                        localBindEquipmentBeanList.get(i).getNickname());
                        myTitle.setTitle(localBindEquipmentBeanList.get(i).getNickname());
                        MyApplication.currentEquipmentMac = currentEquipmentMac;
                        MyApplication.currentEquipmentName = localBindEquipmentBeanList.get(i).getNickname();
                    } else {
                        // Unlike showNetData, the name shown for a matching row comes from
                        // SharedPreferences rather than from the row itself.
                        if (currentEquipmentMac.equals(localBindEquipmentBeanList.get(i).getMacadd())) {
                            myTitle.setTitle(currentEquipmentName);
                            MyApplication.currentEquipmentName = currentEquipmentName;
                        }
                    }
                }
            }
        }
        Collections.sort(MyApplication.bindEquipmentList, comparator);
    }

    /**
     * Applies UI changes requested through MyApplication flags. The Bluetooth-state and
     * current-device flags are cleared after use, so each request takes effect once. The battery
     * and Wi-Fi flags are only read, so their values are reapplied on every call while they stay
     * set.
     */
    private void changeStateUi() {
        // A lost link also resets the Wi-Fi and battery display, since both are reported over that
        // link.
        if (MyApplication.connectedNeedchangeUi_bluetoothState) {
            if (MyApplication.connected) {
                tvBluetoothState.setText("已连接");
                ivBluetooth.setImageResource(R.drawable.main_bluetooth_connected);
            } else {
                if (MyApplication.connecting) {
                    tvBluetoothState.setText("正在连接");
                } else {
                    tvBluetoothState.setText("未连接");
                }
                ivBluetooth.setImageResource(R.drawable.main_bluetooth_normal);
                tvWifiState.setText("未连接");
                ivWifi.setImageResource(R.drawable.main_wifi_normal);
                tvPowerState.setText("未知");
                ivPower.setImageResource(R.drawable.main_powernoinfo);
            }
            MyApplication.connectedNeedchangeUi_bluetoothState = false;
        }
        // Current device changed: the Bluetooth and Wi-Fi labels follow the flags, while battery
        // and remaining days reset to unknown until the new device reports them.
        if (MyApplication.needChnageCurrentUi) {
            if (MyApplication.connected) {
                tvBluetoothState.setText("已连接");
                ivBluetooth.setImageResource(R.drawable.main_bluetooth_connected);
            } else {
                if (MyApplication.connecting) {
                    tvBluetoothState.setText("正在连接");
                    ivBluetooth.setImageResource(R.drawable.main_bluetooth_normal);
                } else {
                    tvBluetoothState.setText("未连接");
                    ivBluetooth.setImageResource(R.drawable.main_bluetooth_normal);
                }
            }
            if (MyApplication.wifi_isConnected) {
                tvWifiState.setText("已连接");
                ivWifi.setImageResource(R.drawable.main_wifi_connected);
            } else {
                tvWifiState.setText("未连接");
                ivWifi.setImageResource(R.drawable.main_wifi_normal);
            }
            tvPowerState.setText("未知");
            ivPower.setImageResource(R.drawable.main_powernoinfo);
            tvTime.setText("剩余天数: 未知");
            String currentmac = SharedPreferencesUtil.getValue(getActivity(),
                    "currentEquipmentMac", "");
            // Reconnects to the stored MAC when no attempt is running and a current device exists.
            // connecting is set first so that a second call does not start another attempt.
            if (!MyApplication.connected && !MyApplication.connecting
                    && !MyApplication.currentEquipmentMac.equals("")) {
                tvBluetoothState.setText("正在连接");
                MyApplication.connecting = true;
                BluetoothUtil.getInstance().setTargetMac(currentmac);
                BluetoothUtil.getInstance().startBindDevice();
            }
            MyApplication.needChnageCurrentUi = false;
        }
        // An empty current MAC overrides the labels set above with the no-device state.
        if (MyApplication.currentEquipmentMac.equals("")) {
            myTitle.setTitle("暂无设备");
            tvBluetoothState.setText("未连接");
            tvWifiState.setText("未连接");
            tvPowerState.setText("未知");
            ivBluetooth.setImageResource(R.drawable.main_bluetooth_normal);
            ivWifi.setImageResource(R.drawable.main_wifi_normal);
        } else {
            myTitle.setTitle(MyApplication.currentEquipmentName);
        }
        if (MyApplication.connectedNeedchangeUi_batteryState) {
            // For example, battery_level 80 shows "80%".
            tvPowerState.setText(MyApplication.battery_level + "%");
        }
        if (MyApplication.connectedNeedchangeUi_wifiState) {
            if (MyApplication.wifi_isConnected) {
                tvWifiState.setText("已连接");
                ivWifi.setImageResource(R.drawable.main_wifi_connected);
            } else {
                tvWifiState.setText("未连接");
                ivWifi.setImageResource(R.drawable.main_wifi_normal);
            }
        }
    }

    /**
     * Pull-to-refresh and the loading widget's retry both run the full reload in getBindData.
     */
    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBindData();
            }
        });
        state.setRetryListener(new LoadingStateWidget.RetryListener() {
            @Override
            public void onRetry() {
                getBindData();
            }
        });
    }

    /**
     * Dispatches taps by view id. Control actions build an Info message with a type and an action,
     * then send its string form over the Bluetooth link through BluetoothUtil.clientSendMsg.
     */
    @OnClick({R.id.btn_renew, R.id.iv_add, R.id.iv_playOrPause, R.id.tv_bluetoothState,
            R.id.ll_bloodsugar_add, R.id.iv_sub, R.id.ll_wifi, R.id.ll_bloodsugar_line})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_renew:
                // Renewal needs at least one bound device.
                if (!checkHasEquipment()) {
                    ToastUtils.show("请先绑定设备"); return; }
                Intent intent = new Intent(getActivity(), RenewActivity.class); startActivity(intent);
                break;
            case R.id.iv_add:
                // The battery label reads "未知" (unknown) until a battery broadcast arrives, so it
                // serves as the test for a live link. While an attempt is running the tap is
                // refused; otherwise a reconnect is requested through BuletoothReconnectedEvent.
                if ("未知".equals(tvPowerState.getText().toString()) && MyApplication.connecting)
                {  ToastUtils.show("正在连接设备，稍后再试"); return; }
                if ("未知".equals(tvPowerState.getText().toString()) && !MyApplication.connecting) {
                    tvBluetoothState.setText("正在连接");
                    ToastUtils.show("正在连接设备，稍后再试");
                    EventBus.getDefault().post(new BuletoothReconnectedEvent()); return; }
                // Volume steps are sent only while MyApplication.isPlaying is set.
                if (MyApplication.isPlaying) { if (BluetoothUtil.getInstance() != null) {
                        Info info = new Info(); info.put("type", "control");
                        info.put("action", "instructions_volum_up");
                        BluetoothUtil.getInstance().clientSendMsg(info.toString());
                    }
                } else { ToastUtils.show("请在播放状态下控制音量"); }
                break;
            case R.id.iv_playOrPause:
                if ("未知".equals(tvPowerState.getText().toString()) && MyApplication.connecting) {
                    ToastUtils.show("正在连接设备，稍后再试");
                    return;
                }
                if ("未知".equals(tvPowerState.getText().toString()) && !MyApplication.connecting) {
                    tvBluetoothState.setText("正在连接");
                    ToastUtils.show("正在连接设备，稍后再试");
                    EventBus.getDefault().post(new BuletoothReconnectedEvent());
                    return;
                }
                // Play and pause toggle on MyApplication.isPlaying, and the icon changes only when
                // a later PLAYPAUSE broadcast arrives. The play message carries a value of 0.
                if (MyApplication.isPlaying) {
                    if (BluetoothUtil.getInstance() != null) {
                        Info info = new Info();
                        info.put("type", "control");
                        info.put("action", "instructions_pause");
                        BluetoothUtil.getInstance()
                                .clientSendMsg(info.toString());
                    }
                } else {
                    if (BluetoothUtil.getInstance() != null) {
                        Info info = new Info();
                        info.put("type", "control");
                        info.put("action", "instructions_play");
                        info.put("value", 0);
                        BluetoothUtil.getInstance()
                                .clientSendMsg(info.toString());
                    } else {
                        ToastUtils.show("请先连接设备");
                    }
                }
                break;
            case R.id.iv_sub:
                if ("未知".equals(tvPowerState.getText().toString()) && MyApplication.connecting) {
                    ToastUtils.show("正在连接设备，稍后再试");
                    return;
                }
                if ("未知".equals(tvPowerState.getText().toString()) && !MyApplication.connecting) {
                    tvBluetoothState.setText("正在连接");
                    ToastUtils.show("正在连接设备，稍后再试");
                    EventBus.getDefault().post(new BuletoothReconnectedEvent());
                    return;
                }
                if (MyApplication.isPlaying) {
                    if (BluetoothUtil.getInstance() != null) {
                        Info info = new Info();
                        info.put("type", "control");
                        info.put("action", "instructions_volum_down");
                        BluetoothUtil.getInstance()
                                .clientSendMsg(info.toString());
                    } else {
                        ToastUtils.show("请先连接设备");
                    }
                } else {
                    ToastUtils.show("请在播放状态下控制音量");
                }
                break;
            case R.id.tv_bluetoothState:
                if (!checkHasEquipment()) {
                    ToastUtils.show("请先绑定设备");
                    return;
                }
                if (getDefaultAdapter(getActivity()).isEnabled()) {
                    // "Already connected" needs both the flag and a known battery level. A set
                    // flag with an unknown battery falls through to a new attempt.
                    if (MyApplication.connected && !tvPowerState.getText().toString().equals("未知")) {
                        ToastUtils.show("蓝牙已连接");
                        return;
                    }
                    if (MyApplication.connecting) {
                        ToastUtils.show("蓝牙正在连接");
                        return;
                    }
                    String mac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac",
                            "");
                    if (!"".equals(mac)) {
                        // The flag is set before binding starts, so repeated taps hit the
                        // connecting check above.
                        MyApplication.connecting = true;
                        LogUtil.logD("需要连接 " + mac);
                        tvBluetoothState.setText("正在连接");
                        BluetoothUtil.getInstance().setTargetMac(mac);
                        BluetoothUtil.getInstance().startBindDevice();
                    }
                } else {
                    ToastUtils.show("请先打开蓝牙");
                }
                break;
            case R.id.ll_wifi:
                if (!checkHasEquipment()) {
                    ToastUtils.show("请先绑定设备");
                    return;
                }
                try {
                    // Three checks run before the Wi-Fi picker opens: the phone itself must be on
                    // Wi-Fi, the device link must be live by the battery-label test, and
                    // BluetoothUtil must report an existing connection.
                    if (NetWorkUtil.isWifi(getActivity())) {
                        if ("未知".equals(tvPowerState.getText().toString()) && MyApplication.connecting) {
                            ToastUtils.show("正在连接设备，稍后再试");
                            return;
                        }
                        if ("未知".equals(tvPowerState.getText().toString()) && !MyApplication.connecting) {
                            ToastUtils.show("请先连接设备");
                            return;
                        }
                        if (BluetoothUtil.getInstance().isExiseConnected()) {
                            // Request code 1 is matched in onActivityResult, which forwards the
                            // chosen network to the device.
                            startActivityForResult(new Intent(getActivity(), WifiActivity.class), 1);
                        } else {
                            ToastUtils.show("请先设置当前设备");
                        }
                    } else {
                        ToastUtils.show("请先将手机连接Wi-Fi");
                    }
                } catch (Exception e) {
                    // Any exception from the checks above is reported to the user as a need to
                    // connect Bluetooth first.
                    e.printStackTrace();
                    ToastUtils.show("请连接蓝牙后再操作");
                }
                break;
            // The blood-sugar screens open without any device or connection checks.
            case R.id.ll_bloodsugar_add:
                Intent intent2 = new Intent(getActivity(), BloodsugarAddActivity_New.class);
                startActivity(intent2);
                break;
            case R.id.ll_bloodsugar_line:
                Intent intent1 = new Intent(getActivity(), BloodsuagarLineActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 是否有设备
     *
     * @return true or false;
     */
    private boolean checkHasEquipment() {

        // Only showNetData and showLocalData fill the list, so this is false until one of them has
        // run with at least one device.
        return MyApplication.bindEquipmentList.size() > 0;

    }

    /**
     * Receives the custom UI-change broadcasts registered in onCreateView and updates the views
     * directly from intent extras and MyApplication flags.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_RECEIVER_CHANGEUI".equals(action)) {
                if (MyApplication.connected) {
                    tvBluetoothState.setText("已连接");
                    ivBluetooth.setImageResource(R.drawable.main_bluetooth_connected);
                } else {
                    if (MyApplication.connecting) {
                        tvBluetoothState.setText("正在连接");
                    } else {
                        tvBluetoothState.setText("未连接");
                    }
                    // On disconnect, every value reported over the link is reset: Wi-Fi, the play
                    // icon, battery and local remaining days.
                    tvWifiState.setText("未连接");
                    ivBluetooth.setImageResource(R.drawable.main_bluetooth_normal);
                    ivWifi.setImageResource(R.drawable.main_wifi_normal);
                    ivPlayOrPause.setImageResource(R.drawable.main_play);
                    ivPower.setImageResource(R.drawable.main_powernoinfo);
                    tvPowerState.setText("未知");
                    tvLocalTime.setText("本地剩余天数: 未知");
                }
            } else if ("ACTION_RECEIVER_CHANGEUI_BATTERY".equals(action)) {
                // A missing extra reads as 0, which shows "0%" with the no-info icon.
                tvPowerState.setText(intent.getIntExtra("battery", 0) + "%");
                if (intent.getIntExtra("battery", 0) == 0) {
                    ivPower.setImageResource(R.drawable.main_powernoinfo);
                } else {
                    ivPower.setImageResource(R.drawable.main_powerinfo);
                }
                // A battery report is taken as proof that the link is up, so it also marks the
                // device connected and ends the connecting phase. The click checks above depend on
                // these flags and on the battery text set here.
                tvBluetoothState.setText("已连接");
                ivBluetooth.setImageResource(R.drawable.main_bluetooth_connected);
                MyApplication.connecting = false;
                MyApplication.connected = true;
            } else if ("ACTION_RECEIVER_CHANGEUI_WIFI".equals(action)) {
                if (intent.getBooleanExtra("isConnected", false)) {
                    tvWifiState.setText("已连接");
                    ivWifi.setImageResource(R.drawable.main_wifi_connected);
                } else {
                    tvWifiState.setText("未连接");
                    ivWifi.setImageResource(R.drawable.main_wifi_normal);
                }
            } else if ("ACTION_RECEIVER_CHANGEUI_VOLUME".equals(action) || "ACTION_RECEIVER_CHANGEUI_PLAYPAUSE".equals(action)) {
                // Volume and play-state changes share one refresh: the icon follows
                // MyApplication.isPlaying and the boxes follow MyApplication.currentVolume.
                if (MyApplication.isPlaying) {
                    ivPlayOrPause.setImageResource(R.drawable.main_pause);
                } else {
                    ivPlayOrPause.setImageResource(R.drawable.main_play);
                }
                setVoiceIcon();
            } else if ("ACTION_RECEIVER_CHANGEUI_LOCALVAILD".equals(action)) {
                // A missing extra reads as 0 and so shows as due today.
                int days = intent.getIntExtra("localValid", 0);
                if (days == 0) {
                    tvLocalTime.setText("本地剩余天数: 今天到期");
                } else if (days < 0) {
                    tvLocalTime.setText("本地剩余天数: 已到期");
                } else {
                    tvLocalTime.setText("本地剩余天数: " + days + "天");
                }
            } else {
                // Any other action opens the Wi-Fi picker with request code 1.
                startActivityForResult(new Intent(getActivity(), WifiActivity.class), 1);
            }
        }
    };

    /**
     * Checks the leading volume boxes and unchecks the rest. Volume 4 checks indexes 0 to 3 and
     * unchecks 4 to 9; 0 or any negative value unchecks all boxes, and 10 or more checks all.
     */
    private void setVoiceIcon() {
        int volume = MyApplication.currentVolume;
        for (int i = 0; i < 10; i++) {
            if (volume == 0) {
                voiceList.get(i).setChecked(false);
            } else {
                if (i < volume) {
                    voiceList.get(i).setChecked(true);
                } else {
                    voiceList.get(i).setChecked(false);
                }
            }
        }
    }

    /**
     * Orders bound devices by nickname. Names whose first character Cn2SpellUtil maps to "#" go
     * before all others, and within each group names are ordered by their pinyin, ignoring case.
     */
    Comparator comparator = new Comparator<BindEquipmentBean.DataBean>() {
        @Override
        public int compare(BindEquipmentBean.DataBean o1, BindEquipmentBean.DataBean o2) {
            if (Cn2SpellUtil.getFirstChar(o1.getNickname()).equals("#") &&
                    !Cn2SpellUtil.getFirstChar(o2.getNickname()).equals("#")) {
                return -1;
            } else if (!Cn2SpellUtil.getFirstChar(o1.getNickname()).equals("#") &&
                    Cn2SpellUtil.getFirstChar(o2.getNickname()).equals("#")) {
                return 1;
            } else {
                return Cn2SpellUtil.getPinYin(o1.getNickname()).compareToIgnoreCase(
                        Cn2SpellUtil.getPinYin(o2.getNickname()));
            }
        }
    };


    /**
     * Registers for EventBus events on start and stays registered until onDestroy; the
     * isRegistered check stops a repeated onStart from registering twice.
     */
    @Override
    @Subscribe
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @Subscribe
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Refreshes the title each time the fragment becomes visible, since the current device name is
     * shared static state that other screens can change.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        myTitle.setTitle(MyApplication.currentEquipmentName);
    }

    /**
     * Device switch: everything shown for the old device is reset and connecting is set to true.
     * validinfo then finds the label not reading "已连接" and starts binding to the MAC stored for
     * the new device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DefaultEvent event) {
        myTitle.setTitle(MyApplication.currentEquipmentName);
        MyApplication.connected = false;
        MyApplication.connecting = true;
        tvBluetoothState.setText("未连接");
        tvWifiState.setText("未连接");
        tvPowerState.setText("未知");
        ivBluetooth.setImageResource(R.drawable.main_bluetooth_normal);
        ivWifi.setImageResource(R.drawable.main_wifi_normal);
        ivPower.setImageResource(R.drawable.main_powernoinfo);
        tvTime.setText("剩余天数: 未知");
        tvLocalTime.setText("本地剩余天数: 未知");
        validinfo();
    }

    /**
     * The label text comes straight from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothStateChangeEvent event) {
        tvBluetoothState.setText(event.state);
    }

    /**
     * After a first bind, connecting is marked and validinfo starts the link and loads the
     * remaining days.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuletoothFirstBindConnectedEvent event) {
        MyApplication.connected = false;
        MyApplication.connecting = true;
        validinfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReValidInfoEvent event) {
        validinfo();
    }

    /**
     * Handles the Wi-Fi picker result for request code 1. On RESULT_OK, and only while a link
     * exists, the SSID, password and security capabilities returned by WifiActivity are sent to
     * the device in a connectwifi message. Exceptions, including one from a null result intent,
     * are caught and printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                if (BluetoothUtil.getInstance().isExiseConnected()) {
                    Info info = new Info();
                    info.put("type", "connectwifi");
                    info.put("ssid", data.getStringExtra("ssid"));
                    info.put("password", data.getStringExtra("password"));
                    // The capabilities extra is sent under the key "encryption".
                    info.put("encryption", data.getStringExtra("capabilities"));
                    BluetoothUtil.getInstance().clientSendMsg(info.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Bluetooth adapter by the route each API level offers: the static default adapter
     * up to API 17, and BluetoothManager from API 18. The two conditions cover every level, so
     * adapter stays null only if the system returns none.
     */
    public static BluetoothAdapter getDefaultAdapter(Context context) {
        BluetoothAdapter adapter = null;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bluetoothManager.getAdapter();
        }
        return adapter;
    }

    /**
     * Dismissed in onDestroyView if it is still showing.
     */
    MyNoticeDialog infoDialog;
    private MyNoticeDialog myNoticeDialogFirst;

    /**
     * Tears down in reverse of onCreateView: the dialog is closed, the receiver registered there
     * is unregistered, and a running connection scan is stopped. Views are unbound last, after the
     * Bluetooth label has been read.
     */
    @Override
    public void onDestroyView() {
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        // Here the label signals a running attempt, and closeDeleyCloseScanThread is called only
        // while it reads "正在连接".
        if ("正在连接".equals(tvBluetoothState.getText().toString())) {
            BluetoothUtil.getInstance().closeDeleyCloseScanThread();
        }
        super.onDestroyView();
        unbinder.unbind();
    }
}
