/*
 * Exposes six child views of select_payment_method_row under a LinearLayout root: a
 * RelativeLayout, three TextViews, a nested LinearLayout and an ImageButton. Callers inflate
 * through either overload or pass an existing view to bind. Both paths run the same ordered
 * lookup, which yields a complete instance or a NullPointerException naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class SelectPaymentMethodRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout casualLayout;

  @NonNull
  public final TextView casualValue;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout payCasualRate;

  @NonNull
  public final ImageButton paymentImage;

  private SelectPaymentMethodRowBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout casualLayout, @NonNull TextView casualValue,
      @NonNull TextView empty, @NonNull TextView name, @NonNull LinearLayout payCasualRate,
      @NonNull ImageButton paymentImage) {
    this.rootView = rootView;
    this.casualLayout = casualLayout;
    this.casualValue = casualValue;
    this.empty = empty;
    this.name = name;
    this.payCasualRate = payCasualRate;
    this.paymentImage = paymentImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPaymentMethodRowBinding inflate(@NonNull LayoutInflater inflater) {
    // This parent-less overload leaves the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPaymentMethodRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_payment_method_row, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPaymentMethodRowBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // Lookups run casualLayout, casualValue, empty, name, payCasualRate, paymentImage. For
    // example, with name and paymentImage both missing, the break at name fires first and the
    // message names only name.
    missingId: {
      id = R.id.casualLayout;
      RelativeLayout casualLayout = ViewBindings.findChildViewById(rootView, id);
      if (casualLayout == null) {
        break missingId;
      }

      id = R.id.casualValue;
      TextView casualValue = ViewBindings.findChildViewById(rootView, id);
      if (casualValue == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.payCasualRate;
      LinearLayout payCasualRate = ViewBindings.findChildViewById(rootView, id);
      if (payCasualRate == null) {
        break missingId;
      }

      id = R.id.paymentImage;
      // paymentImage must be an ImageButton or a subclass; any other view type under that id
      // throws ClassCastException on this assignment.
      ImageButton paymentImage = ViewBindings.findChildViewById(rootView, id);
      if (paymentImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups pass.
      return new SelectPaymentMethodRowBinding((LinearLayout) rootView, casualLayout, casualValue,
          empty, name, payCasualRate, paymentImage);
    }
    // getResourceName gives the package:type/entry form, so the message points to a single id in a
    // single package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
