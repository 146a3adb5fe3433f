/*
 * Binds the news_feed_filter_view_item layout and exposes its category, cover, duration, subtitle,
 * time and title views as typed fields. Both inflate overloads pass the new tree to bind. bind
 * looks up seven views by id in order and throws, naming the first absent one, if any is missing.
 * The card field is not looked up; it is the root itself, so cardViewFilterView and getRoot refer
 * to the same object.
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

public final class NewsFeedFilterViewItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. The same instance is also stored in cardViewFilterView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout articleFilterViewCategoryLayout;

  @NonNull
  public final TextView articleFilterViewCategoryName;

  @NonNull
  public final ImageView articleFilterViewCover;

  @NonNull
  public final RelativeLayout articleFilterViewDurationLayout;

  @NonNull
  public final TextView articleFilterViewSubTitle;

  @NonNull
  public final TextView articleFilterViewTimeDuration;

  @NonNull
  public final TextView articleFilterViewTitle;

  /**
   * Always the root view, because bind passes the cast root rather than a looked-up child.
   */
  @NonNull
  public final RelativeLayout cardViewFilterView;

  /**
   * bind passes one object for both rootView and cardViewFilterView, so changes made through
   * either field affect the same view.
   */
  private NewsFeedFilterViewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout articleFilterViewCategoryLayout,
      @NonNull TextView articleFilterViewCategoryName, @NonNull ImageView articleFilterViewCover,
      @NonNull RelativeLayout articleFilterViewDurationLayout,
      @NonNull TextView articleFilterViewSubTitle,
      @NonNull TextView articleFilterViewTimeDuration, @NonNull TextView articleFilterViewTitle,
      @NonNull RelativeLayout cardViewFilterView) {
    this.rootView = rootView;
    this.articleFilterViewCategoryLayout = articleFilterViewCategoryLayout;
    this.articleFilterViewCategoryName = articleFilterViewCategoryName;
    this.articleFilterViewCover = articleFilterViewCover;
    this.articleFilterViewDurationLayout = articleFilterViewDurationLayout;
    this.articleFilterViewSubTitle = articleFilterViewSubTitle;
    this.articleFilterViewTimeDuration = articleFilterViewTimeDuration;
    this.articleFilterViewTitle = articleFilterViewTitle;
    this.cardViewFilterView = cardViewFilterView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFeedFilterViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without container layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFeedFilterViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attach is false, so the root is added below
    // only on request, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.news_feed_filter_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFeedFilterViewItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks past the return with id still set to that view.
    // For example, a layout missing articleFilterViewSubTitle reports that name, even if later
    // views such as articleFilterViewTitle are also missing.
    missingId: {
      id = R.id.articleFilterViewCategoryLayout;
      RelativeLayout articleFilterViewCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleFilterViewCategoryLayout == null) {
        break missingId;
      }

      id = R.id.articleFilterViewCategoryName;
      TextView articleFilterViewCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (articleFilterViewCategoryName == null) {
        break missingId;
      }

      id = R.id.articleFilterViewCover;
      ImageView articleFilterViewCover = ViewBindings.findChildViewById(rootView, id);
      if (articleFilterViewCover == null) {
        break missingId;
      }

      id = R.id.articleFilterViewDurationLayout;
      RelativeLayout articleFilterViewDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleFilterViewDurationLayout == null) {
        break missingId;
      }

      id = R.id.articleFilterViewSubTitle;
      TextView articleFilterViewSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleFilterViewSubTitle == null) {
        break missingId;
      }

      id = R.id.articleFilterViewTimeDuration;
      TextView articleFilterViewTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (articleFilterViewTimeDuration == null) {
        break missingId;
      }

      id = R.id.articleFilterViewTitle;
      TextView articleFilterViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleFilterViewTitle == null) {
        break missingId;
      }

      // The root is cast once here and never searched for. This field therefore cannot be reported
      // missing, but a root that is not a RelativeLayout throws ClassCastException at this line.
      RelativeLayout cardViewFilterView = (RelativeLayout) rootView;

      return new NewsFeedFilterViewItemBinding((RelativeLayout) rootView,
          articleFilterViewCategoryLayout, articleFilterViewCategoryName, articleFilterViewCover,
          articleFilterViewDurationLayout, articleFilterViewSubTitle, articleFilterViewTimeDuration,
          articleFilterViewTitle, cardViewFilterView);
    }
    // The numeric id from the last assignment is turned into its resource name, so the exception
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
