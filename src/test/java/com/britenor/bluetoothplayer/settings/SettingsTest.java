/*
 * Drives the settings tab as a user would, row by row. The open method hosts Main_SettingFragment
 * in a plain FragmentActivity, clicks a row and builds whatever activity that click requested.
 * Each test then acts on that screen and checks three things: view text and toasts, the latest
 * dialog, and what the backend recorded in its orders, suggestions and devices maps. The helpers
 * row, text, confirmDialog and waitToast handle RecyclerView rows, text views, dialog confirmation
 * and polling for a toast. The main looper is drained after each test and inside open.
 */
package com.britenor.bluetoothplayer.settings;

import static com.britenor.bluetoothplayer.TestSupport.PHONE;
import static com.britenor.bluetoothplayer.TestSupport.backend;
import static com.britenor.bluetoothplayer.TestSupport.loggedIn;
import static com.britenor.bluetoothplayer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.bean.SystemMessageLocal;
import com.britenor.bluetoothplayer.receiver.MyJpushReceiver;
import com.britenor.bluetoothplayer.service.download.DownloadService;
import com.britenor.bluetoothplayer.service.download.DownloadTask;
import com.britenor.bluetoothplayer.ui.activity.SystemMessageActivity;
import com.britenor.bluetoothplayer.ui.fragment.Main_SettingFragment;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.db.SystemMessageLocalUtil;
import com.britenor.bluetoothplayer.widgets.MyAppUpdateInfoDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.backend.BackendServer;

/** The settings tab's rows, each opened as a user would, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Serves both as the key of the device record in server.devices and as the current device
     * stored in preferences.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Butterknife's clicks stay off until a posted runnable runs: let it run before the next test. */
    @After
    public void idle() {
        // Also called from open and after each refused feedback click, so the posted work of one
        // click is drained before the next click or check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the settings tab and starts the screen it asks for. */
    private Activity open(int rowId) {
        // setup() brings the host to the resumed state, so the fragment's views exist as soon as
        // commitNow returns and the row can be found by id.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Main_SettingFragment.newInstance()).commitNow();
        // The fragment's startActivity call is recorded by Robolectric rather than launched; the
        // next line reads it back.
        host.findViewById(rowId).performClick();
        idle();
        // If the row started nothing, the intent here is null and start fails with an exception,
        // so each tested row must open a screen.
        return start(shadowOf(host).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            // The class is found from the intent's component name, so only explicit intents can be
            // started this way.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    /** The row at position i, laid out. */
    private static View row(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // A RecyclerView creates no child views until it is measured and laid out. An exact
        // 1080×1920 pass creates holders for the rows that fit, so
        // findViewHolderForAdapterPosition can return them. A position outside that area has no
        // holder, and the itemView access then fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches the whole window's view tree, so any id in the activity's layout can be read.
        return text(a.getWindow().getDecorView(), id);
    }

    private static void confirmDialog() {
        // Clicks the confirm button of the most recently shown dialog; the tests use it after a
        // long press has opened a delete prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    private static void waitToast(String text) {
        // Keeps polling until the latest toast has exactly this text; an earlier toast with other
        // text does not end the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A device of the user's, current on the phone as the player tab leaves it. */
    private void currentDevice(BackendServer server) {
        JSONObject d = new JSONObject();
        d.put("macadd", MAC);
        // The validity date is checked again after the recharge, to show that placing an order
        // leaves it unchanged.
        d.put("validdate", "2030-01-01T00:00:00");
        server.devices.put(MAC, d);
        // Without these two preference values the recharge screen shows the bind-first text, as
        // rechargeWithoutDeviceAndEmptyHistoryAreRefused expects.
        SharedPreferencesUtil.putValue(app, "currentEquipmentMac", MAC);
        SharedPreferencesUtil.putValue(app, "currentEquipmentName", "客厅");
    }

    @Test
    public void rechargePlacesUnpaidOrderThatHistoryListsAndDeletes() {
        BackendServer server = backend();
        loggedIn(server);
        currentDevice(server);
        Activity pay = open(R.id.ll_recharge);
        assertEquals("播放器:   客厅", text(pay, R.id.tv_equipmentName));
        // The price list arrives from the server after the screen opens, so the test waits for all
        // three entries before laying out rows.
        waitFor(() -> ((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        assertEquals("三个月", text(row(pay, 1), R.id.tv_price_str));
        // Selecting position 1, the three-month entry, and then WeChat pay creates the order.
        row(pay, 1).performClick();
        pay.findViewById(R.id.tv_wxpay).performClick();
        waitToast("订单已提交,等待支付");
        JSONObject order = server.orders.get(0);
        assertEquals(0, order.getIntValue("orderstatus"));
        // The amount is stored as 5490, and the history row shows it as 54.90, that is 5490 / 100
        // with two decimals.
        assertEquals(5490, order.getIntValue("ordermoney"));
        // The order is unpaid (status 0), so the device's validity date is the same as the one set
        // in currentDevice.
        assertEquals("2030-01-01T00:00:00", server.devices.get(MAC).getString("validdate"));

        Activity history = open(R.id.ll_buyHistory);
        waitFor(() -> ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        View r = row(history, 0);
        assertEquals(order.getString("ordernum"), text(r, R.id.tv_order_num));
        assertEquals("未支付", text(r, R.id.order_state));
        assertEquals("交易金额:   54.90元", text(r, R.id.tv_price));
        assertEquals("购买时长:   90天", text(r, R.id.tv_duration));
        // A long press opens a confirmation dialog; confirming it deletes the order on the server,
        // which leaves server.orders empty.
        r.performLongClick();
        confirmDialog();
        waitToast("删除成功");
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void rechargeWithoutDeviceAndEmptyHistoryAreRefused() {
        BackendServer server = backend();
        loggedIn(server);
        Activity pay = open(R.id.ll_recharge);
        assertEquals("请先绑定设备", text(pay, R.id.tv_equipmentName));
        // The toast is read straight away without waitToast, so the refusal happens on the phone
        // with no server round trip.
        pay.findViewById(R.id.tv_alipay).performClick();
        assertEquals("请先绑定设备", ShadowToast.getTextOfLatestToast());
        // The device is added only now, so the history screen opens for a device whose orders list
        // is empty and shows the no-records toast.
        currentDevice(server);
        open(R.id.ll_buyHistory);
        waitToast("暂无购买记录");
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void feedbackIsStoredAndBadInputRefused() {
        BackendServer server = backend();
        loggedIn(server);
        Activity a = open(R.id.ll_suggestion);
        EditText content = a.findViewById(R.id.et_suggestion);
        EditText contact = a.findViewById(R.id.et_contact);
        // Each case lists content, contact and the expected toast. The emoji case appends a
        // surrogate pair. The length cases build strings of 101 and 51 copies of one character,
        // one over the limits of 100 and 50 that the messages name.
        String[][] refused = {{"", "", "请输入意见反馈内容"}, {"好\uD83D\uDE00", "", "意见反馈不能包含表情"},
                {new String(new char[101]).replace('\0', '好'), "", "意见反馈内容字数应小于100"},
                {"好", new String(new char[51]).replace('\0', '1'), "联系方式字数应小于50"}};
        for (String[] c : refused) {
            content.setText(c[0]);
            contact.setText(c[1]);
            a.findViewById(R.id.btn_save).performClick();
            idle();
            // Each refusal is read synchronously after idle, so none of these cases waits on the
            // server.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        content.setText("希望增加夜间模式");
        contact.setText("13900000000");
        a.findViewById(R.id.btn_save).performClick();
        waitToast("意见反馈成功");
        assertEquals("希望增加夜间模式", server.suggestions.get(0).getString("content"));
        // The backend stores the logged-in PHONE as the suggestion's username, and the screen
        // finishes once the save succeeds.
        assertEquals(PHONE, server.suggestions.get(0).getString("username"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutOffersNewerVersionWhoseUnsignedDownloadIsRefused() {
        // No login is set up here; the about screen and the update check are used without one.
        BackendServer server = backend();
        Activity a = open(R.id.ll_about);
        assertEquals("软件版本:   V2.5.9", text(a, R.id.tv_version));
        a.findViewById(R.id.tv_checkupdate).performClick();
        // Before offerVersion is called, the server reports no newer version, so the first check
        // only shows the up-to-date toast.
        waitToast("当前已是最新版本,无需更新");

        server.offerVersion("2.6.0", 68, "新增夜间模式");
        a.findViewById(R.id.tv_checkupdate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAppUpdateInfoDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is built as the version name prefixed with V, followed by the update
        // notes on their own indented line.
        assertEquals("版本号  V2.6.0\n更新内容:\n  新增夜间模式", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        // The system's part: start the service the screen asked for and hand it the binder.
        Intent intent = shadowOf(app).getNextStartedService();
        // Robolectric records started services and bindings but runs neither. The test therefore
        // builds the service from the recorded intent and calls onStartCommand. It then passes
        // onBind's binder to the connection that the screen registered, so the confirm click has a
        // bound service to drive.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent)
                .create().startCommand(0, 1);
        shadowOf(app).getBoundServiceConnections().get(0)
                .onServiceConnected(new ComponentName(app, DownloadService.class), service.get().onBind(intent));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming the dialog starts the download in the foreground under the Downloading...
        // notification.
        assertEquals("Downloading...", shadowOf(service.get()).getLastForegroundNotification()
                .extras.getString(Notification.EXTRA_TITLE));
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Progress reaches 100, yet the service stops with notification 1 titled as a failure and
        // no file left at DownloadTask.downloadUpdateApkFilePath.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "onProgress====100".equals(l.msg)));
        assertEquals("下载失败", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        assertFalse(new File(DownloadTask.downloadUpdateApkFilePath).exists());
    }

    @Test
    public void contactUsAndAgreementShowTheirText() {
        // The two screens are checked only through the concatenated text of their whole window,
        // not through particular view ids.
        assertTrue(shadowOf(open(R.id.ll_contactUs).getWindow().getDecorView()).innerText().contains("意见反馈"));
        assertTrue(shadowOf(open(R.id.ll_userAgreement).getWindow().getDecorView()).innerText().contains("注册即表示"));
    }

    @Test
    public void pushedMessagesAreListedNewestFirstShownAndDeleted() {
        BackendServer server = backend();
        loggedIn(server);
        // An older message is put straight into the local database for PHONE, unread, with its
        // time in the stored year-month-day form.
        SystemMessageLocal old = new SystemMessageLocal();
        old.setContent("旧消息");
        old.setLogin_user(PHONE);
        old.setIsRead(false);
        old.setTime("2020年01月01日 08:00:00");
        new SystemMessageLocalUtil(app).insertLocalSystemMessageLocal(old);
        // The push broadcast carries only the alert text; after idle delivers it, the list shows
        // it as a second message for the same user.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.ALERT", "您的设备即将到期"));
        idle();

        Activity list = open(R.id.ll_systemMessage);
        // The list is newest first: the pushed message sits at position 0 and the 2020 message at
        // position 1. The list time drops the seconds, so 2020年01月01日 08:00:00 becomes 2020-01-01
        // 08:00; the detail screen keeps them.
        assertEquals("您的设备即将到期", text(row(list, 0), R.id.tv_content));
        assertEquals("2020-01-01 08:00", text(row(list, 1), R.id.tv_time));
        row(list, 1).performClick();
        Activity detail = start(shadowOf(list).getNextStartedActivity());
        assertEquals("2020-01-01 08:00:00", text(detail, R.id.tv_time));
        assertEquals("未读", text(detail, R.id.tv_state));
        assertEquals("旧消息", text(detail, R.id.tv_content));
        // Deleting from the list removes the row from the local database, so one message for PHONE
        // is left.
        row(list, 1).performLongClick();
        confirmDialog();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new SystemMessageLocalUtil(app).queryLocalSystemMessageLocalByLoginUser(PHONE).size());

        // Calling onReceive directly with the notification-opened action makes the receiver start
        // SystemMessageActivity.
        new MyJpushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        assertEquals(SystemMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
