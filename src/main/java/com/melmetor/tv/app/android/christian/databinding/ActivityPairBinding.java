/*
 * Wraps the activity_pair layout: a LinearLayout root holding a required child LinearLayout with
 * id pairing_content. The inflate overloads load the layout and hand the root to bind, which looks
 * up the child and fails at once when it is absent. A returned binding therefore always has both
 * fields set.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class ActivityPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pairingContent;

  private ActivityPairBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pairingContent) {
    this.rootView = rootView;
    this.pairingContent = pairingContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and parent must be
    // non-null when attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.activity_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.pairing_content;
      LinearLayout pairingContent = ViewBindings.findChildViewById(rootView, id);
      if (pairingContent == null) {
        break missingId;
      }

      return new ActivityPairBinding((LinearLayout) rootView, pairingContent);
    }
    // Reports the resource name of the missing id rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
