/*
 * Holds process-wide static state: the platform flag, the service addresses and a few flags and
 * values that other screens set and read. onCreate fills in the platform flag when the process
 * starts. Every field is static, so all values are lost when the process dies and start again from
 * the defaults written here.
 */
package com.melmetor.tv.app.android.christian;

import android.app.Application;

import com.melmetor.tv.app.android.christian.Utils.GeneralUtil;

/**
 * The application: process-wide flags and the addresses of the services the app talks to.
 */
public class CBNFamily extends Application {

    public static final String PACKAGE_NAME = "com.melmetor.tv.app.android.christian";
    /**
     * Stays false until onCreate has run, so code that runs before the Application is created sees
     * false.
     */
    public static boolean PLATFORM_IS_FIRE_TV = false;

    // Service addresses. The defaults are the hosts the code names; each can be pointed elsewhere (the stand-ins).
    public static String SERVICES_HOST = "https://services.example";
    /**
     * Built once, when the class is initialised, from the value SERVICES_HOST has at that moment;
     * assigning a new SERVICES_HOST later leaves this URL unchanged.
     */
    public static String CONTENT_FEED_URL = SERVICES_HOST + "/feeds/video/tv_apps/content.aspx";
    public static String ACCOUNT_SERVICE_HOST = "https://www1.account-service.example";
    public static String BRIGHTCOVE_PLAYBACK_HOST = "https://edge.api.brightcove.com";
    public static String BRIGHTCOVE_METRICS_HOST = "https://metrics.brightcove.com";

    /**
     * These plain statics have no synchronisation and are read and written straight through the
     * setters and getters below.
     */
    private static boolean firstTimeUser = false;
    private static boolean requiresDataPullForLogin = false;
    private static boolean isReloading = false;
    private static String featureBackgroundURL = null;
    private static long mostRecentLoadTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Checks a device feature string that the package manager reports only on Fire TV
        // hardware.
        PLATFORM_IS_FIRE_TV = getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
        // The returned value is not kept here.
        GeneralUtil.getIsFirstTimeUser(this);
    }

    public static void setFirstTimeUser(boolean isFirstTimeUser) { firstTimeUser = isFirstTimeUser; }

    public static void setRequiresDataPullForLogin(boolean requiresDataPull) { requiresDataPullForLogin = requiresDataPull; }

    public static boolean getRequiresDataPullForLogin() { return requiresDataPullForLogin; }

    public static void setIsReloading(boolean reloading) { isReloading = reloading; }

    public static void setFeatureBackgroundURL(String url) { featureBackgroundURL = url; }

    public static String getFeatureBackgroundURL() { return featureBackgroundURL; }

    /**
     * Records the current wall-clock time in epoch milliseconds, not a value passed in by the
     * caller.
     */
    public static void setMostRecentLoadTime() { mostRecentLoadTime = System.currentTimeMillis(); }
}
