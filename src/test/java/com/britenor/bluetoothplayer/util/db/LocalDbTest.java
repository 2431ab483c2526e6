/*
 * Inserts, queries, updates and deletes local rows through LocalBindEquipmentUtil and
 * SystemMessageLocalUtil. Each write is expected to return true, and the queries are expected to
 * keep to the given user, and to the MAC where one is given.
 */
package com.britenor.bluetoothplayer.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.britenor.bluetoothplayer.bean.LocalBindEquipmentBean;
import com.britenor.bluetoothplayer.bean.SystemMessageLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's greenDAO copies of bound devices and system messages. */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {
    private static final String ME = "13800000001";
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private final Context app = RuntimeEnvironment.getApplication();

    private static LocalBindEquipmentBean device(String user, String mac) {
        // Every value is fixed except the user and the MAC; the first argument is passed as null.
        return new LocalBindEquipmentBean(null, 1, 0, 0, "客厅", user, mac, "2024-03-05T08:00:00", "1", "P1", "1.0", "1.0", true);
    }

    @Test
    public void devicesRoundTrip() {
        LocalBindEquipmentUtil devices = new LocalBindEquipmentUtil(app);
        assertTrue(devices.insertLocalBindEquipment(device(ME, MAC)));
        assertTrue(devices.insertLocalBindEquipment(device(ME, "AA:BB:CC:DD:EE:02")));
        // This row uses ME's MAC under another user, to show that queries by user do not pick it
        // up.
        assertTrue(devices.insertLocalBindEquipment(device("13900000009", MAC)));
        // Of three rows, two belong to ME; the other user's row with the same MAC is not counted.
        assertEquals(2, devices.queryLocalBindEquipmentByUserName(ME).size());

        LocalBindEquipmentBean row = devices.queryLocalBindEquipmentByUserNameAndMacadd(ME, MAC).get(0);
        // Changing the MAC of the fetched row and updating it means the old MAC no longer matches
        // and the new one matches once.
        row.setMacadd("AA:BB:CC:DD:EE:03");
        assertTrue(devices.updateLocalBindEquipment(row));
        assertTrue(devices.queryLocalBindEquipmentByUserNameAndMacadd(ME, MAC).isEmpty());
        assertEquals(1, devices.queryLocalBindEquipmentByUserNameAndMacadd(ME, "AA:BB:CC:DD:EE:03").size());

        assertTrue(devices.deleteLocalBindEquipment(row));
        // After the delete, only ME's second device is left.
        assertEquals(1, devices.queryLocalBindEquipmentByUserName(ME).size());
    }

    @Test
    public void systemMessagesRoundTrip() {
        SystemMessageLocalUtil messages = new SystemMessageLocalUtil(app);
        assertTrue(messages.insertLocalSystemMessageLocal(new SystemMessageLocal(null, "续费提醒", ME, false, "2024-03-05 08:00:00")));
        // The other user's message is never returned by ME's query, so one delete empties ME's
        // list.
        assertTrue(messages.insertLocalSystemMessageLocal(new SystemMessageLocal(null, "其他", "13900000009", false, "2024-03-05 09:00:00")));
        SystemMessageLocal mine = messages.queryLocalSystemMessageLocalByLoginUser(ME).get(0);
        assertEquals("续费提醒", mine.getContent());

        assertTrue(messages.deleteLocalSystemMessageLocal(mine));
        assertTrue(messages.queryLocalSystemMessageLocalByLoginUser(ME).isEmpty());
    }
}
