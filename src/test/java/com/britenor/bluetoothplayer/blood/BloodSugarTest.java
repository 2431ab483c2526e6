package com.britenor.bluetoothplayer.blood;

import static com.britenor.bluetoothplayer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.TestSupport;
import com.britenor.bluetoothplayer.event.RefreshBloodEvent;
import com.britenor.bluetoothplayer.ui.activity.MainActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import stub.backend.BackendServer;

/** B1–B4: the blood-sugar grid, adding and changing a reading, and the curves. */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private final LocalDate today = LocalDate.now();
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.backend();
        TestSupport.loggedIn(server);
        SharedPreferencesUtil.putValue(RuntimeEnvironment.getApplication(), "currentEquipmentMac", MAC);
    }

    private void reading(LocalDate day, int slot, double value) {
        JSONObject r = new JSONObject();
        r.put("id", server.readings.size() + 100);
        r.put("eqname", MAC);
        r.put("bs_value", value);
        r.put("mtime", day + "T08:00:00");
        r.put("mtimeslot", slot);
        r.put("reason", "");
        server.readings.add(r);
    }

    private Fragment dataTab() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rb_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("Main_DataFragment");
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The grid cell of a day (days back from today) and slot, bound by the app's adapter. */
    private TextView cell(Fragment f, LocalDate day, int slot) {
        RecyclerView grid = f.getView().findViewById(R.id.recyclerView);
        int position = 7 * (int) ChronoUnit.DAYS.between(day, today) + slot + 1;
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(position));
        grid.getAdapter().bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.tv_data);
    }

    /** A finger dragged down the list; the spinner's animation then runs to its end, which refreshes. */
    private static void pull(ViewGroup v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i).getAnimation() != null) {
                v.getChildAt(i).getAnimation().setStartTime(-1000);
            }
        }
        View root = v.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        root.draw(canvas);
    }

    @Test
    public void gridShowsReadingsAndCountsInEachMode() {
        LocalDate start = today.minusMonths(1).lengthOfMonth() < today.getDayOfMonth() ? today.withDayOfMonth(1) : today.minusMonths(1);
        reading(today, 0, 7.2);
        reading(today.minusDays(2), 3, 5.0);
        reading(start, 2, 3.0);
        reading(today.minusDays(40), 1, 10.0);
        Fragment f = dataTab();
        waitFor(() -> text(f, R.id.tv_high_count).equals("1次"));
        assertEquals("1次", text(f, R.id.tv_normal_count));
        assertEquals("0次", text(f, R.id.tv_low_count));
        assertEquals("7.2", cell(f, today, 0).getText().toString());
        assertEquals(f.getResources().getColor(R.color.red), cell(f, today, 0).getCurrentTextColor());
        assertEquals("5.0", cell(f, today.minusDays(2), 3).getText().toString());

        reading(today, 5, 6.0);
        pull(f.getView().findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> text(f, R.id.tv_normal_count).equals("2次"));
        reading(today, 4, 2.0);
        EventBus.getDefault().post(new RefreshBloodEvent());
        waitFor(() -> text(f, R.id.tv_low_count).equals("1次"));
        assertEquals("2.0", cell(f, today, 4).getText().toString());

        f.getView().findViewById(R.id.rb_month).performClick();
        waitFor(() -> text(f, R.id.tv_low_count).equals("2次"));
        assertEquals("3.0", cell(f, start, 2).getText().toString());

        f.getView().findViewById(R.id.rb_all).performClick();
        RecyclerView grid = f.getView().findViewById(R.id.recyclerView);
        int before = grid.getAdapter().getItemCount();
        grid.smoothScrollToPosition(before - 1);
        waitFor(() -> grid.getAdapter().getItemCount() > before);
        assertEquals("10.0", cell(f, today.minusDays(40), 1).getText().toString());
        assertEquals("2次", text(f, R.id.tv_high_count));
        assertEquals("2次", text(f, R.id.tv_low_count));
    }
}
