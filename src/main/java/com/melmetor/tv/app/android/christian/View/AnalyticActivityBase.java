package com.melmetor.tv.app.android.christian.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the player screens: remembers whether the video has already started, so that re-preparing the player
 * doesn't report its start again.
 */
public class AnalyticActivityBase extends FragmentActivity {
    public boolean alreadyPlaying = false;
}
