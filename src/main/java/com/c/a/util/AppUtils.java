/*
 * Static helpers over a Context: reading assets, timing ad shows per slot in the default
 * SharedPreferences, reading screen size, package version and the Android ID, and starting the
 * system installer for an APK. Asset and package lookups return a default (null, 0 or empty)
 * instead of throwing.
 */
package com.c.a.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class AppUtils {

    /**
     * Returns the text of the app's asset of this name, or null when it is missing.
     */
    public static String readFile(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4 KB chunks until read returns -1 and decodes all bytes at once, so a
            // multi-byte UTF-8 character split across chunks stays intact.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True while fewer than interval seconds have passed since the slot's last show.
     */
    public static boolean isInAdShowInterval(Context context, String slotId, int interval) {
        // A slot never shown reads 0, so it counts as outside its interval. Example: shown 100 s
        // ago with interval 600 gives 100000 < 600000, true.
        long last = PrefsUtils.prefs(context).getLong("adshowtime_" + slotId, 0);
        // 1000L makes the product a long, so a large interval cannot overflow int.
        return System.currentTimeMillis() - last < interval * 1000L;
    }

    public static void updateAdShowTime(Context context, String slotId) {
        // apply() updates the in-memory value at once and writes to disk later, so a following
        // isInAdShowInterval already sees it.
        PrefsUtils.prefs(context).edit().putLong("adshowtime_" + slotId, System.currentTimeMillis()).apply();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Hands the APK to the system's package installer.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
