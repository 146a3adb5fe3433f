/*
 * Binds the views of layout fragment_private to typed final fields, so a caller can reach each
 * view directly. The two inflate overloads inflate that layout and forward the root to bind, which
 * also accepts a root inflated elsewhere. bind looks up seventeen required children in a fixed
 * order and creates the object only if all are present; otherwise it throws, naming the first
 * missing id. The no-internet views are bound as separate fields, not through a nested binding,
 * alongside the data, no-data, progress and list views. getRoot returns the RelativeLayout root
 * that holds them all.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Only bind can create an instance, through the private constructor, so any existing object has
 * all seventeen view fields non-null.
 */
public final class FragmentPrivateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnDataLayout;

  /**
   * The data and no-data sections each have their own button under a distinct id, so the two are
   * separate view objects, each bound in its own field.
   */
  @NonNull
  public final Button btnDataNewPrivate;

  @NonNull
  public final RelativeLayout btnNoDataLayout;

  @NonNull
  public final Button btnNoDataNewPrivate;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ImageView calenderImage;

  @NonNull
  public final RelativeLayout dataLayout;

  @NonNull
  public final SwipeRefreshLayout itemsSwipeToRefresh;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final TextView noDataPrivateDesc;

  @NonNull
  public final TextView noDataPrivateTitle;

  /**
   * The no-internet texts, logo and container are bound one by one here, so each must carry its
   * own id in the layout or bind fails.
   */
  @NonNull
  public final TextView noInternetDescription;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final ImageView noInternetLogo;

  @NonNull
  public final TextView noInternetTitle;

  /**
   * Typed as a ProgressBar; bind assigns the found view to that type, so the layout must use that
   * class, or a subclass, for this id.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewMyPrivates;

  /**
   * Receives the root and seventeen views in the order bind supplies them; arguments of the same
   * type, such as the three buttons, could be swapped without a compile error.
   */
  private FragmentPrivateBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnDataLayout, @NonNull Button btnDataNewPrivate,
      @NonNull RelativeLayout btnNoDataLayout, @NonNull Button btnNoDataNewPrivate,
      @NonNull Button btnTryAgain, @NonNull ImageView calenderImage,
      @NonNull RelativeLayout dataLayout, @NonNull SwipeRefreshLayout itemsSwipeToRefresh,
      @NonNull LinearLayout noDataLayout, @NonNull TextView noDataPrivateDesc,
      @NonNull TextView noDataPrivateTitle, @NonNull TextView noInternetDescription,
      @NonNull LinearLayout noInternetLayout, @NonNull ImageView noInternetLogo,
      @NonNull TextView noInternetTitle, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewMyPrivates) {
    this.rootView = rootView;
    this.btnDataLayout = btnDataLayout;
    this.btnDataNewPrivate = btnDataNewPrivate;
    this.btnNoDataLayout = btnNoDataLayout;
    this.btnNoDataNewPrivate = btnNoDataNewPrivate;
    this.btnTryAgain = btnTryAgain;
    this.calenderImage = calenderImage;
    this.dataLayout = dataLayout;
    this.itemsSwipeToRefresh = itemsSwipeToRefresh;
    this.noDataLayout = noDataLayout;
    this.noDataPrivateDesc = noDataPrivateDesc;
    this.noDataPrivateTitle = noDataPrivateTitle;
    this.noInternetDescription = noInternetDescription;
    this.noInternetLayout = noInternetLayout;
    this.noInternetLogo = noInternetLogo;
    this.noInternetTitle = noInternetTitle;
    this.progressBar = progressBar;
    this.recyclerViewMyPrivates = recyclerViewMyPrivates;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind, which the caller typically returns or adds to a container.
    return rootView;
  }

  @NonNull
  public static FragmentPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root stays detached until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own root, which bind requires;
    // parent, when given, only provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_private, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order decides which id the error names. If btnTryAgain and recyclerViewMyPrivates are both
    // absent, the lookup of btnTryAgain fails fifth and recyclerViewMyPrivates is never checked.
    missingId: {
      id = R.id.btnDataLayout;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // causes ClassCastException here rather than a null result.
      RelativeLayout btnDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnDataLayout == null) {
        break missingId;
      }

      id = R.id.btnDataNewPrivate;
      Button btnDataNewPrivate = ViewBindings.findChildViewById(rootView, id);
      if (btnDataNewPrivate == null) {
        break missingId;
      }

      id = R.id.btnNoDataLayout;
      RelativeLayout btnNoDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnNoDataLayout == null) {
        break missingId;
      }

      id = R.id.btnNoDataNewPrivate;
      Button btnNoDataNewPrivate = ViewBindings.findChildViewById(rootView, id);
      if (btnNoDataNewPrivate == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.calenderImage;
      ImageView calenderImage = ViewBindings.findChildViewById(rootView, id);
      if (calenderImage == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      RelativeLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.itemsSwipeToRefresh;
      SwipeRefreshLayout itemsSwipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (itemsSwipeToRefresh == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.noDataPrivateDesc;
      TextView noDataPrivateDesc = ViewBindings.findChildViewById(rootView, id);
      if (noDataPrivateDesc == null) {
        break missingId;
      }

      id = R.id.noDataPrivateTitle;
      TextView noDataPrivateTitle = ViewBindings.findChildViewById(rootView, id);
      if (noDataPrivateTitle == null) {
        break missingId;
      }

      id = R.id.noInternetDescription;
      TextView noInternetDescription = ViewBindings.findChildViewById(rootView, id);
      if (noInternetDescription == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLogo;
      ImageView noInternetLogo = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLogo == null) {
        break missingId;
      }

      id = R.id.noInternetTitle;
      TextView noInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTitle == null) {
        break missingId;
      }

      id = com.instabug.all.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewMyPrivates;
      RecyclerView recyclerViewMyPrivates = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyPrivates == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root class throws ClassCastException
      // here even though every child lookup passed.
      return new FragmentPrivateBinding((RelativeLayout) rootView, btnDataLayout, btnDataNewPrivate,
          btnNoDataLayout, btnNoDataNewPrivate, btnTryAgain, calenderImage, dataLayout,
          itemsSwipeToRefresh, noDataLayout, noDataPrivateDesc, noDataPrivateTitle,
          noInternetDescription, noInternetLayout, noInternetLogo, noInternetTitle, progressBar,
          recyclerViewMyPrivates);
    }
    // Reached only by a break. A missing noDataLayout, for instance, leaves id equal to
    // R.id.noDataLayout, which getResourceName renders as "package:id/noDataLayout" for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
