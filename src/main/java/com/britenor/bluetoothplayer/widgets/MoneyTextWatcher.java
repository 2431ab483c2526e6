package com.britenor.bluetoothplayer.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a decimal input well formed while typing: at most one digit after the point (blood-sugar
 * values are entered to one decimal, e.g. 5.6), "." alone becomes "0.", and a leading zero
 * before another digit is dropped ("05" becomes "5"). A trailing point is left for the screen to
 * reject.
 */
public class MoneyTextWatcher implements TextWatcher {
    private static final int DIGITS = 1;

    /** The field it watches; the watcher works on the Editable handed to afterTextChanged. */
    public MoneyTextWatcher(EditText editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        int dot = s.indexOf('.');
        // Each edit below re-enters this watcher with the corrected text.
        if (dot == 0) {
            editable.insert(0, "0");
        } else if (dot > 0 && s.length() - dot - 1 > DIGITS) {
            editable.delete(dot + DIGITS + 1, s.length());
        } else if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
            editable.delete(0, 1);
        }
    }
}
