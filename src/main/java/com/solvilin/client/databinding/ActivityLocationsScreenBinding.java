/*
 * Gives typed access to four views of the activity_locations_screen layout: a toolbar, its title,
 * a progress bar and the locations RecyclerView. inflate builds the layout and passes its root to
 * bind. bind returns a fully populated binding or throws for the first view it cannot find.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityLocationsScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewLocations;

  private ActivityLocationsScreenBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewLocations) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.progressBar = progressBar;
    this.recyclerViewLocations = recyclerViewLocations;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root. When attachToParent is true, parent
    // must be non-null, because the root is then added to it manually.
    View root = inflater.inflate(R.layout.activity_locations_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationsScreenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A layout lacking both toolbarTitle and recyclerViewLocations stops here, and toolbarTitle
      // is the name in the error.
      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewLocations;
      RecyclerView recyclerViewLocations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLocations == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new ActivityLocationsScreenBinding((RelativeLayout) rootView, toolbar, toolbarTitle, progressBar, recyclerViewLocations);
    }
    // Only the first failed id reaches this point, converted to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
