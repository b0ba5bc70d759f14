/*
 * getPresenter picks a layout by label2 alone, so label1 and the icon play no part in the choice.
 * The two ActionPresenter instances differ only in the layout they inflate; binding and unbinding
 * are shared. Binding sets padding by whether an icon is present, places the icon by the layout
 * direction captured when the view was created, and joins the non-empty labels into the button's
 * text.
 */
package com.melmetor.tv.app.android.christian.View.Custom;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.LayoutRes;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.melmetor.tv.app.android.christian.R;

/**
 * Chooses the presenter of a details screen {@link Action}, as Leanback's package-private
 * ActionPresenterSelector does, but with the app's "watch now" buttons: an action with one label is
 * drawn from lb_action_1_line_watch_now, one with two labels from lb_action_2_lines_watch_now.
 * An action's icon is drawn at the start of its button, so an action with no label shows its icon alone.
 */
public class CustomActionPresenterSelector extends PresenterSelector {

    private final Presenter mOneLineActionPresenter = new ActionPresenter(R.layout.lb_action_1_line_watch_now);
    private final Presenter mTwoLineActionPresenter = new ActionPresenter(R.layout.lb_action_2_lines_watch_now);
    /**
     * getPresenters returns the same two instances that getPresenter chooses from, so the view
     * types the adapter registers match the ones it is later handed.
     */
    private final Presenter[] mPresenters = new Presenter[]{mOneLineActionPresenter, mTwoLineActionPresenter};

    @Override
    public Presenter getPresenter(Object item) {
        Action action = (Action) item;
        // For example, label1 "Watch" with a null or empty label2 gets the one-line layout, while
        // label2 "Season 2" gets the two-line one.
        if (TextUtils.isEmpty(action.getLabel2())) {
            return mOneLineActionPresenter;
        } else {
            return mTwoLineActionPresenter;
        }
    }

    @Override
    public Presenter[] getPresenters() {
        return mPresenters;
    }

    private static class ActionViewHolder extends Presenter.ViewHolder {
        final Button mButton;
        /**
         * Captured once from the parent when the holder is created; a recycled holder keeps this
         * value.
         */
        final int mLayoutDirection;

        ActionViewHolder(View view, int layoutDirection) {
            super(view);
            mButton = view.findViewById(R.id.lb_action_button);
            mLayoutDirection = layoutDirection;
        }
    }

    private static class ActionPresenter extends Presenter {
        private final int mLayout;

        ActionPresenter(@LayoutRes int layout) {
            mLayout = layout;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
            // The layout must contain a view with id lb_action_button, or the holder's mButton is
            // null and binding fails.
            return new ActionViewHolder(view, parent.getLayoutDirection());
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Action action = (Action) item;
            ActionViewHolder vh = (ActionViewHolder) viewHolder;

            Drawable icon = action.getIcon();
            // Buttons with an icon take the icon-specific start and end padding; buttons without
            // one take the same horizontal padding on both sides.
            if (icon != null) {
                int startPadding = vh.view.getResources()
                        .getDimensionPixelSize(R.dimen.lb_action_with_icon_padding_start);
                int endPadding = vh.view.getResources()
                        .getDimensionPixelSize(R.dimen.lb_action_with_icon_padding_end);
                vh.view.setPaddingRelative(startPadding, 0, endPadding, 0);
            } else {
                int padding = vh.view.getResources().getDimensionPixelSize(R.dimen.lb_action_padding_horizontal);
                vh.view.setPaddingRelative(padding, 0, padding, 0);
            }
            // setCompoundDrawablesWithIntrinsicBounds uses absolute left and right, so for
            // right-to-left layouts the icon is put on the right by hand to keep it at the start.
            if (vh.mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
                vh.mButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            } else {
                vh.mButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }

            CharSequence line1 = action.getLabel1();
            CharSequence line2 = action.getLabel2();
            // With both labels empty, line2 is set, which leaves the button with no text or with
            // an empty string.
            if (TextUtils.isEmpty(line1)) {
                vh.mButton.setText(line2);
            } else if (TextUtils.isEmpty(line2)) {
                vh.mButton.setText(line1);
            } else {
                // Both labels present: "Watch" and "Season 2" become "Watch\nSeason 2", one label
                // per line.
                vh.mButton.setText(line1 + "\n" + line2);
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            ActionViewHolder vh = (ActionViewHolder) viewHolder;
            // Clearing the icon and padding stops a recycled view from showing the previous
            // action's icon; the text is not cleared, since every bind sets it.
            vh.mButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            vh.view.setPadding(0, 0, 0, 0);
        }
    }
}
