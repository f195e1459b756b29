package com.engine.sdk.config;

import android.os.Build;

/**
 * Values sent with every request. VersionController.init fills the app's part; the device's part
 * comes from android.os.Build.
 */
public class AppConfig {
    public static String from;
    public static String version;
    public static String versionName;
    public static String height;
    public static String width;
    public static String uuid;
    public static String model = Build.MODEL;
    public static String brand = Build.BRAND;
    public static String osVersion = Build.VERSION.RELEASE;
}
