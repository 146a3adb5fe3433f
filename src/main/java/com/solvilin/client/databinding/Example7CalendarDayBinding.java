/*
 * Connects the example 7 calendar day layout to typed fields by the same inflate, bind and
 * constructor path: bind looks up one background view and two text views under the LinearLayout
 * root, and returns an instance only when all three are found.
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

public final class Example7CalendarDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View exFourRoundBgView;

  @NonNull
  public final TextView exSevenDateText;

  @NonNull
  public final TextView exSevenDayText;

  private Example7CalendarDayBinding(@NonNull LinearLayout rootView,
      @NonNull View exFourRoundBgView, @NonNull TextView exSevenDateText,
      @NonNull TextView exSevenDayText) {
    this.rootView = rootView;
    this.exFourRoundBgView = exFourRoundBgView;
    this.exSevenDateText = exSevenDateText;
    this.exSevenDayText = exSevenDayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view passed to bind, cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static Example7CalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Example7CalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attachToParent argument is always passed to inflate as false, so the returned view is
    // the layout root and not parent; any adding is done separately below.
    View root = inflater.inflate(R.layout.example_7_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Example7CalendarDayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several views are missing the message names
      // exFourRoundBgView first.
      id = com.solvilin.hungerinthewild.R.id.exFourRoundBgView;
      View exFourRoundBgView = ViewBindings.findChildViewById(rootView, id);
      if (exFourRoundBgView == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.exSevenDateText;
      TextView exSevenDateText = ViewBindings.findChildViewById(rootView, id);
      if (exSevenDateText == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.exSevenDayText;
      TextView exSevenDayText = ViewBindings.findChildViewById(rootView, id);
      if (exSevenDayText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new Example7CalendarDayBinding((LinearLayout) rootView, exFourRoundBgView,
          exSevenDateText, exSevenDayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
