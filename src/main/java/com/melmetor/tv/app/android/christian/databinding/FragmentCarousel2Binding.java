/*
 * Binds the fragment_carousel2 layout: a ConstraintLayout root holding a ConstraintLayout Carousel
 * helper with id carousel_featured. The inflate overloads load the layout, and bind looks up the
 * carousel, throwing with the id's resource name if it is absent, so the binding always holds both
 * references.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class FragmentCarousel2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the ConstraintLayout Carousel helper, so a view with this id of another class fails
   * with a cast error in bind.
   */
  @NonNull
  public final Carousel carouselFeatured;

  private FragmentCarousel2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Carousel carouselFeatured) {
    this.rootView = rootView;
    this.carouselFeatured = carouselFeatured;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarousel2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarousel2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, and when attachToParent is true it must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.fragment_carousel2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarousel2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.carousel_featured;
      Carousel carouselFeatured = ViewBindings.findChildViewById(rootView, id);
      if (carouselFeatured == null) {
        break missingId;
      }

      return new FragmentCarousel2Binding((ConstraintLayout) rootView, carouselFeatured);
    }
    // Converts the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
