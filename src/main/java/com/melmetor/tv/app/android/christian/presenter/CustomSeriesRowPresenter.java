package com.melmetor.tv.app.android.christian.presenter;

import androidx.leanback.widget.ListRowPresenter;

/**
 * Presents the rows of a series page (one row per sub-series) and of the live channels page.
 * It is Leanback's list row, kept as its own type so these rows can be styled apart from the season rows.
 */
public class CustomSeriesRowPresenter extends ListRowPresenter {
}
