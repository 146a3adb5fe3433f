/*
 * Binds the gift card type layout to typed references for its eleven child views. The two inflate
 * overloads inflate the layout and hand the result to bind, and callers may also call bind on a
 * view they already have. bind checks each id in a fixed order and builds the holder only after
 * the last lookup succeeds. A failed lookup raises an exception that names the first absent id.
 * The binding keeps no state beyond the final view references, and getRoot hands back the
 * RelativeLayout at the top.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Built only through bind, since the constructor is private. Every public field is final and
 * non-null once construction returns.
 */
public final class FragmentGiftCardTypeBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns the concrete RelativeLayout type instead of plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView change;

  @NonNull
  public final View view1;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerViewGiftCard;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final Button btnTryagain;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final Button btContinueButton;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentGiftCardTypeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout locationLayout, @NonNull TextView siteName, @NonNull TextView change, @NonNull View view1, @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerViewGiftCard, @NonNull LinearLayout noInternetLayout, @NonNull Button btnTryagain, @NonNull LinearLayout recordNotFoundLayout, @NonNull Button btContinueButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.locationLayout = locationLayout;
    this.siteName = siteName;
    this.change = change;
    this.view1 = view1;
    this.nestedScrollView = nestedScrollView;
    this.recyclerViewGiftCard = recyclerViewGiftCard;
    this.noInternetLayout = noInternetLayout;
    this.btnTryagain = btnTryagain;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.btContinueButton = btContinueButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftCardTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftCardTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the inflated root instead of the
    // parent. bind depends on receiving that root.
    View root = inflater.inflate(R.layout.fragment_gift_card_type, parent, false);
    // A true attachToParent requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftCardTypeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Leaving the labeled block early skips the constructor and lands on the error path, with id
    // naming the lookup that failed.
    missingId: {
      id = R.id.locationLayout;
      RelativeLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.change;
      TextView change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      // view1 is typed as plain View, so its lookup accepts whatever widget class carries that id.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerViewGiftCard;
      RecyclerView recyclerViewGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGiftCard == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.btContinueButton;
      Button btContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (btContinueButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Runs only after all eleven lookups returned non-null views.
      return new FragmentGiftCardTypeBinding((RelativeLayout) rootView, locationLayout, siteName, change, view1, nestedScrollView, recyclerViewGiftCard, noInternetLayout, btnTryagain, recordNotFoundLayout, btContinueButton, progressBar);
    }
    // If several views are absent, the message names only the first one in the order above, for
    // example locationLayout before progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
