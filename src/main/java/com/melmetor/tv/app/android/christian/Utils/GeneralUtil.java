/*
 * Collects device, resource and launch-tracking helpers. The launch counter and the last-open time
 * use the same preferences file and keys as AuthUtil, so calls through either class update one
 * shared set of values. getIsFirstTimeUser keeps its marker in a separate file and copies its
 * result into CBNFamily. The other methods read from PackageManager, Resources, Build and
 * Settings.Secure or start an ACTION_VIEW intent, and keep no state of their own.
 */
package com.melmetor.tv.app.android.christian.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;

import com.melmetor.tv.app.android.christian.CBNFamily;

/**
 * This class takes care of all software "utilities"
 */

public class GeneralUtil {


    /**
     * Same file name as AuthUtil's. MODE_PRIVATE equals the mode 0 used there, so both classes
     * open one store.
     */
    private static final String USER_PREFERENCES = "1122334";
    private static final String PREF_CODE_LOGIN_NAME = "PREF_CODE_LOGIN_NAME";
    private static final String PREF_CODE_CONTACT_ID = "PREF_CODE_CONTACT_ID";
    private static final String PREF_AUTH_TOKEN = "PREF_AUTH_TOKEN";
    private static final String PREF_USER_PREFERENCES_TOKEN = "PREF_USER_PREFERENCES_TOKEN";
    private static final String PREF_CODE_TIMES_OPENED = "PREF_CODE_TIMES_OPENED";
    private static final String PREF_USER_ID_WATCHING = "PREF_USER_ID_WATCHING";
    private static final String PREF_LAST_TIME_OPENED = "PREF_LAST_TIME_OPENED";
    private static final String PREF_DATE_LAST_OPENED = "PREF_DATE_LAST_OPENED";
    private static final String PREF_USER_EMAIL = "PREF_USER_EMAIL";
    private static final String PREF_USER_PROFILE_IMAGE_STRING = "PREF_USER_PROFILE_IMAGE_STRING";


    /**
     * Marker value that getIsFirstTimeUser writes. Any other stored int, or none (read as
     * DOESNT_EXIST), counts as first use.
     */
    private static final int PREF_CODE = 123456;
    private static final int DOESNT_EXIST = -1;

    public static final int SHARE_CODE = 56789;


    private static final String PREF_CODE_KEY = "1111010";

    private static final String NEW_USER_PREFS = "NEW_USER_PREFS";


    /**
     * Asks the package manager for this app's own package, with flags 0, and returns its
     * versionName.
     */
    public static String getVersionNumber(Context mContext) {
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Version Exception", e.toString());
        }
        return  pInfo.versionName;
    }

    /**
     * Converts a dp value to pixels
     * @param mContext
     * @param dpValue
     * @return
     */
    public static int convertDPtoPX(Context mContext, float dpValue){
        Resources r = mContext.getResources();
        // applyDimension multiplies dp by the display density, and the result is rounded to the
        // nearest int. For example, 16 dp at density 2.0 gives 32 px, and 10.3 dp at density 1.5
        // gives 15.45, returned as 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics()));
    }



    public static float getFloatVal(int resID, Context mContext) {
        TypedValue out = new TypedValue();
        // Passing true follows resource references to the final value. getFloat reads the raw data
        // as a float, so the resource should hold a float value.
        mContext.getResources().getValue(resID, out, true);
        return out.getFloat();
    }



    public static boolean getIsFirstTimeUser(Context mContext){

        boolean isFirstTimeUser = true;

        SharedPreferences settings = mContext.getSharedPreferences(NEW_USER_PREFS, Context.MODE_PRIVATE);

        int code_exists = settings.getInt(PREF_CODE_KEY,DOESNT_EXIST);

        // Only the exact marker value means an earlier run. A missing entry reads as -1, and any
        // other stored number also counts as a first run.
        if(code_exists == PREF_CODE){
            isFirstTimeUser = false;
        }
        // The marker is written on every call, so only the first call ever returns true. A second
        // call in the same session already sees it, because apply updates the in-memory copy at
        // once.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PREF_CODE_KEY, PREF_CODE);
        editor.apply();

        // Copies the result into CBNFamily as well as returning it.
        CBNFamily.setFirstTimeUser(isFirstTimeUser);
        return isFirstTimeUser;
    }





    public static String getAppNameFromPackageName(Context context, String packageName) {
        String packageNameAlt = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // Looks up the label of any installed package by name. An unknown package prints a
            // stack trace, and the method returns an empty string.
            ApplicationInfo applicationInformation = packageManager.getApplicationInfo( packageName, PackageManager.GET_META_DATA);
            return (String) packageManager.getApplicationLabel(applicationInformation);
        }
        catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        return packageNameAlt;
    }


    public static String getDeviceDesc() {
        try {
            // Manufacturer and model joined by one space.
            return Build.MANUFACTURER
                    + " " + Build.MODEL;
        } catch (Exception e) {
            Log.e("Device Desc Error", e.toString());
            return null;
        }
    }

    public static void openWebsite(String url, Context mContext){
        // The system picks which installed app handles the parsed URL.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(browserIntent);
    }


    public static void saveNumberOfTimesOpened(Context mContext){
        try{
            // Increments the same stored counter as AuthUtil.saveNumberOfTimesOpened, so calling
            // both on one launch counts it twice.
            int value = getNumberOfTimesOpened(mContext) + 1;

            SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putInt(PREF_CODE_TIMES_OPENED,value);
            editor.commit();
        }catch (Exception e){
            Log.e("Times Opened Excep",e.toString());
        }
    }


    public static int getNumberOfTimesOpened(Context mContext){

        try {


            SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);

            return settings.getInt(PREF_CODE_TIMES_OPENED,0);
        }catch (Exception e){
            Log.e("Times Opened Excep",e.toString());
            return 0;
        }
    }




    public static void saveLastDateOpened(Context mContext){
       try{
           long value = System.currentTimeMillis();

           SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
           SharedPreferences.Editor editor = settings.edit();

           editor.putLong(PREF_DATE_LAST_OPENED,value);
           editor.commit();
       }catch (Exception e){
           Log.e("Times Opened Excep",e.toString());
       }
    }





    public static String getDaysSinceLastOpened(Context mContext){

        try {
            long today = System.currentTimeMillis();

            SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);

            long last_time_opened = settings.getLong(PREF_DATE_LAST_OPENED,0);

            // A missing timestamp reads as 0 and becomes the current time, so the first run
            // reports "0".
            if(last_time_opened <= 0){
                last_time_opened = today;
            }
            long milliSecondsDiff = today - last_time_opened;

            // Integer division drops any partial day. For example, 47 hours gives "1".
            milliSecondsDiff = milliSecondsDiff/(1000*60*60*24); // Convert to days

            return Long.toString(milliSecondsDiff);
        }catch (Exception e){
            Log.e("Times Opened Excep",e.toString());
            return null;
        }
    }




    public static String getDeviceID(Context mContext){

        String android_id = null;
        try{
             // Reads ANDROID_ID from secure settings. If this throws, null is returned.
             android_id =  Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
         }catch (Exception e){
            Log.e("Device ID exception",e.toString());
        }

        return android_id;


    }


    public static void saveLastTimeWatched(Context mContext, long time, String user_id){
        try{

            SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // Both values go into one commit, so they are always written together. Nothing in this
            // class reads them back, and AuthUtil.logoutUser does not remove them.
            editor.putLong(PREF_LAST_TIME_OPENED,time);
            editor.putString(PREF_USER_ID_WATCHING,user_id);
            editor.commit();
        }catch (Exception e){
            Log.e("Position Time Error",e.toString());
        }
    }






}
