/*
 * Binds the views of the continuous_session_block_item layout, whose LinearLayout root holds two
 * text views, sessionDay and timeRange. Both inflate overloads inflate the layout and finish in
 * bind, which resolves the two text views by ID and throws a NullPointerException naming the first
 * one that is absent.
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

public final class ContinuousSessionBlockItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root: bind assigns the cast root view to it rather than
   * searching for a child.
   */
  @NonNull
  public final LinearLayout continueSessionBlockLayout;

  @NonNull
  public final TextView sessionDay;

  @NonNull
  public final TextView timeRange;

  private ContinuousSessionBlockItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout continueSessionBlockLayout, @NonNull TextView sessionDay,
      @NonNull TextView timeRange) {
    this.rootView = rootView;
    this.continueSessionBlockLayout = continueSessionBlockLayout;
    this.sessionDay = sessionDay;
    this.timeRange = timeRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinuousSessionBlockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContinuousSessionBlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; the root is inflated unattached and added
    // afterwards.
    View root = inflater.inflate(R.layout.continuous_session_block_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContinuousSessionBlockItemBinding bind(@NonNull View rootView) {
    int id;
    // If both text views are missing, the break happens with id still on sessionDay, so only that
    // ID is reported and timeRange is never tried.
    missingId: {
      // Casting the root first means a root that is not a LinearLayout fails with
      // ClassCastException before any child lookup runs.
      LinearLayout continueSessionBlockLayout = (LinearLayout) rootView;

      id = R.id.sessionDay;
      TextView sessionDay = ViewBindings.findChildViewById(rootView, id);
      if (sessionDay == null) {
        break missingId;
      }

      id = R.id.timeRange;
      TextView timeRange = ViewBindings.findChildViewById(rootView, id);
      if (timeRange == null) {
        break missingId;
      }

      return new ContinuousSessionBlockItemBinding((LinearLayout) rootView,
          continueSessionBlockLayout, sessionDay, timeRange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
