/*
 * Adapts a single ExoPlayer instance to the Leanback PlayerAdapter contract and reports viewing
 * analytics through the supplied callbacks. Leanback attaches the adapter to a glue host, whose
 * surface callbacks hand the video surface to the player. The player then calls back into
 * onPlaybackStateChanged, which marks the adapter initialized on the first ready state, starts a
 * one-second play-time counter and a 400 ms percentage poller, and sends loaded, started, progress
 * and unloaded events. Live channels also get EPG-driven timers that end and restart analytics
 * sessions at show boundaries. The progress markers and the saved-position and progress
 * percentages are static, so every adapter instance in the process shares them.
 */
package com.melmetor.tv.app.android.christian.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.SurfaceHolderGlueHost;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melmetor.cbnnews.app.android.christian.news.Util.analytics.VideoEventType;
import com.melmetor.tv.app.android.christian.Analyitcs.AnalyticUtil;
import com.melmetor.tv.app.android.christian.Analyitcs.PlayerMetadata;
import com.melmetor.tv.app.android.christian.Callbacks.AnalyticCallback;
import com.melmetor.tv.app.android.christian.Callbacks.LiveEventCallback;
import com.melmetor.tv.app.android.christian.Callbacks.PositionCallback;
import com.melmetor.tv.app.android.christian.DataStore.EPGDataElement;
import com.melmetor.tv.app.android.christian.DataStore.LiveChannelElement;
import com.melmetor.tv.app.android.christian.Utils.ExoUtil;
import com.melmetor.tv.app.android.christian.View.AnalyticActivityBase;
import com.melmetor.tv.app.android.christian.View.ExoPlayerActivity;
import com.melmetor.tv.app.android.christian.View.LiveEventPlayerActivity;
import com.melmetor.tv.app.android.christian.View.LiveExoPlayerActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;

/**
 * A subclass of {@link PlayerAdapter} that implements the ExoPlayer
 * Library.
 */
public class ExoPlayerAdapter extends PlayerAdapter implements Player.Listener {
    //EPG Timer handlers
    private Handler liveShowStartHandler;
    /**
     * Posts the end-of-show runnable for live channels; onDetachedFromHost cancels it.
     */
    private Handler liveShowEndHandler;
    private boolean firstPlay = true;
    int mAudioStreamType;
    Context mContext;
    /**
     * Assigned only by createMediaSourceFactory.
     */
    private DataSource.Factory dataSourceFactory;
    private MediaSource.Factory mediaSourceFactory;

    /**
     * Forwards surface lifecycle to setDisplay so the player renders into the glue host's
     * SurfaceHolder.
     */
    class VideoPlayerSurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // A new surface makes the adapter displayable, which can flip isPrepared to true if
            // playback is already initialized.
            setDisplay(surfaceHolder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
                                   int width, int height) {
            // Ready for you to send messages to player
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Clear player display and bookeeping
            setDisplay(null);
            // Losing the surface stops the play-time counter, the progress poller and any pending
            // live-show start timer, so no analytics fire while nothing is on screen.
            timeCounterHandler.removeCallbacksAndMessages(null);
            progressHandler.removeCallbacksAndMessages(null);
            if (liveShowStartHandler != null) {
                liveShowStartHandler.removeCallbacksAndMessages(null);
            }

            if (wasPlaying) {
                float percent = getPercentageProgress();
                if (mPlayer == null || mPlayer.getDuration() <= 0) {
                } else {
                    long secondsOfVideo = mPlayer.getDuration() / 1000;
                }
                if (mIsLive) {
                }
            }

        }
    }

    /**
     * True while a surface is attached; isPrepared needs it whenever a surface glue host is in
     * use.
     */
    boolean mHasDisplay;
    /**
     * Set only while the player reports STATE_BUFFERING, and read by notifyBufferingStartEnd.
     */
    boolean mBufferingStart;
    SurfaceHolderGlueHost mSurfaceHolderGlueHost;
    /**
     * Created once in the constructor with this adapter as its listener; release() makes it
     * unusable for the rest of the adapter's life.
     */
    private ExoPlayer mPlayer;
    private PositionCallback mPositionCallback;
    /**
     * Passed in every event's metadata: set to 1 when playback or a new live show starts, and 0 by
     * stopPlayer.
     */
    private int uniquePlay = 1;
    /**
     * Seconds spent on the playback screen, counted by startTimer and cleared at live-show
     * boundaries.
     */
    private int playTime;
    /**
     * Runs the percentage-based progress poller that scheduleAnalytic posts.
     */
    final Handler progressHandler;
    private SubtitleView mSubtitleView;
    boolean isLive = false;
    /**
     * Runs the once-a-second counter that startTimer posts.
     */
    private Handler timeCounterHandler;

    private AnalyticCallback mAnalyticCallback;
    /**
     * Non-null only when the analytic callback also implements LiveEventCallback; used to end a
     * live event when the stream finishes.
     */
    private LiveEventCallback mLiveEventCallback;
    /**
     * Mirrors the activity's alreadyPlaying flag, so loaded and started events are sent only once
     * per activity even if the player is re-initialized.
     */
    private boolean hasStarted = false;

    /**
     * Sent as the play type in every event's metadata.
     */
    String playType = "Autoplay";
    int handlerTestcounter = 0;
    /**
     * Set when STATE_ENDED has already sent VIDEO_UNLOADED, so stopPlayer does not send a second
     * one while the app is in the foreground.
     */
    boolean unloadSent = false;

    /**
     * Builds the player first, then resets the static progress markers and the static progress
     * percentage. Constructing any new adapter therefore restarts marker tracking for all
     * instances. The live flag is stored in both mIsLive and isLive.
     */
    public ExoPlayerAdapter(Context context, AnalyticCallback analyticCallback, PositionCallback positionCallback, String captionLang, boolean isLive) {
        mContext = context;
        unloadSent = false;
        mAnalyticCallback = analyticCallback;
        // The same object serves both roles when it implements LiveEventCallback.
        if (analyticCallback instanceof LiveEventCallback)
            mLiveEventCallback = (LiveEventCallback) analyticCallback;
        if (positionCallback != null) {
            mPositionCallback = positionCallback;
        }
        userAgent = Util.getUserAgent(context, "CBN_Family");
        new ExoUtil(context, this);
        playTime = 0;
        // The player exists from here on, and every other method dereferences it.
        createExoPLayer(mContext, captionLang);
        // Each adapter gets a fresh view id, included in every event it sends; live-show start
        // timers replace it at each show boundary.
        unique_video_view_id = new AnalyticUtil().getGetUniqueVideoID();
        mProgressPercentage = 0;
        setupAnalyticMarkers();
        progressHandler = new Handler();
        timeCounterHandler = new Handler();
        mIsLive = isLive;
        this.isLive = isLive;
    }

    /**
     * When true, scheduleAnalytic is skipped, so live streams send no percentage progress events.
     */
    private boolean mIsLive = false;

    /**
     * The preferred subtitle language is the lower-cased caption language, or "en" when none is
     * given. The adapter registers itself as the player listener, so every Player.Listener
     * callback in this class comes from this player.
     */
    private void createExoPLayer(Context context, String lang) {
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(context);
        if (lang != null && !lang.isEmpty()) {
            defaultTrackSelector.setParameters(
                    defaultTrackSelector.buildUponParameters().setPreferredTextLanguage(lang.toLowerCase()));
        } else {
            defaultTrackSelector.setParameters(
                    defaultTrackSelector.buildUponParameters().setPreferredTextLanguage("en"));
        }
        // The track selector is fixed here, so changing the caption language needs a new adapter.
        mPlayer = new ExoPlayer.Builder(context).setTrackSelector(defaultTrackSelector).build();
        mPlayer.addListener(this);
    }

    /**
     * Builds a default media source factory whose network data source comes from ExoUtil, and
     * keeps that data source factory in a field.
     */
    private MediaSource.Factory createMediaSourceFactory() {
        dataSourceFactory = ExoUtil.getDataSourceFactory(mContext);
        return new DefaultMediaSourceFactory(mContext).setDataSourceFactory(dataSourceFactory);
    }

    //Analytics
    private static long mSavedPostionPercentage;
    protected String userAgent;
    boolean mInitialized = false;
    Uri mMediaSourceUri = null;
    private Uri captionURI = null;
    /**
     * The view id is refreshed at each live-show boundary by the start timer.
     */
    private String unique_video_view_id;
    //Analytics scheduler
    private static boolean zeroSent;
    private static boolean fiveSent;
    private static boolean tenSent;
    private static boolean twentyFiveSent;
    private static boolean fiftySent;
    private static boolean seventyFiveSent;
    private static boolean hundredSent;
    /**
     * Wall-clock millis of the last getPlayTime or resetPlayTime call, shared statically across
     * instances.
     */
    private static long latestPlayTime;
    //Analytics start
    private boolean seeking = false;
    /**
     * Starts at -1, so the counter's first tick, which runs immediately, makes it 0. Progress
     * events and the end of playback reset it to 0.
     */
    private int video_seconds_viewed = -1;
    boolean sendSchedAnalytic = false;
    /**
     * Set once playback first reaches the ready state, and read when the surface is destroyed.
     */
    private boolean wasPlaying = false;
    /**
     * The last marker percentage reported (0, 5, 10, 25, 50, 75 or 100). stopPlayer reuses it in
     * the unloaded or backgrounded event.
     */
    private static int mProgressPercentage = 0;

    /**
     * Clears every static once-only progress marker so each can fire again, and restarts the
     * play-time clock used by getPlayTime.
     */
    public void setupAnalyticMarkers() {
        zeroSent = false;
        fiveSent = false;
        tenSent = false;
        twentyFiveSent = false;
        fiftySent = false;
        seventyFiveSent = false;
        hundredSent = false;
        latestPlayTime = System.currentTimeMillis();
    }

    /**
     * Called with the leanback framework has finished configuring your
     * PlaybackTransportControlGlue.
     */
    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        // Only a surface-holder host gets the surface callback; with any other host isPrepared
        // ignores the display.
        if (host instanceof SurfaceHolderGlueHost) {
            // When SurfaceHolderGlueHost is available, the ExoPlayer renders
            // graphics
            // onto that "surface" holder.
            mSurfaceHolderGlueHost = (SurfaceHolderGlueHost) host;
            mSurfaceHolderGlueHost.setSurfaceHolderCallback(
                    new VideoPlayerSurfaceHolderCallback());
        }
    }

    /**
     * Be sure to call {@link #setSubtitleView(SubtitleView)} before setting the useCaptioning property.
     *
     * @param subtitleView subtitle view
     */
    public void setSubtitleView(SubtitleView subtitleView) {
        this.mSubtitleView = subtitleView;
    }

    /**
     * Called when the PlaybackTransportControlGlue is detached from the
     * host. Removes the surface callback and releases the player.
     */
    @Override
    public void onDetachedFromHost() {
        // Unhooks the surface callback before releasing, so a later surface event cannot reach a
        // released player.
        if (mSurfaceHolderGlueHost != null) {
            mSurfaceHolderGlueHost.setSurfaceHolderCallback(null);
            mSurfaceHolderGlueHost = null;
        }
        if (liveShowEndHandler != null) {
            liveShowEndHandler.removeCallbacksAndMessages(null);
        }
        // reset runs before release so its prepared and buffering callbacks fire while the player
        // still exists.
        reset();
        release();
    }

    /**
     * Clears the shared saved position and drops the initialized state. Callers must set the saved
     * position again after any reset, including the one inside prepareMediaForPlaying.
     */
    public void reset() {
        mSavedPostionPercentage = 0;
        changeToUninitialized();
    }

    /**
     * Clears the first playlist entry and stops, leaving the player idle for the next
     * prepareMediaForPlaying.
     */
    public void resetForNext() {
        mPlayer.removeMediaItem(0);
        mPlayer.stop();
    }

    /**
     * Runs only on the transition out of initialized. Buffering is then reported true, and the
     * glue is told the prepared state changed if a surface is attached.
     */
    void changeToUninitialized() {
        if (mInitialized) {
            mInitialized = false;
            notifyBufferingStartEnd();
            if (mHasDisplay) {
                getCallback().onPreparedStateChanged(this);
            }
        }
    }

    /**
     * Reports buffering when the player is buffering or not yet initialized, so the UI shows a
     * spinner until the first ready state.
     */
    void notifyBufferingStartEnd() {
        getCallback().onBufferingStateChanged(this,
                mBufferingStart || !mInitialized);
    }

    /**
     * Releasing the ExoPlayer is final; any call on mPlayer after this acts on a released player.
     */
    public void release() {
        mSavedPostionPercentage = 0;
        changeToUninitialized();
        mHasDisplay = false;
        mPlayer.release();
    }

    /**
     * Acts only when surface presence actually changes, so a repeated null or non-null holder is
     * ignored.
     */
    void setDisplay(SurfaceHolder surfaceHolder) {
        boolean oldHasDisplay = mHasDisplay;
        mHasDisplay = surfaceHolder != null;

        if (oldHasDisplay == mHasDisplay) {
            return;
        }

        // Passes the holder, or null to detach, to the player before notifying, so the prepared
        // callback sees the new surface state.
        mPlayer.setVideoSurfaceHolder(surfaceHolder);

        // Either way isPrepared may have changed, so an initialized adapter notifies in both
        // branches.
        if (mHasDisplay) {
            if (mInitialized) {
                getCallback().onPreparedStateChanged(this);
            }
        } else {
            if (mInitialized) {
                getCallback().onPreparedStateChanged(this);
            }
        }
    }

    /**
     * This mRunnable will call onCurrentPositionChanged and
     * onBufferedPositionChanged once every update period. This will update
     * the progress bar UI.
     */
    final Runnable mRunnable = new Runnable() {
        // Pushes position and buffered position to the glue, then re-posts itself to repeat every
        // update period until progress updating is disabled.
        public void run() {
            getCallback().onCurrentPositionChanged(ExoPlayerAdapter.this);
            getCallback().onBufferedPositionChanged(ExoPlayerAdapter.this);

            try {
                mHandler.postDelayed(this, getUpdatePeriod());
            } catch (Exception e) {
                Log.e("postDelayed mHandler", e.toString());
            }
        }
    };
    /**
     * Created on the constructing thread's looper, so the progress runnable runs on that thread.
     */
    final Handler mHandler = new Handler();

    @Override
    public void setProgressUpdatingEnabled(final boolean enabled) {
        // Removing first keeps a second enable from creating two parallel update loops.
        mHandler.removeCallbacks(mRunnable);
        if (!enabled) {
            return;
        }
        try {
            mHandler.postDelayed(mRunnable, getUpdatePeriod());
        } catch (Exception e) {
            Log.e("postDelayed setProgress", e.toString());
        }
    }

    /**
     * In milliseconds: about 60 progress updates a second.
     */
    int getUpdatePeriod() {
        return 16;
    }

    @Override
    public boolean isPlaying() {
        boolean playWhenReadyFlag = false;
        // Playing means ready with play-when-ready set; buffering with play-when-ready still
        // counts as not playing.
        if (mPlayer.getPlaybackState() == Player.STATE_READY && mPlayer.getPlayWhenReady()) {
            playWhenReadyFlag = true;
        }
        return mInitialized && playWhenReadyFlag;
    }

    /**
     * Also true while paused in STATE_READY; the progress poller uses this to decide whether to
     * keep polling.
     */
    public boolean isPlayingOrBuffering() {
        if (mPlayer != null && (mPlayer.getPlaybackState() == Player.STATE_READY || mPlayer.getPlaybackState() == Player.STATE_BUFFERING) ) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public long getDuration() {
        // -1 before the first ready state tells the glue there is no duration yet.
        return mInitialized ? mPlayer.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return mInitialized ? mPlayer.getCurrentPosition() : -1;
    }

    /**
     * Returns 0 unless both duration and position are positive. For example, position 45000 ms of
     * 180000 ms gives 25.
     */
    public int getCurrentPositionPercent() {
        long fullDuration = getDuration();
        long currentPos = getCurrentPosition();
        int percentDuration = 0;
        if (fullDuration > 0 && currentPos > 0) {
            percentDuration = (int) (((float) currentPos / (float) fullDuration) * 100);
        }
        return percentDuration;
    }

    @Override
    public void play() {
        // The position update lets the seek bar refresh at once instead of waiting for the next 16
        // ms tick.
        if (mInitialized && !isPlaying()) {
            mPlayer.setPlayWhenReady(true);
            getCallback().onPlayStateChanged(this);
            getCallback().onCurrentPositionChanged(this);
        }
    }

    @Override
    public void pause() {
        // Only clears play-when-ready; the player keeps its position and buffered data.
        if (mInitialized) {
            mPlayer.setPlayWhenReady(false);
            getCallback().onPlayStateChanged(this);
        }
    }

    public void stopPlayer() {
        // In the foreground this ends the view with VIDEO_UNLOADED, unless STATE_ENDED already
        // sent it. In the background it sends VIDEO_BACKGROUNDED instead, whether or not an unload
        // was sent.
        if (new AnalyticUtil().isApplicationForeground(getContext())) {
            if (!unloadSent) {
                sendVideoEvent(VideoEventType.VIDEO_UNLOADED, mProgressPercentage);
            }
        } else {
            sendVideoEvent(VideoEventType.VIDEO_BACKGROUNDED, mProgressPercentage);
        }
        mPlayer.setPlayWhenReady(false);
        getCallback().onPlayStateChanged(this);
        // Cancelling both handlers stops the play-time counter and the progress poller; only
        // another initial ready state restarts them.
        uniquePlay = 0;
        progressHandler.removeCallbacksAndMessages(null);
        timeCounterHandler.removeCallbacksAndMessages(null);
        // Records the current percentage through the position callback, if one was given.
        savePosition();
    }

    @Override
    public void seekTo(long newPositionProgress) {
        if (!mInitialized) {
            return;
        }
        // Also resumes playback; the seeking flag is cleared by the next state change or error.
        seeking = true;
        mPlayer.seekTo(newPositionProgress);
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    public long getBufferedPosition() {
        return mPlayer.getBufferedPosition();
    }

    public Context getContext() {
        return mContext;
    }

    public int getAudioStreamType() {
        return mAudioStreamType;
    }

    public void setAudioStreamType(int audioStreamType) {
        mAudioStreamType = audioStreamType;
    }

    /**
     * A null URL leaves any earlier caption URI in place. Call this before prepareMediaForPlaying
     * for the caption to be attached.
     */
    public void setCaptionURI(String URL) {
        if (URL != null) {
            try {
                captionURI = Uri.parse(URL);
            } catch (Exception e) {
                Log.e("Caption URI Error", e.toString());
            }
        }
    }

    /**
     * Live items are forced to the HLS MIME type so the player does not have to infer it. A
     * caption URI adds one side-loaded WebVTT track marked as default.
     */
    private MediaItem buildMediaItem(Uri uri) {
        MediaItem.Builder builder = new MediaItem.Builder();
        if (isLive) {
            builder.setMimeType(MimeTypes.APPLICATION_M3U8);
        }
        if (captionURI != null) {
            builder.setSubtitleConfigurations(Collections.singletonList(new MediaItem.SubtitleConfiguration.Builder(captionURI)
                    .setMimeType(MimeTypes.TEXT_VTT).setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build()));
        }
        builder.setUri(uri);
        return builder.build();
    }

    /**
     * Does nothing and returns null for a null URI. Otherwise it resets the adapter, clearing the
     * saved position, then inserts the item at the head of the playlist and starts preparing and
     * playing. The initialized state returns only when the player next reports ready.
     */
    public MediaItem prepareMediaForPlaying(Uri uri) {
        MediaItem mediaItem = null;
        if (uri != null) {
            mediaItem = buildMediaItem(uri);
        }

        if (mediaItem != null) {
            reset();
            if (mediaItem != null) {
                mPlayer.addMediaItem(0, mediaItem);
                mPlayer.prepare();
                mPlayer.play();
                getCallback().onPlayStateChanged(this);
                return mediaItem;
            }
        }
        return mediaItem;
    }

    @Override
    public boolean isPrepared() {
        // Without a surface glue host, initialization alone counts as prepared.
        return mInitialized && (mSurfaceHolderGlueHost == null || mHasDisplay);
    }

    @Override
    public void onCues(@NonNull CueGroup cueGroup) {
        // If no subtitle view was set, the resulting exception is caught and logged, and the cues
        // are dropped.
        if (cueGroup != null && cueGroup.cues != null) {
            try {
                Player.Listener.super.onCues(cueGroup);
                mSubtitleView.setCues(cueGroup.cues);
            } catch (Exception e) {
                Log.e("Cues exception", e.toString());
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // The percentage is sampled before the state branches; STATE_ENDED records this value
        // through the position callback.
        Player.Listener.super.onPlaybackStateChanged(playbackState);
        boolean playWhenReady = mPlayer.getPlayWhenReady();

        mBufferingStart = false;
        int currentPositionPercent = 0;
        String posPercent = "0";
        currentPositionPercent = getCurrentPositionPercent();
        posPercent = Integer.toString(currentPositionPercent);

        VideoEventType eventType = VideoEventType.VIDEO_STARTED;

        boolean isLiveShow = false;
        // A live show is detected by the hosting activity type, separately from the isLive
        // constructor flag used for analytics and MIME selection.
        if (mContext != null && (mContext instanceof LiveExoPlayerActivity || mContext instanceof LiveEventPlayerActivity)) {
            isLiveShow = true;
        }

        if (playbackState == Player.STATE_READY && playWhenReady) {
            int percentProgress = getPercentageProgress();
        }

        // The first ready state after preparing or a reset performs one-time start work: notify
        // prepared, adjust the UI, send start analytics and start the timers.
        if (playbackState == Player.STATE_READY && !mInitialized) {
            mInitialized = true;
            wasPlaying = true;
            // Reading the activity's flag means a re-initialized player in the same activity does
            // not repeat the loaded and started events.
            if (mContext instanceof AnalyticActivityBase) {
                hasStarted = ((AnalyticActivityBase) mContext).alreadyPlaying;
            }
            // Start work waits for a surface when a surface glue host exists. If no surface is
            // present at this point, it does not run for this initialization.
            if (mSurfaceHolderGlueHost == null || mHasDisplay) {
                getCallback().onPreparedStateChanged(this);

                // A first-time live start only hides the spinner. On-demand playback in
                // ExoPlayerActivity also shows the controls and jumps to the saved percentage.
                if (isLiveShow && !hasStarted) {
                    if (mContext instanceof LiveExoPlayerActivity) {
                        ((LiveExoPlayerActivity) mContext).showProgressBar(false);
                    } else if (mContext instanceof LiveEventPlayerActivity) {
                        ((LiveEventPlayerActivity) mContext).showProgressBar(false);
                    }
                } else if (mContext != null && mContext instanceof ExoPlayerActivity) {
                    ((ExoPlayerActivity) mContext).showHideControls();
                    goToSavedPosition();
                }
                int percentProgress = getPercentageProgress();
                uniquePlay = 1;
                // Engagement gets the on-demand duration, or 0 for a live show. The view is then
                // reported as loaded and started, both at 0%.
                if (!hasStarted) {
                    if (!isLiveShow) {
                        mAnalyticCallback.sendBrightCoveEngagement(mPlayer.getDuration());
                    } else {
                        mAnalyticCallback.sendBrightCoveEngagement(0L);
                    }
                    sendVideoEvent(VideoEventType.VIDEO_LOADED, 0);
                    sendVideoEvent(VideoEventType.VIDEO_STARTED, 0);
                }

                // The counter restarts on every initialization, but playTime itself is not cleared
                // here.
                startTimer();
                if (!mIsLive) {
                    scheduleAnalytic();
                }

                hasStarted = true;
                ((AnalyticActivityBase) mContext).alreadyPlaying = true;
            }
        } else if (playbackState == Player.STATE_READY && !playWhenReady) {
            if (isLiveShow) {
                if (mContext instanceof LiveExoPlayerActivity) {
                    ((LiveExoPlayerActivity) mContext).showProgressBar(false);
                } else if (mContext instanceof LiveEventPlayerActivity) {
                    ((LiveEventPlayerActivity) mContext).showProgressBar(false);
                }
            } else    if (mContext != null && mContext instanceof ExoPlayerActivity) {
                ((ExoPlayerActivity) mContext).showProgressBar(false);
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            // Buffering is reported by the notifyBufferingStartEnd call after the branches.
            mBufferingStart = true;
        } else if (playbackState == Player.STATE_ENDED) {
            getCallback().onPlayStateChanged(this);
            getCallback().onPlayCompleted(this);
            eventType = VideoEventType.VIDEO_PROGRESS;
            // At the end, 100% progress is sent, then VIDEO_UNLOADED; unloadSent stops stopPlayer
            // from unloading the same view again.
            mProgressPercentage = 100;
            sendVideoEvent(eventType, mProgressPercentage);
            eventType = VideoEventType.VIDEO_UNLOADED;
            unloadSent = true;
            this.video_seconds_viewed = 0;
            sendVideoEvent(eventType, mProgressPercentage);

            // With a position callback, the end position is recorded and the next item requested.
            // Otherwise a live show with a live-event callback ends the event.
            if (mPositionCallback != null) {
                mPositionCallback.recordPosition(currentPositionPercent);
                mPositionCallback.playNext();
            } else if (isLiveShow && mLiveEventCallback != null) {
                mLiveEventCallback.endLiveEvent();
            }
        }
        // Every state change refreshes the buffering indicator, and any pending seek counts as
        // finished.
        notifyBufferingStartEnd();
        seeking = false;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
        // Only the seeking flag is cleared; analytics and timers keep their state.
        seeking = false;
    }

    public void resetPlayTime() {
        latestPlayTime = System.currentTimeMillis();
    }

    /**
     * Returns whole seconds since the previous call and restarts the interval. The millisecond
     * difference is divided as a long before the cast, so 2500 ms gives 2.0.
     */
    public float getPlayTime() {
        long time = System.currentTimeMillis();
        float timeBtwCalls = (float) ((time - latestPlayTime) / 1000);
        timeBtwCalls = latestPlayTime == 0 ? 0 : timeBtwCalls;
        latestPlayTime = time;
        return timeBtwCalls;
    }

    /**
     * Uses the raw player values without checking initialization. A duration below the position,
     * such as an unknown duration, yields 0; for example 30000 ms of 120000 ms gives 25.
     */
    public int getPercentageProgress() {
        float percentPlayed = 00;
        if (mPlayer != null) {
            float seconds = (float) mPlayer.getCurrentPosition();
            float totalDuration = (float) mPlayer.getDuration();
            if (totalDuration >= seconds) {
                percentPlayed = (seconds / totalDuration) * 100;
            }
        }
        return (int) percentPlayed;
    }

    public boolean isPaused() {
        // Paused means exactly ready with play-when-ready off; buffering, idle and ended states
        // all count as not paused.
        if (mPlayer != null && ((mPlayer.getPlaybackState() == Player.STATE_READY && mPlayer.getPlayWhenReady()) || mPlayer.getPlaybackState() != Player.STATE_READY)) {
            return false;
        } else if (mPlayer != null && mPlayer.getPlaybackState() == Player.STATE_READY && !mPlayer.getPlayWhenReady()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The value is treated as a percentage by goToSavedPosition and is shared by all instances.
     */
    public void setSavedPosition(long savedPositiontime) {
        mSavedPostionPercentage = savedPositiontime;
    }

    /**
     * Duration and position are sent in whole seconds. A started event always reports 0 seconds
     * viewed, whatever the counter holds.
     */
    public void sendVideoEvent(VideoEventType type, int percent) {
        if (mPlayer != null) {
            long videoLength = (mPlayer.getDuration() / 1000);
            long secondsFromCurrent = mPlayer.getCurrentPosition() / 1000;
            int vsv = video_seconds_viewed;
            if (type == VideoEventType.VIDEO_STARTED) {
                vsv = 0;
            }

            PlayerMetadata pmd = new PlayerMetadata(playType, percent, vsv, playTime, secondsFromCurrent, videoLength, null, uniquePlay, unique_video_view_id);


            mAnalyticCallback.sendAnalytic(type, pmd, isLive);
        }
    }

    /**
     * Converts the saved percentage to milliseconds: 40 of a 600000 ms video seeks to 240000 ms.
     * It is called after the initialized flag is set, so seekTo accepts it.
     */
    private void goToSavedPosition() {
        if (mSavedPostionPercentage > 0) {
            long newPositionTime = (long) ((((float) mSavedPostionPercentage) / 100) * mPlayer.getDuration());
            seekTo(newPositionTime);
        }
    }

    /**
     * Reports the position as a whole percentage from getCurrentPositionPercent, so it pairs with
     * the percentage-based saved position.
     */
    private void savePosition() {
        int currentPositionPercent = 0;
        String posPercent = "0";
        currentPositionPercent = getCurrentPositionPercent();
        posPercent = Integer.toString(currentPositionPercent);

        if (mPositionCallback != null) {
            mPositionCallback.recordPosition(currentPositionPercent);
        }
    }

    private Runnable timerRunnable;

    /**
     * Cancels any earlier counter so only one runs. The new counter ticks immediately and then
     * every 1000 ms, adding one second to both the screen time and the seconds viewed since the
     * last progress event.
     */
    private void startTimer() {
            timeCounterHandler.removeCallbacksAndMessages(null);
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    playTime++;  //Iterate the amount of seconds the user has spent on the playback screen
                    video_seconds_viewed++;
                    try {
                        timeCounterHandler.postDelayed(this, 1000);
                    } catch (Exception e) {
                        Log.e("timeCounterHandler", e.toString());
                    }
                }
            };
        try {
            timeCounterHandler.postDelayed(timerRunnable, 0);
        } catch (Exception e) {
            Log.e("timeCounterHandler", e.toString());
        }
    }

    /**
     * Polls every 400 ms while the player is ready or buffering. The loop stops re-posting as soon
     * as it sees another state and restarts only on the next initialization.
     */
    private void scheduleAnalytic() {
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlayingOrBuffering()) {
                    //Track event based on how far the playback percentage
                    sendSchedAnalytic = false;
                    float percent = getPercentageProgress();
                    // Each bucket fires once until the markers are reset, and ranges do not
                    // overlap. A jump from 3% straight to 60% sends only the 50 marker, so 5, 10
                    // and 25 are never sent. A position of 100% matches no bucket.
                    if (percent <= 4 && !zeroSent) {
                        zeroSent = true;
                        sendSchedAnalytic = true;
                        mProgressPercentage = 0;
                    } else if (percent >= 5 && percent < 10 && !fiveSent) {
                        fiveSent = true;
                        sendSchedAnalytic = true;
                        mProgressPercentage = 5;
                    } else if (percent >= 10 && percent < 25 && !tenSent) {
                        tenSent = true;
                        sendSchedAnalytic = true;
                        mProgressPercentage = 10;
                    } else if (percent >= 25 && percent < 50 && !twentyFiveSent) {
                        twentyFiveSent = true;
                        sendSchedAnalytic = true;
                        mProgressPercentage = 25;
                    } else if (percent >= 50 && percent < 75 && !fiftySent) {
                        fiftySent = true;
                        sendSchedAnalytic = true;
                        mProgressPercentage = 50;
                    } else if (percent >= 75 && percent < 100 && !seventyFiveSent) {
                        seventyFiveSent = true;
                        sendSchedAnalytic = true;
                        mProgressPercentage = 75;
                    }
                    // A sent marker restarts the seconds-viewed count, so each event covers the
                    // time since the previous one.
                    if (sendSchedAnalytic) {
                        sendVideoEvent(VideoEventType.VIDEO_PROGRESS, mProgressPercentage);
                        video_seconds_viewed = 0;
                    }
                    try {
                        progressHandler.postDelayed(this, 400);
                    } catch (Exception e) {
                        Log.e("postDelayed progressHan", e.toString());
                    }
                }
            }
        }, 0);
    }

    /**
     * Lifecycle observer that defers to the default lifecycle callbacks.
     */
    public class CustomLiveCycleListener implements DefaultLifecycleObserver {
        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onPause(owner);
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStop(owner);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onDestroy(owner);
        }
    }


    /**
     * Exposes the shared player; callers may read state or control playback directly, bypassing
     * the adapter's initialized checks.
     */
    public ExoPlayer getmPlayer() {
        return mPlayer;
    }

    /**
     * The replacement is not passed to addListener here, so this adapter receives its callbacks
     * only if the caller registers it.
     */
    public void setmPlayer(ExoPlayer mPlayer) {
        this.mPlayer = mPlayer;
    }

    /**
     * Static, so it returns the last marker sent by any adapter instance.
     */
    public static int getmProgressPercentage() {
        return mProgressPercentage;
    }

    public static void setmProgressPercentage(int mProgressPercentage) {
        ExoPlayerAdapter.mProgressPercentage = mProgressPercentage;
    }

    /**
     * Schedules the start of the next live show's analytics session 20 seconds after the current
     * EPG entry ends. A postDelayed with a negative delay runs as soon as possible. Any earlier
     * start timer is cancelled first.
     */
    public void startLiveShowStartTimer(final LiveChannelElement currentlyPlaying) {
        if (liveShowStartHandler != null) {
            liveShowStartHandler.removeCallbacksAndMessages(null);
        } else {
            liveShowStartHandler = new Handler();
        }

        if (currentlyPlaying != null) {
            try {
                final EPGDataElement currentlyAiringShow = currentlyPlaying.getCurrentShow();
                if (currentlyAiringShow != null && currentlyAiringShow.time > 0 && currentlyAiringShow.duration > 0d) {
                    long timeStamp = System.currentTimeMillis() / 1000;
                    // EPG start time and duration are in milliseconds and are converted to
                    // seconds. A show ending 100 s from now gives a start-timer delay of 120 s.
                    long endTime = (((long) currentlyAiringShow.duration) / 1000) + (currentlyAiringShow.time / 1000) + 20;
                    long timeUntilNextShow = endTime - timeStamp;

                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // A new session starts only if the player is actually playing then;
                            // otherwise the chain of start timers stops here.
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                video_seconds_viewed = 0;
                                playTime = 0;
                                // A new view id, a zero play time and zeroed viewed seconds make
                                // the next show a separate view in the events.
                                unique_video_view_id = new AnalyticUtil().getGetUniqueVideoID();
                                uniquePlay = 1;
                                sendVideoEvent(VideoEventType.VIDEO_STARTED, 0);
                                Log.e("startLiveShowStartTimer", currentlyAiringShow.title);
                                // Re-arming with the same channel relies on getCurrentShow now
                                // returning the new show, which sets up both timers for its end.
                                startLiveShowStartTimer(currentlyPlaying);
                                startLiveShowEndTimer(currentlyPlaying);
                            }
                        }
                    };   //End Runnable
                    try {
                        liveShowStartHandler.postDelayed(r, timeUntilNextShow * 1000);
                    } catch (Exception e) {
                        Log.e("liveShowStartHandler 1", e.toString());
                    }
                }
            } catch (Exception e) {
                Log.e("Analytics Error", e.toString());
            }
        }
    }

    /**
     * Schedules a 100% unload event 5 seconds before the current EPG entry ends, replacing any
     * earlier end timer. A null channel throws inside the try and is only logged.
     */
    public void startLiveShowEndTimer(final LiveChannelElement currentlyPlaying) {
        try {
            final EPGDataElement currentlyAiringShow = currentlyPlaying.getCurrentShow();
            if (liveShowEndHandler != null) {
                liveShowEndHandler.removeCallbacksAndMessages(null);
            } else {
                liveShowEndHandler = new Handler();
            }
            if (currentlyAiringShow != null && currentlyAiringShow.time > 0 && currentlyAiringShow.duration > 0d) {
                long timeStamp = System.currentTimeMillis() / 1000;
                // A show ending 100 s from now gives an end-timer delay of 95 s, so the unload
                // arrives before the next show's start event.
                long endTime = (((long) currentlyAiringShow.duration) / 1000) + (currentlyAiringShow.time / 1000) - 5;
                long timeUntilNextShow = endTime - timeStamp;

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // If the player is not playing when the timer fires, the show's unload is
                        // skipped.
                        if (mPlayer.isPlaying()) {
                            Log.e("startLiveShowEndTimer", currentlyAiringShow.title);
                            sendVideoEvent(VideoEventType.VIDEO_UNLOADED, 100);
                            playTime = 0;
                            handlerTestcounter++;
                            Log.e("handlerTestcounter", Integer.toString(handlerTestcounter));
                        }
                    }
                };   //End Runnable
                try {
                    liveShowEndHandler.postDelayed(r, timeUntilNextShow * 1000);
                } catch (Exception e) {
                    Log.e("liveShowEndHandler", e.toString());
                }
            }
        } catch (Exception e) {
            Log.e("Live Completed Error", e.toString());
        }
    }

}
