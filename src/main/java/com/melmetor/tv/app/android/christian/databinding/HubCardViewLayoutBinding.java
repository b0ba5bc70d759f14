/*
 * Binds the hub_card_view_layout layout, a FrameLayout card with two ImageView children,
 * card_image and logo_image. inflate loads the layout under an optional parent, and bind finds
 * both images by id, card_image first, throwing a NullPointerException named after the first
 * missing one. The resulting fields are final and non-null.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class HubCardViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView logoImage;

  private HubCardViewLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView cardImage,
      @NonNull ImageView logoImage) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.logoImage = logoImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HubCardViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HubCardViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only drives layout params here; a true attachToParent with a null parent throws in
    // addView.
    View root = inflater.inflate(R.layout.hub_card_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HubCardViewLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // If card_image is missing, logo_image is never looked up, and the error names card_image
    // alone.
    missingId: {
      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      return new HubCardViewLayoutBinding((FrameLayout) rootView, cardImage, logoImage);
    }
    // getResourceName turns the integer in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
