/*
 * A Leanback rows screen that shows featured promos and reacts to focus and clicks on them. When a
 * promo is selected, its trimmed feature-image URI is stored and a one-shot Timer is restarted.
 * After the delay, the task hops to the main thread and Glide loads that image into the shared
 * BackgroundManager, falling back to a bundled drawable if the load fails. A click resolves the
 * promo's series through DataStore and opens either a details screen or a series screen. A
 * Handler-driven runnable can also step the first row's slider every five seconds.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.PromoElement;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MainActivity;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.FirebaseAnalyticUtil;
import com.melmetor.tv.app.android.christian.View.Custom.FeaturedCardView;
import com.melmetor.tv.app.android.christian.data.DataStoreFilter;
import com.melmetor.tv.app.android.christian.DataStore.HubElement;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FeaturedContentFragment extends RowsSupportFragment implements BrowseSupportFragment.MainFragmentAdapterProvider {
    private static final int NUM_COLUMNS = 5;
    private BackgroundManager mBackgroundManager;
    private Drawable mDefaultBackground;
    private Timer mBackgroundTimer;
    private DisplayMetrics mMetrics;

    /**
     * Milliseconds between a promo gaining focus and its image becoming the background; each new
     * selection restarts the wait, so fast browsing only loads the last image reached.
     */
    private static final int BACKGROUND_UPDATE_DELAY = 1500;
    private static final String DATASTORE_URI = "DATASTORE_URI";
    private static final String DATA_LIST = "DATA_LIST";

    /**
     * Handler that runs the auto-scroll runnable; onPause and stopAutoScroll remove that runnable
     * from it.
     */
    private final Handler handler = new Handler();
    private Runnable runnableScheduler;

    private static final int ALL_VIDEOS_LOADER = 1;

    private static HubElement[] hubDataElements;
    /**
     * Static, so it is shared by every instance; onResume refreshes it before the listeners and
     * the scroll runnable read its size and items.
     */
    private static ArrayList<PromoElement> featuredDataElements;
    private String backgroundImageURI;

    private Uri mBackgroundURI;

    public static FeaturedContentFragment newInstance() {
        return new FeaturedContentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupFragment();
        prepareBackgroundManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here, before anything else runs, means each return to the screen sees the
        // current featured list.
        featuredDataElements = DataStoreFilter.getFeaturedContent();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending auto-scroll step so the slider is not moved while the fragment is
        // paused.
        handler.removeCallbacks(runnableScheduler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer only exists after the first promo selection, hence the null check; cancelling
        // stops a pending background change from firing after destroy.
        if(mBackgroundTimer!=null) {
            mBackgroundTimer.cancel();
        }
    }

    /**
     * Same effect as onPause, for callers that need to stop auto-scroll while the fragment stays
     * resumed.
     */
    public void stopAutoScroll() {
        handler.removeCallbacks(runnableScheduler);
    }

    private boolean continue_auto_scroll = true;

    /**
     * Each tick moves the slider to selectedFeaturedPosition, then advances that index with
     * wraparound; with 3 promos and the index starting at 1, ticks visit 1, 2, then 0 (since 3 > 3
     * fails), then 1 again. Position 0 is selected directly rather than smooth-scrolled, so the
     * wrap jumps back instead of scrolling across every card.
     */
    private void scrollFeatured() {
        runnableScheduler = new Runnable() {
            @Override
            public void run() {

                if (continue_auto_scroll) {
                    RecyclerView.ViewHolder hubView = getVerticalGridView().findViewHolderForAdapterPosition(0);
                    // Relies on the first row's item view being a LinearLayout whose second child
                    // is another LinearLayout holding the slider as its first child.
                    LinearLayout nav_pills = (LinearLayout) ((LinearLayout) hubView.itemView).getChildAt(1);
                    HorizontalGridView slider = (HorizontalGridView) nav_pills.getChildAt(0);

                    if (selectedFeaturedPosition == 0) {
                        slider.setSelectedPosition(0);
                    } else {
                        slider.smoothScrollToPosition(selectedFeaturedPosition);
                    }

                    if (featuredDataElements.size() > (selectedFeaturedPosition + 1)) {
                        selectedFeaturedPosition++;
                    } else {
                        selectedFeaturedPosition = 0;
                    }

                    // Reposting itself keeps the cycle going only while continue_auto_scroll is
                    // true.
                    handler.postDelayed(this, 5000);
                }

            }
        };
        handler.postDelayed(runnableScheduler, 5000);
    }

    private void prepareBackgroundManager() {

        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mDefaultBackground = getResources().getDrawable(R.drawable.default_background, null);
        mMetrics = new DisplayMetrics();

        // Captures the screen size once, so updateBackground can read mMetrics without querying
        // the display again.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    private void setupFragment() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    private void loadData() {

    }

    /**
     * Only PromoElement clicks are handled; a null series lookup launches nothing, but the host's
     * leave count is still reset.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

            if (item instanceof PromoElement) {

                DataStore dataStore = DataStore.getInstance();
                PromoElement promoDataElement = (PromoElement) item;
                // The promo's series name is first mapped to a lookup label, and that label, not
                // the raw name, fetches the series info.
                String label = dataStore.seriesNameLookup(promoDataElement.series_name);
                VideoDataElement videoDataElement = dataStore.getSeriesInfo(label);

                if(videoDataElement!=null) {
                    String uri = DataStoreFilter.getURIFromType(videoDataElement);
                    VideoDataElement videoElements[] = dataStore.getContent(uri);
                    ArrayList<VideoDataElement> videoDataElementArrayList = new ArrayList<>();
                    // Only entries flagged is_episode are counted, and that count decides which
                    // screen opens.
                    for (VideoDataElement ve : videoElements) {
                        if (ve.is_episode) {
                            videoDataElementArrayList.add(ve);
                        }
                    }

                    // Set before either launch, so the next screen can read the series feature
                    // image.
                    CBNFamily.setFeatureBackgroundURL(videoDataElement.image_feature);

                    // Exactly one episode goes straight to details, animating the card's main
                    // image under the shared element name "hero".
                    if (videoDataElementArrayList.size() == 1) {
                        Intent ix = new Intent(getActivity(), DetailsActivity.class);
                        ix.putExtra("Movie", videoDataElementArrayList.get(0));
                        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(),
                                ((FeaturedCardView) itemViewHolder.view).getMainImageView(),
                                "hero"
                        ).toBundle();
                        getActivity().startActivity(ix, bundle);
                    } else if (uri != null && !uri.isEmpty()) {
                        Intent ix = new Intent(getActivity(), SeriesRowActivity.class);
                        ix.putExtra("DATASTORE_URI_PARAM", uri);
                        ix.putExtra("HAS_SEASONS", videoDataElement.has_seasons);
                        startActivity(ix);

                        //send analytic for series
                        FirebaseAnalyticUtil.Companion.sendLoadScreenAnalytic(videoDataElement, getActivity(), false);
                    }
                }
                ((MainActivity)getActivity()).resetLeaveCount();
            }
        }
    }

    /**
     * Index the next auto-scroll tick moves to; starting at 1 makes the first tick leave the card
     * already shown at 0.
     */
    private int selectedFeaturedPosition = 1;
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {

            // Only promos with a non-empty feature image change the background; others leave the
            // current background and any pending timer as they are.
            if (item != null) {
                if (item instanceof PromoElement) {
                    String imageFeatureURI = ((PromoElement) item).series_image_feature;
                    if (imageFeatureURI != null && !imageFeatureURI.isEmpty()) {
                        backgroundImageURI = imageFeatureURI.trim();
                        startBackgroundTimer();
                    }
                }
            }

            row.getId();
            for(int x = 0; x<featuredDataElements.size(); x++) {
                if(item instanceof PromoElement) {
                    PromoElement de = featuredDataElements.get(x);
                    ((PromoElement)item).series_id.equals(de.series_id);
                }
            }
        }
    }

    /**
     * The main request shows the image centered inside the view with a crossfade, and the error
     * request loads the deep_space drawable. Both listeners hand the drawable to
     * BackgroundManager, and each returns false so Glide still delivers the result to
     * ListenerTarget.
     */
    private void updateBackground(String uri) {
        int width = mMetrics.widthPixels;
        int height = mMetrics.heightPixels;
        Glide.with(getActivity())
                .load(uri.trim())
                .centerInside()
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(Glide.with(getActivity())
                        .load(getResources().getDrawable(R.drawable.deep_space))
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
                          }

                )
                .into(new ListenerTarget());
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    /**
     * Forwards the host's entrance transition state into RowsSupportFragment's own handling.
     */
    private BrowseSupportFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter(this) {
        @Override
        public void setEntranceTransitionState(boolean state) {
            FeaturedContentFragment.this.setEntranceTransitionState(state);
        }
    };

    /**
     * A cancelled java.util.Timer cannot schedule again, so a fresh Timer is made after cancelling
     * the previous one.
     */
    private void startBackgroundTimer() {
        if (null != mBackgroundTimer) {
            mBackgroundTimer.cancel();
        }
        mBackgroundTimer = new Timer();
        mBackgroundTimer.schedule(new UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY);
    }

    private final Handler mHandler = new Handler();
    /**
     * Runs on the Timer's thread and posts to mHandler so that Glide and BackgroundManager are
     * driven from the main thread. It reads backgroundImageURI when it runs, so the most recent
     * selection wins.
     */
    private class UpdateBackgroundTask extends TimerTask {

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
