/*
 * Binds the category_view_articleheader layout, a RelativeLayout root holding two text views and a
 * nested RelativeLayout, to typed fields. inflate builds the tree and delegates to bind, which
 * requires all three children and otherwise throws a NullPointerException naming the missing id.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class CategoryViewArticleheaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView categoryRecentlyAddedSeeMore;

  @NonNull
  public final TextView categoryRecentlyAddedTitle;

  @NonNull
  public final RelativeLayout recentArticleHeaderLayout;

  private CategoryViewArticleheaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView categoryRecentlyAddedSeeMore, @NonNull TextView categoryRecentlyAddedTitle,
      @NonNull RelativeLayout recentArticleHeaderLayout) {
    this.rootView = rootView;
    this.categoryRecentlyAddedSeeMore = categoryRecentlyAddedSeeMore;
    this.categoryRecentlyAddedTitle = categoryRecentlyAddedTitle;
    this.recentArticleHeaderLayout = recentArticleHeaderLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryViewArticleheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryViewArticleheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters; attaching happens next,
    // only on request and only with a non-null parent.
    View root = inflater.inflate(R.layout.category_view_articleheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryViewArticleheaderBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in field order; the first null breaks out with id still holding that
    // view's id.
    missingId: {
      id = R.id.categoryRecentlyAddedSeeMore;
      TextView categoryRecentlyAddedSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecentlyAddedSeeMore == null) {
        break missingId;
      }

      id = R.id.categoryRecentlyAddedTitle;
      TextView categoryRecentlyAddedTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecentlyAddedTitle == null) {
        break missingId;
      }

      id = R.id.recentArticleHeaderLayout;
      RelativeLayout recentArticleHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (recentArticleHeaderLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a root of any other type throws
      // ClassCastException only after all three children were found.
      return new CategoryViewArticleheaderBinding((RelativeLayout) rootView,
          categoryRecentlyAddedSeeMore, categoryRecentlyAddedTitle, recentArticleHeaderLayout);
    }
    // getResourceName turns the failing id into its full resource name for the message, for
    // example the name of R.id.recentArticleHeaderLayout when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
