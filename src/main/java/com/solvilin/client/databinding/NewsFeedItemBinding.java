/*
 * Binds the news_feed_item layout and exposes its category, cover, duration, subtitle, time and
 * title views as typed fields. inflate creates the tree and delegates to bind. bind resolves seven
 * ids in order and builds the binding only when all of them are present. The cardView field is the
 * root view itself, not a separate child.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class NewsFeedItemBinding implements ViewBinding {
  /**
   * Handed out by getRoot. It is the same object that bind also stores in cardView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout articleCategoryLayout;

  @NonNull
  public final TextView articleCategoryName;

  @NonNull
  public final ImageView articleCover;

  @NonNull
  public final RelativeLayout articleDurationLayout;

  @NonNull
  public final TextView articleSubTitle;

  @NonNull
  public final TextView articleTimeDuration;

  @NonNull
  public final TextView articleTitle;

  /**
   * Set from the root cast in bind, so it is identical to rootView rather than a child found by
   * id.
   */
  @NonNull
  public final RelativeLayout cardView;

  private NewsFeedItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout articleCategoryLayout, @NonNull TextView articleCategoryName,
      @NonNull ImageView articleCover, @NonNull RelativeLayout articleDurationLayout,
      @NonNull TextView articleSubTitle, @NonNull TextView articleTimeDuration,
      @NonNull TextView articleTitle, @NonNull RelativeLayout cardView) {
    this.rootView = rootView;
    this.articleCategoryLayout = articleCategoryLayout;
    this.articleCategoryName = articleCategoryName;
    this.articleCover = articleCover;
    this.articleDurationLayout = articleDurationLayout;
    this.articleSubTitle = articleSubTitle;
    this.articleTimeDuration = articleTimeDuration;
    this.articleTitle = articleTitle;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, because attach is false. The root is added below
    // only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.news_feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFeedItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null and jump to the throw, so id names that view. If articleCover
    // and articleTitle are both absent, only articleCover is reported, because it is checked
    // earlier.
    missingId: {
      id = R.id.articleCategoryLayout;
      RelativeLayout articleCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleCategoryLayout == null) {
        break missingId;
      }

      id = R.id.articleCategoryName;
      TextView articleCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (articleCategoryName == null) {
        break missingId;
      }

      id = R.id.articleCover;
      ImageView articleCover = ViewBindings.findChildViewById(rootView, id);
      if (articleCover == null) {
        break missingId;
      }

      id = R.id.articleDurationLayout;
      RelativeLayout articleDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleDurationLayout == null) {
        break missingId;
      }

      id = R.id.articleSubTitle;
      TextView articleSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleSubTitle == null) {
        break missingId;
      }

      id = R.id.articleTimeDuration;
      TextView articleTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (articleTimeDuration == null) {
        break missingId;
      }

      id = R.id.articleTitle;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      // This is the root, not a looked-up view, so it cannot trigger the missing-view path. A root
      // of another type throws ClassCastException here.
      RelativeLayout cardView = (RelativeLayout) rootView;

      return new NewsFeedItemBinding((RelativeLayout) rootView, articleCategoryLayout,
          articleCategoryName, articleCover, articleDurationLayout, articleSubTitle,
          articleTimeDuration, articleTitle, cardView);
    }
    // The message carries the resource name of the missing id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
