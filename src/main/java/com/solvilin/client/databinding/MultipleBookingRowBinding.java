/*
 * Wraps the multiple_booking_row layout so callers reach its booking-session container, checkbox
 * and date text through typed fields instead of repeated id lookups. Both inflate overloads end in
 * bind, and bind is the only place the views are resolved, so a binding either holds every view or
 * is never created.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class MultipleBookingRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind stores the view it was given here, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bookingSessionLayout;

  @NonNull
  public final AppCompatCheckBox sessionCheckBox;

  @NonNull
  public final TextView sessionDate;

  private MultipleBookingRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bookingSessionLayout, @NonNull AppCompatCheckBox sessionCheckBox,
      @NonNull TextView sessionDate) {
    this.rootView = rootView;
    this.bookingSessionLayout = bookingSessionLayout;
    this.sessionCheckBox = sessionCheckBox;
    this.sessionDate = sessionDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleBookingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleBookingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root gets layout params from the
    // parent but is not added to it here. Attaching happens below, so a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.multiple_booking_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleBookingRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out past the return, so the throw is reached with id set to the first
    // view not found. For example, if both sessionCheckBox and sessionDate are absent, the break
    // happens with id equal to R.id.sessionCheckBox, and only that name is reported.
    missingId: {
      id = R.id.bookingSessionLayout;
      RelativeLayout bookingSessionLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingSessionLayout == null) {
        break missingId;
      }

      id = R.id.sessionCheckBox;
      AppCompatCheckBox sessionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sessionCheckBox == null) {
        break missingId;
      }

      id = R.id.sessionDate;
      TextView sessionDate = ViewBindings.findChildViewById(rootView, id);
      if (sessionDate == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed. A root that is not a RelativeLayout
      // throws ClassCastException here rather than the missing-view error.
      return new MultipleBookingRowBinding((RelativeLayout) rootView, bookingSessionLayout,
          sessionCheckBox, sessionDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
