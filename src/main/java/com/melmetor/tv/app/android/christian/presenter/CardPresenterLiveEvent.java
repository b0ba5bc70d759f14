package com.melmetor.tv.app.android.christian.presenter;

import androidx.leanback.widget.ImageCardView;

import com.melmetor.tv.app.android.christian.DataStore.LiveEventElement;
import com.melmetor.tv.app.android.christian.Utils.LiveUtil;

/**
 * Draws a live event ("LIVE EVENTS" row) as a 16x9 card: its title over the image of its
 * current state (before, during or after the event).
 */
public class CardPresenterLiveEvent extends CardPresenterImpactStories {

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        LiveEventElement liveEvent = (LiveEventElement) item;

        String image;
        switch (LiveUtil.getEventStatus(liveEvent)) {
            case PRE:
                image = liveEvent.pre_event_image;
                break;
            case LIVE:
                image = liveEvent.live_event_image;
                break;
            default:
                image = liveEvent.post_event_image;
                break;
        }
        String title = liveEvent.title != null && !liveEvent.title.isEmpty() ? liveEvent.title : liveEvent.name;
        bindCard((ImageCardView) viewHolder.view, title, image);
    }
}
