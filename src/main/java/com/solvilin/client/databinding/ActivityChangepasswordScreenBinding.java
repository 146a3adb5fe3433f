/*
 * Holds typed references to the views of R.layout.activity_changepassword_screen, so callers do
 * not need their own id lookups. inflate builds the view tree, may add it to a parent, and passes
 * the root to bind. bind looks up fifteen required views by id in a fixed order. It then either
 * builds the holder or throws a NullPointerException naming the first id it did not find. Every
 * field is final and is set once in the private constructor, so instances come only from bind.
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
import com.google.android.material.textfield.TextInputLayout;
import com.solvilin.client.R;

public final class ActivityChangepasswordScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final View confirmNewPassLine;

  @NonNull
  public final TextView confirmNewPasswordLengthError;

  @NonNull
  public final TextInputEditText confirmNewPasswordTextInputEditText;

  @NonNull
  public final TextInputLayout confirmNewPasswordTextInputLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final View newPassLine;

  @NonNull
  public final TextView newPasswordLengthError;

  @NonNull
  public final TextInputEditText newPasswordTextInputEditText;

  @NonNull
  public final TextInputLayout newPasswordTextInputLayout;

  @NonNull
  public final View oldPassLine;

  @NonNull
  public final TextInputEditText oldPasswordTextInputEditText;

  @NonNull
  public final TextInputLayout oldPasswordTextInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChangepasswordScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChangePassword, @NonNull View confirmNewPassLine,
      @NonNull TextView confirmNewPasswordLengthError,
      @NonNull TextInputEditText confirmNewPasswordTextInputEditText,
      @NonNull TextInputLayout confirmNewPasswordTextInputLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull View newPassLine,
      @NonNull TextView newPasswordLengthError,
      @NonNull TextInputEditText newPasswordTextInputEditText,
      @NonNull TextInputLayout newPasswordTextInputLayout, @NonNull View oldPassLine,
      @NonNull TextInputEditText oldPasswordTextInputEditText,
      @NonNull TextInputLayout oldPasswordTextInputLayout, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar) {
    // The constructor is private, so every view stored here has already passed bind's null check;
    // no field is ever null after construction.
    this.rootView = rootView;
    this.btnChangePassword = btnChangePassword;
    this.confirmNewPassLine = confirmNewPassLine;
    this.confirmNewPasswordLengthError = confirmNewPasswordLengthError;
    this.confirmNewPasswordTextInputEditText = confirmNewPasswordTextInputEditText;
    this.confirmNewPasswordTextInputLayout = confirmNewPasswordTextInputLayout;
    this.nestedScrollView = nestedScrollView;
    this.newPassLine = newPassLine;
    this.newPasswordLengthError = newPasswordLengthError;
    this.newPasswordTextInputEditText = newPasswordTextInputEditText;
    this.newPasswordTextInputLayout = newPasswordTextInputLayout;
    this.oldPassLine = oldPassLine;
    this.oldPasswordTextInputEditText = oldPasswordTextInputEditText;
    this.oldPasswordTextInputLayout = oldPasswordTextInputLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangepasswordScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must place getRoot() into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangepasswordScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. The parent then only
    // supplies layout params, and bind receives the layout's own root rather than the parent that
    // inflating with attach would return.
    View root = inflater.inflate(R.layout.activity_changepassword_screen, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly with
    // no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangepasswordScreenBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // Labeled block: any failed lookup breaks straight to the throw below and skips the return,
    // while id still holds the view that was not found. For example, if the first six lookups
    // succeed and newPassLine is absent, id equals R.id.newPassLine when the block exits.
    missingId: {
      // id is set before each lookup so that a break reports the right view. The lookup order
      // decides which id is named when several are missing.
      id = R.id.btnChangePassword;
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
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

      id = R.id.confirmNewPasswordTextInputLayout;
      TextInputLayout confirmNewPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.newPassLine;
      View newPassLine = ViewBindings.findChildViewById(rootView, id);
      if (newPassLine == null) {
        break missingId;
      }

      id = R.id.newPasswordLengthError;
      TextView newPasswordLengthError = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLengthError == null) {
        break missingId;
      }

      id = R.id.newPasswordTextInputEditText;
      TextInputEditText newPasswordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.newPasswordTextInputLayout;
      TextInputLayout newPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.oldPassLine;
      View oldPassLine = ViewBindings.findChildViewById(rootView, id);
      if (oldPassLine == null) {
        break missingId;
      }

      id = R.id.oldPasswordTextInputEditText;
      TextInputEditText oldPasswordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.oldPasswordTextInputLayout;
      TextInputLayout oldPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordTextInputLayout == null) {
        break missingId;
      }

      // This id constant comes from another package's R class. The lookup still searches under
      // rootView by that integer value like the others.
      id = com.instabug.all.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The toolbar id is also taken from another package's R class, and the view found under it
      // must be an androidx Toolbar for this assignment to succeed.
      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view. The cast throws ClassCastException
      // if rootView is not a RelativeLayout.
      return new ActivityChangepasswordScreenBinding((RelativeLayout) rootView, btnChangePassword,
          confirmNewPassLine, confirmNewPasswordLengthError, confirmNewPasswordTextInputEditText,
          confirmNewPasswordTextInputLayout, nestedScrollView, newPassLine, newPasswordLengthError,
          newPasswordTextInputEditText, newPasswordTextInputLayout, oldPassLine,
          oldPasswordTextInputEditText, oldPasswordTextInputLayout, progressBar, toolbar);
    }
    // getResourceName turns the integer id into its package:type/name form, so the message says
    // which view is missing instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
