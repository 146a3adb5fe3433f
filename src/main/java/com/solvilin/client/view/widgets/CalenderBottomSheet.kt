/*
 * Shows a bottom sheet with a scrolling month calendar where the user taps one date or a start and
 * end date, then reports the choice through CalenderItemSelectListener. Three local variables
 * captured by closures, startDate, endDate and today, hold the shared state: the day click handler
 * writes startDate and endDate, the day binder reads them to paint circles and bands and may
 * itself set startDate to today, and the save button reads them to build the result. Each tap
 * updates the state and then calls notifyCalendarChanged so every visible cell is rebound from the
 * new values. The two flags choose the month span, which days take taps, and whether saving sends
 * one yyyy-MM-dd date or a date range. Two helpers at the end tint mutated GradientDrawable
 * backgrounds with the secondary colour from ColorHelper.
 */
package com.solvilin.client.view.widgets

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.next
import com.kizitonwose.calendarview.utils.previous
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.databinding.BottomSheetCalendarLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.dateDifferenceInDays
import com.solvilin.client.extensions.daysOfWeekFromLocale
import com.solvilin.client.extensions.makeInVisible
import com.solvilin.client.extensions.makeVisible
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle

/**
 * Opens a bottom sheet dialog with a
 * calendar for selection of a date or a date range.
 */
fun openCalenderBottomSheet(
    activity: Activity,
    listener: CalenderItemSelectListener,
    selectSingleDate: Boolean, selectFutureDate: Boolean
) {

    // Read and cleared only by the month scroll listener below.
    var selectedDate: LocalDate? = null
    // Fixed when the sheet opens. Every past or future check in clicks and binds compares against
    // this value, not against the clock at tap time.
    val today = LocalDate.now()
    // First picked date, and the only one in single-date mode. The click handler never sets it
    // back to null, so once chosen a start always exists.
    var startDate: LocalDate? = null
    // After each completed tap this is either null or later than startDate. A date is assigned
    // only in range mode, and an end left in place by the first step is cleared by the range
    // branch.
    var endDate: LocalDate? = null

    // Full month name only. The scroll listener appends the year.
    val monthTitleFormatter = DateTimeFormatter.ofPattern("MMMM")
    val binding = BottomSheetCalendarLayoutBinding.inflate(activity.layoutInflater)
    // Color.parseColor throws IllegalArgumentException if the ColorHelper string is not a valid
    // colour. The same holds at every other parseColor call in this file.
    binding.tvCancel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
    val bottomSheetDialog = BottomSheetDialog(activity)
    // Must run before BottomSheetBehavior.from below. It places binding.root inside the dialog's
    // sheet container, which then becomes the root's parent.
    bottomSheetDialog.setContentView(binding.root)
    // Value is in pixels. A peek height above the content's height lets the sheet open showing all
    // of its content instead of a collapsed part.
    val peekHeight = 2500
    // from() throws IllegalArgumentException if this parent does not carry a BottomSheetBehavior.
    // The code therefore relies on the dialog's own container being the parent.
    BottomSheetBehavior.from((binding.root.parent as View)).apply {
        this.peekHeight = peekHeight
    }
    bottomSheetDialog.show()
    // Closing with Cancel leaves the listener uncalled.
    binding.tvCancel.setOnClickListener {
        bottomSheetDialog.dismiss()
    }
    // Does nothing until the required dates exist, so tapping with an incomplete selection leaves
    // the sheet open and silent.
    binding.exFourSaveButton.setOnClickListener {
        val sDate = startDate
        val lDate = endDate
        // A one-date result is sent only when both flags are true. Every other combination needs
        // both a start and an end.
        if (selectFutureDate && selectSingleDate) {
            // endDate must be null here. In single-date mode the click handler only ever sets
            // startDate.
            if (sDate != null && lDate == null) {
                val singleSelectionDate = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(sDate)
                listener.singleDateSelection(singleSelectionDate)
                bottomSheetDialog.dismiss()
            }
        } else {
            if (sDate != null && lDate != null) {
                // The spaces are part of the pattern. For days 5 and 20 the label reads " MMM 5 -
                // MMM 20", each MMM being that date's month abbreviation, with two spaces after
                // the dash.
                val sMonth = DateTimeFormatter.ofPattern(" MMM ").format(sDate)
                val lMonth = DateTimeFormatter.ofPattern(" MMM ").format(lDate)
                val fromDate = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(sDate)
                val toDate = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(lDate)
                // The extension receives both yyyy-MM-dd strings. Above 90, a toast shows, the
                // listener is not called and the sheet stays open.
                if (fromDate.dateDifferenceInDays(toDate) > 90) {
                    Toast.makeText(OFSApplication.context, activity.resources.getString(R.string.labelDateShouldBeEqual), Toast.LENGTH_SHORT).show()
                } else {
                    // Order: the display label is sent first, then the API call with the two
                    // yyyy-MM-dd strings, and then the sheet closes.
                    listener.dateRange("$sMonth${sDate.dayOfMonth}" + " - " + "$lMonth${lDate.dayOfMonth}")
                    listener.viewModelApiCall(fromDate, toDate)
                    bottomSheetDialog.dismiss()
                }
            }
        }
    }
    // The legend children are paired with daysOfWeek by position. The first column therefore shows
    // the weekday that the setup calls below use as the calendar's first day.
    val daysOfWeek = daysOfWeekFromLocale()
    // Each child must be a TextView, and there must be no more children than entries in
    // daysOfWeek, or the cast or the index fails.
    binding.legendLayout.children.forEachIndexed { index, view ->
        (view as TextView).apply {
            // Weekday names are always English short forms, whatever the device locale. Only their
            // order comes from daysOfWeek.
            text = daysOfWeek[index].getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColorRes(R.color.grey80)
        }
    }

    // 180 months is fifteen years. The calendar opens on the current month in both modes, which is
    // one edge of its range.
    val currentMonth = YearMonth.now()
    // Forward months are given only when both flags are true. A range request with
    // selectFutureDate alone still gets the 180 months before the current month.
    if (selectFutureDate && selectSingleDate) {
        binding.exFourCalendar.setup(
            currentMonth.minusMonths(0), currentMonth.plusMonths(180),
            daysOfWeek.first()
        )
        // The current month is the first month of this range.
        binding.exFourCalendar.scrollToMonth(currentMonth)
    } else {
        binding.exFourCalendar.setup(
            currentMonth.minusMonths(180), currentMonth.plusMonths(0),
            daysOfWeek.first()
        )
        // Here the current month is the last month of the range.
        binding.exFourCalendar.scrollToMonth(currentMonth)
    }

    // Declared inside the function so its click listener can read and write startDate and endDate
    // and see the flags of this call.
    class DayViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay // Will be set when this container is bound.

        /**
         * Views are looked up once per container and reused on every later bind.
         */
        val textView = view.findViewById<TextView>(R.id.exFourDayText)
        val roundBgView = view.findViewById<View>(R.id.exFourRoundBgView)
        val leftRectBgView = view.findViewById<View>(R.id.exFourRectangleLeftView)
        val rightRectBgView = view.findViewById<View>(R.id.exFourRectangleRightView)
        init {
            // Updates the selection from the tapped cell, then redraws the whole calendar. All
            // painting is left to the binder.
            view.setOnClickListener {
                // Filler cells from neighbouring months ignore taps but still trigger the redraw
                // at the end.
                if (day.owner == DayOwner.THIS_MONTH) {
                    // Four cases: future mode on or after today, future mode before today, past
                    // mode on or before today, and past mode after today. The first three behave
                    // the same, and the last changes nothing.
                    if (selectFutureDate) {
                        if (day.date == today || day.date.isAfter(today)) {
                            // Step one runs for any tap other than the current start. A tap before
                            // endDate clears it, a tap on or after endDate moves it there, and
                            // with no endDate nothing changes.
                            if (startDate != day.date) {
                                val lDate = endDate
                                endDate = if (lDate != null) {
                                    if (day.date < lDate) null else day.date
                                } else {
                                    null
                                }
                            }
                            // In single-date mode every accepted tap simply replaces the start.
                            if (selectSingleDate) {
                                startDate = day.date
                            } else {
                                // Range mode, traced with start 5 and end 10 of one month. Tapping
                                // 7 clears the end, then sets it to 7. Tapping 12 moves the end to
                                // 12 in step one, and the branch below then clears it, leaving
                                // only 5. Tapping 3 clears the end and leaves 5 as the start.
                                // Tapping 5 skips step one and clears the end.
                                if (startDate != null) {
                                    if (endDate != null) {
                                        // With a full range, this tap clears the end. The tapped
                                        // date is also redrawn here, ahead of the full redraw.
                                        activity.setContainedButton(binding.exFourSaveButton)
                                        binding.exFourCalendar.notifyDateChanged(day.date)
                                        endDate = null
                                    } else if (day.date > startDate!!) {
                                        if (selectFutureDate) {
                                            endDate = day.date
                                            activity.setContainedButton(binding.exFourSaveButton)
                                        } else {
                                            if (startDate!!.monthValue != day.date.monthValue) {
                                                endDate = day.date
                                                activity.setContainedButton(binding.exFourSaveButton)
                                            } else {
                                                Toast.makeText(activity, activity.resources.getString(R.string.labelDateShouldBeEqual), Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                    }
                                } else {
                                    startDate = day.date
                                }
                            }
                        } else {
                            // Past day in future mode. The steps match the branch above, and
                            // although the binder greys these cells they still accept taps.
                            if (startDate != day.date) {
                                val lDate = endDate
                                endDate = if (lDate != null) {
                                    if (day.date < lDate) null else day.date
                                } else {
                                    null
                                }
                            }
                            if (selectSingleDate) {
                                startDate = day.date
                            } else {
                                if (startDate != null) {
                                    if (endDate != null) {
                                        activity.setContainedButton(binding.exFourSaveButton)
                                        binding.exFourCalendar.notifyDateChanged(day.date)
                                        endDate = null
                                    } else if (day.date > startDate!!) {
                                        endDate = day.date
                                        activity.setContainedButton(binding.exFourSaveButton)
                                    }
                                } else {
                                    startDate = day.date
                                }
                            }
                        }
                    } else {
                        // Past mode: today and earlier accept taps, while later days only reach
                        // the redraw.
                        if (day.date == today || day.date.isBefore(today)) {
                            if (startDate != day.date) {
                                val lDate = endDate
                                endDate = if (lDate != null) {
                                    if (day.date < lDate) null else day.date
                                } else {
                                    null
                                }
                            }
                            if (selectSingleDate) {
                                startDate = day.date
                            } else {
                                if (startDate != null) {
                                    if (endDate != null) {
                                        activity.setContainedButton(binding.exFourSaveButton)
                                        binding.exFourCalendar.notifyDateChanged(day.date)
                                        endDate = null
                                    } else if (day.date > startDate!!) {
                                        if (!selectFutureDate) { // any later end date closes a past range, whatever its month
                                            endDate = day.date
                                            activity.setContainedButton(binding.exFourSaveButton)
                                        } else {
                                            if (startDate!!.monthValue != day.date.monthValue) {
                                                endDate = day.date
                                                activity.setContainedButton(binding.exFourSaveButton)
                                            } else {
                                                Toast.makeText(activity, activity.resources.getString(R.string.labelDateShouldBeEqual), Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                    }
                                } else {
                                    startDate = day.date
                                }
                            }
                        }
                    }
                }
                // The whole calendar is redrawn because one tap can change many cells at once. The
                // start, the end and every middle cell, including filler cells of other months,
                // are painted from startDate and endDate.
                binding.exFourCalendar.notifyCalendarChanged()
            }
        }
    }

    // Containers are reused as the user scrolls, so bind must reset every view before painting.
    binding.exFourCalendar.dayBinder = object : DayBinder<DayViewContainer> {
        // Called only when a new container is needed.
        override fun create(view: View) = DayViewContainer(view)

        // Called every time we need to reuse a container.
        @SuppressLint("SetTextI18n")
        override fun bind(container: DayViewContainer, day: CalendarDay) {
            container.day = day
            val textView = container.textView
            val roundBgView = container.roundBgView
            val leftRectBgView = container.leftRectBgView
            val rightRectBgView = container.rightRectBgView

            // Clears the previous day's number, middle band and overlays. Without this, a reused
            // cell would keep another date's selection.
            textView.text = null
            textView.background = null
            roundBgView.makeInVisible()
            leftRectBgView.makeInVisible()
            rightRectBgView.makeInVisible()

            // The month's own days get a number and selection painting. Filler days keep an empty
            // label and can only get the middle band further down.
            if (day.owner == DayOwner.THIS_MONTH) {
                textView.text = day.day.toString()
                // Each branch first sets a default text colour, grey40 or grey80, and then
                // overrides it for the start, end and middle cases in the same order of checks.
                if (selectFutureDate) {
                    if (day.date.isBefore(today)) {
                        textView.setTextColorRes(R.color.grey40)
                        // Start with no end: only a filled circle in the secondary colour.
                        if (startDate == day.date && endDate == null) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            setRoundBgViewDynamicColor(roundBgView)
                        } else if (day.date == startDate) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            leftRectBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            leftRectBgView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_start)
                            setRoundBgViewDynamicColor(roundBgView)
                            // mutate() gives this view its own drawable state, so the alpha and
                            // colour do not spread to other cells loaded from the same resource.
                            // The second mutate() returns that same copy.
                            leftRectBgView.background.mutate().let {
                                (it as GradientDrawable).alpha = 20
                            }
                            leftRectBgView.background.mutate().let {
                                (it as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
                            }
                        } else if (day.date == endDate) {
                            // End of a full range: a circle plus the end band piece on
                            // rightRectBgView, tinted like the start.
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            rightRectBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            rightRectBgView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_end)
                            setRoundBgViewDynamicColor(roundBgView)
                            rightRectBgView.background.mutate().let {
                                (it as GradientDrawable).alpha = 20
                            }
                            rightRectBgView.background.mutate().let {
                                (it as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
                            }
                        } else if (startDate != null && endDate != null && ((day.date) > startDate!!) && ((day.date) < endDate!!)) {
                            // Strictly between start and end: no circle, only a band behind the
                            // number and the number drawn in the secondary colour.
                            textView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                            textView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_middle)
                            setDateRangeDynamicColor(textView)
                        } else {
                            if (day.date == today) textView.setTextColorRes(R.color.grey80)
                            else
                                textView.setTextColorRes(R.color.grey40)
                        }
                    } else {
                        // Today and later in future mode accept taps and get the darker grey by
                        // default.
                        textView.setTextColorRes(R.color.grey80)
                        if (startDate == day.date && endDate == null) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            setRoundBgViewDynamicColor(roundBgView)
                        } else if (day.date == startDate) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            leftRectBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            leftRectBgView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_start)
                            leftRectBgView.background.mutate().let {
                                (it as GradientDrawable).alpha = 20
                            }
                            leftRectBgView.background.mutate().let {
                                (it as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
                            }
                            setRoundBgViewDynamicColor(roundBgView)
                        } else if (startDate != null && endDate != null && (day.date) > startDate!! && (day.date) < endDate!!) {
                            textView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                            textView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_middle)
                            setDateRangeDynamicColor(textView)
                        } else if (day.date == endDate) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            rightRectBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            rightRectBgView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_end)
                            setRoundBgViewDynamicColor(roundBgView)
                            rightRectBgView.background.mutate().let {
                                (it as GradientDrawable).alpha = 20
                            }
                            rightRectBgView.background.mutate().let {
                                (it as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
                            }
                        } else {
                            // Today with no start yet: binding this cell makes today the start.
                            // When today's cell is first bound, the future-mode sheet therefore
                            // shows today as chosen, and single-date saving works at once.
                            if (day.date == today) {
                                when {
                                    startDate == null -> {
                                        textView.setTextColorRes(R.color.white)
                                        // Side effect inside bind: it writes the shared startDate
                                        // that the save button and later taps read.
                                        startDate = day.date
                                        Log.d("startDate 1", startDate.toString())
                                        roundBgView.makeVisible()
                                        roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                                        setRoundBgViewDynamicColor(roundBgView)
                                    }
                                    else -> {
                                        roundBgView.makeInVisible()
                                        textView.setTextColorRes(R.color.grey80)
                                    }
                                }
                                // Runs for today's cell on every future-mode bind that reaches
                                // here, whether or not today just became the start.
                                activity.setContainedButton(binding.exFourSaveButton)
                            } else {
                                textView.setTextColorRes(R.color.grey80)
                            }
                        }
                    }
                } else {
                    // Past mode: days before today accept taps and get the darker grey. Today and
                    // later go to the branch below.
                    if (day.date.isBefore(today)) {
                        textView.setTextColorRes(R.color.grey80)
                        if (startDate == day.date && endDate == null) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            setRoundBgViewDynamicColor(roundBgView)
                        } else if (day.date == startDate) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            leftRectBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            leftRectBgView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_start)
                            setRoundBgViewDynamicColor(roundBgView)
                            leftRectBgView.background.mutate().let {
                                (it as GradientDrawable).alpha = 20
                            }
                            leftRectBgView.background.mutate().let {
                                (it as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
                            }
                        } else if (day.date == endDate) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            rightRectBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            rightRectBgView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_end)
                            setRoundBgViewDynamicColor(roundBgView)
                            rightRectBgView.background.mutate().let {
                                (it as GradientDrawable).alpha = 20
                            }
                            rightRectBgView.background.mutate().let {
                                (it as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
                            }
                        } else if (startDate != null && endDate != null && ((day.date) > startDate!!) && ((day.date) < endDate!!)) {
                            textView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                            textView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_middle)
                            setDateRangeDynamicColor(textView)
                        } else {
                            if (day.date == today) textView.setTextColorRes(R.color.grey80)
                            else {
                                textView.setTextColorRes(R.color.grey80)
                            }
                        }
                    } else {
                        // Today and later in past mode: later days stay grey40. Today ends as
                        // grey80 unless it is part of the selection.
                        textView.setTextColorRes(R.color.grey40)
                        if (startDate == day.date && endDate == null) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            setRoundBgViewDynamicColor(roundBgView)
                        } else if (day.date == startDate) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            leftRectBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            leftRectBgView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_start)
                            leftRectBgView.background.mutate().let {
                                (it as GradientDrawable).alpha = 20
                            }
                            leftRectBgView.background.mutate().let {
                                (it as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
                            }
                            setRoundBgViewDynamicColor(roundBgView)
                        } else if (startDate != null && endDate != null && (day.date) > startDate!! && (day.date) < endDate!!) {
                            textView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                            textView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_middle)
                            setDateRangeDynamicColor(textView)
                        } else if (day.date == endDate) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            rightRectBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            rightRectBgView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_end)
                            setRoundBgViewDynamicColor(roundBgView)
                            rightRectBgView.background.mutate().let {
                                (it as GradientDrawable).alpha = 20
                            }
                            rightRectBgView.background.mutate().let {
                                (it as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
                            }
                        } else {
                            if (day.date == today) textView.setTextColorRes(R.color.grey80)
                            else
                                textView.setTextColorRes(R.color.grey40)
                        }
                    }
                }
            } else {
                // Filler cells from adjacent months get only the middle band, and only while both
                // start and end exist.
                if (startDate != null && endDate != null) {
                    // Month numbers 1–12 are compared without the year. A cell matches if it is a
                    // previous-month filler in the start's month but not the end's, a next-month
                    // filler in the end's month but not the start's, or a filler strictly inside
                    // the range and in neither month. With start 28 and end 3 of the next month,
                    // the later grid shades its leading fillers and the earlier grid shades its
                    // trailing ones.
                    if ((day.owner == DayOwner.PREVIOUS_MONTH
                                && startDate!!.monthValue == day.date.monthValue
                                && endDate!!.monthValue != day.date.monthValue)
                        || (day.owner == DayOwner.NEXT_MONTH
                                && startDate!!.monthValue != day.date.monthValue
                                && endDate!!.monthValue == day.date.monthValue)
                        || (startDate!! < day.date
                                && endDate!! > day.date
                                && startDate!!.monthValue != day.date.monthValue
                                && endDate!!.monthValue != day.date.monthValue)
                    ) {
                        textView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_middle)
                        setDateRangeDynamicColor(textView)
                    }
                }
            }
        }
    }

    // Header containers hold no extra views, and bind leaves the header as inflated. The visible
    // title is set by the scroll listener instead.
    class MonthViewContainer(view: View) : ViewContainer(view)
    binding.exFourCalendar.monthHeaderBinder =
        object : MonthHeaderFooterBinder<MonthViewContainer> {
            override fun create(view: View) = MonthViewContainer(view)
            override fun bind(container: MonthViewContainer, month: CalendarMonth) {
            }
        }
    // Runs when the visible month changes. The title is the full month name, a space and the year.
    binding.exFourCalendar.monthScrollListener = {
        val title = monthTitleFormatter.format(it.yearMonth) + " " + it.yearMonth.year
        binding.exFourMonthYearText.text = title
        // Clear the selected date and redraw it.
        if (selectedDate != null) {
            // The old value is kept so that date can still be redrawn after the shared variable is
            // cleared.
            val currentSelection = selectedDate
            selectedDate = null
            binding.exFourCalendar.notifyDateChanged(currentSelection!!)
        }
    }
    // Scrolls one month back from the first visible month. If no visible month is reported yet,
    // the tap does nothing.
    binding.exFourPreviousMonthImage.setOnClickListener {
        binding.exFourCalendar.findFirstVisibleMonth()?.let {
            binding.exFourCalendar.smoothScrollToMonth(it.yearMonth.previous)
        }
    }
    // Same as the previous-month arrow, one month forward.
    binding.exFourNextMonthImage.setOnClickListener {
        binding.exFourCalendar.findFirstVisibleMonth()?.let {
            binding.exFourCalendar.smoothScrollToMonth(it.yearMonth.next)
        }
    }
}

/**
 * The cast needs the background to be a GradientDrawable, so every caller sets the round drawable
 * resource first. mutate() keeps the colour on this cell only.
 */
private fun setRoundBgViewDynamicColor(roundBgView: View) {
    (roundBgView.background as GradientDrawable).mutate().let {
        (it as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
    }
}

/**
 * Tints a middle-band background to alpha 20 out of 255, about 8% opacity, in the secondary
 * colour. Callers set the middle drawable on the TextView before calling, since the cast needs it.
 */
private fun setDateRangeDynamicColor(textView: TextView) {
    (textView.background as GradientDrawable).mutate().let {
        it.alpha = 20
        (it as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
    }
}
