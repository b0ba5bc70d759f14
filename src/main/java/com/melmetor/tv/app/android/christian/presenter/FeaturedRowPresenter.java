package com.melmetor.tv.app.android.christian.presenter;

import android.content.Context;

import androidx.leanback.widget.ListRowPresenter;

/**
 * Presents the home screen's rows, the first of which is the large featured carousel.
 * Shadows are drawn statically, so each card sits in its own shadow container, in which the member-access cards
 * add their membership badge.
 */
public class FeaturedRowPresenter extends ListRowPresenter {

    @Override
    public boolean isUsingZOrder(Context context) {
        return false;
    }
}
