/*
 * Binds the fragment_membership_dialog2 layout, a ConstraintLayout holding an AppCompatButton, an
 * image and a message text. inflate loads the layout and forwards the root to bind, which resolves
 * btnPositive, tv_for_order and tv_msg in that order and throws on the first absent one with its
 * resource name. A returned binding has all three children set.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class FragmentMembershipDialog2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnPositive;

  /**
   * Held as an ImageView; bind needs the tv_for_order view to be an ImageView or a subclass, or
   * the assignment fails with ClassCastException.
   */
  @NonNull
  public final ImageView tvForOrder;

  @NonNull
  public final TextView tvMsg;

  private FragmentMembershipDialog2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPositive, @NonNull ImageView tvForOrder,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.tvForOrder = tvForOrder;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMembershipDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMembershipDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; attachment is the separate step below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_membership_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMembershipDialog2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labelled block is left by break on the first null lookup, and id then names that view
    // for the exception raised after the block.
    missingId: {
      id = R.id.btnPositive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.tv_for_order;
      ImageView tvForOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvForOrder == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new FragmentMembershipDialog2Binding((ConstraintLayout) rootView, btnPositive,
          tvForOrder, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
