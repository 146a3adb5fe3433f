// Stand-in for com.kizitonwose.calendarview.utils (CalendarView 0.3.x, not served by any registry here).
package com.kizitonwose.calendarview.utils

import org.threeten.bp.YearMonth

val YearMonth.next: YearMonth get() = plusMonths(1)

val YearMonth.previous: YearMonth get() = minusMonths(1)
