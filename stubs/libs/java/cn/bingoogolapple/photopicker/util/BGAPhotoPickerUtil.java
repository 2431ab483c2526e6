// Stand-in for the BGAPhotoPicker library's BGAPhotoPickerUtil: toasts, and the application
// context its static helpers need (the library is handed none).
package cn.bingoogolapple.photopicker.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class BGAPhotoPickerUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The running application, as the framework's ActivityThread knows it. */
    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static void show(final CharSequence text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApp(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        show(getApp().getString(resId));
    }
}
