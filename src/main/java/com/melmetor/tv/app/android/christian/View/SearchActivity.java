package com.melmetor.tv.app.android.christian.View;

import com.melmetor.tv.app.android.christian.R;

/**
 * Search on Android TV: the Fire TV search on its own layout.
 */
public class SearchActivity extends SearchActivityFireTV {

    @Override
    protected int contentLayout() {
        return R.layout.search;
    }
}
