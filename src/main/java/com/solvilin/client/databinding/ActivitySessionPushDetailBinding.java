/*
 * Binds the activity_session_push_detail layout to one typed field, a LinearLayout found through a
 * progressBar id from another package's R class. Both inflate overloads end in bind, which finds
 * that child, casts the root to RelativeLayout and builds the binding, or throws if the child is
 * absent.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivitySessionPushDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout progressBar;

  private ActivitySessionPushDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySessionPushDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySessionPushDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's root rather than the parent, and that
    // root is what bind casts. When attachToParent is true, the parent must be non-null, or
    // addView throws before bind runs.
    View root = inflater.inflate(R.layout.activity_session_push_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionPushDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, com.instabug.all.R.id.progressBar);
      if (progressBar == null) {
        id = com.instabug.all.R.id.progressBar;
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even though the
      // child was found.
      return new ActivitySessionPushDetailBinding((RelativeLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
