/*
 * Holds typed references to the views of the bottom_sheet_payment_method_select layout so callers
 * can reach them without repeated lookups. Either inflate overload produces a root view and passes
 * it to bind. bind can also be called directly on a view already inflated from that layout. bind
 * resolves each child by its resource ID in a fixed order, stops at the first absent view, and
 * only then calls the private constructor. A binding therefore exists only when every view was
 * found, and its final fields keep the views present at bind time.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Instances come only
 * from bind, because the constructor is private.
 */
public final class BottomSheetPaymentMethodSelectBinding implements ViewBinding {
  /**
   * The inflated LinearLayout root, returned by getRoot. It is the same object as
   * bottomSheetPaymentMethodSelect.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind resolves this view first, before it casts the root. A layout lacking this ID therefore
   * reports the missing view rather than a cast failure.
   */
  @NonNull
  public final RelativeLayout agrementListLayout;

  /**
   * This view is not found by ID: bind casts the root itself into this field, so it always equals
   * rootView.
   */
  @NonNull
  public final LinearLayout bottomSheetPaymentMethodSelect;

  @NonNull
  public final Button btnBookPackage;

  @NonNull
  public final Button btnContinueBooking;

  @NonNull
  public final ImageView buyPackageImage;

  @NonNull
  public final RelativeLayout buyPackageLayout;

  @NonNull
  public final TextView cancelPaymentMethod;

  @NonNull
  public final TextView donePaymentMethod;

  @NonNull
  public final FrameLayout flNavigationButtonsBar;

  @NonNull
  public final ImageView ivScrollArrow;

  @NonNull
  public final ImageView ivScrollArrow2;

  @NonNull
  public final LinearLayout llAgreeTermLayout;

  @NonNull
  public final LinearLayout llSelectPackageLayout;

  @NonNull
  public final LinearLayout llSelectPaymentMethod;

  @NonNull
  public final RelativeLayout packageDescLayout;

  @NonNull
  public final View packageDescLine;

  @NonNull
  public final RelativeLayout packageListLayout;

  @NonNull
  public final TextView payCasualRateAmount;

  @NonNull
  public final ImageView payCasualRateImage;

  @NonNull
  public final RelativeLayout payCasualRateLayout;

  @NonNull
  public final TextView payCasualRateTitle;

  /**
   * The RecyclerView fields hold only the views; nothing in this binding sets an adapter or layout
   * manager on them.
   */
  @NonNull
  public final RecyclerView rvAgreementList;

  @NonNull
  public final RecyclerView rvPackageList;

  @NonNull
  public final ImageView selectPackageImage;

  @NonNull
  public final RelativeLayout selectPackageLayout;

  @NonNull
  public final View selectPackageVerticalLine;

  @NonNull
  public final RelativeLayout selectPaymentMethodLayout;

  @NonNull
  public final TextView tvDateTitle;

  @NonNull
  public final TextView tvSelectPackageTitle;

  @NonNull
  public final TextView tvSelectPaymentMethodTitle;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvTrainerName;

  @NonNull
  public final TextView usePackageCount;

  @NonNull
  public final ImageView usePackageImage;

  @NonNull
  public final RelativeLayout usePackageLayout;

  @NonNull
  public final TextView usePackageTitle;

  private BottomSheetPaymentMethodSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout agrementListLayout,
      @NonNull LinearLayout bottomSheetPaymentMethodSelect, @NonNull Button btnBookPackage,
      @NonNull Button btnContinueBooking, @NonNull ImageView buyPackageImage,
      @NonNull RelativeLayout buyPackageLayout, @NonNull TextView cancelPaymentMethod,
      @NonNull TextView donePaymentMethod, @NonNull FrameLayout flNavigationButtonsBar,
      @NonNull ImageView ivScrollArrow, @NonNull ImageView ivScrollArrow2,
      @NonNull LinearLayout llAgreeTermLayout, @NonNull LinearLayout llSelectPackageLayout,
      @NonNull LinearLayout llSelectPaymentMethod, @NonNull RelativeLayout packageDescLayout,
      @NonNull View packageDescLine, @NonNull RelativeLayout packageListLayout,
      @NonNull TextView payCasualRateAmount, @NonNull ImageView payCasualRateImage,
      @NonNull RelativeLayout payCasualRateLayout, @NonNull TextView payCasualRateTitle,
      @NonNull RecyclerView rvAgreementList, @NonNull RecyclerView rvPackageList,
      @NonNull ImageView selectPackageImage, @NonNull RelativeLayout selectPackageLayout,
      @NonNull View selectPackageVerticalLine,
      @NonNull RelativeLayout selectPaymentMethodLayout, @NonNull TextView tvDateTitle,
      @NonNull TextView tvSelectPackageTitle, @NonNull TextView tvSelectPaymentMethodTitle,
      @NonNull TextView tvTimeTitle, @NonNull TextView tvTrainerName,
      @NonNull TextView usePackageCount, @NonNull ImageView usePackageImage,
      @NonNull RelativeLayout usePackageLayout, @NonNull TextView usePackageTitle) {
    this.rootView = rootView;
    this.agrementListLayout = agrementListLayout;
    this.bottomSheetPaymentMethodSelect = bottomSheetPaymentMethodSelect;
    this.btnBookPackage = btnBookPackage;
    this.btnContinueBooking = btnContinueBooking;
    this.buyPackageImage = buyPackageImage;
    this.buyPackageLayout = buyPackageLayout;
    this.cancelPaymentMethod = cancelPaymentMethod;
    this.donePaymentMethod = donePaymentMethod;
    this.flNavigationButtonsBar = flNavigationButtonsBar;
    this.ivScrollArrow = ivScrollArrow;
    this.ivScrollArrow2 = ivScrollArrow2;
    this.llAgreeTermLayout = llAgreeTermLayout;
    this.llSelectPackageLayout = llSelectPackageLayout;
    this.llSelectPaymentMethod = llSelectPaymentMethod;
    this.packageDescLayout = packageDescLayout;
    this.packageDescLine = packageDescLine;
    this.packageListLayout = packageListLayout;
    this.payCasualRateAmount = payCasualRateAmount;
    this.payCasualRateImage = payCasualRateImage;
    this.payCasualRateLayout = payCasualRateLayout;
    this.payCasualRateTitle = payCasualRateTitle;
    this.rvAgreementList = rvAgreementList;
    this.rvPackageList = rvPackageList;
    this.selectPackageImage = selectPackageImage;
    this.selectPackageLayout = selectPackageLayout;
    this.selectPackageVerticalLine = selectPackageVerticalLine;
    this.selectPaymentMethodLayout = selectPaymentMethodLayout;
    this.tvDateTitle = tvDateTitle;
    this.tvSelectPackageTitle = tvSelectPackageTitle;
    this.tvSelectPaymentMethodTitle = tvSelectPaymentMethodTitle;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTrainerName = tvTrainerName;
    this.usePackageCount = usePackageCount;
    this.usePackageImage = usePackageImage;
    this.usePackageLayout = usePackageLayout;
    this.usePackageTitle = usePackageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view held since construction without inflating anything, so repeated calls give
    // the same LinearLayout.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static BottomSheetPaymentMethodSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPaymentMethodSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here so the inflater uses parent only to build layout params. With true,
    // LayoutInflater would return the parent instead of the layout's root, and bind needs the
    // root.
    View root = inflater.inflate(R.layout.bottom_sheet_payment_method_select, parent, false);
    // Attaching with true requires a non-null parent: with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child with ViewBindings.findChildViewById and leaves the labeled block at the
   * first null. Only the first absent view is reported, even when several are missing.
   */
  @NonNull
  public static BottomSheetPaymentMethodSelectBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID that failed. For example, if
    // btnBookPackage and tvTimeTitle were both absent, id would be R.id.btnBookPackage, because
    // that lookup comes first.
    int id;
    missingId: {
      id = R.id.agrementListLayout;
      RelativeLayout agrementListLayout = ViewBindings.findChildViewById(rootView, id);
      if (agrementListLayout == null) {
        break missingId;
      }

      // Cast without a check: a root that is not a LinearLayout throws ClassCastException here,
      // after the agrementListLayout lookup has passed.
      LinearLayout bottomSheetPaymentMethodSelect = (LinearLayout) rootView;

      id = R.id.btnBookPackage;
      Button btnBookPackage = ViewBindings.findChildViewById(rootView, id);
      if (btnBookPackage == null) {
        break missingId;
      }

      id = R.id.btnContinueBooking;
      Button btnContinueBooking = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueBooking == null) {
        break missingId;
      }

      id = R.id.buyPackageImage;
      ImageView buyPackageImage = ViewBindings.findChildViewById(rootView, id);
      if (buyPackageImage == null) {
        break missingId;
      }

      id = R.id.buyPackageLayout;
      RelativeLayout buyPackageLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyPackageLayout == null) {
        break missingId;
      }

      id = R.id.cancelPaymentMethod;
      TextView cancelPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (cancelPaymentMethod == null) {
        break missingId;
      }

      id = R.id.donePaymentMethod;
      TextView donePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (donePaymentMethod == null) {
        break missingId;
      }

      // Some IDs, such as fl_navigation_buttons_bar and tv_dateTitle, use snake case in the layout
      // while the fields use camel case. Searching the layout needs the ID form.
      id = R.id.fl_navigation_buttons_bar;
      FrameLayout flNavigationButtonsBar = ViewBindings.findChildViewById(rootView, id);
      if (flNavigationButtonsBar == null) {
        break missingId;
      }

      id = R.id.ivScrollArrow;
      ImageView ivScrollArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivScrollArrow == null) {
        break missingId;
      }

      id = R.id.ivScrollArrow2;
      ImageView ivScrollArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivScrollArrow2 == null) {
        break missingId;
      }

      id = R.id.llAgreeTermLayout;
      LinearLayout llAgreeTermLayout = ViewBindings.findChildViewById(rootView, id);
      if (llAgreeTermLayout == null) {
        break missingId;
      }

      id = R.id.llSelectPackageLayout;
      LinearLayout llSelectPackageLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSelectPackageLayout == null) {
        break missingId;
      }

      id = R.id.llSelectPaymentMethod;
      LinearLayout llSelectPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (llSelectPaymentMethod == null) {
        break missingId;
      }

      id = R.id.packageDescLayout;
      RelativeLayout packageDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (packageDescLayout == null) {
        break missingId;
      }

      // Typed as plain View, so any widget with this ID is accepted. The typed lookups instead
      // throw ClassCastException on assignment if the found view has another class.
      id = R.id.packageDescLine;
      View packageDescLine = ViewBindings.findChildViewById(rootView, id);
      if (packageDescLine == null) {
        break missingId;
      }

      id = R.id.packageListLayout;
      RelativeLayout packageListLayout = ViewBindings.findChildViewById(rootView, id);
      if (packageListLayout == null) {
        break missingId;
      }

      id = R.id.payCasualRateAmount;
      TextView payCasualRateAmount = ViewBindings.findChildViewById(rootView, id);
      if (payCasualRateAmount == null) {
        break missingId;
      }

      id = R.id.payCasualRateImage;
      ImageView payCasualRateImage = ViewBindings.findChildViewById(rootView, id);
      if (payCasualRateImage == null) {
        break missingId;
      }

      id = R.id.payCasualRateLayout;
      RelativeLayout payCasualRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (payCasualRateLayout == null) {
        break missingId;
      }

      id = R.id.payCasualRateTitle;
      TextView payCasualRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (payCasualRateTitle == null) {
        break missingId;
      }

      id = R.id.rvAgreementList;
      RecyclerView rvAgreementList = ViewBindings.findChildViewById(rootView, id);
      if (rvAgreementList == null) {
        break missingId;
      }

      id = R.id.rvPackageList;
      RecyclerView rvPackageList = ViewBindings.findChildViewById(rootView, id);
      if (rvPackageList == null) {
        break missingId;
      }

      id = R.id.selectPackageImage;
      ImageView selectPackageImage = ViewBindings.findChildViewById(rootView, id);
      if (selectPackageImage == null) {
        break missingId;
      }

      id = R.id.selectPackageLayout;
      RelativeLayout selectPackageLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectPackageLayout == null) {
        break missingId;
      }

      id = R.id.selectPackageVerticalLine;
      View selectPackageVerticalLine = ViewBindings.findChildViewById(rootView, id);
      if (selectPackageVerticalLine == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodLayout;
      RelativeLayout selectPaymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodLayout == null) {
        break missingId;
      }

      id = R.id.tv_dateTitle;
      TextView tvDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTitle == null) {
        break missingId;
      }

      id = R.id.tv_selectPackageTitle;
      TextView tvSelectPackageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPackageTitle == null) {
        break missingId;
      }

      id = R.id.tv_selectPaymentMethodTitle;
      TextView tvSelectPaymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPaymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.tv_timeTitle;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_trainerName;
      TextView tvTrainerName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainerName == null) {
        break missingId;
      }

      id = R.id.usePackageCount;
      TextView usePackageCount = ViewBindings.findChildViewById(rootView, id);
      if (usePackageCount == null) {
        break missingId;
      }

      id = R.id.usePackageImage;
      ImageView usePackageImage = ViewBindings.findChildViewById(rootView, id);
      if (usePackageImage == null) {
        break missingId;
      }

      id = R.id.usePackageLayout;
      RelativeLayout usePackageLayout = ViewBindings.findChildViewById(rootView, id);
      if (usePackageLayout == null) {
        break missingId;
      }

      id = R.id.usePackageTitle;
      TextView usePackageTitle = ViewBindings.findChildViewById(rootView, id);
      if (usePackageTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is passed twice, once as the root and
      // once as bottomSheetPaymentMethodSelect.
      return new BottomSheetPaymentMethodSelectBinding((LinearLayout) rootView, agrementListLayout,
          bottomSheetPaymentMethodSelect, btnBookPackage, btnContinueBooking, buyPackageImage,
          buyPackageLayout, cancelPaymentMethod, donePaymentMethod, flNavigationButtonsBar,
          ivScrollArrow, ivScrollArrow2, llAgreeTermLayout, llSelectPackageLayout,
          llSelectPaymentMethod, packageDescLayout, packageDescLine, packageListLayout,
          payCasualRateAmount, payCasualRateImage, payCasualRateLayout, payCasualRateTitle,
          rvAgreementList, rvPackageList, selectPackageImage, selectPackageLayout,
          selectPackageVerticalLine, selectPaymentMethodLayout, tvDateTitle, tvSelectPackageTitle,
          tvSelectPaymentMethodTitle, tvTimeTitle, tvTrainerName, usePackageCount, usePackageImage,
          usePackageLayout, usePackageTitle);
    }
    // getResourceName turns the int ID into a "package:type/entry" string for the message. It
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a missing view with NullPointerException. Callers that catch it get the fixed prefix
    // followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
