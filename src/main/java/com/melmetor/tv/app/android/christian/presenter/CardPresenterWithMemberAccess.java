/*
 * Builds and fills Leanback ImageCardView cards for video items, adding a membership badge when a
 * video is not available and picking one of three kinds of main image. onCreateViewHolder loads
 * the colours and the fallback poster into fields, then makes a focusable card whose selection
 * changes pass through updateCardBackgroundColor. onBindViewHolder runs on new and recycled cards
 * alike, so it first undoes what an earlier bind may have added: the badge view, the tagged title
 * text and any pending Glide load. onUnbindViewHolder drops the main and badge images.
 */
package com.melmetor.tv.app.android.christian.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.MembershipUtil;

/**
 * This class defines how a card is presented in the UI.
 * It handles create the Card-Views and updating of the data inside the Views.
 */
public class CardPresenterWithMemberAccess extends Presenter {
    private static final String TAG = "CardPresenter";

    /**
     * Pixel sizes passed to setMainImageDimensions in every image branch of onBindViewHolder, so
     * all cards share the same main-image size.
     */
    private static final int CARD_WIDTH = 300;
    private static final int CARD_HEIGHT = 435;
    /**
     * Static, so all presenter instances share these values; each onCreateViewHolder call reads
     * them again from the parent's context.
     */
    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;

    /**
     * Fallback that Glide shows when a poster URL fails to load; it is only set in
     * onCreateViewHolder, so binding relies on a view having been created by this presenter first.
     */
    private Drawable mDefaultCardImage;

    /**
     * This method generate the view of the card.
     *
     * @return view of the card
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        sDefaultBackgroundColor = ContextCompat.getColor(parent.getContext(),
                R.color.default_background);
        sSelectedBackgroundColor = ContextCompat.getColor(parent.getContext(),
                R.color.selected_background);
        mDefaultCardImage = ContextCompat.getDrawable(parent.getContext(), R.drawable.cbn_family_margins);

        // Overriding setSelected routes every selection change through updateCardBackgroundColor
        // before the card's own selection handling runs.
        ImageCardView cardView = new ImageCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        // Focusable in both modes, so the card can take focus from D-pad navigation and from
        // touch.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Applies the unselected state once, so a new card starts out matching a card that has
        // never been selected.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    /**
     * This method update the card with its corresponding content (video title,
     * description, thumbnail, etc.)
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The item must be a VideoDataElement; any other type throws ClassCastException here.
        VideoDataElement video = (VideoDataElement) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;

        cardView.setTitleText(video.name);
        cardView.setContentText(video.longDescription);

//        if video is not available
        if (video != null && !video.is_available) {
//            adding membership image
            LayoutInflater inflater = (LayoutInflater) viewHolder.view.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The badge lives in the grandparent of the main image view and is found by its id, so
            // a rebind reuses an existing badge instead of stacking a second one.
            ImageView imageView = ((ViewGroup) ((ImageCardView) viewHolder.view).getMainImageView()
                    .getParent().getParent()).findViewById(R.id.iv_membership);

            if (imageView == null) {
                // Inflated without attaching to the parent; it is added to the image container
                // explicitly below, and only when no badge is there yet.
                imageView = (ImageView) inflater.inflate(R.layout.membership_imageview,
                        (ViewGroup) viewHolder.view.getParent()
                                .getParent(), false);
                imageView.setVisibility(View.VISIBLE);

                ((ViewGroup) ((ImageCardView) viewHolder.view).getMainImageView()
                        .getParent().getParent())
                        .addView(imageView);
            }

//            membership badge for the video's permission level
            Drawable icon = MembershipUtil.getPermissionImageSmall(viewHolder.view.getContext(), video.permission_level);

            // When MembershipUtil returns no icon, the badge view stays in place with the drawable
            // it was inflated or last bound with.
            if (icon != null) {
                imageView.setImageDrawable(icon);

                // Badge is 35 px tall with wrapped width, centred at the bottom of the image area,
                // with a 20 px top margin and a 30 px bottom margin.
                FrameLayout.LayoutParams lp =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 35);
                lp.gravity = Gravity.CENTER_HORIZONTAL |Gravity.BOTTOM;
                lp.setMargins(0, 20, 0, 30);

                imageView.setLayoutParams(lp);
            }

        } else {
            // Available video: any badge left over from an earlier bind of this recycled card is
            // removed, so only unavailable videos show one.
            ImageView imageView = ((ViewGroup) ((ImageCardView) viewHolder.view).getMainImageView()
                    .getParent().getParent()).findViewById(R.id.iv_membership);

            if (imageView != null) {
                ((ViewGroup) ((ImageCardView) viewHolder.view).getMainImageView()
                        .getParent().getParent())
                        .removeView(imageView);
            }
        }

        Resources res = cardView.getResources();
        res.getDimensionPixelSize(R.dimen.card_width);
        res.getDimensionPixelSize(R.dimen.card_height);
        // a recycled card: drop the title and the poster load of the video it showed before
        cardView.removeView(cardView.findViewWithTag(TAG));
        Glide.with(viewHolder.view.getContext()).clear(cardView.getMainImageView());
        // A name containing "gridbox" marks a "view all" tile, so a name like "gridbox_movies"
        // shows the view_all drawable instead of a poster.
        if (video.name != null && video.name.contains("gridbox")) {

            cardView.setMainImage(viewHolder.view.getContext().getResources().getDrawable(R.drawable.view_all));
            cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);

        } else if (video.image_poster_thumb != null && !video.image_poster_thumb.isEmpty()) {

            cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
            // Loads the poster thumbnail URL into the main image with Glide's automatic disk
            // caching, shows mDefaultCardImage on error and skips the fade-in animation.
            Glide.with(viewHolder.view.getContext())
                    .load(video.image_poster_thumb)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(mDefaultCardImage)
                    .dontAnimate()
                    .into(cardView.getMainImageView());

        } else if (video.image_poster_thumb == null || video.image_poster_thumb.isEmpty()) {

            // No poster: builds a text tile that shows the video name on a coloured background;
            // the TAG tag lets the next bind find and remove this view before it chooses a new
            // image.
            TextView textView = new TextView(viewHolder.view.getContext());
            FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            textParam.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setBackgroundColor(viewHolder.view.getContext().getResources().getColor(R.color.cbn_blue));
            textView.setLayoutParams(textParam);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Reads the card's own layout params as FrameLayout params, so the card has to sit
            // inside a FrameLayout here or the cast fails.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setText(video.name);
            textView.setTag(TAG);
            cardView.addView(textView);

            // The flame drawable fills the main image area under the added name text.
            cardView.setMainImage(viewHolder.view.getContext().getResources().getDrawable(R.drawable.cbn_flame));
            cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        }
    }

    /**
     * Maps permission levels to badge drawables: 1, 3 and 4 each have their own image, while 0, 2
     * and any other value share the same one.
     */
    private Drawable getPermissionBackground(Context context, int permission) {
        switch (permission) {
            case 0:
                return context.getDrawable(R.drawable.ic_for_order___medium___ldpi);

            case 1:
                return context.getDrawable(R.drawable.superbook_partner___ldpi);

            case 2:
                return context.getDrawable(R.drawable.ic_for_order___medium___ldpi);

            case 3:
                return context.getDrawable(R.drawable.cbn_partner___medium___ldpi);

            case 4:
                return context.getDrawable(R.drawable.ic_free_account___medium___ldpi);

        }

        return context.getDrawable(R.drawable.ic_for_order___medium___ldpi);
    }

    /**
     * This method clear the data from UI
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Clearing the main and badge images releases their drawables; the membership badge view
        // and the text tile stay until the next bind removes them.
        Log.d(TAG, "onUnbindViewHolder");
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Remove references to images
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }

    /**
     * Selection colouring of cards; currently does nothing.
     */
    private static void updateCardBackgroundColor(ImageCardView view, boolean selected) {
    }
}
