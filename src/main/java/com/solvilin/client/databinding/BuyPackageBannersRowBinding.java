/*
 * Binds the buy_package_banners_row layout, whose root is a RelativeLayout, to two required
 * children: a RelativeLayout found by id and an ImageView. inflate builds the row, and bind checks
 * both children, throwing with the missing id's name if either is absent.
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

public final class BuyPackageBannersRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike in the other bindings here, this is a separate child found by id, so it is a different
   * object from rootView.
   */
  @NonNull
  public final RelativeLayout buyPackageBannerCardViewLayout;

  @NonNull
  public final ImageView buyPackageBannerImageView;

  private BuyPackageBannersRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buyPackageBannerCardViewLayout,
      @NonNull ImageView buyPackageBannerImageView) {
    this.rootView = rootView;
    this.buyPackageBannerCardViewLayout = buyPackageBannerCardViewLayout;
    this.buyPackageBannerImageView = buyPackageBannerImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyPackageBannersRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyPackageBannersRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.buy_package_banners_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyPackageBannersRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The child layout is checked first, so if both views are missing the error names
      // buyPackageBannerCardViewLayout.
      id = R.id.buyPackageBannerCardViewLayout;
      RelativeLayout buyPackageBannerCardViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyPackageBannerCardViewLayout == null) {
        break missingId;
      }

      id = R.id.buyPackageBannerImageView;
      ImageView buyPackageBannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (buyPackageBannerImageView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after both lookups succeed, so a root of
      // another type still passes the child checks before failing with ClassCastException.
      return new BuyPackageBannersRowBinding((RelativeLayout) rootView,
          buyPackageBannerCardViewLayout, buyPackageBannerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
