/*
 * Builds the home browse screen of a Leanback TV app. It pulls content lists from the DataStore
 * singleton through DataStoreFilter and turns each non-empty list into a ListRow with its own card
 * presenter, then appends a sign-in or sign-out row last. onResume rebuilds every row when the
 * store reports itself loaded, and refresh and monitorDataStore rebuild them again when a view
 * model reports a load. A click first stamps the card's 1-based position and section size for
 * analytics, then branches on the item's type to open a grid, series, details, live player or
 * sign-in screen and record an analytics event. Several content lists are static fields, so every
 * instance of this fragment shares them.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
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
import com.melmetor.tv.app.android.christian.Callbacks.BrightcoveResponse;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.FeaturedContentPlaylist;
import com.melmetor.tv.app.android.christian.DataStore.HubElement;
import com.melmetor.tv.app.android.christian.DataStore.LiveChannelElement;
import com.melmetor.tv.app.android.christian.DataStore.LiveEventElement;
import com.melmetor.tv.app.android.christian.DataStore.PromoElement;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MainActivity;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.AuthUtil;
import com.melmetor.tv.app.android.christian.Utils.GeneralUtil;
import com.melmetor.tv.app.android.christian.Utils.LiveUtil;
import com.melmetor.tv.app.android.christian.Utils.TitleUtil;
import com.melmetor.tv.app.android.christian.View.Custom.FeaturedCardView;
import com.melmetor.tv.app.android.christian.View.Custom.HubView;
import com.melmetor.tv.app.android.christian.ViewModels.BrightCoveViewModel;
import com.melmetor.tv.app.android.christian.ViewModels.DataStoreViewModel;
import com.melmetor.tv.app.android.christian.ViewModels.LoginViewModel;
import com.melmetor.tv.app.android.christian.data.DataStoreFilter;
import com.melmetor.tv.app.android.christian.presenter.CardLoginItem;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterFeaturedandLive;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterHubs;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterImpactStories;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterLive;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterLiveEvent;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterLogin_Register;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterLogout;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterWithMemberAccess;
import com.melmetor.tv.app.android.christian.presenter.FeaturedRowPresenter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Browse fragment with a headers column. mCategoryRowAdapter holds one ListRow per section, and
 * loadAllRows empties and refills it, so rows are never patched in place.
 */
public class MainFragmentRows extends BrowseSupportFragment {
    /**
     * Filled with the window's display size in prepareBackgroundManager during onCreate.
     */
    private DisplayMetrics mMetrics;
    private static final int BACKGROUND_UPDATE_DELAY = 1300;
    private Runnable mBackgroundTask;
    private Drawable mDefaultBackground;
    private Uri mBackgroundURI;
    /**
     * Attached to the activity window in onCreate, released in onStop and set to null in
     * onDestroy. onResume calls setColor on it, so onCreate must have run and onDestroy must not
     * have run yet.
     */
    private BackgroundManager mBackgroundManager;
    /**
     * Top-level adapter of ListRows. onResume creates it only when the store is loaded, and
     * loadAllRows clears it first, so it must exist before any path reaches loadAllRows.
     */
    private ArrayObjectAdapter mCategoryRowAdapter;
    /**
     * Ids given to each row's HeaderItem; they do not follow display order. For example, the shows
     * row uses HEADER_ID_3, exclusives use HEADER_ID_2, and the HOME row and the login row both
     * use HEADER_ID_0.
     */
    private static final int HEADER_ID_0 = 0;
    private static final int HEADER_ID_1 = 1;
    private static final int HEADER_ID_2 = 2;
    private static final int HEADER_ID_3 = 3;
    private static final int HEADER_ID_4 = 4;
    private static final int HEADER_ID_5 = 5;
    private static final int HEADER_ID_6 = 6;
    private static final int HEADER_ID_7 = 7;
    private static final int HEADER_ID_8 = 8;

    private static final int HEADER_ID_HUBS = 99;
    private static final String HEADER_NAME_0 = "HOME";
    private static final String HEADER_NAME_6 = "  OUT";
    /**
     * Default title of the login row; addLoginRows replaces it with "SIGN OUT" when it finds a
     * user whose contact id is not "0".
     */
    private static final String HEADER_NAME_7 = "SIGN IN";
    private static final String HEADER_NAME_HUBS = "RECOMMENDED";

    /**
     * Static, so every instance shares it. loadAllRows overwrites it with each featured playlist's
     * data in turn, leaving the data of the last playlist that had any. The gridboxFeatured tile
     * opens a grid of this array, and featuredPlaylistOf falls back to it.
     */
    private static VideoDataElement [] featured_stories_videoDataElements;
    /**
     * Static hub list written by getRowData; read for the RECOMMENDED row and for hub card
     * positions and totals.
     */
    private static HubElement[] hubDataElements;
    /**
     * Full section lists from getRowData. Rows show at most ten of them plus a more tile, while
     * grids, positions and totals use the whole list.
     */
    private ArrayList<VideoDataElement> showVideoDataElements;
    private ArrayList<VideoDataElement> kidsVideoDataElements;
    private ArrayList<VideoDataElement> exclusiveVideoDataElements;
    private ArrayList<VideoDataElement> storiesVideoDataElements;
    /**
     * Static; each playlist with data becomes its own FEATURED VIDEOS row, inserted at its
     * playlistPosition.
     */
    private static FeaturedContentPlaylist[]  featuredContentPlaylists;
    /**
     * Static promo list that feeds the HOME row and the promo positions and totals.
     */
    private static ArrayList<PromoElement> featuredDataElements;
    /**
     * Live channel array from the DataStore; its length is the total reported for a live channel
     * card.
     */
    private LiveChannelElement[] liveVideoDataElements;
    /**
     * Static; getRowData rebuilds it from "/liveevent" content, keeping only the entries that pass
     * the filter there.
     */
    private static ArrayList<LiveEventElement> liveEventElements;
    /**
     * Refreshed from AuthUtil.getUser in loadAllRows and addLoginRows. unLink reads it, and the
     * sign-out click clears it only after logOut returns.
     */
    private MyCBNUser myCBNUser = null;
    /**
     * True means a login-row click starts sign-in; false means it signs out. loadAllRows and
     * addLoginRows set it false when a user with a contact id other than "0" exists, and only the
     * sign-out branch of the click handler sets it back to true.
     */
    private boolean isLogin = true;
    /**
     * Rebuilt on every loadAllRows that has hubs, so these fields always point at the latest hub
     * row presenter and adapter.
     */
    private CardPresenterHubs cardPresenterHubs;
    private ArrayObjectAdapter hubRowAdapter;
    /**
     * Scoped to this fragment and obtained in onActivityCreated; unLink uses it during sign-out.
     */
    private LoginViewModel loginViewModel;

    /**
     * List-type values put in the "listType" extra for GridActivity; openNextActivity also writes
     * the same value into a more tile's name. EXCLUSIVES is "EXCLUSIVE", which is not the
     * exclusives row title.
     */
    public static final String FEATURED = "FEATURED";
    public static final String SHOWS = "SHOWS";
    public static final String EXCLUSIVES = "EXCLUSIVE";
    public static final String KIDS = "KIDS";
    public static final String CBN_LIVE = "CBN LIVE";
    public static final String STORIES = "STORIES";
    public static final String EPISODES = "EPISODES";

    private static final int CATEGORY_LOADER = 123;
    private LinearLayout ll_background_parent;

    /**
     * Row titles. The click path matches the clicked row's header name against these in
     * setPositionOfClickedItem and setCard_total_in_section, so a video in a row whose title is
     * not one of these keeps whatever position and total it already held.
     */
    public static final String ROW_HOME = "HOME";
    public static final String ROW_KIDS = "KIDS";
    public static final String ROW_FEATURED_VIDEOS = "FEATURED VIDEOS";
    public static final String ROW_SHOWS = "SHOWS";
    public static final String ROW_EXCLUSIVES = "EXCLUSIVES";
    public static final String ROW_STORIES = "STORIES";
    public static final String ROW_CBN_LIVE = "CBN LIVE";
    public static final String ROW_RECOMMENDED = "RECOMMENDED";
    public static final String ROW_LIVE_EVENTS = "LIVE EVENTS";

    private boolean continue_auto_scroll = true;
    private Runnable runnableScheduler;
    private final Handler handler = new Handler();
    private int selectedFeaturedPosition = 1;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
    /**
     * Registers the click and selection listeners once per fragment instance. No rows are built
     * here; onResume builds them once the store is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, which calls setColor on the manager created here.
        prepareBackgroundManager();
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
        setupUIElements();
        setupEventListeners();
    }

    /**
     * Rows are rebuilt only when the DataStore already reports itself loaded. Otherwise no adapter
     * is created here, and the screen waits for refresh or monitorDataStore.
     */
    @Override
    public void onResume() {
        DataStore.getInstance().isLoaded();
        if(DataStore.getInstance().isLoaded()){
            // A fresh adapter on each resume, set before loadAllRows because loadAllRows clears
            // it; loadAllRows attaches it again after enabling stable ids.
            mCategoryRowAdapter = new ArrayObjectAdapter(new FeaturedRowPresenter());
            setAdapter(mCategoryRowAdapter);
            loadAllRows();
            // Cleared only after loadAllRows, which reads this flag at its start to decide whether
            // to re-pull the section lists. Clearing it earlier would skip the re-pull that logOut
            // requested.
            CBNFamily.setRequiresDataPullForLogin(false);
        }
        // Clears the feature background URL that openNextActivity sets before it routes a video to
        // a series, grid or details screen.
        CBNFamily.setFeatureBackgroundURL(null);
        super.onResume();
        // Each resume resets the browse background to a flat dark grey color rather than an image.
        mBackgroundManager.setColor(getContext().getResources().getColor(R.color.background_dark_grey));
        // Reports the screen view to analytics on every resume, not only the first.
        Events.Companion.setFirebaseScreenName(getContext(), "home", "home", "Home", null, "NA");

    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnableScheduler);
    }

    /**
     * Rebuilds the rows each time the view model's LiveData emits true. The observer is bound to
     * the activity's lifecycle, not this fragment's view, so it keeps running as long as the
     * activity lives. Like onResume, it clears the data-pull flag only after the rebuild.
     */
    public void refresh(){
        DataStoreViewModel dataStoreViewModel = new ViewModelProvider(this).get(DataStoreViewModel.class);
        dataStoreViewModel.getDataStore().observe(getActivity(), it->{
                if(it){
                    loadAllRows();
                    CBNFamily.setRequiresDataPullForLogin(false);
                }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated against the root view so the gradient gets layout params, but the inflater does
        // not attach it; the insert below adds it. The cast of getView() to FrameLayout assumes
        // the browse root is a FrameLayout.
        ll_background_parent = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.main_background_black_gradient, (ViewGroup) view, false);                //gradient to background

        //Insert background layout at index 0. This ensures that it is below anything else, such as
        //row headers.
        ((FrameLayout) getView()).addView(ll_background_parent, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Prepare entrance transition
        prepareEntranceTransition();
        // ViewModelProvider(this) scopes it to this fragment, so the same instance comes back for
        // the fragment's lifetime.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    /**
     * The manager was released in onStop; the reference is dropped here, and nothing may use
     * mBackgroundManager after this point.
     */
    @Override
    public void onDestroy() {
        mBackgroundManager = null;
        super.onDestroy();
    }

    /**
     * Released on every stop; onStop always comes before onDestroy, which then drops the
     * reference.
     */
    @Override
    public void onStop() {
        mBackgroundManager.release();
        super.onStop();
    }

    /**
     * Sets up the window background: one BackgroundManager per activity, attached to its window,
     * plus the default background drawable and the display size.
     */
    private void prepareBackgroundManager() {
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mDefaultBackground = getResources()
                .getDrawable(R.drawable.default_background, null);
        mMetrics = new DisplayMetrics();
        getActivity()
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(mMetrics);      //Calculates screen size.
    }

    /**
     * Configures the browse chrome once from onCreate. Headers are shown and toggled by Back, and
     * a logo badge sits in the title. Transparent brand and search colors let the gradient
     * inserted in onViewCreated show through.
     */
    private void setupUIElements() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBadgeDrawable(getResources()
                .getDrawable(R.drawable.cbn_family_logo_x_small));

        // set fastLane (or headers) background color
        setBrandColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        // set search icon color
        setSearchAffordanceColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
    }

    /**
     * The search button opens one of two search activities, chosen by a platform flag, then resets
     * the host's leave count.
     */
    private void setupEventListeners() {
        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                if(CBNFamily.PLATFORM_IS_FIRE_TV){
                    intent =  new Intent(getActivity(), SearchActivityFireTV.class);
                } else{
                    intent =  new Intent(getActivity(), SearchActivity.class);
                }
                // The cast that follows requires the host activity to be a MainActivity, or a
                // ClassCastException is thrown.
                startActivity(intent);
                ((MainActivity) getActivity()).resetLeaveCount();
            }
        });
    }

    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            updateBackground(backgroundImageURI);

        }
    };

    private String backgroundImageURI;
    private void updateBackground(String uri) {
        int width = mMetrics.widthPixels;
        int height = mMetrics.heightPixels;

        Glide.with(getActivity())
                .load(uri)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(Glide.with(getActivity()) .load(getResources().getDrawable(R.drawable.mirage))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mBackgroundManager.setDrawable(resource);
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
                        mBackgroundManager.setDrawable(resource);
                        return false;
                    }
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new ListenerTarget());
    }

    /**
     * Dispatches a click by the item's runtime type. After the branches, the host activity's leave
     * count is reset for every click, even for an item type that no branch handles.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

            // Stamped before the type branches so every analytics call below reads up-to-date
            // position and total fields on the clicked element.
            setPositionOfClickedItem(item, row.getHeaderItem().getName());
            setCard_total_in_section(item, row.getHeaderItem().getName());
           // Maps the row title to the analytics track name; a title with no mapping is reported
           // as "Unknown".
           String trackName = TitleUtil.getPlayListNames(row.getHeaderItem().getName());
           if(trackName == null) {
               trackName = "Unknown";
           }
            // Promo card. The promo's series name is resolved to a series element, which may be
            // replaced by a specific target video. Its position fields are copied from the promo,
            // so analytics see the carousel slot rather than the element's own position.
            if (item instanceof PromoElement) {
                    DataStore instance = DataStore.getInstance();
                    PromoElement thisPromoElement = (PromoElement) item;
                    // Non-null when the promo points to a live event, which changes where the
                    // click goes below.
                    LiveEventElement liveEventFromPromo = LiveUtil.getLiveEvent_from_Promo(thisPromoElement);
                    String seriesName = instance.seriesNameLookup(thisPromoElement.series_name);
                    VideoDataElement requestedVideoDataElement = instance.getSeriesInfo(seriesName);
                    if(requestedVideoDataElement!=null) {
                        requestedVideoDataElement.setCard_total_in_section(thisPromoElement.getCard_total_in_section());
                        requestedVideoDataElement.setCard_position(thisPromoElement.getCard_position());
                    }
                   // A non-empty carousel_target_video asks for a specific video, and the value
                   // "-1" keeps the series element. A target id the store does not know falls back
                   // to the series element again. Example: target "-1" stays on the series; an
                   // unknown id makes getVideoInfo return null, which brings back the series.
                   if((thisPromoElement.carousel_target_video !=null && ! thisPromoElement.carousel_target_video.isEmpty())) {
                       if(thisPromoElement.carousel_target_video != null && !thisPromoElement.carousel_target_video.equals("-1")) {
                           requestedVideoDataElement = instance.getVideoInfo(thisPromoElement.carousel_target_video);
                           if (requestedVideoDataElement == null) {
                               requestedVideoDataElement = instance.getSeriesInfo(seriesName);
                           }
                           if (requestedVideoDataElement != null) {
                               requestedVideoDataElement.setCard_position(thisPromoElement.getCard_position());
                               requestedVideoDataElement.setCard_total_in_section(thisPromoElement.getCard_total_in_section());
                           }
                       }
                       if (liveEventFromPromo != null && requestedVideoDataElement != null) // the live event it opens; the other cases send it below
                           Events.Companion.onMediaCardSelected(getContext(),requestedVideoDataElement,
                                   trackName,  Events.CARD_SECTION_TYPE_ENUM.CAROUSEL_SECTION_TYPE,
                                   "home", "NA", "Home", "home");
                   }
                   // Once content is resolved, a live event opens the live player only while its
                   // status is LIVE, and otherwise opens the event details screen. A plain promo
                   // opens through openNextActivity and sends its analytics here.
                   if (requestedVideoDataElement != null) {
                       if(liveEventFromPromo != null) {
                           LiveUtil.EventStatus eventStatus = LiveUtil.getEventStatus(liveEventFromPromo);
                           if (eventStatus == LiveUtil.EventStatus.LIVE) {
                               openEventLivePlayer(liveEventFromPromo);
                           }
                           else {
                               // The cast assumes promo cards are FeaturedCardView; any other view
                               // type throws ClassCastException.
                               FeaturedCardView cardView = (FeaturedCardView)itemViewHolder.view;
                               ImageView imageView = cardView.getMainImageView();
                               openLiveEvent(liveEventFromPromo,imageView, eventStatus);
                           }
                       } else {
                           FeaturedCardView cardView = (FeaturedCardView)itemViewHolder.view;
                           ImageView imageView = cardView.getMainImageView();
                           openNextActivity(requestedVideoDataElement, imageView, false );
                           Events.Companion.onMediaCardSelected(getContext(),requestedVideoDataElement,
                                   trackName, Events.CARD_SECTION_TYPE_ENUM.CAROUSEL_SECTION_TYPE,
                                   "home", "NA", "Home", "home");
                       }
                    }
                    else {
                        // No content could be resolved. The card's call-to-action button is
                        // relabelled in place and given the orange background, and the analytics
                        // event is still sent with a null element.
                        FeaturedCardView cardView =  ((FeaturedCardView) itemViewHolder.view);
                        if(cardView!=null && cardView instanceof FeaturedCardView){
                            cardView.getBtn_cta().setText("SORRY CONTENT NOT AVAILABLE");
                            cardView.getBtn_cta().setBackground(getContext().getResources().getDrawable(R.drawable.watch_now_orange_background));
                        }
                        Events.Companion.onMediaCardSelected(getContext(),requestedVideoDataElement,
                                trackName,  Events.CARD_SECTION_TYPE_ENUM.CAROUSEL_SECTION_TYPE,
                                "home", "NA", "Home", "home");
                    }

            }
            else if (item instanceof VideoDataElement) {
                    VideoDataElement videoDataElement = (VideoDataElement) item;
                    if(videoDataElement!=null){
                        boolean impactStory = false;
                        // A video counts as an impact story when its type array contains
                        // "impactstories", for example {"series", "impactstories"}.
                        // openNextActivity uses the flag only on its details route.
                        if(videoDataElement.type!=null && videoDataElement.type.length > 0 && Arrays.asList(videoDataElement.type).contains("impactstories")){
                            impactStory = true;
                        }
                        // The cast assumes video cards, including the more tiles, are
                        // ImageCardView views; the tiles then reach openNextActivity by their
                        // names.
                        ImageCardView cardView = (ImageCardView)itemViewHolder.view;
                        ImageView imageView = cardView.getMainImageView();
                        openNextActivity(videoDataElement, imageView,
                                impactStory);
                        // Only this branch guards the analytics call; a failure is logged after
                        // navigation has already started.
                        try {
                            Events.Companion.onMediaCardSelected(getContext(), videoDataElement,
                                    trackName, Events.CARD_SECTION_TYPE_ENUM.PLAYLIST_SECTION_TYPE,
                                    "home", "NA", "Home", "home");
                        } catch (Exception e){
                            Log.e("Analytic Card Error", e.toString());
                        }
                    }

            }
            else if (item instanceof HubElement) {


                    // Hub card, resolved to its series element like a promo. When no series
                    // matches, the click opens nothing and sends no event.
                    HubElement hubElement = (HubElement) item;
                    DataStore dataStore = DataStore.getInstance();
                    String s = dataStore.seriesNameLookup(hubElement.series_name);
                    VideoDataElement hubVideoDataElement = dataStore.getSeriesInfo(s);

                    if(hubVideoDataElement!=null){
                        hubVideoDataElement.setCard_position(hubElement.getCard_position());
                        hubVideoDataElement.setCard_total_in_section(hubElement.getCard_total_in_section());
                        HubView cardView = (HubView)itemViewHolder.view;
                        ImageView imageView = cardView.getMainImageView();

                        openNextActivity(hubVideoDataElement, imageView, false);
                        Events.Companion.onMediaCardSelected(getContext(), hubVideoDataElement,
                                trackName, Events.CARD_SECTION_TYPE_ENUM.HUB_BUTTON_SECTION_TYPE, "home", "NA", "Home", "home");

                    }

            } else if (item instanceof CardLoginItem) {
                // isLogin decides between sign-in and sign-out. It reflects the last loadAllRows
                // or addLoginRows, not a fresh check of the user.
                if(isLogin) {
                Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
                LoginLogoutRowFragment.SIGN_IN_TYPE type = ((CardLoginItem) item).getType();
                // PAIR opens PairActivity, and the two remote types open AuthenticationActivity
                // with MODE_PARAM set to login or register mode. Any other type starts nothing,
                // yet the "Log in" CTA event below is still sent.
                switch (type) {
                    case PAIR: {
                        Intent i = new Intent(getActivity(), PairActivity.class);
                        startActivity(i);
                    }
                    break;
                    case SIGN_IN_REMOTE: {
                        intent.putExtra("MODE_PARAM", AuthenticationActivity.LOGIN_MODE);
                        startActivity(intent);
                    }
                    break;
                    case REGISTER_REMOTE: {
                        intent.putExtra("MODE_PARAM", AuthenticationActivity.REGISTER_MODE);
                        startActivity(intent);
                    }
                    break;
                }
                if(MainFragmentRows.this.getContext()!=null) {
                    CTAMetadata login = new CTAMetadata("Log in", "button", "NA", "profile", "home", "Home");
                    Events.Companion.onTrackCTAEvent(MainFragmentRows.this.getContext(), login);
                }
                }else {
                    // Sign-out sequence: progress bar on, logOut, clear the local user, then
                    // monitorDataStore waits for the reload, whose callback hides the progress bar
                    // and rebuilds the rows. An exception anywhere here is only printed.
                    try {
                        MainActivity activity = (MainActivity) getActivity();
                        activity.showProgressBar(true);
                        logOut();

                        // Cleared after logOut because unLink, called inside logOut, reads
                        // myCBNUser for the contact id and token.
                        myCBNUser = null;
                        isLogin = true;
                        // Requires the fragment's view to exist, because monitorDataStore observes
                        // with the view lifecycle owner.
                        monitorDataStore();

                        if(MainFragmentRows.this.getContext()!=null) {
                            CTAMetadata logout = new CTAMetadata("Log out", "button", "NA", "profile", "home", "Home");
                            Events.Companion.onTrackCTAEvent(MainFragmentRows.this.getContext(), logout);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else if (item instanceof LiveEventElement) {
                // Live-event card. A LIVE event goes straight to the player, which sends its own
                // analytics; any other status opens the details screen and reports here.
                ImageCardView cardView = (ImageCardView)itemViewHolder.view;
                ImageView imageView = cardView.getMainImageView();
                LiveEventElement liveEventElement = (LiveEventElement)item;

                LiveUtil.EventStatus eventStatus = LiveUtil.getEventStatus(liveEventElement);
                if(eventStatus == LiveUtil.EventStatus.LIVE) {
                    openEventLivePlayer(liveEventElement);
                }
                else {
                    openLiveEvent(liveEventElement, imageView, eventStatus);
                    // The section type is PLAYLIST only in the "LIVE EVENTS" row; for any other
                    // row title, including a null or empty one, it stays CAROUSEL.
                    Events.CARD_SECTION_TYPE_ENUM card_section_type_enum = Events.CARD_SECTION_TYPE_ENUM.CAROUSEL_SECTION_TYPE;
                    if(row.getHeaderItem().getName()!=null && !row.getHeaderItem().getName().isEmpty() && row.getHeaderItem().getName().equals("LIVE EVENTS")){
                        card_section_type_enum = Events.CARD_SECTION_TYPE_ENUM.PLAYLIST_SECTION_TYPE;
                    }
                    // The analytics element is the promo video before the event (PRE) and the
                    // on-demand video after it (POST). Any other status, or an id the store does
                    // not know, reports a null element.
                    VideoDataElement thisLiveElement = null;
                    if(eventStatus == LiveUtil.EventStatus.PRE)
                        thisLiveElement =
                                DataStore.getInstance().getVideoInfo(liveEventElement.promo_video_id);
                    else if (eventStatus == LiveUtil.EventStatus.POST)
                        thisLiveElement =
                                DataStore.getInstance().getVideoInfo(liveEventElement.vod_video_id);

                    if (thisLiveElement != null) {
                        thisLiveElement.setCard_position(liveEventElement.getCard_position());
                        thisLiveElement.setCard_total_in_section(liveEventElement.getCard_total_in_section());
                    }
                    Events.Companion.onMediaCardSelected(getContext(), thisLiveElement,
                            trackName,card_section_type_enum, "home",liveEventElement.event_id, "Home", "home");
                }
            } else if (item instanceof LiveChannelElement) {
                // Live channel card. It opens the channel player with a shared-element "hero"
                // transition from the card image, then builds a throwaway VideoDataElement only so
                // analytics get the channel id, title, live flag and position.
                LiveChannelElement liveChannelElement = (LiveChannelElement) item;
                ImageCardView cardView = (ImageCardView)itemViewHolder.view;
                ImageView imageView = cardView.getMainImageView();
                Intent intent = new Intent(getActivity(), LiveExoPlayerActivity.class);
                intent.putExtra("LIVE_VIDEO_DATA_ELEMENT", liveChannelElement);
                Bundle bundle =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(MainFragmentRows.this.getActivity(),
                                imageView,
                                "hero").toBundle();

                MainFragmentRows.this.getActivity().startActivity(intent, bundle);

                VideoDataElement liveVideo = new VideoDataElement();
                liveVideo.bcid = liveChannelElement.brightcove_id;
                liveVideo.name = liveChannelElement.title;
                liveVideo.is_live = true;
                liveVideo.setCard_position(liveChannelElement.getCard_position());
                liveVideo.setCard_total_in_section(liveChannelElement.getCard_total_in_section());
                Events.Companion.onMediaCardSelected(getContext(), liveVideo,
                        trackName, Events.CARD_SECTION_TYPE_ENUM.PLAYLIST_SECTION_TYPE,
                        "home", "NA", "Home", "home");

            }
            ((MainActivity) getActivity()).resetLeaveCount();
        }
    }
    /**
     * Opens the event details screen, passing the element under the "Movie" key, with a "hero"
     * shared-element transition from the clicked card's image.
     */
    private void openLiveEvent(LiveEventElement liveEventElement, ImageView imageView, LiveUtil.EventStatus eventStatus){
        Intent intent = new Intent(getActivity(), LiveEventDetailsActivity.class);
        intent.putExtra("Movie", liveEventElement);
        Bundle bundle =
                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        imageView,
                        "hero").toBundle();

        getActivity().startActivity(intent, bundle);
        VideoDataElement videoInfo = null;
        String promoVideoID = liveEventElement.promo_video_id;
        if(promoVideoID!=null && !promoVideoID.isEmpty()){
            videoInfo  = DataStore.getInstance().getVideoInfo(promoVideoID);
        }
        if(videoInfo==null){
            String liveVideoID = liveEventElement.vod_video_id;
            if(liveVideoID!=null && !liveVideoID.isEmpty()){
                videoInfo = DataStore.getInstance().getVideoInfo(liveVideoID);
            }
        }

    }
    /**
     * Chooses the next screen for a video element. Names containing "gridbox" mark the more tiles
     * built in loadAllRows: the stories tile opens SeriesRowActivity, and the others open
     * GridActivity with the full section list. Every other element is routed by how many episodes
     * its section holds.
     */
    private void openNextActivity(VideoDataElement videoDataElement, ImageView imageView, boolean isImpactStory){
        if(videoDataElement.name!=null && videoDataElement.name.contains("gridbox")){
            Bundle bundle = new Bundle();
            // The stories tile opens SeriesRowActivity on the fixed "/impactstories" section and
            // passes the tile itself as the parent element.
            if(videoDataElement.name.equals("gridboxStories")){
                Intent intent = new Intent(getActivity(), SeriesRowActivity.class);
                intent.putExtra("DATASTORE_URI_PARAM", "/impactstories");
                intent.putExtra("HAS_SEASONS", videoDataElement.has_seasons);
                intent.putExtra("PASSED_PARENT_VIDEODATAELEMENT", videoDataElement);
                getActivity().startActivity(intent);
            } else {
                // The grid receives the full list, not the ten cards shown, and the tile's own
                // name is overwritten with the list type before it goes into the bundle. A gridbox
                // name that matches none of the four still opens GridActivity, with no list and no
                // type.
                if(videoDataElement.name.equals("gridboxShows")){
                    bundle.putSerializable("videoElementList", showVideoDataElements);
                    bundle.putString("listType", SHOWS);
                    videoDataElement.name = SHOWS;
                }
                else if (videoDataElement.name.equals("gridboxExclusives")){
                    bundle.putSerializable("videoElementList", exclusiveVideoDataElements);
                    bundle.putString("listType", EXCLUSIVES);
                    videoDataElement.name = EXCLUSIVES;
                }
                else if(videoDataElement.name.equals("gridboxKids")){
                    bundle.putSerializable("videoElementList", kidsVideoDataElements);
                    bundle.putString("listType", KIDS);
                    videoDataElement.name = KIDS;
                }  else if(videoDataElement.name.equals("gridboxFeatured")){
                    // The featured array is wrapped in a new ArrayList so the grid receives the
                    // same list type as for the other tiles.
                    bundle.putSerializable("videoElementList", new ArrayList<>(Arrays.asList(featured_stories_videoDataElements)));
                    bundle.putString("listType", FEATURED);
                    videoDataElement.name = FEATURED;
                }

                Intent intent = new Intent(getActivity(), GridActivity.class);
                bundle.putParcelable("PASSED_VIDEODATAELEMENT", videoDataElement);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        } else {
            // The element's type picks a DataStore section URI. All of that section's content is
            // fetched, and only entries flagged is_episode are kept.
            String section = DataStoreFilter.getURIFromType(videoDataElement);
            VideoDataElement[] episodes = DataStore.getInstance().getContent(section);
            ArrayList<VideoDataElement> episodesList = new ArrayList<>();
            for(VideoDataElement ep : episodes){
                if(ep.is_episode)
                    episodesList.add(ep);
            }
            // Set before any navigation, even when no screen ends up opening; onResume clears it
            // when this screen returns.
            CBNFamily.setFeatureBackgroundURL(videoDataElement.image_feature);
            // A non-episode whose section holds anything other than exactly one episode opens the
            // series view. An episode, or a series with exactly one episode, opens details
            // directly. Example: a series whose section holds 3 episodes and has no seasons opens
            // GridActivity with those 3 under EPISODES; with 1 episode it opens details for that
            // episode.
            if(!videoDataElement.is_episode && episodesList.size()!=1){
                // An empty or null section URI opens nothing.
                if(section!=null && !section.isEmpty()){
                    // A series with seasons goes to SeriesRowActivity with the section URI, and
                    // that screen handles the episode listing.
                    if (videoDataElement.has_seasons) {
                        Intent intent = new Intent(getActivity(), SeriesRowActivity.class);
                        intent.putExtra("DATASTORE_URI_PARAM", section);
                        intent.putExtra("HAS_SEASONS", videoDataElement.has_seasons);
                        intent.putExtra("PASSED_PARENT_VIDEODATAELEMENT", videoDataElement);
                        startActivity(intent);
                    } else {
                        if(episodes!=null && episodes.length > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("videoElementList", episodesList);
                            bundle.putString("listType", EPISODES);
                            bundle.putParcelable("PASSED_VIDEODATAELEMENT", videoDataElement);

                            Intent intent = new Intent(getActivity(), GridActivity.class);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    }
                }
            } else  {
                VideoDataElement selectedVideoElement = videoDataElement;
                // Reached only for an episode or a single-episode series, so for a series get(0)
                // is its one episode.
                if(!videoDataElement.is_episode){
                    selectedVideoElement = episodesList.get(0);
                }
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("Movie", selectedVideoElement);
                Bundle bundle =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                imageView,
                                "hero").toBundle();

                // The extra is added only when true, so for other videos the details screen finds
                // it absent rather than false.
                if(isImpactStory)
                    intent.putExtra("IMPACT_STORY", true);
                getActivity().startActivity(intent, bundle);
            }
        }
    }

    private String getSubSection(int headerID){
        String s = "";
        switch (headerID){
            case HEADER_ID_0:
                s = "/";
                break;
            case HEADER_ID_1:
                s= "/premiumcontent/cbn";
                break;
            case HEADER_ID_2:
                s= "/shows";
                break;
            case HEADER_ID_3:
                s= "/premiumcontent/kids";
                break;
            case HEADER_ID_4:
                s="/live";
                break;
            case HEADER_ID_5:
                s="/impactstories";
                break;
        }
        return s;
    }

    /**
     * Remembers the feature image URL of the focused card in backgroundImageURI. Promos use
     * series_image_feature and videos use image_feature. Other item types, and null or empty URLs,
     * leave the previous value in place.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

            String imageFeatureURL = null;
            if (item != null && item instanceof PromoElement) {
                PromoElement promo = (PromoElement) item;
                if ((promo.series_image_feature != null) &&
                        !promo.series_image_feature.isEmpty())
                    imageFeatureURL = promo.series_image_feature;
            }
            else if (item != null && item instanceof VideoDataElement) {
                imageFeatureURL = ((VideoDataElement) item).image_feature;
            }

            // Trimmed before storing, so surrounding whitespace is never kept, and a blank value
            // never replaces the previous one.
            if (imageFeatureURL != null && !imageFeatureURL.isEmpty()) {
                backgroundImageURI = imageFeatureURL.trim();
            }

        }
    }

    /**
     * The order matters. The data-pull flag is set first so the next loadAllRows re-reads every
     * section through getRowData. unLink still sees the signed-in user. The reloading flag is set
     * last, for monitorDataStore's callback to clear.
     */
    public void logOut() throws Exception{
                CBNFamily.setRequiresDataPullForLogin(true);
                AuthUtil.logoutUser(getActivity());
                unLink();
                CBNFamily.setIsReloading(true);
    }

    /**
     * Sends an unpair request only when the cached user has a non-empty contact id and a non-null
     * auth token; otherwise nothing is sent. The request is observed with this fragment as the
     * lifecycle owner.
     */
    private void unLink(){
        if(myCBNUser!=null && myCBNUser.getContactID()!=null && !myCBNUser.getContactID().isEmpty() && myCBNUser.getAuthToken()!=null ){
            // The device id from GeneralUtil identifies this device in the unpair call.
            String deviceID = GeneralUtil.getDeviceID(getContext());
           loginViewModel.unPair(deviceID, myCBNUser.getContactID(), myCBNUser.getAuthToken()).observe(this, result->{
              if(result!=null){
                  String api = result.toString();
                  if(api!=null && !api.isEmpty()){
                  }
              }
           });
        }

    }

    /**
     * Observes a reload keyed on the current user, using the view lifecycle owner, so it must be
     * called while the view exists. On a true emission it hides the progress bar, clears the
     * reloading flag and rebuilds the rows. The data-pull flag set by logOut is left set here.
     */
    private void monitorDataStore(){
        MyCBNUser user = MyCBNUser.getCurrentUser();
        DataStoreViewModel dataStoreViewModel = new ViewModelProvider(this).get(DataStoreViewModel.class);
        dataStoreViewModel.getDataStoreWithUser(user).observe(getViewLifecycleOwner(), isDataStoreLoaded -> {
            if (isDataStoreLoaded) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showProgressBar(false);
                CBNFamily.setIsReloading(false);
                loadAllRows();
            }
        });
    }
    /**
     * Plays a live event only if its status is still LIVE when checked here and its live_video_id
     * resolves in the store; otherwise nothing opens and no event is sent.
     */
    private void openEventLivePlayer(LiveEventElement liveEventElement){
        VideoDataElement activeEvent = null;
        LiveUtil.EventStatus eventStatus = LiveUtil.getEventStatus(liveEventElement);
        String liveVideoID = null;
        if(eventStatus == LiveUtil.EventStatus.LIVE)
            liveVideoID = liveEventElement.live_video_id;
        if (liveVideoID!=null) {
            activeEvent =
                    DataStore.getInstance().getVideoInfo(liveVideoID);
        }
        // The resolved video is stamped with the event id and the card's position, so the player
        // and analytics both see them.
        if(activeEvent!=null) {
            activeEvent.setLive_event_ID(liveEventElement.event_id);
            activeEvent.setCard_position(liveEventElement.getCard_position());
            activeEvent.setCard_total_in_section(liveEventElement.getCard_total_in_section());

            // Both the event and its video go to the player as extras.
            Intent intent = new Intent(getActivity(), LiveEventPlayerActivity.class);
            intent.putExtra("LIVE_EVENT_ELEMENT", liveEventElement);
            intent.putExtra("LIVE_VIDEO_DATA_ELEMENT", activeEvent);
            getActivity().startActivity(intent);
            Events.Companion.onMediaCardSelected(getContext(), activeEvent,
                    "CBN Live Playlist", Events.CARD_SECTION_TYPE_ENUM.CAROUSEL_SECTION_TYPE,
                    "home", liveEventElement.event_id, "Home", "home");
        }
    }

    private void reloadHome(){
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Rebuilds the whole row list. It resolves the user, clears the adapter and re-pulls the
     * section lists when needed. It then adds rows in this order: HOME, RECOMMENDED, SHOWS, LIVE
     * EVENTS, EXCLUSIVES, KIDS, the live channel row, STORIES. Featured playlist rows are then
     * inserted at their own indexes, and the login row is appended last.
     */
    private void loadAllRows() {

        // Read before anything else; callers clear the flag only after this method returns.
        boolean requiresUpdate = CBNFamily.getRequiresDataPullForLogin();
        // A contact id of "0" counts as no user. When no user is found, isLogin keeps its current
        // value.
        myCBNUser = AuthUtil.getUser(getActivity());
        if (myCBNUser!=null &&
                myCBNUser.getContactID()!=null &&
                !myCBNUser.getContactID().equals("0")) {
            isLogin = false;
        }
        // Cleared before any row is added, so repeated calls never duplicate rows.
        mCategoryRowAdapter.clear();

        // Only exclusives, kids and live channels decide whether data exists. For example, with
        // shows loaded but those three empty, getRowData runs on every call.
        boolean hasData = (exclusiveVideoDataElements !=null && exclusiveVideoDataElements.size() > 0) ||
                (kidsVideoDataElements !=null && kidsVideoDataElements.size() > 0) ||
                (liveVideoDataElements !=null && liveVideoDataElements.length > 0 );

        if(!hasData
                || requiresUpdate
        )
            getRowData();

        DataStoreFilter.getFeaturedPlaylists();

        CardPresenterFeaturedandLive featuredAndLiveCardPresenter =  null;
        FeaturedRowPresenter featuredRowPresenter = new FeaturedRowPresenter();
        featuredRowPresenter.setShadowEnabled(false);

        // One presenter instance is shared by the shows, exclusives and kids rows.
        CardPresenterWithMemberAccess accessCardPresenter = new CardPresenterWithMemberAccess();
        featuredAndLiveCardPresenter =  new CardPresenterFeaturedandLive(featuredDataElements);

        // Each row below is added only when its list is non-null and non-empty, so a section with
        // no content gets no header.
        if(featuredDataElements!=null && featuredDataElements.size() > 0) {
            ArrayObjectAdapter featuredAdapter = new ArrayObjectAdapter(featuredAndLiveCardPresenter);
            for (PromoElement videoObj : featuredDataElements) {
                featuredAdapter.add(videoObj);
            }
            HeaderItem featuredHeader = new HeaderItem(HEADER_ID_0, ROW_HOME);
            mCategoryRowAdapter.add(new ListRow(featuredHeader, featuredAdapter));

        }

        if(hubDataElements!=null && hubDataElements.length > 0) {
            cardPresenterHubs = new CardPresenterHubs();
            hubRowAdapter = new ArrayObjectAdapter(cardPresenterHubs);
            for (HubElement videoObj : hubDataElements) {
                hubRowAdapter.add(videoObj);
            }
            HeaderItem hubHeader = new HeaderItem(HEADER_ID_1, ROW_RECOMMENDED);
            mCategoryRowAdapter.add(new ListRow(hubHeader, hubRowAdapter));
        }


        if(showVideoDataElements!=null && showVideoDataElements.size() > 0) {
            ArrayObjectAdapter shows_adapter = new ArrayObjectAdapter(accessCardPresenter);
            for (int i = 0; i < showVideoDataElements.size(); i++) {
                VideoDataElement videoObj = showVideoDataElements.get(i);
                shows_adapter.add(videoObj);
                // Indexes 0 to 9 are added; at i == 9 a more tile is appended and the loop stops.
                // Example: 25 shows give 10 cards plus the tile, 11 in all, matching the tile's
                // preset position and total of 11. Exactly 10 shows also get the tile; 9 shows do
                // not.
                if (i == 9) {               //Ten element limit for horizontal row for shows.
                    VideoDataElement gridboxVideoDataElement = new VideoDataElement();
                    gridboxVideoDataElement.name = "gridboxShows";
                    gridboxVideoDataElement.is_available = true;
                    gridboxVideoDataElement.setCard_total_in_section(11);
                    gridboxVideoDataElement.setCard_position(11);
                    shows_adapter.add(gridboxVideoDataElement);
                    break;
                }
            }
            HeaderItem shows_header = new HeaderItem(HEADER_ID_3, SHOWS);
            mCategoryRowAdapter.add(new ListRow(shows_header, shows_adapter));
        }

            // Live events are added without the ten-card cap.
            if (liveEventElements != null && liveEventElements.size() > 0) {
                CardPresenterLiveEvent liveCardPresenter = new CardPresenterLiveEvent();
                ArrayObjectAdapter shows_adapter = new ArrayObjectAdapter(liveCardPresenter);
                for (int i = 0; i < liveEventElements.size(); i++) {
                    LiveEventElement videoObj = liveEventElements.get(i);
                    shows_adapter.add(videoObj);

                }
                HeaderItem shows_header = new HeaderItem(HEADER_ID_7, ROW_LIVE_EVENTS);
                mCategoryRowAdapter.add(new ListRow(shows_header, shows_adapter));
            }

        if(exclusiveVideoDataElements!=null && exclusiveVideoDataElements.size() > 0) {
            ArrayObjectAdapter exclusive_adapter = new ArrayObjectAdapter(accessCardPresenter);
            for (int i = 0; i < exclusiveVideoDataElements.size(); i++) {
                VideoDataElement videoObj = exclusiveVideoDataElements.get(i);
                exclusive_adapter.add(videoObj);
                if (i == 9) {               //Ten element limit for horizontal row for exclusives.
                    VideoDataElement gridboxVideoDataElement = new VideoDataElement();
                    gridboxVideoDataElement.name = "gridboxExclusives";
                    gridboxVideoDataElement.is_available = true;
                    gridboxVideoDataElement.setCard_total_in_section(11);
                    gridboxVideoDataElement.setCard_position(11);
                    exclusive_adapter.add(gridboxVideoDataElement);
                    break;
                }
            }
            HeaderItem exclusive_header = new HeaderItem(HEADER_ID_2, ROW_EXCLUSIVES);
            mCategoryRowAdapter.add(new ListRow(exclusive_header, exclusive_adapter));
        }

        if(kidsVideoDataElements!=null && kidsVideoDataElements.size() > 0) {
            ArrayObjectAdapter kids_adapter = new ArrayObjectAdapter(accessCardPresenter);
            for (int i = 0; i < kidsVideoDataElements.size(); i++) {
                VideoDataElement videoObj = kidsVideoDataElements.get(i);
                kids_adapter.add(videoObj);
                if (i == 9) {               //Ten element limit for horizontal row for kids.
                    VideoDataElement gridboxVideoDataElement = new VideoDataElement();
                    gridboxVideoDataElement.name = "gridboxKids";
                    gridboxVideoDataElement.is_available = true;
                    gridboxVideoDataElement.setCard_total_in_section(11);
                    gridboxVideoDataElement.setCard_position(11);
                    kids_adapter.add(gridboxVideoDataElement);
                    break;
                }
            }
            HeaderItem kids_header = new HeaderItem(HEADER_ID_4, KIDS);
            mCategoryRowAdapter.add(new ListRow(kids_header, kids_adapter));
        }


        // Live channels are added without a cap.
        if(liveVideoDataElements!=null && liveVideoDataElements.length > 0) {
            CardPresenterLive liveCardPresenter = new CardPresenterLive();
            ArrayObjectAdapter live_adapter = new ArrayObjectAdapter(liveCardPresenter);
            for(LiveChannelElement videoObj: liveVideoDataElements) {
                live_adapter.add(videoObj);
            }
            HeaderItem live_header = new HeaderItem(HEADER_ID_5, CBN_LIVE);
            mCategoryRowAdapter.add(new ListRow(live_header, live_adapter));
        }

        if(storiesVideoDataElements!=null && storiesVideoDataElements.size() > 0) {
            CardPresenterImpactStories storiesCardPresenter = new CardPresenterImpactStories();
            ArrayObjectAdapter stories_adapter = new ArrayObjectAdapter(storiesCardPresenter);
            for (int i = 0; i < storiesVideoDataElements.size(); i++) {
                VideoDataElement videoObj = storiesVideoDataElements.get(i);
                stories_adapter.add(videoObj);
                if (i == 9) {               //Ten element limit for horizontal row for stories.
                    VideoDataElement gridboxVideoDataElement = new VideoDataElement();
                    gridboxVideoDataElement.name = "gridboxStories";
                    gridboxVideoDataElement.is_available = true;
                    gridboxVideoDataElement.setCard_total_in_section(11);
                    gridboxVideoDataElement.setCard_position(11);
                    stories_adapter.add(gridboxVideoDataElement);
                    break;
                }
            }
            HeaderItem show_header = new HeaderItem(HEADER_ID_6, STORIES);
            mCategoryRowAdapter.add(new ListRow(show_header, stories_adapter));
        }


                // Each playlist with data becomes a row titled FEATURED VIDEOS, inserted at its
                // playlistPosition. That position must lie between 0 and the current row count, or
                // add throws IndexOutOfBoundsException. Later insertions shift earlier ones: with
                // HOME, RECOMMENDED and SHOWS present, position 1 puts the playlist second and
                // moves RECOMMENDED to third.
                if(featuredContentPlaylists!=null && featuredContentPlaylists.length > 0 ) {
                    for (FeaturedContentPlaylist featuredPlaylist : featuredContentPlaylists) {
                        if (featuredPlaylist.data != null && featuredPlaylist.data.length > 0) {
                            // Overwritten for each playlist with data, so after the loop it holds
                            // the last one's videos, and those are what the gridboxFeatured tile
                            // opens.
                            featured_stories_videoDataElements = featuredPlaylist.data;
                            CardPresenterImpactStories storiesCardPresenter = new CardPresenterImpactStories();
                            ArrayObjectAdapter stories_adapter  = new ArrayObjectAdapter(storiesCardPresenter);
                            for (int i = 0; i < featured_stories_videoDataElements.length; i++) {
                                VideoDataElement videoObj = featured_stories_videoDataElements[i];
                                stories_adapter.add(videoObj);
                                if (i == 9) {               //Ten element limit for horizontal row for featured videos.
                                    VideoDataElement gridboxVideoDataElement = new VideoDataElement();
                                    gridboxVideoDataElement.name = "gridboxFeatured";
                                    gridboxVideoDataElement.is_available = true;
                                    gridboxVideoDataElement.setCard_total_in_section(11);
                                    gridboxVideoDataElement.setCard_position(11);
                                    stories_adapter.add(gridboxVideoDataElement);
                                    break;
                                }
                            }
                            // The header id is the playlist position, so it can equal the id of
                            // another row.
                            HeaderItem featured_videos_header = new HeaderItem(featuredPlaylist.playlistPosition, ROW_FEATURED_VIDEOS);
                            mCategoryRowAdapter.add(featuredPlaylist.playlistPosition,
                                    new ListRow(featured_videos_header, stories_adapter));
                        }
                    }
        }

        // Appended after the featured insertions, so the login row is always last.
        addLoginRows();
        // Stable ids are enabled before the adapter is handed to the fragment.
        mCategoryRowAdapter.setHasStableIds(true);
        setAdapter(mCategoryRowAdapter);
    }

    /**
     * Appends the last row. A signed-in user (contact id other than "0") gets a "SIGN OUT" row
     * with one LOG_OUT card; anyone else gets a "SIGN IN" row with one PAIR card titled "SIGN IN /
     * REGISTER".
     */
    private void addLoginRows() {

        String title = HEADER_NAME_7;

        // Re-reads the user rather than reusing the result from loadAllRows.
        myCBNUser = AuthUtil.getUser(getActivity());

        if (myCBNUser!=null &&
                myCBNUser.getContactID()!=null &&
                !myCBNUser.getContactID().equals("0")) {
            title = "SIGN OUT";
            isLogin = false;
        }
        FeaturedRowPresenter featuredRowPresenter = new FeaturedRowPresenter();
        featuredRowPresenter.setNumRows(1);
        featuredRowPresenter.setShadowEnabled(false);
        ArrayObjectAdapter login_adapter = new ArrayObjectAdapter(featuredRowPresenter);
        CardPresenterLogout cardPresenterLogout = new CardPresenterLogout();
        CardPresenterLogin_Register cardPresenterLogin_register = new CardPresenterLogin_Register();

        CardLoginItem login = new CardLoginItem();
        if (myCBNUser!=null && myCBNUser.getContactID()!=null &&
                !myCBNUser.getContactID().equals("0")) {
            login = new CardLoginItem();
            login.setName("LOGOUT");
            login.setType(LoginLogoutRowFragment.SIGN_IN_TYPE.LOG_OUT);
            login_adapter = new ArrayObjectAdapter(cardPresenterLogout);
            login_adapter.add(login);
        } else {
            login_adapter = new ArrayObjectAdapter(cardPresenterLogin_register);
            CardLoginItem pair = new CardLoginItem();
            pair.setType(LoginLogoutRowFragment.SIGN_IN_TYPE.PAIR);
            pair.setName("SIGN IN / REGISTER");
            login_adapter.add(pair);
            // Remote sign-in and register cards are built but not shown in the row
            CardLoginItem signIn = new CardLoginItem();
            signIn.setType(LoginLogoutRowFragment.SIGN_IN_TYPE.SIGN_IN_REMOTE);
            signIn.setName("SIGN IN USING YOUR REMOTE");
            CardLoginItem register = new CardLoginItem();
            register.setName("REGISTER USING YOUR REMOTE");
            register.setType(LoginLogoutRowFragment.SIGN_IN_TYPE.REGISTER_REMOTE);
        }
        HeaderItem headerLogin = new HeaderItem(HEADER_ID_0, title);
        mCategoryRowAdapter.add(new ListRow(headerLogin, login_adapter));


    }

    /**
     * @return the featured playlist that holds the item, or the last one, as before, for a more tile
     */
    private VideoDataElement[] featuredPlaylistOf(Object item) {
        // Matched with equals through List.contains, so the first playlist holding an equal
        // element wins.
        for (FeaturedContentPlaylist featuredPlaylist : featuredContentPlaylists)
            if (featuredPlaylist.data != null && Arrays.asList(featuredPlaylist.data).contains(item))
                return featuredPlaylist.data;
        return featured_stories_videoDataElements;
    }

    /**
     * Writes a 1-based position into the clicked element by finding it, by reference, in the list
     * its row was built from. Videos pick that list by row title, while other types always search
     * their own list. An element that is not found keeps its old position; for example, a more
     * tile keeps its preset 11.
     */
    private void setPositionOfClickedItem(Object item, String sectionName) {

        if (item instanceof VideoDataElement) {
            ArrayList<VideoDataElement> videosList = null;
            switch (sectionName) {
                case ROW_FEATURED_VIDEOS:
                        // A copy of the playlist array, so it can be searched the same way as the
                        // ArrayList sections.
                        videosList = new ArrayList<>();
                        videosList.addAll(Arrays.asList(featuredPlaylistOf(item)));
                    break;
                case ROW_SHOWS:
                    videosList = showVideoDataElements;
                    break;
                case ROW_KIDS:
                    videosList = kidsVideoDataElements;
                    break;
                case ROW_EXCLUSIVES:
                    videosList = exclusiveVideoDataElements;
                    break;
                case ROW_STORIES:
                    videosList = storiesVideoDataElements;
                    break;
            }
            if (videosList != null) {
                for (int i = 0; i < videosList.size(); ++i) {
                    // Reference equality works because the adapters hold the same instances as
                    // these lists.
                    if (item ==  videosList.get(i)){
                        ((VideoDataElement) item).setCard_position(i+1);
                        break;
                    }
                }
            }
        }
        else if (item instanceof HubElement) {
            // Hubs, promos, live channels and live events are searched in their own lists,
            // whatever row they appear in.
            for (int i = 0; i < hubDataElements.length; ++i) {
                if (item ==  hubDataElements[i]){
                    ((HubElement) item).setCard_position(i+1);
                    break;
                }
            }
        }
        else if (item instanceof PromoElement) {
            for (int i = 0; i < featuredDataElements.size(); ++i) {
                if (item ==  featuredDataElements.get(i)){
                    ((PromoElement) item).setCard_position(i+1);
                    break;
                }
            }
        }
        else if (item instanceof LiveChannelElement) {
            for (int i = 0; i < liveVideoDataElements.length; ++i) {
                if (item ==  liveVideoDataElements[i]) {
                    ((LiveChannelElement) item).setCard_position(i + 1);
                    break;
                }
            }
        }
        else if (item instanceof LiveEventElement){
            for (int i=0; i<liveEventElements.size(); ++i) {
                if (item ==  liveEventElements.get(i)){
                    ((LiveEventElement) item).setCard_position(i+1);
                    break;
                }
            }
        }
    }

    /**
     * Sets the section total to the size of the whole backing list, not the number of cards shown.
     * Example: 25 shows give a total of 25 even though the row shows 11 cards. A more tile clicked
     * in that row gets 25 as its total while its position stays 11.
     */
    private void setCard_total_in_section(Object item, String sectionName) {

        if (item instanceof VideoDataElement) {
            ArrayList<VideoDataElement> videosList = null;
            switch (sectionName) {
                case ROW_FEATURED_VIDEOS:
                    videosList = new ArrayList<>();
                    videosList.addAll(Arrays.asList(featuredPlaylistOf(item)));
                    break;
                case ROW_SHOWS:
                    videosList = showVideoDataElements;
                    break;
                case ROW_KIDS:
                    videosList = kidsVideoDataElements;
                    break;
                case ROW_EXCLUSIVES:
                    videosList = exclusiveVideoDataElements;
                    break;
                case ROW_STORIES:
                    videosList = storiesVideoDataElements;
                    break;
            }
            // Only the five named row titles set a video total; videos in other rows keep their
            // previous total.
            if (videosList != null) {
                ((VideoDataElement) item).setCard_total_in_section(videosList.size());
            }
        }
        else if (item instanceof HubElement) {
            ((HubElement) item).setCard_total_in_section(hubDataElements.length);
        }
        else if (item instanceof PromoElement) {
            ((PromoElement) item).setCard_total_in_section(featuredDataElements.size());
        }
        else if (item instanceof LiveChannelElement) {
            ((LiveChannelElement) item).setCard_total_in_section(liveVideoDataElements.length);
        }
        else if (item instanceof LiveEventElement){
            ((LiveEventElement) item).setCard_total_in_section(liveEventElements.size());
        }
    }
    /**
     * Re-reads every section from the store. The hub, promo, playlist and live event fields are
     * static, so the new values replace those seen by every instance of this fragment.
     */
    private void getRowData() {
        hubDataElements = DataStoreFilter.getHubElements(getContext());
        featuredDataElements = DataStoreFilter.getFeaturedContent();

        exclusiveVideoDataElements = DataStoreFilter.getDataForSection("/premiumcontent/cbn", getContext());
        showVideoDataElements = DataStoreFilter.getDataForSection("/shows", getContext());
        kidsVideoDataElements = DataStoreFilter.getDataForSection("/premiumcontent/kids", getContext());
        storiesVideoDataElements = DataStoreFilter.getDataForSection("/impactstories", getContext());
        liveVideoDataElements = DataStore.getInstance().getLiveChannelData();

        DataStore dataStoreInstance = DataStore.getInstance();
        if(dataStoreInstance!=null) {
            featuredContentPlaylists = dataStoreInstance.getFeaturedPlaylists();
            VideoDataElement[] liveEventContent = dataStoreInstance.getContent("/liveevent", "", false);
            liveEventElements = new ArrayList<>();
            // Each "/liveevent" entry is matched by name through the series name lookup, and then
            // its live event record is fetched.
            for (int i =0; i < liveEventContent.length; i++) {
                // Only non-series live events flagged for the featured row are listed
                String seriesName = dataStoreInstance.seriesNameLookup(liveEventContent[i].name);
                if (seriesName != null && !seriesName.isEmpty()) {
                    LiveEventElement liveEventElement = dataStoreInstance.getLiveEventInfo(seriesName);
                    if(liveEventElement!=null && !liveEventElement.is_series && liveEventElement.show_featured_row) {
                        liveEventElements.add(liveEventElement);

                    }
                }
            }
        }
    }
    /**
     * Looks up a video through the fragment-scoped view model, using the element's bcid and
     * bc_account. The observer is bound to this fragment's lifecycle. Each non-null emission calls
     * the callback, so it can run more than once; null emissions are skipped.
     */
    void getBrightCoveResponse(VideoDataElement requestedVideoDataElement, BrightcoveResponse callBack) {
        try {
            BrightCoveViewModel viewModel = new ViewModelProvider(this).get(BrightCoveViewModel.class);
            viewModel.getBrightCoveVideo(requestedVideoDataElement.bcid, requestedVideoDataElement.bc_account).observe(this, it -> {
                if (it != null) {
                    callBack.onCompletion(it);
                }
            });
        } catch (Exception e){
            // A failure while creating the view model or the request is only logged, and the
            // callback is never called.
            Log.e("ViewModel Exception", e.toString());
        }
    }
}
