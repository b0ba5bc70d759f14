/*
 * Binds main_background_semi_transparent, whose single bound view is its LinearLayout root, also
 * published as llBackgroundParent. inflate creates the view and delegates to bind, which checks
 * for null and casts.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmetor.tv.app.android.christian.R;

public final class MainBackgroundSemiTransparentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBackgroundParent;

  private MainBackgroundSemiTransparentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBackgroundParent) {
    this.rootView = rootView;
    this.llBackgroundParent = llBackgroundParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBackgroundSemiTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBackgroundSemiTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but attachToRoot false, so the returned view is
    // the layout root; it is added only if attachToParent is true, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.main_background_semi_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBackgroundSemiTransparentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search is done; a non-LinearLayout root throws ClassCastException.
    LinearLayout llBackgroundParent = (LinearLayout) rootView;

    return new MainBackgroundSemiTransparentBinding((LinearLayout) rootView, llBackgroundParent);
  }
}
