/*
 * Binds main_background_contraint, a LinearLayout root with one required ImageView child. bind
 * looks the image up by id, throws a NullPointerException naming it if absent, and exposes the
 * root as llBackgroundParent as well as through getRoot.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class MainBackgroundContraintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Child found by the imageView id, not the root.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llBackgroundParent;

  private MainBackgroundContraintBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout llBackgroundParent) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.llBackgroundParent = llBackgroundParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBackgroundContraintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBackgroundContraintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation with a manual addView afterwards; attachToParent true assumes parent is
    // not null.
    View root = inflater.inflate(R.layout.main_background_contraint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBackgroundContraintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one lookup, so the failure message can only name imageView; id is set before the
      // search so the code after the block can read it.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Root cast to LinearLayout; other root types throw ClassCastException.
      LinearLayout llBackgroundParent = (LinearLayout) rootView;

      return new MainBackgroundContraintBinding((LinearLayout) rootView, imageView,
          llBackgroundParent);
    }
    // Converts the int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
