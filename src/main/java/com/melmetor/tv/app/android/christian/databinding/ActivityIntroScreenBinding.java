/*
 * Inflates the activity_intro_screen layout and binds its error button, error container,
 * horizontal progress bar and error text under a ConstraintLayout root. inflate builds the tree
 * detached, attaches it only when asked, and then hands it to bind. bind either returns a fully
 * populated binding or throws, naming the first view it could not find.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class ActivityIntroScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button errorButton;

    @NonNull
    public final LinearLayout llError;

    @NonNull
    public final ProgressBar progressHorizontal;

    @NonNull
    public final TextView tvError;

    private ActivityIntroScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button errorButton, @NonNull LinearLayout llError,
            @NonNull ProgressBar progressHorizontal, @NonNull TextView tvError) {
        this.rootView = rootView;
        this.errorButton = errorButton;
        this.llError = llError;
        this.progressHorizontal = progressHorizontal;
        this.tvError = tvError;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntroScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntroScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params here, and attaching happens below, so parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_intro_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntroScreenBinding bind(@NonNull View rootView) {
        // id always holds the id of the last lookup, so after a failed lookup it names the view
        // that was missing.
        int id;
        // The first absent view breaks out of this labeled block, which skips the remaining
        // lookups and the return. For example, if error_button exists but ll_error does not,
        // control leaves with id equal to R.id.ll_error.
        missingId: {
            id = R.id.error_button;
            Button errorButton = ViewBindings.findChildViewById(rootView, id);
            if (errorButton == null) {
                break missingId;
            }

            id = R.id.ll_error;
            LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
            if (llError == null) {
                break missingId;
            }

            id = R.id.progress_horizontal;
            ProgressBar progressHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (progressHorizontal == null) {
                break missingId;
            }

            id = R.id.tv_error;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            return new ActivityIntroScreenBinding((ConstraintLayout) rootView, errorButton,
                    llError, progressHorizontal, tvError);
        }
        // Reached only through a break. The numeric id is turned into its package-qualified
        // resource name, so the message names the view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
