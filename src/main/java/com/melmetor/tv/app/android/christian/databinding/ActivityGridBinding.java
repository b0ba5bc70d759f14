/*
 * Inflates the activity_grid layout into a binding whose gridContent field is the root FrameLayout
 * itself. inflate builds the tree detached, attaches it to the parent only when asked, and then
 * passes it to bind for the cast and wrapping.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmetor.tv.app.android.christian.R;

public final class ActivityGridBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout gridContent;

    private ActivityGridBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout gridContent) {
        this.rootView = rootView;
        this.gridContent = gridContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent here only shapes the layout params, and attaching is done by addView below,
        // so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGridBinding bind(@NonNull View rootView) {
        // Without this check, a null root would fail later with a less specific error. The message
        // names the argument that was null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both fields end up holding the same view, because the layout's root is the grid
        // container.
        FrameLayout gridContent = (FrameLayout) rootView;

        return new ActivityGridBinding((FrameLayout) rootView, gridContent);
    }
}
