/*
 * Binds the grid_fragment layout: a FrameLayout root, also exposed as browseDummy, containing a
 * FrameLayout browse_grid_dock and a leanback BrowseFrameLayout grid_frame. The inflate overloads
 * load the layout and call bind, which casts the root and then finds the two children by id,
 * throwing with the first missing id's name. Once built, the binding's four references never
 * change.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class GridFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, obtained by casting the root rather than by an id lookup.
   */
  @NonNull
  public final FrameLayout browseDummy;

  @NonNull
  public final FrameLayout browseGridDock;

  @NonNull
  public final BrowseFrameLayout gridFrame;

  private GridFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout browseDummy,
      @NonNull FrameLayout browseGridDock, @NonNull BrowseFrameLayout gridFrame) {
    this.rootView = rootView;
    this.browseDummy = browseDummy;
    this.browseGridDock = browseGridDock;
    this.gridFrame = gridFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params; attaching is a separate step and needs parent non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.grid_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The root cast comes first and sets no id, so it can fail only with ClassCastException,
      // never with the missing-view message.
      FrameLayout browseDummy = (FrameLayout) rootView;

      id = R.id.browse_grid_dock;
      FrameLayout browseGridDock = ViewBindings.findChildViewById(rootView, id);
      if (browseGridDock == null) {
        break missingId;
      }

      id = R.id.grid_frame;
      BrowseFrameLayout gridFrame = ViewBindings.findChildViewById(rootView, id);
      if (gridFrame == null) {
        break missingId;
      }

      return new GridFragmentBinding((FrameLayout) rootView, browseDummy, browseGridDock,
          gridFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
