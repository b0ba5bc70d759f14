package com.melmetor.tv.app.android.christian.Utils;

import android.app.Activity;

import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;

/**
 * Static launch helpers for video items.
 */
public class LaunchUtil {


	
    /**
     * Currently does nothing.
     * @param video_item
     * @param mActivity
     */
    public static void launchDetails(VideoDataElement video_item, Activity mActivity){
    }

  


}
