/*
 * Builds a Leanback details screen for one video taken from the host activity's intent, with a
 * thumbnail overview row and, when the data store has any, a row of related videos. onCreate reads
 * the intent extras and attaches the background manager, and onResume rebuilds the whole adapter:
 * overview row first, its presenter, then the related row. Clicks go through
 * ItemViewClickedListener, which starts a player activity, opens sign-in pairing, or inflates an
 * order overlay that orderAlertShowing later hides. The proceed flag, set by play clicks and
 * cleared on resume, lets the Handler-driven BrightCoveViewModel fetch open the player only when
 * playback was asked for.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs.Events;
import com.melmetor.tv.app.android.christian.Analyitcs.CTAMetadata;
import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoAuthRequest;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.AuthUtil;
import com.melmetor.tv.app.android.christian.Utils.DBUtil;
import com.melmetor.tv.app.android.christian.Utils.MembershipUtil;
import com.melmetor.tv.app.android.christian.Utils.ShapeUtil;
import com.melmetor.tv.app.android.christian.ViewModels.BrightCoveViewModel;
import com.melmetor.tv.app.android.christian.data.model.BrightCove.BrightCoveAPIResponse;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterSeries;

import java.util.ArrayList;

/**
 * VideoDetailsFragment extends DetailsSupportFragment, a wrapper fragment for leanback details screens.
 * It shows a detailed view of video and its meta plus related videos.
 */
public class VideoDetailsFragment extends DetailsSupportFragment {
    private static final String TAG = "VideoDetailsFragment";
    /**
     * Message code that MsgHandler turns into a getBrightCoveData call; requestBrightCoveID sends
     * it once the auth request returns a non-empty video id.
     */
    private static final int BRIGHTCOVE_API_REQUEST = 12;

    /**
     * Action ids compared in ItemViewClickedListener; setupDetailsOverviewRow attaches exactly one
     * of WATCH, ORDER or SIGN_IN to the overview row.
     */
    private static final int ACTION_WATCH = 1;
    private static final int ACTION_SIGN_IN = 2;
    private static final int ACTION_CREATE_ACCOUNT = 3;
    private static final int ACTION_RELATED = 4;
    private static final int ACTION_ORDER = 5;

    private static final int DETAIL_THUMB_WIDTH = 274;
    private static final int DETAIL_THUMB_HEIGHT = 274;
    private static final int NUM_COLS = 10;

    /**
     * The video on screen, read from the "Movie" extra; a click on a related card replaces it, so
     * later playback and analytics use the clicked item.
     */
    private VideoDataElement passed_VideoDataElement;
    private BrightCoveAPIResponse brightCoveAPIResponse;



    private DetailsSupportFragmentBackgroundController mDetailsBackground;

    private ArrayObjectAdapter mAdapter;
    private ClassPresenterSelector mPresenterSelector;

    /**
     * Optional follow-on queue from the intent; openPlayer forwards it to ExoPlayerActivity only
     * when it holds at least one element.
     */
    ArrayList<VideoDataElement> nextVideoList = null;
    /**
     * Intent extra key; when true, initializeBackground swaps the feature background for a fixed
     * impact-story image.
     */
    public static final String IMPACT_STORY = "IMPACT_STORY";

    private MsgHandler msgHandler;

    private VideoDataElement[] relatedVideos;

    private BackgroundManager mBackgroundManager;
    private Drawable mDefaultBackground;
    private DisplayMetrics mMetrics;

    /**
     * Set true when a play click starts playback and cleared in onResume; getBrightCoveData opens
     * the player only while it is true.
     */
    private boolean proceed = false;
    private boolean isImpactStory = false;
    /**
     * Picks LiveExoPlayerActivity instead of ExoPlayerActivity in openPlayer.
     */
    private boolean openLivePlayer = false;
    /**
     * Last order overlay inflated by an ORDER click; orderAlertShowing reads and hides it.
     */
    private View forOrderAlert;
    private ErrorFragment membershipDialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"onCreate DetailsFragment");
        super.onCreate(savedInstanceState);

        mDetailsBackground = new DetailsSupportFragmentBackgroundController(this);

        // Extras come from the host activity's intent; if "Movie" is missing, onResume skips every
        // row and the screen stays empty.
        passed_VideoDataElement = (VideoDataElement) getActivity().getIntent().getParcelableExtra("Movie");
        nextVideoList = getActivity().getIntent().getParcelableArrayListExtra("NEXT_VIDEO_LIST");
        isImpactStory = getActivity().getIntent().getBooleanExtra(IMPACT_STORY,false);
        MyCBNUser user =  AuthUtil.getUser(getActivity());
        // The membership theme is applied when the video is unavailable and the viewer will be
        // shown the ORDER action: signed in, or signed out with permission_level 0. A signed-out
        // viewer with level 2 keeps the default theme and gets SIGN_IN instead, matching the
        // branch in setupDetailsOverviewRow.
        if( passed_VideoDataElement != null && ( !passed_VideoDataElement.is_available
                && (user != null|| (user == null && passed_VideoDataElement.permission_level == 0))))
            getContext().getTheme().applyStyle(R.style.MembershipDetailAppTheme,true);

        // Must run here, because initializeBackground, called from onResume, uses
        // mBackgroundManager.
        prepareBackgroundManager();

        Events.Companion.setFirebaseScreenName(getContext(), "home", "video", "Unknown",
                passed_VideoDataElement, "Unknown");

    }

    private void prepareBackgroundManager() {
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mDefaultBackground = getResources().getDrawable(R.drawable.default_background, null);
        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    /**
     * Enables parallax, sets the badge, then loads the background image, falling back to a local
     * drawable and finally to a solid colour.
     */
    private void initializeBackground() {
        mDetailsBackground.enableParallax();
        String featureBackgroundURL = CBNFamily.getFeatureBackgroundURL();

        if (isImpactStory){
            featureBackgroundURL = "https://media.example/sites/default/files/impact-bkg.jpeg";
        }

        setBadgeDrawable(getResources().getDrawable(R.drawable.cbn_family_logo_small));

        // A null or empty URL skips Glide and leaves a solid black background.
        if( featureBackgroundURL != null && !featureBackgroundURL.isEmpty()) {

            // The error request loads a bundled drawable; if that also fails, the background turns
            // solid black. Both success listeners put the image into the BackgroundManager and
            // return false, so Glide still delivers the resource to ListenerTarget.
            Glide.with(getActivity())
                    .load(featureBackgroundURL).error(Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.mirage)).listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mDetailsBackground.setSolidColor(getResources().getColor(R.color.cbn_background_black));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mBackgroundManager.setDrawable(resource);
                            return false;
                        }
                    })).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mBackgroundManager.setDrawable(resource);
                    return false;
                }
            }).into(new ListenerTarget());
        }
        else {
            mDetailsBackground.setSolidColor(getResources().getColor(R.color.cbn_background_black));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is rebuilt on every resume, so coming back from the player re-reads the
        // saved position and redraws the progress line.
        if(passed_VideoDataElement != null) {
            //This is where we populate the rows
            String movie_id = passed_VideoDataElement.id;

            if( movie_id!=null && passed_VideoDataElement != null){
                // Related videos are looked up by the video id.
                relatedVideos = DataStore.getInstance().getRelatedVideos(movie_id);
                mPresenterSelector = new ClassPresenterSelector();
                mAdapter = new ArrayObjectAdapter(mPresenterSelector);
                // Order matters: the overview row is added first so it sits at index 0, which
                // setSelectedPosition(0) selects, and its presenter must be registered before
                // setAdapter binds rows.
                setupDetailsOverviewRow();
                setupDetailsOverviewRowPresenter();
                // The related row and its presenter are added only when the lookup returns at
                // least one video.
                if(relatedVideos!=null && relatedVideos.length>0) {
                    setupRelatedMovieListRow();
                }
                setAdapter(mAdapter);

                setOnItemViewClickedListener(new ItemViewClickedListener());
            }
        }
        ((DetailsActivity)getActivity()).showProgressBar(false);
        // Clears any pending play request so a late BrightCove response cannot reopen the player
        // after returning to this screen.
        proceed = false;
        getRowsSupportFragment().setSelectedPosition(0);

        initializeBackground();

        // A new Handler is created on each resume; built here on the main thread, it runs
        // getBrightCoveData on the main looper whatever thread sent the message.
        msgHandler = new MsgHandler();
    }

    @Override
    public void onStop() {
        // Releases the background manager when the fragment stops.
        mBackgroundManager.release();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mBackgroundManager = null;
        super.onDestroy();
    }

    /**
     * Reacts only to BRIGHTCOVE_API_REQUEST and fetches data for the current
     * passed_VideoDataElement, not for anything carried in the message; other codes are ignored.
     */
    public class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BRIGHTCOVE_API_REQUEST:
                    getBrightCoveData(passed_VideoDataElement);
                    break;
            }
        }
    }

    /**
     * Dispatches clicks by item type: Action for overview buttons, String for text items,
     * VideoDataElement for related cards.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder,
                                  Object item,
                                  RowPresenter.ViewHolder rowViewHolder,
                                  Row row) {

            if (item instanceof Action) {
                Action action = (Action) item;
                if( action.getId() == ACTION_WATCH) {
                    // Marks playback as requested before the progress bar shows and the player
                    // starts.
                    proceed = true;
                    ((DetailsActivity)getActivity()).showProgressBar(true);
                    proceed = true;

                    openPlayer();
                } else if( action.getId() == ACTION_SIGN_IN) {

                    Intent intent = new Intent(getActivity(), PairActivity.class);
                    getActivity().startActivity(intent);

                    CTAMetadata ctaMetadata = new CTAMetadata("Log in", "button", "NA", "series", "exclusives", "Exclusives");
                    Events.Companion.onTrackCTAEvent(getContext(), ctaMetadata);

                }else if(action.getId() == ACTION_ORDER){
                    // Each ORDER click inflates a fresh overlay and adds it to the fragment's root
                    // view. Permission levels 3 and 2 swap in their own icon; any other level
                    // keeps the layout's own image.
                    ViewGroup viewAlertThis = (ViewGroup) getView();

                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    forOrderAlert = inflater.inflate(R.layout.fragment_membership_dialog2, null);
                    if(forOrderAlert!= null && passed_VideoDataElement.permission_level == 3){
                        ImageView tvForOrderImage = (ImageView) forOrderAlert.findViewById(R.id.tv_for_order);
                        tvForOrderImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cbn_partner___medium___ldpi));
                    }else if(forOrderAlert!= null && passed_VideoDataElement.permission_level == 2){
                        ImageView tvForOrderImage = (ImageView) forOrderAlert.findViewById(R.id.tv_for_order);
                        tvForOrderImage.setImageDrawable(getResources().getDrawable(R.drawable.superbook_medium_ldpi));
                    }

                    viewAlertThis.addView(forOrderAlert);
                    // The analytics label follows the permission level, for example level 2 gives
                    // "Superbook" and any level other than 2 or 3 gives "For Order".
                    if(getContext() != null) {
                        String videoType;
                        if(passed_VideoDataElement.permission_level == 3){
                            videoType = "CBN Partner";
                        }else if(passed_VideoDataElement.permission_level == 2){
                            videoType = "Superbook";
                        }else {
                            videoType = "For Order";
                        }
                        CTAMetadata ctaMetadata = new CTAMetadata(videoType, "button", "NA", "series", "exclusives", "Exclusives");
                        Events.Companion.onTrackCTAEvent(getContext(), ctaMetadata);
                    }
                }

            } else if (item instanceof String) {
                String text = (String) item;
                // Any string item is shown as a toast unless it contains the error_fragment text.
                if( !text.contains(getString(R.string.error_fragment)))
                    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            } else if( item instanceof VideoDataElement ) {
                // Replacing the shown video makes openPlayer start the clicked related video
                // rather than the original one.
                passed_VideoDataElement = (VideoDataElement)item;
                proceed = true;
                ((DetailsActivity)getActivity()).showProgressBar(true);
                openPlayer();
            }

        }
    }

    //loads all the data
    private void setupDetailsOverviewRow() {
        // Builds the overview row: loads the saved position, loads the thumbnail with a progress
        // line, and picks the single action button.
        final DetailsOverviewRow row = new DetailsOverviewRow(passed_VideoDataElement);
        if( getActivity() != null && passed_VideoDataElement.id != null && !passed_VideoDataElement.id.isEmpty()) {
            // The stored position is kept on the element and read below as a watched percentage;
            // without a non-empty id it keeps its existing value.
            passed_VideoDataElement.currentVideoPosition = DBUtil.getVideoPosition(getActivity(), passed_VideoDataElement.id);
        }
        String imageUrl = passed_VideoDataElement.image_16x9_thumb;
        // Falls back to the poster thumbnail when the 16x9 one is null or empty.
        if (imageUrl == null || imageUrl.isEmpty()) {
            imageUrl = passed_VideoDataElement.image_poster_thumb;
        }


        // On load error the bundled drawable becomes the row image, and the adapter's whole range
        // is notified so the already-bound row redraws.
        Glide.with(getActivity())
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())

                .error(Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.mirage)).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        row.setImageDrawable(resource);
                        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }))

                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // currentVideoPosition is used as a percentage watched; 0 or less shows
                        // the plain thumbnail.
                        int percentage = passed_VideoDataElement.currentVideoPosition;
                        if( percentage > 0 && resource!=null) {
                            // Progress line drawn over the bottom of the thumbnail
                            Drawable bgDr = ShapeUtil.getLineDrawable(resource.getIntrinsicHeight()/30, getContext());
                            // Zero bounds are fine because the LayerDrawable places the line
                            // through the layer inset set below.
                            bgDr.setBounds(0, 0, 0, 0);

                            Drawable items[] = new Drawable[2];
                            items[0] = resource;
                            items[1] = bgDr;

                            LayerDrawable ld = new LayerDrawable(items);
                            int viewWidth = resource.getIntrinsicWidth();
                            // The right inset hides the unwatched part. Example: width 400 and 25
                            // percent gives 400 × 0.75 = 300, so the line covers the left 100
                            // pixels; the top inset of height minus 4 keeps it in the bottom
                            // strip.
                            float fRes = percentage > 0 ? viewWidth*((100.0f-percentage)/100f) : 0f;
                            int width = (int)fRes;
                            final int MULTIPLICATION_FACTOR = 4;
                            ld.setLayerInset(1, 0, resource.getIntrinsicHeight()-MULTIPLICATION_FACTOR, width, 0);
                            row.setImageDrawable(ld);
                        } else {

                            row.setImageDrawable(resource);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new ListenerTarget());

        ArrayObjectAdapter actionAdapter = new ArrayObjectAdapter();
        // Available videos get WATCH. Otherwise a signed-in viewer, or a signed-out one with
        // permission_level 0, gets ORDER with the permission image; everyone else gets SIGN_IN.
        if (passed_VideoDataElement.is_available) {
            actionAdapter.add(
                    new Action(
                            ACTION_WATCH,
                            getResources().getString(R.string.watch_trailer_1),
                            getResources().getString(R.string.watch_trailer_2)));
        } else {
            MyCBNUser user =  AuthUtil.getUser(getActivity());
            if( user != null || (user == null && passed_VideoDataElement.permission_level == 0)){

                Drawable drawable = MembershipUtil.getPermissionImage(getActivity(), passed_VideoDataElement.permission_level);
                actionAdapter.add(new Action(ACTION_ORDER,getResources().getString(R.string.order),"",drawable));
            } else {
                actionAdapter.add(
                        new Action(
                                ACTION_SIGN_IN,
                                getResources().getString(R.string.sign_in),
                                ""));
            }

        }


        row.setActionsAdapter(actionAdapter);

        // mAdapter must already exist, so this runs only after onResume creates it.
        mAdapter.add(row);
    }

    /**
     * Registers the full-width presenter that the class selector uses for DetailsOverviewRow
     * items.
     */
    private void setupDetailsOverviewRowPresenter() {
        // Set detail background.
        mDetailsBackground.setSolidColor(getResources().getColor(R.color.cbn_background_black));

        FullWidthDetailsOverviewRowPresenter detailsPresenter =
                new FullWidthDetailsOverviewRowPresenter(new DetailsDescriptionPresenter(getContext(), 40));
        detailsPresenter.setBackgroundColor (ContextCompat.getColor(getActivity(), R.color .detail_view_background));
        // The row backgrounds are set apart from the fragment's solid black background.
        detailsPresenter.setActionsBackgroundColor(getResources().getColor(R.color.cbn_background_black));
        detailsPresenter.setParticipatingEntranceTransition(true);

        detailsPresenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(Action action) {
            }
        });
        // ClassPresenterSelector chooses a presenter by the row's class, so a DetailsOverviewRow
        // without this registration would have no presenter.
        mPresenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);


    }

    //header item and list row for related episodes
    private void setupRelatedMovieListRow() {
        // Builds one "related" ListRow of CardPresenterSeries cards with header id 0.
        String subcategories[] = { getString(R.string.related_movies)};
        CardPresenterSeries cardPresenter = new CardPresenterSeries();

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);

        HeaderItem header = new HeaderItem(0, subcategories[0]);
        ListRowPresenter presenter = new ListRowPresenter();
        // The ListRow presenter is registered only here, which is why the row is added only when
        // related videos exist.
        mPresenterSelector.addClassPresenter(ListRow.class, presenter);
        for(int j=0; j<relatedVideos.length; j++) {
            listRowAdapter.add(relatedVideos[j]);
        }
        mAdapter.add(new ListRow(header, listRowAdapter));

        // Re-binds the adapter, which now includes the related row; onResume sets it again
        // afterwards.
        setAdapter(mAdapter);
    }

    /**
     * Rounds dp times display density, for example 10 dp at density 1.5 gives 15 pixels.
     */
    private int convertDpToPixel(Context ctx, int dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    //opens the actual player
    private void openPlayer() {
        // Live playback passes the element under LIVE_VIDEO_ELEMENT; the live event id, or "NA"
        // when absent, goes only to the analytics call.
        if(openLivePlayer) {
            Intent intent = new Intent(getActivity(), LiveExoPlayerActivity.class);
            intent.putExtra("LIVE_VIDEO_ELEMENT", passed_VideoDataElement);
            String liveId= null;
            if(passed_VideoDataElement.getLive_event_ID() != null){
                liveId = passed_VideoDataElement.getLive_event_ID();
            }else{
                liveId = "NA";
            }

            getActivity().startActivity(intent);

            Events.Companion.onMediaCardSelected(getContext(), passed_VideoDataElement, "CBN Live Playlist", Events.CARD_SECTION_TYPE_ENUM.PLAYLIST_SECTION_TYPE, "video", liveId, "video", "Unknown");
        }else {
            // On-demand playback passes the element under "Movie" and the follow-on queue when it
            // is non-empty.
            Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
            intent.putExtra("Movie", passed_VideoDataElement);
            if (nextVideoList != null && nextVideoList.size() > 0) {
                intent.putExtra("NEXT_VIDEO_LIST", nextVideoList);
            }
            getActivity().startActivity(intent);
            Events.Companion.onMediaCardSelected(getContext(), passed_VideoDataElement, "All Episodes", Events.CARD_SECTION_TYPE_ENUM.PLAYLIST_SECTION_TYPE, "video", "NA", "video", "Unknown");
        }


    }

    /**
     * Returns true after hiding a visible order overlay, so a caller can consume a back press;
     * once hidden, the next call returns false. Only the most recently inflated overlay is
     * checked.
     */
    public boolean orderAlertShowing(){

        if(forOrderAlert != null && forOrderAlert.getVisibility() == View.VISIBLE){
            forOrderAlert.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Does nothing without a signed-in user. ResultReceiver with a null handler may call back on
     * any thread, so the result is passed to msgHandler, which moves the fetch to the main thread.
     */
    private void requestBrightCoveID (final VideoDataElement vElement) {

        MyCBNUser user = MyCBNUser.getCurrentUser();
        String countryCode = DataStore.getInstance().getCountryCode();

        if( user != null) {

            new VideoAuthRequest(new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, final Bundle resultData) {
                    String bcID = resultData.getString("videoId");
                    // A null or empty video id leaves the element unchanged and sends no message.
                    if( bcID != null && !bcID.isEmpty()) {

                        passed_VideoDataElement.bcid = bcID;
                        msgHandler.sendEmptyMessage(BRIGHTCOVE_API_REQUEST);
                    }
                }
            }, user.getContactID(), user.getAuthToken(), vElement, countryCode).execute();
        }
    }

     /**
      * The ViewModel is scoped to this fragment and the observer to its lifecycle. A response is
      * stored only when it has at least one source, and opens the player only if a play click is
      * pending. Any exception is logged and dropped.
      */
     private void getBrightCoveData(VideoDataElement requestedVideoDataElement) {
        try {

            BrightCoveViewModel model = new ViewModelProvider(this).get(BrightCoveViewModel.class);
            LiveData<BrightCoveAPIResponse> brightCoveObservable = model.getBrightCoveVideo(requestedVideoDataElement.bcid, requestedVideoDataElement.bc_account);

            brightCoveObservable.observe(this, brightCoveAPI -> {
                if (brightCoveAPI != null) {

                    if (brightCoveAPI != null && brightCoveAPI.sources != null && brightCoveAPI.sources.size() > 0) {
                        brightCoveAPIResponse = brightCoveAPI;
                        if( proceed) {
                            openPlayer();
                        }
                    }
                }
            });
        } catch (Exception e){
            Log.e("ViewModel Exception", e.toString());
        }
    }
}
