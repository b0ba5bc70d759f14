/*
 * Hosts the series_row_activity layout and names the intent extra keys; SeriesRowFragment reads
 * the data-store URI and the seasons flag under the same literal strings.
 */
package com.melmetor.tv.app.android.christian.View;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melmetor.tv.app.android.christian.R;

public class SeriesRowActivity extends FragmentActivity {

    public static final String DATASTORE_URI_PARAM ="DATASTORE_URI_PARAM";
    public static final String HAS_SEASONS ="HAS_SEASONS";
    public static final String BACKGROUND_IMAGE_URI="BACKGROUNDIMAGEURI";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.series_row_activity);

    }
}
