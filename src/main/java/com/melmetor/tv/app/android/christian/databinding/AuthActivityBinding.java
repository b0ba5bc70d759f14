/*
 * Holds typed references to the views of the auth_activity layout: a FrameLayout root, a positive
 * button, a content area, and an error panel with its list and sign text. inflate loads the layout
 * under an optional parent and passes the root to bind, which resolves each child by id in a fixed
 * order and throws on the first one missing. A returned binding therefore has every field non-null
 * and fixed for its lifetime.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class AuthActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llErrorList;

  @NonNull
  public final TextView tvErrorSign;

  private AuthActivityBinding(@NonNull FrameLayout rootView, @NonNull Button btnPositive,
      @NonNull LinearLayout content, @NonNull FrameLayout flMain, @NonNull LinearLayout llError,
      @NonNull LinearLayout llErrorList, @NonNull TextView tvErrorSign) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.content = content;
    this.flMain = flMain;
    this.llError = llError;
    this.llErrorList = llErrorList;
    this.tvErrorSign = tvErrorSign;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; adding to it happens in the next step when
    // requested, and that step then requires a non-null parent.
    View root = inflater.inflate(R.layout.auth_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btnPositive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // flMain is taken from the root by a cast, with no lookup, so it sets no id and cannot
      // trigger the missing-view error; a root that is not a FrameLayout throws
      // ClassCastException.
      FrameLayout flMain = (FrameLayout) rootView;

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ll_error_list;
      LinearLayout llErrorList = ViewBindings.findChildViewById(rootView, id);
      if (llErrorList == null) {
        break missingId;
      }

      id = R.id.tv_error_sign;
      TextView tvErrorSign = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorSign == null) {
        break missingId;
      }

      return new AuthActivityBinding((FrameLayout) rootView, btnPositive, content, flMain, llError,
          llErrorList, tvErrorSign);
    }
    // id still holds the last value assigned before the break, so a missing ll_error_list, for
    // example, reports that name even though btnPositive, content and ll_error were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
