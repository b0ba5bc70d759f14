/*
 * Binds hub elements to HubView cards, loading the background and logo images with Glide on bind
 * and clearing them on unbind.
 */
package com.melmetor.tv.app.android.christian.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.melmetor.tv.app.android.christian.DataStore.HubElement;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.View.Custom.HubView;

/**
 * Draws a hub button of the home screen's "RECOMMENDED" row: a {@link HubView} with the hub's
 * background image and its logo over it.
 */
public class CardPresenterHubs extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new HubView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        HubElement hub = (HubElement) item;
        HubView hubView = (HubView) viewHolder.view;
        Context context = hubView.getContext();

        // An empty URL is passed as null, so Glide shows the error image instead of trying an
        // empty address.
        Glide.with(context)
                .load(TextUtils.isEmpty(hub.image_back) ? null : hub.image_back)
                .error(R.drawable.mirage)
                .into(hubView.getMainImageView());
        // The logo has no error image, so a missing logo leaves that view empty.
        Glide.with(context)
                .load(TextUtils.isEmpty(hub.image_logo) ? null : hub.image_logo)
                .into(hubView.getLogoImageView());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        HubView hubView = (HubView) viewHolder.view;
        // Clearing both images stops a recycled card from showing the previous hub's pictures.
        hubView.setMainImage(null);
        hubView.setLogoImage(null);
    }
}
