/*
 * Screen that wraps a VerticalGridFragment in the grid_content frame, built from intent extras.
 * The fragment is added only when a "videoElementList" extra is present. Its list type and an
 * optional passed element come from the same extras.
 */
package com.melmetor.tv.app.android.christian.View;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.R;

import java.util.ArrayList;

public class GridActivity extends FragmentActivity {
    public static final String NEXT_VIDEO_LIST = "NEXT_VIDEO_LIST";
    public static final String PASSED_VIDEODATAELEMENT = "PASSED_VIDEODATAELEMENT";
    private static ArrayList<VideoDataElement> exclusiveVideoDataElements;

    public static final String MOVIE = "Movie";
    public static final String SHARED_ELEMENT_NAME = "hero";

    private FrameLayout grid_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        grid_content = findViewById(R.id.grid_content);

        Bundle extras = getIntent().getExtras();

        //load media
        if (extras != null && extras.containsKey("videoElementList")) {
            // Unchecked cast: the sender must put an ArrayList of VideoDataElement under this key
            // as a Serializable.
            ArrayList<VideoDataElement> videoElementList = (ArrayList<VideoDataElement>) extras.getSerializable("videoElementList");
            String listType = extras.getString("listType");
            VideoDataElement passedVideoDataElement = null;
            // Read as a Parcelable under the key that PASSED_VIDEODATAELEMENT names; it stays null
            // when the sender omits it.
            if(extras!=null && extras.containsKey("PASSED_VIDEODATAELEMENT")) {
                passedVideoDataElement = extras.getParcelable("PASSED_VIDEODATAELEMENT");
            }
            VerticalGridFragment videoGridFragment = VerticalGridFragment.newInstance(videoElementList, listType, passedVideoDataElement);
            getSupportFragmentManager().beginTransaction().add(grid_content.getId(), videoGridFragment).commit();
        }
    }
}
