/*
 * Binds the fragment_milestone_dialog layout, whose root is a LinearLayout, to typed references
 * for its five required children, one of them a MarkyMarkView. It follows the same path as the
 * other bindings: inflate builds the view tree and passes the root to bind. bind then finds each
 * child once and either returns a complete instance or throws NullPointerException.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;
import com.solvilin.client.contentful.android.MarkyMarkView;

public final class FragmentMilestoneDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView crossBtn;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MarkyMarkView mMarkDownView;

  @NonNull
  public final LinearLayout mMarkDownViewLayout;

  @NonNull
  public final TextView title;

  private FragmentMilestoneDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView crossBtn, @NonNull ImageView image, @NonNull MarkyMarkView mMarkDownView,
      @NonNull LinearLayout mMarkDownViewLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.crossBtn = crossBtn;
    this.image = image;
    this.mMarkDownView = mMarkDownView;
    this.mMarkDownViewLayout = mMarkDownViewLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMilestoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMilestoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the root itself, so the value handed to bind is the dialog layout's
    // root and not parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_milestone_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMilestoneDialogBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its id.
    int id;
    // A null lookup breaks out of this labeled block to the throw below, with id left at the value
    // that was being looked up.
    missingId: {
      id = R.id.crossBtn;
      ImageView crossBtn = ViewBindings.findChildViewById(rootView, id);
      if (crossBtn == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Unlike the other ids here, this constant is read from a different package's generated R
      // class; the child must carry that exact integer id to be found.
      id = com.solvilin.hungerinthewild.R.id.mMarkDownView;
      MarkyMarkView mMarkDownView = ViewBindings.findChildViewById(rootView, id);
      if (mMarkDownView == null) {
        break missingId;
      }

      id = R.id.mMarkDownViewLayout;
      LinearLayout mMarkDownViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (mMarkDownViewLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view; the cast requires the layout's root to
      // be a LinearLayout.
      return new FragmentMilestoneDialogBinding((LinearLayout) rootView, crossBtn, image,
          mMarkDownView, mMarkDownViewLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
