/*
 * Provides typed references into the bottom_sheet_use_accountcredits layout: the LinearLayout root
 * plus nine children, including an EditText, a SeekBar, a FrameLayout and a divider held as a
 * plain View. inflate produces the tree, and bind checks the children in field order. bind returns
 * a binding only when all are present and otherwise throws with the first missing id. bind casts
 * the root to LinearLayout between the second and third lookups rather than before them.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class BottomSheetUseAccountcreditsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout accountCreditLayout;

  @NonNull
  public final TextView accountCreditTitle;

  /**
   * Same object as rootView; bind takes it from the root cast rather than from a lookup.
   */
  @NonNull
  public final LinearLayout bottomsheetAccountCredits;

  @NonNull
  public final Button btnApplyAccountCredit;

  @NonNull
  public final TextView cancelAccountCredit;

  /**
   * Declared as View, so any view type carrying the cardNumberLine id satisfies bind.
   */
  @NonNull
  public final View cardNumberLine;

  @NonNull
  public final TextView doneAccountCredit;

  @NonNull
  public final EditText etAccountCredit;

  /**
   * Looked up by the snake_case id fl_navigation_buttons_bar, unlike the camelCase ids used for
   * the other children.
   */
  @NonNull
  public final FrameLayout flNavigationButtonsBar;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Receives the root twice, once as rootView and once as bottomsheetAccountCredits, both from the
   * same cast in bind.
   */
  private BottomSheetUseAccountcreditsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout accountCreditLayout, @NonNull TextView accountCreditTitle,
      @NonNull LinearLayout bottomsheetAccountCredits, @NonNull Button btnApplyAccountCredit,
      @NonNull TextView cancelAccountCredit, @NonNull View cardNumberLine,
      @NonNull TextView doneAccountCredit, @NonNull EditText etAccountCredit,
      @NonNull FrameLayout flNavigationButtonsBar, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.accountCreditLayout = accountCreditLayout;
    this.accountCreditTitle = accountCreditTitle;
    this.bottomsheetAccountCredits = bottomsheetAccountCredits;
    this.btnApplyAccountCredit = btnApplyAccountCredit;
    this.cancelAccountCredit = cancelAccountCredit;
    this.cardNumberLine = cardNumberLine;
    this.doneAccountCredit = doneAccountCredit;
    this.etAccountCredit = etAccountCredit;
    this.flNavigationButtonsBar = flNavigationButtonsBar;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetUseAccountcreditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetUseAccountcreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the root is added to parent
    // separately, so bind sees the inflated root either way.
    View root = inflater.inflate(R.layout.bottom_sheet_use_accountcredits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetUseAccountcreditsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order: accountCreditLayout, then accountCreditTitle, then the
      // remaining seven after the root cast. The first null ends the block.
      id = R.id.accountCreditLayout;
      RelativeLayout accountCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditLayout == null) {
        break missingId;
      }

      id = R.id.accountCreditTitle;
      TextView accountCreditTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditTitle == null) {
        break missingId;
      }

      // Because this cast comes after two lookups, the outcome depends on which check fails first.
      // A non-LinearLayout root that lacks accountCreditLayout is reported as a missing view,
      // while one that has both early children fails here with ClassCastException.
      LinearLayout bottomsheetAccountCredits = (LinearLayout) rootView;

      id = R.id.btnApplyAccountCredit;
      Button btnApplyAccountCredit = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAccountCredit == null) {
        break missingId;
      }

      id = R.id.cancelAccountCredit;
      TextView cancelAccountCredit = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountCredit == null) {
        break missingId;
      }

      id = R.id.cardNumberLine;
      View cardNumberLine = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberLine == null) {
        break missingId;
      }

      id = R.id.doneAccountCredit;
      TextView doneAccountCredit = ViewBindings.findChildViewById(rootView, id);
      if (doneAccountCredit == null) {
        break missingId;
      }

      id = R.id.etAccountCredit;
      EditText etAccountCredit = ViewBindings.findChildViewById(rootView, id);
      if (etAccountCredit == null) {
        break missingId;
      }

      id = R.id.fl_navigation_buttons_bar;
      FrameLayout flNavigationButtonsBar = ViewBindings.findChildViewById(rootView, id);
      if (flNavigationButtonsBar == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      return new BottomSheetUseAccountcreditsBinding((LinearLayout) rootView, accountCreditLayout,
          accountCreditTitle, bottomsheetAccountCredits, btnApplyAccountCredit, cancelAccountCredit,
          cardNumberLine, doneAccountCredit, etAccountCredit, flNavigationButtonsBar, seekBar);
    }
    // Example: if only seekBar is missing, all eight earlier checks pass, id is left at
    // R.id.seekBar, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
