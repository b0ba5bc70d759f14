package com.melmetor.tv.app.android.christian.Callbacks;

/**
 * Told when a live event's stream has ended.
 */
public interface LiveEventCallback {
    void endLiveEvent();
}
