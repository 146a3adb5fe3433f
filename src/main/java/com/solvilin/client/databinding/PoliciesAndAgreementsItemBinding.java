/*
 * Resolves the children of policies_and_agreements_item into typed fields: a Button, two
 * LinearLayouts, a nested RelativeLayout, a TextView and a plain View. Inflation and binding share
 * one path, since both inflate overloads end in bind. bind either returns an instance holding all
 * six views or throws. The lookup order decides which id an error reports when several are
 * missing.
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

public final class PoliciesAndAgreementsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnView;

  @NonNull
  public final LinearLayout flLayout1;

  @NonNull
  public final RelativeLayout flLayout3;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView policiesAndAgreementDescription;

  @NonNull
  public final View view;

  private PoliciesAndAgreementsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnView, @NonNull LinearLayout flLayout1,
      @NonNull RelativeLayout flLayout3, @NonNull LinearLayout mainLayout,
      @NonNull TextView policiesAndAgreementDescription, @NonNull View view) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.flLayout1 = flLayout1;
    this.flLayout3 = flLayout3;
    this.mainLayout = mainLayout;
    this.policiesAndAgreementDescription = policiesAndAgreementDescription;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoliciesAndAgreementsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoliciesAndAgreementsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the parent only lends its layout
    // parameters here. The add is done below, where a null parent with attachToParent true throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.policies_and_agreements_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoliciesAndAgreementsItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // Leaving this labeled block by break skips the constructor and falls through to the error
    // path, with id still holding the id of the lookup that returned null.
    missingId: {
      // btnView is searched first, so if both it and view are missing, the error names btnView.
      id = R.id.btnView;
      Button btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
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

      id = R.id.policiesAndAgreementDescription;
      TextView policiesAndAgreementDescription = ViewBindings.findChildViewById(rootView, id);
      if (policiesAndAgreementDescription == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new PoliciesAndAgreementsItemBinding((RelativeLayout) rootView, btnView, flLayout1,
          flLayout3, mainLayout, policiesAndAgreementDescription, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
