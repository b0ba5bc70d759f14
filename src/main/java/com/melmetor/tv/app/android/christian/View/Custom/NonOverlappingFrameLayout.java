package com.melmetor.tv.app.android.christian.View.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A public copy of Leanback's package-private NonOverlappingFrameLayout, for the app's copy of the
 * full width details overview layout: a FrameLayout that tells the renderer its children do not overlap.
 */
public class NonOverlappingFrameLayout extends FrameLayout {

    public NonOverlappingFrameLayout(Context context) {
        this(context, null);
    }

    public NonOverlappingFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonOverlappingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Avoids creating a hardware layer when animating alpha.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
