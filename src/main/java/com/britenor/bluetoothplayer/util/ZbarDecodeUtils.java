package com.britenor.bluetoothplayer.util;

import android.graphics.Bitmap;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;

/**
 * The second try at a picture: reads any code format zxing knows (QR, bar codes, Data Matrix…),
 * not only QR codes.
 */
public class ZbarDecodeUtils {
    /**
     * scanType: the kind of scan the caller asks for; every kind is decoded the same way.
     */
    public ZbarDecodeUtils(int scanType) {
    }

    /**
     * The code's text in the bitmap, null when none is found or there is no bitmap.
     */
    public String decodeWithZbar(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return ZxingQRCodeDecoder.decode(bitmap, new EnumMap<DecodeHintType, Object>(DecodeHintType.class));
    }
}
