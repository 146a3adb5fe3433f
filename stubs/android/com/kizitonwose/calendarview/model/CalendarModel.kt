// Stand-in for the model types of com.kizitonwose.calendarview 0.3.x (CalendarView on ThreeTenBP, JitPack only,
// not served by any registry here): a day cell, a month of week rows, and the enums the callers set.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

/** ALL_MONTHS: every month's first row starts with the previous month's days; FIRST_MONTH: only the first month's. */
enum class InDateStyle { ALL_MONTHS, FIRST_MONTH }

/** PAGED: scrolling snaps to one month; CONTINUOUS: free scrolling. */
enum class ScrollMode { CONTINUOUS, PAGED }

data class CalendarDay(val date: LocalDate, val owner: DayOwner) {
    val day: Int get() = date.dayOfMonth
}

data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>)
