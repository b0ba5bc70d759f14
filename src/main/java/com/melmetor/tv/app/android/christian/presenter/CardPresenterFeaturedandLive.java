package com.melmetor.tv.app.android.christian.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.melmetor.tv.app.android.christian.DataStore.PromoElement;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.GeneralUtil;
import com.melmetor.tv.app.android.christian.View.Custom.FeaturedCardView;

import java.util.ArrayList;

/**
 * Draws a promo of the home screen's featured carousel (the "HOME" row), shows' and live events' alike,
 * as a {@link FeaturedCardView}: the large feature image, the promo's logo, description and call to action,
 * and a row of page dots, one per promo of the carousel, with the card's own dot highlighted.
 */
public class CardPresenterFeaturedandLive extends Presenter {

    private static final int DOT_SIZE_DP = 8;
    private static final int DOT_MARGIN_DP = 4;
    private static final int DOT_COLOR = 0x80FFFFFF;
    private static final int DOT_SELECTED_COLOR = Color.WHITE;

    private final ArrayList<PromoElement> mPromoElements;

    /**
     * @param promoElements all the promos of the carousel, in their order: they give the page dots
     */
    public CardPresenterFeaturedandLive(ArrayList<PromoElement> promoElements) {
        mPromoElements = promoElements;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new FeaturedCardView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        PromoElement promo = (PromoElement) item;
        FeaturedCardView cardView = (FeaturedCardView) viewHolder.view;
        Context context = cardView.getContext();

        String image = TextUtils.isEmpty(promo.large_feature_image) ? promo.series_image_feature
                : promo.large_feature_image;
        Glide.with(context)
                .load(TextUtils.isEmpty(image) ? null : image)
                .error(R.drawable.mirage)
                .into(cardView.getMainImageView());
        Glide.with(context)
                .load(TextUtils.isEmpty(promo.carousel_logo) ? null : promo.carousel_logo)
                .into(cardView.getLogoImageView());

        cardView.getTv_card_desc().setText(promo.carousel_description);

        // a click on a promo with no content rewrites its button, so it is set again on every bind
        Button cta = cardView.getBtn_cta();
        cta.setText(promo.carousel_cta);
        cta.setBackground(ContextCompat.getDrawable(context, R.drawable.button_background_square));
        cta.setVisibility(TextUtils.isEmpty(promo.carousel_cta) ? View.GONE : View.VISIBLE);

        int position = mPromoElements == null ? -1 : mPromoElements.indexOf(promo);
        addDots(cardView.getLl_dots(), position);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        FeaturedCardView cardView = (FeaturedCardView) viewHolder.view;
        cardView.setMainImage(null);
        cardView.setLogoImage(null);
    }

    /**
     * Fills dots with one dot per promo of the carousel, the one at selectedPosition highlighted.
     */
    private void addDots(LinearLayoutCompat dots, int selectedPosition) {
        dots.removeAllViews();
        if (mPromoElements == null) {
            return;
        }
        Context context = dots.getContext();
        int size = GeneralUtil.convertDPtoPX(context, DOT_SIZE_DP);
        int margin = GeneralUtil.convertDPtoPX(context, DOT_MARGIN_DP);

        for (int i = 0; i < mPromoElements.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selectedPosition ? DOT_SELECTED_COLOR : DOT_COLOR);

            View dot = new View(context);
            dot.setBackground(circle);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            dots.addView(dot, params);
        }
    }
}
