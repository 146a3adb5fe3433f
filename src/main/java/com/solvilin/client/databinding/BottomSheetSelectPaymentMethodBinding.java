/*
 * Turns the bottom_sheet_select_payment_method layout into typed references to its root
 * LinearLayout and five required child views. The inflate overloads build the view tree and pass
 * it to bind. bind looks up each child by id and either returns a fully filled instance or throws,
 * naming the first id it could not find. Every field is set once in the private constructor, so a
 * binding always reflects the tree it was built from, and no lookup happens after construction.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class BottomSheetSelectPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself into this field instead
   * of searching for it.
   */
  @NonNull
  public final LinearLayout bottomSheetSelectPaymentMethod;

  @NonNull
  public final TextView cancelBottomSheetSelectPaymentMethod;

  @NonNull
  public final TextView dateTextViewSelectPaymentMethod;

  @NonNull
  public final RecyclerView selectPaymentMethodRecyclerView;

  @NonNull
  public final TextView sessionNameBottomSheetSelectPaymentMethod;

  @NonNull
  public final TextView timeAndInstructorTextViewSelectPaymentMethod;

  /**
   * Private, so instances come only from bind, after every required child has been found non-null.
   */
  private BottomSheetSelectPaymentMethodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetSelectPaymentMethod,
      @NonNull TextView cancelBottomSheetSelectPaymentMethod,
      @NonNull TextView dateTextViewSelectPaymentMethod,
      @NonNull RecyclerView selectPaymentMethodRecyclerView,
      @NonNull TextView sessionNameBottomSheetSelectPaymentMethod,
      @NonNull TextView timeAndInstructorTextViewSelectPaymentMethod) {
    this.rootView = rootView;
    this.bottomSheetSelectPaymentMethod = bottomSheetSelectPaymentMethod;
    this.cancelBottomSheetSelectPaymentMethod = cancelBottomSheetSelectPaymentMethod;
    this.dateTextViewSelectPaymentMethod = dateTextViewSelectPaymentMethod;
    this.selectPaymentMethodRecyclerView = selectPaymentMethodRecyclerView;
    this.sessionNameBottomSheetSelectPaymentMethod = sessionNameBottomSheetSelectPaymentMethod;
    this.timeAndInstructorTextViewSelectPaymentMethod = timeAndInstructorTextViewSelectPaymentMethod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static BottomSheetSelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while leaving the attach step to the check below. As a result, bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_select_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSelectPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this labeled block
    // leaves id naming the missing view. Checks run in field order, and the first absent child is
    // the one reported.
    missingId: {
      // The root must itself be a LinearLayout; any other root type fails here with
      // ClassCastException before any child is checked.
      LinearLayout bottomSheetSelectPaymentMethod = (LinearLayout) rootView;

      id = R.id.cancelBottomSheetSelectPaymentMethod;
      TextView cancelBottomSheetSelectPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (cancelBottomSheetSelectPaymentMethod == null) {
        break missingId;
      }

      id = R.id.dateTextViewSelectPaymentMethod;
      TextView dateTextViewSelectPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (dateTextViewSelectPaymentMethod == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodRecyclerView;
      RecyclerView selectPaymentMethodRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodRecyclerView == null) {
        break missingId;
      }

      id = R.id.sessionNameBottomSheetSelectPaymentMethod;
      TextView sessionNameBottomSheetSelectPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (sessionNameBottomSheetSelectPaymentMethod == null) {
        break missingId;
      }

      id = R.id.timeAndInstructorTextViewSelectPaymentMethod;
      TextView timeAndInstructorTextViewSelectPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (timeAndInstructorTextViewSelectPaymentMethod == null) {
        break missingId;
      }

      return new BottomSheetSelectPaymentMethodBinding((LinearLayout) rootView,
          bottomSheetSelectPaymentMethod, cancelBottomSheetSelectPaymentMethod,
          dateTextViewSelectPaymentMethod, selectPaymentMethodRecyclerView,
          sessionNameBottomSheetSelectPaymentMethod, timeAndInstructorTextViewSelectPaymentMethod);
    }
    // Example: if only the date view is absent, id still holds
    // R.id.dateTextViewSelectPaymentMethod, and the message ends with its full name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
