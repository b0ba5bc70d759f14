/*
 * Binds leave_fragment_layout, a ConstraintLayout root holding the btnPositive button and the
 * tv_msg text view. inflate creates the tree and passes it to bind, which requires both children
 * and names the first missing one in a NullPointerException.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class LeaveFragmentLayoutBinding implements ViewBinding {
  /**
   * The root is only exposed through getRoot; no public field aliases it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final TextView tvMsg;

  private LeaveFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPositive, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaveFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaveFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added manually when asked; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.leave_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaveFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btnPositive is checked first, so if both children are missing the error names btnPositive.
      id = R.id.btnPositive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout and throws ClassCastException otherwise.
      return new LeaveFragmentLayoutBinding((ConstraintLayout) rootView, btnPositive, tvMsg);
    }
    // Reached only after a break; id then holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
