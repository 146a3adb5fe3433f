/*
 * Binds the mypackages_row layout and exposes eleven of its descendant views, alongside the root,
 * as typed final fields. Both inflate overloads hand the new tree to bind, which resolves every id
 * in a fixed order. A binding is constructed only once all eleven are found; otherwise bind throws
 * and names the first absent id. Fields are set once in the private constructor, so a binding
 * keeps pointing at the same view objects for as long as it lives.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class MypackagesRowBinding implements ViewBinding {
  /**
   * Kept apart from the child fields, and handed out only through getRoot. It is the same object
   * bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView billingCycle;

  @NonNull
  public final TextView creditsRemaining;

  @NonNull
  public final LinearLayout creditsRemainingLayout;

  @NonNull
  public final ImageButton locationImage;

  @NonNull
  public final CardView packageCardView;

  @NonNull
  public final TextView pkgName;

  @NonNull
  public final TextView pkgPrice;

  @NonNull
  public final TextView pkgStatus;

  @NonNull
  public final LinearLayout pkgStatusLayout;

  @NonNull
  public final TextView scheduleStatusText;

  @NonNull
  public final TextView siteName;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private MypackagesRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView billingCycle,
      @NonNull TextView creditsRemaining, @NonNull LinearLayout creditsRemainingLayout,
      @NonNull ImageButton locationImage, @NonNull CardView packageCardView,
      @NonNull TextView pkgName, @NonNull TextView pkgPrice, @NonNull TextView pkgStatus,
      @NonNull LinearLayout pkgStatusLayout, @NonNull TextView scheduleStatusText,
      @NonNull TextView siteName) {
    this.rootView = rootView;
    this.billingCycle = billingCycle;
    this.creditsRemaining = creditsRemaining;
    this.creditsRemainingLayout = creditsRemainingLayout;
    this.locationImage = locationImage;
    this.packageCardView = packageCardView;
    this.pkgName = pkgName;
    this.pkgPrice = pkgPrice;
    this.pkgStatus = pkgStatus;
    this.pkgStatusLayout = pkgStatusLayout;
    this.scheduleStatusText = scheduleStatusText;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MypackagesRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MypackagesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params. Attach stays false so
    // this method decides whether to add the root, and does so at most once.
    View root = inflater.inflate(R.layout.mypackages_row, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MypackagesRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run top to bottom, and the first null breaks to the throw below with id still
    // holding that view's id. For example, if pkgPrice and siteName are both absent, the break
    // comes at pkgPrice, so only pkgPrice is named. Fixing it and rebinding would then report
    // siteName.
    missingId: {
      id = R.id.billingCycle;
      TextView billingCycle = ViewBindings.findChildViewById(rootView, id);
      if (billingCycle == null) {
        break missingId;
      }

      id = R.id.creditsRemaining;
      TextView creditsRemaining = ViewBindings.findChildViewById(rootView, id);
      if (creditsRemaining == null) {
        break missingId;
      }

      id = R.id.creditsRemainingLayout;
      LinearLayout creditsRemainingLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditsRemainingLayout == null) {
        break missingId;
      }

      id = R.id.locationImage;
      ImageButton locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.packageCardView;
      CardView packageCardView = ViewBindings.findChildViewById(rootView, id);
      if (packageCardView == null) {
        break missingId;
      }

      id = R.id.pkgName;
      TextView pkgName = ViewBindings.findChildViewById(rootView, id);
      if (pkgName == null) {
        break missingId;
      }

      id = R.id.pkgPrice;
      TextView pkgPrice = ViewBindings.findChildViewById(rootView, id);
      if (pkgPrice == null) {
        break missingId;
      }

      id = R.id.pkgStatus;
      TextView pkgStatus = ViewBindings.findChildViewById(rootView, id);
      if (pkgStatus == null) {
        break missingId;
      }

      id = R.id.pkgStatusLayout;
      LinearLayout pkgStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkgStatusLayout == null) {
        break missingId;
      }

      id = R.id.scheduleStatusText;
      TextView scheduleStatusText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleStatusText == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups pass. A non-RelativeLayout root throws
      // ClassCastException here instead of the missing-view exception.
      return new MypackagesRowBinding((RelativeLayout) rootView, billingCycle, creditsRemaining,
          creditsRemainingLayout, locationImage, packageCardView, pkgName, pkgPrice, pkgStatus,
          pkgStatusLayout, scheduleStatusText, siteName);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
