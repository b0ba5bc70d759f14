package com.melmetor.tv.app.android.christian.presenter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.ImageCardView;

import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.R;

/**
 * Draws an episode as a 16x9 card (see {@link CardPresenterImpactStories}) with, under its thumbnail,
 * a bar showing how much of it was watched ({@link VideoDataElement#currentVideoPosition}, a percent).
 */
public class CardPresenterSeries extends CardPresenterImpactStories {

    private static final String WATCH_PROGRESS_TAG = "watch_progress";
    private static final int WATCH_PROGRESS_HEIGHT = 6;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent);
        ImageCardView cardView = (ImageCardView) viewHolder.view;

        ProgressBar watchProgress = new ProgressBar(cardView.getContext(), null,
                android.R.attr.progressBarStyleHorizontal);
        watchProgress.setTag(WATCH_PROGRESS_TAG);
        watchProgress.setMax(100);
        watchProgress.setProgressTintList(ColorStateList.valueOf(
                ContextCompat.getColor(cardView.getContext(), R.color.cbn_blue)));
        watchProgress.setVisibility(View.GONE);
        // a main view of the card, so it is laid out under the thumbnail and above the title
        cardView.addView(watchProgress, new BaseCardView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, WATCH_PROGRESS_HEIGHT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        super.onBindViewHolder(viewHolder, item);
        int watchedPercent = ((VideoDataElement) item).currentVideoPosition;

        ProgressBar watchProgress = viewHolder.view.findViewWithTag(WATCH_PROGRESS_TAG);
        watchProgress.setProgress(Math.min(watchedPercent, 100));
        watchProgress.setVisibility(watchedPercent > 0 ? View.VISIBLE : View.GONE);
    }
}
