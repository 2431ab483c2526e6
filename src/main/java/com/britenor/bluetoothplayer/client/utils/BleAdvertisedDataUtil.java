package com.britenor.bluetoothplayer.client.utils;

import com.britenor.bluetoothplayer.client.model.BleAdvertisedData;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads a BLE advertisement (scan record): a row of AD structures, each one length byte (type
 * plus data), one type byte and the data, up to a zero length or the record's end.
 * <ul>
 * <li>0x02 / 0x03: 16-bit service UUIDs, little endian, each as 0000xxxx-0000-1000-8000-00805f9b34fb</li>
 * <li>0x06 / 0x07: 128-bit service UUIDs, little endian</li>
 * <li>0x08 / 0x09: the short / complete local name, UTF-8</li>
 * <li>0xFF: manufacturer-specific data: a 2-byte company id (little endian), then the player's
 * MAC as 6 bytes in display order, e.g. AA BB CC DD EE FF for "AA:BB:CC:DD:EE:FF". A device
 * (or a device stand-in) must put its MAC there.</li>
 * </ul>
 * The MAC comes back upper case with colons, the form the bound devices' MACs have; the caller
 * compares it ignoring case. It is null when the record holds no such manufacturer data.
 */
public class BleAdvertisedDataUtil {

    public static BleAdvertisedData parseAdertisedData(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        String name = null;
        String mac = null;
        int offset = 0;
        while (offset < scanRecord.length - 1) {
            int length = scanRecord[offset++] & 0xFF;
            if (length == 0 || offset + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[offset] & 0xFF;
            int dataStart = offset + 1;
            int dataLength = length - 1;
            switch (type) {
                case 0x02:
                case 0x03:
                    for (int i = dataStart; i + 1 < dataStart + dataLength; i += 2) {
                        int uuid16 = (scanRecord[i] & 0xFF) | ((scanRecord[i + 1] & 0xFF) << 8);
                        uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
                    }
                    break;
                case 0x06:
                case 0x07:
                    for (int i = dataStart; i + 15 < dataStart + dataLength; i += 16) {
                        long lsb = 0;
                        long msb = 0;
                        for (int j = 7; j >= 0; j--) {
                            lsb = (lsb << 8) | (scanRecord[i + j] & 0xFF);
                            msb = (msb << 8) | (scanRecord[i + 8 + j] & 0xFF);
                        }
                        uuids.add(new UUID(msb, lsb));
                    }
                    break;
                case 0x08:
                case 0x09:
                    name = new String(scanRecord, dataStart, dataLength, Charset.forName("UTF-8"));
                    break;
                case 0xFF:
                    if (dataLength >= 8) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = dataStart + 2; i < dataStart + 8; i++) {
                            if (sb.length() > 0) {
                                sb.append(':');
                            }
                            sb.append(String.format("%02X", scanRecord[i] & 0xFF));
                        }
                        mac = sb.toString();
                    }
                    break;
                default:
                    break;
            }
            offset += length;
        }
        return new BleAdvertisedData(uuids, name, mac);
    }
}
