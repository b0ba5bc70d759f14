/*
 * Shows a five-column leanback grid of video cards. The cards come from a list passed in the
 * arguments or are fetched from DataStore by URI, and one main-page analytics event is sent for
 * the first card. Selecting a card with a feature image stores its trimmed URI and restarts a
 * one-shot Timer. After 1300 ms the timer task posts to mHandler, which loads that image with
 * Glide into the activity's BackgroundManager. Clicking a card resolves its episode list through
 * DataStoreFilter and DataStore, then opens a details screen when there is exactly one episode and
 * a series row screen otherwise. The fragment also provides its own MainFragmentAdapter so a
 * BrowseSupportFragment can host it.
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
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MainActivity;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.FirebaseAnalyticUtil;
import com.melmetor.tv.app.android.christian.data.DataStoreFilter;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterWithMemberAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * HubFragment
 */
public class HubFragment extends VerticalGridSupportFragment implements BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Column count given to the VerticalGridPresenter in setupFragment.
     */
    private static final int NUM_COLUMNS = 5;

    /**
     * Argument keys: newInstance writes them and onCreate reads them back.
     */
    private static final String DATASTORE_URI = "DATASTORE_URI";
    private static final String DATA_LIST = "DATA_LIST";
    private static final String SITE_SECTION = "SITE_SECTION";
    private static final int ALL_VIDEOS_LOADER = 1;
    /**
     * Bound to the Looper of the thread that constructs the fragment. UpdateBackgroundTask posts
     * through it so the Glide request and BackgroundManager update run there instead of on the
     * Timer thread.
     */
    private final Handler mHandler;
    /**
     * Null until the first card selection; each selection replaces it with a fresh one-shot timer,
     * and onDestroy cancels the current one.
     */
    private Timer mBackgroundTimer;
    /**
     * Written by ItemViewSelectedListener and read later by UpdateBackgroundTask, so it holds the
     * most recently selected feature image.
     */
    private String backgroundImageURI;
    private ArrayList<VideoDataElement> videoDataElements;

    private DisplayMetrics mMetrics;

    private Drawable mDefaultBackground;
    private static final int BACKGROUND_UPDATE_DELAY = 1300;
    private BackgroundManager mBackgroundManager;
    private Uri mBackgroundURI;
    /**
     * Returned by getMainFragmentAdapter to a hosting BrowseSupportFragment; entrance-state calls
     * are forwarded to setEntranceTransitionState below.
     */
    private BrowseSupportFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter(this) {
        @Override
        public void setEntranceTransitionState(boolean state) {
            HubFragment.this.setEntranceTransitionState(state);
        }
    };

    /**
     * Starts as "" because getString with a default returns "" when no URI argument exists, which
     * keeps the isEmpty test in onCreate from seeing null.
     */
    private String dataStoreURI = "";
    private String mSiteSection;

    /**
     * Constructor.
     */
    public HubFragment() {
        mHandler = new Handler();
    }

    /**
     * URI-only variant; onCreate fetches the content for this URI from DataStore.
     */
    public static HubFragment newInstance(String datastore_uri) {

        HubFragment fragment = new HubFragment();
        Bundle args = new Bundle();
        args.putString(DATASTORE_URI, datastore_uri);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * List variant; the list is parcelled into the arguments together with the section name used
     * for analytics.
     */
    public static HubFragment newInstance(ArrayList<VideoDataElement> dataStoreElements, String siteSection) {

        HubFragment fragment = new HubFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(DATA_LIST, dataStoreElements);
        args.putString(SITE_SECTION, siteSection);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A passed list takes precedence, and the DataStore lookup only runs when no list was
        // given and the URI is non-empty. For example, newInstance("u") leaves DATA_LIST absent,
        // so the list is null and getContent("u") fills it.
        if (getArguments() != null) {
            videoDataElements = getArguments().getParcelableArrayList(DATA_LIST);
            mSiteSection = getArguments().getString(SITE_SECTION);
            dataStoreURI = getArguments().getString(DATASTORE_URI, dataStoreURI);
            if (videoDataElements == null && !dataStoreURI.isEmpty()) {
                videoDataElements = new ArrayList<>(Arrays.asList(DataStore.getInstance().getContent(dataStoreURI)));
            }
        }

        // Prepared only on a fresh creation; the delayed runnable in setupFragment starts it.
        if (savedInstanceState == null) {
            prepareEntranceTransition();
        }

        // setupFragment installs the grid presenter and listeners before loadData sets the
        // adapter.
        setupFragment();
        loadData();

        // Fills mMetrics, which updateBackground reads; that method only runs after a selection
        // plus the 1300 ms timer delay.
        prepareBackgroundManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending background change so the timer task does not fire after destruction.
        if (mBackgroundTimer != null) {
            mBackgroundTimer.cancel();
        }
    }

    /**
     * Gets the activity's BackgroundManager and records the screen size in pixels;
     * updateBackground uses that size as the Glide target size.
     */
    private void prepareBackgroundManager() {

        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mDefaultBackground = getResources().getDrawable(R.drawable.default_background, null);

        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    private void setupFragment() {
        final VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        Handler handler = new Handler();
        // Starts the entrance transition 100 ms after setup on a new Handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startEntranceTransition();
            }
        }, 100);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Fills the grid from the current list and sends the first-item analytics event, like
     * loadData. The analytics test here calls videoDataElements.size() without a null check, so it
     * expects a non-null list.
     */
    private void loadStubData() {
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new CardPresenterWithMemberAccess());

        if (videoDataElements != null && videoDataElements.size() > 0) {
            adapter.addAll(0, videoDataElements);
        }
        setAdapter(adapter);

        // Firebase Analytics
        if (videoDataElements.size() > 0 && videoDataElements.get(0) != null) {
            if (videoDataElements.get(0).type != null) {
                FirebaseAnalyticUtil.Companion.sendMainPageAnalytic(videoDataElements.get(0), this.getActivity(), mSiteSection);
            }
        }
    }

    /**
     * Builds one flat card adapter. A null or empty list still sets an empty adapter. Analytics is
     * sent only when the first element and its type are non-null.
     */
    private void loadData() {
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new CardPresenterWithMemberAccess());

        if (videoDataElements != null && videoDataElements.size() > 0) {

            adapter.addAll(0, videoDataElements);

        }
        setAdapter(adapter);

        // Firebase Analytics
        if (videoDataElements != null && videoDataElements.size() > 0 && videoDataElements.get(0) != null) {
            if (videoDataElements.get(0).type != null) {
                FirebaseAnalyticUtil.Companion.sendMainPageAnalytic(videoDataElements.get(0), this.getActivity(), mSiteSection);
            }
        }
    }

    /**
     * Loads the trimmed URI sized to the full screen with centerInside, and falls back to the
     * bundled deep_space drawable on failure. Both listeners hand the loaded drawable to
     * BackgroundManager and return false, so Glide still delivers the result to the
     * ListenerTarget.
     */
    private void updateBackground(String uri) {
        int width = mMetrics.widthPixels;
        int height = mMetrics.heightPixels;
        try {

            // Skips loading when the fragment is detached or the URI is empty; the timer is still
            // cancelled below.
            if (getActivity() != null && uri != null && !uri.isEmpty()) {
                Glide.with(getActivity()).load( uri.trim() )
                        .override( width, height )
                        .centerInside()
                        .diskCacheStrategy( DiskCacheStrategy.AUTOMATIC )
                        .error(Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.deep_space)).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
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
        } catch (Resources.NotFoundException e) {
            Log.e("Glide Error", e.toString());
        }

        // Called only from UpdateBackgroundTask, whose timer was created in startBackgroundTimer,
        // so the field is non-null here; cancelling ends that one-shot timer's thread.
        mBackgroundTimer.cancel();

    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    /**
     * Entrance state forwarded from mMainFragmentAdapter has no effect in this fragment.
     */
    void setEntranceTransitionState(boolean state) {

    }

    /**
     * Debounces selection: each call cancels the previous timer, so the background changes only
     * after a card stays selected for 1300 ms. For example, moving across three cards 500 ms apart
     * loads only the third card's image, 1300 ms after it is reached.
     */
    private void startBackgroundTimer() {
        if (mBackgroundTimer != null) {
            mBackgroundTimer.cancel();
        }
        mBackgroundTimer = new Timer();
        mBackgroundTimer.schedule(new UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY);
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Items that are not videos, or that have no feature image, leave the stored URI and
            // the timer unchanged.
            if (item != null && item instanceof VideoDataElement) {
                String selectedURI = ((VideoDataElement) item).image_feature;
                if (selectedURI != null && !selectedURI.isEmpty()) {
                    backgroundImageURI = selectedURI.trim();
                    startBackgroundTimer();
                }
            }
        }
    }

    /**
     * ItemViewClickedListener
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof VideoDataElement) {
                VideoDataElement selectedElement = (VideoDataElement) item;

                // The episode source URI is derived from the element's type; its content is then
                // filtered to elements flagged is_episode.
                String episodeDatastoreURI = DataStoreFilter.getURIFromType(selectedElement);

                VideoDataElement[] episodeListData = DataStore.getInstance().getContent(episodeDatastoreURI);
                ArrayList<VideoDataElement> episodeList = new ArrayList<>();
                // getContent's result is iterated directly, so it is expected to return a non-null
                // array.
                for (VideoDataElement element : episodeListData) {
                    if(element.is_episode == true) {
                        episodeList.add(element);
                    }
                }

                // Records the selected element's feature image through CBNFamily before either
                // screen opens.
                CBNFamily.setFeatureBackgroundURL(selectedElement.image_feature);
                // With exactly one episode, that episode goes straight to DetailsActivity under
                // "Movie". The card's image is the shared "hero" element, which requires the
                // presenter's view to be an ImageCardView.
                if (episodeList.size() == 1) {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("Movie", episodeList.get(0));
                    Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                            ((ImageCardView) itemViewHolder.view).getMainImageView(), "hero").toBundle();
                    getActivity().startActivity(intent, bundle);
                }
                else if (episodeDatastoreURI != null && !episodeDatastoreURI.isEmpty()) {
                    Intent intent = new Intent(getActivity(), SeriesRowActivity.class);
                    intent.putExtra("DATASTORE_URI_PARAM", episodeDatastoreURI);
                    intent.putExtra("HAS_SEASONS", selectedElement.has_seasons);
                    startActivity(intent);

                    // Firebase Analytics
                    FirebaseAnalyticUtil.Companion.sendLoadScreenAnalytic(selectedElement, getActivity(), false);
                }
            }
            ((MainActivity)getActivity()).resetLeaveCount();
        }
    }

    /**
     * UpdateBackgroundTask
     */
    private class UpdateBackgroundTask extends TimerTask {

        /**
         * Runs on the Timer thread and only hands the work to mHandler; backgroundImageURI is read
         * when the posted runnable runs, not when the timer fires.
         */
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (backgroundImageURI != null) {
                        updateBackground(backgroundImageURI);
                    }
                }
            });
        }
    }


}
