/*
 * Holds typed references to the views of the pairing_login_frag_layout layout, so callers can
 * reach them without repeated lookups. Callers either inflate the layout through one of the
 * inflate overloads, both of which end in bind, or pass an existing root straight to bind. bind
 * looks up nine children by ID in a fixed order and builds the instance only when every one is
 * found. The first absent ID stops the search and is reported by its resource name. The root has
 * to be a ConstraintLayout, because bind casts it.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.View.ToolDotProgress;

public final class PairingLoginFragLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnLoginManually;

  @NonNull
  public final TextView btnRegisterManually;

  @NonNull
  public final ToolDotProgress toolDot;

  @NonNull
  public final TextView tvAwaiting;

  @NonNull
  public final TextView tvInOrder;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvLinkCode;

  @NonNull
  public final TextView tvLinkUrl;

  @NonNull
  public final TextView tvPleaseEnterCode;

  /**
   * Private, so instances come only from bind, which passes a view for every field; each field is
   * therefore non-null once the object exists.
   */
  private PairingLoginFragLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnLoginManually, @NonNull TextView btnRegisterManually,
      @NonNull ToolDotProgress toolDot, @NonNull TextView tvAwaiting, @NonNull TextView tvInOrder,
      @NonNull TextView tvLink, @NonNull TextView tvLinkCode, @NonNull TextView tvLinkUrl,
      @NonNull TextView tvPleaseEnterCode) {
    this.rootView = rootView;
    this.btnLoginManually = btnLoginManually;
    this.btnRegisterManually = btnRegisterManually;
    this.toolDot = toolDot;
    this.tvAwaiting = tvAwaiting;
    this.tvInOrder = tvInOrder;
    this.tvLink = tvLink;
    this.tvLinkCode = tvLinkCode;
    this.tvLinkUrl = tvLinkUrl;
    this.tvPleaseEnterCode = tvPleaseEnterCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PairingLoginFragLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root is detached and the caller
    // adds it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PairingLoginFragLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attaching left off, and the view is
    // added by hand before bind runs. When attachToParent is true, parent must not be null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.pairing_login_frag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PairingLoginFragLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last ID looked up, so after a break it names the view that was absent.
    // For example, if tool_dot is missing, id equals R.id.tool_dot when the throw is reached.
    int id;
    // Any break out of this labeled block skips the constructor and falls through to the exception
    // below.
    missingId: {
      id = R.id.btn_login_manually;
      TextView btnLoginManually = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginManually == null) {
        break missingId;
      }

      id = R.id.btn_register_manually;
      TextView btnRegisterManually = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterManually == null) {
        break missingId;
      }

      id = R.id.tool_dot;
      ToolDotProgress toolDot = ViewBindings.findChildViewById(rootView, id);
      if (toolDot == null) {
        break missingId;
      }

      id = R.id.tv_awaiting;
      TextView tvAwaiting = ViewBindings.findChildViewById(rootView, id);
      if (tvAwaiting == null) {
        break missingId;
      }

      id = R.id.tv_in_order;
      TextView tvInOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvInOrder == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_link_code;
      TextView tvLinkCode = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkCode == null) {
        break missingId;
      }

      id = R.id.tv_link_url;
      TextView tvLinkUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkUrl == null) {
        break missingId;
      }

      id = R.id.tv_please_enter_code;
      TextView tvPleaseEnterCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPleaseEnterCode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new PairingLoginFragLayoutBinding((ConstraintLayout) rootView, btnLoginManually,
          btnRegisterManually, toolDot, tvAwaiting, tvInOrder, tvLink, tvLinkCode, tvLinkUrl,
          tvPleaseEnterCode);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry for
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
