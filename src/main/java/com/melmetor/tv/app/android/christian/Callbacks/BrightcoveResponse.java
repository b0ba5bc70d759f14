package com.melmetor.tv.app.android.christian.Callbacks;

import com.melmetor.tv.app.android.christian.data.model.BrightCove.BrightCoveAPIResponse;

/**
 * Receives a video's Brightcove playback information.
 */
public interface BrightcoveResponse {
    void onCompletion(BrightCoveAPIResponse response);
}
