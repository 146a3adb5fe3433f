/*
 * Binds the more-banners row: a RelativeLayout root containing moreBannerCardViewLayout and
 * moreBannerImageView. inflate builds R.layout.more_banners_row and passes the root to bind. bind
 * looks up both ids in that order and builds the binding only if neither is missing. A missing id
 * throws a NullPointerException that names it.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class MoreBannersRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A RelativeLayout found by id under a RelativeLayout root, so the two are distinct views.
   */
  @NonNull
  public final RelativeLayout moreBannerCardViewLayout;

  @NonNull
  public final ImageView moreBannerImageView;

  private MoreBannersRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout moreBannerCardViewLayout, @NonNull ImageView moreBannerImageView) {
    this.rootView = rootView;
    this.moreBannerCardViewLayout = moreBannerCardViewLayout;
    this.moreBannerImageView = moreBannerImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreBannersRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreBannersRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but never attached by the inflater; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.more_banners_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreBannersRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With both views missing, the message names moreBannerCardViewLayout, because its id is set
    // and checked first.
    missingId: {
      id = R.id.moreBannerCardViewLayout;
      RelativeLayout moreBannerCardViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreBannerCardViewLayout == null) {
        break missingId;
      }

      id = R.id.moreBannerImageView;
      ImageView moreBannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (moreBannerImageView == null) {
        break missingId;
      }

      // The root is cast unchecked, so a non-RelativeLayout root fails here with
      // ClassCastException after both lookups passed.
      return new MoreBannersRowBinding((RelativeLayout) rootView, moreBannerCardViewLayout,
          moreBannerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
