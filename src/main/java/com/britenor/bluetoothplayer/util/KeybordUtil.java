/*
 * Checks and hides the soft keyboard through the InputMethodManager for the view that has focus in
 * the given activity. With no focused view, the check answers false and hiding does nothing.
 */
package com.britenor.bluetoothplayer.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeybordUtil {

    /**
     * True when the soft keyboard is active for a focused view of the activity.
     */
    public static boolean isSoftInputShow(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive(view);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the manager which window's keyboard to hide.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
