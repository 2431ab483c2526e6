/*
 * Drives the app's start and its main screen through Robolectric. launch() builds WelcomeActivity,
 * grants its permission request (code 5) and steps the main looper to show that the next screen
 * opens at 2 s and not before. welcomeLeadsToLoginThenMain calls it twice: first with nobody
 * logged in, which leads to LoginActivity, then after TestSupport.loggedIn, which leads to
 * MainActivity. eachTabShowsOnlyItsFragment clicks the four bottom buttons in turn and checks that
 * only the fragment with the matching tag is visible.
 */
package com.britenor.bluetoothplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.TestSupport;
import com.britenor.bluetoothplayer.ui.activity.LoginActivity;
import com.britenor.bluetoothplayer.ui.activity.MainActivity;
import com.britenor.bluetoothplayer.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.BackendServer;

/** The app's start and its main screen; also the way to run the app in its host (see README). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launches the splash, answers its permission request and returns what it opens 2 s later. */
    private Intent launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        // The permission request also records an activity start for the system dialog; it is
        // consumed here so that the later getNextStartedActivity returns the splash's own target.
        shadowOf(welcome).getNextStartedActivity(); // the system's permission dialog
        // A new int array is all zeros, which is PERMISSION_GRANTED, so every requested permission
        // counts as granted.
        welcome.onRequestPermissionsResult(5, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // 1900 ms here plus 100 ms below bracket the 2 s delay: nothing has started just before
        // it, and the next screen and finish come just after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void welcomeLeadsToLoginThenMain() {
        BackendServer server = TestSupport.backend();
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, next).setup();

        TestSupport.loggedIn(server);
        next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void eachTabShowsOnlyItsFragment() {
        TestSupport.loggedIn(TestSupport.backend());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab fragments live in the child manager of the activity's first fragment, not in the
        // activity's own manager.
        FragmentManager tabs = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        int[] buttons = {R.id.rb_home, R.id.rb_player, R.id.rb_data, R.id.rb_setting};
        String[] tags = {"Main_HomeFragment", "Main_PlayerFragment", "Main_DataFragment", "Main_SettingFragment"};
        for (int i = 0; i < 4; i++) {
            main.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < 4; j++) {
                Fragment tab = tabs.findFragmentByTag(tags[j]);
                // The tag is the failure message; a fragment must be visible exactly when its own
                // button was the one clicked.
                assertEquals(tags[j], i == j, tab != null && tab.isVisible());
            }
            if (i == 1) {
                // The player tab loads the bound devices when shown; this user has none.
                TestSupport.waitFor(() -> "暂未绑定任何设备".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
    }
}
