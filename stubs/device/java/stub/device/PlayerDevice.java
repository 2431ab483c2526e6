/*
 * Stands in for the BLE "player" device the app drives (the hardware outside the app), speaking its
 * byte frames through Robolectric's Bluetooth shadows: it advertises service 0xFFF0 with its MAC in
 * manufacturer-specific data (AD type 0xFF, 2-byte company id, then the 6 MAC bytes) to every LE scan
 * the app runs, offers service fff0 with characteristic fff2 (write + notify) when the app connects,
 * then, once the app has enabled notification in fff2's 0x2902 descriptor on this link, notifies its
 * battery, Wi-Fi, play-info, version and validity frames on fff2 and answers the app's play/pause,
 * volume and Wi-Fi frames. It keeps only its own state (playing, volume, the Wi-Fi
 * it was given); the app learns it from the frames. drop() ends the link; silent keeps it unseen.
 */
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class PlayerDevice {
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID DATA = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int ADVERTISE_MS = 100;

    public boolean silent;           // true: does not advertise, so no scan finds it
    public boolean playing;
    public int volume = 5;
    public String wifiSsid = "", wifiPassword = "";
    final String mac;
    int battery = 80, maxVolume = 10;
    boolean plugged;
    String track = "track01", version = "V1.0.3";
    int validType = 0, validDay = 1;          // trial, first day of use
    long validTime = System.currentTimeMillis();
    int wifiEncryption;
    boolean wifiConnected;
    boolean notifying;               // 0x2902 holds ENABLE_NOTIFICATION_VALUE on the current link

    final BluetoothDevice device;
    final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    final BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE);
    final Handler main = new Handler(Looper.getMainLooper());
    BluetoothGatt gatt;
    BluetoothGattCallback app;

    /** Powers the device on: it advertises every 100 ms until an app connects. */
    public PlayerDevice(String mac) {
        this.mac = mac.toUpperCase();
        data.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        device = ShadowBluetoothDevice.newInstance(this.mac);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        main.postDelayed(this::advertise, ADVERTISE_MS);
    }

    /** The device goes out of range: the link drops and it advertises again. */
    public void drop() {
        if (gatt != null) {
            BluetoothGatt g = gatt;
            gatt = null;
            shadowOf(g).notifyDisconnection(mac);
        }
    }

    public boolean connected() {
        return gatt != null && !shadowOf(gatt).isClosed();
    }

    void advertise() {
        if (!silent && !connected()) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                cb.onLeScan(device, -50, scanRecord());
            }
        }
        main.postDelayed(this::advertise, ADVERTISE_MS);
    }

    byte[] scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xF0, (byte) 0xFF, 9, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, 0, 11);
        for (String part : mac.split(":")) {
            out.write(Integer.parseInt(part, 16));
        }
        byte[] name = "Player".getBytes();
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        return Arrays.copyOf(out.toByteArray(), 62);
    }

    /** The app called connectGatt on this device: offer the service and sit between the link and the app. */
    void onNewGatt(BluetoothGatt g) {
        ShadowBluetoothGatt s = shadowOf(g);
        s.addDiscoverableService(service);
        s.allowCharacteristicNotification(data);
        app = s.getGattCallback();
        gatt = g;
        notifying = false;
        s.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
                main.post(() -> {
                    notifyApp(batteryFrame());
                    notifyApp(wifiFrame());
                    notifyApp(playFrame());
                    notifyApp(frame(new byte[]{1, 7}, version.getBytes()));
                    notifyApp(validFrame());
                });
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] reply = receive(c.getValue().clone());
                app.onCharacteristicWrite(g, c, status);    // the app sends the next Wi-Fi frame from here
                if (reply != null) {
                    main.post(() -> notifyApp(reply));
                }
            }
        });
    }

    /** One frame written by the app; returns the device's answer, or null. */
    byte[] receive(byte[] in) {
        if (in.length < 3) {
            return null;
        }
        if (in[0] == 1 && in[1] == 4) {           // {1,4,1} app says connected
            return batteryFrame();
        }
        if (in[0] == 2 && in[1] == 1) {           // play control
            if (in[2] == 0) {
                playing = false;
            } else if (in[2] == 1) {
                playing = true;
            } else if (in[2] == 2) {
                volume = Math.min(maxVolume, volume + 1);
            } else if (in[2] == 3) {
                volume = Math.max(0, volume - 1);
            }
            return playFrame();
        }
        if (in[0] == 2 && in[1] == 2) {           // connect Wi-Fi: encryption first
            wifiEncryption = in[2];
            wifiSsid = "";
            wifiPassword = "";
            wifiConnected = false;
        } else if (in[0] == 2 && in[1] == 3) {    // then ssid, then password
            String value = new String(in, 3, in.length - 3);
            if (in[2] == 0) {
                wifiSsid = value;
            } else {
                wifiPassword = value;
                wifiConnected = !wifiSsid.isEmpty() && (wifiEncryption == 0 || !wifiPassword.isEmpty());
                return wifiFrame();
            }
        }
        return null;
    }

    void notifyApp(byte[] frame) {
        if (connected() && notifying) {
            data.setValue(frame);
            app.onCharacteristicChanged(gatt, data, frame);
        }
    }

    byte[] batteryFrame() {
        return new byte[]{1, 2, (byte) battery, (byte) (plugged ? 1 : 0)};
    }

    byte[] wifiFrame() {
        return new byte[]{1, 1, (byte) (wifiConnected ? 3 : 0), 1, (byte) (wifiConnected ? 1 : 0)};
    }

    byte[] playFrame() {
        return frame(new byte[]{1, 3, (byte) (playing ? 1 : 0), (byte) volume, (byte) maxVolume}, track.getBytes());
    }

    /** {1,6,type,day,time...}: the time's decimal digits two to a byte, the last byte holding the last two. */
    byte[] validFrame() {
        String t = Long.toString(validTime);
        if (t.length() % 2 != 0) {
            t = "0" + t;
        }
        byte[] digits = new byte[t.length() / 2];
        for (int i = 0; i < digits.length; i++) {
            digits[i] = Byte.parseByte(t.substring(2 * i, 2 * i + 2));
        }
        return frame(new byte[]{1, 6, (byte) validType, (byte) validDay}, digits);
    }

    static byte[] frame(byte[] head, byte[] tail) {
        byte[] f = Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, f, head.length, tail.length);
        return f;
    }
}
