/*
 * Binds the views of the activity_ble_screen layout to typed public fields, so callers reach each
 * button, card, progress bar, text view and the toolbar without their own lookups. Either inflate
 * overload builds the view tree and hands its top view to bind. bind looks up all twenty-five
 * child views by id and passes them, with the root, to the private constructor. Lookups happen
 * once, at bind time, and every field is final afterwards. If any required view is absent, no
 * binding is made and bind throws instead.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityBleScreenBinding implements ViewBinding {
  /**
   * The layout's top view, which bind casts to RelativeLayout. Outside code reaches it only
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is set once, in the constructor, from a view that bind has already checked
   * for null. So no binding that exists ever holds a null view.
   */
  @NonNull
  public final Button buttonAddCyclingPower;

  @NonNull
  public final Button buttonAddHeartRate;

  @NonNull
  public final Button buttonConnectCyclingPower;

  @NonNull
  public final Button buttonConnectHeartRate;

  @NonNull
  public final Button buttonDisconnectCyclingPower;

  @NonNull
  public final Button buttonDisconnectHeartRate;

  @NonNull
  public final Button buttonRemoveCyclingPower;

  @NonNull
  public final Button buttonRemoveHeartRate;

  @NonNull
  public final Button buttonVideoDemo;

  @NonNull
  public final CardView cardCyclingPowerDevice;

  @NonNull
  public final CardView cardHeartRateDevice;

  /**
   * The two progress bars and the status text views come in pairs, one for the Cp views and one
   * for the Hr views, mirroring the two cards above.
   */
  @NonNull
  public final ProgressBar progressBarCpConnectionStatus;

  @NonNull
  public final ProgressBar progressBarHrConnectionStatus;

  /**
   * Unlike the other fields, this view's id is read from the imported R class; see bind.
   */
  @NonNull
  public final TextView scan;

  @NonNull
  public final TextView textViewCpConnectionStatus;

  @NonNull
  public final TextView textViewCpDeviceAddress;

  @NonNull
  public final TextView textViewCpDeviceName;

  @NonNull
  public final TextView textViewCyclingPowerAvailable;

  @NonNull
  public final TextView textViewCyclingPowerDevice;

  @NonNull
  public final TextView textViewHeartRateAvailable;

  @NonNull
  public final TextView textViewHeartRateDevice;

  @NonNull
  public final TextView textViewHrConnectionStatus;

  @NonNull
  public final TextView textViewHrDeviceAddress;

  @NonNull
  public final TextView textViewHrDeviceName;

  @NonNull
  public final Toolbar toolbarBle;

  /**
   * This constructor is private, so bind is the only way to make an instance. It stores the
   * references it is given and does no checks of its own; bind performs those.
   */
  private ActivityBleScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddCyclingPower, @NonNull Button buttonAddHeartRate,
      @NonNull Button buttonConnectCyclingPower, @NonNull Button buttonConnectHeartRate,
      @NonNull Button buttonDisconnectCyclingPower, @NonNull Button buttonDisconnectHeartRate,
      @NonNull Button buttonRemoveCyclingPower, @NonNull Button buttonRemoveHeartRate,
      @NonNull Button buttonVideoDemo, @NonNull CardView cardCyclingPowerDevice,
      @NonNull CardView cardHeartRateDevice, @NonNull ProgressBar progressBarCpConnectionStatus,
      @NonNull ProgressBar progressBarHrConnectionStatus, @NonNull TextView scan,
      @NonNull TextView textViewCpConnectionStatus, @NonNull TextView textViewCpDeviceAddress,
      @NonNull TextView textViewCpDeviceName, @NonNull TextView textViewCyclingPowerAvailable,
      @NonNull TextView textViewCyclingPowerDevice, @NonNull TextView textViewHeartRateAvailable,
      @NonNull TextView textViewHeartRateDevice, @NonNull TextView textViewHrConnectionStatus,
      @NonNull TextView textViewHrDeviceAddress, @NonNull TextView textViewHrDeviceName,
      @NonNull Toolbar toolbarBle) {
    this.rootView = rootView;
    this.buttonAddCyclingPower = buttonAddCyclingPower;
    this.buttonAddHeartRate = buttonAddHeartRate;
    this.buttonConnectCyclingPower = buttonConnectCyclingPower;
    this.buttonConnectHeartRate = buttonConnectHeartRate;
    this.buttonDisconnectCyclingPower = buttonDisconnectCyclingPower;
    this.buttonDisconnectHeartRate = buttonDisconnectHeartRate;
    this.buttonRemoveCyclingPower = buttonRemoveCyclingPower;
    this.buttonRemoveHeartRate = buttonRemoveHeartRate;
    this.buttonVideoDemo = buttonVideoDemo;
    this.cardCyclingPowerDevice = cardCyclingPowerDevice;
    this.cardHeartRateDevice = cardHeartRateDevice;
    this.progressBarCpConnectionStatus = progressBarCpConnectionStatus;
    this.progressBarHrConnectionStatus = progressBarHrConnectionStatus;
    this.scan = scan;
    this.textViewCpConnectionStatus = textViewCpConnectionStatus;
    this.textViewCpDeviceAddress = textViewCpDeviceAddress;
    this.textViewCpDeviceName = textViewCpDeviceName;
    this.textViewCyclingPowerAvailable = textViewCyclingPowerAvailable;
    this.textViewCyclingPowerDevice = textViewCyclingPowerDevice;
    this.textViewHeartRateAvailable = textViewHeartRateAvailable;
    this.textViewHeartRateDevice = textViewHeartRateDevice;
    this.textViewHrConnectionStatus = textViewHrConnectionStatus;
    this.textViewHrDeviceAddress = textViewHrDeviceAddress;
    this.textViewHrDeviceName = textViewHrDeviceName;
    this.toolbarBle = toolbarBle;
  }

  /**
   * Returns the same RelativeLayout that bind received, so it is the one view to attach to a
   * window or parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The returned root therefore has no parent, and any layout_
   * attributes on the layout's top element are not turned into layout params.
   */
  @NonNull
  public static ActivityBleScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The caller picks whether the new tree joins parent; when attachToParent is false, parent is
   * used only to shape layout params.
   */
  @NonNull
  public static ActivityBleScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes LayoutInflater return the layout's own top view,
    // even when a parent is given. With true it would return parent instead, and the cast in bind
    // would then be applied to the wrong view.
    View root = inflater.inflate(R.layout.activity_ble_screen, parent, false);
    // A true attachToParent needs a non-null parent. With a null parent, addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw here if the inflated layout lacks any required view.
    return bind(root);
  }

  /**
   * Builds a binding over a view tree that already exists, in the order the fields are declared.
   * It stops at the first id not found and fails there rather than returning a partial binding.
   */
  @NonNull
  public static ActivityBleScreenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its resource name is reported below.
    int id;
    // A break from this labeled block skips the constructor call and goes to the error path below.
    // At that point id still holds the id of the lookup that failed.
    missingId: {
      // Most ids here are read from a different R class than the imported one. Each id is only an
      // int, matched against the ids of views inside rootView.
      id = com.solvilin.hungerinthewild.R.id.buttonAddCyclingPower;
      // findChildViewById returns null when no view under rootView has the id. The return type is
      // taken from the variable, so a view of another class under this id fails with
      // ClassCastException rather than null.
      Button buttonAddCyclingPower = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddCyclingPower == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.buttonAddHeartRate;
      Button buttonAddHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddHeartRate == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.buttonConnectCyclingPower;
      Button buttonConnectCyclingPower = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnectCyclingPower == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.buttonConnectHeartRate;
      Button buttonConnectHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnectHeartRate == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.buttonDisconnectCyclingPower;
      Button buttonDisconnectCyclingPower = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisconnectCyclingPower == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.buttonDisconnectHeartRate;
      Button buttonDisconnectHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisconnectHeartRate == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.buttonRemoveCyclingPower;
      Button buttonRemoveCyclingPower = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveCyclingPower == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.buttonRemoveHeartRate;
      Button buttonRemoveHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveHeartRate == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.buttonVideoDemo;
      Button buttonVideoDemo = ViewBindings.findChildViewById(rootView, id);
      if (buttonVideoDemo == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.cardCyclingPowerDevice;
      CardView cardCyclingPowerDevice = ViewBindings.findChildViewById(rootView, id);
      if (cardCyclingPowerDevice == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.cardHeartRateDevice;
      CardView cardHeartRateDevice = ViewBindings.findChildViewById(rootView, id);
      if (cardHeartRateDevice == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.progressBarCpConnectionStatus;
      ProgressBar progressBarCpConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCpConnectionStatus == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.progressBarHrConnectionStatus;
      ProgressBar progressBarHrConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHrConnectionStatus == null) {
        break missingId;
      }

      // This id, and the layout in inflate, come from the imported R class. The other ids in this
      // method do not.
      id = R.id.scan;
      TextView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewCpConnectionStatus;
      TextView textViewCpConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewCpConnectionStatus == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewCpDeviceAddress;
      TextView textViewCpDeviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewCpDeviceAddress == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewCpDeviceName;
      TextView textViewCpDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCpDeviceName == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewCyclingPowerAvailable;
      TextView textViewCyclingPowerAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewCyclingPowerAvailable == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewCyclingPowerDevice;
      TextView textViewCyclingPowerDevice = ViewBindings.findChildViewById(rootView, id);
      if (textViewCyclingPowerDevice == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewHeartRateAvailable;
      TextView textViewHeartRateAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeartRateAvailable == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewHeartRateDevice;
      TextView textViewHeartRateDevice = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeartRateDevice == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewHrConnectionStatus;
      TextView textViewHrConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewHrConnectionStatus == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewHrDeviceAddress;
      TextView textViewHrDeviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewHrDeviceAddress == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.textViewHrDeviceName;
      TextView textViewHrDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textViewHrDeviceName == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.toolbarBle;
      Toolbar toolbarBle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBle == null) {
        break missingId;
      }

      // The cast needs rootView to be a RelativeLayout. Passing a tree whose top view is another
      // type throws ClassCastException after all twenty-five lookups have succeeded.
      return new ActivityBleScreenBinding((RelativeLayout) rootView, buttonAddCyclingPower,
          buttonAddHeartRate, buttonConnectCyclingPower, buttonConnectHeartRate,
          buttonDisconnectCyclingPower, buttonDisconnectHeartRate, buttonRemoveCyclingPower,
          buttonRemoveHeartRate, buttonVideoDemo, cardCyclingPowerDevice, cardHeartRateDevice,
          progressBarCpConnectionStatus, progressBarHrConnectionStatus, scan,
          textViewCpConnectionStatus, textViewCpDeviceAddress, textViewCpDeviceName,
          textViewCyclingPowerAvailable, textViewCyclingPowerDevice, textViewHeartRateAvailable,
          textViewHeartRateDevice, textViewHrConnectionStatus, textViewHrDeviceAddress,
          textViewHrDeviceName, toolbarBle);
    }
    // Reached only through a break, and getResourceName returns the package:type/entry form. For
    // example, if only toolbarBle is missing, all earlier lookups pass, id holds the toolbarBle
    // id, and the name ends in id/toolbarBle.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named. If several are absent, later ones show up only after
    // the first is added to the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
