/*
 * Holds typed references to the views of the stats_history_row layout so that callers look each
 * view up only once. Both inflate overloads inflate the layout and pass its root to bind. bind
 * finds each required child by id and throws a NullPointerException naming the first one it cannot
 * find. bind can also be called directly on a view inflated elsewhere. Every field is final and is
 * set only by the private constructor, which bind calls.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class StatsHistoryRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView monthTitle;

  @NonNull
  public final TextView monthValueCount;

  @NonNull
  public final ProgressBar monthValueProgress;

  /**
   * This is not a child view but the root itself: bind obtains it by casting rootView instead of
   * looking it up, so qlayout and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout qlayout;

  private StatsHistoryRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView monthTitle,
      @NonNull TextView monthValueCount,
      @NonNull ProgressBar monthValueProgress,
      @NonNull RelativeLayout qlayout) {
    this.rootView = rootView;
    this.monthTitle = monthTitle;
    this.monthValueCount = monthValueCount;
    this.monthValueProgress = monthValueProgress;
    this.qlayout = qlayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the layout root's layout attributes are resolved against it.
    // Attaching is done separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.stats_history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsHistoryRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.monthTitle;
      TextView monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      id = R.id.monthValueCount;
      TextView monthValueCount = ViewBindings.findChildViewById(rootView, id);
      if (monthValueCount == null) {
        break missingId;
      }

      id = R.id.monthValueProgress;
      ProgressBar monthValueProgress = ViewBindings.findChildViewById(rootView, id);
      if (monthValueProgress == null) {
        break missingId;
      }

      RelativeLayout qlayout = (RelativeLayout) rootView;

      return new StatsHistoryRowBinding((RelativeLayout) rootView, monthTitle, monthValueCount,
          monthValueProgress, qlayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If monthValueCount is the missing view, the message ends with the name from getResourceName,
    // in the form package:id/monthValueCount.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
