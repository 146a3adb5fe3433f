/*
 * Binds the newsfeed_filter_list_child layout and gives typed access to a checkbox, a
 * CircleImageView and a name label beneath its RelativeLayout root. Both inflate overloads pass
 * the new tree to bind. bind creates the binding only after all three views are found; otherwise
 * it throws with the first missing id.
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
import com.solvilin.client.view.widgets.CircleImageView;

public final class NewsfeedFilterListChildBinding implements ViewBinding {
  /**
   * Returned from getRoot. It is the same view that was passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox itemCheckBox;

  @NonNull
  public final CircleImageView itemImageView;

  @NonNull
  public final TextView itemName;

  private NewsfeedFilterListChildBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox itemCheckBox, @NonNull CircleImageView itemImageView,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemCheckBox = itemCheckBox;
    this.itemImageView = itemImageView;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsfeedFilterListChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsfeedFilterListChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only supplies layout params. Adding the root happens below on
    // request, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.newsfeed_filter_list_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsfeedFilterListChildBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null lookup breaks past the return with id pointing at that view. For example, a
    // layout lacking itemImageView reports that name, even if itemName is missing too.
    missingId: {
      id = R.id.itemCheckBox;
      AppCompatCheckBox itemCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckBox == null) {
        break missingId;
      }

      id = R.id.itemImageView;
      CircleImageView itemImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root that is not a RelativeLayout
      // throws ClassCastException here.
      return new NewsfeedFilterListChildBinding((RelativeLayout) rootView, itemCheckBox,
          itemImageView, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
