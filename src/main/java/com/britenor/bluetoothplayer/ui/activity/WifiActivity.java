/*
 * Collects the password for the Wi-Fi network the phone is connected to, then returns the SSID,
 * password and a simplified security type to the caller through setResult. A background thread,
 * driven by this class's own run method, rescans every five seconds and rebuilds
 * checkListItemList. The save handler on the UI thread reads that list to find the connected
 * network's capabilities string. Both threads lock on the list itself. The last saved SSID and
 * password are kept in preferences, and the password field is pre-filled when the phone is again
 * on that same network.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.client.model.CheckListItem;
import com.britenor.bluetoothplayer.client.utils.LogUtil;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.widgets.LastInputEditText;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi设置页
 */
public class WifiActivity extends BaseActivity implements Runnable {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.et_pwd)
    LastInputEditText etPwd;

    private String ssid = "";
    /**
     * Name of the connected network with its surrounding quotes removed; null when no connection
     * info is available.
     */
    private String currentSsid = "";
    private Thread scanWlanThread;
    /**
     * Loop flag for the scan thread; onDestroy clears it.
     */
    private Boolean scanWhile;
    private WifiManager wifiManager;
    /**
     * Shared by the scan thread and the UI thread and guarded by synchronizing on the list itself;
     * it is created once in initData and never reassigned.
     */
    private List<CheckListItem> checkListItemList;
    /**
     * Scan results whose SSID equals this exact value are dropped in startScan.
     */
    private String SSID = "sample_ap";
    private String pwd = "";
    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        ButterKnife.bind(this);
        myTitle.setTitle("WI-FI设置");
        myTitle.setLeftImageVisible();
        requestPermission();
        setListeners();
        // initData must run before the branch below, which reads wifiManager.
        initData();

        if (!NetWorkUtil.isNetworkConnected()) {

            ToastUtils.show("请先将手机连接Wi-Fi");
        } else {
            // currentSsid is still "" here, so a missing preference yields "" and cannot match a
            // real SSID.
            String lastSsid = SharedPreferencesUtil.getValue(this, "currentSsid", currentSsid);
            String lastPwd = SharedPreferencesUtil.getValue(this, "currentSsidPwd", pwd);
            android.net.wifi.WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // WifiInfo.getSSID wraps a readable name in double quotes; the substring strips the
            // first and last character, e.g. "\"Home\"" becomes "Home".
            currentSsid = connectionInfo != null ? connectionInfo.getSSID().substring(1, connectionInfo.getSSID().length() - 1) : null;

            if (lastSsid.equals(currentSsid)) {
                etPwd.setText(lastPwd);
            }
        }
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

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only entry count as empty, e.g. "  abc " becomes
                // "abc".
                pwd = etPwd.getText().toString().trim();

                if (pwd.equals("")) {
                    ToastUtils.show("请填写Wi-Fi密码");
                } else {
                    if (NetWorkUtil.isNetworkConnected()) {
                        android.net.wifi.WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        // Re-read at click time because the phone may have switched networks since
                        // onCreate.
                        currentSsid = connectionInfo != null ? connectionInfo.getSSID().substring(1, connectionInfo.getSSID().length() - 1) : null;
                        CheckListItem checkListItem = null;
                        // Locking the same list that the scan thread clears and refills keeps this
                        // loop from seeing it half rebuilt.
                        synchronized (checkListItemList) {
                            for (int i = 0; i < checkListItemList.size(); i++) {
                                // The first entry with a matching SSID wins; one SSID can appear
                                // more than once when its capabilities differ.
                                if (currentSsid != null && currentSsid.equals(checkListItemList.get(i).SSID)) {
                                    checkListItem = checkListItemList.get(i);
                                    break;
                                }
                            }
                        }
                        if (checkListItem != null) {
                            Intent intent = new Intent();
                            String passwordType = checkListItem.passwordType;
                            // Checks run in order, so "[WPA2-PSK-CCMP][ESS]" maps to PSK, a string
                            // holding both WEP and PSK maps to WEP, and anything without WEP, PSK
                            // or EAP maps to OPEN.
                            if (passwordType.contains("WEP")) {
                                passwordType = "WEP";
                            } else if (passwordType.contains("PSK")) {
                                passwordType = "PSK";
                            } else if (passwordType.contains("EAP")) {
                                passwordType = "EAP";
                            } else {
                                passwordType = "OPEN";
                            }
                            intent.putExtra("ssid", currentSsid);
                            intent.putExtra("password", pwd);
                            intent.putExtra("capabilities", passwordType);
                            // Only this path sets RESULT_OK; every other outcome leaves the
                            // activity open with a toast.
                            setResult(RESULT_OK, intent);
                            // Saved so the next visit on the same network pre-fills the password.
                            SharedPreferencesUtil.putValue(WifiActivity.this, "currentSsid", currentSsid);
                            SharedPreferencesUtil.putValue(WifiActivity.this, "currentSsidPwd", pwd);
                            finish();
                        } else {
                            // No scan entry matches, for example before the first scan finishes or
                            // when the connected SSID is filtered out.
                            ToastUtils.show("暂未扫描到Wi-Fi");
                        }
                    } else {
                        ToastUtils.show("请先将手机连接Wi-Fi");
                    }
                }
            }
        });
    }

    public void initData() {

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        checkListItemList = new ArrayList<>();
        scanWhile = true;
        // The activity itself is the Runnable, so the new thread executes run below.
        scanWlanThread = new Thread(this);
        scanWlanThread.start();
    }

    @Override
    public void run() {
        // The flag is checked once per pass, so the thread can outlive onDestroy by up to one
        // five-second sleep.
        while (scanWhile) {
            if (wifiManager != null) {
                List<ScanResult> scanResultList = startScan();

                synchronized (checkListItemList) {
                    // Each pass replaces the whole snapshot; a null scan result leaves the list
                    // empty.
                    checkListItemList.clear();
                    // 扫描结果可能为空
                    if (scanResultList != null) {
                        for (ScanResult scanResult : scanResultList) {
                            CheckListItem checkListItem = new CheckListItem();
                            checkListItem.SSID = scanResult.SSID;
                            checkListItem.passwordType = scanResult.capabilities;
                            checkListItemList.add(checkListItem);
                        }
                    }
                }
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests a scan and then reads whatever results the WifiManager currently holds. It drops
     * entries with an empty SSID, entries whose capabilities contain "[IBSS]", and the SSID held
     * in the field above. It keeps only the first entry for each SSID and capabilities pair. It
     * returns null only when getScanResults gave null.
     */
    public List<ScanResult> startScan() {

        wifiManager.startScan();
        List<ScanResult> wlanlist = wifiManager.getScanResults();
        List<ScanResult> listNew = new ArrayList<ScanResult>();
        if (wlanlist == null) {

            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            }
            return null;

        } else {

            for (ScanResult scanResult : wlanlist) {
                //不为空
                if ((scanResult.SSID != null) && (scanResult.SSID.length() != 0)) {
                    //是否有[IBSS]
                    if (!scanResult.capabilities.contains("[IBSS]")) {
                        if (!scanResult.SSID.equals(SSID)) {
                            LogUtil.i(scanResult.SSID);
                            boolean should_add = true;
                            for (ScanResult check : listNew) {
                                // Two access points named "Home" with "[WPA2-PSK-CCMP][ESS]"
                                // collapse into one entry, while a "Home" with "[ESS]" is kept
                                // separately.
                                if (check.SSID.equals(scanResult.SSID) && check.capabilities.equals(scanResult.capabilities)) {
                                    should_add = false;
                                    break;
                                }
                            }
                            if (should_add) {
                                listNew.add(scanResult);
                            }
                        }
                    }
                }
            }
        }
        return listNew;
    }

    public void requestPermission() {
        int permission1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CHANGE_WIFI_STATE);
        int permission2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE);

        // Both permissions are requested together when either is missing; onCreate starts the scan
        // thread without waiting for the answer.
        if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE}, 124);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the scan loop on its next check.
        scanWhile = false;
    }
}
