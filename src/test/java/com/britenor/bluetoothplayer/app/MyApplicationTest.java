/*
 * Checks that MyApplication.onCreate fills its static loginUserName, currentEquipmentName and
 * currentEquipmentMac fields from SharedPreferencesUtil. Before anything is stored the fields hold
 * their defaults; after three values are written and onCreate runs again, the fields hold exactly
 * those values.
 */
package com.britenor.bluetoothplayer.app;

import static org.junit.Assert.assertEquals;

import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's own start reads the stored user and device. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void onCreateReadsStoredUserAndDevice() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // These are the values when the preferences hold nothing yet.
        assertEquals("", MyApplication.loginUserName);
        assertEquals("暂无设备", MyApplication.currentEquipmentName);

        SharedPreferencesUtil.putValue(app, "loginUserName", "13800000000");
        SharedPreferencesUtil.putValue(app, "currentEquipmentName", "客厅");
        SharedPreferencesUtil.putValue(app, "currentEquipmentMac", "AA:BB:CC:DD:EE:01");
        // onCreate is called again by hand so that it rereads the three values just written.
        app.onCreate();

        assertEquals("13800000000", MyApplication.loginUserName);
        assertEquals("客厅", MyApplication.currentEquipmentName);
        assertEquals("AA:BB:CC:DD:EE:01", MyApplication.currentEquipmentMac);
    }
}
