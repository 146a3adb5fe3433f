/*
 * Collects two FrameLayouts and two TextViews from quick_access_block under a LinearLayout root,
 * which getRoot returns. bind looks the four ids up in order and throws on the first missing one.
 * The inflate overloads only supply the inflated root to bind.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class QuickAccessBlockBinding implements ViewBinding {
  /**
   * bind casts the root to this type, so quick_access_block must have a LinearLayout root or bind
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnBuyGiftCard;

  @NonNull
  public final FrameLayout btnReferFriend;

  @NonNull
  public final TextView txvBuyGiftCard;

  @NonNull
  public final TextView txvReferFriend;

  private QuickAccessBlockBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnBuyGiftCard, @NonNull FrameLayout btnReferFriend,
      @NonNull TextView txvBuyGiftCard, @NonNull TextView txvReferFriend) {
    this.rootView = rootView;
    this.btnBuyGiftCard = btnBuyGiftCard;
    this.btnReferFriend = btnReferFriend;
    this.txvBuyGiftCard = txvBuyGiftCard;
    this.txvReferFriend = txvReferFriend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickAccessBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickAccessBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout parameters;
    // attachment, when requested, happens on the next lines.
    View root = inflater.inflate(R.layout.quick_access_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickAccessBlockBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // When both txv lookups would fail, only txvBuyGiftCard is reported, because the block breaks
    // at the first null.
    missingId: {
      id = R.id.btnBuyGiftCard;
      FrameLayout btnBuyGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyGiftCard == null) {
        break missingId;
      }

      id = R.id.btnReferFriend;
      FrameLayout btnReferFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnReferFriend == null) {
        break missingId;
      }

      id = R.id.txvBuyGiftCard;
      TextView txvBuyGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (txvBuyGiftCard == null) {
        break missingId;
      }

      id = R.id.txvReferFriend;
      TextView txvReferFriend = ViewBindings.findChildViewById(rootView, id);
      if (txvReferFriend == null) {
        break missingId;
      }

      // Reached only with all four views found, so none of the non-null fields is ever null.
      return new QuickAccessBlockBinding((LinearLayout) rootView, btnBuyGiftCard, btnReferFriend,
          txvBuyGiftCard, txvReferFriend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
