package com.melmetor.tv.app.android.christian.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.melmetor.tv.app.android.christian.R;

public class ShapeUtil {

    /**
     * @return a solid bar of the given height, as laid over a thumbnail to show how much of it was watched
     */
    public static Drawable getLineDrawable(int heightPx, Context context) {
        GradientDrawable line = new GradientDrawable();
        line.setShape(GradientDrawable.RECTANGLE);
        line.setColor(ContextCompat.getColor(context, R.color.cbn_blue));
        line.setSize(0, heightPx);
        return line;
    }
}
