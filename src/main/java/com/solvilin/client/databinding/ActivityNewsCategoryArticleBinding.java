/*
 * Wraps the activity_news_category_article layout: inflate creates the view tree and hands it to
 * bind, which resolves five required child views in a fixed order and fails on the first missing
 * one. On success the instance holds non-null, final references to the root, the two text views,
 * the recycler view, the toolbar and the card. Callers set the content view from getRoot and use
 * the fields directly. The order of calls is inflate then bind, or bind alone on a tree inflated
 * elsewhere from the same layout.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * <p>View binding for the activity_news_category_article layout.</p>
 * @see ViewBinding
 */
public final class ActivityNewsCategoryArticleBinding implements ViewBinding {
  /**
   * Layout root; bind casts the given view to LinearLayout, so a root of any other type throws
   * ClassCastException.
   */
  private final LinearLayout rootView;

  public final TextView descriptionTextView;

  public final TextView newsCategoryViewTitle;

  public final RecyclerView recyclerViewNewsCategoryView;

  public final Toolbar toolbar;

  public final CardView topCardView;

  private ActivityNewsCategoryArticleBinding(LinearLayout rootView, TextView descriptionTextView,
      TextView newsCategoryViewTitle, RecyclerView recyclerViewNewsCategoryView, Toolbar toolbar,
      CardView topCardView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.newsCategoryViewTitle = newsCategoryViewTitle;
    this.recyclerViewNewsCategoryView = recyclerViewNewsCategoryView;
    this.toolbar = toolbar;
    this.topCardView = topCardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsCategoryArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree: with no parent the root gets no parent-specific layout params, and
    // the caller must add getRoot to a container or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsCategoryArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout root itself; attaching is
    // done by hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_news_category_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsCategoryArticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are set just before each lookup; a break jumps past the return with id still naming the
    // view that was not found.
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.newsCategoryViewTitle;
      TextView newsCategoryViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsCategoryViewTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewNewsCategoryView;
      // findChildViewById is generic, so the cast to RecyclerView happens at this assignment and a
      // view of another type with this id throws ClassCastException.
      RecyclerView recyclerViewNewsCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNewsCategoryView == null) {
        break missingId;
      }

      // Only the toolbar id comes from the com.renmeto.sdk R class; the other four come from this
      // package's R.
      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topCardView;
      CardView topCardView = ViewBindings.findChildViewById(rootView, id);
      if (topCardView == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null, so every field of the new instance
      // is non-null.
      return new ActivityNewsCategoryArticleBinding((LinearLayout) rootView, descriptionTextView,
          newsCategoryViewTitle, recyclerViewNewsCategoryView, toolbar, topCardView);
    }
    // getResourceName turns the saved id into a readable name; for instance a missing topCardView
    // yields a message ending in its package:id/topCardView name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
