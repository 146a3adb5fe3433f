/*
 * Binds the activity_outstanding_payment layout: inflate builds the view tree, and bind finds five
 * required descendants by id. These include a nested RelativeLayout, a ProgressBar and the
 * payments list, which bind stores with the root in final fields. An absent view makes bind throw
 * NullPointerException naming it.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityOutstandingPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A descendant found by id, distinct from rootView, because findChildViewById never matches the
   * root itself.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Typed as the ProgressBar widget, so the view with this id in the layout must be a ProgressBar
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvOutstandingPayments;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityOutstandingPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvOutstandingPayments, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.rvOutstandingPayments = rvOutstandingPayments;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOutstandingPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOutstandingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout parameters without attaching it. The
    // manual addView below, used only when attachToParent is true, needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_outstanding_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOutstandingPaymentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Example: if mainLayout and progressBar are found but rvOutstandingPayments is not, the break
    // leaves id at R.id.rvOutstandingPayments and the exception message names it.
    missingId: {
      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The progressBar id is taken from a dependency's R class rather than the app's own.
      id = com.instabug.all.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvOutstandingPayments;
      RecyclerView rvOutstandingPayments = ViewBindings.findChildViewById(rootView, id);
      if (rvOutstandingPayments == null) {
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

      return new ActivityOutstandingPaymentBinding((RelativeLayout) rootView, mainLayout, progressBar,
          rvOutstandingPayments, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
