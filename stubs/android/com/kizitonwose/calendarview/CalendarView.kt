// Stand-in for com.kizitonwose.calendarview.CalendarView 0.3.x (ThreeTenBP API; JitPack only, not served by any
// registry here): a horizontal RecyclerView with one item per month from setup's start to end month. A month is the
// header (layout attribute cv_monthHeaderResource, filled through monthHeaderBinder) over its week rows of day cells
// (layout attribute cv_dayViewResource, filled through dayBinder); monthScrollListener hears the month scrolled to.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.model.ScrollMode
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

@Suppress("UNCHECKED_CAST")
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val snapHelper = PagerSnapHelper()
    private var dayViewResource = 0
    private var monthHeaderResource = 0
    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var firstDayOfWeek = DayOfWeek.MONDAY
    private var months: List<CalendarMonth> = emptyList()
    private var lastScrolledMonth: YearMonth? = null

    var dayBinder: DayBinder<*>? = null
        set(value) { field = value; invalidateMonths() }
    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) { field = value; invalidateMonths() }
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null
    var inDateStyle = InDateStyle.ALL_MONTHS
        set(value) { field = value; invalidateMonths() }
    var scrollMode = ScrollMode.PAGED
        set(value) { field = value; snapHelper.attachToRecyclerView(if (value == ScrollMode.PAGED) this else null) }
    /** Months are always laid out on their own (the bounded layout). */
    var hasBoundaries = true
    /** Size of a day cell in px; 0: the 7 cells share the width and take their layout's height. */
    var dayWidth = 0
        set(value) { field = value; invalidateMonths() }
    var dayHeight = 0
        set(value) { field = value; invalidateMonths() }

    init {
        // Only these two attributes are read, each as a direct resource reference matched by name;
        // the library's other attributes, such as cv_monthFooterResource, cv_orientation and
        // cv_scrollMode, are ignored in this stub.
        for (i in 0 until (attrs?.attributeCount ?: 0)) when (attrs!!.getAttributeName(i)) {
            "cv_dayViewResource" -> dayViewResource = attrs.getAttributeResourceValue(i, 0)
            "cv_monthHeaderResource" -> monthHeaderResource = attrs.getAttributeResourceValue(i, 0)
        }
        // Always horizontal in this stub; the library's orientation setting, which can lay the
        // months out vertically, is not offered.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) findFirstVisibleMonth()?.let { notifyMonthScrolled(it) }
            }
        })
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.startMonth = startMonth
        this.endMonth = endMonth
        this.firstDayOfWeek = firstDayOfWeek
        lastScrolledMonth = null
        months = buildMonths()
        adapter = MonthAdapter()
    }

    fun scrollToMonth(month: YearMonth) {
        val index = indexOf(month) ?: return
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        post { notifyMonthScrolled(months[index]) }
    }

    fun smoothScrollToMonth(month: YearMonth) {
        indexOf(month)?.let { smoothScrollToPosition(it) }
    }

    fun scrollToDate(date: LocalDate) = scrollToMonth(YearMonth.from(date))

    fun findFirstVisibleMonth(): CalendarMonth? =
        months.getOrNull((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

    fun notifyDateChanged(date: LocalDate) {
        months.forEachIndexed { i, month ->
            if (month.weekDays.any { week -> week.any { it.date == date } }) adapter?.notifyItemChanged(i)
        }
    }

    fun notifyCalendarChanged() {
        adapter?.notifyDataSetChanged()
    }

    private fun indexOf(month: YearMonth): Int? = months.indexOfFirst { it.yearMonth == month }.takeIf { it >= 0 }

    private fun notifyMonthScrolled(month: CalendarMonth) {
        if (month.yearMonth == lastScrolledMonth) return
        lastScrolledMonth = month.yearMonth
        monthScrollListener?.invoke(month)
    }

    /**
     * Out dates always fill only to the end of the last week here; the library's outDateStyle
     * choices are not offered.
     */
    private fun buildMonths(): List<CalendarMonth> {
        val result = ArrayList<CalendarMonth>()
        var month = startMonth ?: return result
        while (!month.isAfter(endMonth)) {
            val days = ArrayList<CalendarDay>()
            val first = month.atDay(1)
            if (inDateStyle == InDateStyle.ALL_MONTHS || result.isEmpty()) {
                val inDates = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
                for (i in inDates downTo 1) days += CalendarDay(first.minusDays(i.toLong()), DayOwner.PREVIOUS_MONTH)
            }
            for (d in 1..month.lengthOfMonth()) days += CalendarDay(month.atDay(d), DayOwner.THIS_MONTH)
            var next = month.atEndOfMonth()
            while (days.size % 7 != 0) {
                next = next.plusDays(1)
                days += CalendarDay(next, DayOwner.NEXT_MONTH)
            }
            result += CalendarMonth(month, days.chunked(7))
            month = month.plusMonths(1)
        }
        return result
    }

    /** Rebuilds the month views after a setting changed, keeping the scroll position. */
    private fun invalidateMonths() {
        if (adapter == null) return
        months = buildMonths()
        val state = layoutManager?.onSaveInstanceState()
        adapter = MonthAdapter()
        layoutManager?.onRestoreInstanceState(state)
    }

    private class MonthHolder(root: View, val header: View?, val rows: List<View>, val cells: List<View>) : ViewHolder(root) {
        var headerContainer: ViewContainer? = null
        val containers = arrayOfNulls<ViewContainer>(cells.size)
    }

    private inner class MonthAdapter : Adapter<MonthHolder>() {
        override fun getItemCount() = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val inflater = LayoutInflater.from(context)
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
            val header = if (monthHeaderResource != 0) inflater.inflate(monthHeaderResource, root, false).also(root::addView) else null
            val rows = ArrayList<View>()
            val cells = ArrayList<View>()
            // Six rows are built for every month and the unused ones hidden when bound; the
            // library's maxRowCount setting is absent in this stub.
            repeat(6) {
                val row = LinearLayout(context)
                root.addView(row, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                rows += row
                repeat(7) {
                    val cell = inflater.inflate(dayViewResource, row, false)
                    row.addView(cell, LinearLayout.LayoutParams(dayWidth, if (dayHeight > 0) dayHeight else cell.layoutParams.height,
                        if (dayWidth > 0) 0f else 1f))
                    cells += cell
                }
            }
            return MonthHolder(root, header, rows, cells)
        }

        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            val month = months[position]
            val headerBinder = monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?
            if (holder.header != null && headerBinder != null) {
                val container = holder.headerContainer ?: headerBinder.create(holder.header).also { holder.headerContainer = it }
                headerBinder.bind(container, month)
            }
            val binder = dayBinder as DayBinder<ViewContainer>?
            holder.rows.forEachIndexed { row, rowView ->
                val week = month.weekDays.getOrNull(row)
                rowView.visibility = if (week == null) View.GONE else View.VISIBLE
                if (week == null || binder == null) return@forEachIndexed
                week.forEachIndexed { column, day ->
                    val i = row * 7 + column
                    val container = holder.containers[i] ?: binder.create(holder.cells[i]).also { holder.containers[i] = it }
                    binder.bind(container, day)
                }
            }
        }
    }
}
