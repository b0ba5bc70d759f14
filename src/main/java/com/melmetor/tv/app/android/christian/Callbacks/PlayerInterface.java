package com.melmetor.tv.app.android.christian.Callbacks;

/**
 * The player screen, as its transport controls use it.
 */
public interface PlayerInterface {
    /** @return whether captions are now on */
    boolean turnOnOffCaptions();

    void resetSeekBar();
}
