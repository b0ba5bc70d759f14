/*
 * Inflates the activity_detail_example layout and wraps it as a view binding. inflate builds the
 * view tree detached, adds it to the parent only when asked, and then hands it to bind. The
 * layout's root also serves as detailsFragment, so both fields refer to the same FrameLayout.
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

public final class ActivityDetailExampleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout detailsFragment;

    private ActivityDetailExampleBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout detailsFragment) {
        this.rootView = rootView;
        this.detailsFragment = detailsFragment;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDetailExampleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDetailExampleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attaching is done below through
        // addView, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_detail_example, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDetailExampleBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with
        // the message rootView before the cast is reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view is itself detailsFragment, so no child lookup is needed. A root of any
        // other view type makes this cast throw a ClassCastException.
        FrameLayout detailsFragment = (FrameLayout) rootView;

        return new ActivityDetailExampleBinding((FrameLayout) rootView, detailsFragment);
    }
}
