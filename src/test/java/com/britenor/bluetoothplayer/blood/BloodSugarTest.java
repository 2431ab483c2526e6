/*
 * Tests the blood-sugar data tab, adding and changing a reading, and the curve screen, against a
 * BackendServer whose readings list the tests fill directly. setUp logs in and stores a current
 * device MAC, and reading() adds a server record for that MAC at 08:00 on a given day and time
 * slot. Helpers open MainActivity on the data tab, bind a grid cell through the app's own adapter,
 * follow started activities and simulate a pull-to-refresh. Each test waits with
 * TestSupport.waitFor for the server's answers, then compares the high/normal/low count labels,
 * cell texts, stored server records and drawn chart pixels.
 */
package com.britenor.bluetoothplayer.blood;

import static com.britenor.bluetoothplayer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.TestSupport;
import com.britenor.bluetoothplayer.event.RefreshBloodEvent;
import com.britenor.bluetoothplayer.ui.activity.BloodSugarReasonAddActivity;
import com.britenor.bluetoothplayer.ui.activity.BloodSugarReasonChangeActivity;
import com.britenor.bluetoothplayer.ui.activity.BloodsuagarLineActivity;
import com.britenor.bluetoothplayer.ui.activity.BloodsugarAddActivity_New;
import com.britenor.bluetoothplayer.ui.activity.BloodsugarAddCommitActivity;
import com.britenor.bluetoothplayer.ui.activity.BloodsugarChangeActivity;
import com.britenor.bluetoothplayer.ui.activity.MainActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import stub.backend.BackendServer;

/** The blood-sugar grid, adding and changing a reading, and the curves. */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Taken once per test instance, so every day offset in a test is counted from the same date.
     */
    private final LocalDate today = LocalDate.now();
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.backend();
        TestSupport.loggedIn(server);
        // Every record built by reading() carries this same MAC in its eqname field.
        SharedPreferencesUtil.putValue(RuntimeEnvironment.getApplication(), "currentEquipmentMac", MAC);
    }

    private void reading(LocalDate day, int slot, double value) {
        JSONObject r = new JSONObject();
        // Ids start at 100 and follow the list size, so each added reading gets a distinct id; the
        // third one gets 102.
        r.put("id", server.readings.size() + 100);
        r.put("eqname", MAC);
        r.put("bs_value", value);
        // LocalDate prints as its ISO date, so mtime becomes that date followed by T08:00:00,
        // which the change screen later shows as 08:00.
        r.put("mtime", day + "T08:00:00");
        r.put("mtimeslot", slot);
        r.put("reason", "");
        server.readings.add(r);
    }

    private Fragment dataTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main thread before the data tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rb_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Like the other tabs, the data fragment is found by tag in the child manager of the
        // activity's first fragment.
        return main.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("Main_DataFragment");
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The grid cell of a day and slot, bound by the app's adapter. */
    private View cell(Fragment f, LocalDate day, int slot) {
        RecyclerView grid = f.getView().findViewById(R.id.recyclerView);
        // Each day takes seven positions, counted back from today, and a slot sits one past its
        // day's start: today slot 0 is 1, and two days back slot 3 is 7*2+3+1 = 18.
        int position = 7 * (int) ChronoUnit.DAYS.between(day, today) + slot + 1;
        // A fresh holder is created and bound straight from the adapter, so cells that the
        // RecyclerView has not laid out can still be read.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(position));
        grid.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String value(Fragment f, LocalDate day, int slot) {
        return ((TextView) cell(f, day, slot).findViewById(R.id.tv_data)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the first reason offered and commits. */
    private static void commitWithReason(Activity reason) {
        ((RecyclerView) reason.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        click(reason, R.id.btn_commit);
        // The reason screen finishes only after the server has answered the commit.
        waitFor(reason::isFinishing);
    }

    /**
     * A finger dragged down the list. The spinner's move animation ends (it is started long ago and
     * the window drawn twice, as Robolectric draws nothing itself), and its end starts the refresh.
     */
    private static void pull(ViewGroup v) {
        // Every event uses one timestamp; the drag goes from y 100 down to y 900 in 40 px steps
        // before the finger lifts.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        // A start time of -1000 puts each running animation well past its end, so the next draw
        // completes it.
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i).getAnimation() != null) {
                v.getChildAt(i).getAnimation().setStartTime(-1000);
            }
        }
        View root = v.getRootView();
        // The bitmap matches the root's size so the draw covers the whole window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        root.draw(canvas);
    }

    @Test
    public void gridShowsReadingsAndCountsInEachMode() {
        // start is inside the month view but older than a week: the same day number a month back,
        // or the 1st of this month when last month has fewer days than today's day number, as on
        // the 31st after a 30-day month.
        LocalDate start = today.minusMonths(1).lengthOfMonth() < today.getDayOfMonth() ? today.withDayOfMonth(1) : today.minusMonths(1);
        reading(today, 0, 7.2);
        reading(today.minusDays(2), 3, 5.0);
        reading(start, 2, 3.0);
        reading(today.minusDays(40), 1, 10.0);
        Fragment f = dataTab();
        // In the first, weekly mode only readings from the last seven days count: 7.2 as high and
        // 5.0 as normal; the 3.0 at start and the 10.0 from 40 days back are not counted yet.
        waitFor(() -> text(f, R.id.tv_high_count).equals("1次"));
        assertEquals("1次", text(f, R.id.tv_normal_count));
        assertEquals("0次", text(f, R.id.tv_low_count));
        assertEquals("7.2", value(f, today, 0));
        // A high reading's text is drawn in R.color.red.
        assertEquals(f.getResources().getColor(R.color.red), ((TextView) cell(f, today, 0).findViewById(R.id.tv_data)).getCurrentTextColor());
        assertEquals("5.0", value(f, today.minusDays(2), 3));

        // Added after the first load, this 6.0 shows only once the pull has refreshed the tab,
        // which raises the normal count from 1 to 2.
        reading(today, 5, 6.0);
        pull(f.getView().findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> text(f, R.id.tv_normal_count).equals("2次"));
        reading(today, 4, 2.0);
        // Posting RefreshBloodEvent on the default EventBus also reloads the tab; the new 2.0
        // makes the low count 1.
        EventBus.getDefault().post(new RefreshBloodEvent());
        waitFor(() -> text(f, R.id.tv_low_count).equals("1次"));
        assertEquals("2.0", value(f, today, 4));

        // Month mode also counts the 3.0 at start, so the low count becomes 2 (2.0 and 3.0).
        f.getView().findViewById(R.id.rb_month).performClick();
        waitFor(() -> text(f, R.id.tv_low_count).equals("2次"));
        assertEquals("3.0", value(f, start, 2));

        reading(today.minusDays(1), 0, 5.5);
        // All mode counts the new 5.5 as well, so normal reaches 3 (5.0, 6.0 and 5.5).
        f.getView().findViewById(R.id.rb_all).performClick();
        waitFor(() -> text(f, R.id.tv_normal_count).equals("3次"));
        RecyclerView grid = f.getView().findViewById(R.id.recyclerView);
        int before = grid.getAdapter().getItemCount();
        // Scrolling to the end makes the grid add older days; only then does the 10.0 from 40 days
        // back count, which brings high to 2 (7.2 and 10.0).
        grid.smoothScrollToPosition(before - 1);
        // the grid grows first; a later message on the main thread shows the counts
        waitFor(() -> grid.getAdapter().getItemCount() > before && text(f, R.id.tv_high_count).equals("2次"));
        assertEquals("10.0", value(f, today.minusDays(40), 1));
        assertEquals("2次", text(f, R.id.tv_high_count));
        assertEquals("2次", text(f, R.id.tv_low_count));
    }

    @Test
    public void modeTapBeforeTheFirstAnswerIsRefused() {
        Fragment f;
        synchronized (server) { // the stand-in answers nothing while the test holds it
            f = dataTab();
            // This tap comes before the first load has been answered and is refused with a toast.
            f.getView().findViewById(R.id.rb_month).performClick();
        }
        assertEquals("请稍后再试", toast());
        RecyclerView grid = f.getView().findViewById(R.id.recyclerView);
        // Once the lock is released, the first load completes in weekly mode: 49 positions, seven
        // days of seven each.
        waitFor(() -> grid.getAdapter().getItemCount() == 49);
    }

    @Test
    public void addReadingFromHomeAndFromGridCell() {
        reading(today, 0, 7.2);
        Fragment f = dataTab();
        Activity main = f.getActivity();
        waitFor(() -> text(f, R.id.tv_high_count).equals("1次"));

        click(main, R.id.ll_bloodsugar_add);
        BloodsugarAddActivity_New slots = next(main, BloodsugarAddActivity_New.class);
        // The first slot's marker disappears once the screen knows today's slot 0 already has a
        // reading; clicking that slot then opens nothing.
        waitFor(() -> slots.findViewById(R.id.iv1).getVisibility() == View.GONE);
        click(slots, R.id.view1);
        assertNull(shadowOf(slots).getNextStartedActivity());
        // The free second slot opens the commit screen; the stored slot below is 1.
        click(slots, R.id.view2);
        BloodsugarAddCommitActivity commit = next(slots, BloodsugarAddCommitActivity.class);
        click(commit, R.id.btn_add);
        assertEquals("请输入血糖值", toast());
        EditText input = commit.findViewById(R.id.et_bloodsugarValue);
        // A value that ends in a bare point is refused as malformed.
        input.setText("12.");
        click(commit, R.id.btn_add);
        assertEquals("请输入正确的血糖值", toast());
        input.setText("12.34");
        // The input keeps only one decimal place as it is typed, so 12.34 becomes 12.3.
        assertEquals("12.3", input.getText().toString());
        click(commit, R.id.ll_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(9);
        ((NumberPicker) picker.findViewById(R.id.np_min)).setValue(5);
        picker.findViewById(R.id.tv_submit).performClick();
        // The picked 9:05 is shown after today's date as a zero-padded HH:mm.
        assertEquals(today + " 09:05", ((TextView) commit.findViewById(R.id.tv_time)).getText().toString());
        click(commit, R.id.btn_add);
        // peek leaves the intent queued for next() below and keeps a copy so the reason screen can
        // be opened a second time later.
        Intent again = shadowOf(commit).peekNextStartedActivity();
        BloodSugarReasonAddActivity reason = next(commit, BloodSugarReasonAddActivity.class);
        click(reason, R.id.btn_commit);
        // Committing a high value with no reason chosen is refused.
        assertEquals("请选择异常原因", toast());
        commitWithReason(reason);
        // The new reading is the second server record: slot 1, value 12.3 and the first reason
        // offered.
        JSONObject stored = server.readings.get(1);
        assertEquals(today + "T09:05:00 1 12.3 饮食过于单一(或进食较多)", stored.getString("mtime") + " "
                + stored.get("mtimeslot") + " " + stored.get("bs_value") + " " + stored.get("reason"));
        // A successful commit closes both the commit screen and the slot screen, and the grid
        // shows the new value.
        assertTrue(commit.isFinishing() && slots.isFinishing());
        assertEquals("12.3", value(f, today, 1));
        // High is now 2: 7.2 and 12.3.
        assertEquals("2次", text(f, R.id.tv_high_count));

        // Committing again from a second copy of the same reason screen is refused with a
        // duplicate-submit toast, and the server still has two readings.
        reason = Robolectric.buildActivity(BloodSugarReasonAddActivity.class, again).setup().get();
        ((RecyclerView) reason.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        click(reason, R.id.btn_commit);
        waitFor(() -> "请勿重复提交".equals(toast()));
        assertEquals(2, server.readings.size());

        // Clicking the empty cell for yesterday, slot 2, opens the commit screen directly.
        cell(f, today.minusDays(1), 2).performClick();
        TimeZone zone = TimeZone.getDefault();
        // a clock before ten, whose hour has one digit
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(3 - LocalTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12)));
        commit = next(main, BloodsugarAddCommitActivity.class);
        // The default zone is restored as soon as the commit screen has read its time.
        TimeZone.setDefault(zone);
        ((EditText) commit.findViewById(R.id.et_bloodsugarValue)).setText("5.0");
        click(commit, R.id.btn_add);
        reason = next(commit, BloodSugarReasonAddActivity.class);
        // The time extra carries a T and a zero-padded two-digit hour after yesterday's date.
        assertTrue(reason.getIntent().getStringExtra("time").matches(today.minusDays(1) + "T0\\d:\\d\\d"));
        // For the normal value 5.0 the reason screen commits with no reason chosen.
        click(reason, R.id.btn_commit);
        waitFor(reason::isFinishing);
        assertTrue(server.readings.get(2).getString("mtime").startsWith(today.minusDays(1) + "T"));
        assertEquals("5.0", value(f, today.minusDays(1), 2));
        // 5.0 is the only normal reading, since 7.2 and 12.3 are both high.
        assertEquals("1次", text(f, R.id.tv_normal_count));
    }

    @Test
    public void changeReadingMovesCounts() {
        reading(today, 0, 7.2);
        server.readings.get(0).put("reason", "饮酒"); // a reason only the high list offers
        Fragment f = dataTab();
        waitFor(() -> text(f, R.id.tv_high_count).equals("1次"));
        cell(f, today, 0).performClick();
        BloodsugarChangeActivity change = next(f.getActivity(), BloodsugarChangeActivity.class);
        EditText input = change.findViewById(R.id.et_bloodsugarValue);
        assertEquals("7.2", input.getText().toString());
        // The change screen shows the stored 08:00 mtime as its date plus HH:mm.
        assertEquals(today + " 08:00", ((TextView) change.findViewById(R.id.tv_time)).getText().toString());
        input.setText("");
        click(change, R.id.btn_change);
        assertEquals("请输入血糖值", toast());
        input.setText("2.0");
        click(change, R.id.btn_change);
        // Changing to the low value 2.0 opens the reason screen used for changes.
        BloodSugarReasonChangeActivity reason = next(change, BloodSugarReasonChangeActivity.class);
        click(reason, R.id.btn_commit);
        assertEquals("请选择异常原因", toast());
        commitWithReason(reason);
        // The first reason in the low list replaces the old reason.
        assertEquals("2.0 未遵医嘱服药", server.readings.get(0).get("bs_value") + " " + server.readings.get(0).get("reason"));
        assertTrue(change.isFinishing());
        assertEquals("2.0", value(f, today, 0));
        // The reading moves from the high count to the low count.
        assertEquals("0次", text(f, R.id.tv_high_count));
        assertEquals("1次", text(f, R.id.tv_low_count));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void curvesPlotStoredReadings() throws Exception {
        reading(today, 0, 7.2);
        reading(today.minusDays(3), 0, 5.0);
        reading(today.minusDays(20), 1, 9.0);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll_bloodsugar_line);
        BloodsuagarLineActivity line = next(main, BloodsuagarLineActivity.class);
        Fragment week = line.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        // The test treats one child in ll6 as the sign that the week page has its data.
        waitFor(() -> ((ViewGroup) week.getView().findViewById(R.id.ll6)).getChildCount() == 1);

        // The chart is the first child of ll1; it is measured and laid out by hand at 700x400 so
        // that the pixel positions below are fixed.
        View chart = ((ViewGroup) week.getView().findViewById(R.id.ll1)).getChildAt(0);
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 400);
        Bitmap bitmap = Bitmap.createBitmap(700, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/blood-curve.png")) {
            // The PNG is only a copy for viewing; the assertions read the bitmap in memory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Seven days over 700 - 130 px: a point every 95 px from x 80; y axis 0..18 over 300 px up from y 350.
        assertEquals(line.getResources().getColor(R.color.color_value_high), bitmap.getPixel(80 + 95 * 6, 350 - 50 * 72 / 30));
        assertEquals(line.getResources().getColor(R.color.color_value_normal), bitmap.getPixel(80 + 95 * 3, 350 - 50 * 50 / 30));

        ((ViewGroup) line.findViewById(R.id.commonTabLayout)).getChildAt(1).performClick();
        Fragment month = line.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        waitFor(() -> ((ViewGroup) month.getView().findViewById(R.id.ll6)).getChildCount() == 1);
        // The month page also draws exactly one chart, in ll2.
        assertEquals(1, ((ViewGroup) month.getView().findViewById(R.id.ll2)).getChildCount());
    }

    /**
     * The curves are left before their answers arrive and opened again: the first screen's late
     * answers and chart messages find its views unbound and must draw nothing, not crash.
     */
    @Test
    public void curvesLeftBeforeTheirAnswersArrive() {
        reading(today.minusDays(3), 0, 5.0);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll_bloodsugar_line);
        Intent open = shadowOf(main).getNextStartedActivity();
        BloodsuagarLineActivity again;
        synchronized (server) { // the server answers nothing until the second screen is open
            // The first screen is created, switched to its month tab and destroyed while the
            // server is blocked, so its requests are still open when it goes.
            ActivityController<BloodsuagarLineActivity> left = Robolectric.buildActivity(BloodsuagarLineActivity.class, open).setup();
            ((ViewGroup) left.get().findViewById(R.id.commonTabLayout)).getChildAt(1).performClick();
            left.pause().stop().destroy();
            again = Robolectric.buildActivity(BloodsuagarLineActivity.class, open).setup().get();
            ((ViewGroup) again.findViewById(R.id.commonTabLayout)).getChildAt(1).performClick();
        }
        // After release, both pages of the second screen must get their data and exactly one chart
        // each.
        for (int page = 0; page < 2; page++) {
            Fragment f = again.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
            waitFor(() -> ((ViewGroup) f.getView().findViewById(R.id.ll6)).getChildCount() == 1);
            assertEquals(1, ((ViewGroup) f.getView().findViewById(R.id.ll1)).getChildCount());
        }
        long settled = System.currentTimeMillis() + 500; // the first screen's pool work posts late too
        // The busy wait gives those late posts half a second to run inside this test rather than
        // after it.
        waitFor(() -> System.currentTimeMillis() > settled);
    }
}
