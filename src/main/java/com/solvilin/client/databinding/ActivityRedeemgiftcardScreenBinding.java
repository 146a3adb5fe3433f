/*
 * Gives typed references to the eight required child views of the activity_redeemgiftcard_screen
 * layout. Either inflate overload builds the layout and passes its root to bind, which looks each
 * id up in order and constructs the binding only when all are present. The first absent id is
 * reported by name in a NullPointerException. The root must be a RelativeLayout, as bind casts it,
 * and getRoot returns it with that type.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solvilin.client.R;

public final class ActivityRedeemgiftcardScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final ImageView giftCardImageView;

  /**
   * Typed as a plain View, so any view class in the layout under this id satisfies the lookup.
   */
  @NonNull
  public final View giftCardLine;

  /**
   * Typed as the Material TextInputEditText, so the layout must declare that class here or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextInputEditText giftCardTextInputEditText;

  @NonNull
  public final TextInputLayout giftCardTextInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityRedeemgiftcardScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnApply, @NonNull ImageView giftCardImageView, @NonNull View giftCardLine,
      @NonNull TextInputEditText giftCardTextInputEditText,
      @NonNull TextInputLayout giftCardTextInputLayout, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.giftCardImageView = giftCardImageView;
    this.giftCardLine = giftCardLine;
    this.giftCardTextInputEditText = giftCardTextInputEditText;
    this.giftCardTextInputLayout = giftCardTextInputLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedeemgiftcardScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; the view is added with addView after
   * inflation so that the returned root is the layout's own, not the parent.
   */
  @NonNull
  public static ActivityRedeemgiftcardScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_redeemgiftcard_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind a tree inflated elsewhere, provided every id below exists beneath rootView and the
   * root is a RelativeLayout.
   */
  @NonNull
  public static ActivityRedeemgiftcardScreenBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.giftCardImageView;
      ImageView giftCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (giftCardImageView == null) {
        break missingId;
      }

      // Lookup order follows the field order; if giftCardLine and toolbar were both absent,
      // giftCardLine would be reported because its check comes first.
      id = R.id.giftCardLine;
      View giftCardLine = ViewBindings.findChildViewById(rootView, id);
      if (giftCardLine == null) {
        break missingId;
      }

      id = R.id.giftCardTextInputEditText;
      TextInputEditText giftCardTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardTextInputEditText == null) {
        break missingId;
      }

      id = R.id.giftCardTextInputLayout;
      TextInputLayout giftCardTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCardTextInputLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // All eight views were found; the argument order mirrors the constructor's parameters.
      return new ActivityRedeemgiftcardScreenBinding((RelativeLayout) rootView, btnApply,
          giftCardImageView, giftCardLine, giftCardTextInputEditText, giftCardTextInputLayout,
          progressBar, toolbar, toolbarTitle);
    }
    // For instance, a missing btnApply leaves id at R.id.btnApply, and getResourceName turns it
    // into a name of the form package:id/btnApply for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
