/*
 * Connects the activity_aboutus_screen layout to typed fields: inflate builds the view tree and
 * hands its root to bind, bind looks up all 21 required child views by id and fails on the first
 * one missing, and the private constructor stores them with the RelativeLayout root. Callers use
 * the public final fields; none can be null, since an object is only built after every lookup
 * succeeded.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityAboutusScreenBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to RelativeLayout, so a layout whose top element is
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView aboutUs;

  @NonNull
  public final ImageView siteImageView;

  /**
   * Bound alongside siteImageView; both ids must exist in the layout, and visibility does not
   * matter, since a view set to gone is still found by id.
   */
  @NonNull
  public final LinearLayout noSiteImgLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView openMaps;

  @NonNull
  public final RelativeLayout visitLayout;

  @NonNull
  public final TextView websiteName;

  @NonNull
  public final TextView visit;

  @NonNull
  public final RelativeLayout callLayout;

  @NonNull
  public final TextView mobileNo;

  @NonNull
  public final TextView callUs;

  /**
   * The insta, twitter and fb rows each bind an outer and a circle layout; renaming any of these
   * six ids in the XML makes bind throw.
   */
  @NonNull
  public final RelativeLayout instaLayout;

  @NonNull
  public final RelativeLayout instaCircleLayout;

  @NonNull
  public final RelativeLayout twitterLayout;

  @NonNull
  public final RelativeLayout twitterCircleLayout;

  @NonNull
  public final RelativeLayout fbLayout;

  @NonNull
  public final RelativeLayout fbCircleLayout;

  @NonNull
  public final Button btnSendFeedback;

  /**
   * Private, so instances come only from bind; arguments are positional, and swapping two of the
   * same type, such as two TextViews, would compile yet wire the wrong views.
   */
  private ActivityAboutusScreenBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView aboutUs, @NonNull ImageView siteImageView, @NonNull LinearLayout noSiteImgLayout, @NonNull TextView description, @NonNull RelativeLayout locationLayout, @NonNull TextView locationName, @NonNull TextView openMaps, @NonNull RelativeLayout visitLayout, @NonNull TextView websiteName, @NonNull TextView visit, @NonNull RelativeLayout callLayout, @NonNull TextView mobileNo, @NonNull TextView callUs, @NonNull RelativeLayout instaLayout, @NonNull RelativeLayout instaCircleLayout, @NonNull RelativeLayout twitterLayout, @NonNull RelativeLayout twitterCircleLayout, @NonNull RelativeLayout fbLayout, @NonNull RelativeLayout fbCircleLayout, @NonNull Button btnSendFeedback) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.aboutUs = aboutUs;
    this.siteImageView = siteImageView;
    this.noSiteImgLayout = noSiteImgLayout;
    this.description = description;
    this.locationLayout = locationLayout;
    this.locationName = locationName;
    this.openMaps = openMaps;
    this.visitLayout = visitLayout;
    this.websiteName = websiteName;
    this.visit = visit;
    this.callLayout = callLayout;
    this.mobileNo = mobileNo;
    this.callUs = callUs;
    this.instaLayout = instaLayout;
    this.instaCircleLayout = instaCircleLayout;
    this.twitterLayout = twitterLayout;
    this.twitterCircleLayout = twitterCircleLayout;
    this.fbLayout = fbLayout;
    this.fbCircleLayout = fbCircleLayout;
    this.btnSendFeedback = btnSendFeedback;
  }

  /**
   * Narrows ViewBinding's View return to RelativeLayout, the type this layout's root was cast to
   * in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no ViewGroup to build params against, so
   * they are not applied.
   */
  @NonNull
  public static ActivityAboutusScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutusScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds by hand afterwards, so parent only supplies layout
    // params and bind runs on the new root rather than on parent.
    View root = inflater.inflate(R.layout.activity_aboutus_screen, parent, false);
    // attachToParent true with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout; ViewBindings.findChildViewById searches its
   * descendants, not rootView itself.
   */
  @NonNull
  public static ActivityAboutusScreenBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order, so with several views missing only the first is named: if
      // aboutUs and visit are both absent, the message cites aboutUs.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.aboutUs;
      TextView aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.siteImageView;
      ImageView siteImageView = ViewBindings.findChildViewById(rootView, id);
      if (siteImageView == null) {
        break missingId;
      }

      id = R.id.noSiteImgLayout;
      LinearLayout noSiteImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (noSiteImgLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      RelativeLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.openMaps;
      TextView openMaps = ViewBindings.findChildViewById(rootView, id);
      if (openMaps == null) {
        break missingId;
      }

      id = R.id.visitLayout;
      RelativeLayout visitLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitLayout == null) {
        break missingId;
      }

      id = R.id.websiteName;
      TextView websiteName = ViewBindings.findChildViewById(rootView, id);
      if (websiteName == null) {
        break missingId;
      }

      id = R.id.visit;
      TextView visit = ViewBindings.findChildViewById(rootView, id);
      if (visit == null) {
        break missingId;
      }

      id = R.id.callLayout;
      RelativeLayout callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.mobileNo;
      TextView mobileNo = ViewBindings.findChildViewById(rootView, id);
      if (mobileNo == null) {
        break missingId;
      }

      id = R.id.callUs;
      TextView callUs = ViewBindings.findChildViewById(rootView, id);
      if (callUs == null) {
        break missingId;
      }

      id = R.id.instaLayout;
      RelativeLayout instaLayout = ViewBindings.findChildViewById(rootView, id);
      if (instaLayout == null) {
        break missingId;
      }

      id = R.id.instaCircleLayout;
      RelativeLayout instaCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (instaCircleLayout == null) {
        break missingId;
      }

      id = R.id.twitterLayout;
      RelativeLayout twitterLayout = ViewBindings.findChildViewById(rootView, id);
      if (twitterLayout == null) {
        break missingId;
      }

      id = R.id.twitterCircleLayout;
      RelativeLayout twitterCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (twitterCircleLayout == null) {
        break missingId;
      }

      id = R.id.fbLayout;
      RelativeLayout fbLayout = ViewBindings.findChildViewById(rootView, id);
      if (fbLayout == null) {
        break missingId;
      }

      id = R.id.fbCircleLayout;
      RelativeLayout fbCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (fbCircleLayout == null) {
        break missingId;
      }

      // Checked last; if only btnSendFeedback is missing, all 20 earlier lookups still run before
      // the throw.
      id = R.id.btnSendFeedback;
      Button btnSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnSendFeedback == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded, so every argument is non-null.
      return new ActivityAboutusScreenBinding((RelativeLayout) rootView, toolbar, aboutUs, siteImageView, noSiteImgLayout, description, locationLayout, locationName, openMaps, visitLayout, websiteName, visit, callLayout, mobileNo, callUs, instaLayout, instaCircleLayout, twitterLayout, twitterCircleLayout, fbLayout, fbCircleLayout, btnSendFeedback);
    }
    // getResourceName turns the int id into a readable package:type/entry name, such as
    // com.solvilin.client:id/callUs, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a binding with gaps.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
