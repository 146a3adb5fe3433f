/*
 * Binds one inflated layout_billing_payment tree with a RelativeLayout root, exposing seventeen
 * child views: two images, two buttons, two LinearLayouts, four RelativeLayouts, three TextViews
 * and four plain Views. Both inflate overloads end in bind, which looks up each of the seventeen
 * IDs in a fixed order and throws on the first one that is absent. Callers then read and change
 * those views through the public final fields; the binding itself holds no other state and does
 * nothing to the views beyond finding them. Because every view is required, adding, renaming or
 * removing any of these IDs in the layout changes whether bind succeeds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class LayoutBillingPaymentBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed RelativeLayout because bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final ImageView alertImage1;

  @NonNull
  public final Button btnPayment;

  @NonNull
  public final Button btnPayment1;

  @NonNull
  public final LinearLayout llLayoutA;

  @NonNull
  public final LinearLayout llLayoutB;

  @NonNull
  public final RelativeLayout rlLayout1;

  @NonNull
  public final RelativeLayout rlLayout11;

  @NonNull
  public final RelativeLayout rlLayout2;

  @NonNull
  public final RelativeLayout rlLayout22;

  @NonNull
  public final TextView tvPaymentStatus;

  @NonNull
  public final TextView tvPaymentStatus1;

  @NonNull
  public final TextView tvPaymentStatus2;

  /**
   * Declared as plain View because only View methods are needed to hold a reference to it; callers
   * cast it themselves if they need a subtype.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine11;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine22;

  /**
   * Private so that bind is the only way to create a binding; the constructor assigns each
   * parameter to its field without checking it, relying on bind to have rejected nulls.
   */
  private LayoutBillingPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alertImage, @NonNull ImageView alertImage1, @NonNull Button btnPayment,
      @NonNull Button btnPayment1, @NonNull LinearLayout llLayoutA,
      @NonNull LinearLayout llLayoutB, @NonNull RelativeLayout rlLayout1,
      @NonNull RelativeLayout rlLayout11, @NonNull RelativeLayout rlLayout2,
      @NonNull RelativeLayout rlLayout22, @NonNull TextView tvPaymentStatus,
      @NonNull TextView tvPaymentStatus1, @NonNull TextView tvPaymentStatus2,
      @NonNull View viewLine1, @NonNull View viewLine11, @NonNull View viewLine2,
      @NonNull View viewLine22) {
    this.rootView = rootView;
    this.alertImage = alertImage;
    this.alertImage1 = alertImage1;
    this.btnPayment = btnPayment;
    this.btnPayment1 = btnPayment1;
    this.llLayoutA = llLayoutA;
    this.llLayoutB = llLayoutB;
    this.rlLayout1 = rlLayout1;
    this.rlLayout11 = rlLayout11;
    this.rlLayout2 = rlLayout2;
    this.rlLayout22 = rlLayout22;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvPaymentStatus1 = tvPaymentStatus1;
    this.tvPaymentStatus2 = tvPaymentStatus2;
    this.viewLine1 = viewLine1;
    this.viewLine11 = viewLine11;
    this.viewLine2 = viewLine2;
    this.viewLine22 = viewLine22;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBillingPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root has no parent and no layout params
    // from a container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBillingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for the root while still
    // returning the root itself, which bind expects.
    View root = inflater.inflate(R.layout.layout_billing_payment, parent, false);
    // Attachment is done by hand; with attachToParent true, a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBillingPaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block early means one of the seventeen lookups failed; id then still holds the
    // ID of that first failure, since it is reassigned only right before each lookup.
    missingId: {
      id = R.id.alertImage;
      // Returns null when no view under rootView has this ID, and the same null check after each
      // lookup below turns that into a break.
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.alertImage1;
      ImageView alertImage1 = ViewBindings.findChildViewById(rootView, id);
      if (alertImage1 == null) {
        break missingId;
      }

      // The resource IDs here use snake_case, such as btn_payment and ll_layoutA, while the fields
      // use camelCase, such as btnPayment and llLayoutA.
      id = R.id.btn_payment;
      Button btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.btn_payment1;
      Button btnPayment1 = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment1 == null) {
        break missingId;
      }

      id = R.id.ll_layoutA;
      LinearLayout llLayoutA = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutA == null) {
        break missingId;
      }

      id = R.id.ll_layoutB;
      LinearLayout llLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutB == null) {
        break missingId;
      }

      id = R.id.rl_layout1;
      RelativeLayout rlLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (rlLayout1 == null) {
        break missingId;
      }

      id = R.id.rl_layout11;
      RelativeLayout rlLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (rlLayout11 == null) {
        break missingId;
      }

      id = R.id.rl_layout2;
      RelativeLayout rlLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (rlLayout2 == null) {
        break missingId;
      }

      id = R.id.rl_layout22;
      RelativeLayout rlLayout22 = ViewBindings.findChildViewById(rootView, id);
      if (rlLayout22 == null) {
        break missingId;
      }

      id = R.id.tv_paymentStatus;
      TextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tv_paymentStatus1;
      TextView tvPaymentStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus1 == null) {
        break missingId;
      }

      id = R.id.tv_paymentStatus2;
      TextView tvPaymentStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus2 == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine11;
      View viewLine11 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine11 == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.viewLine22;
      View viewLine22 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine22 == null) {
        break missingId;
      }

      // Reached only after every lookup has returned a non-null view; the RelativeLayout cast
      // throws ClassCastException if the root of the tree is of another type.
      return new LayoutBillingPaymentBinding((RelativeLayout) rootView, alertImage, alertImage1,
          btnPayment, btnPayment1, llLayoutA, llLayoutB, rlLayout1, rlLayout11, rlLayout2,
          rlLayout22, tvPaymentStatus, tvPaymentStatus1, tvPaymentStatus2, viewLine1, viewLine11,
          viewLine2, viewLine22);
    }
    // Produces the resource name for the failing ID; for example, if rl_layout2 is absent but
    // every view before it exists, the message names rl_layout2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
