/*
 * Adds a closed-captions toggle to the secondary actions of the live transport glue. The toggle
 * appears only while mShowCaptionIcon is set, either when the controls row builds its secondary
 * actions or later through showCaptionIcon. Clicking it asks the PlayerInterface to switch
 * captions and shows the state it returns.
 */
package com.melmetor.tv.app.android.christian.player;

import android.app.Activity;

import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.melmetor.tv.app.android.christian.Callbacks.PlayerInterface;

/**
 * Transport controls of a video on demand: those of the live glue without a schedule, and the captions toggle.
 */
public class VideoMediaPlayerGlue<T extends PlayerAdapter> extends LiveVideoMediaPlayerGlue<T> {
    private final PlaybackControlsRow.ClosedCaptioningAction mClosedCaptioningAction;
    private final PlayerInterface mPlayerInterface;
    /**
     * Stays false until showCaptionIcon(true), so a new controls row starts without the toggle.
     */
    private boolean mShowCaptionIcon = false;

    public VideoMediaPlayerGlue(Activity context, T impl, PlayerInterface playerInterface, boolean captionsOn) {
        super(context, impl, false);
        mPlayerInterface = playerInterface;
        mClosedCaptioningAction = new PlaybackControlsRow.ClosedCaptioningAction(context);
        setCaptionIndex(captionsOn);
    }

    private void setCaptionIndex(boolean captionsOn) {
        mClosedCaptioningAction.setIndex(captionsOn ? PlaybackControlsRow.ClosedCaptioningAction.INDEX_ON
                : PlaybackControlsRow.ClosedCaptioningAction.INDEX_OFF);
    }

    @Override
    protected void onCreateSecondaryActions(ArrayObjectAdapter adapter) {
        if (mShowCaptionIcon) {
            adapter.add(mClosedCaptioningAction);
        }
    }

    @Override
    public void onActionClicked(Action action) {
        if (action == mClosedCaptioningAction) {
            setCaptionIndex(mPlayerInterface.turnOnOffCaptions());
            // Redraws the action so its new on or off icon shows.
            notifyItemChanged(getSecondaryActions(), mClosedCaptioningAction);
        } else {
            super.onActionClicked(action);
        }
    }

    /** Shows the captions toggle when the video has captions. */
    public void showCaptionIcon(boolean show) {
        mShowCaptionIcon = show;
        ArrayObjectAdapter secondary = getSecondaryActions();
        if (secondary != null) {
            // The indexOf check stops repeated calls from adding the toggle twice. Before the
            // controls row exists, only the flag changes, and onCreateSecondaryActions applies it
            // later.
            if (show && secondary.indexOf(mClosedCaptioningAction) < 0) {
                secondary.add(mClosedCaptioningAction);
            } else if (!show) {
                secondary.remove(mClosedCaptioningAction);
            }
        }
    }

    /** Brings the controls up to date with the player. */
    public void updatePlaybackState() {
        // Re-runs the glue's update hooks so the play state, duration, progress and buffering
        // match the player.
        onPlayStateChanged();
        onUpdateDuration();
        onUpdateProgress();
        onUpdateBufferedProgress();
    }

    private ArrayObjectAdapter getSecondaryActions() {
        // Null until the controls row exists.
        return getControlsRow() == null ? null : (ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter();
    }
}
