/*
 * Wraps the spot screen layout. inflate builds the view tree from its layout resource and hands it
 * to bind. bind looks up twelve required views in a fixed order and throws on the first one that
 * is absent. The included no-internet/no-data layout is wrapped in its own nested binding, so
 * callers reach its views through that object rather than as a plain view. Every reference is
 * final and set once in the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivitySpotScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final ImageView layoutImage;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Not a plain view. This holds the binding built from the included layout found under
   * noInternet_noData_layout.
   */
  @NonNull
  public final NointernetAndNodataLayoutBinding noInternetNoDataLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout spotContainer;

  @NonNull
  public final TextView spotTitle;

  @NonNull
  public final RelativeLayout spotView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this, after every lookup has succeeded. The argument order there must match
   * this parameter list.
   */
  private ActivitySpotScreenBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull LinearLayout btnLayout, @NonNull ImageView layoutImage, @NonNull View line2,
      @NonNull LinearLayout mainLayout, @NonNull NointernetAndNodataLayoutBinding noInternetNoDataLayout,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout spotContainer,
      @NonNull TextView spotTitle, @NonNull RelativeLayout spotView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnLayout = btnLayout;
    this.layoutImage = layoutImage;
    this.line2 = line2;
    this.mainLayout = mainLayout;
    this.noInternetNoDataLayout = noInternetNoDataLayout;
    this.progressBar = progressBar;
    this.spotContainer = spotContainer;
    this.spotTitle = spotTitle;
    this.spotView = spotView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpotScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpotScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent only supplies layout parameters. Attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_spot_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpotScreenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Any break skips the constructor call and jumps to the throw. At that point id still holds
    // the id whose lookup returned null, so only the first missing view is ever reported.
    missingId: {
      id = R.id.btnContinue;
      // The generic lookup result is cast to the declared type at this assignment. A view of
      // another class under this id raises ClassCastException instead of taking the missing-id
      // path.
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      ImageView layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.noInternet_noData_layout;
      View noInternetNoDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetNoDataLayout == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups. It is therefore called even if a view
      // checked after it turns out to be missing, and anything it throws propagates out of this
      // bind.
      NointernetAndNodataLayoutBinding binding_noInternetNoDataLayout = NointernetAndNodataLayoutBinding.bind(noInternetNoDataLayout);

      // This id constant comes from another package's R class rather than this app's, as does the
      // toolbar id further down. The lookup still searches this root.
      id = com.instabug.all.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spotContainer;
      RelativeLayout spotContainer = ViewBindings.findChildViewById(rootView, id);
      if (spotContainer == null) {
        break missingId;
      }

      id = R.id.spotTitle;
      TextView spotTitle = ViewBindings.findChildViewById(rootView, id);
      if (spotTitle == null) {
        break missingId;
      }

      id = R.id.spotView;
      RelativeLayout spotView = ViewBindings.findChildViewById(rootView, id);
      if (spotView == null) {
        break missingId;
      }

      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. The nested binding, not the raw included
      // view, is what gets stored.
      return new ActivitySpotScreenBinding((LinearLayout) rootView, btnContinue, btnLayout,
          layoutImage, line2, mainLayout, binding_noInternetNoDataLayout, progressBar,
          spotContainer, spotTitle, spotView, toolbar, toolbarTitle);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // absent view by its resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
