/*
 * Holds typed references to the views of the fragment_buy_package layout, so callers reach each
 * one without repeated lookups. A caller either inflates the layout through an inflate overload or
 * passes an already inflated root to bind. Both paths end in bind, which finds each required view
 * by id and hands them all to the private constructor. An instance exists only when every listed
 * id was found, so each public field is non-null on any binding a caller holds. Fields are final
 * and set once, and the root is reachable only through getRoot.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Implements ViewBinding so code written against that interface can take this binding and get its
 * root view without knowing the concrete class.
 */
public final class FragmentBuyPackageBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind casts the root to RelativeLayout, so a layout
   * with another root type fails with ClassCastException before this field is ever set.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button btnTryagain;

  @NonNull
  public final TextView buyPackageTitle;

  @NonNull
  public final TextView change;

  @NonNull
  public final ImageView imageViewNoData;

  @NonNull
  public final LinearLayout introOfferCountDots;

  @NonNull
  public final ImageButton locationImage;

  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final TextView noInternetDescription;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final ImageView noInternetLogo;

  @NonNull
  public final TextView noInternetTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewBuyPackages;

  @NonNull
  public final RecyclerView recyclerViewBuyPackagesBanners;

  @NonNull
  public final RecyclerView recyclerViewIntroOffer;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Held as a plain View, so only View methods apply to it without a cast.
   */
  @NonNull
  public final View view1;

  /**
   * Private so instances come only from bind, which has already checked every argument against
   * null; the constructor only stores them and checks nothing itself.
   */
  private FragmentBuyPackageBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull Button btnTryagain, @NonNull TextView buyPackageTitle, @NonNull TextView change,
      @NonNull ImageView imageViewNoData, @NonNull LinearLayout introOfferCountDots,
      @NonNull ImageButton locationImage, @NonNull RelativeLayout locationLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout noDataLayout,
      @NonNull TextView noDataTextView, @NonNull TextView noInternetDescription,
      @NonNull LinearLayout noInternetLayout, @NonNull ImageView noInternetLogo,
      @NonNull TextView noInternetTitle, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewBuyPackages,
      @NonNull RecyclerView recyclerViewBuyPackagesBanners,
      @NonNull RecyclerView recyclerViewIntroOffer, @NonNull TextView siteName,
      @NonNull Toolbar toolbar, @NonNull View view1) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnTryagain = btnTryagain;
    this.buyPackageTitle = buyPackageTitle;
    this.change = change;
    this.imageViewNoData = imageViewNoData;
    this.introOfferCountDots = introOfferCountDots;
    this.locationImage = locationImage;
    this.locationLayout = locationLayout;
    this.nestedScrollView = nestedScrollView;
    this.noDataLayout = noDataLayout;
    this.noDataTextView = noDataTextView;
    this.noInternetDescription = noInternetDescription;
    this.noInternetLayout = noInternetLayout;
    this.noInternetLogo = noInternetLogo;
    this.noInternetTitle = noInternetTitle;
    this.progressBar = progressBar;
    this.recyclerViewBuyPackages = recyclerViewBuyPackages;
    this.recyclerViewBuyPackagesBanners = recyclerViewBuyPackagesBanners;
    this.recyclerViewIntroOffer = recyclerViewIntroOffer;
    this.siteName = siteName;
    this.toolbar = toolbar;
    this.view1 = view1;
  }

  /**
   * Returns the same object that bind received, typed as RelativeLayout instead of the interface's
   * View so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the root's layout_ attributes get no container to
   * resolve against; use the three-argument overload when the parent is known.
   */
  @NonNull
  public static FragmentBuyPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the call returns the new root itself rather than the
    // parent, while a non-null parent still supplies layout params for that root; attaching, when
    // asked for, happens by hand below.
    View root = inflater.inflate(R.layout.fragment_buy_package, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so the returned binding wraps a view that is already inside the
    // parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Accepts any root that already contains this layout's views, not only one inflated here; if any
   * listed id is absent it throws rather than return a partly filled binding.
   */
  @NonNull
  public static FragmentBuyPackageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id currently being looked up, so when a null check breaks out of this
    // block, the code after it still knows which view was missing. Lookups run in field order and
    // stop at the first miss: if both toolbar and view1 are absent, only toolbar is reported.
    missingId: {
      id = R.id.backButton;
      // findChildViewById returns the found view as whatever type the variable declares, so a view
      // with this id but of an incompatible class throws ClassCastException here, not the
      // missing-view error below.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.buyPackageTitle;
      TextView buyPackageTitle = ViewBindings.findChildViewById(rootView, id);
      if (buyPackageTitle == null) {
        break missingId;
      }

      id = R.id.change;
      TextView change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.imageViewNoData;
      ImageView imageViewNoData = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoData == null) {
        break missingId;
      }

      id = R.id.introOfferCountDots;
      LinearLayout introOfferCountDots = ViewBindings.findChildViewById(rootView, id);
      if (introOfferCountDots == null) {
        break missingId;
      }

      id = R.id.locationImage;
      ImageButton locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      RelativeLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.noInternetDescription;
      TextView noInternetDescription = ViewBindings.findChildViewById(rootView, id);
      if (noInternetDescription == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLogo;
      ImageView noInternetLogo = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLogo == null) {
        break missingId;
      }

      id = R.id.noInternetTitle;
      TextView noInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewBuyPackages;
      RecyclerView recyclerViewBuyPackages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBuyPackages == null) {
        break missingId;
      }

      id = R.id.recyclerViewBuyPackagesBanners;
      RecyclerView recyclerViewBuyPackagesBanners = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBuyPackagesBanners == null) {
        break missingId;
      }

      id = R.id.recyclerViewIntroOffer;
      RecyclerView recyclerViewIntroOffer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewIntroOffer == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeeded; the cast requires the layout root itself to
      // be a RelativeLayout.
      return new FragmentBuyPackageBinding((RelativeLayout) rootView, backButton, btnTryagain,
          buyPackageTitle, change, imageViewNoData, introOfferCountDots, locationImage,
          locationLayout, nestedScrollView, noDataLayout, noDataTextView, noInternetDescription,
          noInternetLayout, noInternetLogo, noInternetTitle, progressBar, recyclerViewBuyPackages,
          recyclerViewBuyPackagesBanners, recyclerViewIntroOffer, siteName, toolbar, view1);
    }
    // Turns the numeric id into its resource name in the form package:id/entry, so the message
    // names the view, such as id/backButton, instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as an unchecked NullPointerException, so a caller that does not catch it crashes
    // here; no binding is returned when any required view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
