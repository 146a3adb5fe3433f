/*
 * Binds the site banner row layout to typed references for an image, a site name and a
 * SmoothCheckBox. The inflate overloads inflate the layout and pass it to bind, which checks the
 * three ids in order. bind builds the immutable holder only when all three views are present, and
 * otherwise throws with the first missing id. getRoot returns the RelativeLayout root.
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

import cn.refactor.library.SmoothCheckBox;

import com.solvilin.client.R;

/**
 * The private constructor limits creation to bind, so all three public fields are non-null.
 */
public final class LayoutSiteBannerRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final TextView bannerSiteName;

  @NonNull
  public final SmoothCheckBox checkboxBtn;

  private LayoutSiteBannerRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bannerImageView, @NonNull TextView bannerSiteName, @NonNull SmoothCheckBox checkboxBtn) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.bannerSiteName = bannerSiteName;
    this.checkboxBtn = checkboxBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSiteBannerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSiteBannerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps the returned view as the row's own root for bind.
    View root = inflater.inflate(R.layout.layout_site_banner_row, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSiteBannerRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bannerImageView;
      ImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.bannerSiteName;
      TextView bannerSiteName = ViewBindings.findChildViewById(rootView, id);
      if (bannerSiteName == null) {
        break missingId;
      }

      id = R.id.checkboxBtn;
      SmoothCheckBox checkboxBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBtn == null) {
        break missingId;
      }

      // Runs only after all three lookups succeeded.
      return new LayoutSiteBannerRowBinding((RelativeLayout) rootView, bannerImageView, bannerSiteName, checkboxBtn);
    }
    // Resolves the numeric id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
