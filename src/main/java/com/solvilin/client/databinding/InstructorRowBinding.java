/*
 * Binds the instructor_row layout, which shows an instructor's round image, full name and short
 * name inside a circle container. inflate builds the row from resources and passes it to bind,
 * which looks up each child by id and returns a binding only when all are present, throwing with
 * the first missing id otherwise. The root LinearLayout is itself one of the bound fields, so
 * instructorRowLayout and getRoot return the same view.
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
import com.solvilin.client.view.widgets.CircleImageView;

/**
 * Every field is final and non-null, since bind constructs an instance only after all lookups
 * succeed.
 */
public final class InstructorRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout circleLayout;

  @NonNull
  public final CircleImageView instructorImage;

  @NonNull
  public final TextView instructorName;

  @NonNull
  public final LinearLayout instructorRowLayout;

  @NonNull
  public final TextView instructorShortName;

  /**
   * Only bind calls this; it passes the root twice, once as rootView and once as
   * instructorRowLayout.
   */
  private InstructorRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout circleLayout,
      @NonNull CircleImageView instructorImage, @NonNull TextView instructorName,
      @NonNull LinearLayout instructorRowLayout, @NonNull TextView instructorShortName) {
    this.rootView = rootView;
    this.circleLayout = circleLayout;
    this.instructorImage = instructorImage;
    this.instructorName = instructorName;
    this.instructorRowLayout = instructorRowLayout;
    this.instructorShortName = instructorShortName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructorRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static InstructorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.instructor_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view whose class does not match its field, such as a non-CircleImageView under
   * instructorImage, fails with ClassCastException at the typed assignment rather than with the
   * missing-id exception.
   */
  @NonNull
  public static InstructorRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search and a null result breaks to the throw, so the message names
    // the first missing id in lookup order.
    missingId: {
      id = R.id.circleLayout;
      LinearLayout circleLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout == null) {
        break missingId;
      }

      id = R.id.instructorImage;
      CircleImageView instructorImage = ViewBindings.findChildViewById(rootView, id);
      if (instructorImage == null) {
        break missingId;
      }

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      // No lookup here: findChildViewById skips the root itself, and this field is the root view,
      // so the cast gives it directly and cannot leave the block.
      LinearLayout instructorRowLayout = (LinearLayout) rootView;

      id = R.id.instructorShortName;
      TextView instructorShortName = ViewBindings.findChildViewById(rootView, id);
      if (instructorShortName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout; the same cast
      // above has already run, so the failure would occur there first.
      return new InstructorRowBinding((LinearLayout) rootView, circleLayout, instructorImage,
          instructorName, instructorRowLayout, instructorShortName);
    }
    // Converts the failed id to its full package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
