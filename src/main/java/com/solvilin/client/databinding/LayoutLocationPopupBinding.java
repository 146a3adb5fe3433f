/*
 * Binds a popup layout with a RelativeLayout root and two required TextViews. Both inflate
 * overloads inflate the popup resource, optionally add it to a parent, and pass it to bind, which
 * resolves the two text views and throws if either is absent.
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

import com.solvilin.client.R;

public final class LayoutLocationPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView createPasswordText;

  @NonNull
  public final TextView selectScenarioText;

  private LayoutLocationPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView createPasswordText, @NonNull TextView selectScenarioText) {
    this.rootView = rootView;
    this.createPasswordText = createPasswordText;
    this.selectScenarioText = selectScenarioText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the popup root instead of the parent; the parent,
    // when given, still supplies layout params and is attached by addView below, so attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_location_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationPopupBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.createPasswordText;
      TextView createPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (createPasswordText == null) {
        break missingId;
      }

      id = R.id.selectScenarioText;
      TextView selectScenarioText = ViewBindings.findChildViewById(rootView, id);
      if (selectScenarioText == null) {
        break missingId;
      }

      return new LayoutLocationPopupBinding((RelativeLayout) rootView, createPasswordText,
          selectScenarioText);
    }
    // Reached only through a break, so id names whichever of the two text views was looked up and
    // not found, with createPasswordText checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
