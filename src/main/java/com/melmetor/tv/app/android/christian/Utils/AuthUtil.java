/*
 * Persists the signed-in user's session in a private SharedPreferences file and rebuilds it on
 * later launches. saveUser first puts the user into MyCBNUser's static current-user slot and into
 * DataStore, and raises the CBNFamily login data-pull flag; only then does it write the user's
 * non-null fields. getUser reads those keys back, and logoutUser empties the slot and removes the
 * six session keys. The single-field savers and getters work on the same keys one at a time. The
 * launch counter and the last-open time live in the same file, which GeneralUtil also reads and
 * writes under the same file and key names.
 */
package com.melmetor.tv.app.android.christian.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;

public class AuthUtil {

    /**
     * Name of the one preferences file every method here opens. GeneralUtil uses the same name, so
     * both classes share one store.
     */
    private static final String USER_PREFERENCES = "1122334";
    private static final String PREF_CODE_LOGIN_NAME = "PREF_CODE_LOGIN_NAME";
    private static final String PREF_CODE_CONTACT_ID = "PREF_CODE_CONTACT_ID";
    private static final String PREF_AUTH_TOKEN = "PREF_AUTH_TOKEN";
    private static final String PREF_USER_PREFERENCES_TOKEN = "PREF_USER_PREFERENCES_TOKEN";
    private static final String PREF_CODE_TIMES_OPENED = "PREF_CODE_TIMES_OPENED";
    private static final String PREF_DATE_LAST_OPENED = "PREF_DATE_LAST_OPENED";
    private static final String PREF_USER_EMAIL = "PREF_USER_EMAIL";
    private static final String PREF_USER_PROFILE_IMAGE_STRING = "PREF_USER_PROFILE_IMAGE_STRING";


    private static final int PREF_CODE = 123456;
    private static final int DOESNT_EXIST = -1;

    public static final int SHARE_CODE = 56789;


    private static final String PREF_CODE_KEY = "1111010";

    private static final String NEW_USER_PREFS = "NEW_USER_PREFS";


    /**
     * Asks the package manager for this app's own package, with flags 0, and returns the
     * versionName it reports.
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
     * Used for saving user data
     */
    public static void saveUser(Context mContext, MyCBNUser myCBNUser){


        // Set before anything is written, so code that reads MyCBNUser.getCurrentUser, such as
        // DBUtil.getVideoPosition, sees the new user at once.
        MyCBNUser.setCurrentUser(myCBNUser);

        // Update the global auth values in DataStore
        DataStore.setUserAuthValues(myCBNUser.getAuthToken(), myCBNUser.getContactID());

        // Raises the CBNFamily flag for a login data pull. Nothing in this class lowers it again.
        CBNFamily.setRequiresDataPullForLogin(true);


        // Mode 0 is Context.MODE_PRIVATE, so this opens the same file that GeneralUtil opens with
        // that constant.
        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);
        SharedPreferences.Editor editor = settings.edit();


        // Only non-null values are stored

        if(myCBNUser.getDisplayName() != null) {
            // A null field skips its put, so any value an earlier save left under that key stays.
            // For example, a user with no profile image keeps the previous image string until
            // logoutUser removes it.
            editor.putString(PREF_CODE_LOGIN_NAME, myCBNUser.getDisplayName());
        }
        

        if(myCBNUser.getContactID() != null) {
            editor.putString(PREF_CODE_CONTACT_ID, myCBNUser.getContactID());
        }

        if(myCBNUser.getAuthToken() != null) {
            editor.putString(PREF_AUTH_TOKEN, myCBNUser.getAuthToken());
        }

        if(myCBNUser.getUserPreferencesToken() != null) {
            editor.putString(PREF_USER_PREFERENCES_TOKEN, myCBNUser.getUserPreferencesToken());
        }

        if(myCBNUser.getProfileImage() != null) {
            editor.putString(PREF_USER_PROFILE_IMAGE_STRING, myCBNUser.getProfileImage());
        }

        // commit writes synchronously, so the fields are on disk when saveUser returns. logoutUser
        // uses apply instead.
        editor.commit();
    }


    /**
     * Used for retrieving user data
     *
     * @param mContext
     */
    public static MyCBNUser getUser(Context mContext){
        // Rebuilds a user from the stored keys. The email key is not read here, and two empty
        // strings fill the constructor's fifth and sixth arguments.
        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);
        String display_name = settings.getString(PREF_CODE_LOGIN_NAME,null);
        String profile_image = settings.getString(PREF_USER_PROFILE_IMAGE_STRING,null);
        String auth_token = settings.getString(PREF_AUTH_TOKEN,null);
        String contact_id = settings.getString(PREF_CODE_CONTACT_ID,null);
        String user_preferences_token = settings.getString(PREF_USER_PREFERENCES_TOKEN,null);


        // The contact ID alone decides whether a session exists. If it is missing, null is
        // returned even when a token or name is stored; if it is present, any other missing field
        // comes back as null.
        if(contact_id != null){
            return new MyCBNUser(contact_id, auth_token, display_name, profile_image, "", "", user_preferences_token);
        }else{
            return null;
        }
    }

    public static void saveLoginName(Context mContext,String login_name){
        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);

        SharedPreferences.Editor editor = settings.edit();
        // Overwrites just this one key. A null value removes the entry, as
        // SharedPreferences.Editor.putString does.
        editor.putString(PREF_CODE_LOGIN_NAME, login_name);
        editor.commit();
    }

    public static void saveContact_id(Context mContext,String contact_id){
        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_CODE_CONTACT_ID, contact_id);
        editor.commit();
    }


    /**
     * Returns the saved login name
     * @param mContext
     * @return
     */

    public static String getLoginName(Context mContext){

        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);

        // Returns null when nothing is stored, unlike getUserID, getAuthToken and
        // getUserPreferencesToken, which fall back to an empty string.
        return settings.getString(PREF_CODE_LOGIN_NAME,null);

    }


    public static String getUserID(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);

        // Falls back to an empty string, so a logged-out state shows up here as "" rather than
        // null.
        return settings.getString(PREF_CODE_CONTACT_ID,"");

    }

    public static void saveAuthToken(Context mContext,String auth_token){
        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_AUTH_TOKEN, auth_token);
        editor.commit();
    }

    public static String getAuthToken(Context mContext){

        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);

        return settings.getString(PREF_AUTH_TOKEN,"");
    }


    public static String getUserPreferencesToken(Context mContext){

        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);

        return settings.getString(PREF_USER_PREFERENCES_TOKEN,"");
    }

    public static void saveUserEmailToken(Context mContext,String token){
        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Stores the value under the email key, which getUserEmail reads and logoutUser removes.
        // saveUser never writes this key.
        editor.putString(PREF_USER_EMAIL, token);
        editor.commit();

    }
    public static String getUserEmail(Context mContext){

        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);

        return settings.getString(PREF_USER_EMAIL,"");
    }



    public static void saveUserProfileImageString(Context mContext,String profileImageString){
        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_USER_PROFILE_IMAGE_STRING, profileImageString);
        editor.commit();

    }



    public static void logoutUser(Context mContext){
        try {


            // The in-memory user is cleared before the stored keys, so getCurrentUser returns null
            // even if the removal below throws.
            MyCBNUser.setCurrentUser(null);



            SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);
            SharedPreferences.Editor editor = settings.edit();
            // Only the six session keys are removed. The launch count, the last-open time and the
            // watching keys GeneralUtil writes stay in the file.
            editor.remove(PREF_CODE_CONTACT_ID);
            editor.remove(PREF_CODE_LOGIN_NAME);
            editor.remove(PREF_USER_EMAIL);
            editor.remove(PREF_AUTH_TOKEN);
            editor.remove(PREF_USER_PROFILE_IMAGE_STRING);
            editor.remove(PREF_USER_PREFERENCES_TOKEN);
            // apply returns before the disk write, but the in-memory preferences change at once,
            // so a getUser call right after returns null.
            editor.apply();
        }catch (Exception e){
            Log.e("", "Exception : " +e.toString());
        }


    }


    public static void saveNumberOfTimesOpened(Context mContext){
        try{
            // A missing count reads as 0, so the first call stores 1, the next stores 2, and so
            // on.
            int value = getNumberOfTimesOpened(mContext) + 1;

            SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);
            SharedPreferences.Editor editor = settings.edit();

            editor.putInt(PREF_CODE_TIMES_OPENED,value);
            editor.commit();
        }catch (Exception e){
            Log.e("Times Opened Excep",e.toString());
        }
    }


    public static int getNumberOfTimesOpened(Context mContext){

        try {


            SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);

            return settings.getInt(PREF_CODE_TIMES_OPENED,0);
        }catch (Exception e){
            Log.e("Times Opened Excep",e.toString());
            return 0;
        }
    }




    public static void saveLastDateOpened(Context mContext){
        try{
            // Wall-clock milliseconds since the epoch. getDaysSinceLastOpened subtracts this value
            // from the current time.
            long value = System.currentTimeMillis();

            SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);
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

            SharedPreferences settings = mContext.getSharedPreferences(USER_PREFERENCES, 0);

            long last_time_opened = settings.getLong(PREF_DATE_LAST_OPENED,0);

            // A missing value reads as 0 and is replaced by the current time, so a first run
            // reports "0" days instead of days since 1970.
            if(last_time_opened <= 0){
                last_time_opened = today;
            }

            long milliSecondsDiff = today - last_time_opened;

            // Integer division by 86,400,000 ms drops any partial day. For example, 36 hours
            // (129,600,000 ms) gives "1".
            milliSecondsDiff = milliSecondsDiff/(1000*60*60*24); // Convert to days

            return Long.toString(milliSecondsDiff);
        }catch (Exception e){
            Log.e("Times Opened Excep",e.toString());
            // On failure callers get null, not a number string.
            return null;
        }
    }




}
