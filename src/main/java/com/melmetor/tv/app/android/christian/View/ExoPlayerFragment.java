/*
 * Plays one on-demand video in a Leanback video fragment through an ExoPlayer-backed adapter and
 * glue, then moves through a list of follow-up videos passed in the launching intent. onCreate
 * reads the current item, the next-video list and an optional pre-fetched API response from the
 * intent. onResume either plays that response directly, fetches metadata through
 * BrightCoveViewModel when the item already has a bcid, or first asks VideoAuthRequest for the id
 * and receives the answer through mHandler. playVideoFromResonse picks a stream URL, rebuilds the
 * player and either starts playback or preloads a next item. The player, analytic and position
 * callback methods cover analytics, position saving, seek-bar refresh and playNext.
 */
package com.melmetor.tv.app.android.christian.View;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.PlaybackSupportFragment;
import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.PlaybackControlsRow.RepeatAction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.melmetor.cbnnews.app.android.christian.news.Util.analytics.VideoEventType;
import com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs.Events;
import com.melmetor.tv.app.android.christian.Analyitcs.BrightCoveMetadata;
import com.melmetor.tv.app.android.christian.Analyitcs.PlayerMetadata;
import com.melmetor.tv.app.android.christian.Analyitcs.VideoMetadata;
import com.melmetor.tv.app.android.christian.Callbacks.AnalyticCallback;
import com.melmetor.tv.app.android.christian.Callbacks.PlayerInterface;
import com.melmetor.tv.app.android.christian.Callbacks.PositionCallback;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoAuthRequest;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.DBUtil;
import com.melmetor.tv.app.android.christian.Utils.FirebaseAnalyticUtil;
import com.melmetor.tv.app.android.christian.Utils.PlayerUtil;
import com.melmetor.tv.app.android.christian.ViewModels.BrightCoveViewModel;
import com.melmetor.tv.app.android.christian.data.model.BrightCove.BrightCoveAPIResponse;
import com.melmetor.tv.app.android.christian.data.model.BrightCove.Source;
import com.melmetor.tv.app.android.christian.data.model.NextVideoObject;
import com.melmetor.tv.app.android.christian.player.ExoPlayerAdapter;
import com.melmetor.tv.app.android.christian.player.VideoMediaPlayerGlue;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterImpactStories;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also registered with the process-wide lifecycle in onCreate and removed in onDestroy; its
 * observer overrides at the end only defer to the defaults.
 */
public class ExoPlayerFragment extends VideoSupportFragment implements PlayerInterface, AnalyticCallback, PositionCallback, DefaultLifecycleObserver {
    /**
     * Message code that tells mHandler to fetch metadata for the current videoDataElement; any
     * other message is checked for a NEXT_ITEM_PARCELLABLE bundle instead.
     */
    private static final int BRIGHTCOVE_API_REQUEST = 12;
    /**
     * Single host for the fragment; setupPlayer attaches every newly built glue to this same host.
     */
    final VideoSupportFragmentGlueHost mHost = new VideoSupportFragmentGlueHost(ExoPlayerFragment.this);
    BrightCoveViewModel brightCoveViewModel;
    public static final String TAG = "VideoConsumptionWithExoPlayer";
    private static final String IS_IN_NEXT_ARRAY = "IS_IN_NEXT_ARRAY";
    private static final String NEXT_ITEM_PARCELLABLE = "NEXT_ITEM_PARCELLABLE";
    /**
     * Static, so one value is shared by all instances of this fragment; scheduleAnalytic stores
     * the label of the last milestone it reported.
     */
    private static String mProgressPercentage = "";
    private static final String URL = "https://storage.googleapis.com/android-tv/Sample videos/April Fool's 2013/Explore Treasure Mode with Google Maps.mp4";
    public VideoMediaPlayerGlue<ExoPlayerAdapter> mMediaPlayerGlue;
    private SubtitleView leanback_subtitles;
    private boolean captionsOn = false;
    private BrightCoveMetadata mBrightCoveMetadata;
    /**
     * Milestone flags are set only in scheduleAnalytic and never reset in this class, so each
     * milestone is reported at most once per fragment instance.
     */
    private boolean twentyFiveSent = false;
    boolean fiftySent = false;
    boolean seventyFiveSent = false;
    /**
     * Comes from the intent and may be null; playNext removes the current item from it before
     * choosing the next one.
     */
    ArrayList<VideoDataElement> nextVideoList = null;
    ArrayList<VideoDataElement> filteredNextVideoList = new ArrayList<>();
    private ArrayObjectAdapter mAdapter;
    private ClassPresenterSelector mPresenterSelector;
    /**
     * Written by setupRelatedMovieListRow; resetSeekBar only hides the progress bar while it is
     * zero or less.
     */
    private int previous_position = 0;
    List<NextVideoObject> nextVideoArray = new ArrayList<NextVideoObject>();
    /**
     * Index into nextVideoList of the item playNext loads; it keeps its old value when the current
     * item is not found in the list.
     */
    int playVideoCounter = 0;
    private ExoPlayerAdapter playerAdapter;
    private VideoDataElement videoDataElement;
    private Handler mHandler;
    private BrightCoveAPIResponse passedBrightCoveAPIResponse;
    AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * Plays at once if the glue is already prepared; otherwise it adds a one-shot callback that
     * removes itself on the first prepared transition, so a later re-preparation does not trigger
     * another play call.
     */
    static void playWhenReady(PlaybackGlue glue) {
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

    /**
     * Needs leanback_subtitles, which onResume looks up. It flips the view and stores "none" or
     * "en"; getInitialCaptionPreference and showCaptionsByPreference read that value back. Returns
     * true when the captions are now visible.
     */
    public boolean turnOnOffCaptions() {
        boolean captionStatus = false;
        if( leanback_subtitles.getVisibility() == View.VISIBLE) {
            leanback_subtitles.setVisibility(View.GONE);
            PlayerUtil.setCaptionPreference(getContext(), "none");
            captionStatus = false;

        } else {
            leanback_subtitles.setVisibility(View.VISIBLE);
            PlayerUtil.setCaptionPreference(getContext(), "en");
            captionStatus = true;
        }
        return captionStatus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must stay paired with the removeObserver call in onDestroy, because the process
        // lifecycle outlives this fragment.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(ExoPlayerFragment.this);
        // If the "Movie" extra is absent, videoDataElement stays null and onResume starts no
        // playback.
        videoDataElement = getActivity().getIntent().getParcelableExtra("Movie");
        nextVideoList = getActivity().getIntent().getParcelableArrayListExtra("NEXT_VIDEO_LIST");
        filteredNextVideoList = new ArrayList<>();
        passedBrightCoveAPIResponse = (BrightCoveAPIResponse) getActivity().getIntent().getSerializableExtra("BRIGHTCOVE_RESPONSE");

        setBackgroundType(BG_LIGHT);
        getProgressBarManager().hide();

        // Called even when the intent carried no "Movie" extra, so the element passed here may be
        // null.
        Events.Companion.setFirebaseScreenName(getContext(), "Unknown", "player", "Unknown", videoDataElement, "Unknown");
    }

    /**
     * Runs on every playVideoFromResonse call, including preloads of next items, and replaces both
     * playerAdapter and mMediaPlayerGlue each time. The captions flag comes from the stored
     * preference, not from captionLang.
     */
    private void setupPlayer(String captionLang) {
        playerAdapter = new ExoPlayerAdapter(getActivity(), this, this, captionLang, false);
        captionsOn = getInitialCaptionPreference();
        mMediaPlayerGlue = new VideoMediaPlayerGlue<>(getActivity(), playerAdapter, this, captionsOn);
        mMediaPlayerGlue.setControlsOverlayAutoHideEnabled(true);
        mMediaPlayerGlue.setHost(mHost);

        mMediaPlayerGlue.setMode(RepeatAction.NONE);
        mMediaPlayerGlue.setSeekEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View overview = super.onCreateView(inflater, container, savedInstanceState);
        // Stops the device from sleeping while the playback view is on screen.
        overview.setKeepScreenOn(true);
        return overview;
    }

    @Override
    public void onResume() {
        // Must be looked up before playVideoFromResonse attaches it to the adapter and before
        // showCaptionsByPreference dereferences it.
        leanback_subtitles = getView().findViewById(R.id.leanback_subtitles);

        // Three starting paths: a response passed in the intent is played directly, an item with a
        // bcid fetches metadata, and an item without one first requests its id from
        // VideoAuthRequest.
        if (videoDataElement != null) {
            if (passedBrightCoveAPIResponse != null) {
                playVideoFromResonse(passedBrightCoveAPIResponse, videoDataElement, false);
            } else if (videoDataElement.bcid != null && !videoDataElement.bcid.isEmpty() && passedBrightCoveAPIResponse == null) {
                getBrightCoveData(false, videoDataElement);
            } else {
                requestBrightCoveID(videoDataElement, false);
            }
        }

        // Created with the no-argument constructor from onResume, so it runs on the main thread's
        // looper; requestBrightCoveID relies on it to carry results back.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == BRIGHTCOVE_API_REQUEST) {
                    getBrightCoveData(false, videoDataElement);
                } else if (msg.getData() != null) {
                    Bundle data = msg.getData();
                    // Next-item messages carry the element itself, so it is preloaded rather than
                    // replacing the current video.
                    if (data.containsKey(NEXT_ITEM_PARCELLABLE)) {
                        final VideoDataElement video = (VideoDataElement) data.get(NEXT_ITEM_PARCELLABLE);
                        getBrightCoveData(true, video);
                    }
                }
            }
        };
        showCaptionsByPreference();
        super.onResume();
    }

    /**
     * Does nothing when no user is logged in, so an item without a bcid then never plays. On a
     * non-empty videoId it writes the id into vElement and posts either a next-item message or the
     * reload code. The reload path reads the videoDataElement field, and every shown call with
     * isNextItem false passes that same field.
     */
    private void requestBrightCoveID(final VideoDataElement vElement, final boolean isNextItem) {
        MyCBNUser user = MyCBNUser.getCurrentUser();
        String region = DataStore.getInstance().getCountryCode();

        if (user != null) {
            new VideoAuthRequest(new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // A null or empty id ends the request silently, and nothing is posted.
                    String videoID = resultData.getString("videoId");
                    if (videoID != null && !videoID.isEmpty()) {
                        vElement.bcid = videoID;
                        if (isNextItem) {
                            // Next-item results are dropped once the fragment is detached.
                            if (!isDetached()) {
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                b.putParcelable(NEXT_ITEM_PARCELLABLE, vElement);
                                msg.setData(b);
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            mHandler.sendEmptyMessage(BRIGHTCOVE_API_REQUEST);
                        }
                    }
                }
            }, user.getContactID(), user.getAuthToken(), vElement, region).execute();
        }
    }

    /**
     * Gets the fragment-scoped ViewModel and observes its LiveData with this fragment as owner, so
     * emissions stop after it is destroyed. Each non-null response is played or preloaded.
     * Exceptions are only logged.
     */
    private void getBrightCoveData(boolean isNextItem, VideoDataElement requestedVideoDataElement) {
        try {
            brightCoveViewModel = new ViewModelProvider(ExoPlayerFragment.this).get(BrightCoveViewModel.class);
            brightCoveViewModel.getBrightCoveVideo(requestedVideoDataElement.bcid, requestedVideoDataElement.bc_account).observe(ExoPlayerFragment.this, (response) -> {
                if (response != null) {
                    playVideoFromResonse(response, requestedVideoDataElement, isNextItem);
                    // Set after playback is arranged and read later by sendAnalytic; next-item
                    // fetches overwrite it too.
                    mBrightCoveMetadata = BrightCoveMetadata.Companion.getBrightCoveMetaData(response, false);
                }
            });
        } catch (Exception e) {
            Log.e("ViewModel Exception", e.toString());
        }
    }

    /**
     * Source choice example: with types [mp4, vnd.apple.mpegurl A, x-mpegURL B] the first loop
     * picks B; with [vnd.apple.mpegurl A, vnd.apple.mpegurl C] the fallback ends on C; with
     * neither, videoUrl stays empty. A null response or empty sources still builds the player,
     * with captionLang null.
     */
    private void playVideoFromResonse(BrightCoveAPIResponse brightCoveAPIResponse, VideoDataElement requestedVideoDataElement, boolean isNextItem) {
        String captionLang = null;
        String videoUrl = "";
        if (brightCoveAPIResponse != null && brightCoveAPIResponse.sources != null && brightCoveAPIResponse.sources.size() > 0) {
            // Name defaults to "Unknown" apply only when custom_fields is present; values from the
            // response win over those already on the element.
            if(brightCoveAPIResponse.custom_fields != null) {
                if(brightCoveAPIResponse.custom_fields.show_series_name != null && !brightCoveAPIResponse.custom_fields.show_series_name.isEmpty()) {
                    requestedVideoDataElement.series_name = brightCoveAPIResponse.custom_fields.show_series_name;
                }

                if(brightCoveAPIResponse.name != null && !brightCoveAPIResponse.name.isEmpty()) {
                    requestedVideoDataElement.name = brightCoveAPIResponse.name;
                }

                if(requestedVideoDataElement.series_name == null || requestedVideoDataElement.series_name.isEmpty()) {
                    requestedVideoDataElement.series_name = "Unknown";
                }

                if(requestedVideoDataElement.name == null || requestedVideoDataElement.name.isEmpty()) {
                    requestedVideoDataElement.name = "Unknown";
                }
            }

            // Breaks on the first source whose type contains the x-mpegURL substring; the match is
            // case-sensitive.
            for (int i = 0; i < brightCoveAPIResponse.sources.size(); i++) {
                Source s = brightCoveAPIResponse.sources.get(i);

                if(s.type != null && s.type.contains("application/x-mpegURL")) {
                    videoUrl = s.src;
                    break;
                }
            }
            // Fall back to the last Apple HLS source when no x-mpegURL source exists
            if(videoUrl.equals("")) {
                for (int i = 0; i < brightCoveAPIResponse.sources.size(); i++) {
                    Source s = brightCoveAPIResponse.sources.get(i);

                    if(s.type != null && s.type.contains("application/vnd.apple.mpegurl")) {
                        videoUrl = s.src;
                    }
                }
            }

            // The caption language comes only from the first text track, and only if that track
            // has a srclang.
            if (brightCoveAPIResponse.text_tracks != null && brightCoveAPIResponse.text_tracks.size() > 0 && brightCoveAPIResponse.text_tracks.get(0) != null && brightCoveAPIResponse.text_tracks.get(0).srclang != null) {
                captionLang = brightCoveAPIResponse.text_tracks.get(0).srclang;
            }
        }
        // Runs before the null checks below, so those checks see the freshly built glue and
        // adapter.
        setupPlayer(captionLang);
        // The subtitle view is attached only when onResume found it.
        if (leanback_subtitles != null && mMediaPlayerGlue.getPlayerAdapter() != null)
            mMediaPlayerGlue.getPlayerAdapter().setSubtitleView(leanback_subtitles);
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.setTitle(requestedVideoDataElement.name);

            //Subtitle
            if (brightCoveAPIResponse != null && brightCoveAPIResponse.text_tracks != null && brightCoveAPIResponse.text_tracks.size() > 0) {
                mMediaPlayerGlue.showCaptionIcon(true);
            } else {
                mMediaPlayerGlue.showCaptionIcon(false);
            }
        }

        // A next item is only prepared, and its MediaItem is kept on the element for later; no
        // playback starts and no saved position is applied.
        if (isNextItem) {
            if (videoUrl != null && !videoUrl.isEmpty()) {
                playerAdapter.prepareMediaForPlaying(Uri.parse(videoUrl));
                MediaItem m = playerAdapter.prepareMediaForPlaying(Uri.parse(videoUrl));
                if(m != null) {
                    requestedVideoDataElement.setMediaItem(m);
                }
            }

        } else {
            // For the current item, the saved position is reset to 0 before playback so a value
            // left from an earlier item is not reused. A stored position is applied only when it
            // lies strictly between 0 and 98: 40 is applied, while 0 or 98 keep it at 0.
            requestedVideoDataElement.setMediaItem(playerAdapter.prepareMediaForPlaying(Uri.parse(videoUrl)));

            playerAdapter.setSavedPosition(0);
            playWhenReady(mMediaPlayerGlue);

            requestedVideoDataElement.currentVideoPosition = DBUtil.getVideoPosition(getContext(), requestedVideoDataElement.id);

            if (requestedVideoDataElement.currentVideoPosition > 0 && requestedVideoDataElement.currentVideoPosition < 98) {
                playerAdapter.setSavedPosition(requestedVideoDataElement.currentVideoPosition);
            }
        }
    }

    /**
     * Builds a single "Related Videos" row from DataStore entries keyed by the current id, tags
     * each with its stored position, keeps only episodes, and installs the row as the fragment
     * adapter.
     */
    private void setupRelatedMovieListRow() {

        mPresenterSelector = new ClassPresenterSelector();
        mAdapter = new ArrayObjectAdapter(mPresenterSelector);

        getString(R.string.related_movies);
        MyCBNUser.getCurrentUser();

        CardPresenterImpactStories cardPresenter = new CardPresenterImpactStories();
        VideoDataElement[] relatedVideos = DataStore.getInstance().getRelatedVideos(videoDataElement.id);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        for (VideoDataElement j : relatedVideos) {
            if (j.bcid != null && !j.bcid.isEmpty()) {
                previous_position = DBUtil.getVideoPosition(getActivity(), j.bcid);
            }
            j.currentVideoPosition = previous_position;
            // Positions are looked up for every related entry, but only episodes are added to the
            // row.
            if (j.is_episode) {
                listRowAdapter.add(j);
            }
        }

        HeaderItem header = new HeaderItem(0, "Related Videos");
        mAdapter.add(new ListRow(header, listRowAdapter));
        setAdapter(mAdapter);
    }

    /**
     * True for any stored value other than "none": "en" gives true, while null or "none" gives
     * false.
     */
    private boolean getInitialCaptionPreference() {
        String pref = PlayerUtil.getCaptionPreference(getActivity());
        boolean captionsPref = false;
        if (pref != null && !pref.equals("none")) {
            captionsPref = true;
        }
        return captionsPref;
    }

    /**
     * Applies the same rule as getInitialCaptionPreference to the subtitle view, which must
     * already be looked up.
     */
    private void showCaptionsByPreference() {
        String pref = PlayerUtil.getCaptionPreference(getActivity());
        if (pref != null) {
            if (!pref.equals("none")) {
                leanback_subtitles.setVisibility(View.VISIBLE);
            } else {
                leanback_subtitles.setVisibility(View.GONE);
            }
        } else {
            leanback_subtitles.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFadeCompleteListener(PlaybackSupportFragment.OnFadeCompleteListener listener) {
        super.setFadeCompleteListener(listener);
    }

    /**
     * Does nothing until setupPlayer has built the glue.
     */
    public void updatePlaybackState() {
        if (mMediaPlayerGlue != null)
            mMediaPlayerGlue.updatePlaybackState();
    }

    /**
     * Requires the created view to contain transport_row with a playback_progress child; it hides
     * both the overlay and the progress view.
     */
    public void hideControls() {
        View progressBar = getView().findViewById(R.id.transport_row).findViewById(R.id.playback_progress);
        hideControlsOverlay(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Media length is 0 for live or null metadata, and events are sent only for non-live playback
     * of a known item. On that path pmd must be non-null, since it is dereferenced. Keywords are
     * joined by stringArrayToString or default to "Unknown".
     */
    public void sendAnalytic(VideoEventType videoEventType, PlayerMetadata pmd, boolean isLive) {
        int mediaLength = pmd != null && !isLive ? (int) pmd.getMediaLength() : 0;
        if (videoDataElement != null && !isLive) {
            String keywords = videoDataElement.keywords != null ?
                    stringArrayToString(videoDataElement.keywords) : "Unknown";
            pmd.setVideoMetadata(new VideoMetadata(videoDataElement.name, videoDataElement.bcid, mediaLength,
                    "Video On Demand", keywords, mBrightCoveMetadata));
            Events.Companion.onTrackVideoEvent(getActivity(), videoEventType, pmd);
        }
    }

    // Polls playback progress and reports each 25/50/75% milestone once
    private void scheduleAnalytic() {
        // The first check runs after 10 s and later ones every 30 s. Ranges are strict: at 60%
        // with 25% unsent, only the 50% event fires, and exactly 25, 50 or 75 match no branch.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playerAdapter.isPlayingOrBuffering()) {
                    float percentWatched = playerAdapter.getPercentageProgress();
                    if ((percentWatched > 25) && (percentWatched < 50) && !twentyFiveSent) {
                        twentyFiveSent = true;
                        FirebaseAnalyticUtil.Companion.trackVideo(getActivity(), "videoOnDemand", "video_progress",
                                "25% Watched", null, 0,
                                playerAdapter, videoDataElement, false);
                        mProgressPercentage = "25% Watched";

                    } else if ((percentWatched > 50) && (percentWatched < 75) && !fiftySent) {
                        fiftySent = true;
                        FirebaseAnalyticUtil.Companion.trackVideo(getActivity(), "videoOnDemand", "video_progress",
                                "50% Watched", null, 0,
                                playerAdapter, videoDataElement, false);
                        mProgressPercentage = "50% Watched";

                    } else if ((percentWatched > 75) && (percentWatched < 100) && !seventyFiveSent) {
                        seventyFiveSent = true;
                        FirebaseAnalyticUtil.Companion.trackVideo(getActivity(), "videoOnDemand", "video_progress",
                                "75% Watched", null, 0,
                                playerAdapter, videoDataElement, false);
                        mProgressPercentage = "75% Watched";
                    }
                    // Rescheduling happens only inside the playing branch, so polling ends at the
                    // first check that finds the player idle.
                    handler.postDelayed(this, 30000);
                }
            }
        }, 10000);
    }

    @Override
    public void recordPosition(int position) {
        MyCBNUser user = MyCBNUser.getCurrentUser();
        if (user != null && user.getContactID() != null && !user.getContactID().isEmpty()) {
            if (position > 0) {
                DBUtil.insertVideoRecordToDB(getContext(), videoDataElement, position, user.getContactID());
            }
        }
    }


    @Override
    public void playNext() {
        if (nextVideoList != null && nextVideoList.size() > 0) {
            int itemToRemove = -1;
            // There is no break, so the last matching entry is the one removed.
            for (int i = 0; i < nextVideoList.size(); i++) {
                VideoDataElement v = nextVideoList.get(i);
                if (v != null && v.name != null && videoDataElement.name != null && videoDataElement.name.equals(v.name)) {
                    playVideoCounter = i;
                    if (i >= nextVideoList.size()) {
                        playVideoCounter = playVideoCounter - 1;
                    }
                    itemToRemove = i;
                }
            }
            if (itemToRemove > -1) {
                nextVideoList.remove(itemToRemove);
                if (playVideoCounter >= nextVideoList.size()) {
                    playVideoCounter = playVideoCounter - 1;
                }
            }

        }
        if (nextVideoList != null && nextVideoList.size() > 0 && playVideoCounter > -1 ) {
            // Releases the current adapter before loading the next item; setupPlayer builds a new
            // one once its data arrives.
            playerAdapter.release();

            VideoDataElement v = nextVideoList.get(playVideoCounter);
            videoDataElement = v;
            if (v != null) {
                if (v.bcid != null && !videoDataElement.bcid.isEmpty()) {
                    getBrightCoveData(false, videoDataElement);
                } else if (v.bcid == null || v.bcid.isEmpty()) {
                    requestBrightCoveID(videoDataElement, false);
                }
            }

        } else {
            // No videos remain, so the hosting activity closes.
            getActivity().finish();
        }
    }

    /**
     * Scans at most the first five entries. Once an entry with the current name is seen, each
     * later entry with a different name is recorded and preloaded as a next item. For [A, cur, B,
     * C, D, E] it preloads B, C and D, while E lies past the fifth slot.
     */
    public void addNext() {
        if (nextVideoList != null && nextVideoList.size() > 0) {
            boolean valueSet = false;
            for (int i = 0; i < 5 && i < nextVideoList.size(); i++) {
                VideoDataElement v = nextVideoList.get(i);
                if (v.name != null && videoDataElement.name != null && !v.name.isEmpty() && v.name.equals(videoDataElement.name)) {
                    valueSet = true;
                }
                if (valueSet && v != null && !videoDataElement.name.equals(v.name)) {
                    filteredNextVideoList.add(v);
                    if (v.bcid != null && !v.bcid.isEmpty()) {
                        getBrightCoveData(true, v);
                    } else {
                        requestBrightCoveID(v, true);
                    }
                }
            }
        }
    }

    @Override
    public void resetSeekBar() {
        View view = getView();
        View progress = null;
        if (view != null) {
            progress = view.findViewById(R.id.playback_progress);
            if (progress != null) {
                if (previous_position <= 0) {
                    getProgressBarManager().hide();
                    mMediaPlayerGlue.updatePlaybackState();
                }
            }
        }
    }

    @Override
    public void sendBrightCoveEngagement(long duration) {
        if (brightCoveViewModel == null) {
            brightCoveViewModel = new ViewModelProvider(ExoPlayerFragment.this).get(BrightCoveViewModel.class);
        }
        brightCoveViewModel.sendBrightCoveEngagement(videoDataElement.bcid, videoDataElement.bc_account, duration);
    }

    /**
     * Every element gets a trailing comma: {"a","b"} gives "a,b,", and an empty array gives "".
     */
    private String stringArrayToString(String[] sArray) {
        StringBuilder result = new StringBuilder();
        for (String s : sArray) {
            result.append(s + ",");
        }
        return result.toString();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (playerAdapter != null) {
            playerAdapter.stopPlayer();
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
    public void onDestroy() {
        if (playerAdapter != null) {
            playerAdapter.release();
        }
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(ExoPlayerFragment.this);
        super.onDestroy();

    }

    /**
     * Process-wide pause and stop callbacks only defer to the interface defaults and take no
     * action here.
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

}
