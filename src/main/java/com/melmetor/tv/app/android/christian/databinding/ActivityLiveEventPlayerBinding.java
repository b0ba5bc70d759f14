/*
 * Inflates the activity_live_event_player layout and binds the series-fragment container, a height
 * guideline, a poster image and a completion text view. The FrameLayout root is also exposed as
 * flLiveParent. bind checks each required child id in turn and returns a binding only when all of
 * them are found; otherwise it throws with the missing view's resource name.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class ActivityLiveEventPlayerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout clSeriesFragment;

    @NonNull
    public final FrameLayout flLiveParent;

    @NonNull
    public final Guideline glHeight;

    @NonNull
    public final ImageView ivPostImg;

    @NonNull
    public final TextView tvContentComplete;

    private ActivityLiveEventPlayerBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout clSeriesFragment, @NonNull FrameLayout flLiveParent,
            @NonNull Guideline glHeight, @NonNull ImageView ivPostImg,
            @NonNull TextView tvContentComplete) {
        this.rootView = rootView;
        this.clSeriesFragment = clSeriesFragment;
        this.flLiveParent = flLiveParent;
        this.glHeight = glHeight;
        this.ivPostImg = ivPostImg;
        this.tvContentComplete = tvContentComplete;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLiveEventPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLiveEventPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent contributes only layout params, and addView below does the attaching, so a
        // null parent with attachToParent set to true fails there.
        View root = inflater.inflate(R.layout.activity_live_event_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLiveEventPlayerBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block with id still holding the missing
        // view's id. For instance, a layout that lacks gl_height leaves id equal to
        // R.id.gl_height, and the code after the block reports it.
        missingId: {
            id = R.id.cl_series_fragment;
            ConstraintLayout clSeriesFragment = ViewBindings.findChildViewById(rootView, id);
            if (clSeriesFragment == null) {
                break missingId;
            }

            // flLiveParent is the root itself, so it needs no lookup or null check and can never
            // cause the missing-view error.
            FrameLayout flLiveParent = (FrameLayout) rootView;

            id = R.id.gl_height;
            Guideline glHeight = ViewBindings.findChildViewById(rootView, id);
            if (glHeight == null) {
                break missingId;
            }

            id = R.id.iv_post_img;
            ImageView ivPostImg = ViewBindings.findChildViewById(rootView, id);
            if (ivPostImg == null) {
                break missingId;
            }

            id = R.id.tv_content_complete;
            TextView tvContentComplete = ViewBindings.findChildViewById(rootView, id);
            if (tvContentComplete == null) {
                break missingId;
            }

            return new ActivityLiveEventPlayerBinding((FrameLayout) rootView, clSeriesFragment,
                    flLiveParent, glHeight, ivPostImg, tvContentComplete);
        }
        // Reached only through a break above. The id becomes its resource name so the exception
        // message identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
