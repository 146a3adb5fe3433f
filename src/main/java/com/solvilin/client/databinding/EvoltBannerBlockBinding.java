/*
 * Binds the evolt_banner_block layout, a LinearLayout root with 22 required child views. These are
 * blockTitle, seeAllResults, two plain Views (upperView and lowerView), firstLayout and
 * secondLayout, and for each of four groups named bodyFat, lbm, vfl and weight a LinearLayout plus
 * Title, Amount and AmountType text views. Both inflate overloads inflate the layout and pass its
 * root to bind. bind looks up every child by ID in field order and either builds the binding or
 * throws a NullPointerException naming the first ID it could not find.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class EvoltBannerBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blockTitle;

  /**
   * bodyFatLayout, lbmLayout, vflLayout and weightLayout each go with three text views sharing
   * their prefix. bind requires every one of them, so a layout edit that removes any single view
   * makes each use of this binding throw.
   */
  @NonNull
  public final LinearLayout bodyFatLayout;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout lbmLayout;

  /**
   * lowerView and upperView are typed as plain View, so bind accepts a view of any class under
   * these IDs.
   */
  @NonNull
  public final View lowerView;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TextView seeAllResults;

  @NonNull
  public final TextView tvBodyFatPercentAmount;

  @NonNull
  public final TextView tvBodyFatPercentAmountType;

  @NonNull
  public final TextView tvBodyFatPercentTitle;

  @NonNull
  public final TextView tvLbmAmount;

  @NonNull
  public final TextView tvLbmAmountType;

  @NonNull
  public final TextView tvLbmTitle;

  @NonNull
  public final TextView tvVflAmount;

  @NonNull
  public final TextView tvVflAmountType;

  @NonNull
  public final TextView tvVflTitle;

  @NonNull
  public final TextView tvWeightAmount;

  @NonNull
  public final TextView tvWeightAmountType;

  @NonNull
  public final TextView tvWeightTitle;

  @NonNull
  public final View upperView;

  @NonNull
  public final LinearLayout vflLayout;

  @NonNull
  public final LinearLayout weightLayout;

  private EvoltBannerBlockBinding(@NonNull LinearLayout rootView, @NonNull TextView blockTitle,
      @NonNull LinearLayout bodyFatLayout, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout lbmLayout, @NonNull View lowerView, @NonNull LinearLayout secondLayout,
      @NonNull TextView seeAllResults, @NonNull TextView tvBodyFatPercentAmount,
      @NonNull TextView tvBodyFatPercentAmountType, @NonNull TextView tvBodyFatPercentTitle,
      @NonNull TextView tvLbmAmount, @NonNull TextView tvLbmAmountType, @NonNull TextView tvLbmTitle,
      @NonNull TextView tvVflAmount, @NonNull TextView tvVflAmountType, @NonNull TextView tvVflTitle,
      @NonNull TextView tvWeightAmount, @NonNull TextView tvWeightAmountType,
      @NonNull TextView tvWeightTitle, @NonNull View upperView, @NonNull LinearLayout vflLayout,
      @NonNull LinearLayout weightLayout) {
    this.rootView = rootView;
    this.blockTitle = blockTitle;
    this.bodyFatLayout = bodyFatLayout;
    this.firstLayout = firstLayout;
    this.lbmLayout = lbmLayout;
    this.lowerView = lowerView;
    this.secondLayout = secondLayout;
    this.seeAllResults = seeAllResults;
    this.tvBodyFatPercentAmount = tvBodyFatPercentAmount;
    this.tvBodyFatPercentAmountType = tvBodyFatPercentAmountType;
    this.tvBodyFatPercentTitle = tvBodyFatPercentTitle;
    this.tvLbmAmount = tvLbmAmount;
    this.tvLbmAmountType = tvLbmAmountType;
    this.tvLbmTitle = tvLbmTitle;
    this.tvVflAmount = tvVflAmount;
    this.tvVflAmountType = tvVflAmountType;
    this.tvVflTitle = tvVflTitle;
    this.tvWeightAmount = tvWeightAmount;
    this.tvWeightAmountType = tvWeightAmountType;
    this.tvWeightTitle = tvWeightTitle;
    this.upperView = upperView;
    this.vflLayout = vflLayout;
    this.weightLayout = weightLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This overload inflates with no parent, so the root gets no parent-derived layout params and
   * stays detached.
   */
  @NonNull
  public static EvoltBannerBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvoltBannerBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent shape the root's layout params without attaching it; addView
    // then attaches it only on request, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.evolt_banner_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvoltBannerBlockBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in alphabetical order of field name, and id is written before each search. If
    // blockTitle exists but bodyFatLayout and weightLayout are both missing, the break happens at
    // bodyFatLayout, so only that ID appears in the message.
    missingId: {
      id = R.id.blockTitle;
      // ViewBindings.findChildViewById searches below rootView rather than rootView itself, and
      // returns null when nothing matches; that null is what triggers each break.
      TextView blockTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockTitle == null) {
        break missingId;
      }

      id = R.id.bodyFatLayout;
      LinearLayout bodyFatLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyFatLayout == null) {
        break missingId;
      }

      id = R.id.firstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.lbmLayout;
      LinearLayout lbmLayout = ViewBindings.findChildViewById(rootView, id);
      if (lbmLayout == null) {
        break missingId;
      }

      id = R.id.lowerView;
      View lowerView = ViewBindings.findChildViewById(rootView, id);
      if (lowerView == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.seeAllResults;
      TextView seeAllResults = ViewBindings.findChildViewById(rootView, id);
      if (seeAllResults == null) {
        break missingId;
      }

      id = R.id.tvBodyFatPercentAmount;
      TextView tvBodyFatPercentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyFatPercentAmount == null) {
        break missingId;
      }

      id = R.id.tvBodyFatPercentAmountType;
      TextView tvBodyFatPercentAmountType = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyFatPercentAmountType == null) {
        break missingId;
      }

      id = R.id.tvBodyFatPercentTitle;
      TextView tvBodyFatPercentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyFatPercentTitle == null) {
        break missingId;
      }

      id = R.id.tvLbmAmount;
      TextView tvLbmAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvLbmAmount == null) {
        break missingId;
      }

      id = R.id.tvLbmAmountType;
      TextView tvLbmAmountType = ViewBindings.findChildViewById(rootView, id);
      if (tvLbmAmountType == null) {
        break missingId;
      }

      id = R.id.tvLbmTitle;
      TextView tvLbmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLbmTitle == null) {
        break missingId;
      }

      id = R.id.tvVflAmount;
      TextView tvVflAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvVflAmount == null) {
        break missingId;
      }

      id = R.id.tvVflAmountType;
      TextView tvVflAmountType = ViewBindings.findChildViewById(rootView, id);
      if (tvVflAmountType == null) {
        break missingId;
      }

      id = R.id.tvVflTitle;
      TextView tvVflTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVflTitle == null) {
        break missingId;
      }

      id = R.id.tvWeightAmount;
      TextView tvWeightAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightAmount == null) {
        break missingId;
      }

      id = R.id.tvWeightAmountType;
      TextView tvWeightAmountType = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightAmountType == null) {
        break missingId;
      }

      id = R.id.tvWeightTitle;
      TextView tvWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightTitle == null) {
        break missingId;
      }

      id = R.id.upperView;
      View upperView = ViewBindings.findChildViewById(rootView, id);
      if (upperView == null) {
        break missingId;
      }

      id = R.id.vflLayout;
      LinearLayout vflLayout = ViewBindings.findChildViewById(rootView, id);
      if (vflLayout == null) {
        break missingId;
      }

      id = R.id.weightLayout;
      LinearLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      // This point is reached only when all 22 lookups found a view. The cast comes last here, so
      // a root that is not a LinearLayout throws ClassCastException even after every child was
      // found.
      return new EvoltBannerBlockBinding((LinearLayout) rootView, blockTitle, bodyFatLayout,
          firstLayout, lbmLayout, lowerView, secondLayout, seeAllResults, tvBodyFatPercentAmount,
          tvBodyFatPercentAmountType, tvBodyFatPercentTitle, tvLbmAmount, tvLbmAmountType,
          tvLbmTitle, tvVflAmount, tvVflAmountType, tvVflTitle, tvWeightAmount, tvWeightAmountType,
          tvWeightTitle, upperView, vflLayout, weightLayout);
    }
    // getResourceName turns the numeric ID into a package:type/entry string, for example one
    // ending in id/weightLayout, so the exception message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
