/*
 * Connects the activity_address layout to typed fields: bind looks up its 11 required views, seven
 * of them TextInputEditText address parts, and the private constructor stores them with the
 * RelativeLayout root, while inflate creates the tree and optionally adds it to a parent first.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import com.solvilin.client.R;

public final class ActivityAddressBinding implements ViewBinding {
  /**
   * Top view of the layout, cast to RelativeLayout in bind and handed out by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextInputEditText cityEditText;

  @NonNull
  public final TextInputEditText countryEditText;

  @NonNull
  public final TextInputEditText postalCodeEditText;

  /**
   * Required like the rest: a progress bar set to gone is still found by id, so only removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText stateEditText;

  @NonNull
  public final TextInputEditText streetAddressEditText;

  @NonNull
  public final TextInputEditText streetNumberEditText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText unitEditText;

  /**
   * Seven parameters share the TextInputEditText type, so the compiler cannot catch a swapped pair
   * such as cityEditText and stateEditText; order must match the call in bind.
   */
  private ActivityAddressBinding(@NonNull RelativeLayout rootView, @NonNull TextView addressTitle, @NonNull Button btnContinue, @NonNull TextInputEditText cityEditText, @NonNull TextInputEditText countryEditText, @NonNull TextInputEditText postalCodeEditText, @NonNull ProgressBar progressBar, @NonNull TextInputEditText stateEditText, @NonNull TextInputEditText streetAddressEditText, @NonNull TextInputEditText streetNumberEditText, @NonNull Toolbar toolbar, @NonNull TextInputEditText unitEditText) {
    this.rootView = rootView;
    this.addressTitle = addressTitle;
    this.btnContinue = btnContinue;
    this.cityEditText = cityEditText;
    this.countryEditText = countryEditText;
    this.postalCodeEditText = postalCodeEditText;
    this.progressBar = progressBar;
    this.stateEditText = stateEditText;
    this.streetAddressEditText = streetAddressEditText;
    this.streetNumberEditText = streetNumberEditText;
    this.toolbar = toolbar;
    this.unitEditText = unitEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving the root's layout_* attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true; the manual addView then attaches it,
    // and a null parent with true throws there.
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root; the lookups search only its descendants.
   */
  @NonNull
  public static ActivityAddressBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    // Ids are checked alphabetically here, so the first missing view in that order is the one
    // reported.
    missingId: {
      id = R.id.addressTitle;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cityEditText;
      TextInputEditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.countryEditText;
      TextInputEditText countryEditText = ViewBindings.findChildViewById(rootView, id);
      if (countryEditText == null) {
        break missingId;
      }

      id = R.id.postalCodeEditText;
      TextInputEditText postalCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeEditText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.stateEditText;
      TextInputEditText stateEditText = ViewBindings.findChildViewById(rootView, id);
      if (stateEditText == null) {
        break missingId;
      }

      id = R.id.streetAddressEditText;
      TextInputEditText streetAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressEditText == null) {
        break missingId;
      }

      id = R.id.streetNumberEditText;
      TextInputEditText streetNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (streetNumberEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Example: if only unitEditText is absent, the ten earlier lookups pass, id is left at
      // R.id.unitEditText, and the message names that id.
      id = R.id.unitEditText;
      TextInputEditText unitEditText = ViewBindings.findChildViewById(rootView, id);
      if (unitEditText == null) {
        break missingId;
      }

      // Every argument is non-null here; the root cast fails if the layout's top element is not a
      // RelativeLayout.
      return new ActivityAddressBinding((RelativeLayout) rootView, addressTitle, btnContinue, cityEditText, countryEditText, postalCodeEditText, progressBar, stateEditText, streetAddressEditText, streetNumberEditText, toolbar, unitEditText);
    }
    // id still holds the value that caused the break, so the error names the missing view rather
    // than the last one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
