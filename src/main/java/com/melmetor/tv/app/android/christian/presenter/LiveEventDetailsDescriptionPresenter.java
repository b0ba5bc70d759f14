/*
 * Fills the title and body of a live event's details description based on the status that
 * LiveUtil.getEventStatus reports. LIVE shows "LIVE NOW" with the short description, POST and PRE
 * use LiveUtil's titles with the post_event or pre_event text, and any other status gives an empty
 * title with the short description.
 */
package com.melmetor.tv.app.android.christian.presenter;

import android.content.Context;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import com.melmetor.tv.app.android.christian.DataStore.LiveEventElement;
import com.melmetor.tv.app.android.christian.Utils.LiveUtil;

public class LiveEventDetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {

    private Context mContext;
    private int mPosition;
    private CardPresenterRelatedLiveEvent.LiveRelatedCallback mliveRelatedCallback;

    public LiveEventDetailsDescriptionPresenter(Context context, int position,
                                                CardPresenterRelatedLiveEvent.LiveRelatedCallback liveRelatedCallback) {
        super();
        this.mContext = context;
        this.mPosition = position;
        this.mliveRelatedCallback = liveRelatedCallback;
    }

    @Override
    protected void onBindDescription(ViewHolder viewHolder, Object item) {
        LiveEventElement liveEvent = (LiveEventElement) item;

        // A null item sets nothing, so the title and body views keep whatever text they already
        // had.
        if (liveEvent != null) {
            LiveUtil.EventStatus eventStatus = LiveUtil.getEventStatus(liveEvent);
            // These defaults are used when the status is none of the three handled cases: an empty
            // title and the short description.
            String titleStr = "";
            String bodyStr = liveEvent.shortDescription;

            if (eventStatus == LiveUtil.EventStatus.LIVE) {
                titleStr = "LIVE NOW";
            } else if (eventStatus == LiveUtil.EventStatus.POST) {
                titleStr = LiveUtil.getPostTitle(liveEvent);
                bodyStr = liveEvent.post_event;
            } else if (eventStatus == LiveUtil.EventStatus.PRE) {
                titleStr = LiveUtil.getPreTitle(liveEvent);
                bodyStr = liveEvent.pre_event;
            }

            // A null title or body leaves that view's existing text in place instead of clearing
            // it.
            if (titleStr != null) {
                viewHolder.getTitle().setText(titleStr);
            }

            if (bodyStr != null) {
                viewHolder.getBody().setText(bodyStr);
            }
        }
    }
}
