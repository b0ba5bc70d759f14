/*
 * Saves and reads the caption choice as a string in its own preferences file, separate from the
 * session file that AuthUtil and GeneralUtil share.
 */
package com.melmetor.tv.app.android.christian.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerUtil {

    private static final String USER_PREFS = "USER_PREFS";
    private static final String CAPTION_PREFFERENCE = "CAPTION_PREFFERENCE";

    private static final String PREF_CODE_KEY = "1111111";

    private static final int PREF_CODE = 111111;
    private static final int DOESNT_EXIST = -1;



    public static void setCaptionPreference(Context mContext, String captionPreferrence){
        SharedPreferences settings = mContext.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // commit is synchronous, so getCaptionPreference sees the new value as soon as this
        // returns. A null value removes the entry.
        editor.putString(CAPTION_PREFFERENCE, captionPreferrence);

        editor.commit();
    }


    /**
     * Returns the saved caption preference, or null if none is saved
     * @param mContext
     * @return
     */
    public static String getCaptionPreference(Context mContext){

        try {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
            // Returns null when nothing is saved, but an empty string if reading throws. Callers
            // should treat both as no preference.
            return settings.getString(CAPTION_PREFFERENCE,null);
        }catch (Exception e){
            return "";
        }


    }



}
