/*
 * Runs a Leanback search screen that answers typed queries from the DataStore singleton. A
 * submitted query goes through loadQuery, which skips empty text and the literal "nil".
 * searchDataStore then fetches the matches, and loadData regroups them into one ListRow per
 * distinct series name in mRowsAdapter, which the base fragment shows through getResultsAdapter.
 * loadData also tells the hosting SearchActivityFireTV whether to show its no-results message, so
 * the fragment must be hosted by that activity. Clicking a card opens DetailsActivity with a
 * shared-element transition and logs the selection against the last accepted query.
 */
package com.melmetor.tv.app.android.christian.View;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.CursorObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SpeechOrbView;

import com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs.Events;
import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.FirebaseAnalyticUtil;
import com.melmetor.tv.app.android.christian.data.DataStoreFilter;
import com.melmetor.tv.app.android.christian.data.model.VideoCursorMapper;
import com.melmetor.tv.app.android.christian.presenter.CardPresenter;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterImpactStories;

import java.util.ArrayList;

/**
 * Acts as its own result provider: the base search fragment calls onQueryTextSubmit and
 * onQueryTextChange here and reads rows from getResultsAdapter.
 */
public class SearchFragmentFireTV extends CustomSearchSupportFragment
        implements SearchSupportFragment.SearchResultProvider {
    private static final boolean DEBUG = false;

    private static final String TAG = "SearchFragment";
    private static final boolean FINISH_ON_RECOGNIZER_CANCELED = true;
    /**
     * Request code matched in onActivityResult to recognise a speech-recognition result.
     */
    private static final int REQUEST_SPEECH = 0x00000010;

    /**
     * Last accepted query, kept so card clicks can be logged with the text that produced them;
     * stays null until a non-empty query other than "nil" is submitted.
     */
    private String mQuery;

    /**
     * Top-level adapter of result rows, created in onCreate, so getResultsAdapter and hasResults
     * depend on onCreate having run.
     */
    private ArrayObjectAdapter mRowsAdapter;
    private final Handler mHandler = new Handler();
    private final CursorObjectAdapter mVideoCursorAdapter = new CursorObjectAdapter(new CardPresenter());

    private int mSearchLoaderId = 1;

    /**
     * Empty 200x200 centred placeholder that is added to the root view on each resume and removed
     * on each pause, so copies do not stack up.
     */
    private LinearLayout ll_msg;
    /**
     * Set by loadData; together with a non-empty row adapter it decides hasResults.
     */
    private boolean mResultsFound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        mVideoCursorAdapter.setMapper(new VideoCursorMapper());

        // Registering this fragment as the provider routes query callbacks here and makes the base
        // class display mRowsAdapter.
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        hasPermission(Manifest.permission.RECORD_AUDIO);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the standard Leanback search layout; the lookups below rely on
        // its frame, bar and orb ids.
        View view =  super.onCreateView(inflater, container, savedInstanceState);

        FrameLayout frame = view.findViewById(R.id.lb_search_frame);

        SearchBar searchBar = frame.findViewById(R.id.lb_search_bar);

        // Clearing the recognizer, and hiding the orb below, leaves the text field as the visible
        // input.
        searchBar.setSpeechRecognizer(null);

        SpeechOrbView orb = searchBar.findViewById(R.id.lb_search_bar_speech_orb);
        orb.showNotListening();

        if (orb!=null)
        {
            // The orb gets the in-app search icon and is then hidden.
            Drawable bgDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.lb_ic_in_app_search);
            orb.setOrbIcon(bgDrawable);
            orb.setVisibility(View.GONE);

        }

        if (frame!=null)
        {
            // Focus starts on the search frame, so the remote lands in the search area when the
            // screen opens.
            frame.requestFocus();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new placeholder is created on every resume because onPause detaches the previous one.
        ll_msg = new LinearLayout(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(200,200);
        layoutParams.gravity =Gravity.CENTER;
        ll_msg.setLayoutParams(layoutParams);

        ((ViewGroup) getView()).addView( ll_msg);



    }


    @Override
    public void onPause() {
        // Drops pending handler callbacks so none run while paused; the placeholder from onResume
        // is removed before the superclass pauses.
        mHandler.removeCallbacksAndMessages(null);
        ((ViewGroup) getView()).removeView(ll_msg);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only speech results are handled. On success, the recognised text becomes the query and
        // is submitted at once (the true argument). On cancel or failure, focus goes back to the
        // speech orb only when there are no results to browse.
        if (requestCode == REQUEST_SPEECH) {
            if (resultCode == Activity.RESULT_OK) {
                setSearchQuery(data, true);
            } else if (FINISH_ON_RECOGNIZER_CANCELED) {
                if (!hasResults()) {
                    View searchOrbView = getView().findViewById(R.id.lb_search_bar_speech_orb);
                    searchOrbView.requestFocus();
                }
            }
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        loadQuery(query);
        FirebaseAnalyticUtil.Companion.setFirebaseSearchScreenName(getActivity(), query);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return true;
    }

    /**
     * True only after a search that returned elements and also produced rows. Example: if every
     * match lacks a series name, mResultsFound is true but no row is added, so this stays false.
     */
    public boolean hasResults() {
        return mRowsAdapter.size() > 0 && mResultsFound;
    }

    /**
     * Checks the permission against this app's package through the activity context, so the
     * fragment must be attached.
     */
    private boolean hasPermission(final String permission) {
        final Context context = getActivity();
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(
                permission, context.getPackageName());
    }

    private void loadQuery(String query) {
        // Empty text and the literal "nil" are ignored, leaving the previous results and mQuery as
        // they were.
        if (!TextUtils.isEmpty(query) && !query.equals("nil")) {

            mQuery = query;
            searchDataStore(query);

            Events.Companion.onSearchInput(getContext(), mQuery);
        }
    }

    private void searchDataStore(String query) {
        // The search runs on the calling thread against the DataStore singleton; the returned
        // array may be null or empty.
        VideoDataElement[] list = DataStore.getInstance().searchResults(query);
        loadData(list);
    }

    private void loadData(VideoDataElement[] list) {
        // Old rows are cleared first, so each search replaces the previous results rather than
        // appending to them.
        mRowsAdapter.clear();
        ListRowPresenter lrp = new ListRowPresenter();
        ArrayObjectAdapter genreRowsAdapter = new ArrayObjectAdapter(lrp);
        CardPresenterImpactStories cardPresenter = new CardPresenterImpactStories();

        ArrayList<String> seriesList = new ArrayList<String>();
        // Null and empty results both switch on the host's no-results message; the cast assumes
        // the host is SearchActivityFireTV.
        if (list==null || list.length<1)
        {

            ((SearchActivityFireTV)getActivity()).showSearchMsg(true);
        }
        else ((SearchActivityFireTV)getActivity()).showSearchMsg(false);
        mResultsFound = list != null && list.length > 0;



        if (list!=null && list.length>0)
        {

            // The first pass collects distinct non-null series names in first-seen order, which
            // fixes the row order. Example: series A, B, A, null gives rows A then B.
            for(VideoDataElement v:list)
            {

                if(v.series_name!=null && !seriesList.contains(v.series_name))
                {
                    seriesList.add(v.series_name);
                }
            }

        }
        if (list!=null && list.length>0) {
            // The second pass rescans the whole list for each series, so elements with a null
            // series name end up in no row.
            for (int j = 0; j < seriesList.size(); j++) {
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                String mediaName = (seriesList.get(j));
                DataStore.getInstance().seriesNameLookup(mediaName);
                DataStore.getInstance().getSeriesInfo(mediaName);
                for(VideoDataElement v:list)
                {
                    if(v.series_name!=null && v.series_name.equals(mediaName)) {listRowAdapter.add(v);}
                }

                // Header ids are the row index j, starting at 0.
                HeaderItem header = new HeaderItem(j, mediaName);
                mRowsAdapter.add(new ListRow(header, listRowAdapter));
            }

        }
    }


    public void focusOnSearch()
    {
        View searchOrbView = getView().findViewById(R.id.lb_search_bar);
        searchOrbView.requestFocus();

    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            // Only data-store elements react to clicks; other item types are ignored.
            if (item instanceof VideoDataElement) {
                VideoDataElement video = (VideoDataElement)item;
                String uri = DataStoreFilter.getURIFromType(video);
                VideoDataElement[] videos = DataStore.getInstance().getContent(uri);
                ArrayList<VideoDataElement> videosList = new ArrayList<>();
                for (VideoDataElement me : videos){
                    if (me.is_episode == true){
                        videosList.add(me);
                    }
                }
                // The feature image is stored statically before the launch, so later screens such
                // as SeriesRowFragment can read it as their background.
                CBNFamily.setFeatureBackgroundURL(video.image_feature);
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("Movie", video);

                // The cast assumes every card is an ImageCardView; its main image is shared with
                // the details screen under the "hero" transition name.
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getActivity(),
                        ((ImageCardView) itemViewHolder.view).getMainImageView(),
                        "hero").toBundle();
                getActivity().startActivity(intent, bundle);

                // The "Unknown" fallback applies only to the analytics event; the element itself
                // is left unchanged.
                final String seriesName = video.series_name != null ? video.series_name : "Unknown";

                Events.Companion.onMediaCardSelected(getContext(), video, mQuery,
                        Events.CARD_SECTION_TYPE_ENUM.SEARCH_SECTION_TYPE, "search"
                        , "NA", seriesName,"search");
            }

        }
    }




}
