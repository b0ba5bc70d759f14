/*
 * Binds lb_playback_fragment, a FrameLayout root with an ExoPlayer SubtitleView and two
 * FrameLayouts, a controls dock and a background. bind finds the three children by id in a fixed
 * order, stopping with a NullPointerException that names the first absent one, and reuses the root
 * as playbackFragmentRoot.
 */
package com.melmetor.tv.app.android.christian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmetor.tv.app.android.christian.R;
import com.google.android.exoplayer2.ui.SubtitleView;

public final class LbPlaybackFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SubtitleView leanbackSubtitles;

  @NonNull
  public final FrameLayout playbackControlsDock;

  @NonNull
  public final FrameLayout playbackFragmentBackground;

  /**
   * Alias of rootView rather than a looked-up child.
   */
  @NonNull
  public final FrameLayout playbackFragmentRoot;

  private LbPlaybackFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull SubtitleView leanbackSubtitles, @NonNull FrameLayout playbackControlsDock,
      @NonNull FrameLayout playbackFragmentBackground, @NonNull FrameLayout playbackFragmentRoot) {
    this.rootView = rootView;
    this.leanbackSubtitles = leanbackSubtitles;
    this.playbackControlsDock = playbackControlsDock;
    this.playbackFragmentBackground = playbackFragmentBackground;
    this.playbackFragmentRoot = playbackFragmentRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LbPlaybackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbPlaybackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params only; the view is attached below, and only if
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.lb_playback_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbPlaybackFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break leaves id on the missing view; with
    // subtitles and dock present but no background, id is playback_fragment_background.
    missingId: {
      id = R.id.leanback_subtitles;
      SubtitleView leanbackSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (leanbackSubtitles == null) {
        break missingId;
      }

      id = R.id.playback_controls_dock;
      FrameLayout playbackControlsDock = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlsDock == null) {
        break missingId;
      }

      id = R.id.playback_fragment_background;
      FrameLayout playbackFragmentBackground = ViewBindings.findChildViewById(rootView, id);
      if (playbackFragmentBackground == null) {
        break missingId;
      }

      // Root is assumed to be a FrameLayout; any other type throws ClassCastException.
      FrameLayout playbackFragmentRoot = (FrameLayout) rootView;

      return new LbPlaybackFragmentBinding((FrameLayout) rootView, leanbackSubtitles,
          playbackControlsDock, playbackFragmentBackground, playbackFragmentRoot);
    }
    // Converts the int id to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
