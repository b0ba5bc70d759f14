/*
 * A clickable, focusable Leanback card that inflates featured_card_view_layout into itself and
 * caches its image, logo, description text, call-to-action button and dots container. Both
 * constructors build the view before they store the context. Callers then set drawables or the
 * image size through the setters, or reach the child views through the getters. The view setters
 * only replace the cached reference and leave the layout unchanged.
 */
package com.melmetor.tv.app.android.christian.View.Custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.leanback.widget.BaseCardView;

import com.melmetor.tv.app.android.christian.R;

public class FeaturedCardView extends BaseCardView {

    // Private
    private ImageView card_image;
    private ImageView _logoImageView;
    private TextView tv_card_desc;
    private Button btn_cta;
    private LinearLayoutCompat ll_dots;
    private Context mContext;

    public FeaturedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildCardView();
        mContext = context;
    }

    public FeaturedCardView(Context context) {
        super(context);
        buildCardView();
        mContext = context;
    }

    protected void buildCardView() {
        // Focusable also in touch mode, so D-pad navigation can move focus onto the card as well
        // as click it.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Attaches the layout with this card as its root, so the findViewById calls below search
        // the card's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.featured_card_view_layout, this);

        card_image = findViewById(R.id.card_image);
        _logoImageView = findViewById(R.id.logo_image);
        tv_card_desc = findViewById(R.id.tv_card_desc);
        btn_cta = findViewById(R.id.btn_cta);
        ll_dots = findViewById(R.id.ll_dots);
    }

    public void setMainImage(Drawable drawable) {
        card_image.setImageDrawable(drawable);
    }

    public void setLogoImage(Drawable drawable) {
        _logoImageView.setImageDrawable(drawable);
    }

    /**
     * Changes the width and height on the params the inflated layout already has, so pixel sizes
     * or MATCH_PARENT and WRAP_CONTENT both work. The params are set again so that the new size is
     * applied.
     */
    public void setMainImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = card_image.getLayoutParams();
        lp.width = width;
        lp.height = height;
        card_image.setLayoutParams(lp);
    }

    public final ImageView getMainImageView() {
        return card_image;
    }

    public final ImageView getLogoImageView() {
        return _logoImageView;
    }

    public TextView getTv_card_desc() {
        return tv_card_desc;
    }

    /**
     * Swaps only the stored reference: the view already in the layout stays on screen, and
     * getTv_card_desc returns the new one.
     */
    public void setTv_card_desc(TextView tv_card_desc) {
        this.tv_card_desc = tv_card_desc;
    }

    public ImageView get_logoImageView() {
        return _logoImageView;
    }

    /**
     * This is the same field that getLogoImageView and setLogoImage use, so replacing it sends
     * later setLogoImage calls to the given view.
     */
    public void set_logoImageView(ImageView _logoImageView) {
        this._logoImageView = _logoImageView;
    }

    public Button getBtn_cta() {
        return btn_cta;
    }

    public void setBtn_cta(Button btn_cta) {
        this.btn_cta = btn_cta;
    }

    public LinearLayoutCompat getLl_dots() {
        return ll_dots;
    }

    public void setLl_dots(LinearLayoutCompat ll_dots) {
        this.ll_dots = ll_dots;
    }
}
