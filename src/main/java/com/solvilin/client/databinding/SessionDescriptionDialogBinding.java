/*
 * Holds typed references to the session description dialog's close image, session name,
 * description label and description text, all under a LinearLayout root. Inflation and binding
 * follow the same path as the other row bindings: inflate loads the layout, optionally attaches
 * it, and hands the root to bind. bind resolves each child by ID in a fixed order and fails on the
 * first one it cannot find.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class SessionDescriptionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView crossImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView sessionName;

  private SessionDescriptionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView crossImage, @NonNull TextView description,
      @NonNull TextView descriptionLabel, @NonNull TextView sessionName) {
    this.rootView = rootView;
    this.crossImage = crossImage;
    this.description = description;
    this.descriptionLabel = descriptionLabel;
    this.sessionName = sessionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionDescriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionDescriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached. When attachToParent is true it is added with addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.session_description_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionDescriptionDialogBinding bind(@NonNull View rootView) {
    int id;
    // ViewBindings.findChildViewById searches below rootView and skips rootView itself, so none of
    // these IDs can match the root. Assigning the result to ImageView or TextView throws
    // ClassCastException if the view under that ID has a different class.
    missingId: {
      id = R.id.crossImage;
      ImageView crossImage = ViewBindings.findChildViewById(rootView, id);
      if (crossImage == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.sessionName;
      TextView sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Every lookup above succeeded by this point, so the
      // constructor receives no null child.
      return new SessionDescriptionDialogBinding((LinearLayout) rootView, crossImage, description,
          descriptionLabel, sessionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric ID into its package:type/name form, so a missing
    // descriptionLabel is reported by name rather than as an integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
