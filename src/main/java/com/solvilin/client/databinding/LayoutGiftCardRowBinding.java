/*
 * Binds a row layout with a RelativeLayout root that holds an inner layout, a header TextView and
 * a SmoothCheckBox. The inflate overloads inflate the row resource and hand the view to bind,
 * which looks up every required child in a fixed order and either returns a holder of final
 * references or throws naming the first child it could not find.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.refactor.library.SmoothCheckBox;

import com.solvilin.client.R;

public final class LayoutGiftCardRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout checkedLayout;

  @NonNull
  public final TextView giftCardHeaderValue;

  @NonNull
  public final SmoothCheckBox giftCheckBox;

  private LayoutGiftCardRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout checkedLayout, @NonNull TextView giftCardHeaderValue,
      @NonNull SmoothCheckBox giftCheckBox) {
    this.rootView = rootView;
    this.checkedLayout = checkedLayout;
    this.giftCardHeaderValue = giftCardHeaderValue;
    this.giftCheckBox = giftCheckBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftCardRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGiftCardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the row itself, which bind needs, while a
    // non-null parent still decides its layout params; addView then attaches it, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_gift_card_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftCardRowBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order, so with both the header value and the check box missing, id
    // holds R.id.giftCardHeaderValue at the break and only that name is reported.
    missingId: {
      id = R.id.checkedLayout;
      RelativeLayout checkedLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkedLayout == null) {
        break missingId;
      }

      id = R.id.giftCardHeaderValue;
      TextView giftCardHeaderValue = ViewBindings.findChildViewById(rootView, id);
      if (giftCardHeaderValue == null) {
        break missingId;
      }

      id = R.id.giftCheckBox;
      SmoothCheckBox giftCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (giftCheckBox == null) {
        break missingId;
      }

      return new LayoutGiftCardRowBinding((RelativeLayout) rootView, checkedLayout,
          giftCardHeaderValue, giftCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
