/*
 * Binds the activity_createnewpassword_screen layout to typed references, so callers reach its
 * views without doing their own id lookups. A caller either uses one of the inflate methods, which
 * both end in bind, or passes an already inflated root to bind directly. bind looks up twelve
 * views below the root and stops at the first one it cannot find. If all twelve are found, it
 * builds a holder whose public fields and getRoot stay fixed for the life of the object.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import com.solvilin.client.R;

/**
 * Only bind creates instances, because the constructor is private. Every field is final, so a
 * binding never points at views other than the ones found when bind ran.
 */
public final class ActivityCreatenewpasswordScreenBinding implements ViewBinding {
  /**
   * The layout's root, typed as RelativeLayout because bind casts the given root to that type.
   * getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSaveAndContinue;

  /**
   * Typed as plain View, so only View methods are available without a cast. createNewPassLine is
   * typed the same way.
   */
  @NonNull
  public final View confirmNewPassLine;

  @NonNull
  public final TextView confirmNewPasswordLengthError;

  @NonNull
  public final TextInputEditText confirmNewPasswordTextInputEditText;

  @NonNull
  public final View createNewPassLine;

  @NonNull
  public final TextView createNewPasswordLengthError;

  @NonNull
  public final TextInputEditText createNewPasswordTextInputEditText;

  @NonNull
  public final TextView createNewPasswwordTextView;

  @NonNull
  public final TextView logOut;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the views exactly as bind found them. No null checks are needed here, because bind has
   * already thrown for any missing view.
   */
  private ActivityCreatenewpasswordScreenBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSaveAndContinue, @NonNull View confirmNewPassLine, @NonNull TextView confirmNewPasswordLengthError, @NonNull TextInputEditText confirmNewPasswordTextInputEditText, @NonNull View createNewPassLine, @NonNull TextView createNewPasswordLengthError, @NonNull TextInputEditText createNewPasswordTextInputEditText, @NonNull TextView createNewPasswwordTextView, @NonNull TextView logOut, @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSaveAndContinue = btnSaveAndContinue;
    this.confirmNewPassLine = confirmNewPassLine;
    this.confirmNewPasswordLengthError = confirmNewPasswordLengthError;
    this.confirmNewPasswordTextInputEditText = confirmNewPasswordTextInputEditText;
    this.createNewPassLine = createNewPassLine;
    this.createNewPasswordLengthError = createNewPasswordLengthError;
    this.createNewPasswordTextInputEditText = createNewPasswordTextInputEditText;
    this.createNewPasswwordTextView = createNewPasswwordTextView;
    this.logOut = logOut;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreatenewpasswordScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached anywhere and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatenewpasswordScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and bind
    // needs that root. When parent is given, it still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_createnewpassword_screen, parent, false);
    // When attachToParent is true, parent must be non-null, because the root is added to it here
    // by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatenewpasswordScreenBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order. If both btnSaveAndContinue and toolbar were absent, id would
      // still hold R.id.btnSaveAndContinue when the block is left, so the error would name that
      // view and toolbar would never be searched for.
      id = R.id.btnSaveAndContinue;
      // findChildViewById searches below rootView and returns null when no view has the id. A view
      // with this id that is not a Button raises ClassCastException at this assignment instead of
      // being reported as missing.
      Button btnSaveAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAndContinue == null) {
        break missingId;
      }

      id = R.id.confirmNewPassLine;
      View confirmNewPassLine = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPassLine == null) {
        break missingId;
      }

      id = R.id.confirmNewPasswordLengthError;
      TextView confirmNewPasswordLengthError = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordLengthError == null) {
        break missingId;
      }

      id = R.id.confirmNewPasswordTextInputEditText;
      TextInputEditText confirmNewPasswordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.createNewPassLine;
      View createNewPassLine = ViewBindings.findChildViewById(rootView, id);
      if (createNewPassLine == null) {
        break missingId;
      }

      id = R.id.createNewPasswordLengthError;
      TextView createNewPasswordLengthError = ViewBindings.findChildViewById(rootView, id);
      if (createNewPasswordLengthError == null) {
        break missingId;
      }

      id = R.id.createNewPasswordTextInputEditText;
      TextInputEditText createNewPasswordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (createNewPasswordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.createNewPasswwordTextView;
      TextView createNewPasswwordTextView = ViewBindings.findChildViewById(rootView, id);
      if (createNewPasswwordTextView == null) {
        break missingId;
      }

      id = R.id.logOut;
      TextView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a RelativeLayout. Any other root
      // type throws ClassCastException, and only after every lookup has succeeded.
      return new ActivityCreatenewpasswordScreenBinding((RelativeLayout) rootView, btnSaveAndContinue, confirmNewPassLine, confirmNewPasswordLengthError, confirmNewPasswordTextInputEditText, createNewPassLine, createNewPasswordLengthError, createNewPasswordTextInputEditText, createNewPasswwordTextView, logOut, nestedScrollView, progressBar, toolbar);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends bind with this exception, so a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
