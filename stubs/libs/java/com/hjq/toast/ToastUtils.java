// Stand-in for the ToastUtils library (com.hjq.toast): shows text in a real Toast, drawn with the
// style given at init, from any thread (it is shown on the main thread).
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application application;
    private static IToastStyle style;
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(Application app, IToastStyle toastStyle) {
        application = app;
        style = toastStyle;
    }

    public static void show(final CharSequence text) {
        // A call before init fails in this stub with a NullPointerException from the null
        // application or style, where the library throws IllegalStateException for the missing
        // init.
        if (text == null || text.length() == 0) return;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (toast != null) toast.cancel();
                toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
                toast.setView(createView(text));
                toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    private static TextView createView(CharSequence text) {
        TextView view = new TextView(application);
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(dp(style.getCornerRadius()));
        view.setBackground(background);
        view.setTextColor(style.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
        view.setMaxLines(style.getMaxLines());
        int h = dp(style.getPaddingHorizontal());
        int v = dp(style.getPaddingVertical());
        view.setPadding(h, v, h, v);
        view.setText(text);
        return view;
    }

    private static int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                application.getResources().getDisplayMetrics());
    }
}
