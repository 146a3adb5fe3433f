/*
 * Connects the filter instructor row layout to typed fields for a checkbox, a CircleImageView and
 * a name text view under a RelativeLayout root. inflate builds the view tree and passes its root
 * to bind, which returns an instance only when all three views are found, and otherwise throws
 * naming the first missing id.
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

public final class FilterinstructorRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox instructorCheckBox;

  @NonNull
  public final CircleImageView instructorImageView;

  @NonNull
  public final TextView instructorName;

  private FilterinstructorRowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox instructorCheckBox,
      @NonNull CircleImageView instructorImageView, @NonNull TextView instructorName) {
    this.rootView = rootView;
    this.instructorCheckBox = instructorCheckBox;
    this.instructorImageView = instructorImageView;
    this.instructorName = instructorName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FilterinstructorRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterinstructorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so the root view, not parent, reaches
    // bind.
    View root = inflater.inflate(R.layout.filterinstructor_row, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterinstructorRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.instructorCheckBox;
      AppCompatCheckBox instructorCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (instructorCheckBox == null) {
        break missingId;
      }

      id = R.id.instructorImageView;
      // The view with this id must be a CircleImageView, otherwise the assignment throws
      // ClassCastException rather than yielding null.
      CircleImageView instructorImageView = ViewBindings.findChildViewById(rootView, id);
      if (instructorImageView == null) {
        break missingId;
      }

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      return new FilterinstructorRowBinding((RelativeLayout) rootView, instructorCheckBox,
          instructorImageView, instructorName);
    }
    // Only the first missing id is reported; e.g. if instructorCheckBox is absent, the image and
    // name are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
