/*
 * Binds the views of layout fragment_mybookings to typed final fields, so callers reach them
 * without repeated id lookups. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or passes an already inflated root straight to bind. bind
 * looks up seven required children in a fixed order and wraps the included
 * noInternet_noData_layout view in its own binding. It builds the object only when every lookup
 * succeeds, and otherwise throws, naming the first missing id. getRoot returns the RelativeLayout
 * root that all the fields sit under.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * The constructor is private, so instances come only from bind, and by then every field has been
 * checked non-null.
 */
public final class FragmentMybookingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final SwipeRefreshLayout itemsSwipeToRefresh;

  @NonNull
  public final TextView myBookings;

  /**
   * Holds a nested binding object rather than a View, so the included layout's children are
   * reached through that object's own fields.
   */
  @NonNull
  public final NointernetAndNodataLayoutBinding noInternetNoDataLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewMyBookings;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only stores references; the argument order must match the call at the end of bind, or views
   * would land in the wrong fields.
   */
  private FragmentMybookingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull SwipeRefreshLayout itemsSwipeToRefresh,
      @NonNull TextView myBookings, @NonNull NointernetAndNodataLayoutBinding noInternetNoDataLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewMyBookings,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.itemsSwipeToRefresh = itemsSwipeToRefresh;
    this.myBookings = myBookings;
    this.noInternetNoDataLayout = noInternetNoDataLayout;
    this.progressBar = progressBar;
    this.recyclerViewMyBookings = recyclerViewMyBookings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMybookingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the returned root detached, so the caller must add it to a hierarchy
    // itself, for example by returning it as a fragment's view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMybookingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so parent only supplies layout parameters;
    // attaching separately keeps root as the layout's own root, which bind needs, rather than the
    // parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_mybookings, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException, so a parent
    // is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMybookingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backButton;
      // findChildViewById returns a generic type, so a view that has this id but is of another
      // class fails here with ClassCastException rather than coming back null.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.itemsSwipeToRefresh;
      SwipeRefreshLayout itemsSwipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (itemsSwipeToRefresh == null) {
        break missingId;
      }

      id = R.id.myBookings;
      TextView myBookings = ViewBindings.findChildViewById(rootView, id);
      if (myBookings == null) {
        break missingId;
      }

      id = R.id.noInternet_noData_layout;
      // The included layout is fetched as a plain View and then handed to its binding's bind on
      // the next line.
      View noInternetNoDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetNoDataLayout == null) {
        break missingId;
      }
      NointernetAndNodataLayoutBinding binding_noInternetNoDataLayout = NointernetAndNodataLayoutBinding.bind(noInternetNoDataLayout);

      id = com.instabug.all.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewMyBookings;
      RecyclerView recyclerViewMyBookings = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyBookings == null) {
        break missingId;
      }

      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentMybookingsBinding((RelativeLayout) rootView, backButton,
          itemsSwipeToRefresh, myBookings, binding_noInternetNoDataLayout, progressBar,
          recyclerViewMyBookings, toolbar);
    }
    // Reached only through a break. For example, if the first three lookups succeed and
    // noInternet_noData_layout is absent, id still holds that id, and getResourceName turns it
    // into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
