/*
 * Shows impact-story videos as horizontal leanback rows, one row per category, where the category
 * is the second entry of each element's type array. The data comes from a list in the arguments or
 * is fetched from DataStore by URI. A main-page analytics event is sent for the first element
 * under a fixed section. onCreate sets a fixed remote background image with a crossfade, falling
 * back to a bundled drawable. Clicking a card opens DetailsActivity for that element, marked as an
 * impact story.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MainActivity;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.FirebaseAnalyticUtil;
import com.melmetor.tv.app.android.christian.Utils.TitleUtil;
import com.melmetor.tv.app.android.christian.data.DataStoreFilter;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterImpactStories;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ImpactStoryFragment
 */
public class ImpactStoryFragment extends RowsSupportFragment implements BrowseSupportFragment.MainFragmentAdapterProvider {

    private static final int NUM_COLUMNS = 5;

    private static final String DATASTORE_URI = "DATASTORE_URI";
    private static final String DATA_LIST = "DATA_LIST";
    private static final int ALL_VIDEOS_LOADER = 1;
    private ArrayList<VideoDataElement> videoDataElements;

    private Drawable mDefaultBackground;
    private BackgroundManager mBackgroundManager;
    private Uri mBackgroundURI;
    /**
     * Returned by getMainFragmentAdapter so a BrowseSupportFragment can host these rows;
     * entrance-state calls are forwarded to this fragment.
     */
    private BrowseSupportFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter(this) {
        @Override
        public void setEntranceTransitionState(boolean state) {
            ImpactStoryFragment.this.setEntranceTransitionState(state);
        }
    };

    /**
     * Defaults to "" so the isEmpty test in onCreate works when no URI argument was passed.
     */
    private String dataStoreURI = "";

    /**
     * Constructor.
     */
    public ImpactStoryFragment() {

    }

    public static ImpactStoryFragment newInstance(String datastore_uri) {

        ImpactStoryFragment fragment = new ImpactStoryFragment();
        Bundle args = new Bundle();
        args.putString(DATASTORE_URI, datastore_uri);
        fragment.setArguments(args);

        return fragment;
    }

    public static ImpactStoryFragment newInstance(ArrayList<VideoDataElement> dataStoreElements) {

        ImpactStoryFragment fragment = new ImpactStoryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(DATA_LIST, dataStoreElements);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A passed list wins; DataStore is queried only when no list was given and the URI is
        // non-empty.
        if (getArguments() != null) {
            videoDataElements = getArguments().getParcelableArrayList(DATA_LIST);
            dataStoreURI = getArguments().getString(DATASTORE_URI, dataStoreURI);
            if (videoDataElements == null && !dataStoreURI.isEmpty()) {
                videoDataElements = new ArrayList<>(Arrays.asList(DataStore.getInstance().getContent(dataStoreURI)));
            }
        }

        // Analytics needs a first element whose type has at least two entries, the same shape
        // loadData uses to pick a category.
        if (videoDataElements != null && videoDataElements.size() > 0 && videoDataElements.get(0) != null) {
            if (videoDataElements.get(0).type != null && videoDataElements.get(0).type.length > 1) {
                String site_section = videoDataElements.get(0).type[0];
                String category = videoDataElements.get(0).type[1];
                FirebaseAnalyticUtil.Companion.sendMainPageAnalytic(videoDataElements.get(0), this.getActivity(), "/impactstories");
            }
        }

        // The click listener is set before the adapter, and the background is loaded last, after
        // the rows exist.
        setupFragment();
        loadData();

        prepareBackgroundManager();
    }

    /**
     * Wraps the activity in TextCardCustomBrowseStyle so views inflated for the rows pick up that
     * theme's attributes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int theme = R.style.TextCardCustomBrowseStyle;

        // Create a context that has the right theme
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), theme);

        // Clone the inflater with this context, then pass the cloned inflater on
        LayoutInflater customInflater = inflater.cloneInContext(contextThemeWrapper);

        return super.onCreateView(customInflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Gets the activity's BackgroundManager and immediately starts loading the fixed background,
     * so an attached activity is required here.
     */
    private void prepareBackgroundManager() {

        mBackgroundManager = BackgroundManager.getInstance(getActivity());

        updateBackground("https://media.example/sites/default/files/impact-bkg.jpeg");
    }

    private void setupFragment() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    /**
     * Two passes: the first collects distinct categories in first-seen order, and the second
     * builds one row per category from the matching elements. For example, type arrays [a,x],
     * [a,y], [b,x] give categories x and y. Row 0 holds the first and third elements and row 1
     * holds the second. Elements whose type is null or shorter than two entries appear in no row.
     */
    private void loadData() {
        ListRowPresenter listRowPresenter = new ListRowPresenter();
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(listRowPresenter);

        CardPresenterImpactStories cardPresenterImpactStories = new CardPresenterImpactStories();
        ArrayList<String> categoryList = new ArrayList<>();

        // First get all types for our data elements.
        if (videoDataElements != null && videoDataElements.size() > 0) {
            for (VideoDataElement element : videoDataElements) {
                if (element.type != null && element.type.length > 1) {
                    String type = element.type[1];
                    if (!categoryList.contains(type)) {
                        categoryList.add(type);
                    }
                }
            }
        }

        // Now create the rows
        if (videoDataElements != null && videoDataElements.size() > 0) {

            // Each row rescans the whole list, so the cost is rows times elements.
            for (int i = 0; i < categoryList.size(); i++) {

                ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(cardPresenterImpactStories);
                String currentCategory = categoryList.get(i);
                for (VideoDataElement element : videoDataElements) {
                    if (element.type != null &&
                            element.type.length > 1 &&
                            element.type[1].equals(currentCategory)) {
                        rowAdapter.add(element);
                    }
                }
                // Uses TitleUtil's display name in upper case, or the raw category code when that
                // name is null or empty.
                String headerTitle = TitleUtil.getCategoryName(currentCategory);
                if (headerTitle != null && !headerTitle.isEmpty()) {
                    headerTitle = headerTitle.toUpperCase();
                }
                else {
                    headerTitle = currentCategory;
                }
                // Header ids are the row indexes 0..n-1, so each row gets a distinct id, which
                // matches the stable-id setting below.
                HeaderItem header = new HeaderItem( i, headerTitle);
                ListRow listRow = new ListRow(header, rowAdapter);
                adapter.add(listRow);
            }

        }

        adapter.setHasStableIds(true);
        setAdapter(adapter);
    }

    /**
     * Loads the image center-cropped with a crossfade and falls back to the bundled mirage
     * drawable on failure. Both listeners set BackgroundManager and return false, so Glide still
     * delivers the drawable to the ListenerTarget.
     */
    private void updateBackground(String uri) {

        Glide.with(getActivity()).load(uri).centerCrop().transition(DrawableTransitionOptions.withCrossFade())
                .error(Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.mirage)).listener(new RequestListener<Drawable>() {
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

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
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

                // Resolves and filters the element's episode source; getContent's result is
                // iterated directly, so it is expected to be non-null.
                String episodeDatastoreURI = DataStoreFilter.getURIFromType(selectedElement);

                VideoDataElement[] episodeListData = DataStore.getInstance().getContent(episodeDatastoreURI);
                ArrayList<VideoDataElement> episodeList = new ArrayList<>();
                for (VideoDataElement element : episodeListData) {
                    if (element.is_episode == true) {
                        episodeList.add(element);
                    }
                }

                CBNFamily.setFeatureBackgroundURL(selectedElement.image_feature);
                // The clicked element itself goes to DetailsActivity under "Movie", with
                // IMPACT_STORY set to true. The card image is the shared "hero" element, which
                // requires an ImageCardView.
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("Movie", selectedElement);
                intent.putExtra("IMPACT_STORY", true);
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        ((ImageCardView) itemViewHolder.view).getMainImageView(), "hero").toBundle();
                getActivity().startActivity(intent, bundle);
                ((MainActivity) getActivity()).resetLeaveCount();
            }
        }
    }
}
