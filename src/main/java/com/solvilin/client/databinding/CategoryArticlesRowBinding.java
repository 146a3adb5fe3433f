/*
 * Binds the category_articles_row layout to typed fields, so callers reach its seven views without
 * repeated id lookups. Either inflate overload builds the view tree and hands its root to bind,
 * which can also be called directly on a row that is already inflated. bind resolves every
 * required child before the private constructor stores them, so a finished binding holds only
 * non-null references. A missing child stops binding with a NullPointerException naming the absent
 * id.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class CategoryArticlesRowBinding implements ViewBinding {
  /**
   * Same object as categoryViewCardView, because bind casts the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout articleDurationLayout;

  @NonNull
  public final TextView articleTimeDuration;

  @NonNull
  public final ImageView categoryArticleViewImage;

  @NonNull
  public final RelativeLayout categoryViewCardView;

  @NonNull
  public final TextView firstTitle;

  @NonNull
  public final CardView recentArticleCardView;

  @NonNull
  public final TextView secondTitle;

  private CategoryArticlesRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout articleDurationLayout, @NonNull TextView articleTimeDuration,
      @NonNull ImageView categoryArticleViewImage, @NonNull RelativeLayout categoryViewCardView,
      @NonNull TextView firstTitle, @NonNull CardView recentArticleCardView,
      @NonNull TextView secondTitle) {
    this.rootView = rootView;
    this.articleDurationLayout = articleDurationLayout;
    this.articleTimeDuration = articleTimeDuration;
    this.categoryArticleViewImage = categoryArticleViewImage;
    this.categoryViewCardView = categoryViewCardView;
    this.firstTitle = firstTitle;
    this.recentArticleCardView = recentArticleCardView;
    this.secondTitle = secondTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryArticlesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryArticlesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attachToRoot false, so the row's layout parameters are built for
    // that parent while adding it stays with the caller.
    View root = inflater.inflate(R.layout.category_articles_row, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryArticlesRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first view that was not found; lookups after it are skipped.
    missingId: {
      id = R.id.articleDurationLayout;
      RelativeLayout articleDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleDurationLayout == null) {
        break missingId;
      }

      id = R.id.articleTimeDuration;
      TextView articleTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (articleTimeDuration == null) {
        break missingId;
      }

      id = R.id.categoryArticleViewImage;
      ImageView categoryArticleViewImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryArticleViewImage == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the view carrying this id is
      // the root itself and is taken by cast; a root that is not a RelativeLayout fails with
      // ClassCastException.
      RelativeLayout categoryViewCardView = (RelativeLayout) rootView;

      id = R.id.firstTitle;
      TextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = R.id.recentArticleCardView;
      CardView recentArticleCardView = ViewBindings.findChildViewById(rootView, id);
      if (recentArticleCardView == null) {
        break missingId;
      }

      id = R.id.secondTitle;
      TextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      return new CategoryArticlesRowBinding((RelativeLayout) rootView, articleDurationLayout,
          articleTimeDuration, categoryArticleViewImage, categoryViewCardView, firstTitle,
          recentArticleCardView, secondTitle);
    }
    // For example, if the articleTimeDuration lookup returns null, id still holds
    // R.id.articleTimeDuration and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
