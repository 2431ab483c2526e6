/*
 * Reads this app's PackageInfo for its version name and code, falling back to "" and 0 when the
 * lookup fails. It also scans the running processes for one named exactly after a package.
 */
package com.britenor.bluetoothplayer.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * The installed app's version, and whether a package has a running process.
 */
public class ApplicationInfoUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package with no extra flags; a NameNotFoundException becomes
            // null, which both getters map to their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * versionName, e.g. "2.5.9"; "" when unknown.
     */
    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * versionCode, e.g. 67; 0 when unknown.
     */
    public static int getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * True when a running process belongs to packageName.
     */
    public static boolean isRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This list may be null, which counts as not running.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The match is exact: for packageName "com.example", a process "com.example:push" does
            // not count. packageName must not be null, as equals is called on it.
            if (packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
