/*
 * Binds R.layout.activity_termsactivity_screen to nine typed view fields plus its root. inflate
 * creates the tree and bind resolves every field from it, throwing on the first id that has no
 * view, so a returned binding never holds a null field. The binding holds references only: filling
 * layoutPolicies, toggling progressBar or reacting to btnCreateAccount and logOut is up to the
 * code that owns it.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityTermsactivityScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCreateAccount;

  @NonNull
  public final TextView doYouAgreeText;

  /**
   * Typed as a plain LinearLayout; the binding exposes only the container, and no child views for
   * individual policies are resolved here.
   */
  @NonNull
  public final LinearLayout layoutPolicies;

  @NonNull
  public final TextView logOut;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView pendingPoliciesTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView termsImage;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTermsactivityScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCreateAccount, @NonNull TextView doYouAgreeText,
      @NonNull LinearLayout layoutPolicies, @NonNull TextView logOut,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView pendingPoliciesTextView,
      @NonNull ProgressBar progressBar, @NonNull ImageView termsImage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.doYouAgreeText = doYouAgreeText;
    this.layoutPolicies = layoutPolicies;
    this.logOut = logOut;
    this.nestedScrollView = nestedScrollView;
    this.pendingPoliciesTextView = pendingPoliciesTextView;
    this.progressBar = progressBar;
    this.termsImage = termsImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsactivityScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // This form takes no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsactivityScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent while still returning the root itself, which bind needs. The manual addView then
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_termsactivity_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsactivityScreenBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    // The nine lookups run in field order. If termsImage alone is missing, the seven views before
    // it are found first, and id equals R.id.termsImage when the break leaves the block.
    missingId: {
      id = R.id.btnCreateAccount;
      Button btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.doYouAgreeText;
      TextView doYouAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (doYouAgreeText == null) {
        break missingId;
      }

      id = R.id.layoutPolicies;
      LinearLayout layoutPolicies = ViewBindings.findChildViewById(rootView, id);
      if (layoutPolicies == null) {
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

      id = R.id.pendingPoliciesTextView;
      TextView pendingPoliciesTextView = ViewBindings.findChildViewById(rootView, id);
      if (pendingPoliciesTextView == null) {
        break missingId;
      }

      // The progress bar's id is read from another package's R class, so the layout must carry a
      // view with that same id value or bind throws.
      id = com.instabug.all.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.termsImage;
      ImageView termsImage = ViewBindings.findChildViewById(rootView, id);
      if (termsImage == null) {
        break missingId;
      }

      // The toolbar id likewise comes from a separate package's R class.
      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no argument here is null; the root is cast to
      // RelativeLayout.
      return new ActivityTermsactivityScreenBinding((RelativeLayout) rootView, btnCreateAccount,
          doYouAgreeText, layoutPolicies, logOut, nestedScrollView, pendingPoliciesTextView,
          progressBar, termsImage, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so a layout without one of
    // these ids fails at bind rather than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
