/*
 * Binds the gift card detail layout to typed view references, so callers can reach its widgets
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * overloads, both of which end in bind, or passes an already inflated view straight to bind. bind
 * resolves eleven child views by id and builds the holder only when every one is found. Its public
 * final fields then expose those views, and getRoot returns the outer RelativeLayout. A missing
 * view stops construction with an exception that names the absent id, so any binding that is
 * returned has every field set.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Instances come only from bind, because the constructor is private. The root and the eleven
 * children are fixed for the life of the binding.
 */
public final class FragmentGiftCardDetailBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView giftCardName;

  @NonNull
  public final TextView giftCardValue;

  @NonNull
  public final EditText senderNameEditText;

  @NonNull
  public final EditText senderEmailEditText;

  @NonNull
  public final LinearLayout recipientLayout;

  @NonNull
  public final EditText recipientNameEditText;

  @NonNull
  public final EditText recipientEmailEditText;

  @NonNull
  public final EditText deliveryDateEditText;

  @NonNull
  public final EditText personalMessageEditText;

  @NonNull
  public final Button btContinueButton;

  private FragmentGiftCardDetailBinding(@NonNull RelativeLayout rootView, @NonNull NestedScrollView nestedScrollView, @NonNull TextView giftCardName, @NonNull TextView giftCardValue, @NonNull EditText senderNameEditText, @NonNull EditText senderEmailEditText, @NonNull LinearLayout recipientLayout, @NonNull EditText recipientNameEditText, @NonNull EditText recipientEmailEditText, @NonNull EditText deliveryDateEditText, @NonNull EditText personalMessageEditText, @NonNull Button btContinueButton) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.giftCardName = giftCardName;
    this.giftCardValue = giftCardValue;
    this.senderNameEditText = senderNameEditText;
    this.senderEmailEditText = senderEmailEditText;
    this.recipientLayout = recipientLayout;
    this.recipientNameEditText = recipientNameEditText;
    this.recipientEmailEditText = recipientEmailEditText;
    this.deliveryDateEditText = deliveryDateEditText;
    this.personalMessageEditText = personalMessageEditText;
    this.btContinueButton = btContinueButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root. Passing
    // false keeps the return value as the inflated view that bind needs; attaching here would
    // return the parent instead.
    View root = inflater.inflate(R.layout.fragment_gift_card_detail, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView dereferences
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftCardDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets every failed lookup jump past the constructor to the shared error
    // path while id still holds the id that failed.
    missingId: {
      id = R.id.nestedScrollView;
      // findChildViewById searches beneath rootView and returns null, rather than throwing, when
      // no view carries the id.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.giftCardName;
      TextView giftCardName = ViewBindings.findChildViewById(rootView, id);
      if (giftCardName == null) {
        break missingId;
      }

      id = R.id.giftCardValue;
      TextView giftCardValue = ViewBindings.findChildViewById(rootView, id);
      if (giftCardValue == null) {
        break missingId;
      }

      id = R.id.senderNameEditText;
      EditText senderNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (senderNameEditText == null) {
        break missingId;
      }

      id = R.id.senderEmailEditText;
      EditText senderEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (senderEmailEditText == null) {
        break missingId;
      }

      id = R.id.recipientLayout;
      LinearLayout recipientLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipientLayout == null) {
        break missingId;
      }

      id = R.id.recipientNameEditText;
      EditText recipientNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (recipientNameEditText == null) {
        break missingId;
      }

      id = R.id.recipientEmailEditText;
      EditText recipientEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (recipientEmailEditText == null) {
        break missingId;
      }

      id = R.id.deliveryDateEditText;
      EditText deliveryDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDateEditText == null) {
        break missingId;
      }

      id = R.id.personalMessageEditText;
      EditText personalMessageEditText = ViewBindings.findChildViewById(rootView, id);
      if (personalMessageEditText == null) {
        break missingId;
      }

      id = R.id.btContinueButton;
      Button btContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (btContinueButton == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new FragmentGiftCardDetailBinding((RelativeLayout) rootView, nestedScrollView, giftCardName, giftCardValue, senderNameEditText, senderEmailEditText, recipientLayout, recipientNameEditText, recipientEmailEditText, deliveryDateEditText, personalMessageEditText, btContinueButton);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, a missing
    // giftCardValue is reported by its full resource name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
