/*
 * Binds the views of the bottom_sheet_promo_code layout to final fields. inflate produces the root
 * and passes it to bind. bind casts the root, looks up each child by ID in a fixed order, and
 * builds the binding only when all are found. Otherwise it throws NullPointerException naming the
 * first missing view's resource ID.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.solvilin.client.R;

public final class BottomSheetPromoCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final LinearLayout bottomsheetPromocode;

  @NonNull
  public final Button btnApplyPromoCode;

  @NonNull
  public final TextView cancelPromoCode;

  @NonNull
  public final TextView donePromoCode;

  @NonNull
  public final FrameLayout flNavigationButtonsBar;

  @NonNull
  public final TextView promoCodeErrorTextview;

  @NonNull
  public final RelativeLayout promoCodeLayout;

  @NonNull
  public final View promoCodeLine;

  @NonNull
  public final EditText promoCodeTextInputEditText;

  /**
   * Looked up on its own, separately from promoCodeTextInputEditText; the binding does not check
   * that one contains the other.
   */
  @NonNull
  public final TextInputLayout promoCodeTextInputLayout;

  private BottomSheetPromoCodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomsheetPromocode, @NonNull Button btnApplyPromoCode,
      @NonNull TextView cancelPromoCode, @NonNull TextView donePromoCode,
      @NonNull FrameLayout flNavigationButtonsBar, @NonNull TextView promoCodeErrorTextview,
      @NonNull RelativeLayout promoCodeLayout, @NonNull View promoCodeLine,
      @NonNull EditText promoCodeTextInputEditText,
      @NonNull TextInputLayout promoCodeTextInputLayout) {
    this.rootView = rootView;
    this.bottomsheetPromocode = bottomsheetPromocode;
    this.btnApplyPromoCode = btnApplyPromoCode;
    this.cancelPromoCode = cancelPromoCode;
    this.donePromoCode = donePromoCode;
    this.flNavigationButtonsBar = flNavigationButtonsBar;
    this.promoCodeErrorTextview = promoCodeErrorTextview;
    this.promoCodeLayout = promoCodeLayout;
    this.promoCodeLine = promoCodeLine;
    this.promoCodeTextInputEditText = promoCodeTextInputEditText;
    this.promoCodeTextInputLayout = promoCodeTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's root instead of parent, which bind
    // requires. parent still supplies layout params when given.
    View root = inflater.inflate(R.layout.bottom_sheet_promo_code, parent, false);
    // With true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPromoCodeBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    int id;
    missingId: {
      // The cast comes first here, so a root of the wrong class fails with ClassCastException
      // before any child is checked.
      LinearLayout bottomsheetPromocode = (LinearLayout) rootView;

      id = R.id.btnApplyPromoCode;
      Button btnApplyPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyPromoCode == null) {
        break missingId;
      }

      id = R.id.cancelPromoCode;
      TextView cancelPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (cancelPromoCode == null) {
        break missingId;
      }

      id = R.id.donePromoCode;
      TextView donePromoCode = ViewBindings.findChildViewById(rootView, id);
      if (donePromoCode == null) {
        break missingId;
      }

      id = R.id.fl_navigation_buttons_bar;
      FrameLayout flNavigationButtonsBar = ViewBindings.findChildViewById(rootView, id);
      if (flNavigationButtonsBar == null) {
        break missingId;
      }

      id = R.id.promoCodeErrorTextview;
      TextView promoCodeErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeErrorTextview == null) {
        break missingId;
      }

      id = R.id.promoCodeLayout;
      RelativeLayout promoCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeLayout == null) {
        break missingId;
      }

      id = R.id.promoCodeLine;
      View promoCodeLine = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeLine == null) {
        break missingId;
      }

      id = R.id.promoCodeTextInputEditText;
      // Declared as EditText, so any EditText subclass with this ID satisfies the lookup.
      EditText promoCodeTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeTextInputEditText == null) {
        break missingId;
      }

      id = R.id.promoCodeTextInputLayout;
      TextInputLayout promoCodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeTextInputLayout == null) {
        break missingId;
      }

      return new BottomSheetPromoCodeBinding((LinearLayout) rootView, bottomsheetPromocode,
          btnApplyPromoCode, cancelPromoCode, donePromoCode, flNavigationButtonsBar,
          promoCodeErrorTextview, promoCodeLayout, promoCodeLine, promoCodeTextInputEditText,
          promoCodeTextInputLayout);
    }
    // Converts the failing int ID into its "package:type/entry" resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
