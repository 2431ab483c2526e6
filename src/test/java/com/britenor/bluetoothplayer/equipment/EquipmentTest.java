/*
 * Tests the player tab's list of bound devices and the bind, rename, set-current and unbind flows,
 * against a BackendServer whose binds list backs the device calls. bindOnServer posts straight to
 * the server's bind call, and openPlayerTab opens MainActivity on the player tab. A row is read
 * from the tab's RecyclerView as its nickname, plus a tick when its right-hand mark is visible.
 * The local copy of the binds is read through LocalBindEquipmentUtil for the logged-in PHONE, and
 * the two EventBus subscribers record what is posted while the test object is registered.
 */
package com.britenor.bluetoothplayer.equipment;

import static com.britenor.bluetoothplayer.TestSupport.PHONE;
import static com.britenor.bluetoothplayer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.TestSupport;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.LocalBindEquipmentBean;
import com.britenor.bluetoothplayer.event.DefaultEvent;
import com.britenor.bluetoothplayer.event.RefreshBloodEvent;
import com.britenor.bluetoothplayer.service.RefreshBindLocalService;
import com.britenor.bluetoothplayer.ui.activity.BindInputActivity;
import com.britenor.bluetoothplayer.ui.activity.EquipmentAddActivity;
import com.britenor.bluetoothplayer.ui.activity.EquipmentInfoActivity;
import com.britenor.bluetoothplayer.ui.activity.MainActivity;
import com.britenor.bluetoothplayer.ui.activity.MyScanActivity;
import com.britenor.bluetoothplayer.ui.activity.ScanResultActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.db.LocalBindEquipmentUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;

/** The player tab's device list, binding by scan or by typing, and the device detail. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentTest {
    private static final String MAC1 = "AA:BB:CC:DD:EE:01";
    private static final String MAC2 = "AA:BB:CC:DD:EE:02";
    private BackendServer server;
    private MainActivity main;
    private View tab;
    /**
     * Events from the two onEvent subscribers, in the order they arrive; filled only while the
     * test is registered with EventBus.
     */
    private final List<Object> posted = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.backend();
        TestSupport.loggedIn(server);
    }

    /** Binds a device on the server through its own POST bind. */
    private static void bindOnServer(String mac, String nickname) throws Exception {
        // The call runs synchronously and is closed, so the bind exists on the server before the
        // app asks for the list.
        new OkHttpClient().newCall(new Request.Builder().url("http://player-api.example:8850/mbox/bind/")
                .post(new FormBody.Builder().add("username", PHONE).add("macadd", mac).add("nickname", nickname).build())
                .build()).execute().close();
    }

    /** Opens MainActivity on the player tab. */
    private void openPlayerTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("Main_PlayerFragment").getView();
    }

    private RecyclerView list() {
        return tab.findViewById(R.id.recyclerView);
    }

    private void waitForRows(int n) {
        // Both the adapter size and the laid-out child count must match, because row() reads the
        // children.
        waitFor(() -> list().getAdapter().getItemCount() == n && list().getChildCount() == n);
    }

    private String row(int i) {
        View row = list().getChildAt(i);
        return ((TextView) row.findViewById(R.id.tv_equipmentNickName)).getText()
                + (row.findViewById(R.id.iv_list_right).getVisibility() == View.VISIBLE ? " ✓" : "");
    }

    private void pullToRefresh() {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                tab.findViewById(R.id.swipeRefreshLayout), "mListener")).onRefresh();
    }

    private static List<LocalBindEquipmentBean> localRows() {
        return new LocalBindEquipmentUtil(RuntimeEnvironment.getApplication()).queryLocalBindEquipmentByUserName(PHONE);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void toast(String text) {
        // Waits because the toast follows a server answer that arrives later.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A camera preview frame (NV21) showing a QR code of the text. */
    private static byte[] qrFrame(String text, Camera.Size size) throws Exception {
        // The code is encoded at the preview size, so each matrix cell maps to one frame pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 is a full-size luminance plane followed by a half-size interleaved chroma plane:
        // width*height*3/2 bytes, 460800 for 640x480. Filling everything with 128 leaves the
        // chroma neutral.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is written: dark modules as 0, light ones as 255.
                frame[y * size.width + x] = m.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    @Subscribe
    public void onEvent(DefaultEvent e) {
        posted.add(e);
    }

    @Subscribe
    public void onEvent(RefreshBloodEvent e) {
        posted.add(e);
    }

    @Test
    public void listsBoundDevicesKeepsLocalCopyAndRefreshes() throws Exception {
        bindOnServer(MAC2, "卧室");
        bindOnServer(MAC1, "客厅");
        openPlayerTab();
        // Both server binds are listed, and the bed-room device MAC2 is made current and ticked.
        waitForRows(2);
        assertEquals("客厅", row(0));
        assertEquals("卧室 ✓", row(1));
        assertEquals(MAC2, MyApplication.currentEquipmentMac);
        // Each listed device is also kept in the local copy.
        assertEquals(2, localRows().size());

        bindOnServer("AA:BB:CC:DD:EE:03", "阿姨");
        // The refresh picks up the third bind made after the first load.
        pullToRefresh();
        waitForRows(3);
        assertEquals("阿姨", row(0));
    }

    @Test
    public void noDevicesThenOfflineShowsLocalRows() {
        openPlayerTab();
        toast("暂未绑定任何设备");

        // This local row for MAC1 has no bind on the server.
        LocalBindEquipmentBean local = new LocalBindEquipmentBean();
        local.setUsername(PHONE);
        local.setNickname("客厅");
        local.setMacadd(MAC1);
        local.setFirsttime("2024-01-01T00:00:00");
        local.setEqtype("1");
        local.setModel("AI播放器");
        local.setHw_ver("1.0");
        local.setSw_ver("1.0");
        new LocalBindEquipmentUtil(main).insertLocalBindEquipment(local);
        // With no active network, the refresh shows the local row, marked current.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullToRefresh();
        waitForRows(1);
        assertEquals("客厅 ✓", row(0));
    }

    @Test
    public void bindsByScanningQrCode() throws Exception {
        openPlayerTab();
        tab.findViewById(R.id.btn_add).performClick();
        EquipmentAddActivity add = next(main, EquipmentAddActivity.class);
        add.findViewById(R.id.ll_code).performClick();
        MyScanActivity scan = next(add, MyScanActivity.class);
        // The zxing view's private camera is read so that a frame can be fed through Robolectric's
        // shadow camera.
        Camera camera = ReflectionHelpers.getField(scan.findViewById(R.id.zxingview), "camera");
        // The code text is BT followed by MAC1's twelve hex digits without colons; the result
        // screen shows it as MAC1.
        shadowOf(camera).invokePreviewCallback(qrFrame("BTAABBCCDDEE01", camera.getParameters().getPreviewSize()));
        // Decoding finishes later, so the test waits until a start has been queued.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        ScanResultActivity result = next(scan, ScanResultActivity.class);
        assertEquals(MAC1, ((TextView) result.findViewById(R.id.tv_sn)).getText().toString());

        ((TextView) result.findViewById(R.id.et_nickName)).setText("客厅");
        result.findViewById(R.id.tv_bind).performClick();
        toast("绑定成功");
        // A successful bind closes the result, scan and add screens, but not MainActivity.
        assertTrue(result.isFinishing() && scan.isFinishing() && add.isFinishing());
        assertFalse(main.isFinishing());
        waitForRows(1);
        assertEquals("客厅 ✓", row(0));

        // The bind also starts RefreshBindLocalService; Robolectric only records started services,
        // so it is built and run by hand here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RefreshBindLocalService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(RefreshBindLocalService.class, service).create().startCommand(0, 1);
        waitFor(() -> localRows().size() == 1);
    }

    @Test
    public void bindsByTypingMac() {
        openPlayerTab();
        BindInputActivity input = Robolectric.buildActivity(BindInputActivity.class).setup().get();
        ((TextView) input.findViewById(R.id.et_mac)).setText(MAC2);
        ((TextView) input.findViewById(R.id.et_nickName)).setText("卧室");
        input.findViewById(R.id.tv_bind).performClick();
        toast("绑定成功");
        assertTrue(input.isFinishing());
        waitForRows(1);
        assertEquals("卧室 ✓", row(0));
        // Typing the MAC creates exactly one server bind.
        assertEquals(1, server.binds.size());
    }

    @Test
    public void renamesSetsCurrentAndUnbinds() throws Exception {
        bindOnServer(MAC1, "客厅");
        bindOnServer(MAC2, "卧室");
        openPlayerTab();
        waitForRows(2);
        list().getChildAt(1).performClick();
        EquipmentInfoActivity info = next(main, EquipmentInfoActivity.class);

        info.findViewById(R.id.tv_changePlayerName).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_content)).setText("书房");
        edit.findViewById(R.id.tv_confirm).performClick();
        toast("昵称修改成功");
        // The rename reaches the second server record, which is MAC2's.
        assertEquals("书房", server.binds.get(1).getString("nickname"));
        assertEquals("书房", row(1));

        // Registering only around the click captures what it posts synchronously: a DefaultEvent,
        // then a RefreshBloodEvent.
        EventBus.getDefault().register(this);
        info.findViewById(R.id.tv_setting_current).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MAC2, MyApplication.currentEquipmentMac);
        assertEquals(MAC2, SharedPreferencesUtil.getValue(info, "currentEquipmentMac", ""));
        assertTrue(posted.get(0) instanceof DefaultEvent && posted.get(1) instanceof RefreshBloodEvent);
        waitFor(() -> row(1).equals("书房 ✓"));

        info.findViewById(R.id.tv_unBind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        toast("解绑成功");
        assertTrue(info.isFinishing());
        // Unbinding removes the current device from the server and from the local copy, and the
        // remaining MAC1 becomes current.
        assertEquals(1, server.binds.size());
        assertEquals(MAC1, localRows().get(0).getMacadd());
        assertEquals(1, localRows().size());
        assertEquals(MAC1, MyApplication.currentEquipmentMac);
        waitForRows(1);
        assertEquals("客厅 ✓", row(0));
    }

    @Test
    public void refusesMalformedCodeBoundDeviceAndEmptyName() throws Exception {
        bindOnServer(MAC1, "客厅");
        // BT12345 is shorter than the scanned form above, so the result screen refuses it as soon
        // as it is created.
        Robolectric.buildActivity(ScanResultActivity.class, new Intent().putExtra("snCode", "BT12345")).setup();
        assertEquals("设备编号格式不正确", ShadowToast.getTextOfLatestToast());

        BindInputActivity input = Robolectric.buildActivity(BindInputActivity.class).setup().get();
        ((TextView) input.findViewById(R.id.et_mac)).setText(MAC1);
        ((TextView) input.findViewById(R.id.et_nickName)).setText("卧室");
        input.findViewById(R.id.tv_bind).performClick();
        // MAC1 is already bound on the server, so the bind fails and the screen stays open.
        toast("绑定失败");
        assertFalse(input.isFinishing());

        openPlayerTab();
        waitForRows(1);
        list().getChildAt(0).performClick();
        EquipmentInfoActivity info = next(main, EquipmentInfoActivity.class);
        info.findViewById(R.id.tv_changePlayerName).performClick();
        // Confirming with no name typed is refused, and the server keeps the old nickname.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("客厅", server.binds.get(0).getString("nickname"));
    }
}
