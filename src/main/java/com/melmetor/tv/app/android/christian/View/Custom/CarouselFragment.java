/*
 * Hosts a ConstraintLayout Carousel inside a Leanback browse screen. onCreateView inflates the
 * layout and keeps the carousel view. Each onResume reloads the featured promos from
 * DataStoreFilter and attaches a fresh adapter whose count is the size of that list. The browse
 * fragment reaches this fragment through the adapter returned by getMainFragmentAdapter.
 */
package com.melmetor.tv.app.android.christian.View.Custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;

import com.melmetor.tv.app.android.christian.DataStore.PromoElement;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.data.DataStoreFilter;

import java.util.ArrayList;

public class CarouselFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Carousel carousel_featured;
    /**
     * Static, so every instance shares this list and each resume replaces it; count() reads it at
     * call time, so an adapter already attached reports the latest reload.
     */
    private static ArrayList<PromoElement> featuredDataElements;
    /**
     * Created once per fragment with this as its owner; the anonymous body adds nothing to the
     * base adapter.
     */
    private BrowseSupportFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter(this) {
    };

    public CarouselFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CarouselFragment.
     */
    public static CarouselFragment newInstance() {
        return new CarouselFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_carousel2, container, false);

        // Kept for onResume, which needs this view to exist before it can set the adapter.
        carousel_featured = view.findViewById(R.id.carousel_featured);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getFeaturedContent never returns null, so count() can call size() without a check; an
        // empty store gives a count of 0.
        featuredDataElements = DataStoreFilter.getFeaturedContent();

        Carousel.Adapter carousel_adapter = new Carousel.Adapter() {
            @Override
            public int count() {
                return featuredDataElements.size();
            }

            @Override
            public void populate(View view, int index) {

            }

            @Override
            public void onNewItem(int index) {

            }


        };

        // Set again on every resume, so returning to the screen binds the carousel to the reloaded
        // list.
        carousel_featured.setAdapter(carousel_adapter);
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

}
