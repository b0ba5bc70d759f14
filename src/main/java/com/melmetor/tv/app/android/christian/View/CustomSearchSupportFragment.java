package com.melmetor.tv.app.android.christian.View;

import androidx.leanback.app.SearchSupportFragment;

/**
 * The search screen's base: Leanback's search.
 */
public class CustomSearchSupportFragment extends SearchSupportFragment {
}
