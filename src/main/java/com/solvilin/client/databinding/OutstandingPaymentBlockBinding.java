/*
 * Binds the outstanding_payment_block layout to typed public fields. Its root is a RelativeLayout
 * holding an alert image, a payment button, a title, nested layouts and two views typed only as
 * View. Both inflate overloads feed the inflated root into bind. bind finds the eight children by
 * id in a fixed order and either returns a fully populated binding or throws, naming the first id
 * not found.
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

public final class OutstandingPaymentBlockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final Button btnPayment;

  @NonNull
  public final LinearLayout llLayoutB;

  @NonNull
  public final RelativeLayout rlLayout11;

  @NonNull
  public final RelativeLayout rlLayout22;

  @NonNull
  public final TextView title;

  /**
   * Typed as View, so any widget with this id satisfies bind; only its presence is checked, the
   * same as for viewLine22.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine22;

  private OutstandingPaymentBlockBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alertImage, @NonNull Button btnPayment, @NonNull LinearLayout llLayoutB,
      @NonNull RelativeLayout rlLayout11, @NonNull RelativeLayout rlLayout22,
      @NonNull TextView title, @NonNull View viewLine, @NonNull View viewLine22) {
    this.rootView = rootView;
    this.alertImage = alertImage;
    this.btnPayment = btnPayment;
    this.llLayoutB = llLayoutB;
    this.rlLayout11 = rlLayout11;
    this.rlLayout22 = rlLayout22;
    this.title = title;
    this.viewLine = viewLine;
    this.viewLine22 = viewLine22;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutstandingPaymentBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attach: the root comes back detached, for the caller to
    // add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutstandingPaymentBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied here by hand so bind gets the block's root; passing true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.outstanding_payment_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutstandingPaymentBlockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first, so a break leaves id on the view that was missing. The ids are
    // tried in the order below, so only the first absent one is ever reported.
    missingId: {
      id = R.id.alertImage;
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.btnPayment;
      // The assignment casts the lookup's result, so an element with this id that is not a Button
      // throws ClassCastException here rather than the NullPointerException below.
      Button btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.ll_layoutB;
      LinearLayout llLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutB == null) {
        break missingId;
      }

      id = R.id.rl_layout11;
      RelativeLayout rlLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (rlLayout11 == null) {
        break missingId;
      }

      id = R.id.rl_layout22;
      RelativeLayout rlLayout22 = ViewBindings.findChildViewById(rootView, id);
      if (rlLayout22 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewLine22;
      View viewLine22 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine22 == null) {
        break missingId;
      }

      return new OutstandingPaymentBlockBinding((RelativeLayout) rootView, alertImage, btnPayment,
          llLayoutB, rlLayout11, rlLayout22, title, viewLine, viewLine22);
    }
    // Turns the numeric id back into its resource name, so the message ends in id/rl_layout22 when
    // that view is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
