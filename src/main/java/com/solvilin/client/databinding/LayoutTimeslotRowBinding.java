/*
 * Binds a time slot row: a RelativeLayout root with a time TextView, a SmoothCheckBox and a layout
 * around them. Each inflate overload inflates the row resource and ends in bind, which resolves
 * the three children in order and returns a holder of final references, or throws naming the first
 * absent one.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.refactor.library.SmoothCheckBox;

import com.solvilin.client.R;

public final class LayoutTimeslotRowBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view given to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView availableTime;

  @NonNull
  public final SmoothCheckBox availableTimeCheckBox;

  @NonNull
  public final RelativeLayout checkedLayout;

  private LayoutTimeslotRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView availableTime, @NonNull SmoothCheckBox availableTimeCheckBox,
      @NonNull RelativeLayout checkedLayout) {
    this.rootView = rootView;
    this.availableTime = availableTime;
    this.availableTimeCheckBox = availableTimeCheckBox;
    this.checkedLayout = checkedLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeslotRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeslotRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the row as the returned view while the parent, if any, supplies
    // layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_timeslot_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeslotRowBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.availableTime;
      TextView availableTime = ViewBindings.findChildViewById(rootView, id);
      if (availableTime == null) {
        break missingId;
      }

      id = R.id.availableTimeCheckBox;
      SmoothCheckBox availableTimeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (availableTimeCheckBox == null) {
        break missingId;
      }

      id = R.id.checkedLayout;
      RelativeLayout checkedLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkedLayout == null) {
        break missingId;
      }

      return new LayoutTimeslotRowBinding((RelativeLayout) rootView, availableTime,
          availableTimeCheckBox, checkedLayout);
    }
    // Reached only by a break; for example, if availableTime is found but availableTimeCheckBox is
    // not, id is R.id.availableTimeCheckBox and checkedLayout is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
