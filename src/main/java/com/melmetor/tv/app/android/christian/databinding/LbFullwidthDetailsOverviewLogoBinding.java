/*
 * Binds lb_fullwidth_details_overview_logo, a layout made of one ImageView that serves as both
 * root and detailsOverviewImage. Callers inflate it fresh or wrap an already inflated view with
 * bind, which rejects null and casts.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmetor.tv.app.android.christian.R;

public final class LbFullwidthDetailsOverviewLogoBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView detailsOverviewImage;

  private LbFullwidthDetailsOverviewLogoBinding(@NonNull ImageView rootView,
      @NonNull ImageView detailsOverviewImage) {
    this.rootView = rootView;
    this.detailsOverviewImage = detailsOverviewImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LbFullwidthDetailsOverviewLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbFullwidthDetailsOverviewLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the ImageView itself; when attachToParent is
    // true it is added to parent afterwards, and a null parent then throws.
    View root = inflater.inflate(R.layout.lb_fullwidth_details_overview_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbFullwidthDetailsOverviewLogoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView detailsOverviewImage = (ImageView) rootView;

    return new LbFullwidthDetailsOverviewLogoBinding((ImageView) rootView, detailsOverviewImage);
  }
}
