/*
 * Holds typed references to the ten views of the activity_filters layout, including two
 * RecyclerViews, apply and retry buttons, and the no-internet and no-record layouts. inflate
 * builds the view tree and passes its root to bind. bind can also be called on a tree inflated
 * elsewhere. It checks each view in a fixed order and either throws for the first missing one or
 * builds a binding whose fields are all final.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * Constructed only through bind. getRoot returns the same RelativeLayout the binding was built
 * from.
 */
public final class ActivityFiltersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView reSet;

  @NonNull
  public final TextView trainers;

  @NonNull
  public final RecyclerView recyclerViewGridClassTime;

  @NonNull
  public final RecyclerView recyclerViewTrainers;

  @NonNull
  public final Button btnApplyFilters;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Assigns the arguments in the same order bind resolves them. Nothing is checked here, because
   * bind rejects any null first.
   */
  private ActivityFiltersBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView reSet, @NonNull TextView trainers, @NonNull RecyclerView recyclerViewGridClassTime, @NonNull RecyclerView recyclerViewTrainers, @NonNull Button btnApplyFilters, @NonNull Button btnTryAgain, @NonNull LinearLayout noInternetLayout, @NonNull LinearLayout recordNotFoundLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.reSet = reSet;
    this.trainers = trainers;
    this.recyclerViewGridClassTime = recyclerViewGridClassTime;
    this.recyclerViewTrainers = recyclerViewTrainers;
    this.btnApplyFilters = btnApplyFilters;
    this.btnTryAgain = btnTryAgain;
    this.noInternetLayout = noInternetLayout;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which is what bind must
    // receive. A non-null parent only shapes that root's layout params here.
    View root = inflater.inflate(R.layout.activity_filters, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFiltersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow this order. If reSet and progressBar were both removed from the layout,
      // bind would stop at reSet, name it in the error, and never reach progressBar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.reSet;
      TextView reSet = ViewBindings.findChildViewById(rootView, id);
      if (reSet == null) {
        break missingId;
      }

      id = R.id.trainers;
      TextView trainers = ViewBindings.findChildViewById(rootView, id);
      if (trainers == null) {
        break missingId;
      }

      id = R.id.recyclerViewGridClassTime;
      RecyclerView recyclerViewGridClassTime = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGridClassTime == null) {
        break missingId;
      }

      id = R.id.recyclerViewTrainers;
      RecyclerView recyclerViewTrainers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTrainers == null) {
        break missingId;
      }

      id = R.id.btnApplyFilters;
      // A view with this id that is not a Button fails with ClassCastException at this assignment
      // rather than being reported as missing.
      Button btnApplyFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyFilters == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after every lookup has passed.
      return new ActivityFiltersBinding((RelativeLayout) rootView, toolbar, reSet, trainers, recyclerViewGridClassTime, recyclerViewTrainers, btnApplyFilters, btnTryAgain, noInternetLayout, recordNotFoundLayout, progressBar);
    }
    // Only reached after a break, when id holds the failed lookup. The resource name is resolved
    // from the root's own Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
