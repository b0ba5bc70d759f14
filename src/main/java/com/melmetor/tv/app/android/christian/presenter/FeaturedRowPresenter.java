package com.melmetor.tv.app.android.christian.presenter;

import androidx.leanback.widget.ListRowPresenter;

/**
 * Presents the home screen's rows, the first of which is the large featured carousel.
 * The cards are drawn without shadows; everything else is Leanback's list row.
 */
public class FeaturedRowPresenter extends ListRowPresenter {

    public FeaturedRowPresenter() {
        super();
        setShadowEnabled(false);
    }
}
