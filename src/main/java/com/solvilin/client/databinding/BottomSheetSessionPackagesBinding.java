/*
 * Gives typed access to the bottom_sheet_session_packages layout: its LinearLayout root plus nine
 * required children, among them a Button, an ImageButton, two RecyclerViews and five TextViews.
 * Callers get an instance through inflate, which builds the tree, or through bind, which wraps an
 * existing tree; both paths end in bind's lookup chain. bind either fills every field or throws,
 * so code holding a binding can use any field without a null check.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class BottomSheetSessionPackagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed under the layout's own id name because bind casts the root
   * into it.
   */
  @NonNull
  public final LinearLayout bottomSheetSessionPackages;

  @NonNull
  public final Button btnPackagesBook;

  @NonNull
  public final TextView cancelBtnSessionPackages;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageButton packageBackButton;

  @NonNull
  public final RecyclerView packagesRecyclerView;

  /**
   * Separate from packagesRecyclerView; the two lists are found by different ids and both must be
   * present.
   */
  @NonNull
  public final RecyclerView selectPaymentMethodRecyclerView;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final TextView sessionNameSessionPackages;

  @NonNull
  public final TextView timeAndInstructorTextView;

  /**
   * Only bind calls this, after all nine child lookups have returned non-null views.
   */
  private BottomSheetSessionPackagesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetSessionPackages, @NonNull Button btnPackagesBook,
      @NonNull TextView cancelBtnSessionPackages, @NonNull TextView dateTextView,
      @NonNull ImageButton packageBackButton, @NonNull RecyclerView packagesRecyclerView,
      @NonNull RecyclerView selectPaymentMethodRecyclerView, @NonNull TextView selectText,
      @NonNull TextView sessionNameSessionPackages, @NonNull TextView timeAndInstructorTextView) {
    this.rootView = rootView;
    this.bottomSheetSessionPackages = bottomSheetSessionPackages;
    this.btnPackagesBook = btnPackagesBook;
    this.cancelBtnSessionPackages = cancelBtnSessionPackages;
    this.dateTextView = dateTextView;
    this.packageBackButton = packageBackButton;
    this.packagesRecyclerView = packagesRecyclerView;
    this.selectPaymentMethodRecyclerView = selectPaymentMethodRecyclerView;
    this.selectText = selectText;
    this.sessionNameSessionPackages = sessionNameSessionPackages;
    this.timeAndInstructorTextView = timeAndInstructorTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSessionPackagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so layout_ attributes on the root element are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSessionPackagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_session_packages, parent, false);
    // Attaching happens here by hand rather than in the inflater, so the value passed to bind is
    // the inflated root in both cases. This branch dereferences parent, so a true flag needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSessionPackagesBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump straight to the shared error path below,
    // with id set to the id just tried.
    missingId: {
      LinearLayout bottomSheetSessionPackages = (LinearLayout) rootView;

      id = R.id.btnPackagesBook;
      // findChildViewById searches only below rootView. The Button type comes from the assignment,
      // so a view of another type with this id fails with ClassCastException rather than the
      // missing-view error.
      Button btnPackagesBook = ViewBindings.findChildViewById(rootView, id);
      if (btnPackagesBook == null) {
        break missingId;
      }

      id = R.id.cancelBtnSessionPackages;
      TextView cancelBtnSessionPackages = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtnSessionPackages == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.packageBackButton;
      ImageButton packageBackButton = ViewBindings.findChildViewById(rootView, id);
      if (packageBackButton == null) {
        break missingId;
      }

      id = R.id.packagesRecyclerView;
      RecyclerView packagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (packagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodRecyclerView;
      RecyclerView selectPaymentMethodRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectText;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.sessionNameSessionPackages;
      TextView sessionNameSessionPackages = ViewBindings.findChildViewById(rootView, id);
      if (sessionNameSessionPackages == null) {
        break missingId;
      }

      id = R.id.timeAndInstructorTextView;
      TextView timeAndInstructorTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeAndInstructorTextView == null) {
        break missingId;
      }

      return new BottomSheetSessionPackagesBinding((LinearLayout) rootView,
          bottomSheetSessionPackages, btnPackagesBook, cancelBtnSessionPackages, dateTextView,
          packageBackButton, packagesRecyclerView, selectPaymentMethodRecyclerView, selectText,
          sessionNameSessionPackages, timeAndInstructorTextView);
    }
    // Example: with btnPackagesBook present but cancelBtnSessionPackages absent, the block exits
    // at the second check, and the exception names cancelBtnSessionPackages even if later views
    // are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
