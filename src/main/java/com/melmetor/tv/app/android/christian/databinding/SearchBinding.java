/*
 * Binds the search layout, whose root FrameLayout doubles as searchMainContent, together with its
 * one child TextView, txtMsg. The inflate overloads inflate the resource and hand the root to
 * bind. bind casts the root and looks up txtMsg, and throws a NullPointerException naming the ID
 * when that child is absent.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout searchMainContent;

  @NonNull
  public final TextView txtMsg;

  private SearchBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout searchMainContent,
      @NonNull TextView txtMsg) {
    this.rootView = rootView;
    this.searchMainContent = searchMainContent;
    this.txtMsg = txtMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching, when requested, happens on the
    // next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // getRoot and searchMainContent return this same FrameLayout; the cast throws
    // ClassCastException if the root is another type.
    FrameLayout searchMainContent = (FrameLayout) rootView;

    int id;
    // A break leaves this block with id still set to the ID that failed, which the throw below
    // reports.
    missingId: {
      id = R.id.txtMsg;
      TextView txtMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      return new SearchBinding((FrameLayout) rootView, searchMainContent, txtMsg);
    }
    // Produces a message such as "Missing required view with ID: <package>:id/txtMsg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
