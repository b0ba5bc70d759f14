/*
 * Plays a live stream in a Leanback video fragment. onCreate reads a video element and an optional
 * live-event element from the host activity's intent, wraps a new ExoPlayerAdapter in a
 * LiveVideoMediaPlayerGlue bound to mHost, and asks a BrightCoveViewModel for the video record.
 * When that LiveData delivers, an HLS source URL is chosen, prepared and played with seeking
 * turned off, and a five-minute repeating analytics tick is posted on the shared handler. While
 * resumed, a LiveCountdown can replace the screen with the event details once it reports the event
 * finished. The player is stopped in onStop and released in onDestroy, and the fragment is handed
 * to the adapter as its analytic and live-event callback.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Intent;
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

import androidx.leanback.app.PlaybackSupportFragment;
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
import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.Callbacks.AnalyticCallback;
import com.melmetor.tv.app.android.christian.Callbacks.LiveEventCallback;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.LiveChannelElement;
import com.melmetor.tv.app.android.christian.DataStore.LiveEventElement;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.FirebaseAnalyticUtil;
import com.melmetor.tv.app.android.christian.Utils.LiveCountdown;
import com.melmetor.tv.app.android.christian.ViewModels.BrightCoveViewModel;
import com.melmetor.tv.app.android.christian.data.model.BrightCove.BrightCoveAPIResponse;
import com.melmetor.tv.app.android.christian.data.model.BrightCove.Source;
import com.melmetor.tv.app.android.christian.player.ExoPlayerAdapter;
import com.melmetor.tv.app.android.christian.player.LiveVideoMediaPlayerGlue;

import java.util.List;

/**
 * LiveEventPlayerFragment is a {@link VideoSupportFragment} which plays video clip using
 * {@link ExoPlayerAdapter}. An instance of {@link LiveVideoMediaPlayerGlue} is instantiated with an
 * instance of {@link ExoPlayerAdapter} to get video playing.
 */
public class LiveEventPlayerFragment extends VideoSupportFragment implements AnalyticCallback, LiveEventCallback {
    public static final String TAG = "VideoConsumptionWithExoPlayer";
    /**
     * Self-reposting analytics task built in scheduleLive_FB_Analytic; kept in a field so
     * onDestroy can remove it from handler.
     */
    private Runnable runnableScheduler;

    //VideoDataElement for screen name analytic
    private VideoDataElement videoDataElement;

    //LiveEvent object for tracking whether the player is a live event or a live stream
    private LiveEventElement liveEventElement;

    /**
     * Intent extra keys; LiveExoPlayerActivity also reads LIVE_VIDEO_DATA_ELEMENT, but as a
     * Serializable.
     */
    public static final String LIVE_VIDEO_DATA_ELEMENT = "LIVE_VIDEO_DATA_ELEMENT";
    public static final String LIVE_EVENT_ELEMENT = "LIVE_EVENT_ELEMENT";

    /** Media Player Glue for easy interaction with ExoPlayer within */
    private LiveVideoMediaPlayerGlue<ExoPlayerAdapter> mMediaPlayerGlue;
    /**
     * Built from the BrightCove response in getBrightCoveData, so it stays null until a response
     * arrives; sendAnalytic checks for that.
     */
    private BrightCoveMetadata mBrightCoveMetadata;
    /**
     * Glue host tied to this fragment; attached to the glue with setHost in onCreate.
     */
    final VideoSupportFragmentGlueHost mHost = new VideoSupportFragmentGlueHost(this);
    ExoPlayerAdapter playerAdapter;
    BrightCoveViewModel brightCoveViewModel;

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the fragment; it runs the analytics runnable.
     */
    private final Handler handler = new Handler();

    /**
     * Does not call super, so the base fragment never receives a seek UI client and no seek UI is
     * driven for live playback.
     */
    @Override
    public void setPlaybackSeekUiClient(PlaybackSeekUi.Client client) {

    }

    @Override
    public void setPlaybackRowPresenter(PlaybackRowPresenter playbackRowPresenter) {
        super.setPlaybackRowPresenter(playbackRowPresenter);
    }

    boolean onInterceptInputEvent(InputEvent event) {
        return false;
    }


    // will play the video when player is ready
    void playWhenReady(PlaybackGlue glue) {
        // This callback is never removed, so on every prepared-state change the seek provider is
        // cleared, seeking disabled again and the playback_progress view hidden, if the fragment's
        // view exists.
        glue.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
            @Override
            public void onPreparedStateChanged(PlaybackGlue glue) {
                //removing the seek ui that could be at the menu_item of the player
                mMediaPlayerGlue.setSeekProvider(null);
                //disabling the seek ui function of the exoplayer
                mMediaPlayerGlue.setSeekEnabled(false);
                View v = getView();
                if(v != null) {
                    View playbackProgress = v.findViewById(R.id.playback_progress);
                    if(playbackProgress != null) {
                        playbackProgress.setVisibility(View.GONE);
                    }
                }
                super.onPreparedStateChanged(glue);
            }

            @Override
            public void onPlayStateChanged(PlaybackGlue glue) {
                super.onPlayStateChanged(glue);
            }
        });
        // Plays at once if already prepared; otherwise a one-shot callback waits for the prepared
        // state, removes itself so later state changes don't call play again, and then plays.
        if (glue.isPrepared()) {
            glue.play();
        } else {
            glue.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
                @Override
                public void onPreparedStateChanged(PlaybackGlue glue) {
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

        //intent to obtain the videoDataElement object
        videoDataElement = getActivity().getIntent().getParcelableExtra(LIVE_VIDEO_DATA_ELEMENT);

        //when going to live channel from within, the liveEventElement isn't passed
        if(!getActivity().getIntent().hasExtra(LIVE_EVENT_ELEMENT)){
            LiveChannelElement[] elementList = DataStore.getInstance().getLiveChannelData();

            for(LiveChannelElement element : elementList){
                Log.d(CBNFamily.PACKAGE_NAME, String.format("Channel: %s", element.title));
            }
        }else {
            liveEventElement = getActivity().getIntent().getParcelableExtra(LIVE_EVENT_ELEMENT);
        }

        // The fragment is passed as the adapter's callback, which is how sendAnalytic,
        // endLiveEvent and sendBrightCoveEngagement get called.
        playerAdapter = new ExoPlayerAdapter(getActivity(), this,
                null, "en", true);

        String videoTypes = "";
        // Only runs for elements with at least two types; the loop joins every type except empty,
        // "live" and "video" with underscores, e.g. {"live", "news", "kids"} gives "news_kids".
        if (videoDataElement != null && videoDataElement.type != null && videoDataElement.type.length > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < videoDataElement.type.length; ++i) {
                String type = videoDataElement.type[i];
                if (!type.isEmpty() && !type.equals("live") && !type.equals("video")) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append('_');
                    }
                    stringBuilder.append(type);
                }
            }
            videoTypes = stringBuilder.toString();

            // The Firebase screen name is set only for non-episode elements that have more than
            // one type.
            if (!videoDataElement.is_episode) {
                String showName = (videoDataElement != null) ? videoDataElement.name : "Unknown";
                Events.Companion.setFirebaseScreenName(getContext(), "live", "player", showName, videoDataElement, "Unknown");
            }
        }

        // Create a new instance of VideoMediaPlayerGlue that wraps ExoPlayerAdapter
        mMediaPlayerGlue = new LiveVideoMediaPlayerGlue<>(getActivity(),
                playerAdapter, false);
        mMediaPlayerGlue.setHost(mHost);

        mMediaPlayerGlue.setMode(RepeatAction.NONE);

        // Without a video element no source is fetched, so nothing is played.
        if(videoDataElement != null) {
            getBrightCoveData();
        }

        setBackgroundType(PlaybackSupportFragment.BG_LIGHT);

        //this is to stop the progressbar from loading
        getProgressBarManager().disableProgressBar();
        getProgressBarManager().hide();

        hideControlsOverlay(false);
    }

    /**
     * Hides the current, total and separator time labels under mediaContainer; it returns early
     * when either the current or the total label is missing.
     */
    public void hideProgressTime(View mediaContainer){

        View progressTWP = mediaContainer.findViewById(R.id.transport_row);
        TextView tvCurrent = mediaContainer.findViewById(R.id.current_time);
        TextView tvTotal = mediaContainer.findViewById(R.id.total_time);
        TextView tvSepatate = mediaContainer.findViewById(R.id.separate_time);

        if(tvCurrent == null || tvTotal == null)
            return;

        tvCurrent.setVisibility(View.GONE);
        tvTotal.setVisibility(View.GONE);
        tvSepatate.setVisibility(View.GONE);
    }

    /*!
        @brief gets the brightcove data that contains the link for the videoDataElement
     */
    private void getBrightCoveData() {
        // Returns without fetching when the element is unavailable or has no bcid, which leaves
        // the player idle.
        if((!videoDataElement.is_available || videoDataElement.bcid == null)){
            return;
        }

        brightCoveViewModel = new ViewModelProvider(this).get(BrightCoveViewModel.class);

        // Observed with this fragment as lifecycle owner, so each emission while it is active
        // rebuilds the metadata and calls playFromBrightCoveResponse again.
        brightCoveViewModel.getBrightCoveVideo(videoDataElement.bcid, videoDataElement.bc_account).observe(this , brightCoveAPIResponse -> {
            mBrightCoveMetadata = BrightCoveMetadata.Companion.getBrightCoveMetaData(brightCoveAPIResponse, true);
            playFromBrightCoveResponse(brightCoveAPIResponse);
        });
    }

    /**
     * Picks the stream URL in two passes: the first keeps the last source whose type contains
     * "application/x-mpegURL", and only if none matched the second keeps the last with
     * "application/vnd.apple.mpegurl". Example: sources [mp4, x-mpegURL A, x-mpegURL B] give B. A
     * null response or empty source list leaves the URL empty and nothing plays.
     */
    private void playFromBrightCoveResponse(BrightCoveAPIResponse brightCoveAPIResponse){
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

        // Order: set the title, prepare the URI, register play-when-ready, disable seeking, then
        // start the five-minute analytics schedule.
        if(!videoUrl.isEmpty()){
            mMediaPlayerGlue.setTitle(videoDataElement.name);
            // Pass video clip to ExoPlayerAdapter
            playerAdapter.prepareMediaForPlaying(Uri.parse(videoUrl));
            playWhenReady(mMediaPlayerGlue);
            mMediaPlayerGlue.setSeekEnabled(false);
            scheduleLive_FB_Analytic();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the screen on while this view is shown; the host activity also sets the window
        // flag.
        v.setKeepScreenOn(true);
        ViewGroup vg = (ViewGroup) v;
        // The first child returns true for every generic motion event, so such events (e.g.
        // pointer or joystick motion) are consumed there and go no further.
        View vgChildItem = vg.getChildAt(0);
        vgChildItem.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                return true;
            }
        });

        // Sends the live screen analytic each time the view is created, provided a video element
        // was passed.
        if (videoDataElement != null) {
            String subCategory = "";
            if (videoDataElement.name != null && !videoDataElement.name.isEmpty()) {
                subCategory = videoDataElement.name;
            }
            FirebaseAnalyticUtil.Companion.sendLiveScreenAnalytic(videoDataElement, getActivity(), true);
        }
        v.setKeepScreenOn(true);
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        // The countdown only runs for elements flagged as live events, and is restarted on each
        // resume.
        if(liveEventElement != null && liveEventElement.is_live_event){
            startLiveEventFinishCountdown();
        }
    }

    @Override
    public void onPause() {
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.pause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the adapter on every stop; it is released only in onDestroy.
        playerAdapter.stopPlayer();
    }

    private void startLiveEventFinishCountdown(){
        // Scoped to this fragment through ViewModelProvider, so later resumes reuse the same
        // LiveCountdown instance.
        LiveCountdown liveCountdown = new ViewModelProvider(this).get(LiveCountdown.class);

        LiveData<Boolean> eventFinished = liveCountdown.getEventFinished(liveEventElement.end_time + 2);
        // Clears observers this fragment left on the returned LiveData, so repeated resumes don't
        // stack one observer per resume.
        eventFinished.removeObservers(this);
        eventFinished.observe(this, isFinished -> {
            // On finish, the host activity is finished and LiveEventDetailsActivity is started
            // with the event under the "Movie" extra.
            if(isFinished){
                Intent intent = new Intent(getActivity(), LiveEventDetailsActivity.class);
                intent.putExtra("Movie", liveEventElement);
                getActivity().finish();
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the repeating analytics task before the adapter is released.
        handler.removeCallbacks(runnableScheduler);
        if (playerAdapter != null) {
            playerAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void showControlsOverlay(boolean runAnimation) {
        super.showControlsOverlay(runAnimation);
    }

    /**
     * The runnable reposts itself every 300000 ms (5 minutes); the first run comes 5 minutes after
     * playback starts, and tracking is only sent when the adapter is playing and not paused.
     */
    private void scheduleLive_FB_Analytic() {
        runnableScheduler = new Runnable() {
            @Override
            public void run() {
                if(playerAdapter.isPlaying() && !playerAdapter.isPaused()) {
                    sendLiveScheduleTracking();
                }
                handler.postDelayed(this, 300000);
            }
        };

        handler.postDelayed(runnableScheduler, 300000);
    }

    private void sendLiveScheduleTracking() {
        if(videoDataElement != null) {
            if (videoDataElement.type != null && videoDataElement.type.length > 1) {
                String videoTypes = videoDataElement.type[1];
            }
        }
    }

    @Override
    public void sendAnalytic(VideoEventType videoEventType, PlayerMetadata playerMetadata, boolean btnClicked) {
            try{
                // Only live-event playback is reported: without both elements nothing is sent.
                if(videoDataElement == null || liveEventElement == null)
                    return;

                // Live events report 0 percent viewed and time 0, channel "NA", the bcid as
                // channel id (else "Unknown") and, when the event has a title, a length of
                // end_time minus start_time, e.g. start 1000 and end 4600 give 3600 in the stored
                // units.
                if(playerMetadata != null){
                    playerMetadata.setPercentViewed(0);
                    playerMetadata.setCurrentTime(0L);
                }
                if(mBrightCoveMetadata != null)
                    mBrightCoveMetadata.setChannel("NA");

                String channelId = "Unknown";
                if (videoDataElement.bcid != null) {
                    channelId = videoDataElement.bcid;
                }

                String videoName = "Unknown";
                if (liveEventElement.title != null) {
                    videoName = liveEventElement.title;
                    playerMetadata.setMediaLength(liveEventElement.end_time - liveEventElement.start_time);
                }

                playerMetadata.setVideoMetadata(new VideoMetadata(videoName, channelId, 0, "Live Event", "Unknown", mBrightCoveMetadata));
                Events.Companion.onTrackVideoEvent(this.getActivity(), videoEventType, playerMetadata);
            }catch (Exception e){
                Log.e("Live Analytic Error", e.toString());
            }
    }

    /*! delegated function from the LiveEvent callback
    *   makes sure the viewer understands the live event has finished streaming
    * */
    @Override
    public void endLiveEvent() {
        // Called through LiveEventCallback; post_event_image is preferred over post_event_image_o,
        // and when both are empty nothing is shown.
        if(liveEventElement == null || getActivity() == null)
            return;

        if(liveEventElement.post_event_image != null && !liveEventElement.post_event_image.isEmpty()) {
            ((LiveEventPlayerActivity)getActivity()).showPostEventImage(liveEventElement.post_event_image);
        }else if(liveEventElement.post_event_image_o != null && !liveEventElement.post_event_image_o.isEmpty()){
            ((LiveEventPlayerActivity)getActivity()).showPostEventImage(liveEventElement.post_event_image_o);
        }
    }

    @Override
    public void sendBrightCoveEngagement(long startTime) {
        // Relies on brightCoveViewModel, which is only created in getBrightCoveData once a fetch
        // is started; the engagement is sent with a start time of 0.
        brightCoveViewModel.sendBrightCoveEngagement(videoDataElement.bcid, videoDataElement.bc_account, 0L);
    }

    public boolean hasSchedule() {
        return false;
    }

}
