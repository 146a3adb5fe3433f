/*
 * Binds R.layout.activity_termsdetails_screen to six typed view fields and its root: two text
 * views, a WebView, a progress bar, a toolbar and a RelativeLayout named webLayout. inflate
 * creates the tree and bind resolves each field, throwing on the first id with no view. The
 * binding holds references only, so loading content into policyTextWebView is left to its caller.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityTermsdetailsScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lastUpdateTextView;

  @NonNull
  public final TextView policyNameTextView;

  /**
   * The WebView is handed out as it is; its content, settings and clients are set by whoever owns
   * the binding.
   */
  @NonNull
  public final WebView policyTextWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A RelativeLayout below the root and therefore a different view from rootView, even though both
   * have the same type.
   */
  @NonNull
  public final RelativeLayout webLayout;

  private ActivityTermsdetailsScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView lastUpdateTextView, @NonNull TextView policyNameTextView,
      @NonNull WebView policyTextWebView, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout webLayout) {
    this.rootView = rootView;
    this.lastUpdateTextView = lastUpdateTextView;
    this.policyNameTextView = policyNameTextView;
    this.policyTextWebView = policyTextWebView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.webLayout = webLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsdetailsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsdetailsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout's root and not the
    // parent; that root is what bind expects.
    View root = inflater.inflate(R.layout.activity_termsdetails_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsdetailsScreenBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    // Six lookups in field order: with policyTextWebView missing, both text views are found first,
    // and id is R.id.policyTextWebView when control leaves the block.
    missingId: {
      id = R.id.lastUpdateTextView;
      TextView lastUpdateTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateTextView == null) {
        break missingId;
      }

      id = R.id.policyNameTextView;
      TextView policyNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (policyNameTextView == null) {
        break missingId;
      }

      id = R.id.policyTextWebView;
      WebView policyTextWebView = ViewBindings.findChildViewById(rootView, id);
      if (policyTextWebView == null) {
        break missingId;
      }

      // The progressBar and toolbar ids both come from other packages' R classes rather than
      // com.solvilin.client.R, and the layout must use those exact ids.
      id = com.instabug.all.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webLayout;
      RelativeLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws a ClassCastException.
      return new ActivityTermsdetailsScreenBinding((RelativeLayout) rootView, lastUpdateTextView,
          policyNameTextView, policyTextWebView, progressBar, toolbar, webLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
