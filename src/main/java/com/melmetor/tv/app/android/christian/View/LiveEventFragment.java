/*
 * Shows a TV details screen for the live event passed in the activity intent, choosing the image,
 * button text and video id from the event's pre, live or post status. onResume rebuilds the
 * overview row and an optional related-videos row each time. loadVideo looks up the video element,
 * fetches a missing bcid through an auth request whose result is relayed to the main thread by
 * MsgHandler, and then asks BrightCoveViewModel for playback data. A click sets proceed, so the
 * response (or one already held) opens either LiveEventPlayerActivity or ExoPlayerActivity.
 * brightCoveAPIResponse, retrievedLiveVideoDataElement, openLivePlayer and proceed carry state
 * between these asynchronous callbacks.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.app.DetailsSupportFragmentBackgroundController;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.TitleView;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs.Events;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.LiveEventElement;
import com.melmetor.tv.app.android.christian.DataStore.VideoAuthRequest;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.Utils.AuthUtil;
import com.melmetor.tv.app.android.christian.Utils.DBUtil;
import com.melmetor.tv.app.android.christian.Utils.GeneralUtil;
import com.melmetor.tv.app.android.christian.Utils.LiveCountdown;
import com.melmetor.tv.app.android.christian.Utils.LiveUtil;
import com.melmetor.tv.app.android.christian.Utils.MembershipUtil;
import com.melmetor.tv.app.android.christian.View.Custom.CustomActionPresenterSelector;
import com.melmetor.tv.app.android.christian.ViewModels.BrightCoveViewModel;
import com.melmetor.tv.app.android.christian.data.model.BrightCove.BrightCoveAPIResponse;
import com.melmetor.tv.app.android.christian.data.model.BrightCove.Source;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterRelatedLiveEvent;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterSeries;
import com.melmetor.tv.app.android.christian.presenter.LiveEventDetailsDescriptionPresenter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LiveRelatedCallback because setupDetailsOverviewRowPresenter passes this fragment to
 * LiveEventDetailsDescriptionPresenter as its callback.
 */
public class LiveEventFragment extends DetailsSupportFragment implements CardPresenterRelatedLiveEvent.LiveRelatedCallback{
    private static final String TAG = "VideoDetailsFragment";

    /**
     * Action ids that ItemViewClickedListener switches on; replaceAction reuses ACTION_WATCH, so a
     * replaced button still goes through the watch branch when clicked.
     */
    private static final int ACTION_WATCH = 1;
    private static final int ACTION_SIGN_IN = 2;
    private static final int ACTION_CREATE_ACCOUNT = 3;
    private static final int ACTION_RELATED = 4;
    private static final int ACTION_ORDER = 5;


    public static final String IMPACT_STORY = "IMPACT_STORY";
    private BackgroundManager mBackgroundManager;
    private Drawable mDefaultBackground;

    private ErrorFragment membershipDialogFragment;
    private BrightCoveAPIResponse brightCoveAPIResponse;
    private ClassPresenterSelector mPresenterSelector;
    private ArrayObjectAdapter mAdapter;

    private VideoDataElement[] relatedVideos;
    private DetailsSupportFragmentBackgroundController mDetailsBackground;
    private DisplayMetrics mMetrics;

    /**
     * Message code posted by the auth request's receiver and matched by MsgHandler to start the
     * playback-data fetch on the main thread.
     */
    private static final int BRIGHTCOVE_API_REQUEST = 12;
    /**
     * Video that a click will play: set by loadVideo from the event status or by clicking a
     * related video, given its bcid by the auth request, and sent to the player by openPlayer.
     */
    private VideoDataElement retrievedLiveVideoDataElement;
    private ArrayObjectAdapter actionAdapter;
    private static final int DETAIL_THUMB_WIDTH = 274;
    private static final int DETAIL_THUMB_HEIGHT = 274;
    private static final int NUM_COLS = 10;
    private ImageView title_badge;
    private LiveEventElement liveEventElement;
    /**
     * Status computed in loadLiveDetails; it picks the image, button text and video id, and in
     * onResume a PRE value starts the countdown.
     */
    private LiveUtil.EventStatus eventCTA;
    /**
     * Set again on every response that has sources: true only when the response tags contain
     * "live_stream", which makes openPlayer use the live player.
     */
    private boolean openLivePlayer = false;
    /**
     * Created in onResume on the main thread, so handleMessage and the LiveData observation it
     * triggers run there.
     */
    private MsgHandler msgHandler;
    /**
     * Taken from the intent and forwarded to ExoPlayerActivity only when it is non-empty.
     */
    ArrayList<VideoDataElement> nextVideoList = null;

    /**
     * Overlay inflated on each order click and added to the fragment's root view;
     * orderAlertShowing hides it.
     */
    private View forOrderAlert;
    /**
     * Gate that lets a playback response open the player only after a user click; loadVideo also
     * fetches during setup, and with this false that fetch just stores the response.
     */
    private boolean proceed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate DetailsFragment");

        super.onCreate(savedInstanceState);
        // Created here so that both setupDetailsOverviewRowPresenter and initializeBackground can
        // use one controller for this fragment.
        mDetailsBackground = new DetailsSupportFragmentBackgroundController(this);
        liveEventElement = getActivity().getIntent().getParcelableExtra("Movie");
        nextVideoList = getActivity().getIntent().getParcelableArrayListExtra("NEXT_VIDEO_LIST");

        // Leanback's full-width row presenter sends action-button clicks to this item listener as
        // well as to its own action listener, so this one listener handles buttons and cards.
        setOnItemViewClickedListener(new ItemViewClickedListener());
        prepareBackgroundManager();
        // Logs the screen only when an event was passed in.
        if (liveEventElement != null) {
            Events.Companion.setFirebaseScreenName(getContext(),"home", "video", liveEventElement.name, null, "Free");
        }
    }

    /**
     * Order matters: setupDetailsOverviewRow replaces mPresenterSelector, so the overview
     * presenter must be registered on the new selector afterwards.
     */
    private void loadLiveDetails() {
        if (liveEventElement != null) {
            eventCTA = LiveUtil.getEventStatus(liveEventElement);
            setupDetailsOverviewRow();
            setupDetailsOverviewRowPresenter();
        }
    }

    /**
     * Attaches the background manager to the activity window before any drawable is set, and
     * records display metrics once.
     */
    private void prepareBackgroundManager() {
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mDefaultBackground = getResources().getDrawable(R.drawable.default_background, null);
        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    /**
     * Glide's submit() loads without a view target, so the listeners push the result into
     * BackgroundManager; if bkg_image fails, the error request loads R.drawable.mirage and its
     * listener sets that instead.
     */
    private void initializeBackground() {
        mDetailsBackground.enableParallax();
        String bkg_image = liveEventElement.bkg_image;
        Glide.with(getActivity())
                .load(bkg_image)
                .error(Glide.with(getActivity()).load(this.getResources().getDrawable(R.drawable.mirage)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false keeps Glide's normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mBackgroundManager.setDrawable(resource);
                        return false;
                    }
                }))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mBackgroundManager.setDrawable(resource);
                        return false;
                    }
                })
                .submit();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LiveEventDetailsActivity) getActivity()).showProgressBar(false);
        // Cleared so a fetch that completes after returning to this screen does not relaunch
        // playback without a new click.
        proceed = false;
        getRowsSupportFragment().setSelectedPosition(0);
        loadBadgeThumbImage();
        loadLiveDetails();
        // The related row is appended after loadLiveDetails because that call replaces mAdapter
        // and would drop it.
        if (liveEventElement.related_videos != null && liveEventElement.related_videos.length > 0) {
            setupRelatedVideoListRow();
        }
        setAdapter(mAdapter);



        msgHandler = new MsgHandler();
        // Only a pre-event status needs the countdown that rebuilds the screen when the start time
        // arrives.
        if (eventCTA == LiveUtil.EventStatus.PRE) {
            startLiveCountdown();
        }
        initializeBackground();
    }

    @Override
    public void onStop() {
        // Detaches the background from the window while the fragment is stopped.
        mBackgroundManager.release();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mBackgroundManager = null;
        super.onDestroy();
    }



    /**
     * Starts from a new selector and adapter, so every earlier row, including a related-videos
     * row, is dropped; callers must add that row again afterwards.
     */
    private void setupDetailsOverviewRow() {
        mPresenterSelector = null;
        mAdapter = null;
        mPresenterSelector = new ClassPresenterSelector();

        mAdapter = new ArrayObjectAdapter(mPresenterSelector);
        setAdapter(mAdapter);

        DetailsOverviewRow row = new DetailsOverviewRow(liveEventElement);

        actionAdapter = new ArrayObjectAdapter();
        CustomActionPresenterSelector presenterSelector = new CustomActionPresenterSelector();
        actionAdapter.setPresenterSelector(presenterSelector);

        // Resolves and starts fetching the video for the current status before the buttons exist;
        // a fast failure reaches replaceAction while actionAdapter may still be empty, and
        // replaceAction then does nothing.
        loadVideo(eventCTA);

        String cta_text = null;
        String cta_image = null;

        // Image choice prefers the _o field over the plain one: with live_event_image_o empty and
        // live_event_image "x", cta_image becomes "x"; if both are empty, no image is loaded.
        if (eventCTA == LiveUtil.EventStatus.LIVE) {

            if (liveEventElement.live_event_image_o != null && !liveEventElement.live_event_image_o.isEmpty()) {
                cta_image = liveEventElement.live_event_image_o;
            } else if (liveEventElement.live_event_image != null && !liveEventElement.live_event_image.isEmpty()) {
                cta_image = liveEventElement.live_event_image;
            }

            // With a live video id the event's own text is used, even if it is null, in which case
            // no button is added; without an id the generic watch-now string is used.
            if (liveEventElement.live_video_id != null && !liveEventElement.live_video_id.isEmpty()) {
                cta_text = liveEventElement.live_event_cta_text;
            } else {
                cta_text = getResources().getString(R.string.watch_now_no_caps);
            }

        } else if (eventCTA == LiveUtil.EventStatus.PRE) {
            if (liveEventElement.pre_event_image_o != null && !liveEventElement.pre_event_image_o.isEmpty()) {
                cta_image = liveEventElement.pre_event_image_o;
            } else if (liveEventElement.pre_event_image != null && !liveEventElement.pre_event_image.isEmpty()) {
                cta_image = liveEventElement.pre_event_image;
            }

            // Pre-event text is used only when both a promo video id and the text exist; otherwise
            // cta_text stays null and no button is shown.
            if (liveEventElement.promo_video_id != null && !liveEventElement.promo_video_id.isEmpty()) {
                if (liveEventElement.pre_event_cta_text != null && !liveEventElement.pre_event_cta_text.isEmpty()) {
                    cta_text = liveEventElement.pre_event_cta_text;
                }
            }
        } else if (eventCTA == LiveUtil.EventStatus.POST) {
            if (liveEventElement.post_event_image_o != null && !liveEventElement.post_event_image_o.isEmpty()) {
                cta_image = liveEventElement.post_event_image_o;
            } else if (liveEventElement.post_event_image != null && !liveEventElement.post_event_image.isEmpty()) {
                cta_image = liveEventElement.post_event_image;
            }

            // After the event, a vod id with text gives that text, and no vod id gives the "video
            // coming soon" string; a vod id without text gives no button.
            if (liveEventElement.vod_video_id != null && !liveEventElement.vod_video_id.isEmpty()) {
                if (liveEventElement.post_event_cta_text != null && !liveEventElement.post_event_cta_text.isEmpty()) {
                    cta_text = liveEventElement.post_event_cta_text;
                }
            } else {
                if (liveEventElement.vod_video_id == null || liveEventElement.vod_video_id.isEmpty()) {
                    cta_text = getResources().getString(R.string.video_coming_soon);
                }
            }
        }

        // At most one action is added, and only for non-empty text.
        if (cta_text != null && !cta_text.isEmpty())
            addActionButtion(cta_text);


        // The CTA image is loaded with a cross-fade; if it fails, the fallback drawable is loaded
        // and its listener notifies every row in mAdapter so the rows rebind.
        if (cta_image != null && !cta_image.isEmpty()) {
            Glide.with(getActivity())
                    .load(cta_image)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(Glide.with(getActivity()).load(this.getResources().getDrawable(R.drawable.mirage)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
                            return false;
                        }
                    }))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .submit();

        }

        // The actions adapter is attached before the row is added, so the first bind already sees
        // the button.
        row.setActionsAdapter(actionAdapter);
        mAdapter.add(row);
    }

    /**
     * Chooses the button kind: an available event gets a watch button with the CTA text; otherwise
     * a signed-out user on a permission level other than 0 gets sign-in, and anyone else gets an
     * order button with the level's image. Example: not available, signed out, level 0 gives
     * ORDER.
     */
    private void addActionButtion(String cta_text) {
        if (liveEventElement.is_available) {
            Action action = new Action(ACTION_WATCH, cta_text, getResources().getString(R.string.watch_trailer_2), getResources().getDrawable(R.drawable.button_background_square));
            actionAdapter.add(action);
        } else {
            if (AuthUtil.getUser(getActivity()) == null && liveEventElement.permission_level != 0) {
                Action action = new Action(ACTION_SIGN_IN, getResources().getString(R.string.sign_in), "");
                actionAdapter.add(action);
            } else {
                Drawable drawable = MembershipUtil.getPermissionImage(getActivity(), liveEventElement.permission_level);
                Action action = new Action(ACTION_ORDER, getResources().getString(R.string.order), "", drawable);
                actionAdapter.add(action);
            }
        }
    }

    /**
     * Handles three item types: action buttons, plain strings and related VideoDataElement cards.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            if (item instanceof Action) {
                Action action = (Action) item;
                // Watch plays at once if a playback response is already held; otherwise the button
                // text becomes "not available". A later response can still open the player,
                // because proceed stays true.
                if (action.getId() == ACTION_WATCH) {
                    proceed = true;
                    if (brightCoveAPIResponse != null) {
                        ((LiveEventDetailsActivity) getActivity()).showProgressBar(true);
                        proceed = true;
                        openPlayer();
                    } else {
                        replaceAction(getResources().getString(R.string.not_available));
                    }
                } else if (action.getId() == ACTION_SIGN_IN) {
                    // Sign-in opens the pairing screen; no result is awaited.
                    Intent intent = new Intent(getActivity(), PairActivity.class);
                    getActivity().startActivity(intent);
                } else if (action.getId() == ACTION_ORDER) {
                    // Inflates the membership overlay and adds it to the fragment root; levels 3
                    // and 2 get their own images, and other levels keep the layout's default. Each
                    // click adds a new view, and forOrderAlert points to the newest.
                    ViewGroup view = (ViewGroup) getView();
                    LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    forOrderAlert = li.inflate(R.layout.fragment_membership_dialog2, null);
                    if (forOrderAlert !=null && liveEventElement.permission_level == 3) {
                        ImageView tvImage = forOrderAlert.findViewById(R.id.tv_for_order);
                        tvImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cbn_partner___medium___ldpi));
                    } else if (forOrderAlert !=null && liveEventElement.permission_level == 2) {
                        ImageView tvImage = forOrderAlert.findViewById(R.id.tv_for_order);
                        tvImage.setImageDrawable(getResources().getDrawable(R.drawable.superbook_medium_ldpi));
                    }
                    view.addView(forOrderAlert);
                }

            } else if (item instanceof String) {
                String value = (String) item;
                // Strings containing the error_fragment text are not shown as a toast.
                if (!value.contains(getString(R.string.error_fragment))) {
                    Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT).show();
                }
            } else if (item instanceof VideoDataElement) {
                // A related card becomes the playback target with proceed set, so its response
                // opens the player; a card without a bcid first goes through the auth request.
                VideoDataElement videodataElement = (VideoDataElement) item;
                proceed = true;
                ((LiveEventDetailsActivity) getActivity()).showProgressBar(true);
                if (videodataElement == null || videodataElement.bcid == null || videodataElement.bcid.isEmpty()) {
                    retrievedLiveVideoDataElement = videodataElement;
                    requestBrightCoveID(videodataElement);
                } else {
                    retrievedLiveVideoDataElement = videodataElement;
                    getBrightCoveData(videodataElement);
                }
            }
        }
    }

    private void setupDetailsOverviewRowPresenter() {
        // Uses a solid background colour behind the details, with the parallax image layered by
        // initializeBackground.
        mDetailsBackground.setSolidColor(getResources().getColor(R.color.cbn_background_black));

        // Set detail background and style.
        LiveEventDetailsDescriptionPresenter detailsPresenter =
            new LiveEventDetailsDescriptionPresenter(this.getContext(), 40, this);
        // Full-width presenter wrapping the custom description presenter, which gets this fragment
        // as its related-row callback.
        FullWidthDetailsOverviewRowPresenter rowPresenter = new FullWidthDetailsOverviewRowPresenter(detailsPresenter);

        rowPresenter.setAlignmentMode(FullWidthDetailsOverviewRowPresenter.ALIGN_MODE_MIDDLE);
        rowPresenter.setActionsBackgroundColor(getResources().getColor(R.color.cbn_background_black));
        rowPresenter.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_dark_grey));
        rowPresenter.setParticipatingEntranceTransition(true);
        // Empty listener: action handling is done in ItemViewClickedListener, which receives the
        // same clicks.
        rowPresenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(Action action) {

            }
        });

        // Must target the selector created by the preceding setupDetailsOverviewRow call, or the
        // overview row would have no presenter.
        mPresenterSelector.addClassPresenter(DetailsOverviewRow.class, rowPresenter);
    }

    /**
     * Moves the title group to the top-left and shows the event logo in its badge, 250 dp wide and
     * loaded by Picasso; it does nothing if there is no logo or the view, title group or badge is
     * missing.
     */
    private void loadBadgeThumbImage() {
        if (liveEventElement.logo_image != null && !liveEventElement.logo_image.isEmpty()) {
            int badgeWidthPX = GeneralUtil.convertDPtoPX(getContext(), 250);

            View view = getView();
            if (view != null) {
                TitleView title_bar = view.findViewById(R.id.browse_title_group);
                if (title_bar != null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    title_bar.setLayoutParams(layoutParams);
                    title_bar.setVisibility(View.VISIBLE);
                    title_badge = title_bar.findViewById(R.id.title_badge);
                    if (title_badge != null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(badgeWidthPX, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.TOP | Gravity.LEFT;
                        params.topMargin = 5;
                        title_badge.setLayoutParams(params);
                        title_badge.setVisibility(View.VISIBLE);
                        if (liveEventElement.logo_image != null && !liveEventElement.logo_image.isEmpty())
                            Picasso.get().load(liveEventElement.logo_image).into(title_badge);
                    }
                }
            }
        }
    }

    /**
     * Adds a "related" ListRow after the overview row: each id is resolved through DataStore and
     * unknown ids are skipped. Example: ids {"a","b"} with only "a" known give a row with one
     * card, and a row is added even if none resolve.
     */
    private void setupRelatedVideoListRow() {
        String subcategories[] = {getString(R.string.related_movies)};

        CardPresenterSeries cardPresenter = new CardPresenterSeries();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);

        HeaderItem header = new HeaderItem(0, subcategories[0]);
        // Registered on the current selector each time, because setupDetailsOverviewRow replaces
        // the selector on every rebuild.
        mPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());

        for (String video : liveEventElement.related_videos) {
            VideoDataElement videoDataElement = DataStore.getInstance().getVideoInfo(video);
            if (videoDataElement != null)
                listRowAdapter.add(videoDataElement);
        }

        mAdapter.add(new ListRow(header, listRowAdapter));
        setAdapter(mAdapter);
    }

    /**
     * Rounds dp times screen density; 250 dp at density 1.5 gives 375 px.
     */
    private int convertDpToPixel(Context ctx, int dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * A "live_stream" tagged response opens the live player with the video element and the event,
     * and logs any launch exception. Otherwise ExoPlayerActivity opens only when both the target
     * video and a response exist, and nothing happens if either is missing.
     */
    private void openPlayer() {
        if (openLivePlayer) {
            Intent intent = new Intent(getActivity(), LiveEventPlayerActivity.class);
            intent.putExtra("LIVE_VIDEO_DATA_ELEMENT", retrievedLiveVideoDataElement);
            if (liveEventElement != null) {
                intent.putExtra("LIVE_EVENT_ELEMENT", liveEventElement);
            }
            try {
                getActivity().startActivity(intent);
            } catch (Exception ex) {
                Log.e("Live Exception", ex.toString());
            }
        } else if (retrievedLiveVideoDataElement != null && brightCoveAPIResponse != null) {
            Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
            intent.putExtra("Movie", retrievedLiveVideoDataElement);
            if(nextVideoList!=null && nextVideoList.size()>0) {
                intent.putExtra("NEXT_VIDEO_LIST",nextVideoList);
            }
            getActivity().startActivity(intent);
        }
    }

    /**
     * Hides the order overlay if it is visible and reports whether it was, so the caller can tell
     * that an overlay was dismissed.
     */
    public boolean orderAlertShowing() {
        boolean dialogShown = false;
        if (forOrderAlert != null && forOrderAlert.getVisibility() == View.VISIBLE) {
            forOrderAlert.setVisibility(View.GONE);
            dialogShown = true;
        }
        return dialogShown;
    }

    /**
     * Runs only for a signed-in user; with no current user nothing is requested, so no playback
     * data arrives and the button is left unchanged.
     */
    private void requestBrightCoveID(VideoDataElement vElement) {
        MyCBNUser mUser = MyCBNUser.getCurrentUser();
        String countryCode = DataStore.getInstance().getCountryCode();
        if (mUser != null) {
            // A ResultReceiver with a null handler gets onReceiveResult on whatever thread sends
            // the result, so the work is posted to msgHandler to reach the main thread, where
            // LiveData observation has to happen.
            VideoAuthRequest vRequest = new VideoAuthRequest(new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // An empty or missing "videoId" ends the chain with no fetch; a valid one is
                    // written onto the current target element, not onto vElement.
                    String bcIdReceived = resultData.getString("videoId");
                    if(bcIdReceived!=null && !bcIdReceived.isEmpty()){
                        retrievedLiveVideoDataElement.bcid = bcIdReceived;
                        msgHandler.sendEmptyMessage(BRIGHTCOVE_API_REQUEST);
                    }
                }
            }, mUser.getContactID(), mUser.getAuthToken(), vElement, countryCode
            );
            vRequest.execute();
        }
    }

    /**
     * Main-thread bridge for the auth result; it fetches for whatever
     * retrievedLiveVideoDataElement holds when the message is handled.
     */
    public class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BRIGHTCOVE_API_REQUEST) {
                getBrightCoveData(retrievedLiveVideoDataElement);
            }
        }
    }

    private void getBrightCoveData(VideoDataElement requestedVideoDataElement) {
        try {
            // ViewModelProvider(this) returns the same fragment-scoped view model on every call,
            // and the observer is tied to this fragment's lifecycle.
            BrightCoveViewModel brightCoveViewModel = new ViewModelProvider(this).get(BrightCoveViewModel.class);

            brightCoveViewModel.getBrightCoveVideo(requestedVideoDataElement.bcid, requestedVideoDataElement.bc_account).observe(this, (BrightCoveAPIResponse b) -> {
                // A response counts as usable only if it has at least one source; otherwise the
                // first button is replaced with "not available".
                if (b!=null && b.sources != null && b.sources.size() > 0) {
                    brightCoveAPIResponse = b;
                    openLivePlayer = false;

                    List<String> bTags = b.tags;
                    if (bTags != null && bTags.size() > 0) {
                        String keyWordToSearch = "live_stream";
                        if (bTags.contains(keyWordToSearch)) {
                            openLivePlayer = true;
                        }
                    }
                    String hlsURL = "";
                    // Takes the first source whose type contains the HLS MIME type; the second
                    // loop scans for the Apple MPEG URL type only when none was found.
                    for (int i = 0; i < b.sources.size(); i++) {
                        Source sourceVideoListElement = b.sources.get(i);
                        if (sourceVideoListElement.type != null && sourceVideoListElement.type.contains("application/x-mpegURL")) {
                            hlsURL = sourceVideoListElement.src;
                            break;
                        }
                    }
                    String dashURL = "";
                    if (hlsURL.equals("")) {
                        for (int j = 0; j < b.sources.size(); j++) {
                            Source sourceVideoListElement = b.sources.get(j);
                            if (sourceVideoListElement.type != null && sourceVideoListElement.type.contains("application/vnd.apple.mpegurl")) {
                                dashURL = sourceVideoListElement.src;

                            }
                        }
                    }

                    // Opens the player only after a click; setup fetches leave proceed false and
                    // just keep the response for the next watch click.
                    if (proceed) {
                        openPlayer();
                    }
                } else {
                    replaceAction(getResources().getString(R.string.not_available));
                }
            });
        } catch (Exception ex) {
            Log.e("ViewModel Exception", ex.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void setupDetailsOverviewRowPresenter(FullWidthDetailsOverviewRowPresenter rowPresenter) {
        super.setupDetailsOverviewRowPresenter(rowPresenter);
    }


    /**
     * The countdown view model reports when start_time is reached. Observers owned by this
     * fragment are removed first, so each onResume does not stack another one on the same
     * LiveData.
     */
    private void startLiveCountdown() {
        LiveCountdown liveCountdown = new ViewModelProvider(this).get(LiveCountdown.class);
        LiveData<Boolean> isLive = liveCountdown.getIsLive(liveEventElement.start_time);
        isLive.removeObservers(this);
        isLive.observe(this, (Boolean b) -> {
            // On going live it rebuilds the overview row with the LIVE status and then adds the
            // related row again, which the rebuild dropped.
            if (b == true) {
                loadLiveDetails();
                if (liveEventElement.related_videos != null && liveEventElement.related_videos.length > 0)
                    setupRelatedVideoListRow();
            }
        });
    }

    @Override
    public void finishedDrawing() {
    }

    @Override
    public void relatedRowSelected(boolean isPlayable) {
        VerticalGridView verticalGridView = getView().findViewById(R.id.container_list);
        LiveEventDetailsActivity activity = (LiveEventDetailsActivity) getActivity();
    }

    /**
     * Picks the video id by status (PRE promo, LIVE live, POST vod) and looks it up in DataStore;
     * with no id the previous target stays and nothing is fetched. Example: POST with a known vod
     * id whose bcid is set goes straight to getBrightCoveData.
     */
    private void loadVideo(LiveUtil.EventStatus eventStatus) {
        String video_id = null;
        if (eventStatus == LiveUtil.EventStatus.PRE) {
            video_id = liveEventElement.promo_video_id;
        } else if (eventStatus == LiveUtil.EventStatus.LIVE) {
            video_id = liveEventElement.live_video_id;
        } else if (eventStatus == LiveUtil.EventStatus.POST) {
            video_id = liveEventElement.vod_video_id;
        }

        if (video_id != null)
            retrievedLiveVideoDataElement = DataStore.getInstance().getVideoInfo(video_id);

        if (retrievedLiveVideoDataElement != null && video_id != null) {
            if (retrievedLiveVideoDataElement.bcid == null || retrievedLiveVideoDataElement.bcid.isEmpty()) {
                requestBrightCoveID(retrievedLiveVideoDataElement);
            } else {
                getBrightCoveData(retrievedLiveVideoDataElement);
            }

            // Restores the saved playback position for the video's id, so the player can resume
            // where the viewer stopped.
            if (retrievedLiveVideoDataElement.id != null && !retrievedLiveVideoDataElement.id.isEmpty()) {
                if (retrievedLiveVideoDataElement != null) {
                    retrievedLiveVideoDataElement.currentVideoPosition = DBUtil.getVideoPosition(getContext(), retrievedLiveVideoDataElement.id);
                }
            }
        }
    }

    /**
     * Replaces the first button with a watch action showing the given text; with no buttons it
     * does nothing, and a missing drawable resource leaves the old button in place.
     */
    private void replaceAction(String string) {
        if (actionAdapter != null && actionAdapter.size() > 0) {
            Action act = (Action)actionAdapter.get(0);
            if (act != null) {
                try {
                    actionAdapter.replace(0, new Action(ACTION_WATCH, string, "", getResources().getDrawable(R.drawable.button_background_square)));
                } catch (Resources.NotFoundException nfe) {

                }
            }
        }
    }

    /**
     * Adds a fixed left padding to the details root when that view is found.
     */
    private void resizeAndMove() {
        FrameLayout frameLayout = getView().findViewById(R.id.details_root);
        if (frameLayout != null) {
            frameLayout.setPadding(270, 0, 0, 0);
        }
    }
}
