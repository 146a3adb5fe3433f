/*
 * Binds the continuous_session_row_item layout: a LinearLayout root with a plain View called line
 * and two text views for sessionDate and timeRange. The inflate overloads inflate the layout and
 * delegate to bind, which checks the three children in order and either returns the binding or
 * throws a NullPointerException naming the first missing ID.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ContinuousSessionRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This refers to the root view itself: bind casts the root into it instead of looking up a
   * child, so getRoot and this field return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout continueSessionRowLayout;

  /**
   * It is typed only as View, so a view of any class carrying the line ID satisfies bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView sessionDate;

  @NonNull
  public final TextView timeRange;

  private ContinuousSessionRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout continueSessionRowLayout, @NonNull View line,
      @NonNull TextView sessionDate, @NonNull TextView timeRange) {
    this.rootView = rootView;
    this.continueSessionRowLayout = continueSessionRowLayout;
    this.line = line;
    this.sessionDate = sessionDate;
    this.timeRange = timeRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinuousSessionRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContinuousSessionRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only on request, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.continuous_session_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContinuousSessionRowItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null: with line present but sessionDate missing, id holds
    // R.id.sessionDate at the break and timeRange is never searched.
    missingId: {
      LinearLayout continueSessionRowLayout = (LinearLayout) rootView;

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.sessionDate;
      TextView sessionDate = ViewBindings.findChildViewById(rootView, id);
      if (sessionDate == null) {
        break missingId;
      }

      id = R.id.timeRange;
      TextView timeRange = ViewBindings.findChildViewById(rootView, id);
      if (timeRange == null) {
        break missingId;
      }

      return new ContinuousSessionRowItemBinding((LinearLayout) rootView,
          continueSessionRowLayout, line, sessionDate, timeRange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
