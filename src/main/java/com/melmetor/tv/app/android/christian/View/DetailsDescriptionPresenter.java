/*
 * Fills the title and body text of a Leanback details description panel from a VideoDataElement,
 * showing its name and short description.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Context;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;

public class DetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {

    private Context mContext;
    private int mPosition;

    public DetailsDescriptionPresenter(Context context, int position) {
        mContext = context;
        mPosition = position;
    }

    @Override
    protected void onBindDescription(ViewHolder viewHolder, Object itemData) {
        // The cast throws a ClassCastException for any other item type, while a null item passes
        // through and leaves both text views unchanged.
        VideoDataElement data = (VideoDataElement) itemData;

        if (data != null) {
            viewHolder.getTitle().setText(data.name);
            viewHolder.getBody().setText(data.shortDescription);
        }
    }
}
