/*
 * Binds the outstandingpayment_item layout to typed fields for its ten required children: a
 * button, four nested layouts, four texts and one plain View. inflate builds the view tree from
 * that layout. bind resolves each child under the RelativeLayout root and returns a binding only
 * when all ten are present. getRoot yields the same RelativeLayout that bind was given.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class OutstandingpaymentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCompletePayment;

  @NonNull
  public final LinearLayout flLayout1;

  @NonNull
  public final LinearLayout flLayout2;

  @NonNull
  public final RelativeLayout flLayout3;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView outstandingPaymentAmount;

  @NonNull
  public final TextView outstandingPaymentDate;

  @NonNull
  public final TextView outstandingPaymentDescription;

  @NonNull
  public final TextView siteName;

  /**
   * Declared as plain View, so bind only checks that a view with id view exists, not its type.
   */
  @NonNull
  public final View view;

  /**
   * Called only from bind after all ten lookups returned non-null views, which is what lets every
   * parameter be marked NonNull.
   */
  private OutstandingpaymentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCompletePayment, @NonNull LinearLayout flLayout1,
      @NonNull LinearLayout flLayout2, @NonNull RelativeLayout flLayout3,
      @NonNull LinearLayout mainLayout, @NonNull TextView outstandingPaymentAmount,
      @NonNull TextView outstandingPaymentDate, @NonNull TextView outstandingPaymentDescription,
      @NonNull TextView siteName, @NonNull View view) {
    this.rootView = rootView;
    this.btnCompletePayment = btnCompletePayment;
    this.flLayout1 = flLayout1;
    this.flLayout2 = flLayout2;
    this.flLayout3 = flLayout3;
    this.mainLayout = mainLayout;
    this.outstandingPaymentAmount = outstandingPaymentAmount;
    this.outstandingPaymentDate = outstandingPaymentDate;
    this.outstandingPaymentDescription = outstandingPaymentDescription;
    this.siteName = siteName;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutstandingpaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root for the caller to attach later; with no parent the inflater applies
    // no layout params from the XML to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutstandingpaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand keeps bind's argument the item root even when a
    // parent is given; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.outstandingpayment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutstandingpaymentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each search, so whichever lookup breaks out leaves its own id
    // behind for the error message. Example: if fl_layout2 and siteName are both absent, the
    // search stops at fl_layout2 and siteName is never tried.
    missingId: {
      id = R.id.btnCompletePayment;
      Button btnCompletePayment = ViewBindings.findChildViewById(rootView, id);
      if (btnCompletePayment == null) {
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

      id = R.id.outstandingPaymentAmount;
      TextView outstandingPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (outstandingPaymentAmount == null) {
        break missingId;
      }

      id = R.id.outstandingPaymentDate;
      TextView outstandingPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (outstandingPaymentDate == null) {
        break missingId;
      }

      id = R.id.outstandingPaymentDescription;
      TextView outstandingPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (outstandingPaymentDescription == null) {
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

      return new OutstandingpaymentItemBinding((RelativeLayout) rootView, btnCompletePayment,
          flLayout1, flLayout2, flLayout3, mainLayout, outstandingPaymentAmount,
          outstandingPaymentDate, outstandingPaymentDescription, siteName, view);
    }
    // getResourceName turns the int id back into a readable name such as one ending in
    // id/fl_layout2, which is concatenated into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
