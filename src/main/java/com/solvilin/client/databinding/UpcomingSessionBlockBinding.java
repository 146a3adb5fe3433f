/*
 * Collects the twenty-four child views of the upcoming_session_block layout, whose root is a
 * LinearLayout, into public final fields. The inflate overloads inflate the layout, add it to a
 * parent on request and pass the root to bind. bind resolves every field by child id, one after
 * another, and throws a NullPointerException naming the first id that is absent. Unlike a root
 * cast, none of these fields is the root itself. The private constructor only stores what bind
 * found, so a binding exists only when every lookup succeeds.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class UpcomingSessionBlockBinding implements ViewBinding {
  /**
   * This is the LinearLayout that inflate or the caller supplied. getRoot exposes it as the view
   * to place on screen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final TextView blockTitle;

  @NonNull
  public final Button btnExplore;

  @NonNull
  public final TextView checkIn;

  @NonNull
  public final RelativeLayout checkinStatusLayout;

  @NonNull
  public final TextView classStartTime;

  @NonNull
  public final LinearLayout noFutureBookingLayout;

  @NonNull
  public final TextView nofutureBookingTitle;

  @NonNull
  public final TextView seeFullSchedule;

  @NonNull
  public final TextView sessionName;

  @NonNull
  public final TextView sessionStatus;

  @NonNull
  public final TextView sessionTime;

  @NonNull
  public final TextView sessionTimeDuration;

  @NonNull
  public final TextView sessionType;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final Button spotNumber;

  @NonNull
  public final TextView timeZoneShortName;

  @NonNull
  public final RelativeLayout timeZoneShortNameLayout;

  @NonNull
  public final LinearLayout upComingBookingLayout;

  @NonNull
  public final RelativeLayout upComingBookingSubLayout;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine22;

  @NonNull
  public final RelativeLayout zoomLayout;

  @NonNull
  public final TextView zoomTitle;

  /**
   * Takes the root plus all twenty-four children in the order the fields are declared. bind is its
   * only caller and passes every argument non-null.
   */
  private UpcomingSessionBlockBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertImage,
      @NonNull TextView blockTitle, @NonNull Button btnExplore, @NonNull TextView checkIn,
      @NonNull RelativeLayout checkinStatusLayout, @NonNull TextView classStartTime,
      @NonNull LinearLayout noFutureBookingLayout, @NonNull TextView nofutureBookingTitle,
      @NonNull TextView seeFullSchedule, @NonNull TextView sessionName,
      @NonNull TextView sessionStatus, @NonNull TextView sessionTime,
      @NonNull TextView sessionTimeDuration, @NonNull TextView sessionType,
      @NonNull TextView siteName, @NonNull Button spotNumber,
      @NonNull TextView timeZoneShortName, @NonNull RelativeLayout timeZoneShortNameLayout,
      @NonNull LinearLayout upComingBookingLayout,
      @NonNull RelativeLayout upComingBookingSubLayout, @NonNull View viewLine2,
      @NonNull View viewLine22, @NonNull RelativeLayout zoomLayout, @NonNull TextView zoomTitle) {
    this.rootView = rootView;
    this.alertImage = alertImage;
    this.blockTitle = blockTitle;
    this.btnExplore = btnExplore;
    this.checkIn = checkIn;
    this.checkinStatusLayout = checkinStatusLayout;
    this.classStartTime = classStartTime;
    this.noFutureBookingLayout = noFutureBookingLayout;
    this.nofutureBookingTitle = nofutureBookingTitle;
    this.seeFullSchedule = seeFullSchedule;
    this.sessionName = sessionName;
    this.sessionStatus = sessionStatus;
    this.sessionTime = sessionTime;
    this.sessionTimeDuration = sessionTimeDuration;
    this.sessionType = sessionType;
    this.siteName = siteName;
    this.spotNumber = spotNumber;
    this.timeZoneShortName = timeZoneShortName;
    this.timeZoneShortNameLayout = timeZoneShortNameLayout;
    this.upComingBookingLayout = upComingBookingLayout;
    this.upComingBookingSubLayout = upComingBookingSubLayout;
    this.viewLine2 = viewLine2;
    this.viewLine22 = viewLine22;
    this.zoomLayout = zoomLayout;
    this.zoomTitle = zoomTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingSessionBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, which leaves the caller to add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingSessionBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, because with true the inflater would return parent instead
    // of the layout root. The root is added by hand afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.upcoming_session_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // This runs after any addView, so if bind throws, the root may already have been attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static UpcomingSessionBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported. For example, if both sessionName
      // and zoomTitle are absent, the exception names sessionName, because its check comes first
      // and ends the block.
      id = R.id.alertImage;
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.blockTitle;
      TextView blockTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockTitle == null) {
        break missingId;
      }

      id = R.id.btnExplore;
      // The looked-up view is assigned to a Button, so a view at this id that is not a Button
      // fails with a ClassCastException here rather than with the missing-view exception. The same
      // holds for spotNumber below.
      Button btnExplore = ViewBindings.findChildViewById(rootView, id);
      if (btnExplore == null) {
        break missingId;
      }

      id = R.id.checkIn;
      TextView checkIn = ViewBindings.findChildViewById(rootView, id);
      if (checkIn == null) {
        break missingId;
      }

      id = R.id.checkinStatusLayout;
      RelativeLayout checkinStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkinStatusLayout == null) {
        break missingId;
      }

      id = R.id.classStartTime;
      TextView classStartTime = ViewBindings.findChildViewById(rootView, id);
      if (classStartTime == null) {
        break missingId;
      }

      // noFutureBookingLayout and the upComingBooking layouts checked further down are all
      // required, so the layout must contain both groups for bind to succeed.
      id = R.id.noFutureBookingLayout;
      LinearLayout noFutureBookingLayout = ViewBindings.findChildViewById(rootView, id);
      if (noFutureBookingLayout == null) {
        break missingId;
      }

      id = R.id.nofutureBookingTitle;
      TextView nofutureBookingTitle = ViewBindings.findChildViewById(rootView, id);
      if (nofutureBookingTitle == null) {
        break missingId;
      }

      id = R.id.seeFullSchedule;
      TextView seeFullSchedule = ViewBindings.findChildViewById(rootView, id);
      if (seeFullSchedule == null) {
        break missingId;
      }

      id = R.id.sessionName;
      TextView sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      id = R.id.sessionStatus;
      TextView sessionStatus = ViewBindings.findChildViewById(rootView, id);
      if (sessionStatus == null) {
        break missingId;
      }

      id = R.id.sessionTime;
      TextView sessionTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionTime == null) {
        break missingId;
      }

      id = R.id.sessionTimeDuration;
      TextView sessionTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (sessionTimeDuration == null) {
        break missingId;
      }

      id = R.id.sessionType;
      TextView sessionType = ViewBindings.findChildViewById(rootView, id);
      if (sessionType == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.spotNumber;
      Button spotNumber = ViewBindings.findChildViewById(rootView, id);
      if (spotNumber == null) {
        break missingId;
      }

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

      id = R.id.upComingBookingLayout;
      LinearLayout upComingBookingLayout = ViewBindings.findChildViewById(rootView, id);
      if (upComingBookingLayout == null) {
        break missingId;
      }

      id = R.id.upComingBookingSubLayout;
      RelativeLayout upComingBookingSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (upComingBookingSubLayout == null) {
        break missingId;
      }

      // viewLine2 and viewLine22 are looked up as plain View, so any view type at these ids
      // passes; only their presence is checked.
      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.viewLine22;
      View viewLine22 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine22 == null) {
        break missingId;
      }

      id = R.id.zoomLayout;
      RelativeLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      id = R.id.zoomTitle;
      TextView zoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoomTitle == null) {
        break missingId;
      }

      // This is reached only after all twenty-four lookups returned non-null. The root is cast to
      // LinearLayout only at this point, so a root of another type fails with a ClassCastException
      // after every child has been found.
      return new UpcomingSessionBlockBinding((LinearLayout) rootView, alertImage, blockTitle,
          btnExplore, checkIn, checkinStatusLayout, classStartTime, noFutureBookingLayout,
          nofutureBookingTitle, seeFullSchedule, sessionName, sessionStatus, sessionTime,
          sessionTimeDuration, sessionType, siteName, spotNumber, timeZoneShortName,
          timeZoneShortNameLayout, upComingBookingLayout, upComingBookingSubLayout, viewLine2,
          viewLine22, zoomLayout, zoomTitle);
    }
    // id still holds the value set just before the failing lookup, so getResourceName turns it
    // into a name such as package:id/zoomTitle for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
