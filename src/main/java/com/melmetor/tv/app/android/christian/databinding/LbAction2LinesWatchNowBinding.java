/*
 * Binds the lb_action_2_lines_watch_now layout; its root is a Button, held both as the private
 * root and as lbActionButton. The one-argument inflate passes a null parent and no attach, and
 * every path ends in bind.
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

public final class LbAction2LinesWatchNowBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button lbActionButton;

  private LbAction2LinesWatchNowBinding(@NonNull Button rootView, @NonNull Button lbActionButton) {
    this.rootView = rootView;
    this.lbActionButton = lbActionButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static LbAction2LinesWatchNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbAction2LinesWatchNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; the view is added by hand below, which needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.lb_action_2_lines_watch_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbAction2LinesWatchNowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed since the root itself is the button; a non-Button root throws
    // ClassCastException.
    Button lbActionButton = (Button) rootView;

    return new LbAction2LinesWatchNowBinding((Button) rootView, lbActionButton);
  }
}
