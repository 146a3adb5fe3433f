/*
 * Binds the six required children of pending_agreement_item to typed fields under a RelativeLayout
 * root. Callers either inflate the layout through one of the inflate overloads or pass an already
 * inflated view to bind. Both paths end in the same ordered lookup sequence, which succeeds only
 * when all six ids are present.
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

public final class PendingAgreementItemBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the incoming view to RelativeLayout, so a root of any
   * other type fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnReviewAgreement;

  @NonNull
  public final LinearLayout flLayout1;

  @NonNull
  public final RelativeLayout flLayout3;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView pendingAgreementDescription;

  @NonNull
  public final View view;

  private PendingAgreementItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnReviewAgreement, @NonNull LinearLayout flLayout1,
      @NonNull RelativeLayout flLayout3, @NonNull LinearLayout mainLayout,
      @NonNull TextView pendingAgreementDescription, @NonNull View view) {
    this.rootView = rootView;
    this.btnReviewAgreement = btnReviewAgreement;
    this.flLayout1 = flLayout1;
    this.flLayout3 = flLayout3;
    this.mainLayout = mainLayout;
    this.pendingAgreementDescription = pendingAgreementDescription;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingAgreementItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached; the
    // caller must attach it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingAgreementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pending_agreement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingAgreementItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    missingId: {
      id = R.id.btnReviewAgreement;
      // findChildViewById searches within rootView's children rather than matching rootView
      // itself, so an id set only on the root would count as missing here.
      Button btnReviewAgreement = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewAgreement == null) {
        break missingId;
      }

      id = R.id.fl_layout1;
      LinearLayout flLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (flLayout1 == null) {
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

      id = R.id.pendingAgreementDescription;
      TextView pendingAgreementDescription = ViewBindings.findChildViewById(rootView, id);
      if (pendingAgreementDescription == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Only reached when none of the six lookups broke out, so every view passed to the
      // constructor is non-null.
      return new PendingAgreementItemBinding((RelativeLayout) rootView, btnReviewAgreement,
          flLayout1, flLayout3, mainLayout, pendingAgreementDescription, view);
    }
    // For example, if only pendingAgreementDescription is absent, id holds
    // R.id.pendingAgreementDescription when control arrives here, and the message carries its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
