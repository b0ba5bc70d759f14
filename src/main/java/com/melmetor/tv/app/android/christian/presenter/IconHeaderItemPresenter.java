/*
 * A row-header presenter that inflates the icon_header_item layout, shows the same icon for every
 * row next to the row's header name, and fades the header as its selection level changes.
 * onCreateViewHolder reads the unselected alpha from resources into a field, and
 * onSelectLevelChanged later blends from that value up to full opacity.
 */
package com.melmetor.tv.app.android.christian.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.melmetor.tv.app.android.christian.R;

public class IconHeaderItemPresenter extends RowHeaderPresenter {
    private float mUnselectedAlpha;

    public IconHeaderItemPresenter() {
    }

    public RowHeaderPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // With a base of 1, getFraction returns the resource fraction as a plain multiplier, for
        // example 0.5 for a value of 50%.
        this.mUnselectedAlpha = parent.getResources().getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the root layout params from the XML are not applied during
        // inflation.
        View root = inflater.inflate(R.layout.icon_header_item, null);
        root.setAlpha(this.mUnselectedAlpha);
        return new RowHeaderPresenter.ViewHolder(root);
    }

    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The item must be a ListRow; its HeaderItem name becomes the label text.
        HeaderItem headerItem = ((ListRow) item).getHeaderItem();
        View rootView = viewHolder.view;
        rootView.setFocusable(true);
        ImageView iconView = rootView.findViewById(R.id.header_icon);
        iconView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.android_header, null));
        TextView label = rootView.findViewById(R.id.header_label);
        label.setText(headerItem.getName());
    }

    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    protected void onSelectLevelChanged(RowHeaderPresenter.ViewHolder holder) {
        // Interpolates linearly: with an unselected alpha of 0.5, select level 0 gives 0.5, level
        // 0.5 gives 0.75 and level 1 gives 1.0.
        holder.view.setAlpha(this.mUnselectedAlpha + holder.getSelectLevel() * (1.0F - this.mUnselectedAlpha));
    }
}
