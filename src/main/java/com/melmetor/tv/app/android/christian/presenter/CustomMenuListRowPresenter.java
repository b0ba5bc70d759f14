package com.melmetor.tv.app.android.christian.presenter;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ListRowView;
import androidx.leanback.widget.RowPresenter;

/**
 * This class helps to set the position of custom menu to the right side on the view.
 */
public class CustomMenuListRowPresenter extends ListRowPresenter {

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // END aligns the row's items to the trailing edge, which puts the menu on the right.
        RowPresenter.ViewHolder rowViewHolder = super.createRowViewHolder(parent);
        ((ListRowView) rowViewHolder.view).setGravity(Gravity.END | Gravity.RIGHT);
        return rowViewHolder;
    }


}
