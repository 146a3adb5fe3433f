/*
 * Binds activity_allcategories: bind finds four required views, a ProgressBar, a RecyclerView, a
 * title TextView and a Toolbar, under a RelativeLayout root, failing on the first missing id;
 * inflate builds the tree and passes its root to bind.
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

/**
 * <p>View binding for the activity_allcategories layout.</p>
 * @see ViewBinding
 */
public final class ActivityAllcategoriesBinding implements ViewBinding {
  /**
   * RelativeLayout root returned by getRoot; any other top element fails the cast in bind.
   */
  private final RelativeLayout rootView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerViewAllCategories;

  public final TextView toolBarTitle;

  public final Toolbar toolbar;

  /**
   * Positional constructor used only by bind; its four view arguments are of unrelated types, so
   * swapping two would not compile.
   */
  private ActivityAllcategoriesBinding(RelativeLayout rootView, ProgressBar progressBar, RecyclerView recyclerViewAllCategories, TextView toolBarTitle, Toolbar toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerViewAllCategories = recyclerViewAllCategories;
    this.toolBarTitle = toolBarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllcategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllcategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds the root to parent only when asked; attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_allcategories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllcategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // progressBar must be in the layout even if it starts hidden, since a view set to gone is
      // still found by id.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewAllCategories;
      RecyclerView recyclerViewAllCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAllCategories == null) {
        break missingId;
      }

      id = R.id.toolBarTitle;
      TextView toolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every lookup succeeded, so all four fields are non-null despite lacking @NonNull.
      return new ActivityAllcategoriesBinding((RelativeLayout) rootView, progressBar, recyclerViewAllCategories, toolBarTitle, toolbar);
    }
    // Reports the id from the failed lookup by resource name, such as
    // com.solvilin.client:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
