/*
 * Binds the activity_notifications_details layout to an object holding its root, a message
 * TextView and a toolbar. inflate builds the tree and bind looks up both children by id, throwing
 * NullPointerException with the resource name of the first one absent.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityNotificationsDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView notificationMessage;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNotificationsDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView notificationMessage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.notificationMessage = notificationMessage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater; the attach, when requested, happens below by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_notifications_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Example: if notificationMessage is found but the toolbar is not, id holds the toolbar id
    // when the break exits, so the message names the toolbar resource.
    missingId: {
      id = R.id.notificationMessage;
      TextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only when both lookups succeed; the cast requires the layout's root to be a
      // RelativeLayout.
      return new ActivityNotificationsDetailsBinding((RelativeLayout) rootView, notificationMessage,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
