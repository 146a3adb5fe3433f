/*
 * Binds the private session layout to typed references for six child views: two buttons, two
 * linear layouts, a progress bar and a recycler view. Inflation goes through the inflate
 * overloads, which finish in bind, or a caller wraps an existing view with bind directly. bind
 * resolves each id in order and constructs the holder only once all six are found. Otherwise it
 * throws with the name of the first missing id. getRoot exposes the RelativeLayout root.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Obtainable only through bind, because the constructor is private.
 */
public final class FragmentPrivateSessionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTryagain;

  @NonNull
  public final Button btnextButton;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final RecyclerView rvPrivateSessionsList;

  private FragmentPrivateSessionBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTryagain, @NonNull Button btnextButton, @NonNull LinearLayout noInternetLayout, @NonNull ProgressBar progressBar, @NonNull LinearLayout recordNotFoundLayout, @NonNull RecyclerView rvPrivateSessionsList) {
    this.rootView = rootView;
    this.btnTryagain = btnTryagain;
    this.btnextButton = btnextButton;
    this.noInternetLayout = noInternetLayout;
    this.progressBar = progressBar;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.rvPrivateSessionsList = rvPrivateSessionsList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root that bind needs. Any
    // attaching is done just below.
    View root = inflater.inflate(R.layout.fragment_private_session, parent, false);
    // When attachToParent is true the parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateSessionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break leaves the block with id holding the id that failed, and the exception below reports
    // it.
    missingId: {
      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.btnextButton;
      Button btnextButton = ViewBindings.findChildViewById(rootView, id);
      if (btnextButton == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.rvPrivateSessionsList;
      RecyclerView rvPrivateSessionsList = ViewBindings.findChildViewById(rootView, id);
      if (rvPrivateSessionsList == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new FragmentPrivateSessionBinding((RelativeLayout) rootView, btnTryagain, btnextButton, noInternetLayout, progressBar, recordNotFoundLayout, rvPrivateSessionsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
