/*
 * Binds one inflated layout_change_location tree, a RelativeLayout root with a TextView and an
 * ImageButton found by ID. inflate builds the tree and passes it to bind, which either returns a
 * binding with both views or throws a NullPointerException naming the missing ID.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class LayoutChangeLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final ImageButton locationimage;

  /**
   * Private so that bind is the only way to create a binding, which guarantees both child fields
   * are non-null.
   */
  private LayoutChangeLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView countryName, @NonNull ImageButton locationimage) {
    this.rootView = rootView;
    this.countryName = countryName;
    this.locationimage = locationimage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangeLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangeLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is never attached to by the inflater, so root is
    // always the inflated RelativeLayout.
    View root = inflater.inflate(R.layout.layout_change_location, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangeLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If countryName is missing, the lookup for locationimage is never tried and id still holds
    // R.id.countryName when the exception is built.
    missingId: {
      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.locationimage;
      ImageButton locationimage = ViewBindings.findChildViewById(rootView, id);
      if (locationimage == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout.
      return new LayoutChangeLocationBinding((RelativeLayout) rootView, countryName, locationimage);
    }
    // Resolves the ID of the first missing view to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
