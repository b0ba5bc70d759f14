/*
 * Binds the lb_action_1_line_watch_now layout, whose top view is a single Button, so the root and
 * lbActionButton are the same object. Both inflate overloads end in bind, which checks and casts
 * the view.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmetor.tv.app.android.christian.R;

public final class LbAction1LineWatchNowBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button lbActionButton;

  private LbAction1LineWatchNowBinding(@NonNull Button rootView, @NonNull Button lbActionButton) {
    this.rootView = rootView;
    this.lbActionButton = lbActionButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static LbAction1LineWatchNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbAction1LineWatchNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards, so bind always gets the layout's own root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.lb_action_1_line_watch_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbAction1LineWatchNowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a Button.
    Button lbActionButton = (Button) rootView;

    return new LbAction1LineWatchNowBinding((Button) rootView, lbActionButton);
  }
}
