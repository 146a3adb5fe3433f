/*
 * Holds typed references to the views of the fragment_private_time_slot layout, so callers reach
 * each view through a field instead of repeated id lookups. An instance comes either from inflate,
 * which builds the layout from resources and passes the new tree to bind, or from bind directly on
 * a tree that is already inflated. bind looks up every view by id below the root and calls the
 * private constructor only when all of them are found; otherwise it throws and names the first id
 * it could not find. The root must be a RelativeLayout, because bind casts it to that type and
 * getRoot returns it as one.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kizitonwose.calendarview.CalendarView;
import com.solvilin.client.R;

/**
 * Every public field is final and non-null once an instance exists, because the only way to
 * construct one is through bind after each lookup has succeeded.
 */
public final class FragmentPrivateTimeSlotBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; every public field below is a descendant of this
   * view, never the view itself.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView NoTitle;

  @NonNull
  public final LinearLayout afterNoonSlotLayout;

  @NonNull
  public final TextView afternoonSlotTitle;

  @NonNull
  public final Button btnNextButton;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final RelativeLayout calMonthYearLayout;

  @NonNull
  public final LinearLayout eveningSlotLayout;

  @NonNull
  public final TextView eveningSlotTitle;

  @NonNull
  public final TextView exFourMonthYearText;

  @NonNull
  public final ImageView exFourNextMonthImage;

  @NonNull
  public final ImageView exFourPreviousMonthImage;

  /**
   * Typed as the calendar widget from the com.kizitonwose.calendarview library, so the view under
   * this id in the layout must be that class for the typed lookup in bind to work.
   */
  @NonNull
  public final CalendarView exSevenCalendar;

  @NonNull
  public final LinearLayout morningSlotLayout;

  @NonNull
  public final TextView morningSlotTitle;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView noInternetDescription;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final ImageView noInternetLogo;

  @NonNull
  public final TextView noInternetTitle;

  @NonNull
  public final ImageView noTitleImage;

  @NonNull
  public final RelativeLayout privateNoTimeSlotLayout;

  /**
   * Filled in bind using an id constant from a dependency's R class rather than
   * com.solvilin.client.R.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout sessionHeaderLayout;

  @NonNull
  public final TextView sessionHeaderTitle;

  @NonNull
  public final TextView sessionHeaderValue;

  @NonNull
  public final LinearLayout slotsLayout;

  @NonNull
  public final LinearLayout threeLayout;

  @NonNull
  public final View viewLine;

  @NonNull
  public final RelativeLayout weekCalendarLayout;

  /**
   * Private, and reached only from bind; the argument order must match the order bind passes them,
   * since many parameters share a type and a swap would still compile.
   */
  private FragmentPrivateTimeSlotBinding(@NonNull RelativeLayout rootView, @NonNull TextView NoTitle,
      @NonNull LinearLayout afterNoonSlotLayout, @NonNull TextView afternoonSlotTitle,
      @NonNull Button btnNextButton, @NonNull Button btnTryAgain,
      @NonNull RelativeLayout calMonthYearLayout, @NonNull LinearLayout eveningSlotLayout,
      @NonNull TextView eveningSlotTitle, @NonNull TextView exFourMonthYearText,
      @NonNull ImageView exFourNextMonthImage, @NonNull ImageView exFourPreviousMonthImage,
      @NonNull CalendarView exSevenCalendar, @NonNull LinearLayout morningSlotLayout,
      @NonNull TextView morningSlotTitle, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView noInternetDescription, @NonNull LinearLayout noInternetLayout,
      @NonNull ImageView noInternetLogo, @NonNull TextView noInternetTitle,
      @NonNull ImageView noTitleImage, @NonNull RelativeLayout privateNoTimeSlotLayout,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout sessionHeaderLayout,
      @NonNull TextView sessionHeaderTitle, @NonNull TextView sessionHeaderValue,
      @NonNull LinearLayout slotsLayout, @NonNull LinearLayout threeLayout, @NonNull View viewLine,
      @NonNull RelativeLayout weekCalendarLayout) {
    this.rootView = rootView;
    this.NoTitle = NoTitle;
    this.afterNoonSlotLayout = afterNoonSlotLayout;
    this.afternoonSlotTitle = afternoonSlotTitle;
    this.btnNextButton = btnNextButton;
    this.btnTryAgain = btnTryAgain;
    this.calMonthYearLayout = calMonthYearLayout;
    this.eveningSlotLayout = eveningSlotLayout;
    this.eveningSlotTitle = eveningSlotTitle;
    this.exFourMonthYearText = exFourMonthYearText;
    this.exFourNextMonthImage = exFourNextMonthImage;
    this.exFourPreviousMonthImage = exFourPreviousMonthImage;
    this.exSevenCalendar = exSevenCalendar;
    this.morningSlotLayout = morningSlotLayout;
    this.morningSlotTitle = morningSlotTitle;
    this.nestedScrollView = nestedScrollView;
    this.noInternetDescription = noInternetDescription;
    this.noInternetLayout = noInternetLayout;
    this.noInternetLogo = noInternetLogo;
    this.noInternetTitle = noInternetTitle;
    this.noTitleImage = noTitleImage;
    this.privateNoTimeSlotLayout = privateNoTimeSlotLayout;
    this.progressBar = progressBar;
    this.sessionHeaderLayout = sessionHeaderLayout;
    this.sessionHeaderTitle = sessionHeaderTitle;
    this.sessionHeaderValue = sessionHeaderValue;
    this.slotsLayout = slotsLayout;
    this.threeLayout = threeLayout;
    this.viewLine = viewLine;
    this.weekCalendarLayout = weekCalendarLayout;
  }

  /**
   * Returns the same RelativeLayout instance on every call; it is the view a caller adds to a
   * parent or returns as content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build LayoutParams
   * against and are not applied until the view is later added somewhere.
   */
  @NonNull
  public static FragmentPrivateTimeSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, otherwise the addView call below throws
   * a NullPointerException.
   */
  @NonNull
  public static FragmentPrivateTimeSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams that suit it from the root's layout_
    // attributes; passing false keeps the inflater from attaching, so attaching is done in one
    // place below.
    View root = inflater.inflate(R.layout.fragment_private_time_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is attached before bind runs, so if bind throws, the new tree is left in parent.
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout, including one inflated elsewhere; a view whose
   * class differs from its field type fails with a ClassCastException at the typed assignment, not
   * with the missing-id exception.
   */
  @NonNull
  public static FragmentPrivateTimeSlotBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, and any null result breaks out of this
    // block to the throw below, skipping the constructor. So id always holds the first id that
    // failed; for example, if NoTitle is found but afterNoonSlotLayout is not, the block exits
    // with id set to R.id.afterNoonSlotLayout and the later lookups never run.
    missingId: {
      id = R.id.NoTitle;
      // findChildViewById searches the descendants of rootView but skips rootView itself, so none
      // of these ids may sit on the root view.
      TextView NoTitle = ViewBindings.findChildViewById(rootView, id);
      if (NoTitle == null) {
        break missingId;
      }

      id = R.id.afterNoonSlotLayout;
      LinearLayout afterNoonSlotLayout = ViewBindings.findChildViewById(rootView, id);
      if (afterNoonSlotLayout == null) {
        break missingId;
      }

      id = R.id.afternoonSlotTitle;
      TextView afternoonSlotTitle = ViewBindings.findChildViewById(rootView, id);
      if (afternoonSlotTitle == null) {
        break missingId;
      }

      id = R.id.btnNextButton;
      Button btnNextButton = ViewBindings.findChildViewById(rootView, id);
      if (btnNextButton == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.calMonthYearLayout;
      RelativeLayout calMonthYearLayout = ViewBindings.findChildViewById(rootView, id);
      if (calMonthYearLayout == null) {
        break missingId;
      }

      id = R.id.eveningSlotLayout;
      LinearLayout eveningSlotLayout = ViewBindings.findChildViewById(rootView, id);
      if (eveningSlotLayout == null) {
        break missingId;
      }

      id = R.id.eveningSlotTitle;
      TextView eveningSlotTitle = ViewBindings.findChildViewById(rootView, id);
      if (eveningSlotTitle == null) {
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

      id = R.id.exSevenCalendar;
      CalendarView exSevenCalendar = ViewBindings.findChildViewById(rootView, id);
      if (exSevenCalendar == null) {
        break missingId;
      }

      id = R.id.morningSlotLayout;
      LinearLayout morningSlotLayout = ViewBindings.findChildViewById(rootView, id);
      if (morningSlotLayout == null) {
        break missingId;
      }

      id = R.id.morningSlotTitle;
      TextView morningSlotTitle = ViewBindings.findChildViewById(rootView, id);
      if (morningSlotTitle == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noInternetDescription;
      TextView noInternetDescription = ViewBindings.findChildViewById(rootView, id);
      if (noInternetDescription == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLogo;
      ImageView noInternetLogo = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLogo == null) {
        break missingId;
      }

      id = R.id.noInternetTitle;
      TextView noInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTitle == null) {
        break missingId;
      }

      id = R.id.noTitleImage;
      ImageView noTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (noTitleImage == null) {
        break missingId;
      }

      id = R.id.privateNoTimeSlotLayout;
      RelativeLayout privateNoTimeSlotLayout = ViewBindings.findChildViewById(rootView, id);
      if (privateNoTimeSlotLayout == null) {
        break missingId;
      }

      // The id constant here comes from a dependency's R class, not from com.solvilin.client.R
      // like the others; the lookup finds the view only if it carries that same id value.
      id = com.instabug.all.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sessionHeaderLayout;
      RelativeLayout sessionHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (sessionHeaderLayout == null) {
        break missingId;
      }

      id = R.id.sessionHeaderTitle;
      TextView sessionHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (sessionHeaderTitle == null) {
        break missingId;
      }

      id = R.id.sessionHeaderValue;
      TextView sessionHeaderValue = ViewBindings.findChildViewById(rootView, id);
      if (sessionHeaderValue == null) {
        break missingId;
      }

      id = R.id.slotsLayout;
      LinearLayout slotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (slotsLayout == null) {
        break missingId;
      }

      id = R.id.threeLayout;
      LinearLayout threeLayout = ViewBindings.findChildViewById(rootView, id);
      if (threeLayout == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.weekCalendarLayout;
      RelativeLayout weekCalendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (weekCalendarLayout == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if the root of
      // the given tree is not a RelativeLayout.
      return new FragmentPrivateTimeSlotBinding((RelativeLayout) rootView, NoTitle,
          afterNoonSlotLayout, afternoonSlotTitle, btnNextButton, btnTryAgain, calMonthYearLayout,
          eveningSlotLayout, eveningSlotTitle, exFourMonthYearText, exFourNextMonthImage,
          exFourPreviousMonthImage, exSevenCalendar, morningSlotLayout, morningSlotTitle,
          nestedScrollView, noInternetDescription, noInternetLayout, noInternetLogo,
          noInternetTitle, noTitleImage, privateNoTimeSlotLayout, progressBar, sessionHeaderLayout,
          sessionHeaderTitle, sessionHeaderValue, slotsLayout, threeLayout, viewLine,
          weekCalendarLayout);
    }
    // getResourceName turns the failed id into its full name in the package:type/entry form, so
    // the message names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a caller that wants to handle a layout missing a view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
