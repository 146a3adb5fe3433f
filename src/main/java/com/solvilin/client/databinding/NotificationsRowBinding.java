/*
 * Binds the notifications_row layout, a RelativeLayout root holding an arrow image and message and
 * time texts, to typed fields. inflate inflates the layout and passes its root to bind. bind
 * resolves the children by id and throws a NullPointerException naming the first one missing.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class NotificationsRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RelativeLayout notificationLayout;

  @NonNull
  public final TextView notificationMessage;

  @NonNull
  public final TextView notificationTime;

  private NotificationsRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull RelativeLayout notificationLayout, @NonNull TextView notificationMessage,
      @NonNull TextView notificationTime) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.notificationLayout = notificationLayout;
    this.notificationMessage = notificationMessage;
    this.notificationTime = notificationTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notifications_row, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; the row is inflated detached first so bind
      // always receives the row's own root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // notificationLayout is the root view itself, taken by casting rather than by lookup,
      // because findChildViewById only searches below rootView; it and the rootView field end up
      // as the same object, and no id check applies to it.
      RelativeLayout notificationLayout = (RelativeLayout) rootView;

      id = R.id.notificationMessage;
      TextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = R.id.notificationTime;
      TextView notificationTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationTime == null) {
        break missingId;
      }

      return new NotificationsRowBinding((RelativeLayout) rootView, arrow, notificationLayout,
          notificationMessage, notificationTime);
    }
    // id holds the last id tried, the one whose lookup returned null, for example notificationTime
    // when arrow and notificationMessage were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
