/*
 * Holds typed references to the views of the add-card bottom sheet: the card number, holder name,
 * expiry and CVV inputs with their labels and divider lines, the scan-card row, the cancel and
 * done texts, and the navigation bar, so callers need no repeated lookups. Instances come only
 * from inflate or bind, because the constructor is private. inflate builds the view tree from
 * R.layout.bottom_sheet_add_card and passes its root to bind. bind resolves each child ID in a
 * fixed order and passes every view to the constructor. The first ID it cannot find stops the
 * search with an exception naming that ID, so a binding that exists never holds a null view.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.solvilin.client.R;

/**
 * Implements ViewBinding, which asks only for getRoot. Every field is final and is set once in the
 * private constructor, so an instance never changes which views it points at.
 */
public final class BottomSheetAddCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the exact View object that bind
   * was given.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView, because bind gets it by casting the root
   * rather than by searching for a child with an ID.
   */
  @NonNull
  public final LinearLayout bottomsheetAddcard;

  @NonNull
  public final Button btnAddCard;

  @NonNull
  public final EditText cardCVVInputEditText;

  @NonNull
  public final TextInputLayout cardCVVInputLayout;

  @NonNull
  public final LinearLayout cardCVVLayout;

  @NonNull
  public final View cardCVVLine;

  @NonNull
  public final TextView cardCVVTextview;

  @NonNull
  public final LinearLayout cardExpDateCVVLayout;

  @NonNull
  public final EditText cardExpDateInputEditText;

  @NonNull
  public final TextInputLayout cardExpDateInputLayout;

  @NonNull
  public final LinearLayout cardExpDateLayout;

  @NonNull
  public final View cardExpDateLine;

  @NonNull
  public final TextView cardExpDateTextview;

  @NonNull
  public final RelativeLayout cardHolderNameLayout;

  @NonNull
  public final View cardHolderNameLine;

  @NonNull
  public final EditText cardHolderNameTextInputEditText;

  @NonNull
  public final TextInputLayout cardHolderNameTextInputLayout;

  @NonNull
  public final TextView cardHolderNameTextview;

  @NonNull
  public final ImageView cardNumberImage;

  @NonNull
  public final RelativeLayout cardNumberLayout;

  @NonNull
  public final View cardNumberLine;

  @NonNull
  public final EditText cardNumberTextInputEditText;

  @NonNull
  public final TextInputLayout cardNumberTextInputLayout;

  @NonNull
  public final TextView cardNumberTextview;

  @NonNull
  public final FrameLayout flNavigationButtonsBar;

  @NonNull
  public final LinearLayout llCardHolderNameValueLayout;

  @NonNull
  public final LinearLayout llCardNumberValueLayout;

  @NonNull
  public final ImageView scanCardImage;

  @NonNull
  public final RelativeLayout scanCardLayout;

  @NonNull
  public final TextView tvCancelAddCard;

  @NonNull
  public final TextView tvDone;

  private BottomSheetAddCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomsheetAddcard, @NonNull Button btnAddCard,
      @NonNull EditText cardCVVInputEditText, @NonNull TextInputLayout cardCVVInputLayout,
      @NonNull LinearLayout cardCVVLayout, @NonNull View cardCVVLine,
      @NonNull TextView cardCVVTextview, @NonNull LinearLayout cardExpDateCVVLayout,
      @NonNull EditText cardExpDateInputEditText, @NonNull TextInputLayout cardExpDateInputLayout,
      @NonNull LinearLayout cardExpDateLayout, @NonNull View cardExpDateLine,
      @NonNull TextView cardExpDateTextview, @NonNull RelativeLayout cardHolderNameLayout,
      @NonNull View cardHolderNameLine, @NonNull EditText cardHolderNameTextInputEditText,
      @NonNull TextInputLayout cardHolderNameTextInputLayout,
      @NonNull TextView cardHolderNameTextview, @NonNull ImageView cardNumberImage,
      @NonNull RelativeLayout cardNumberLayout, @NonNull View cardNumberLine,
      @NonNull EditText cardNumberTextInputEditText,
      @NonNull TextInputLayout cardNumberTextInputLayout, @NonNull TextView cardNumberTextview,
      @NonNull FrameLayout flNavigationButtonsBar, @NonNull LinearLayout llCardHolderNameValueLayout,
      @NonNull LinearLayout llCardNumberValueLayout, @NonNull ImageView scanCardImage,
      @NonNull RelativeLayout scanCardLayout, @NonNull TextView tvCancelAddCard,
      @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.bottomsheetAddcard = bottomsheetAddcard;
    this.btnAddCard = btnAddCard;
    this.cardCVVInputEditText = cardCVVInputEditText;
    this.cardCVVInputLayout = cardCVVInputLayout;
    this.cardCVVLayout = cardCVVLayout;
    this.cardCVVLine = cardCVVLine;
    this.cardCVVTextview = cardCVVTextview;
    this.cardExpDateCVVLayout = cardExpDateCVVLayout;
    this.cardExpDateInputEditText = cardExpDateInputEditText;
    this.cardExpDateInputLayout = cardExpDateInputLayout;
    this.cardExpDateLayout = cardExpDateLayout;
    this.cardExpDateLine = cardExpDateLine;
    this.cardExpDateTextview = cardExpDateTextview;
    this.cardHolderNameLayout = cardHolderNameLayout;
    this.cardHolderNameLine = cardHolderNameLine;
    this.cardHolderNameTextInputEditText = cardHolderNameTextInputEditText;
    this.cardHolderNameTextInputLayout = cardHolderNameTextInputLayout;
    this.cardHolderNameTextview = cardHolderNameTextview;
    this.cardNumberImage = cardNumberImage;
    this.cardNumberLayout = cardNumberLayout;
    this.cardNumberLine = cardNumberLine;
    this.cardNumberTextInputEditText = cardNumberTextInputEditText;
    this.cardNumberTextInputLayout = cardNumberTextInputLayout;
    this.cardNumberTextview = cardNumberTextview;
    this.flNavigationButtonsBar = flNavigationButtonsBar;
    this.llCardHolderNameValueLayout = llCardHolderNameValueLayout;
    this.llCardNumberValueLayout = llCardNumberValueLayout;
    this.scanCardImage = scanCardImage;
    this.scanCardLayout = scanCardLayout;
    this.tvCancelAddCard = tvCancelAddCard;
    this.tvDone = tvDone;
  }

  /**
   * The return type narrows ViewBinding's View to LinearLayout, so callers can use LinearLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no container supplies layout params and nothing is
   * attached, so the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static BottomSheetAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the branch below calls
   * parent.addView on it directly. With false, parent may be null and only shapes the layout
   * params.
   */
  @NonNull
  public static BottomSheetAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params suited to
    // parent without attaching. It also makes inflate return the layout's own top view instead of
    // parent, which is what bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.bottom_sheet_add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a lookup fails, the view has already been added to
    // parent by the time the exception propagates.
    return bind(root);
  }

  /**
   * Also accepts a view tree inflated elsewhere from this layout. rootView must be a LinearLayout,
   * or the cast below throws ClassCastException before any ID is checked.
   */
  @NonNull
  public static BottomSheetAddCardBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the ID of the view that was not
    // found, and the message below can name it.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and lands on the
    // throw after the block. The block ends in a return, so the throw is reached only through a
    // break.
    missingId: {
      // The root itself serves as bottomsheetAddcard, so no lookup or null check is needed for it.
      LinearLayout bottomsheetAddcard = (LinearLayout) rootView;
      id = R.id.btnAddCard;
      // findChildViewById searches the views under rootView and returns null when none has the ID.
      // Its generic result is cast to Button on assignment, so a view with this ID but another
      // type throws ClassCastException instead of reaching the null check.
      Button btnAddCard = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCard == null) {
        break missingId;
      }

      id = R.id.cardCVVInputEditText;
      EditText cardCVVInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (cardCVVInputEditText == null) {
        break missingId;
      }

      id = R.id.cardCVVInputLayout;
      TextInputLayout cardCVVInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardCVVInputLayout == null) {
        break missingId;
      }

      id = R.id.cardCVVLayout;
      LinearLayout cardCVVLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardCVVLayout == null) {
        break missingId;
      }

      id = R.id.cardCVVLine;
      View cardCVVLine = ViewBindings.findChildViewById(rootView, id);
      if (cardCVVLine == null) {
        break missingId;
      }

      id = R.id.cardCVVTextview;
      TextView cardCVVTextview = ViewBindings.findChildViewById(rootView, id);
      if (cardCVVTextview == null) {
        break missingId;
      }

      id = R.id.cardExpDateCVVLayout;
      LinearLayout cardExpDateCVVLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardExpDateCVVLayout == null) {
        break missingId;
      }

      id = R.id.cardExpDateInputEditText;
      EditText cardExpDateInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (cardExpDateInputEditText == null) {
        break missingId;
      }

      id = R.id.cardExpDateInputLayout;
      TextInputLayout cardExpDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardExpDateInputLayout == null) {
        break missingId;
      }

      id = R.id.cardExpDateLayout;
      LinearLayout cardExpDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardExpDateLayout == null) {
        break missingId;
      }

      id = R.id.cardExpDateLine;
      View cardExpDateLine = ViewBindings.findChildViewById(rootView, id);
      if (cardExpDateLine == null) {
        break missingId;
      }

      id = R.id.cardExpDateTextview;
      TextView cardExpDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (cardExpDateTextview == null) {
        break missingId;
      }

      id = R.id.cardHolderNameLayout;
      RelativeLayout cardHolderNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderNameLayout == null) {
        break missingId;
      }

      id = R.id.cardHolderNameLine;
      View cardHolderNameLine = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderNameLine == null) {
        break missingId;
      }

      id = R.id.cardHolderNameTextInputEditText;
      EditText cardHolderNameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderNameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.cardHolderNameTextInputLayout;
      TextInputLayout cardHolderNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.cardHolderNameTextview;
      TextView cardHolderNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderNameTextview == null) {
        break missingId;
      }

      id = R.id.cardNumberImage;
      ImageView cardNumberImage = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberImage == null) {
        break missingId;
      }

      id = R.id.cardNumberLayout;
      RelativeLayout cardNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberLayout == null) {
        break missingId;
      }

      id = R.id.cardNumberLine;
      View cardNumberLine = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberLine == null) {
        break missingId;
      }

      id = R.id.cardNumberTextInputEditText;
      EditText cardNumberTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTextInputEditText == null) {
        break missingId;
      }

      id = R.id.cardNumberTextInputLayout;
      TextInputLayout cardNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.cardNumberTextview;
      TextView cardNumberTextview = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTextview == null) {
        break missingId;
      }

      // The layout ID fl_navigation_buttons_bar is exposed as the camelCase field
      // flNavigationButtonsBar. The ll_ and tv_ IDs below are mapped the same way.
      id = R.id.fl_navigation_buttons_bar;
      FrameLayout flNavigationButtonsBar = ViewBindings.findChildViewById(rootView, id);
      if (flNavigationButtonsBar == null) {
        break missingId;
      }

      id = R.id.ll_cardHolderNameValueLayout;
      LinearLayout llCardHolderNameValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCardHolderNameValueLayout == null) {
        break missingId;
      }

      id = R.id.ll_cardNumberValueLayout;
      LinearLayout llCardNumberValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCardNumberValueLayout == null) {
        break missingId;
      }

      id = R.id.scanCardImage;
      ImageView scanCardImage = ViewBindings.findChildViewById(rootView, id);
      if (scanCardImage == null) {
        break missingId;
      }

      id = R.id.scanCardLayout;
      RelativeLayout scanCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanCardLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancelAddCard;
      TextView tvCancelAddCard = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAddCard == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter. It is the same object as
      // bottomsheetAddcard, so both arguments point at one view.
      return new BottomSheetAddCardBinding((LinearLayout) rootView, bottomsheetAddcard, btnAddCard,
          cardCVVInputEditText, cardCVVInputLayout, cardCVVLayout, cardCVVLine, cardCVVTextview,
          cardExpDateCVVLayout, cardExpDateInputEditText, cardExpDateInputLayout, cardExpDateLayout,
          cardExpDateLine, cardExpDateTextview, cardHolderNameLayout, cardHolderNameLine,
          cardHolderNameTextInputEditText, cardHolderNameTextInputLayout, cardHolderNameTextview,
          cardNumberImage, cardNumberLayout, cardNumberLine, cardNumberTextInputEditText,
          cardNumberTextInputLayout, cardNumberTextview, flNavigationButtonsBar,
          llCardHolderNameValueLayout, llCardNumberValueLayout, scanCardImage, scanCardLayout,
          tvCancelAddCard, tvDone);
    }
    // Example: if every lookup before cardExpDateLine succeeds and that one returns null, id still
    // equals R.id.cardExpDateLine. getResourceName gives the full package:id/entry name ending in
    // id/cardExpDateLine, and that text is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull contract. The message names only
    // the first missing ID in lookup order, even if later ones are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
