package com.melmetor.tv.app.android.christian.View;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A target for a request whose listeners use the image: unlike submit(), into() calls them on the main thread, and the
 * request is cleared with its screen.
 */
public class ListenerTarget extends CustomTarget<Drawable> {
    /**
     * Nothing to do here: the request's listeners receive the image.
     */
    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
    }

    /**
     * No image is held here, so there is nothing to release.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
