package com.melmetor.tv.app.android.christian.presenter;

import androidx.leanback.widget.ImageCardView;

import com.melmetor.tv.app.android.christian.DataStore.LiveChannelElement;

/**
 * Draws a live channel ("CBN LIVE" row) as a 16x9 card: its title over its 16x9 image.
 */
public class CardPresenterLive extends CardPresenterImpactStories {

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        LiveChannelElement channel = (LiveChannelElement) item;
        bindCard((ImageCardView) viewHolder.view, channel.title, channel.image_16x9);
    }
}
