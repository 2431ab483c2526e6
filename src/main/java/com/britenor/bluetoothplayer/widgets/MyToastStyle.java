/*
 * Supplies the toast library with one fixed appearance through its IToastStyle getters. The toast
 * is centred with no offset, and long messages wrap to at most three lines.
 */
package com.britenor.bluetoothplayer.widgets;

import android.graphics.Color;
import android.view.Gravity;

import com.hjq.toast.IToastStyle;

/**
 * The app's toast look: white text on a dark translucent rounded box, centred on the screen.
 */
public class MyToastStyle implements IToastStyle {
    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public int getCornerRadius() {
        // The library takes these plain numbers and applies its own units.
        return 8;
    }

    @Override
    public int getBackgroundColor() {
        // ARGB with alpha CC, that is 204 of 255 or about 80 % opaque black.
        return Color.parseColor("#CC000000");
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }

    @Override
    public float getTextSize() {
        return 14;
    }

    @Override
    public int getMaxLines() {
        return 3;
    }

    @Override
    public int getPaddingHorizontal() {
        return 24;
    }

    @Override
    public int getPaddingVertical() {
        return 12;
    }
}
