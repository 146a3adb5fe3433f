/*
 * Connects the activity_all_categories_detail layout to typed fields: bind finds its seven
 * required views under a CoordinatorLayout root and builds the binding only once all are present,
 * throwing NullPointerException with the missing id otherwise.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.solvilin.client.R;

/**
 * <p>View binding for the activity_all_categories_detail layout.</p>
 * @see ViewBinding
 */
public final class ActivityAllCategoriesDetailBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final ImageView coverImage;

  public final TextView iButton;

  public final RecyclerView revCategoryArticleList;

  public final Toolbar toolbar;

  public final TextView toolbarName;

  /**
   * Private and positional: iButton and toolbarName are both TextViews, so their order must match
   * the call in bind or the two views would be wired crosswise without a compile error.
   */
  private ActivityAllCategoriesDetailBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar, ImageView coverImage, TextView iButton, RecyclerView revCategoryArticleList, Toolbar toolbar, TextView toolbarName) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coverImage = coverImage;
    this.iButton = iButton;
    this.revCategoryArticleList = revCategoryArticleList;
    this.toolbar = toolbar;
    this.toolbarName = toolbarName;
  }

  /**
   * Returns the CoordinatorLayout root that bind cast from the given view.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllCategoriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllCategoriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added by hand only when it is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_all_categories_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllCategoriesDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order, from appBarLayout down to toolbarName; if both coverImage and
      // toolbar are missing, coverImage is reported.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.iButton;
      TextView iButton = ViewBindings.findChildViewById(rootView, id);
      if (iButton == null) {
        break missingId;
      }

      id = R.id.revCategoryArticleList;
      RecyclerView revCategoryArticleList = ViewBindings.findChildViewById(rootView, id);
      if (revCategoryArticleList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarName;
      TextView toolbarName = ViewBindings.findChildViewById(rootView, id);
      if (toolbarName == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a CoordinatorLayout; any other root fails
      // here with ClassCastException.
      return new ActivityAllCategoriesDetailBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbar, coverImage, iButton, revCategoryArticleList, toolbar, toolbarName);
    }
    // Converts the id left from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
