/*
 * Gives typed access to the views of the calendar bottom sheet: a CalendarView, the month-year
 * text with previous and next arrow images, a save button, seven legend labels, the cancel and
 * done texts, and the navigation bar. inflate builds the tree from
 * R.layout.bottom_sheet_calendar_layout and passes its root to bind. bind resolves each ID in
 * order and constructs the binding only when all of them were found. The first missing ID ends the
 * search with an exception that names it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kizitonwose.calendarview.CalendarView;
import com.solvilin.client.R;

public final class BottomSheetCalendarLayoutBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. bottomSheet refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout arrowDateLayout;

  /**
   * Set in bind by casting the root, not by searching children, so it is always identical to
   * rootView.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RelativeLayout calendarLayout;

  /**
   * Typed as com.kizitonwose.calendarview.CalendarView rather than android.widget.CalendarView, so
   * the methods callers use come from that library.
   */
  @NonNull
  public final CalendarView exFourCalendar;

  @NonNull
  public final TextView exFourMonthYearText;

  @NonNull
  public final ImageView exFourNextMonthImage;

  @NonNull
  public final ImageView exFourPreviousMonthImage;

  @NonNull
  public final Button exFourSaveButton;

  @NonNull
  public final FrameLayout flNavigationButtonsBar;

  @NonNull
  public final LinearLayout legendLayout;

  /**
   * Each of the seven legend labels is its own field with its own lookup and null check. Adding an
   * eighth needs a field, a constructor parameter, a lookup and a constructor argument.
   */
  @NonNull
  public final TextView legendText1;

  @NonNull
  public final TextView legendText2;

  @NonNull
  public final TextView legendText3;

  @NonNull
  public final TextView legendText4;

  @NonNull
  public final TextView legendText5;

  @NonNull
  public final TextView legendText6;

  @NonNull
  public final TextView legendText7;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDone;

  /**
   * Private, so bind is the only way to build one, and bind calls it only when no view is null.
   */
  private BottomSheetCalendarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout arrowDateLayout, @NonNull LinearLayout bottomSheet,
      @NonNull RelativeLayout calendarLayout, @NonNull CalendarView exFourCalendar,
      @NonNull TextView exFourMonthYearText, @NonNull ImageView exFourNextMonthImage,
      @NonNull ImageView exFourPreviousMonthImage, @NonNull Button exFourSaveButton,
      @NonNull FrameLayout flNavigationButtonsBar, @NonNull LinearLayout legendLayout,
      @NonNull TextView legendText1, @NonNull TextView legendText2, @NonNull TextView legendText3,
      @NonNull TextView legendText4, @NonNull TextView legendText5, @NonNull TextView legendText6,
      @NonNull TextView legendText7, @NonNull TextView tvCancel, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.arrowDateLayout = arrowDateLayout;
    this.bottomSheet = bottomSheet;
    this.calendarLayout = calendarLayout;
    this.exFourCalendar = exFourCalendar;
    this.exFourMonthYearText = exFourMonthYearText;
    this.exFourNextMonthImage = exFourNextMonthImage;
    this.exFourPreviousMonthImage = exFourPreviousMonthImage;
    this.exFourSaveButton = exFourSaveButton;
    this.flNavigationButtonsBar = flNavigationButtonsBar;
    this.legendLayout = legendLayout;
    this.legendText1 = legendText1;
    this.legendText2 = legendText2;
    this.legendText3 = legendText3;
    this.legendText4 = legendText4;
    this.legendText5 = legendText5;
    this.legendText6 = legendText6;
    this.legendText7 = legendText7;
    this.tvCancel = tvCancel;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, leaving the caller to add getRoot() to a
   * container.
   */
  @NonNull
  public static BottomSheetCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own top view instead of parent, which
    // bind needs for its LinearLayout cast. parent must be non-null when attachToParent is true,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.bottom_sheet_calendar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCalendarLayoutBinding bind(@NonNull View rootView) {
    // Records the ID being looked up, so the throw after the labeled block can name whichever one
    // was not found.
    int id;
    // A failed lookup breaks to the throw below the block. A full pass returns from inside the
    // block.
    missingId: {
      id = R.id.arrowDateLayout;
      ConstraintLayout arrowDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrowDateLayout == null) {
        break missingId;
      }

      // The root cast comes after the arrowDateLayout lookup here. So a root that holds
      // arrowDateLayout but is not a LinearLayout fails at this line with ClassCastException.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      id = R.id.calendarLayout;
      RelativeLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.exFourCalendar;
      CalendarView exFourCalendar = ViewBindings.findChildViewById(rootView, id);
      if (exFourCalendar == null) {
        break missingId;
      }

      id = R.id.exFourMonthYearText;
      TextView exFourMonthYearText = ViewBindings.findChildViewById(rootView, id);
      if (exFourMonthYearText == null) {
        break missingId;
      }

      id = R.id.exFourNextMonthImage;
      ImageView exFourNextMonthImage = ViewBindings.findChildViewById(rootView, id);
      if (exFourNextMonthImage == null) {
        break missingId;
      }

      id = R.id.exFourPreviousMonthImage;
      ImageView exFourPreviousMonthImage = ViewBindings.findChildViewById(rootView, id);
      if (exFourPreviousMonthImage == null) {
        break missingId;
      }

      id = R.id.exFourSaveButton;
      Button exFourSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (exFourSaveButton == null) {
        break missingId;
      }

      id = R.id.fl_navigation_buttons_bar;
      FrameLayout flNavigationButtonsBar = ViewBindings.findChildViewById(rootView, id);
      if (flNavigationButtonsBar == null) {
        break missingId;
      }

      id = R.id.legendLayout;
      LinearLayout legendLayout = ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }

      id = R.id.legendText1;
      TextView legendText1 = ViewBindings.findChildViewById(rootView, id);
      if (legendText1 == null) {
        break missingId;
      }

      id = R.id.legendText2;
      TextView legendText2 = ViewBindings.findChildViewById(rootView, id);
      if (legendText2 == null) {
        break missingId;
      }

      id = R.id.legendText3;
      TextView legendText3 = ViewBindings.findChildViewById(rootView, id);
      if (legendText3 == null) {
        break missingId;
      }

      id = R.id.legendText4;
      TextView legendText4 = ViewBindings.findChildViewById(rootView, id);
      if (legendText4 == null) {
        break missingId;
      }

      id = R.id.legendText5;
      TextView legendText5 = ViewBindings.findChildViewById(rootView, id);
      if (legendText5 == null) {
        break missingId;
      }

      id = R.id.legendText6;
      TextView legendText6 = ViewBindings.findChildViewById(rootView, id);
      if (legendText6 == null) {
        break missingId;
      }

      id = R.id.legendText7;
      TextView legendText7 = ViewBindings.findChildViewById(rootView, id);
      if (legendText7 == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The lookup is limited to views under this rootView, so the same tv_done ID used in another
      // layout resolves separately for each binding.
      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      return new BottomSheetCalendarLayoutBinding((LinearLayout) rootView, arrowDateLayout,
          bottomSheet, calendarLayout, exFourCalendar, exFourMonthYearText, exFourNextMonthImage,
          exFourPreviousMonthImage, exFourSaveButton, flNavigationButtonsBar, legendLayout,
          legendText1, legendText2, legendText3, legendText4, legendText5, legendText6, legendText7,
          tvCancel, tvDone);
    }
    // Example: if legendText4 is absent, id is R.id.legendText4 when the break happens. The
    // exception message then ends with the resource name id/legendText4, and legendText5 through
    // tvDone are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
