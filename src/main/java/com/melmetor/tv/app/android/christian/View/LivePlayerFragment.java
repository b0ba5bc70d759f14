/*
 * Plays a live stream inside a leanback video fragment. onCreate reads either a LiveChannelElement
 * or a VideoDataElement from the hosting activity's intent and asks BrightCoveViewModel for that
 * video's source list. playFromBrightCoveResponse then picks an HLS URL, hands it to
 * ExoPlayerAdapter and starts the LiveVideoMediaPlayerGlue once it reports prepared. The glue and
 * adapter are built in onCreate, before any lookup result is delivered, so the observer callbacks
 * can rely on them. For a channel with EPG data the adapter also runs show start and end timers,
 * and sendAnalytic builds analytics metadata from the channel's current show. On leaving the
 * screen, onPause pauses the glue, onStop stops the adapter and onDestroy releases it.
 */
package com.melmetor.tv.app.android.christian.View;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InputEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.widget.PlaybackControlsRow.RepeatAction;
import androidx.leanback.widget.PlaybackRowPresenter;
import androidx.leanback.widget.PlaybackSeekUi;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.melmetor.cbnnews.app.android.christian.news.Util.analytics.VideoEventType;
import com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs.Events;
import com.melmetor.tv.app.android.christian.Analyitcs.BrightCoveMetadata;
import com.melmetor.tv.app.android.christian.Analyitcs.PlayerMetadata;
import com.melmetor.tv.app.android.christian.Analyitcs.VideoMetadata;
import com.melmetor.tv.app.android.christian.Callbacks.AnalyticCallback;
import com.melmetor.tv.app.android.christian.DataStore.EPGDataElement;
import com.melmetor.tv.app.android.christian.DataStore.LiveChannelElement;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.ViewModels.BrightCoveViewModel;
import com.melmetor.tv.app.android.christian.data.model.BrightCove.BrightCoveAPIResponse;
import com.melmetor.tv.app.android.christian.data.model.BrightCove.Source;
import com.melmetor.tv.app.android.christian.player.ExoPlayerAdapter;
import com.melmetor.tv.app.android.christian.player.LiveVideoMediaPlayerGlue;

/**
 * LivePlayerFragment plays a live channel or video stream resolved through BrightCove.
 */
public class LivePlayerFragment extends VideoSupportFragment implements AnalyticCallback {
    public static final String TAG = "VideoConsumptionWithExoPlayer";
    public static final String LIVE_EVENT_ELEMENT = "LIVE_EVENT_ELEMENT";
    /**
     * The key's value is "LIVE_VIDEO_DATA_ELEMENT", so senders must use this constant rather than
     * a string spelled like its name.
     */
    public static final String LIVE_CHANNEL_DATA_ELEMENT = "LIVE_VIDEO_DATA_ELEMENT";
    public static final String LIVE_VIDEO_ELEMENT = "LIVE_VIDEO_ELEMENT";

    /**
     * Bound to this fragment and set on the glue in onCreate, so the glue drives this fragment's
     * controls and video surface.
     */
    final VideoSupportFragmentGlueHost mHost = new VideoSupportFragmentGlueHost(this);
    private LiveVideoMediaPlayerGlue<ExoPlayerAdapter> mMediaPlayerGlue;
    /**
     * Created in onCreate and used by playback, the lifecycle methods and the analytics callbacks;
     * onStop calls it directly and relies on it being non-null.
     */
    ExoPlayerAdapter playerAdapter;
    /**
     * Non-null only when the intent carried a channel; titles, EPG timers, analytics and
     * engagement pings all depend on it being set.
     */
    private LiveChannelElement liveChannelElement;
    /**
     * Rebuilt from each lookup response before playback starts, and given the channel title in
     * sendAnalytic.
     */
    private BrightCoveMetadata mBrightCoveMetadata;

    BrightCoveViewModel brightCoveViewModel;

    private final Handler handler = new Handler();
    private Runnable runnableScheduler;

    @Override
    public void setPlaybackRowPresenter(PlaybackRowPresenter presenter) {
        super.setPlaybackRowPresenter(presenter);
    }

    /**
     * Registers a lasting callback that turns seeking off and hides the playback_progress view on
     * every prepared-state change, since a live stream has no usable position. If the glue is
     * already prepared it plays at once; otherwise a one-shot callback plays on the first prepared
     * notification and then removes itself, so later state changes do not restart playback.
     */
    void playWhenReady(PlaybackGlue glue) {
        glue.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
            @Override
            public void onPreparedStateChanged(final PlaybackGlue glue) {
                mMediaPlayerGlue.setSeekProvider(null);
                mMediaPlayerGlue.setSeekEnabled(false);


                // The view can be gone by the time the player finishes preparing, so the progress
                // lookup is guarded.
                View view = getView();
                if (view != null) {

                    View progress = view.findViewById(R.id.playback_progress);
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }

                }
                super.onPreparedStateChanged(glue);
            }

            @Override
            public void onPlayStateChanged(PlaybackGlue glue) {
                super.onPlayStateChanged(glue);
            }

        });

        if (glue.isPrepared()) {
            glue.play();
        } else {
            glue.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
                @Override
                public void onPreparedStateChanged(PlaybackGlue glue) {
                    // This callback also fires when the prepared state is lost, so it plays only
                    // once the glue is actually prepared.
                    if (glue.isPrepared()) {
                        glue.removePlayerCallback(this);
                        glue.play();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //check if we are coming in with a live channel, otherwise fall back to a video data element
        liveChannelElement = (LiveChannelElement) getActivity().getIntent().getSerializableExtra(LIVE_CHANNEL_DATA_ELEMENT);
        // The intent's video element is read only when no channel was passed; if neither is
        // present, no lookup starts and nothing plays.
        if (liveChannelElement == null) {

            //play the specified video
            VideoDataElement videoDataElement = getActivity().getIntent().getParcelableExtra(LIVE_VIDEO_ELEMENT);
            if (videoDataElement != null) {
                getBrightCoveData(videoDataElement);
            }
        }


        // This fragment is passed to the adapter as its AnalyticCallback, so the adapter's events
        // come back through sendAnalytic and sendBrightCoveEngagement.
        playerAdapter = new ExoPlayerAdapter(getActivity(), this, null, "en", true);

        // hasSchedule is evaluated here, so it sees only the channel read above; for a
        // VideoDataElement it returns false.
        mMediaPlayerGlue = new LiveVideoMediaPlayerGlue<
                ExoPlayerAdapter>(getActivity(), playerAdapter, hasSchedule());

        mMediaPlayerGlue.setHost(mHost);
        mMediaPlayerGlue.setMode(RepeatAction.NONE);

        // A channel lookup needs a non-empty brightcove_id; a channel without one still sets
        // liveChannelElement, but playback never starts.
        if (liveChannelElement != null && liveChannelElement.brightcove_id != null && !liveChannelElement.brightcove_id.isEmpty()) {

            getBrightCoveData();

            Events.Companion.setFirebaseScreenName(getContext(), "live", "player", liveChannelElement.title, null, "Free");
        }
        // Controls start hidden and the fragment's own progress bar is disabled; the
        // playback_progress view is hidden separately once the player is prepared.
        setBackgroundType(BG_LIGHT);
        this.getProgressBarManager().disableProgressBar();
        this.getProgressBarManager().hide();
        hideControlsOverlay(false);
    }

    /**
     * Hides the current, total and separator time labels, but only when both time labels exist; in
     * that case separate_time is expected to exist too.
     */
    public void hideProgressTime(View view) {

        view.findViewById(R.id.transport_row);
        TextView current_time = view.findViewById(R.id.current_time);
        TextView total_time = view.findViewById(R.id.total_time);
        TextView separate_time = view.findViewById(R.id.separate_time);

        if (current_time != null && total_time != null) {
            current_time.setVisibility(View.GONE);
            total_time.setVisibility(View.GONE);
            separate_time.setVisibility(View.GONE);
        }

    }

    /**
     * Gets BrightCoveViewModel from a fragment-scoped ViewModelProvider, so repeated calls return
     * the same instance. Each response the LiveData emits rebuilds the metadata and prepares
     * playback again from it; observation follows this fragment's lifecycle.
     */
    private void getBrightCoveData() {
        brightCoveViewModel = new ViewModelProvider(this).get(BrightCoveViewModel.class);
        LiveData<BrightCoveAPIResponse> call = brightCoveViewModel.getBrightCoveVideo(liveChannelElement.brightcove_id, liveChannelElement.brightcove_account);
        call.observe(this, brightCoveAPIResponse -> {
            mBrightCoveMetadata = BrightCoveMetadata.Companion.getBrightCoveMetaData(brightCoveAPIResponse, true);
            playFromBrightCoveResponse(brightCoveAPIResponse);
        });

    }

    /**
     * Works like the channel overload but is keyed by the video element's bcid and bc_account;
     * liveChannelElement stays null, so no title and no EPG timers are set.
     */
    private void getBrightCoveData(VideoDataElement videoDataElement) {
        brightCoveViewModel = new ViewModelProvider(this).get(BrightCoveViewModel.class);
        LiveData<BrightCoveAPIResponse> call = brightCoveViewModel.getBrightCoveVideo(videoDataElement.bcid, videoDataElement.bc_account);
        call.observe(this, brightCoveAPIResponse -> {
            mBrightCoveMetadata = BrightCoveMetadata.Companion.getBrightCoveMetaData(brightCoveAPIResponse, true);
            playFromBrightCoveResponse(brightCoveAPIResponse);
        });

    }


    /**
     * Chooses the stream URL in two passes. The first pass takes any source whose type contains
     * application/x-mpegURL; only if nothing matched does the second pass look for
     * application/vnd.apple.mpegurl. Within a pass the last match wins, so sources [mp4, x-mpegURL
     * A, x-mpegURL B] give B. A null response, an empty source list or no matching type leaves the
     * URL empty, and playback does not start.
     */
    private void playFromBrightCoveResponse(BrightCoveAPIResponse brightCoveAPIResponse) {
        String videoUrl = "";


        if (brightCoveAPIResponse != null && brightCoveAPIResponse.sources != null && brightCoveAPIResponse.sources.size() > 0) {
            for (int i = 0; i < brightCoveAPIResponse.sources.size(); i++) {
                Source source = brightCoveAPIResponse.sources.get(i);
                if (source.type != null && source.type.contains("application/x-mpegURL")) {
                    videoUrl = source.src;
                }
            }

            if (videoUrl.equals("")) {
                for (int i = 0; i < brightCoveAPIResponse.sources.size(); i++) {
                    Source source = brightCoveAPIResponse.sources.get(i);
                    if (source.type != null && source.type.contains("application/vnd.apple.mpegurl")) {
                        videoUrl = source.src;
                    }
                }
            }

        }
        // The adapter must have media before playWhenReady waits for the prepared state, so these
        // steps run in this order.
        if (!videoUrl.isEmpty()) {
            mMediaPlayerGlue.setTitle(liveChannelElement != null ? liveChannelElement.title : null);
            playerAdapter.prepareMediaForPlaying(Uri.parse(videoUrl));
            playWhenReady(mMediaPlayerGlue);
            mMediaPlayerGlue.setSeekEnabled(false);

            // Show start and end timers run only for a channel carrying EPG data; the adapter
            // receives the whole channel element to read its schedule.
            if (liveChannelElement != null && liveChannelElement.epg_data != null) {
                playerAdapter.startLiveShowStartTimer(liveChannelElement);
                playerAdapter.startLiveShowEndTimer(liveChannelElement);
            }

        }

    }

    /**
     * Returns true only for a channel whose EPG data is non-empty and whose schedule for day
     * offset 0 has at least one entry.
     */
    public boolean hasSchedule() {

        if (liveChannelElement != null && liveChannelElement.epg_data != null && !liveChannelElement.epg_data.isEmpty()) {
            EPGDataElement[] epgDataElements = liveChannelElement.getScheduleForDayOffset(0);
            return epgDataElements != null && epgDataElements.length > 0;
        }
        return false;
    }


    /**
     * Always reports the event as not intercepted.
     */
    boolean onInterceptInputEvent(InputEvent event) {

        return false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);


        // Keeps the display awake while this view is attached, so a long stretch of live viewing
        // with no input does not let the screen sleep.
        view.setKeepScreenOn(true);

        ViewGroup v = (ViewGroup) view;
        // Consume all generic motion events on the first child view.
        v.getChildAt(0).setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                // Returning true marks each generic motion event on that child as handled, so it
                // is not passed on.
                return true;
            }
        });


        if (liveChannelElement != null && liveChannelElement.title != null && !liveChannelElement.title.isEmpty()) {

        }
        view.setKeepScreenOn(true);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing stops playback whenever the fragment leaves the foreground; onStop then stops
        // the adapter and onDestroy releases it.
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.pause();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        playerAdapter.stopPlayer();
    }

    @Override
    public void onDestroy() {
        if (playerAdapter != null)
            playerAdapter.release();
        super.onDestroy();
    }

    @Override
    public void showControlsOverlay(boolean runAnimation) {

        super.showControlsOverlay(runAnimation);
    }


    /**
     * Reports events only while a channel is playing; playback of a video element sends nothing.
     * Live playback has no position, so percent viewed and current time are set to zero. The media
     * length comes from the current EPG show, whose duration is treated as milliseconds: 1800000
     * becomes 1800 seconds, used for both mediaLength and the VideoMetadata duration. With no
     * current show, the description falls back to the channel title and the duration stays 0.
     * Exceptions raised while building or sending are logged, not passed on.
     */
    @Override
    public void sendAnalytic(VideoEventType videoEventType, PlayerMetadata playerMetadata, boolean isLive) {
        try {
            if (liveChannelElement != null) {
                if (playerMetadata != null) {
                    playerMetadata.setPercentViewed(0);
                    playerMetadata.setCurrentTime(0L);
                }
                long mediaLength = 0;
                int duration = 0;
                String description = liveChannelElement.title;
                EPGDataElement epgData = liveChannelElement.getCurrentShow();

                if (epgData != null) {
                    description = epgData.title;
                    if (epgData.duration > 0.0) {
                        double seconds = epgData.duration / 1000.0;
                        mediaLength = Double.valueOf(seconds).longValue();
                        duration = (int) seconds;
                    }
                    playerMetadata.setMediaLength(mediaLength);
                }
                if (mBrightCoveMetadata != null) {
                    mBrightCoveMetadata.setChannel(liveChannelElement.title);
                }

                VideoMetadata videoMetadata = new VideoMetadata(description, liveChannelElement.brightcove_id, duration, "Live", "Unknown", mBrightCoveMetadata);
                playerMetadata.setVideoMetadata(videoMetadata);
                Events.Companion.onTrackVideoEvent(getActivity(), videoEventType, playerMetadata);

            }
        } catch (Exception ex) {
            Log.e("Live Analytic Error", ex.toString());
        }
    }

    @Override
    public void sendBrightCoveEngagement(long time) {
        // Sends an engagement ping for the current channel with 0L as its time, whatever value is
        // passed in; it needs brightCoveViewModel and liveChannelElement, which are set only when
        // a channel lookup has started.
        brightCoveViewModel.sendBrightCoveEngagement(liveChannelElement.brightcove_id, liveChannelElement.brightcove_account, 0L);
    }

    /**
     * The body is empty and super is not called, so no seek UI client is registered for the live
     * stream.
     */
    @Override
    public void setPlaybackSeekUiClient(PlaybackSeekUi.Client client) {
    }

}
