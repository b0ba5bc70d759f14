package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmetor.tv.app.android.christian.R;

public final class ActivityLiveEventDetailsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flParent;

    private ActivityLiveEventDetailsBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout flParent) {
        this.rootView = rootView;
        this.flParent = flParent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLiveEventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLiveEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_live_event_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLiveEventDetailsBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout flParent = (FrameLayout) rootView;

        return new ActivityLiveEventDetailsBinding((FrameLayout) rootView, flParent);
    }
}
