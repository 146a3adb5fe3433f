/*
 * Wraps the activity_new_private layout: inflate builds the view tree and passes it to bind, which
 * looks up the three required children in order and throws on the first one that is absent. A
 * successful bind returns an instance whose root and public fields are all non-null and final, so
 * callers reach the container, toolbar and title without repeated lookups.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * <p>View binding for the activity_new_private layout.</p>
 * @see ViewBinding
 */
public final class ActivityNewPrivateBinding implements ViewBinding {
  /**
   * Layout root; bind casts the given view to RelativeLayout, so a root of any other type throws
   * ClassCastException there.
   */
  private final RelativeLayout rootView;

  public final FrameLayout fragmentContainer;

  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  private ActivityNewPrivateBinding(RelativeLayout rootView, FrameLayout fragmentContainer,
      Toolbar toolbar, TextView toolbarTitle) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, while attachToRoot stays
    // false so the returned view is always the layout root. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_new_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPrivateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the missing view's
    // id, and the views after it are not checked.
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The toolbar id is taken from the com.renmeto.sdk R class, not from this package's R.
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

      return new ActivityNewPrivateBinding((RelativeLayout) rootView, fragmentContainer, toolbar,
          toolbarTitle);
    }
    // Example: fragmentContainer found but toolbar absent leaves id at the toolbar id, and the
    // message ends with its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
