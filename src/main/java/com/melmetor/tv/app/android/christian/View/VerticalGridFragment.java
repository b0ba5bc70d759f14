/*
 * Shows a Leanback vertical grid of video cards, filled either from a list passed in the arguments
 * or from DataStore content looked up by a URI. onCreate reads the arguments, builds the grid and
 * a card presenter chosen by site section, then loads the cards and numbers each one. onResume
 * schedules a delayed background refresh that loads the URL held in CBNFamily through Glide into
 * the shared BackgroundManager. A click on a card fetches that card's series content and opens a
 * details screen, a season-row screen or another episode grid. The fragment can be hosted inside a
 * BrowseSupportFragment through the MainFragmentAdapter it exposes.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs.Events;
import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.FirebaseAnalyticUtil;
import com.melmetor.tv.app.android.christian.data.DataStoreFilter;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterImpactStories;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterSeries;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterWithMemberAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

/**
 * Grid screen that also acts as a main-fragment provider, so a BrowseSupportFragment can host it
 * as one of its pages.
 */
public class VerticalGridFragment extends VerticalGridSupportFragment implements BrowseSupportFragment.MainFragmentAdapterProvider {
    /**
     * Delay in milliseconds between onResume and the background refresh run by runnableCode.
     */
    private static final int BACKGROUND_UPDATE_DELAY = 300;
    /**
     * Episodes of this grid's list, in grid order, collected in loadData and handed to
     * DetailsActivity as NEXT_VIDEO_LIST whenever a card opens details.
     */
    ArrayList<VideoDataElement> nextVideoList = new ArrayList<>();
    private static final String SITE_SECTION = "SITE_SECTION";
    private static final String DATA_LIST = "DATA_LIST";
    private static final String PARENT_VIDEODATAELEMENT = "PARENT_VIDEODATAELEMENT";
    /**
     * Five columns by default; loadData lowers this to 4 for the STORIES section before the
     * adapter is set.
     */
    private int NUM_COLUMNS = 5;
    private static final int ALL_VIDEOS_LOADER = 1;
    private static final String DATASTORE_URI = "DATASTORE_URI";

    /**
     * Bound to the looper of the thread that builds the fragment; it only ever runs runnableCode,
     * which onResume reposts and onDestroy removes.
     */
    private final Handler mHandler = new Handler();
    private Drawable mDefaultBackground;
    private DisplayMetrics mMetrics;
    private BackgroundManager mBackgroundManager;
    private Uri mBackgroundURI;
    /**
     * Empty default, so when the arguments hold no URI the isEmpty check in onCreate skips the
     * DataStore lookup.
     */
    private String dataStoreURI = "";
    private Timer mBackgroundTimer;
    private String mSiteSection;
    private VideoDataElement parentVideDataElement;
    private ArrayList<VideoDataElement> videoDataElements;

    private String backgroundImageURI;

    public VerticalGridFragment() {
        // Required empty public constructor one
    }

    /**
     * URI variant: onCreate fetches the videos from DataStore with this URI, and the section stays
     * null, so cards use the member-access presenter.
     */
    public static VerticalGridFragment newInstance(String datastoreUri) {
        VerticalGridFragment fragment = new VerticalGridFragment();
        Bundle args = new Bundle();
        args.putString(DATASTORE_URI, datastoreUri);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * List variant: the section picks the card presenter and theme, and passedVideoData names the
     * screen in the resume analytics event.
     */
    public static VerticalGridFragment newInstance(ArrayList<VideoDataElement> videoDataElements, String siteSection, VideoDataElement passedVideoData) {
        VerticalGridFragment fragment = new VerticalGridFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(DATA_LIST, videoDataElements);
        args.putString(SITE_SECTION, siteSection);
        args.putParcelable(PARENT_VIDEODATAELEMENT, passedVideoData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A passed list wins over a URI; the URI is consulted only when no list came in. With
        // neither, videoDataElements stays null and the grid is empty.
        if (getArguments() != null) {
            videoDataElements = getArguments().getParcelableArrayList(DATA_LIST);
            mSiteSection = getArguments().getString(SITE_SECTION);
            dataStoreURI = getArguments().getString(DATASTORE_URI, dataStoreURI);
            if (videoDataElements == null && !dataStoreURI.isEmpty()) {
                videoDataElements = new ArrayList<>(Arrays.asList(DataStore.getInstance().getContent(dataStoreURI)));
            }
            // The parent element is read only when its key exists, so the URI variant leaves it
            // null and onResume skips its screen-name event.
            if(getArguments().containsKey(PARENT_VIDEODATAELEMENT)){
                parentVideDataElement = getArguments().getParcelable(PARENT_VIDEODATAELEMENT);
            }
        }

        // Only a fresh creation prepares the entrance transition; setupFragment later starts it
        // after 100 ms.
        if (savedInstanceState == null) {
            prepareEntranceTransition();
        }

        // These run after the arguments are read, because loadData chooses its presenter from
        // mSiteSection and fills cards from videoDataElements.
        setupFragment();
        loadData();

        // Prepare the background manager
        prepareBackgroundManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EPISODES cards are inflated through a cloned inflater, so the custom theme applies to
        // this fragment's views only and not to the activity.
        if(mSiteSection != null && mSiteSection.equals("EPISODES")){
            ContextThemeWrapper contextThemeWrapper =
                    new ContextThemeWrapper(getActivity(), R.style.TextCardCustomBrowseStyle);
            LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
            return super.onCreateView(localInflater, container, savedInstanceState);
        }else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        // Removing first keeps repeated resumes from stacking several pending background updates.
        mHandler.removeCallbacks(runnableCode);
        mHandler.postDelayed(runnableCode, BACKGROUND_UPDATE_DELAY);

        setBadgeDrawable(getResources().getDrawable(R.drawable.cbn_family_logo_small));

        // Screen name is sent on every resume, but only for grids opened with a parent element.
        if(parentVideDataElement != null) {
            Events.Companion
                    .setFirebaseScreenName(getContext(), "home", "category",
                            parentVideDataElement.series_name, parentVideDataElement, "NA");
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Detaches the shared background from the window when leaving this screen, and only when
        // it is currently attached.
        if (mBackgroundManager != null && mBackgroundManager.isAttached()) {
            mBackgroundManager.release();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending background update so it cannot run against a destroyed fragment.
        mHandler.removeCallbacks(runnableCode);
    }

    /*
     * Set up the BackgroundManager
     */
    private void prepareBackgroundManager() {
        // One BackgroundManager exists per activity, so another screen may already have attached
        // it.
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.setAutoReleaseOnStop(true);

        // attach throws IllegalStateException on an already attached manager, so it is released
        // first; any failure that remains is only logged.
        if (mBackgroundManager.isAttached()) {
            mBackgroundManager.release();
        }

        try {
            mBackgroundManager.attach(getActivity().getWindow());
        } catch (Exception e) {
            Log.e("IllegalStateException", e.toString());
        }

        mDefaultBackground = getResources().getDrawable(R.drawable.default_background, null);

        // Fills mMetrics with the size and density of the activity's default display.
        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    private Runnable mBackgroundTask;

    private void setupFragment() {
        // Start the entrance transition after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startEntranceTransition();
            }
        }, 100);

        // All card clicks route through ItemViewClickedListener below.
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    private void loadData() {
        // The same presenter object is reconfigured for STORIES below; that still takes effect
        // because the adapter is not yet set.
        VerticalGridPresenter presenter = new VerticalGridPresenter();
        presenter.setShadowEnabled(false);
        presenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(presenter);

        Presenter cardPresenter = null;
        if(mSiteSection != null && mSiteSection.equals("STORIES")){
            cardPresenter = new CardPresenterImpactStories();
            NUM_COLUMNS = 4;
            presenter.setNumberOfColumns(NUM_COLUMNS);
        }else if(mSiteSection != null && mSiteSection.equals("EPISODES")){
            cardPresenter = new CardPresenterSeries();
        }else{
            cardPresenter = new CardPresenterWithMemberAccess();
        }

        ArrayObjectAdapter cardRowAdapter = new ArrayObjectAdapter(cardPresenter);
        // Cards keep the list order, since they are inserted at index 0 of an empty adapter.
        if(this.videoDataElements != null && this.videoDataElements.size() >0){
            cardRowAdapter.addAll(0,this.videoDataElements);
        }

        // Positions are 1-based and the total is the list size: for three cards where only the
        // middle one is an episode, positions are 1, 2, 3, every total is 3, and nextVideoList
        // holds the middle card. The adapter holds these same objects, so the cards carry the
        // values.
        if (videoDataElements != null) {
            for( int i = 0; i < videoDataElements.size(); i++ ){
                VideoDataElement video = videoDataElements.get(i);
                if(video.is_episode){
                    nextVideoList.add(video);
                }
                video.setCard_position(i+1);
                video.setCard_total_in_section(videoDataElements.size());
            }
        }

        setAdapter(cardRowAdapter);
    }

    /**
     * Decides where a clicked card leads, from the card's own flags and the episodes of its
     * series.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof VideoDataElement) {
                VideoDataElement videoDataElement = (VideoDataElement) item;
                // The clicked card's type gives a DataStore URI; only the episode entries of that
                // content are kept for the decisions below.
                String seriesNameURI = DataStoreFilter.getURIFromType(videoDataElement);

                VideoDataElement [] videoDataElementsFromSeries = DataStore.getInstance().getContent(seriesNameURI);
                ArrayList<VideoDataElement> videoDataElements = new ArrayList<>();
                for (int i = 0; i < videoDataElementsFromSeries.length; i++) {
                    VideoDataElement video = videoDataElementsFromSeries[i];

                    if (video.is_episode) {
                        videoDataElements.add(video);
                    }
                }

                // Remember the feature image so the next screen can use it as background
                if(videoDataElement.image_feature != null && !videoDataElement.image_feature.isEmpty()){
                    CBNFamily.setFeatureBackgroundURL(videoDataElement.image_feature);
                }

                // A card that is itself an episode, or a series with exactly one episode, goes
                // straight to details. Example: a non-episode card whose content holds one episode
                // opens that episode.
                if(videoDataElements.size() == 1 || videoDataElement.is_episode){
                    VideoDataElement movieitem = videoDataElement.is_episode ? videoDataElement : videoDataElements.get(0);
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("Movie", movieitem);
                    // The next-video list comes from this grid's cards, not from the clicked
                    // series.
                    intent.putExtra("NEXT_VIDEO_LIST", nextVideoList);

                    // Shared-element transition named "hero" from the card's main image; the card
                    // view is cast to ImageCardView for it.
                    Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            getActivity(),
                            ((ImageCardView) itemViewHolder.view).getMainImageView(),
                            "hero"
                    ).toBundle();

                    getActivity().startActivity(intent, bundle);

                    if (videoDataElement != null && videoDataElement.series_name != null) {
                        String section = videoDataElement.series_name;
                    }
                    // The playlist name is set on the item before it is reported in the analytics
                    // event below.
                    movieitem.setPlay_list_name("All Episodes");
                    Events.Companion
                            .onMediaCardSelected(getContext(), movieitem, "All Episodes", Events.CARD_SECTION_TYPE_ENUM.PLAYLIST_SECTION_TYPE,
                                    "category", "NA", videoDataElement.series_name, "Unknown");

                } else  if(seriesNameURI != null && !seriesNameURI.isEmpty()){
                    // Series with seasons open a row screen that reloads its content from the URI
                    // itself.
                    if(videoDataElement.has_seasons){
                        Intent intent = new Intent(getActivity(), SeriesRowActivity.class);
                        intent.putExtra("DATASTORE_URI_PARAM", seriesNameURI);
                        intent.putExtra("HAS_SEASONS", videoDataElement.has_seasons);
                        startActivity(intent);

                        FirebaseAnalyticUtil.Companion.sendLoadScreenAnalytic(videoDataElement, getActivity(), false);
                        if(!videoDataElement.is_episode) {
                            Events.Companion
                                    .setFirebaseScreenName(getContext(), "home", "series",
                                            videoDataElement.series_name, videoDataElement, "Unknown");
                        }

                        String moduleId = "series_name";
                        if(videoDataElement != null && videoDataElement.series_name != null) {
                            moduleId = videoDataElement.series_name;
                        }
                        Events.Companion
                                .onMediaCardSelected(getContext(), videoDataElement, mSiteSection + " playlist", Events.CARD_SECTION_TYPE_ENUM.PLAYLIST_SECTION_TYPE,
                                        "category", "NA", videoDataElement.series_name, "Unknown");

                    }else{
                        // Without seasons, a grid of the filtered episodes opens when the series
                        // content is not empty; content with no episodes still opens an empty
                        // grid.
                        if(videoDataElementsFromSeries != null && videoDataElementsFromSeries.length >0){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("videoElementList", videoDataElements);
                            bundle.putString("listType","EPISODES");
                            Intent i = new Intent(getActivity(), GridActivity.class);
                            i.putExtras(bundle);
                            getActivity().startActivity(i);

                            if(!videoDataElement.is_episode) {
                                Events.Companion
                                        .setFirebaseScreenName(getContext(), "home", "series",
                                                videoDataElement.series_name, videoDataElement, "Unknown");
                            }

                            String moduleId = "series_name";
                            if(videoDataElement != null && videoDataElement.series_name != null) {
                                moduleId = videoDataElement.series_name;
                            }
                            String cardSection = mSiteSection;
                            if(cardSection != null){
                                cardSection = mSiteSection;

                            }

                            Events.Companion
                                    .onMediaCardSelected(getContext(), videoDataElement, "series_name", Events.CARD_SECTION_TYPE_ENUM.CAROUSEL_SECTION_TYPE,
                                            "category", "NA", videoDataElement.series_name, "Unknown");
                        }
                    }

                }
            }
        }
    }

    /**
     * Lets a hosting BrowseSupportFragment drive this grid through the adapter defined at the end
     * of the class.
     */
    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    /**
     * Entrance state coming from the host through mMainFragmentAdapter; it has no effect here, as
     * the grid starts its own transition from setupFragment.
     */
    void setEntranceTransitionState(boolean ready) {
    }

    /**
     * Posted by onResume after BACKGROUND_UPDATE_DELAY so the background follows the feature image
     * of the card clicked on the screen before.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            updateBackground();
        }
    };

    /*
     * Update the background of this page;
     * should be called after feature background has been set in CBNFamily
     */
    private void updateBackground() {
        // Reads the shared URL that the click listener stores before opening the next screen; with
        // no URL set, the background is left as is.
        String imageUrl = CBNFamily.getFeatureBackgroundURL();
        if(imageUrl != null && !imageUrl.isEmpty()) {
            try {
                // A detached fragment has no activity for Glide or resources, so nothing is loaded
                // then.
                if(getActivity() != null) {
                    String primaryURL = imageUrl.trim();
                        if (imageUrl != null && !imageUrl.isEmpty()) {
                            // The trimmed URL is center-cropped and cross-faded; if it fails, the
                            // deep_space drawable is loaded instead. Each listener pushes its
                            // result into BackgroundManager and returns false, so Glide still
                            // delivers to the target.
                            Glide.with(getActivity())
                                    .load(primaryURL)
                                    .centerCrop()
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .error(Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.deep_space)).listener(new RequestListener<Drawable>() {
                                        // Sets the fallback image as the background when the
                                        // primary URL fails.
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            mBackgroundManager.setDrawable(resource);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // Returning false leaves failure handling to Glide.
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

                }
            } catch(Resources.NotFoundException exception) {
                // Thrown when a drawable resource is missing; it is logged and the background
                // stays unchanged.
                Log.e("Glide Error", exception.toString());
            }

        }

    }

    /**
     * Adapter handed to a hosting BrowseSupportFragment; it forwards entrance state to
     * setEntranceTransitionState above.
     */
    private BrowseSupportFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter(this) {
        @Override
        public void setEntranceTransitionState(boolean state) {
            VerticalGridFragment.this.setEntranceTransitionState(state);
        }
    };

}
