/*
 * A focusable card that inflates hub_card_view_layout into itself and caches only a main image and
 * a logo image. It has setters for their drawables and for the size of the main image. It builds
 * in the same order as FeaturedCardView: inflate, look up the children, then store the context.
 */
package com.melmetor.tv.app.android.christian.View.Custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.BaseCardView;

import com.melmetor.tv.app.android.christian.R;

public class HubView extends BaseCardView {

    // Private
    private ImageView _imageView;
    private ImageView _logoImageView;
    private Context mContext;

    public HubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildCardView();
        mContext = context;
    }

    public HubView(Context context) {
        super(context);
        buildCardView();
        mContext = context;
    }

    protected void buildCardView() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Inflated with this card as its root, so card_image and logo_image are found among its
        // own children; both ids must be present for the setters below to have a view.
        LayoutInflater.from(getContext()).inflate(R.layout.hub_card_view_layout, this);

        _imageView = findViewById(R.id.card_image);
        _logoImageView = findViewById(R.id.logo_image);
    }

    public void setMainImage(Drawable drawable) {
        _imageView.setImageDrawable(drawable);
    }

    public void setLogoImage(Drawable drawable) {
        _logoImageView.setImageDrawable(drawable);
    }

    /**
     * Sets the size on the params the image already has and applies them again, so the new size
     * takes effect at the next layout.
     */
    public void setMainImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = _imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        _imageView.setLayoutParams(lp);
    }

    public final ImageView getMainImageView() {
        return _imageView;
    }

    public final ImageView getLogoImageView() {
        return _logoImageView;
    }
}
