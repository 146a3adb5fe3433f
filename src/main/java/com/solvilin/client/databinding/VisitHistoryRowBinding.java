/*
 * Binds the visit history row layout to typed references for a linear layout and six text views:
 * date, time, description, instructor, site and status. Callers inflate through the overloads or
 * hand an existing view to bind. bind resolves each id in turn and creates the immutable holder
 * only when all seven are present. Otherwise it throws an exception that names the first missing
 * id. getRoot returns the RelativeLayout root.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Created only by bind. Every public field is final and non-null after construction.
 */
public final class VisitHistoryRowBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout visitHistoryLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView visitDescription;

  @NonNull
  public final TextView instructorName;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView status;

  private VisitHistoryRowBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout visitHistoryLayout, @NonNull TextView date, @NonNull TextView time, @NonNull TextView visitDescription, @NonNull TextView instructorName, @NonNull TextView siteName, @NonNull TextView status) {
    this.rootView = rootView;
    this.visitHistoryLayout = visitHistoryLayout;
    this.date = date;
    this.time = time;
    this.visitDescription = visitDescription;
    this.instructorName = instructorName;
    this.siteName = siteName;
    this.status = status;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, comes back to be bound.
    View root = inflater.inflate(R.layout.visit_history_row, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitHistoryRowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Breaking out of this block skips the constructor, and id still names the lookup that failed.
    missingId: {
      id = R.id.visitHistoryLayout;
      LinearLayout visitHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitHistoryLayout == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.visitDescription;
      TextView visitDescription = ViewBindings.findChildViewById(rootView, id);
      if (visitDescription == null) {
        break missingId;
      }

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Reached only when all seven lookups found their views.
      return new VisitHistoryRowBinding((RelativeLayout) rootView, visitHistoryLayout, date, time, visitDescription, instructorName, siteName, status);
    }
    // If several views are absent, only the first in lookup order is named, for example
    // visitHistoryLayout before status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
