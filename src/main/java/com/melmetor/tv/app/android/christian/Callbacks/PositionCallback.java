package com.melmetor.tv.app.android.christian.Callbacks;

/**
 * Told where a video stands, and when the next video is due.
 */
public interface PositionCallback {
    void recordPosition(int percent);

    void playNext();
}
