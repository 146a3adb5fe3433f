/*
 * Binds the views of the activity_slide_check_in layout to typed fields: a RelativeLayout root and
 * ten required children found by id. inflate builds the tree and passes the root to bind. bind
 * looks the children up in field order and either returns a fully populated instance or throws,
 * naming the first missing id. Callers can also call bind on a tree they inflated themselves,
 * provided its root is a RelativeLayout holding all ten ids.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivitySlideCheckInBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as RelativeLayout rather than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView sessionName;

  @NonNull
  public final TextView instructorName;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView sessionTime;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView slideText;

  /**
   * A SeekBar; bind accepts a view under this id only if it is a SeekBar or a subclass, and throws
   * ClassCastException for any other class.
   */
  @NonNull
  public final SeekBar slideToCheckIn;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Reached only from bind, which has already rejected null for every argument.
   */
  private ActivitySlideCheckInBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull TextView sessionName, @NonNull TextView instructorName, @NonNull TextView locationName, @NonNull TextView sessionTime, @NonNull TextView duration, @NonNull TextView slideText, @NonNull SeekBar slideToCheckIn, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.sessionName = sessionName;
    this.instructorName = instructorName;
    this.locationName = locationName;
    this.sessionTime = sessionTime;
    this.duration = duration;
    this.slideText = slideText;
    this.slideToCheckIn = slideToCheckIn;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlideCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlideCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; inflate is told not to attach, so it returns
    // the layout's own root, which bind expects.
    View root = inflater.inflate(R.layout.activity_slide_check_in, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlideCheckInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.toolbar;
      // The search covers all descendants below rootView, so the order of these checks, not the
      // views' position in the tree, decides which id is reported.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.sessionName;
      TextView sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.sessionTime;
      TextView sessionTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionTime == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.slideText;
      TextView slideText = ViewBindings.findChildViewById(rootView, id);
      if (slideText == null) {
        break missingId;
      }

      id = R.id.slideToCheckIn;
      SeekBar slideToCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (slideToCheckIn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All ten children were found; the root cast throws ClassCastException if the layout's top
      // view is not a RelativeLayout.
      return new ActivitySlideCheckInBinding((RelativeLayout) rootView, toolbar, toolbarTitle, sessionName, instructorName, locationName, sessionTime, duration, slideText, slideToCheckIn, progressBar);
    }
    // For example, a tree lacking both sessionTime and slideText stops at sessionTime, so id names
    // sessionTime and slideText is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
