/*
 * Handles two Bluetooth broadcasts. For a pairing request, it shows a toast naming the variant. If
 * the device's address matches BluetoothUtil's target MAC, it also converts the request key to
 * bytes and passes them to ClsUtil.setPin. When a bond state changes to bonded and BluetoothUtil
 * reports the normal type, it stores that device's address as the target MAC and calls
 * startBindDevice. The target MAC is the state that links both paths.
 */
package com.britenor.bluetoothplayer.client.receive;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.britenor.bluetoothplayer.client.utils.BluetoothUtil;
import com.britenor.bluetoothplayer.client.utils.ClsUtil;
import com.britenor.bluetoothplayer.client.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothPairingReceiver extends BroadcastReceiver {


    /**
     * Raw variant numbers matched in onReceive alongside the public BluetoothDevice variant
     * constants.
     */
    private final int PAIRING_VARIANT_PIN_16_DIGITS = 7;

    private final int PAIRING_VARIANT_OOB_CONSENT = 6;
    private final int PAIRING_VARIANT_PASSKEY = 1;

    private final int PAIRING_VARIANT_CONSENT = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                // A missing variant extra gives -1, which matches no case, so no toast appears but
                // the pin step below still runs.
                int varient = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, -1);
                // When the request carries no key, 1234 is used, so the pin string built below
                // becomes "1234".
                int pin = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 1234);
                LogUtil.i("当前配对码:" + pin);
                switch (varient) {
                    case BluetoothDevice.PAIRING_VARIANT_PIN:
                    case PAIRING_VARIANT_PIN_16_DIGITS:
                        Toast.makeText(context, "Pin", Toast.LENGTH_SHORT).show();
                        break;
                    case BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION:
                    case PAIRING_VARIANT_CONSENT:
                        Toast.makeText(context, "PairingConfirmation", Toast.LENGTH_SHORT).show();
                        break;
                    case PAIRING_VARIANT_OOB_CONSENT:
                        Toast.makeText(context, "RemoteOutOfBandData", Toast.LENGTH_SHORT).show();
                        break;
                    case PAIRING_VARIANT_PASSKEY:
                        Toast.makeText(context, "Passkey", Toast.LENGTH_SHORT).show();
                        break;
                }
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                //只为本应用的目标设备自动填入配对码，其他设备仍由系统请用户确认
                if (!btDevice.getAddress().equalsIgnoreCase(BluetoothUtil.getInstance().getTargetMac()))
                    return;
                try {
                    // Concatenating with "" turns the int into its decimal text, e.g. 1234 becomes
                    // "1234", before byte conversion.
                    byte[] pinBytes = convertPinToBytes("" + pin);
                    ClsUtil.setPin(btDevice.getClass(), btDevice, pinBytes);
                } catch (Exception e) {
                    // Failures are only printed, so onReceive still returns normally.
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                device.getName();
                // Yields -1 when the extra is absent; only BOND_BONDED is acted on and every other
                // state leaves the switch untouched.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                switch (state) {
                    case BluetoothDevice.BOND_BONDED:
                        if (BluetoothUtil.getInstance().getBluetoothType() == BluetoothUtil.BLUETOOTH_NORMAL_TYPE) {
                            // Storing the address here lets later pairing requests from this
                            // device pass the target MAC check above.
                            BluetoothUtil.getInstance().setTargetMac(device.getAddress());
                            BluetoothUtil.getInstance().startBindDevice();
                        }
                        break;
                }
            }
        }


    }

    // BluetoothDevice.convertPinToBytes is hidden, so it is called through reflection
    public byte[] convertPinToBytes(String pin) {
        Class<?> bluetoothDeviceClass = null;
        try {
            bluetoothDeviceClass = Class.forName("android.bluetooth.BluetoothDevice");
            Method m = bluetoothDeviceClass.getMethod("convertPinToBytes", String.class);
            // The method is static, so invoke gets null as its target; any reflection failure
            // lands in a catch and the method returns null.
            return (byte[]) m.invoke(null, pin);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

}
