/*
 * Extends leanback's transport control glue with a schedule toggle plus rewind and fast-forward
 * buttons that each move playback by 30 seconds. The constructor builds the three actions, and
 * onCreatePrimaryActions appends them after the default controls the superclass adds.
 * onActionClicked sends these three to dispatchAction by reference comparison and leaves all
 * others to the superclass. The schedule toggle calls into the host only when it is a
 * LiveExoPlayerActivity. The secondary action row stays empty.
 */
package com.melmetor.tv.app.android.christian.player;

import android.app.Activity;
import android.os.Handler;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.View.LiveExoPlayerActivity;

import java.util.concurrent.TimeUnit;

public class LiveVideoMediaPlayerGlue <T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {
    private PlaybackControlsRow.FastForwardAction mFastForwardAction;
    private PlaybackControlsRow.RewindAction mRewindAction;
    private PlaybackControlsRow.RepeatAction mRepeatAction;
    /**
     * 30 seconds expressed in milliseconds, i.e. 30000, the step used by rewind and fastForward.
     */
    private static final long THRITY_SECONDS = TimeUnit.SECONDS.toMillis(30);
    /**
     * Read when the primary actions are created, so it is assigned in the constructor before the
     * controls row is built.
     */
    private boolean mHasSchedule = true;
    Handler mHandler = new Handler();

    public LiveVideoMediaPlayerGlue(Activity context, T impl, boolean hasSchedule) {
        super(context, impl);

        mHasSchedule = hasSchedule;

        // The repeat action is used as the schedule toggle
        mRepeatAction = new PlaybackControlsRow.RepeatAction(context);
        // The repeat action keeps its click identity but shows the schedule icon.
        mRepeatAction.setIcon(context.getResources().getDrawable(R.drawable.schedule_icon_white_36));

        mFastForwardAction = new PlaybackControlsRow.FastForwardAction(context);
        mRewindAction = new PlaybackControlsRow.RewindAction(context);
    }

    @Override
    protected void onCreatePrimaryActions(ArrayObjectAdapter adapter) {
        super.onCreatePrimaryActions(adapter);
        // Order in the row: whatever the superclass added first, then schedule if enabled, then
        // rewind, then fast forward.
        if (mHasSchedule) {
            adapter.add(mRepeatAction);
        }
        adapter.add(mRewindAction);
        adapter.add(mFastForwardAction);
    }

    @Override
    protected void onCreateSecondaryActions(ArrayObjectAdapter adapter) {
    }
    @Override
    public void onActionClicked(Action action) {
        // Matching is by reference against the three action objects created in the constructor.
        if (shouldDispatchAction(action)) {
            dispatchAction(action);
            return;
        }
        // Super class handles the remaining actions such as play/pause.
        super.onActionClicked(action);
    }
    private boolean shouldDispatchAction(Action action) {
        return action == mRepeatAction
                        || action == mRewindAction
                        || action == mFastForwardAction;
    }

    private void dispatchAction(Action action) {
        // Primary actions are handled manually.

        if (action == mRepeatAction) {
            // The type check lets the glue sit in another activity without a ClassCastException;
            // there, the schedule button does nothing.
            if (getContext() instanceof LiveExoPlayerActivity) {
                ((LiveExoPlayerActivity)getContext()).showHideSchedule();
            }
        } else if (action == mRewindAction) {
            rewind();
        } else if (action == mFastForwardAction) {
            fastForward();
        }
        PlaybackControlsRow.MultiAction multiAction = (PlaybackControlsRow.MultiAction) action;
    }

    /**
     * Looks in the primary row first, then the secondary row; an index of -1 means not found. Only
     * that one item is marked changed, so the presenter redraws just that button.
     */
    private void notifyActionChanged(PlaybackControlsRow.MultiAction action) {
        int index = -1;
        if (getPrimaryActionsAdapter() != null) {
            index = getPrimaryActionsAdapter().indexOf(action);
        }
        if (index >= 0) {
            getPrimaryActionsAdapter().notifyArrayItemRangeChanged(index, 1);
        } else {
            if (getSecondaryActionsAdapter() != null) {
                index = getSecondaryActionsAdapter().indexOf(action);
                if (index >= 0) {
                    getSecondaryActionsAdapter().notifyArrayItemRangeChanged(index, 1);
                }
            }
        }
    }

    private ArrayObjectAdapter getPrimaryActionsAdapter() {
        // The controls row is null until the glue has built it, so callers must accept a null
        // adapter.
        if (getControlsRow() == null) {
            return null;
        }
        return (ArrayObjectAdapter) getControlsRow().getPrimaryActionsAdapter();
    }

    private ArrayObjectAdapter getSecondaryActionsAdapter() {
        if (getControlsRow() == null) {
            return null;
        }
        return (ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter();
    }

    @Override
    protected void onPlayCompleted() {
        super.onPlayCompleted();
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void setMode(int mode) {
        getPrimaryActionsAdapter();
    }
    public void rewind() {
        // Clamped at the start of the media: at 20000 ms, 20000 - 30000 = -10000 becomes 0.
        long newPosition = getCurrentPosition() - THRITY_SECONDS;
        newPosition = (newPosition < 0) ? 0 : newPosition;
        getPlayerAdapter().seekTo(newPosition);
    }
    public void fastForward() {
        // Skipped when the duration is -1 or lower. Otherwise the position is clamped to the end:
        // with a duration of 100000 and a position of 85000, 115000 becomes 100000.
        if (getDuration() > -1) {
            long newPosition = getCurrentPosition() + THRITY_SECONDS;
            newPosition = (newPosition > getDuration()) ? getDuration() : newPosition;
            getPlayerAdapter().seekTo(newPosition);
        }
    }


}
