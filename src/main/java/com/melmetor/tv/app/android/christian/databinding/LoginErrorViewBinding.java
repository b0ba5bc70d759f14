/*
 * Binds login_error_view, a LinearLayout root containing a btnPositive button, an ll_error_list
 * LinearLayout and a tv_error_sign text view. inflate builds the layout and calls bind, which
 * looks up all three children and throws a NullPointerException naming the first that is absent.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class LoginErrorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnPositive;

  /**
   * A child container distinct from rootView, found by id rather than aliased to the root.
   */
  @NonNull
  public final LinearLayout llErrorList;

  @NonNull
  public final TextView tvErrorSign;

  private LoginErrorViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnPositive, @NonNull LinearLayout llErrorList,
      @NonNull TextView tvErrorSign) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.llErrorList = llErrorList;
    this.tvErrorSign = tvErrorSign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate keeps the returned view as the layout root; attachToParent true then adds
    // it and needs parent non-null.
    View root = inflater.inflate(R.layout.login_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginErrorViewBinding bind(@NonNull View rootView) {
    int id;
    // Checks run btnPositive, ll_error_list, tv_error_sign; if btnPositive exists but
    // ll_error_list does not, the block breaks with id on ll_error_list and tv_error_sign is never
    // searched.
    missingId: {
      id = R.id.btnPositive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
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

      // Root is cast to LinearLayout; a different root type throws ClassCastException.
      return new LoginErrorViewBinding((LinearLayout) rootView, btnPositive, llErrorList,
          tvErrorSign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
