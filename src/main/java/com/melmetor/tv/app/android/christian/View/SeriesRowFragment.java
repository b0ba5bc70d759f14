/*
 * Shows the rows of one series or category page and opens the details screen for a chosen episode.
 * onActivityCreated reads the data-store URI and the seasons flag from the activity's intent.
 * loadRows then builds either one row per non-empty season, or one row per series name plus a
 * catch-all row, and remembers every added episode in nextVideoList. On a click, that list
 * supplies the same-season follow-on videos passed to DetailsActivity. A timer started on each
 * resume fires once after 300 ms and, through the handler, loads the stored feature image into the
 * shared Leanback background.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs.Events;
import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.TitleUtil;
import com.melmetor.tv.app.android.christian.Utils.DBUtil;
import com.melmetor.tv.app.android.christian.data.DataStoreFilter;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterSeries;
import com.melmetor.tv.app.android.christian.presenter.CustomSeriesRowPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SeriesRowFragment extends RowsSupportFragment {


    private static final String TAG = "MainFragment";

    /**
     * Delay in milliseconds between a resume and the background image load.
     */
    private static final int BACKGROUND_UPDATE_DELAY = 300;
    private static final int GRID_ITEM_WIDTH = 200;
    private static final int GRID_ITEM_HEIGHT = 200;
    private static final int NUM_ROWS = 6;
    private static final int NUM_COLS = 15;
    private String mBackgroundUri;
    private final Handler mHandler = new Handler();
    /**
     * Prepare the manager that maintains the same background image between activities.
     */
    private BackgroundManager mBackgroundManager;
    /**
     * Background images using Glide
     */
    private Drawable mDefaultBackground;
    private DisplayMetrics mMetrics;
    private Timer mBackgroundTimer;
    /**
     * Data-store path taken from the intent; it must be non-null by onActivityCreated, which calls
     * equals on it.
     */
    private String mDataStoreURI;
    /**
     * Feature image URL stored statically by the screen that launched this one; it is read once in
     * onActivityCreated.
     */
    private String backgroundImageURI;
    /**
     * When true, loadRows builds season rows and clicks pass same-season follow-on videos.
     */
    private boolean hasSeasons = false;
    /**
     * Every episode added to a row, in the order it was added; clicks pick same-season videos from
     * this pool.
     */
    private ArrayList<VideoDataElement> nextVideoList = new ArrayList<>();
    /**
     * Maps series names to display titles; it is filled only for the "/impactstories" page and
     * used for that page's row headers.
     */
    private Map categoryMap = new HashMap();
    /**
     * Intent extra holding the parent element whose series name is logged as the screen name on
     * resume.
     */
    public static final String PASSED_PARENT_VIDEODATAELEMENT ="PASSED_PARENT_VIDEODATAELEMENT";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Theming the inflater makes the rows and cards pick up the custom browse style without
        // changing the activity's theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.TextCardCustomBrowseStyle);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        return super.onCreateView(localInflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These keys are the literal strings that SeriesRowActivity also declares as constants.
        mDataStoreURI = this.getActivity().getIntent().getStringExtra("DATASTORE_URI_PARAM");
        backgroundImageURI = CBNFamily.getFeatureBackgroundURL();
        hasSeasons = this.getActivity().getIntent().getBooleanExtra("HAS_SEASONS", false);
        // The category map must be filled before loadRows, which looks up this page's headers in
        // it.
        if (mDataStoreURI.equals("/impactstories")){
            setupCategoryTitleForStories();
        }
        // Rows are built before listeners are attached, and the background manager is prepared
        // here, before any resume timer can reach updateBackground.
        setupUIElements();
        loadRows();
        setupEventListeners();
        prepareBackgroundManager();

    }

    @Override
    public void onResume() {
        // Restarting the timer on every resume reloads the background after returning from
        // details; startBackgroundTimer cancels any earlier timer.
        this.startBackgroundTimer();
        super.onResume();
        if (getActivity()!=null && getActivity().getIntent()!=null &&
                getActivity().getIntent().hasExtra(PASSED_PARENT_VIDEODATAELEMENT)) {

            // Screen-name analytics are sent only when the launching intent carries a parent
            // element.
            VideoDataElement parentVideo = getActivity().getIntent().getParcelableExtra(PASSED_PARENT_VIDEODATAELEMENT);
            if(parentVideo!=null)
            {

                Events.Companion.setFirebaseScreenName(getActivity(), "exclusives", "series", parentVideo.series_name, parentVideo, "Unknown");
            }


        }

    }

    @Override
    public void onStop() {
        // Drops the background manager's drawable references while the screen is not visible.
        mBackgroundManager.release();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending background load so it cannot fire after the fragment is destroyed.
        if (mBackgroundTimer != null) {
            Log.d(TAG, "onDestroy: " + mBackgroundTimer.toString());
            mBackgroundTimer.cancel();
        }
    }

    private void loadRows() {
        CardPresenterSeries cardPresenter = new CardPresenterSeries();
        if (hasSeasons) {
            ListRowPresenter lrp = new ListRowPresenter();
            ArrayObjectAdapter rowsAdapter  = new ArrayObjectAdapter(lrp);
            // getSeasons returns one list per season; a null or empty entry yields no row, so
            // header ids can skip values. Example: lists [a,b], [], [c] give headers with ids 0
            // and 2.
            ArrayList<VideoDataElement>[] seasonsList = DataStoreFilter.getSeasons(mDataStoreURI, getContext());
            if (seasonsList!=null)
            {
                for (int i = 0; i < seasonsList.length; i++) {
                    ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                    ArrayList<VideoDataElement> list = seasonsList[i];
                    if (list != null && list.size() > 0) {
                        String seasonName = "Videos";
                        for (int j = 0; j < seasonsList[i].size(); j++) {
                            VideoDataElement videoDataElement = seasonsList[i].get(j);
                            // Each card records its 1-based position and its row's size; for
                            // example, the second of three cards gets position 2 and total 3.
                            videoDataElement.setCard_total_in_section(seasonsList[i].size());
                            videoDataElement.setCard_position(j + 1);
                            listRowAdapter.add(videoDataElement);
                            // The header ends up named after the row's last card: its season_name
                            // if that is set, otherwise "Season " plus its season_index.
                            if (videoDataElement.season_name != null && !videoDataElement.season_name.isEmpty()) {
                                seasonName = videoDataElement.season_name;
                            } else {
                                seasonName = "Season " + videoDataElement.season_index;
                            }
                            nextVideoList.add(videoDataElement);
                        }
                        final HeaderItem header = new HeaderItem(i, seasonName);
                        rowsAdapter.add(new ListRow(header, listRowAdapter));
                        // The same adapter is set again after each row, so the final state shows
                        // every row built.
                        setAdapter(rowsAdapter);
                    }
                }
            }
        }
        else {
        // Without seasons, episodes are grouped by series name, and episodes with no series name
        // share one catch-all row.
        CustomSeriesRowPresenter lrp = new CustomSeriesRowPresenter();
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(lrp);
        List<VideoDataElement> list = new ArrayList<>();
        if (mDataStoreURI != null) {
            list = Arrays.asList(DataStore.getInstance().getContent(mDataStoreURI));
            // No seasons, so show what is given
            ArrayObjectAdapter listRowAdapterWithoutSeries = new ArrayObjectAdapter(cardPresenter);
            boolean addToAdapter = false;
            /**
             * List of adapters that map the key "sub-series" --> adapter head and list of video links.
             */
            HashMap<String, ArrayObjectAdapter> tagAdapterMap = new HashMap<>();

            for (int i = 0 ; i < list.size(); i++) {
                VideoDataElement videoDataElement = list.get(i);
                /**
                 * Only add a media element into a row if the element is an episode.
                 */
                if(videoDataElement.is_episode){
                    // Saved playback positions are looked up by id; elements without an id keep
                    // their existing value.
                    if (videoDataElement.id != null && videoDataElement.id.isEmpty() == false) {
                        videoDataElement.currentVideoPosition = DBUtil.getVideoPosition(this.getContext(), videoDataElement.id);
                    }
                    if(videoDataElement.series_name != null && !videoDataElement.series_name.isEmpty()){
                        /**
                         * Check if the key-value pair has already been created.
                         * If so, add the media element into the hash table item.
                         * If not create a new key-value pair.
                         */
                        if (tagAdapterMap.containsKey(videoDataElement.series_name)) {
                            ArrayObjectAdapter item = tagAdapterMap.get(videoDataElement.series_name);
                            if(item != null){
                                item.add(videoDataElement);
                            }
                        }
                        else {
                            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                            listRowAdapter.add(videoDataElement);
                            tagAdapterMap.put(videoDataElement.series_name, listRowAdapter);
                        }
                    }
                    else{
                        listRowAdapterWithoutSeries.add(videoDataElement);
                        addToAdapter = true;
                    }
                    // Only episodes reach nextVideoList; non-episodes are skipped entirely and
                    // appear in no row.
                    nextVideoList.add(videoDataElement);
                }
            }

            // The catch-all row goes first and is added only when at least one episode had no
            // series name. Its title comes from the first element of the full list: "Videos" if
            // that element is an episode, otherwise its series_name.
            if (list.size() > 0 && addToAdapter) {
                String seasonName = list.get(0).is_episode ? "Videos" : list.get(0).series_name; // the page's own series, never an episode's
                final HeaderItem tagHeader = new HeaderItem(0, seasonName);
                rowsAdapter.add(new ListRow(tagHeader, listRowAdapterWithoutSeries));
            }
            /**
             * Add one row per series name to the main horizontal scroll.
             */
            Iterator hmIterator = tagAdapterMap.entrySet().iterator();
            // HashMap iteration order is unspecified, so series rows do not follow the data-store
            // order, and they all use header id 0.
            for (Map.Entry<String, ArrayObjectAdapter> hm : tagAdapterMap.entrySet()) {
                ArrayObjectAdapter listRowAdapterSanitized = hm.getValue();
                String name="";
                // On the stories page the header is the mapped category title; a key missing from
                // categoryMap gives a null name.
                if (mDataStoreURI.equals("/impactstories")){
                    name = (String)categoryMap.get(hm.getKey());
                }
                else{
                    name = hm.getKey();
                }
                final HeaderItem tagHeader = new HeaderItem(0, name);
                rowsAdapter.add(new ListRow(tagHeader, listRowAdapterSanitized));
            }

            // The adapter is set even when no row was built, which leaves the screen empty.
            setAdapter(rowsAdapter);
        }
    }
    }


    /**
     * Attaches the shared background manager to the activity window and records the display size;
     * the timer's call to updateBackground depends on this having run.
     */
    private void prepareBackgroundManager() {

        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mDefaultBackground = ContextCompat.getDrawable(getActivity(), R.drawable.default_background);

        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    private void setupUIElements() {
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof VideoDataElement) {
                VideoDataElement video = (VideoDataElement)item;

                ArrayList<VideoDataElement> videosList = new ArrayList<>();
                //Populate next video list if this content has seasons
                if (hasSeasons){
                    for (VideoDataElement me : nextVideoList){
                        if (me.season_name != null && video.season_name != null){
                            if (me.season_name.equals(video.season_name)){
                                videosList.add(me);
                            }
                        }
                    }
                }

                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("Movie", video);
                intent.putExtra("Movie", video);
                //Add next video list to extras
                intent.putExtra("NEXT_VIDEO_LIST", videosList);

                // The cast assumes the clicked view is an ImageCardView; its image animates into
                // the details screen under the "hero" name.
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getActivity(),
                        ((ImageCardView) itemViewHolder.view).getMainImageView(),
                        "hero").toBundle();
                getActivity().startActivity(intent, bundle);

                //Get the playlist from the item then add its name to the object
                String playlistName = row.getHeaderItem().getName();
                video.setPlay_list_name(playlistName);

                Events.Companion.onMediaCardSelected(getContext(), video, row.getHeaderItem().getName(),
                        Events.CARD_SECTION_TYPE_ENUM.PLAYLIST_SECTION_TYPE, "series", "NA",
                        video.series_name, "Unknown");
            }
            else if(item instanceof String)
            {
                String s= (String)item;
                if(!s.contains(getString(R.string.error_fragment))) {
                    Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
        }
    }
    /**
     * Loads the trimmed URI with Glide and hands the drawable to the background manager. If that
     * load fails, the bundled mirage drawable is loaded and set the same way. Every listener
     * returns false, so Glide still delivers the image to the ListenerTarget.
     */
    private void updateBackground(String uri) {

        int width = mMetrics.widthPixels;
        int height = mMetrics.heightPixels;

        Glide.with(getActivity())
                .load(uri.trim())
                .error(Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.mirage))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                        Target<Drawable> target,
                                                        boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource,
                                                           boolean isFirstResource) {
                                mBackgroundManager.setDrawable(resource);
                                return false;
                            }
                        })
                )
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        mBackgroundManager.setDrawable(resource);
                        return false;
                    }
                })
                .into(new ListenerTarget());


        // Stops the timer thread once the load has been requested; the next resume creates a new
        // timer.
        mBackgroundTimer.cancel();



    }

    /**
     * Replacing any earlier timer keeps at most one background load pending.
     */
    private void startBackgroundTimer() {
        if (mBackgroundTimer != null) {
            mBackgroundTimer.cancel();
        }
        mBackgroundTimer = new Timer();
        mBackgroundTimer.schedule(new UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY);
    }

    private class UpdateBackgroundTask extends TimerTask {

        @Override
        public void run() {

            // TimerTask runs on the timer's own thread, so the work is posted to the handler
            // created with this fragment before it touches Glide and the background.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Nothing happens when no feature image URL was stored.
                    if (backgroundImageURI != null) {
                        updateBackground(backgroundImageURI);
                    }
                }
            });

        }
    }
    /**
     * Copies the category names for the stories page into categoryMap.
     */
    private void setupCategoryTitleForStories(){
        categoryMap.putAll(TitleUtil.getCategoryNames());
    }


}
