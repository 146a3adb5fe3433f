/*
 * Gives typed access to the views of the activity_payment layout: its RelativeLayout root plus
 * nineteen required children found by id. Both inflate overloads build the tree from that layout
 * and pass its root to bind, and bind can also be called on a tree inflated elsewhere. bind looks
 * the children up one at a time, in the order of the constructor's parameters, and stops at the
 * first absent one. An instance therefore exists only when every field refers to a real view. The
 * fields are final and public, so callers read views straight from them for as long as the tree
 * lives.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityPaymentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached through getRoot; it is the same object
   * bind received, after a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Views nested inside this scroll container are still bound as fields of their own, because each
   * lookup searches every descendant below the root, not only its direct children.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final LinearLayout amountDetailsLayout;

  @NonNull
  public final RelativeLayout promoCodeLayout;

  @NonNull
  public final TextView promoCodeValue;

  @NonNull
  public final RelativeLayout accountCreditLayout;

  @NonNull
  public final TextView accountCreditValue;

  @NonNull
  public final LinearLayout autoRenewLayout;

  /**
   * Declared as the platform android.widget.Switch, so the view under this id must be that class
   * or a subclass; any other class fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Switch autoRenewToggleButton;

  @NonNull
  public final TextView autoRenewMessage;

  @NonNull
  public final RelativeLayout paymentMethodLayout;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final TextView totalValue;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, passing references it has already checked to be non-null.
   */
  private ActivityPaymentBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull NestedScrollView nestedScrollView, @NonNull TextView itemName, @NonNull TextView itemDescription, @NonNull LinearLayout amountDetailsLayout, @NonNull RelativeLayout promoCodeLayout, @NonNull TextView promoCodeValue, @NonNull RelativeLayout accountCreditLayout, @NonNull TextView accountCreditValue, @NonNull LinearLayout autoRenewLayout, @NonNull Switch autoRenewToggleButton, @NonNull TextView autoRenewMessage, @NonNull RelativeLayout paymentMethodLayout, @NonNull ImageView cardImage, @NonNull TextView cardNumber, @NonNull TextView totalValue, @NonNull Button btnPay, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.nestedScrollView = nestedScrollView;
    this.itemName = itemName;
    this.itemDescription = itemDescription;
    this.amountDetailsLayout = amountDetailsLayout;
    this.promoCodeLayout = promoCodeLayout;
    this.promoCodeValue = promoCodeValue;
    this.accountCreditLayout = accountCreditLayout;
    this.accountCreditValue = accountCreditValue;
    this.autoRenewLayout = autoRenewLayout;
    this.autoRenewToggleButton = autoRenewToggleButton;
    this.autoRenewMessage = autoRenewMessage;
    this.paymentMethodLayout = paymentMethodLayout;
    this.cardImage = cardImage;
    this.cardNumber = cardNumber;
    this.totalValue = totalValue;
    this.btnPay = btnPay;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds the returned root
    // to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false lets the parent supply the root's
    // layout params while the call still returns the root itself; with true it would return the
    // parent, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation and is done by hand; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.toolbar;
      // Each lookup casts its generic result to the declared type as it is assigned, so a view of
      // the wrong class throws rather than breaking out; only an absent view leads to the
      // missing-id report.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemDescription;
      TextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.amountDetailsLayout;
      LinearLayout amountDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountDetailsLayout == null) {
        break missingId;
      }

      // The promo code and account credit groups are each required as a layout view and a value
      // view, so a layout lacking either half fails bind.
      id = R.id.promoCodeLayout;
      RelativeLayout promoCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeLayout == null) {
        break missingId;
      }

      id = R.id.promoCodeValue;
      TextView promoCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeValue == null) {
        break missingId;
      }

      id = R.id.accountCreditLayout;
      RelativeLayout accountCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditLayout == null) {
        break missingId;
      }

      id = R.id.accountCreditValue;
      TextView accountCreditValue = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditValue == null) {
        break missingId;
      }

      id = R.id.autoRenewLayout;
      LinearLayout autoRenewLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewLayout == null) {
        break missingId;
      }

      id = R.id.autoRenewToggleButton;
      Switch autoRenewToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewToggleButton == null) {
        break missingId;
      }

      id = R.id.autoRenewMessage;
      TextView autoRenewMessage = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewMessage == null) {
        break missingId;
      }

      id = R.id.paymentMethodLayout;
      RelativeLayout paymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLayout == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.totalValue;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      id = R.id.btnPay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All nineteen lookups succeeded to get here; if the root is not a RelativeLayout, the cast
      // throws ClassCastException even though every child was found.
      return new ActivityPaymentBinding((RelativeLayout) rootView, toolbar, toolbarTitle, nestedScrollView, itemName, itemDescription, amountDetailsLayout, promoCodeLayout, promoCodeValue, accountCreditLayout, accountCreditValue, autoRenewLayout, autoRenewToggleButton, autoRenewMessage, paymentMethodLayout, cardImage, cardNumber, totalValue, btnPay, progressBar);
    }
    // Because id is overwritten before each lookup, it names exactly the first view absent in
    // lookup order; with both promoCodeValue and btnPay absent, only promoCodeValue is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName supplies the package:type/entry name, so the message names the view id in
    // readable form rather than as a number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
