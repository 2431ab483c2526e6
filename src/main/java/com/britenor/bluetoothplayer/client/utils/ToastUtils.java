/*
 * Shows a toast built from R.layout.toast_layout with the message in toast_tv; any failure is
 * printed and swallowed.
 */
package com.britenor.bluetoothplayer.client.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.britenor.bluetoothplayer.R;

public class ToastUtils {
    public static void show(String massage, int show_length, Context context) {
        try {
            View v = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            TextView title = v.findViewById(R.id.toast_tv);
            title.setText(massage);
            Toast toast = new Toast(context);
            // The toast is centered horizontally at the bottom, raised by a y offset of 70.
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 70);
            toast.setDuration(show_length);
            toast.setView(v);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
