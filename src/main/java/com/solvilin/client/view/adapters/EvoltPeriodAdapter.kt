/*
 * Drives a horizontal list of period chips and a date-range picker shown in a bottom sheet. The
 * adapter binds each period string to a row, and one shared pair of "last selected" views lets a
 * tap move the highlight from the old chip to the new one. Tapping the final chip opens the
 * calendar sheet instead of reporting a preset period. The sheet keeps the range in local
 * variables that its day click handler changes and its day binder reads back, and each change
 * triggers a full calendar redraw. Saving a complete range writes a short label into the tapped
 * chip and passes both dates to the GraphListener as yyyy-MM-dd strings.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.solvilin.client.R
import com.solvilin.client.databinding.BottomSheetCalendarLayoutBinding
import com.solvilin.client.databinding.LayoutEvoltperiodRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.daysOfWeekFromLocale
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.makeInVisible
import com.solvilin.client.extensions.makeVisible
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.view.callbacks.GraphListener

import java.util.Locale

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle

/**
 * The activity supplies assets, colours and the inflater for the sheet; periodArrayList order
 * decides chip positions, and graphListener receives every selection.
 */
class EvoltPeriodAdapter(
    val activity: Activity,
    private val periodArrayList: ArrayList<String>,
    val graphListener: GraphListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        const val TAG = "EvoltPeriodAdapter"
    }

    /**
     * These two fields are shared by all view holders and always refer to the chip currently drawn
     * as selected, so a tap can undo the old highlight without a rebind of the list.
     */
    var lastSelectedPeriodLayout: LinearLayout? = null
    var lastSelectedPeriodTextView: TextView? = null

    /**
     * Every row uses the same layout, so viewType is ignored and each holder wraps a freshly
     * inflated binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val bindingView: LayoutEvoltperiodRowBinding =
            LayoutEvoltperiodRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        return ChildViewHolder(bindingView)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns ChildViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChildViewHolder).bind(periodArrayList[position], position)
    }

    override fun getItemCount(): Int {
        return periodArrayList.size
    }

    /**
     * Declared inner so bind can read the adapter's activity, listener and shared selection
     * fields.
     */
    inner class ChildViewHolder(val itemControllerChild: LayoutEvoltperiodRowBinding) :
        RecyclerView.ViewHolder(itemControllerChild.root) {
        /**
         * The style is set first from the label alone, and the click listener then repeats the
         * highlight steps at tap time using the bound position.
         */
        fun bind(periodName: String, position: Int) {
            // The font is loaded from assets on every bind and applied only to the highlighted
            // chip.
            val typeface = Typeface.createFromAsset(activity.assets, "fonts/averta_semibold.otf")
            itemControllerChild.periodTextView.text = periodName


            // A chip whose label equals "All" is drawn selected whenever it is bound and becomes
            // the shared selection, so it is the default until another chip is tapped.
            if (periodName == "All") {
                lastSelectedPeriodLayout = itemControllerChild.periodLayout
                lastSelectedPeriodTextView = itemControllerChild.periodTextView
                itemControllerChild.periodLayout.setRectangleOutlinedDrawable(
                    3,
                    activity.getColorCompat(R.color.grey12),
                    Color.parseColor(ColorHelper.getSecondaryColor()),
                    12f
                )
                itemControllerChild.periodTextView.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.white
                    )
                )
                itemControllerChild.periodTextView.typeface = typeface
            } else {
                itemControllerChild.periodLayout.setRectangleOutlinedDrawable(
                    3,
                    activity.getColorCompat(R.color.grey12),
                    activity.getColorCompat(R.color.white),
                    12f
                )
            }

            // move the highlight from the previously selected period to this one
            itemControllerChild.periodLayout.setOnClickListener {
                // Un-highlight first: the previous chip gets the white fill and grey text back
                // before this chip takes the secondary-colour fill, so only one chip looks
                // selected at a time.
                lastSelectedPeriodLayout?.setRectangleOutlinedDrawable(
                    3,
                    activity.getColorCompat(R.color.grey12),
                    activity.getColorCompat(R.color.white),
                    12f
                )
                lastSelectedPeriodTextView?.setTextColor(ContextCompat.getColor(activity, R.color.grey80))
                itemControllerChild.periodLayout.setRectangleOutlinedDrawable(
                    3,
                    activity.getColorCompat(R.color.grey12),
                    Color.parseColor(ColorHelper.getSecondaryColor()),
                    12f
                )
                itemControllerChild.periodTextView.setTextColor(ContextCompat.getColor(activity, R.color.white))
                itemControllerChild.periodTextView.typeface = typeface
                lastSelectedPeriodLayout = itemControllerChild.periodLayout
                lastSelectedPeriodTextView = itemControllerChild.periodTextView
                // The last position is the custom-range chip: it opens the picker and hands over
                // its own TextView so the chosen dates can replace its label; every other position
                // is reported by index.
                if (position == periodArrayList.size - 1) openCalenderBottomSheet(activity, itemControllerChild.periodTextView)
                else graphListener.onSelectPeriod(position)
            }


        }
    }

    /**
     * Builds, shows and wires the range picker each time it is called; the selection state lives
     * in the locals below and is shared by the save button, the day click handler and the day
     * binder through closures.
     */
    fun openCalenderBottomSheet(activity: Activity, textView: TextView) {
        val daysOfWeek = daysOfWeekFromLocale()
        val currentMonth = YearMonth.now()
        // Only the month name is shown in the title, with no year.
        val monthTitleFormat = DateTimeFormatter.ofPattern("MMMM")

        //date holder
        var selectedDate: LocalDate? = null
        // Today is captured once when the sheet opens; days after it cannot be picked and are
        // drawn in the lighter grey.
        var today: LocalDate = LocalDate.now()
        var startDate: LocalDate? = null
        var endDate: LocalDate? = null

        val binding = BottomSheetCalendarLayoutBinding.inflate(activity.layoutInflater)
        binding.tvCancel.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))

        val mBottomSheetDialog = BottomSheetDialog(activity)
        mBottomSheetDialog.setContentView(binding.root)
        // The behaviour belongs to the dialog's container, the parent of the inflated root, so it
        // exists only after setContentView.
        val mBehavior = BottomSheetBehavior.from(binding.root.parent as View)
        // The peek height of 2500 pixels is set before show() so the sheet's first layout uses it.
        mBehavior.peekHeight = 2500
        mBottomSheetDialog.show()

        binding.tvCancel.setOnClickListener {
            mBottomSheetDialog.dismiss()
        }

        binding.exFourSaveButton.setOnClickListener {
            // Save does nothing until both ends are set, so a half-made selection keeps the sheet
            // open.
            if (startDate != null && endDate != null) {
                // The " MMM " pattern gives a padded month abbreviation in the default locale, for
                // example " Mar ", which is placed directly in front of the day number.
                val startSaveTime: String = "${DateTimeFormatter.ofPattern(" MMM ").format(startDate)}"
                val endSaveTime: String = "${DateTimeFormatter.ofPattern(" MMM ").format(endDate)}"
                val startSaveDate: String = "${DateTimeFormatter.ofPattern("yyyy-MM-dd").format(startDate)}"
                val endSaveDate: String = "${DateTimeFormatter.ofPattern("yyyy-MM-dd").format(endDate)}"
                // When both abbreviations match the month is written once, for example " Mar 2 -
                // 10"; otherwise both appear, as " Mar 28 -  Apr 3".
                if (startSaveTime == endSaveTime) {
                    textView.text = "$startSaveTime" + "${startDate!!.dayOfMonth}" + " - " + "${endDate!!.dayOfMonth}"
                } else {
                    textView.text = "$startSaveTime" + "${startDate!!.dayOfMonth}" + " - " + "$endSaveTime" + "${endDate!!.dayOfMonth}"
                }
                // The listener gets ISO-style dates, for example 2024-03-28 and 2024-04-03, no
                // matter how the chip label is formatted.
                graphListener.onChooseDate(startSaveDate, endSaveDate)
                mBottomSheetDialog.dismiss()
            }
        }

        // Each legend child must be a TextView, and there must be no more of them than daysOfWeek
        // has entries, because the child index picks the day name.
        binding.legendLayout.children.forEachIndexed { index, view ->
            val dayColumnNames = daysOfWeek
            (view as TextView).apply {
                text = dayColumnNames[index].getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
                setTextSize(COMPLEX_UNIT_SP, 15f)
                setTextColorRes(R.color.grey80)
            }
        }

        // The calendar spans the 180 months before the current month up to the current month, and
        // its week starts on the first day of daysOfWeek, so the legend and the grid line up.
        binding.exFourCalendar.setup(currentMonth.minusMonths(180), currentMonth, daysOfWeek.first())
        binding.exFourCalendar.scrollToMonth(currentMonth)

        // Holds one cell's views; the click handler is set once in init and reads the day that
        // bind stores in the container, because containers are reused as the calendar scrolls.
        class DayViewContainer(view: View) : ViewContainer(view) {
            val textView = view.findViewById<TextView>(R.id.exFourDayText)
            val roundBgView = view.findViewById<View>(R.id.exFourRoundBgView)
            val leftRectBgView = view.findViewById<View>(R.id.exFourRectangleLeftView)
            val rightRectBgView = view.findViewById<View>(R.id.exFourRectangleRightView)

            // Must be set by bind before any click, or the lateinit read in the handler throws.
            lateinit var day: CalendarDay // Will be set when this container is bound.

            init {
                // days up to today start a range or close the open one
                view.setOnClickListener {
                    // Only days of the shown month up to today respond; padding days from nearby
                    // months and future days ignore taps.
                    if (day.owner == DayOwner.THIS_MONTH && !day.date.isAfter(today)) {
                        val date = day.date
                        selectedDate = date
                        // A tap starts a new range when none exists, when a range is already
                        // complete, or when the date is earlier than the open start; otherwise it
                        // closes the range. For example, start Mar 5 then tap Mar 2 moves the
                        // start to Mar 2, tap Mar 10 sets the end, and a further tap begins again.
                        // A second tap on the start date changes nothing.
                        if (startDate == null || endDate != null || date < startDate!!) {
                            startDate = date
                            endDate = null
                        } else if (date != startDate) {
                            endDate = date
                        }
                        // Every cell is redrawn because a new end can change the middle band
                        // across many days.
                        binding.exFourCalendar.notifyCalendarChanged()
                    }
                }
            }
        }

        binding.exFourCalendar.dayBinder = object : DayBinder<DayViewContainer> {

            override fun create(view: View) = DayViewContainer(view)

            // Drawing depends only on the container's day and the shared startDate, endDate and
            // today.
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day

                val textView = container.textView
                val roundBgView = container.roundBgView
                val leftRectBgView = container.leftRectBgView
                val rightRectBgView = container.rightRectBgView

                // Everything is cleared first so a reused container keeps no text, band or circle
                // from the day it last showed.
                textView.text = null
                textView.background = null
                roundBgView.makeInVisible()
                leftRectBgView.makeInVisible()
                rightRectBgView.makeInVisible()

                // Days of the shown month get numbers and selection styling; padding days from
                // nearby months show no number and at most the middle band.
                if (day.owner == DayOwner.THIS_MONTH) {
                    textView.text = day.day.toString()
                    // Past days use the darker grey; the other branch covers today and future
                    // days, whose default grey is lighter.
                    if (day.date.isBefore(today)) {
                        // A start with no end is drawn as a lone circle; once an end exists the
                        // start also shows a half band pointing toward the range.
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
                            // The half band's drawable is mutated before its alpha (20 out of 255)
                            // and colour are changed, so other views using the same resource keep
                            // their original look.
                            val gradientDrawable = leftRectBgView.background as GradientDrawable
                            gradientDrawable.mutate().alpha = 20
                            val gradientDrawable1 = gradientDrawable.mutate() as GradientDrawable
                            gradientDrawable1.setColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                        } else if (day.date == endDate) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            rightRectBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            rightRectBgView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_end)
                            setRoundBgViewDynamicColor(roundBgView)
                            val gradientDrawable = rightRectBgView.background as GradientDrawable
                            gradientDrawable.mutate().alpha = 20
                            val gradientDrawable1 = gradientDrawable.mutate() as GradientDrawable
                            gradientDrawable1.setColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                        } else if (startDate != null && endDate != null && startDate!! < day.date && endDate!! > day.date) {
                            textView.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                            textView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_middle)
                            setDateRangeDynamicColor(textView)
                        } else if (day.date == today) {
                            textView.setTextColorRes(R.color.grey80)
                        } else {
                            textView.setTextColorRes(R.color.grey80)
                        }
                    } else {
                        // The lighter grey is set first and replaced below only if the day is part
                        // of the selection.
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
                            val gradientDrawable = leftRectBgView.background as GradientDrawable
                            gradientDrawable.mutate().alpha = 20
                            val gradientDrawable1 = gradientDrawable.mutate() as GradientDrawable
                            gradientDrawable1.setColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                            setRoundBgViewDynamicColor(roundBgView)
                        } else if (startDate != null && endDate != null && startDate!! < day.date && endDate!! > day.date) {
                            textView.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                            textView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_middle)
                            setDateRangeDynamicColor(textView)
                        } else if (day.date == endDate) {
                            textView.setTextColorRes(R.color.white)
                            roundBgView.makeVisible()
                            rightRectBgView.makeVisible()
                            roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                            rightRectBgView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_end)
                            setRoundBgViewDynamicColor(roundBgView)
                            val gradientDrawable = rightRectBgView.background as GradientDrawable
                            gradientDrawable.mutate().alpha = 20
                            val gradientDrawable1 = gradientDrawable.mutate() as GradientDrawable
                            gradientDrawable1.setColor(
                                Color.parseColor(
                                    ColorHelper.getSecondaryColor()
                                )
                            )
                        } else if (day.date == today) {
                            textView.setTextColorRes(R.color.grey80)
                        } else {
                            textView.setTextColorRes(R.color.grey40)
                        }
                    }
                } else {
                    // A padding day is banded only when a complete range passes through it, so the
                    // band looks unbroken across the edge of the month grid.
                    val date = day.date
                    if (startDate != null && endDate != null) {
                        // Example: start Mar 28, end Apr 3; in the April grid the March padding
                        // days match start's month but not end's, so they are banded, and in the
                        // March grid the April padding days are caught by the next branch.
                        if (day.owner == DayOwner.PREVIOUS_MONTH && startDate!!.monthValue == day.date.monthValue && endDate!!.monthValue != day.date.monthValue) {
                            textView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_middle);
                            setDateRangeDynamicColor(textView)
                        } else if (day.owner == DayOwner.NEXT_MONTH && startDate!!.monthValue != day.date.monthValue && endDate!!.monthValue == day.date.monthValue) {
                            textView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_middle);
                            setDateRangeDynamicColor(textView)
                        } else if (startDate!!.compareTo(date) < 0 && endDate!!.compareTo(date) > 0 && startDate!!.monthValue != day.date.monthValue && endDate!!.monthValue != day.date.monthValue) {
                            textView.setBackgroundResource(R.drawable.example_4_continuous_selected_bg_middle)
                            setDateRangeDynamicColor(textView)
                        }
                    }
                }
            }
        }

        // The header container binds nothing; the month title is shown outside the calendar by the
        // scroll listener instead.
        class MonthViewContainer(view: View) : ViewContainer(view)

        binding.exFourCalendar.monthHeaderBinder = object :
            MonthHeaderFooterBinder<MonthViewContainer> {
            override fun create(view: View) = MonthViewContainer(view)
            override fun bind(container: MonthViewContainer, month: CalendarMonth) {

            }
        }

        // After each month change the title shows the new month's name; the selectedDate held from
        // a tap is then cleared and that date redrawn.
        binding.exFourCalendar.monthScrollListener = {
            binding.exFourMonthYearText.text = monthTitleFormat.format(it.yearMonth)
            selectedDate?.let { previous ->
                selectedDate = null
                binding.exFourCalendar.notifyDateChanged(previous)
            }
        }

        // Both arrow buttons step one month from the first visible month, and they do nothing when
        // no month is visible.
        binding.exFourPreviousMonthImage.setOnClickListener {
            binding.exFourCalendar.findFirstVisibleMonth()?.let {
                binding.exFourCalendar.scrollToMonth(it.yearMonth.minusMonths(1))
            }
        }

        binding.exFourNextMonthImage.setOnClickListener {
            binding.exFourCalendar.findFirstVisibleMonth()?.let {
                binding.exFourCalendar.scrollToMonth(it.yearMonth.plusMonths(1))
            }
        }
    }

    /**
     * Needs a GradientDrawable background, so callers set the background resource first; mutate
     * keeps the colour change on this view alone.
     */
    private fun setRoundBgViewDynamicColor(roundBgView: View) {
        val gradientDrawableRound = roundBgView.background as GradientDrawable
        val gradientDrawableRound1 = gradientDrawableRound.mutate() as GradientDrawable
        gradientDrawableRound1.setColor(Color.parseColor(ColorHelper.getSecondaryColor()))
    }

    /**
     * Gives the middle band the secondary colour at alpha 20 out of 255, the same faint tint as
     * the start and end half bands; the background must already be a GradientDrawable.
     */
    private fun setDateRangeDynamicColor(textView: TextView) {
        val gradientDrawableRound = textView.background as GradientDrawable
        val gradientDrawableRound1 = gradientDrawableRound.mutate() as GradientDrawable
        gradientDrawableRound1.mutate().alpha = 20
        gradientDrawableRound1.setColor(Color.parseColor(ColorHelper.getSecondaryColor()))
    }
}
