/*
 * Binds the locations row. inflate turns R.layout.locations_row into views, and bind collects
 * cityName, llayout, locationName and starImg from under the RelativeLayout root. Lookups run in
 * that order, and the first absent view ends bind with a NullPointerException carrying its
 * resource name. Only when all four are found does the private constructor store them next to the
 * root.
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

public final class LocationsRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cityName;

  /**
   * Found by id like the other children, so it is a descendant distinct from the root, even though
   * both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout llayout;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final ImageButton starImg;

  private LocationsRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView cityName,
      @NonNull RelativeLayout llayout, @NonNull TextView locationName,
      @NonNull ImageButton starImg) {
    this.rootView = rootView;
    this.cityName = cityName;
    this.llayout = llayout;
    this.locationName = locationName;
    this.starImg = starImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root has no parent layout params and is not added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false keeps the parent's layout params, while the flag
    // below decides whether the root is actually added.
    View root = inflater.inflate(R.layout.locations_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationsRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so with cityName present and both locationName and starImg
    // absent, the message names locationName.
    missingId: {
      id = R.id.cityName;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      id = R.id.llayout;
      RelativeLayout llayout = ViewBindings.findChildViewById(rootView, id);
      if (llayout == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.starImg;
      ImageButton starImg = ViewBindings.findChildViewById(rootView, id);
      if (starImg == null) {
        break missingId;
      }

      return new LocationsRowBinding((RelativeLayout) rootView, cityName, llayout, locationName,
          starImg);
    }
    // Runs only when a break left the block; the successful path has already returned a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
