/*
 * Lists nearby Wi-Fi networks and returns the one the user picks, with a typed password, as the
 * activity result. onCreate requests permissions, turns Wi-Fi on and starts a background thread
 * whose run() loop calls startScan every five seconds. Each pass turns the filtered, de-duplicated
 * scan results into CheckListItems and posts them to the main-thread handler, which swaps them
 * into the list the adapter shows. Tapping a row opens a password dialog. Its OK button finishes
 * with RESULT_OK and the extras "ssid", "password" and a simplified "capabilities" value.
 * onDestroy clears scanWhile so the loop ends at its next check.
 */
package com.britenor.bluetoothplayer.client;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.client.adapter.WifiListCheckAdapter;
import com.britenor.bluetoothplayer.client.model.CheckListItem;
import com.britenor.bluetoothplayer.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the Runnable given to scanWlanThread, so run() below is the scan loop.
 */
public class WifiListCheckActivity extends AppCompatActivity implements Runnable {

    private ListView wlanListView;
    private WifiManager wifiManager;
    private List<CheckListItem> checkListItemList;
    private AlertDialog alertDialog;
    private WifiListCheckAdapter wifiListCheckAdapter;
    /**
     * Message code shared by run(), which posts it, and the handler, which reacts to it.
     */
    private final int UPDATE_WLAN_LIST = 1;
    private Thread scanWlanThread;
    /**
     * Loop flag for run(): set true in initData before the thread starts and false in onDestroy.
     */
    private Boolean scanWhile;
    /**
     * Scan results whose SSID equals this exact string are dropped in startScan.
     */
    private String SSID = "teksun_xunhu";

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there; that keeps every change to checkListItemList and the adapter on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_WLAN_LIST:
                    // Clearing before adding replaces the contents rather than appending, so
                    // networks missing from the latest scan drop out of the list.
                    checkListItemList.clear();
                    checkListItemList.addAll((List<CheckListItem>) msg.obj);
                    wifiListCheckAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        // The permission request does not block; the remaining setup runs at once, whatever the
        // user answers.
        requestPermission();
        // initView must run before initData, because initData sets the adapter on wlanListView.
        initView();
        initData();
        initListener();
    }

    public void initView() {
        wlanListView = findViewById(R.id.wlan_list_view);
    }

    public void initData() {
        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on so that the scans in run() can return results.
        wifiManager.setWifiEnabled(true);
        checkListItemList = new ArrayList<>();
        // The adapter holds this same list instance, so the handler refilling it from run()'s
        // UPDATE_WLAN_LIST is what makes new networks appear.
        wifiListCheckAdapter = new WifiListCheckAdapter(WifiListCheckActivity.this, checkListItemList, R.layout.check_list_item);
        wlanListView.setAdapter(wifiListCheckAdapter);
        // Set before start() so the loop's first check already sees true.
        scanWhile = true;
        scanWlanThread = new Thread(this);
        scanWlanThread.start();
    }

    public void initListener() {
        wlanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter draws, so the tapped row maps to this
                // item.
                final CheckListItem checkListItem = checkListItemList.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(WifiListCheckActivity.this);
                View alertDialogView = View.inflate(WifiListCheckActivity.this, R.layout.alert_dialog_style_1, null);
                final EditText editText = alertDialogView.findViewById(R.id.dialog_content_edit);
                final Button ok = alertDialogView.findViewById(R.id.dialog_ok_button);
                Button no = alertDialogView.findViewById(R.id.dialog_no_button);
                builder.setView(alertDialogView);
                // Kept in a field so the OK and No listeners can dismiss it; each row tap replaces
                // it with a new dialog.
                alertDialog = builder.create();
                // OK needs no password for an open network, 5 characters for WEP and 8 otherwise.
                final int minLength = checkListItem.passwordType.contains("WEP") ? 5
                        : checkListItem.passwordType.contains("PSK") || checkListItem.passwordType.contains("EAP") ? 8 : 0;
                // Open networks can be confirmed with an empty field; secured ones start disabled
                // until the text reaches minLength.
                ok.setEnabled(minLength == 0);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Example for PSK: 7 characters keeps OK disabled, 8 or more enables it;
                        // deleting back below 8 disables it again.
                        if (s.length() >= minLength) {
                            ok.setEnabled(true);
                        } else {
                            ok.setEnabled(false);
                        }
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent i = new Intent();
                        String passwordType = checkListItem.passwordType;
                        // WEP is tested first, then PSK, then EAP. For example,
                        // "[WPA2-PSK-CCMP][ESS]" becomes "PSK", and "[ESS]" alone falls through to
                        // "OPEN".
                        if (passwordType.contains("WEP")) {
                            passwordType = "WEP";
                        } else if (passwordType.contains("PSK")) {
                            passwordType = "PSK";
                        } else if (passwordType.contains("EAP")) {
                            passwordType = "EAP";
                        } else {
                            passwordType = "OPEN";
                        }
                        i.putExtra("ssid", checkListItem.SSID);
                        // For an open network this is whatever was typed, possibly an empty
                        // string.
                        i.putExtra("password", editText.getText().toString());
                        i.putExtra("capabilities", passwordType);
                        // The caller receives ssid, password and the simplified type through its
                        // activity result with RESULT_OK.
                        WifiListCheckActivity.this.setResult(RESULT_OK, i);
                        WifiListCheckActivity.this.finish();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the dialog; the activity stays open and the list
                        // keeps refreshing.
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops run()'s loop after its current pass and sleep; the thread is not interrupted.
        scanWhile = false;
    }

    @Override
    public void run() {
        while (scanWhile) {
            // If wifiManager is null the pass skips scanning but still sleeps, so the loop keeps
            // polling.
            if (wifiManager != null) {
                List<ScanResult> scanResultList = startScan();
                // A new list is filled here; the handler copies it into the adapter's list on the
                // main thread, which draws and clicks it.
                List<CheckListItem> items = new ArrayList<>();
                // Only SSID and the raw capabilities string are copied; the click handler later
                // maps capabilities to a security type.
                for (ScanResult scanResult : scanResultList) {
                    CheckListItem checkListItem = new CheckListItem();
                    checkListItem.SSID = scanResult.SSID;
                    checkListItem.passwordType = scanResult.capabilities;
                    items.add(checkListItem);
                }
                // An empty list is posted too, which clears the networks on screen.
                handler.obtainMessage(UPDATE_WLAN_LIST, items).sendToTarget();
            }
            try {
                // Five seconds between scans; an interrupt is only logged and the loop goes on.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty list when getScanResults gives null; otherwise a filtered list with one
     * entry per SSID and capabilities pair.
     */
    public List<ScanResult> startScan() {
        // startScan only requests a scan; getScanResults returns the latest results available, so
        // a fresh scan may show up only on a later pass.
        wifiManager.startScan();
        List<ScanResult> scanResultList = wifiManager.getScanResults();
        List<ScanResult> wlans = new ArrayList<ScanResult>();
        if ((scanResultList == null)) {
            switch (wifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_ENABLED:
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    break;
            }
            return wlans;
        } else {

            for (ScanResult scanResult : scanResultList) {
                // Besides empty and ad-hoc entries, this also skips any network whose name equals
                // the SSID field.
                if (scanResult.SSID == null || scanResult.SSID.length() == 0 || scanResult.capabilities.contains("[IBSS]") || scanResult.SSID.equals(SSID)) {
                    continue; //过滤掉空名称、点对点网络和设备自身热点
                }
                // Logged before the duplicate check, so repeated names are logged once per
                // occurrence.
                LogUtil.i(scanResult.SSID);
                // Entries count as duplicates only when both SSID and capabilities match. Two
                // access points "Home" with "[WPA2-PSK-CCMP][ESS]" yield one entry, but "Home"
                // with "[ESS]" is kept as a separate entry.
                boolean flag = false;
                for (ScanResult scanedWlan : wlans) {
                    if (scanedWlan.SSID.equals(scanResult.SSID)) {
                        if (scanedWlan.capabilities.equals(scanResult.capabilities)) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (!flag) {
                    wlans.add(scanResult);
                }

            }
        }
        return wlans;
    }


    public void requestPermission() {
        int i = ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.CHANGE_WIFI_STATE);
        int j = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE);

        // If either permission is missing, both are requested together.
        if (i != PackageManager.PERMISSION_GRANTED || j != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE};
            ActivityCompat.requestPermissions(this, permissions, 124);
        }
    }
}
