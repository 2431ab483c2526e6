package com.britenor.bluetoothplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import stub.backend.BackendServer;

/** What the tests share: the backend stand-in, a logged-in user, and waiting for answers. */
public final class TestSupport {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "secret123";

    private TestSupport() {
    }

    /** The backend stand-in, started once and emptied for each test, with the app's static lists cleared. */
    public static BackendServer backend() {
        BackendServer server = BackendServer.start();
        server.reset();
        MyApplication.bindEquipmentList.clear();
        MyApplication.activityList.clear();
        // butterknife takes no click until a runnable posted to the main looper runs; a test that
        // ended first leaves it off for every later test
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        return server;
    }

    /** A user on the server, logged in on the phone as LoginActivity leaves it. */
    public static void loggedIn(BackendServer server) {
        JSONObject user = new JSONObject();
        user.put("username", PHONE);
        user.put("password", PASSWORD);
        user.put("phone", PHONE);
        user.put("nickname", "小明");
        user.put("head", "");
        server.users.put(PHONE, user);
        SharedPreferencesUtil.putValue(RuntimeEnvironment.getApplication(), "isLogin", true);
        SharedPreferencesUtil.putValue(RuntimeEnvironment.getApplication(), "loginUserName", PHONE);
        SharedPreferencesUtil.putValue(RuntimeEnvironment.getApplication(), "loginNickname", "小明");
        MyApplication.loginUserName = PHONE;
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met within 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
