/*
 * Runs MainActivity's home tab against a PlayerDevice at MAC and a logged-in backend. A test binds
 * the device with a direct HTTP POST, starts the main screen, and uses await to advance the main
 * looper until the tab shows the expected state. The Bluetooth helper and MyApplication's flags
 * and bound-device list are static. resetStatics therefore clears them before and after each test,
 * and tearDown finishes every activity recorded in started. Screens opened from main are built
 * from the intents that main recorded.
 */
package com.britenor.bluetoothplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.TestSupport;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.client.utils.BluetoothUtil;
import com.britenor.bluetoothplayer.ui.activity.MainActivity;
import com.britenor.bluetoothplayer.ui.activity.RenewActivity;
import com.britenor.bluetoothplayer.ui.activity.WifiActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import stub.device.PlayerDevice;

/** The home tab drives the player device (device stand-in) with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceTest {
    static final String MAC = "AA:BB:CC:DD:EE:01";
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every activity built through start is kept here so that tearDown can take it through the
     * rest of its lifecycle.
     */
    final List<ActivityController<?>> started = new ArrayList<>();
    PlayerDevice device;
    MainActivity main;

    @Before
    public void setUp() {
        TestSupport.loggedIn(TestSupport.backend());
        // Runs before each test as well as after it, so static state from earlier runs does not
        // carry into this test.
        resetStatics();
        // Creates the helper again after resetStatics set the static field to null; the later
        // getInstance() calls without arguments reach this instance.
        BluetoothUtil.getInstance(app, BluetoothUtil.BLUETOOTH_BLE_TYPE);
        // The adapter is enabled by default; connectNeedsABoundDeviceAndBluetooth switches it off
        // to get the turn-on-Bluetooth refusal.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = new PlayerDevice(MAC);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Pause, stop and destroy are called in lifecycle order for each activity the test
            // started.
            c.pause().stop().destroy();
        }
        // Called before resetStatics, which sets to null the field holding the instance this call
        // reaches.
        BluetoothUtil.getInstance().closeDeleyCloseScanThread();
        resetStatics();
    }

    /** The Bluetooth helper, the bound devices and the connection flags are statics: no test sees another's. */
    static void resetStatics() {
        BluetoothUtil.getInstance().unRegister();
        // With the field null, the next getInstance(app, type) call builds a new helper.
        ReflectionHelpers.setStaticField(BluetoothUtil.class, "bluetoothUtil", null);
        MyApplication.bindEquipmentList.clear();
        // The chained assignment sets all three flags to false.
        MyApplication.connected = MyApplication.connecting = MyApplication.isPlaying = false;
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The device is bound to the user on the server, as the player tab's bind leaves it. */
    void bind() throws Exception {
        // Binds through the server API directly, without the UI. The response is only closed and
        // never checked.
        new OkHttpClient().newCall(new Request.Builder().url("http://player-api.example:8850/mbox/bind/")
                .post(new FormBody.Builder().add("username", TestSupport.PHONE).add("macadd", MAC)
                        .add("nickname", "客厅").build()).build()).execute().close();
    }

    void startBound() throws Exception {
        bind();
        main = start(MainActivity.class, null);
        // The power reading of 80% on the home tab is what the test waits for before it treats the
        // device as connected.
        await(10, () -> text(R.id.tv_powerState).equals("80%"));
    }

    View tab(String tag) {
        // The first fragment of MainActivity holds the tabs as child fragments, found by tag.
        Fragment tabs = main.getSupportFragmentManager().getFragments().get(0);
        return tabs.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    String text(int id) {
        return ((TextView) tab("Main_HomeFragment").findViewById(id)).getText().toString();
    }

    /** A click, then the main looper runs (butterknife takes one click per frame). */
    void click(int id) {
        tab("Main_HomeFragment").findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        // valueOf turns a missing toast into the string null, so equals calls on the result never
        // throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper, its clock following real time, until the condition holds. */
    static void await(int seconds, Callable<Boolean> condition) throws Exception {
        // The deadline is in wall-clock time; multiplying by 1000L keeps the product a long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            // The deadline is checked only while the condition is false, so a condition met on the
            // last round still passes.
            assertTrue("condition not met within " + seconds + " s", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Each round sleeps 20 ms of real time but advances the looper clock 50 ms, so looper
            // time runs ahead. A 10 s budget allows about 500 rounds, or roughly 25 s of looper
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void dashboardShowsValidityAndTheDeviceConnects() throws Exception {
        startBound();
        assertEquals("客厅", text(R.id.tv_title));
        assertEquals("剩余天数: 今天到期", text(R.id.tv_Time));
        assertEquals("已连接", text(R.id.tv_bluetoothState));
        // These lines show the server's validity for the device bound today, the connection state
        // and the locally held remaining days.
        assertEquals("本地剩余天数: 90天", text(R.id.tv_localTime));
    }

    @Test
    public void connectNeedsABoundDeviceAndBluetooth() throws Exception {
        main = start(MainActivity.class, null);
        // Without a bind the title shows the no-device text, and the connect click is refused with
        // the bind-first toast.
        await(10, () -> text(R.id.tv_title).equals("暂无设备"));
        click(R.id.tv_bluetoothState);
        assertEquals("请先绑定设备", toast());
        startBound();
        // After binding, switching the adapter off makes the same click ask the user to turn
        // Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(R.id.tv_bluetoothState);
        assertEquals("请先打开蓝牙", toast());
    }

    @Test
    public void droppedDeviceIsReconnected() throws Exception {
        startBound();
        click(R.id.btn_renew); // a second screen on top: the drop is still handled once
        // RenewActivity is built from main's recorded intent, so it sits on top of the main screen
        // when the device drops.
        start(RenewActivity.class, shadowOf(main).getNextStartedActivity());
        // Clears earlier broadcasts so that the count below sees only those sent after the drop.
        shadowOf(main).clearBroadcastIntents();
        device.drop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在连接", text(R.id.tv_bluetoothState));
        // Exactly one UI-change broadcast is expected, even with a second screen open.
        assertEquals(1, shadowOf(main).getBroadcastIntents().stream().filter(i -> "ACTION_RECEIVER_CHANGEUI".equals(i.getAction())).count());
        await(10, () -> text(R.id.tv_bluetoothState).equals("已连接") && device.connected());
    }

    @Test
    public void silentDeviceIsNotFoundAfterTheScanWindow() throws Exception {
        // A silent device never answers the scan; the 40 s budget covers the scan window before
        // the not-found toast.
        device.silent = true;
        bind();
        main = start(MainActivity.class, null);
        await(40, () -> toast().equals("没有搜索到对应的设备"));
        assertEquals("未连接", text(R.id.tv_bluetoothState));
    }

    @Test
    public void playPauseAndVolumeFollowTheDevice() throws Exception {
        startBound();
        click(R.id.iv_add);
        // Volume up while paused is refused with a toast, and the device volume does not change.
        assertEquals("请在播放状态下控制音量", toast());
        click(R.id.iv_playOrPause);
        await(5, () -> device.playing && icon(R.id.iv_playOrPause) == R.drawable.main_pause);
        click(R.id.iv_add);
        // One step up leaves six of the ten volume boxes checked, and the device reports 6.
        await(5, () -> checkedBoxes() == 6);
        assertEquals(6, device.volume);
        // Clearing the flag and sending the play/pause broadcast switches the icon back without
        // any device traffic.
        MyApplication.isPlaying = false;
        app.sendBroadcast(new Intent("ACTION_RECEIVER_CHANGEUI_PLAYPAUSE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.main_play, icon(R.id.iv_playOrPause));
        // No screen was started for a result along the way.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    int icon(int id) {
        // The icon is identified by the resource id its drawable was created from.
        return shadowOf(((ImageView) tab("Main_HomeFragment").findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    int checkedBoxes() {
        int n = 0;
        for (int i = 1; i <= 10; i++) {
            // The ten boxes are looked up by name, rb_voice1 to rb_voice10.
            int id = app.getResources().getIdentifier("rb_voice" + i, "id", app.getPackageName());
            n += ((CheckBox) tab("Main_HomeFragment").findViewById(id)).isChecked() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void wifiCredentialsReachTheDevice() throws Exception {
        startBound();
        click(R.id.ll_wifi);
        // With no Wi-Fi network active, the row refuses before any Wi-Fi screen opens.
        assertEquals("请先将手机连接Wi-Fi", toast());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This sets up a connected Wi-Fi network, one WPA2 scan result named home and connection
        // info with that SSID, so the Wi-Fi row accepts the click.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ScanResult home = new ScanResult();
        home.SSID = "home";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wm).setScanResults(Collections.singletonList(home));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(wm).setConnectionInfo(info);

        click(R.id.ll_wifi);
        // The Wi-Fi row starts WifiActivity for a result; the test builds it from that recorded
        // request.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        WifiActivity wifi = start(WifiActivity.class, request);
        wifi.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写Wi-Fi密码", toast());
        ((TextView) wifi.findViewById(R.id.et_pwd)).setText("pass1234");
        // Save is clicked again each round until the screen finishes, and the first accepted click
        // sends the credentials.
        await(5, () -> {
            wifi.findViewById(R.id.tv_save).performClick();
            return wifi.isFinishing();
        });
        // The result is handed back to main by hand, since Robolectric does not return it by
        // itself.
        shadowOf(main).receiveResult(request, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
        await(5, () -> text(R.id.tv_wifiState).equals("已连接"));
        assertEquals("home", device.wifiSsid);
        assertEquals("pass1234", device.wifiPassword);
    }

    @Test
    public void settingsShowTheDeviceVersion() throws Exception {
        startBound();
        // Switching to the settings tab shows the version the connected device reported.
        main.findViewById(R.id.rb_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("V1.0.3", ((TextView) tab("Main_SettingFragment").findViewById(R.id.tv_equipmentVersion)).getText());
    }

    @Test
    public void renewPopupAnswersEveryChoice() throws Exception {
        startBound();
        click(R.id.btn_renew);
        RenewActivity renew = start(RenewActivity.class, shadowOf(main).getNextStartedActivity());
        for (int id : new int[]{R.id.ll_paywechat, R.id.ll_payzhifubao, R.id.ll_paycard}) {
            // Toasts are reset each round, so a toast from the previous choice cannot satisfy this
            // one.
            ShadowToast.reset();
            renew.findViewById(R.id.tv_buy).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The popup is read from RenewActivity's private field popupWindow.
            PopupWindow popup = ReflectionHelpers.getField(renew, "popupWindow");
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(id).performClick();
            assertEquals("暂未开通此功能", toast());
        }
    }
}
