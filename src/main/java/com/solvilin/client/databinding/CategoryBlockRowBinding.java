/*
 * Binds the category_block_row layout to typed fields for its six views. The inflate overloads
 * build the tree and pass its root to bind, which looks up each required child in a fixed order
 * and throws a NullPointerException naming the first id it cannot find. The root must be a
 * RelativeLayout and is exposed both through getRoot and as cardView.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class CategoryBlockRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final LinearLayout layoutBorder;

  @NonNull
  public final CardView newsBlockLayout;

  @NonNull
  public final ImageView newsCover;

  @NonNull
  public final TextView newsFeedDescription;

  @NonNull
  public final TextView newsFeedTitle;

  private CategoryBlockRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cardView, @NonNull LinearLayout layoutBorder,
      @NonNull CardView newsBlockLayout, @NonNull ImageView newsCover,
      @NonNull TextView newsFeedDescription, @NonNull TextView newsFeedTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.layoutBorder = layoutBorder;
    this.newsBlockLayout = newsBlockLayout;
    this.newsCover = newsCover;
    this.newsFeedDescription = newsFeedDescription;
    this.newsFeedTitle = newsFeedTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryBlockRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryBlockRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only shapes the row's layout parameters; the row is added
    // below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.category_block_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryBlockRowBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block means the lookup for the id last stored in id returned null; the
    // later views are never searched.
    missingId: {
      // The cardView id sits on the root, which findChildViewById would not search, so the root is
      // cast here; a root that is not a RelativeLayout throws ClassCastException before any
      // lookup.
      RelativeLayout cardView = (RelativeLayout) rootView;

      id = R.id.layoutBorder;
      LinearLayout layoutBorder = ViewBindings.findChildViewById(rootView, id);
      if (layoutBorder == null) {
        break missingId;
      }

      id = R.id.newsBlockLayout;
      CardView newsBlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsBlockLayout == null) {
        break missingId;
      }

      id = R.id.newsCover;
      ImageView newsCover = ViewBindings.findChildViewById(rootView, id);
      if (newsCover == null) {
        break missingId;
      }

      id = R.id.newsFeedDescription;
      TextView newsFeedDescription = ViewBindings.findChildViewById(rootView, id);
      if (newsFeedDescription == null) {
        break missingId;
      }

      id = R.id.newsFeedTitle;
      TextView newsFeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsFeedTitle == null) {
        break missingId;
      }

      return new CategoryBlockRowBinding((RelativeLayout) rootView, cardView, layoutBorder,
          newsBlockLayout, newsCover, newsFeedDescription, newsFeedTitle);
    }
    // If, say, newsCover is absent, id holds R.id.newsCover and its resource name is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
