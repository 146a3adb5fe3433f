/*
 * Binds one inflated layout_city_row tree whose RelativeLayout root holds a SmoothCheckBox and a
 * TextView. inflate builds the tree and delegates to bind, which looks up the two children by ID
 * and throws on the first missing one. The root is exposed twice, privately through getRoot and
 * publicly as cityLayout, and both refer to the same object.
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

public final class LayoutCityRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * SmoothCheckBox comes from the cn.refactor.library library; it is found by ID like any other
   * view, so its ID must be present in the layout.
   */
  @NonNull
  public final SmoothCheckBox checkboxBtn;

  /**
   * The same view as the root; it is taken from rootView rather than found by ID, so it can never
   * be the cause of a missing-view exception.
   */
  @NonNull
  public final RelativeLayout cityLayout;

  @NonNull
  public final TextView cityName;

  private LayoutCityRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SmoothCheckBox checkboxBtn, @NonNull RelativeLayout cityLayout,
      @NonNull TextView cityName) {
    this.rootView = rootView;
    this.checkboxBtn = checkboxBtn;
    this.cityLayout = cityLayout;
    this.cityName = cityName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCityRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCityRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the row itself; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.layout_city_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCityRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it identifies the view that was not
    // found.
    missingId: {
      id = R.id.checkboxBtn;
      SmoothCheckBox checkboxBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBtn == null) {
        break missingId;
      }

      // A plain cast with no null check: it throws ClassCastException when the root is not a
      // RelativeLayout, and that happens before cityName is looked up.
      RelativeLayout cityLayout = (RelativeLayout) rootView;

      id = R.id.cityName;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      // rootView and cityLayout are passed as the same reference, so getRoot() == cityLayout
      // always holds.
      return new LayoutCityRowBinding((RelativeLayout) rootView, checkboxBtn, cityLayout, cityName);
    }
    // Builds the exception message from the resource name of the missing ID, for example cityName
    // when only the check box was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
