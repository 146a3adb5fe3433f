/*
 * Wraps one inflated introoffer_packages_block view tree and gives typed, non-null access to its
 * fourteen named child views. Callers get an instance from either inflate overload, which inflates
 * the layout and passes it to bind, or by calling bind on a tree they already hold. bind looks up
 * every required child by ID and builds the binding only when all are found; otherwise it throws
 * before any binding exists. Instances are immutable: the root and each child are fixed at
 * construction, so a binding always refers to the single hierarchy it was bound from.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class IntroofferPackagesBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final Button btnIntroOffer;

  @NonNull
  public final Button btnNoActPackages;

  @NonNull
  public final TextView buyPackageSeeMore;

  @NonNull
  public final LinearLayout buyaPackageLayout;

  @NonNull
  public final TextView introOfferDescription;

  @NonNull
  public final ImageView introOfferImage;

  @NonNull
  public final LinearLayout introOfferLayout;

  @NonNull
  public final TextView introOfferPrice;

  @NonNull
  public final TextView introOfferTitle;

  @NonNull
  public final LinearLayout noActivePackagesLayout;

  @NonNull
  public final RecyclerView rvActivePackageList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine2;

  private IntroofferPackagesBlockBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertImage, @NonNull Button btnIntroOffer, @NonNull Button btnNoActPackages,
      @NonNull TextView buyPackageSeeMore, @NonNull LinearLayout buyaPackageLayout,
      @NonNull TextView introOfferDescription, @NonNull ImageView introOfferImage,
      @NonNull LinearLayout introOfferLayout, @NonNull TextView introOfferPrice,
      @NonNull TextView introOfferTitle, @NonNull LinearLayout noActivePackagesLayout,
      @NonNull RecyclerView rvActivePackageList, @NonNull TextView tvTitle,
      @NonNull View viewLine2) {
    this.rootView = rootView;
    this.alertImage = alertImage;
    this.btnIntroOffer = btnIntroOffer;
    this.btnNoActPackages = btnNoActPackages;
    this.buyPackageSeeMore = buyPackageSeeMore;
    this.buyaPackageLayout = buyaPackageLayout;
    this.introOfferDescription = introOfferDescription;
    this.introOfferImage = introOfferImage;
    this.introOfferLayout = introOfferLayout;
    this.introOfferPrice = introOfferPrice;
    this.introOfferTitle = introOfferTitle;
    this.noActivePackagesLayout = noActivePackagesLayout;
    this.rvActivePackageList = rvActivePackageList;
    this.tvTitle = tvTitle;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout passed to bind, not a copy or a newly inflated view.
    return rootView;
  }

  @NonNull
  public static IntroofferPackagesBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // until something adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroofferPackagesBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, while false keeps
    // inflate returning the root itself rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.introoffer_packages_block, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true and a null parent,
    // addView is called on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a layout missing any required child fails here rather
    // than later when a field is used.
    return bind(root);
  }

  @NonNull
  public static IntroofferPackagesBlockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID it was searching
    // for, so the code after the block knows which view was missing. Lookups run in this fixed
    // order and stop at the first miss; if both btnIntroOffer and tvTitle are absent, only
    // btnIntroOffer is reported.
    missingId: {
      id = R.id.alertImage;
      // Searches the views under rootView for this ID and returns null when none matches, which is
      // the only case that triggers the break.
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.btnIntroOffer;
      Button btnIntroOffer = ViewBindings.findChildViewById(rootView, id);
      if (btnIntroOffer == null) {
        break missingId;
      }

      id = R.id.btnNoActPackages;
      Button btnNoActPackages = ViewBindings.findChildViewById(rootView, id);
      if (btnNoActPackages == null) {
        break missingId;
      }

      id = R.id.buyPackageSeeMore;
      TextView buyPackageSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (buyPackageSeeMore == null) {
        break missingId;
      }

      id = R.id.buyaPackageLayout;
      LinearLayout buyaPackageLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyaPackageLayout == null) {
        break missingId;
      }

      id = R.id.introOfferDescription;
      TextView introOfferDescription = ViewBindings.findChildViewById(rootView, id);
      if (introOfferDescription == null) {
        break missingId;
      }

      id = R.id.introOfferImage;
      ImageView introOfferImage = ViewBindings.findChildViewById(rootView, id);
      if (introOfferImage == null) {
        break missingId;
      }

      id = R.id.introOfferLayout;
      LinearLayout introOfferLayout = ViewBindings.findChildViewById(rootView, id);
      if (introOfferLayout == null) {
        break missingId;
      }

      id = R.id.introOfferPrice;
      TextView introOfferPrice = ViewBindings.findChildViewById(rootView, id);
      if (introOfferPrice == null) {
        break missingId;
      }

      id = R.id.introOfferTitle;
      TextView introOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (introOfferTitle == null) {
        break missingId;
      }

      id = R.id.noActivePackagesLayout;
      LinearLayout noActivePackagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (noActivePackagesLayout == null) {
        break missingId;
      }

      id = R.id.rvActivePackageList;
      RecyclerView rvActivePackageList = ViewBindings.findChildViewById(rootView, id);
      if (rvActivePackageList == null) {
        break missingId;
      }

      // The resource ID is tv_title, while the field and local are named tvTitle.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the root of the tree is not a LinearLayout.
      return new IntroofferPackagesBlockBinding((LinearLayout) rootView, alertImage, btnIntroOffer,
          btnNoActPackages, buyPackageSeeMore, buyaPackageLayout, introOfferDescription,
          introOfferImage, introOfferLayout, introOfferPrice, introOfferTitle,
          noActivePackagesLayout, rvActivePackageList, tvTitle, viewLine2);
    }
    // Turns the integer ID left in id into its resource name in package:type/entry form, so the
    // exception names the missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
