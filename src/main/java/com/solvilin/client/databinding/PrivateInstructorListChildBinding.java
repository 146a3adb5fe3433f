/*
 * Binds the six child views of private_instructor_list_child to typed fields under a
 * RelativeLayout root, including a library SmoothCheckBox and the project's CircleImageView. Both
 * inflate overloads reach bind, which searches the ids from checkedLayout through shortName. bind
 * constructs the binding only when all six are found. A missing id ends the search at once with a
 * NullPointerException naming it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.refactor.library.SmoothCheckBox;

import com.solvilin.client.R;
import com.solvilin.client.view.widgets.CircleImageView;

public final class PrivateInstructorListChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout checkedLayout;

  @NonNull
  public final LinearLayout circleLayout;

  /**
   * Typed as SmoothCheckBox, so the view under instructorCheckBox must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SmoothCheckBox instructorCheckBox;

  @NonNull
  public final TextView instructorName;

  /**
   * Likewise, the view under this id must be a CircleImageView, not a plain ImageView.
   */
  @NonNull
  public final CircleImageView profileImageView;

  @NonNull
  public final TextView shortName;

  private PrivateInstructorListChildBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout checkedLayout, @NonNull LinearLayout circleLayout,
      @NonNull SmoothCheckBox instructorCheckBox, @NonNull TextView instructorName,
      @NonNull CircleImageView profileImageView, @NonNull TextView shortName) {
    this.rootView = rootView;
    this.checkedLayout = checkedLayout;
    this.circleLayout = circleLayout;
    this.instructorCheckBox = instructorCheckBox;
    this.instructorName = instructorName;
    this.profileImageView = profileImageView;
    this.shortName = shortName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateInstructorListChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is left detached and gets no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateInstructorListChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.private_instructor_list_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateInstructorListChildBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // id is reassigned before each lookup, so on a break it names the failing view. For example,
    // if circleLayout is found but instructorCheckBox is not, the last three ids are never
    // searched and the message names instructorCheckBox.
    missingId: {
      id = R.id.checkedLayout;
      RelativeLayout checkedLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkedLayout == null) {
        break missingId;
      }

      id = R.id.circleLayout;
      LinearLayout circleLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout == null) {
        break missingId;
      }

      id = R.id.instructorCheckBox;
      SmoothCheckBox instructorCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (instructorCheckBox == null) {
        break missingId;
      }

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      CircleImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.shortName;
      TextView shortName = ViewBindings.findChildViewById(rootView, id);
      if (shortName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, and only after all six
      // lookups have passed.
      return new PrivateInstructorListChildBinding((RelativeLayout) rootView, checkedLayout,
          circleLayout, instructorCheckBox, instructorName, profileImageView, shortName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
