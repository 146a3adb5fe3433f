/*
 * Gives typed access to the views of one session list row under a LinearLayout root: title,
 * instructor, time, time zone name, duration and status texts, two buttons, and several nested
 * layouts. inflate loads the row and passes the root to bind; bind resolves each child by ID and
 * returns a binding only when all are present. The classes layout is not looked up at all, and
 * getRoot returns the same object.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class SessionListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStatus;

  /**
   * Holds the same object as rootView, so changes made through classesLayout, such as visibility
   * or padding, also apply to the view returned by getRoot.
   */
  @NonNull
  public final LinearLayout classesLayout;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final TextView instructor;

  @NonNull
  public final LinearLayout secondLayout;

  /**
   * spotNumber is a Button, unlike the other display fields, which are TextViews; if a different
   * view class sits under that ID, bind fails with ClassCastException.
   */
  @NonNull
  public final Button spotNumber;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeZoneShortName;

  @NonNull
  public final RelativeLayout timeZoneShortNameLayout;

  @NonNull
  public final TextView title;

  private SessionListRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnStatus,
      @NonNull LinearLayout classesLayout, @NonNull TextView duration,
      @NonNull LinearLayout firstLayout, @NonNull TextView instructor,
      @NonNull LinearLayout secondLayout, @NonNull Button spotNumber, @NonNull TextView status,
      @NonNull TextView textStatus, @NonNull LinearLayout thirdLayout, @NonNull TextView time,
      @NonNull TextView timeZoneShortName, @NonNull RelativeLayout timeZoneShortNameLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnStatus = btnStatus;
    this.classesLayout = classesLayout;
    this.duration = duration;
    this.firstLayout = firstLayout;
    this.instructor = instructor;
    this.secondLayout = secondLayout;
    this.spotNumber = spotNumber;
    this.status = status;
    this.textStatus = textStatus;
    this.thirdLayout = thirdLayout;
    this.time = time;
    this.timeZoneShortName = timeZoneShortName;
    this.timeZoneShortNameLayout = timeZoneShortNameLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so the parent only supplies layout params. Rows created for a
    // list usually pass attachToParent as false. Passing true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.session_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionListRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and the first null exits the block with id still set to that ID.
    // For example, a layout lacking instructor reports instructor, and the later IDs from
    // secondLayout onward are never searched.
    missingId: {
      id = R.id.btnStatus;
      Button btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      // The root view itself is the classes layout
      LinearLayout classesLayout = (LinearLayout) rootView;

      // The classes layout assignment just above involves no lookup, so it can never trigger the
      // break. Only the 13 searched IDs can be reported as missing.
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.firstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.instructor;
      TextView instructor = ViewBindings.findChildViewById(rootView, id);
      if (instructor == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.spotNumber;
      Button spotNumber = ViewBindings.findChildViewById(rootView, id);
      if (spotNumber == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.thirdLayout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // timeZoneShortName and timeZoneShortNameLayout are separate lookups. A layout that has the
      // text but not its RelativeLayout container still fails, with the container's ID in the
      // message.
      id = R.id.timeZoneShortName;
      TextView timeZoneShortName = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneShortName == null) {
        break missingId;
      }

      id = R.id.timeZoneShortNameLayout;
      RelativeLayout timeZoneShortNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneShortNameLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout a second time here. A root of another type throws
      // ClassCastException at the first cast above, before any later lookup runs.
      return new SessionListRowBinding((LinearLayout) rootView, btnStatus, classesLayout, duration,
          firstLayout, instructor, secondLayout, spotNumber, status, textStatus, thirdLayout, time,
          timeZoneShortName, timeZoneShortNameLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the ID through getResourceName, for example the package:id/spotNumber form
    // when spotNumber is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
