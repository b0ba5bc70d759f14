/*
 * Binds membership_imageview, a layout consisting of one ImageView that is both root and
 * ivMembership. Both inflate forms route through bind, which rejects null and casts the view.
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

public final class MembershipImageviewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivMembership;

  private MembershipImageviewBinding(@NonNull ImageView rootView,
      @NonNull ImageView ivMembership) {
    this.rootView = rootView;
    this.ivMembership = ivMembership;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MembershipImageviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembershipImageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView follows only when attachToParent is true, needing a
    // non-null parent.
    View root = inflater.inflate(R.layout.membership_imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembershipImageviewBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a null root from being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    ImageView ivMembership = (ImageView) rootView;

    return new MembershipImageviewBinding((ImageView) rootView, ivMembership);
  }
}
