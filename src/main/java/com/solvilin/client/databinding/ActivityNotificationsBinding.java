/*
 * Binds the activity_notifications layout: either inflate overload builds the view tree and calls
 * bind. bind finds five required descendants by id and stores them, with the root, in the final
 * fields of a new instance. If any is absent, bind throws NullPointerException naming the first
 * one instead of returning a partial binding.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityNotificationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewNoData;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final LinearLayout noNotificationLayout;

  @NonNull
  public final RecyclerView recyclerViewNotifications;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind after all five lookups returned views, so every field is set when an
   * instance exists.
   */
  private ActivityNotificationsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewNoData, @NonNull TextView noDataTextView,
      @NonNull LinearLayout noNotificationLayout,
      @NonNull RecyclerView recyclerViewNotifications, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageViewNoData = imageViewNoData;
    this.noDataTextView = noDataTextView;
    this.noNotificationLayout = noNotificationLayout;
    this.recyclerViewNotifications = recyclerViewNotifications;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the layout's own root view; when asked, the code below
    // attaches it to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Example: with the image and text present but noNotificationLayout missing, the third lookup
    // breaks out, id equals R.id.noNotificationLayout, and the thrown message names that resource.
    missingId: {
      id = R.id.imageViewNoData;
      // Looks only among rootView's descendants; a view of the wrong type with this id would fail
      // the ImageView cast on assignment.
      ImageView imageViewNoData = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoData == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.noNotificationLayout;
      LinearLayout noNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewNotifications;
      RecyclerView recyclerViewNotifications = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNotifications == null) {
        break missingId;
      }

      // The toolbar id comes from a dependency's R class, not the app's R; the lookup is otherwise
      // the same.
      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a layout with another root type throws
      // ClassCastException even when all lookups succeed.
      return new ActivityNotificationsBinding((RelativeLayout) rootView, imageViewNoData,
          noDataTextView, noNotificationLayout, recyclerViewNotifications, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
