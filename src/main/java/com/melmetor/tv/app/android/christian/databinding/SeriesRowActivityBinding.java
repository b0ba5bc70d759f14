/*
 * Binds the series_row_activity layout, which exposes no child views. Only the root is kept, as a
 * plain View, so a root of any type is accepted. The inflate overloads inflate the resource and
 * pass it to bind, which rejects only a null root.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmetor.tv.app.android.christian.R;

public final class SeriesRowActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SeriesRowActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesRowActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeriesRowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the view is added to parent on the next line only when requested,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.series_row_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesRowActivityBinding bind(@NonNull View rootView) {
    // This is the only check bind performs, because there are no child IDs to verify.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SeriesRowActivityBinding(rootView);
  }
}
