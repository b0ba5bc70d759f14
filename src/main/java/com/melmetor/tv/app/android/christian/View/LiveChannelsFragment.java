/*
 * Leanback rows fragment that shows live channels as a single card row inside a browse screen. The
 * two factory methods put either a data store URI or a parcelable list of elements into the
 * arguments. onCreate prefers the list, falls back to fetching content for the URI, sends a page
 * analytic for the first element, then builds the adapter and prepares the background manager.
 * Clicking a card opens LiveExoPlayerActivity for that element with a shared-element transition.
 * The MainFragmentAdapter field lets a hosting BrowseSupportFragment drive this fragment's
 * entrance transition.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.FirebaseAnalyticUtil;
import com.melmetor.tv.app.android.christian.data.DataStoreFilter;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterSeries;
import com.melmetor.tv.app.android.christian.presenter.CustomSeriesRowPresenter;

import java.util.ArrayList;
import java.util.Arrays;

public class LiveChannelsFragment extends RowsSupportFragment implements BrowseSupportFragment.MainFragmentAdapterProvider {
    private static final int ALL_VIDEOS_LOADER = 1;
    private static final int NUM_COLUMNS = 5;
    /**
     * Argument keys shared by the factory methods and onCreate.
     */
    private static final String DATASTORE_URI = "DATASTORE_URI";
    private static final String DATA_LIST = "DATA_LIST";

    private ArrayList<VideoDataElement> videoDataElements;

    private DisplayMetrics mMetrics;
    private Drawable mDefaultBackground;
    private BackgroundManager mBackgroundManager;
    private Uri mBackgroundURI;
    /**
     * Starts as an empty string, so the isEmpty check in onCreate works when no URI argument was
     * given.
     */
    private String dataStoreURI = "";

    /**
     * Returned from getMainFragmentAdapter to the hosting BrowseSupportFragment; it forwards the
     * entrance transition state to this fragment.
     */
    private BrowseSupportFragment.MainFragmentAdapter mMainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter(this) {
                @Override
                public void setEntranceTransitionState(boolean state) {
                    LiveChannelsFragment.this.setEntranceTransitionState(state);
                }
            };

    /**
     * Only the URI is stored. The content is read from the DataStore singleton in onCreate, so the
     * store must hold that URI's content by then.
     */
    public static LiveChannelsFragment newInstance(String dataStoreURI) {
        LiveChannelsFragment fragment = new LiveChannelsFragment();

        Bundle args = new Bundle();
        args.putString(DATASTORE_URI,dataStoreURI);
        fragment.setArguments(args);
        return fragment;
    }

    public static LiveChannelsFragment newInstance(ArrayList<VideoDataElement> dataList) {
        LiveChannelsFragment fragment = new LiveChannelsFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(DATA_LIST,dataList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            // Both lookups fall back when a key is missing: the list becomes null and the URI
            // becomes "".
            videoDataElements = getArguments().getParcelableArrayList(DATA_LIST);
            dataStoreURI = getArguments().getString(DATASTORE_URI, "");
            // If both arguments are present, the list wins. If only a URI such as "x" is given,
            // the content array for "x" is copied into a mutable list.
            if(videoDataElements==null && !dataStoreURI.isEmpty())
                videoDataElements = new ArrayList<>(Arrays.asList(DataStore.getInstance().getContent(dataStoreURI)));
            if(videoDataElements!=null && !videoDataElements.isEmpty()){
                // The analytic is sent only when the first element has a type array.
                if(videoDataElements.get(0).type!=null){
                    FirebaseAnalyticUtil.Companion.sendMainPageAnalytic(videoDataElements.get(0),getActivity(),"/live");
                }
            }
        }
        setupFragment();
        loadData();
        prepareBackgroundManager();
    }

    public void onResume() {
        super.onResume();
        // The background is reset to deep_space on every resume; this depends on
        // mBackgroundManager already being set in onCreate.
        mBackgroundManager.setDrawable( getResources().getDrawable(R.drawable.deep_space));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Wraps the inflater in a themed context so the rows and cards pick up
        // TextCardCustomBrowseStyle.
        LayoutInflater customInflater = inflater.cloneInContext(
                new ContextThemeWrapper(getActivity(), R.style.TextCardCustomBrowseStyle));

        return super.onCreateView(customInflater, container, savedInstanceState);
    }


    private void prepareBackgroundManager() {
        mBackgroundManager = BackgroundManager.getInstance(getActivity());

        mDefaultBackground = getResources().getDrawable(R.drawable.default_background, null);

        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

    }

    private void setupFragment() {


        setOnItemViewClickedListener(new ItemViewClickedListener());
    }
    /**
     * Builds the adapter. A null or empty list gives an adapter with no rows.
     */
    private void loadData(){
        final CustomSeriesRowPresenter listRowPresenter = new CustomSeriesRowPresenter();
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(listRowPresenter);
        CardPresenterSeries cardPresenter = new CardPresenterSeries();
        ArrayList<String> headings = new ArrayList<>();
        if (videoDataElements!=null && videoDataElements.size()>0) {
            for (VideoDataElement element : videoDataElements) {
                if (element.type != null && element.type.length > 1) {
                    if(!headings.contains(element.type[1]))
                        headings.add(element.type[1]);
                }
            }
        }
        // All elements go in their original order into one row headed "LIVE CHANNELS", with header
        // id 0.
        if(videoDataElements!=null && videoDataElements.size()>0) {
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
            for(VideoDataElement element:videoDataElements){
                listRowAdapter.add(element);
            }
            HeaderItem header = new HeaderItem(0, "LIVE CHANNELS");
            rowsAdapter.add(new ListRow(header, listRowAdapter));
        }

        setAdapter(rowsAdapter);

    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }


    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            // Clicks on items that are not VideoDataElement are ignored.
            if (item instanceof VideoDataElement) {
                VideoDataElement vde = (VideoDataElement) item;
                String uri = DataStoreFilter.getURIFromType(vde);
                VideoDataElement[] seriesContent = DataStore.getInstance().getContent(uri);
                ArrayList<VideoDataElement> videoDataElements = new ArrayList<>();
                for(VideoDataElement element : seriesContent){
                    if(element.is_episode)
                        videoDataElements.add(element);
                }

                // The element's feature image becomes the feature background, and the element
                // itself is passed under LIVE_VIDEO_ELEMENT.
                CBNFamily.setFeatureBackgroundURL(vde.image_feature);
                Intent intent = new Intent(getActivity(), LiveExoPlayerActivity.class);
                intent.putExtra("LIVE_VIDEO_ELEMENT", vde);

                // The clicked card's view must be an ImageCardView. Its main image is animated as
                // the shared element under the name from
                // LiveEventDetailsActivity.SHARED_ELEMENT_NAME.
                Bundle bundle =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(),
                                ((ImageCardView) itemViewHolder.view).getMainImageView(),
                                LiveEventDetailsActivity.SHARED_ELEMENT_NAME)
                                .toBundle();

                getActivity().startActivity(intent, bundle);
            }
        }
    }
}
