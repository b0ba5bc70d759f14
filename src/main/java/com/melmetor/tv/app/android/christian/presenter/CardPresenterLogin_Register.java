/*
 * Builds one focusable text card per view holder, sized from the card dimensions, with a
 * background that changes colour with focus. Binding only sets the text to a CardLoginItem's name,
 * and unbinding clears it.
 */
package com.melmetor.tv.app.android.christian.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

import com.melmetor.tv.app.android.christian.R;

/**
 * Draws a {@link CardLoginItem} of the sign-in row ("SIGN IN / REGISTER") as a text card:
 * the item's name on the default card colour, on the selected colour while focused.
 */
public class CardPresenterLogin_Register extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        Resources res = context.getResources();

        // StateListDrawable uses the first entry whose states match, so the focused entry must
        // come before the empty state set, which matches every state.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_focused},
                new ColorDrawable(ContextCompat.getColor(context, R.color.selected_background)));
        background.addState(new int[]{},
                new ColorDrawable(ContextCompat.getColor(context, R.color.default_background)));

        TextView cardView = new TextView(context);
        // The width and height come from the card_width and card_height dimensions, in pixels.
        cardView.setLayoutParams(new ViewGroup.LayoutParams(res.getDimensionPixelSize(R.dimen.card_width),
                res.getDimensionPixelSize(R.dimen.card_height)));
        // Focusable so D-pad focus can land on the card and bring up the focused background.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setGravity(Gravity.CENTER);
        cardView.setTextColor(Color.WHITE);
        cardView.setBackground(background);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView) viewHolder.view).setText(((CardLoginItem) item).getName());
    }

    /**
     * Clearing the text stops a recycled card from showing a previous item's name.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((TextView) viewHolder.view).setText(null);
    }
}
