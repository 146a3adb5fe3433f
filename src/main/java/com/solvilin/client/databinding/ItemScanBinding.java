/*
 * Binds one inflated item_scan tree with a ConstraintLayout root to four TextView fields. inflate
 * builds the tree and hands it to bind, which resolves each view by ID in turn and either returns
 * a binding holding all four or throws a NullPointerException naming the first ID it could not
 * find. The fields are final and set once in the private constructor, so a binding never changes
 * which views it points to.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ItemScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewDeviceAddress;

  @NonNull
  public final TextView textViewDeviceName;

  @NonNull
  public final TextView textViewRssi;

  @NonNull
  public final TextView textViewTargetService;

  private ItemScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewDeviceAddress, @NonNull TextView textViewDeviceName,
      @NonNull TextView textViewRssi, @NonNull TextView textViewTargetService) {
    this.rootView = rootView;
    this.textViewDeviceAddress = textViewDeviceAddress;
    this.textViewDeviceName = textViewDeviceName;
    this.textViewRssi = textViewRssi;
    this.textViewTargetService = textViewTargetService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource comes from com.solvilin.client.R, while bind reads the child view IDs
    // from com.solvilin.hungerinthewild.R.
    View root = inflater.inflate(R.layout.item_scan, parent, false);
    // A null parent combined with attachToParent true throws at addView, because the inflater was
    // told not to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup below reads its ID from com.solvilin.hungerinthewild.R; a lookup succeeds only
    // if the inflated tree contains a view whose ID equals that value.
    missingId: {
      id = com.solvilin.hungerinthewild.R.id.textViewDeviceAddress;
      TextView textViewDeviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceAddress == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewDeviceName;
      TextView textViewDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceName == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewRssi;
      TextView textViewRssi = ViewBindings.findChildViewById(rootView, id);
      if (textViewRssi == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewTargetService;
      TextView textViewTargetService = ViewBindings.findChildViewById(rootView, id);
      if (textViewTargetService == null) {
        break missingId;
      }

      // Only reached when all four lookups returned a view; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemScanBinding((ConstraintLayout) rootView, textViewDeviceAddress,
          textViewDeviceName, textViewRssi, textViewTargetService);
    }
    // The resource name is resolved through rootView's Resources, so the message names the ID that
    // id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
