/*
 * Connects the failed payment list item layout to typed fields for its thirteen child views,
 * including the retry button, card details, amount, date, description, site name and several
 * container layouts. inflate creates the view tree from the failedpayment_item layout and hands
 * its root to bind. bind looks up each child in the order the fields are declared and builds an
 * instance only when all thirteen are found. A RelativeLayout root is required by the cast in
 * bind, and the fields are final, so a binding always points at the views it was created with.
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

public final class FailedpaymentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRetryPayment;

  @NonNull
  public final TextView cardLastFourDigit;

  @NonNull
  public final TextView cardType;

  @NonNull
  public final ImageView cardTypeImage;

  @NonNull
  public final TextView failedPaymentAmount;

  @NonNull
  public final TextView failedPaymentDate;

  @NonNull
  public final TextView failedPaymentDescription;

  @NonNull
  public final LinearLayout flLayout1;

  @NonNull
  public final LinearLayout flLayout2;

  @NonNull
  public final RelativeLayout flLayout3;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final View view;

  /**
   * Private so that only bind, after checking every lookup, can create an instance; the arguments
   * are stored as given.
   */
  private FailedpaymentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRetryPayment, @NonNull TextView cardLastFourDigit,
      @NonNull TextView cardType, @NonNull ImageView cardTypeImage,
      @NonNull TextView failedPaymentAmount, @NonNull TextView failedPaymentDate,
      @NonNull TextView failedPaymentDescription, @NonNull LinearLayout flLayout1,
      @NonNull LinearLayout flLayout2, @NonNull RelativeLayout flLayout3,
      @NonNull LinearLayout mainLayout, @NonNull TextView siteName, @NonNull View view) {
    this.rootView = rootView;
    this.btnRetryPayment = btnRetryPayment;
    this.cardLastFourDigit = cardLastFourDigit;
    this.cardType = cardType;
    this.cardTypeImage = cardTypeImage;
    this.failedPaymentAmount = failedPaymentAmount;
    this.failedPaymentDate = failedPaymentDate;
    this.failedPaymentDescription = failedPaymentDescription;
    this.flLayout1 = flLayout1;
    this.flLayout2 = flLayout2;
    this.flLayout3 = flLayout3;
    this.mainLayout = mainLayout;
    this.siteName = siteName;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind; the child fields were all found beneath it.
    return rootView;
  }

  @NonNull
  public static FailedpaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: the root is neither given parent layout
    // params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FailedpaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here: inflating attached would return parent instead of the
    // item root, and bind would then search for the children in the wrong view.
    View root = inflater.inflate(R.layout.failedpayment_item, parent, false);
    // With attachToParent true, parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FailedpaymentItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Thirteen lookups follow, each setting id before searching so the failure path below can name
    // the view; the first null result ends the search, and the later views are not checked.
    missingId: {
      id = R.id.btnRetryPayment;
      Button btnRetryPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryPayment == null) {
        break missingId;
      }

      id = R.id.cardLastFourDigit;
      TextView cardLastFourDigit = ViewBindings.findChildViewById(rootView, id);
      if (cardLastFourDigit == null) {
        break missingId;
      }

      id = R.id.cardType;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.cardTypeImage;
      ImageView cardTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeImage == null) {
        break missingId;
      }

      id = R.id.failedPaymentAmount;
      TextView failedPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentAmount == null) {
        break missingId;
      }

      id = R.id.failedPaymentDate;
      TextView failedPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentDate == null) {
        break missingId;
      }

      id = R.id.failedPaymentDescription;
      TextView failedPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (failedPaymentDescription == null) {
        break missingId;
      }

      id = R.id.fl_layout1;
      LinearLayout flLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (flLayout1 == null) {
        break missingId;
      }

      id = R.id.fl_layout2;
      LinearLayout flLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (flLayout2 == null) {
        break missingId;
      }

      // The view with id fl_layout3 must be a RelativeLayout, unlike the two LinearLayout
      // containers above, or this assignment throws ClassCastException.
      id = R.id.fl_layout3;
      RelativeLayout flLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (flLayout3 == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view, so none of the thirteen arguments is
      // null.
      return new FailedpaymentItemBinding((RelativeLayout) rootView, btnRetryPayment,
          cardLastFourDigit, cardType, cardTypeImage, failedPaymentAmount, failedPaymentDate,
          failedPaymentDescription, flLayout1, flLayout2, flLayout3, mainLayout, siteName, view);
    }
    // For example, a layout without a siteName view ends up here with id set to R.id.siteName, and
    // the message gives its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
