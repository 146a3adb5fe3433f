/*
 * Turns the activity_pkgagreement layout into one object whose final fields hold its views, so
 * callers reach each view directly instead of searching by ID. The inflate overloads build the
 * view tree and then pass it to bind, which looks up all seventeen child views in a fixed order.
 * It returns a binding only when every one was found, otherwise it throws. A binding keeps no
 * state beyond these view references, and every field is set once in the private constructor.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyanogen.signatureview.SignatureView;
import com.solvilin.client.R;

public final class ActivityPkgagreementBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a RelativeLayout rather
   * than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView Cancel;

  @NonNull
  public final TextView Done;

  @NonNull
  public final LinearLayout addASignatureLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button btnAgreeAndProceed;

  @NonNull
  public final TextView editSignature;

  @NonNull
  public final RelativeLayout pkgAgreementLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout showAddSignatureLayout;

  @NonNull
  public final LinearLayout showSignatureLayout;

  @NonNull
  public final ImageView signatureBitmapImage;

  @NonNull
  public final ImageView signatureImage;

  @NonNull
  public final LinearLayout signatureLayout;

  @NonNull
  public final SignatureView signatureView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final RelativeLayout webll;

  private ActivityPkgagreementBinding(@NonNull RelativeLayout rootView, @NonNull TextView Cancel,
      @NonNull TextView Done, @NonNull LinearLayout addASignatureLayout,
      @NonNull LinearLayout bottomLayout, @NonNull Button btnAgreeAndProceed,
      @NonNull TextView editSignature, @NonNull RelativeLayout pkgAgreementLayout,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout showAddSignatureLayout,
      @NonNull LinearLayout showSignatureLayout, @NonNull ImageView signatureBitmapImage,
      @NonNull ImageView signatureImage, @NonNull LinearLayout signatureLayout,
      @NonNull SignatureView signatureView, @NonNull Toolbar toolbar, @NonNull WebView webView,
      @NonNull RelativeLayout webll) {
    this.rootView = rootView;
    this.Cancel = Cancel;
    this.Done = Done;
    this.addASignatureLayout = addASignatureLayout;
    this.bottomLayout = bottomLayout;
    this.btnAgreeAndProceed = btnAgreeAndProceed;
    this.editSignature = editSignature;
    this.pkgAgreementLayout = pkgAgreementLayout;
    this.progressBar = progressBar;
    this.showAddSignatureLayout = showAddSignatureLayout;
    this.showSignatureLayout = showSignatureLayout;
    this.signatureBitmapImage = signatureBitmapImage;
    this.signatureImage = signatureImage;
    this.signatureLayout = signatureLayout;
    this.signatureView = signatureView;
    this.toolbar = toolbar;
    this.webView = webView;
    this.webll = webll;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, which matches the cast done in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent, so the caller must attach getRoot() itself, for example
   * through setContentView.
   */
  @NonNull
  public static ActivityPkgagreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPkgagreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked for it. The parent is
    // still passed so the root's layout params come from it, and the attach happens separately
    // below.
    View root = inflater.inflate(R.layout.activity_pkgagreement, parent, false);
    // Attaching needs a non-null parent: with attachToParent true and parent null, the addView
    // call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPkgagreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path after it, skipping
    // the constructor call.
    missingId: {
      // The ID is stored before each lookup so that after a break it still names the view that was
      // missing. For example, if Cancel is found but Done is not, id still equals R.id.Done when
      // the error is built.
      id = R.id.Cancel;
      TextView Cancel = ViewBindings.findChildViewById(rootView, id);
      if (Cancel == null) {
        break missingId;
      }

      id = R.id.Done;
      TextView Done = ViewBindings.findChildViewById(rootView, id);
      if (Done == null) {
        break missingId;
      }

      id = R.id.addASignatureLayout;
      LinearLayout addASignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (addASignatureLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnAgreeAndProceed;
      Button btnAgreeAndProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnAgreeAndProceed == null) {
        break missingId;
      }

      id = R.id.editSignature;
      TextView editSignature = ViewBindings.findChildViewById(rootView, id);
      if (editSignature == null) {
        break missingId;
      }

      id = R.id.pkgAgreementLayout;
      RelativeLayout pkgAgreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkgAgreementLayout == null) {
        break missingId;
      }

      // Read from a library's R class rather than the app's own, but the lookup is the same
      // integer search under rootView as every other view.
      id = com.instabug.all.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.showAddSignatureLayout;
      LinearLayout showAddSignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (showAddSignatureLayout == null) {
        break missingId;
      }

      id = R.id.showSignatureLayout;
      LinearLayout showSignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (showSignatureLayout == null) {
        break missingId;
      }

      id = R.id.signatureBitmapImage;
      ImageView signatureBitmapImage = ViewBindings.findChildViewById(rootView, id);
      if (signatureBitmapImage == null) {
        break missingId;
      }

      id = R.id.signatureImage;
      ImageView signatureImage = ViewBindings.findChildViewById(rootView, id);
      if (signatureImage == null) {
        break missingId;
      }

      id = R.id.signatureLayout;
      LinearLayout signatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureLayout == null) {
        break missingId;
      }

      id = R.id.signatureView;
      SignatureView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      // Taken from another library's R class; like the progress bar ID, it only has to match the
      // toolbar's ID in this layout.
      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webll;
      RelativeLayout webll = ViewBindings.findChildViewById(rootView, id);
      if (webll == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityPkgagreementBinding((RelativeLayout) rootView, Cancel, Done,
          addASignatureLayout, bottomLayout, btnAgreeAndProceed, editSignature, pkgAgreementLayout,
          progressBar, showAddSignatureLayout, showSignatureLayout, signatureBitmapImage,
          signatureImage, signatureLayout, signatureView, toolbar, webView, webll);
    }
    // Turns the integer ID left by the failed lookup into its full resource name, in
    // package:type/entry form, so the exception names the missing view. Checks run in the order
    // above, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
