/*
 * Binds an alert layout with a RelativeLayout root: a title, a single-date area with its date
 * text, a RecyclerView of dates, and a button row with positive and negative text views. inflate
 * builds the view from its resource and passes it to bind, which looks up seven required children
 * in order and wraps them in a holder of final fields. Any absent child stops the lookups and
 * raises a NullPointerException naming it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class LayoutSuspensionAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final TextView date;

  /**
   * Only a reference to the list view; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView recyclerViewDates;

  @NonNull
  public final LinearLayout singleDateLayout;

  @NonNull
  public final TextView title;

  private LayoutSuspensionAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnLayout, @NonNull TextView btnNegative,
      @NonNull TextView btnPositive, @NonNull TextView date,
      @NonNull RecyclerView recyclerViewDates, @NonNull LinearLayout singleDateLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.date = date;
    this.recyclerViewDates = recyclerViewDates;
    this.singleDateLayout = singleDateLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuspensionAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSuspensionAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the alert view itself because attachToRoot is false; a given parent
    // only supplies layout params until addView attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_suspension_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuspensionAlertBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnLayout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btnNegative;
      TextView btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      TextView btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.recyclerViewDates;
      RecyclerView recyclerViewDates = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDates == null) {
        break missingId;
      }

      id = R.id.singleDateLayout;
      LinearLayout singleDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleDateLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found; a root that is not a
      // RelativeLayout throws ClassCastException.
      return new LayoutSuspensionAlertBinding((RelativeLayout) rootView, btnLayout, btnNegative,
          btnPositive, date, recyclerViewDates, singleDateLayout, title);
    }
    // When only the dates list is absent, id is R.id.recyclerViewDates here and getResourceName
    // gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
