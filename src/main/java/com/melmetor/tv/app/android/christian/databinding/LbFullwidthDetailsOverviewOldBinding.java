/*
 * Binds lb_fullwidth_details_overview_old, a FrameLayout root holding four required child views: a
 * frame, a HorizontalGridView of actions, its LinearLayout background and a
 * NonOverlappingFrameLayout for the description. inflate creates the layout and passes it to bind,
 * which looks up each child by id and fails with the id's resource name if one is absent. The root
 * itself also appears as detailsRoot.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.View.Custom.NonOverlappingFrameLayout;

public final class LbFullwidthDetailsOverviewOldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout detailsFrame;

  @NonNull
  public final HorizontalGridView detailsOverviewActions;

  @NonNull
  public final LinearLayout detailsOverviewActionsBackground;

  @NonNull
  public final NonOverlappingFrameLayout detailsOverviewDescription;

  /**
   * Same object as rootView, not a separate child.
   */
  @NonNull
  public final FrameLayout detailsRoot;

  private LbFullwidthDetailsOverviewOldBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout detailsFrame, @NonNull HorizontalGridView detailsOverviewActions,
      @NonNull LinearLayout detailsOverviewActionsBackground,
      @NonNull NonOverlappingFrameLayout detailsOverviewDescription,
      @NonNull FrameLayout detailsRoot) {
    this.rootView = rootView;
    this.detailsFrame = detailsFrame;
    this.detailsOverviewActions = detailsOverviewActions;
    this.detailsOverviewActionsBackground = detailsOverviewActionsBackground;
    this.detailsOverviewDescription = detailsOverviewDescription;
    this.detailsRoot = detailsRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LbFullwidthDetailsOverviewOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbFullwidthDetailsOverviewOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind sees the FrameLayout root; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.lb_fullwidth_details_overview_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbFullwidthDetailsOverviewOldBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, on any break, it still holds the id of the
    // lookup that failed.
    int id;
    // Lookups run in field order and stop at the first missing view, so only that one is reported;
    // for example, if details_frame is found but details_overview_actions is not, the message
    // names details_overview_actions.
    missingId: {
      id = R.id.details_frame;
      FrameLayout detailsFrame = ViewBindings.findChildViewById(rootView, id);
      if (detailsFrame == null) {
        break missingId;
      }

      id = R.id.details_overview_actions;
      HorizontalGridView detailsOverviewActions = ViewBindings.findChildViewById(rootView, id);
      if (detailsOverviewActions == null) {
        break missingId;
      }

      id = R.id.details_overview_actions_background;
      LinearLayout detailsOverviewActionsBackground = ViewBindings.findChildViewById(rootView, id);
      if (detailsOverviewActionsBackground == null) {
        break missingId;
      }

      id = R.id.details_overview_description;
      NonOverlappingFrameLayout detailsOverviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (detailsOverviewDescription == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a FrameLayout throws
      // ClassCastException.
      FrameLayout detailsRoot = (FrameLayout) rootView;

      return new LbFullwidthDetailsOverviewOldBinding((FrameLayout) rootView, detailsFrame,
          detailsOverviewActions, detailsOverviewActionsBackground, detailsOverviewDescription,
          detailsRoot);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
