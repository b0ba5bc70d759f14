package com.melmetor.tv.app.android.christian.presenter;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.leanback.widget.ImageCardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.R;

/**
 * Draws a {@link VideoDataElement} as a landscape (16x9) card: its name over its 16x9 thumbnail.
 * A row's "view all" item (a name containing "gridbox") is drawn with the view-all image.
 * The card view itself is the one {@link CardPresenterWithMemberAccess} builds.
 */
public class CardPresenterImpactStories extends CardPresenterWithMemberAccess {

    private static final int CARD_WIDTH = 400;
    private static final int CARD_HEIGHT = 225;
    private static final String VIEW_ALL = "VIEW ALL";

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        VideoDataElement video = (VideoDataElement) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;

        if (video.name != null && video.name.contains("gridbox")) {
            bindCard(cardView, VIEW_ALL, null, R.drawable.view_all);
        } else {
            bindCard(cardView, video.name, video.image_16x9_thumb);
        }
    }

    /**
     * Fills a 16x9 card with a title and the image at imageUrl (the default card image when it has none).
     */
    protected void bindCard(ImageCardView cardView, String title, String imageUrl) {
        bindCard(cardView, title, imageUrl, R.drawable.cbn_family_margins);
    }

    private void bindCard(ImageCardView cardView, String title, String imageUrl, @DrawableRes int defaultImage) {
        cardView.setTitleText(title);
        cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        Glide.with(cardView.getContext())
                .load(TextUtils.isEmpty(imageUrl) ? null : imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(defaultImage)
                .dontAnimate()
                .into(cardView.getMainImageView());
    }
}
