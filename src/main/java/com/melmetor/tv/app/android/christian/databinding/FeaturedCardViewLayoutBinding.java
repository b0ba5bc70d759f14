/*
 * Binds the featured_card_view_layout layout, a ConstraintLayout card with a call-to-action
 * button, a main image, a dots container, a logo image and a description text. The inflate
 * overloads produce the root view, and bind resolves the five children by id in declaration order,
 * throwing a NullPointerException that names the first absent one. Callers then use the public
 * fields directly; all are final and non-null after construction.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class FeaturedCardViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCta;

  @NonNull
  public final ImageView cardImage;

  /**
   * Typed as the AppCompat LinearLayoutCompat, so the view with id ll_dots must be of that class
   * or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat llDots;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView tvCardDesc;

  private FeaturedCardViewLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCta,
      @NonNull ImageView cardImage, @NonNull LinearLayoutCompat llDots,
      @NonNull ImageView logoImage, @NonNull TextView tvCardDesc) {
    this.rootView = rootView;
    this.btnCta = btnCta;
    this.cardImage = cardImage;
    this.llDots = llDots;
    this.logoImage = logoImage;
    this.tvCardDesc = tvCardDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedCardViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturedCardViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the card its parent's layout params; a true
    // attachToParent then needs parent to be non-null.
    View root = inflater.inflate(R.layout.featured_card_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturedCardViewLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run btn_cta, card_image, ll_dots, logo_image, tv_card_desc; if both card_image and
    // logo_image were absent, only card_image would be reported, because the break happens at the
    // first failure.
    missingId: {
      id = R.id.btn_cta;
      Button btnCta = ViewBindings.findChildViewById(rootView, id);
      if (btnCta == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.ll_dots;
      LinearLayoutCompat llDots = ViewBindings.findChildViewById(rootView, id);
      if (llDots == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.tv_card_desc;
      TextView tvCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCardDesc == null) {
        break missingId;
      }

      return new FeaturedCardViewLayoutBinding((ConstraintLayout) rootView, btnCta, cardImage,
          llDots, logoImage, tvCardDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
