/*
 * Checks that a date range picked in the visit history calendar dialog limits the visits shown.
 * Each test logs in and seeds visits at chosen days before today, then launches the screen so the
 * seeded visits exist when it loads. It opens the sheet, steps months with the arrow images
 * through `month`, and taps day numbers inside the returned month view. It then presses Done and
 * checks which visit names are visible.
 */
package com.solvilin.client.classes

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.kizitonwose.calendarview.CalendarView
import com.solvilin.client.R
import com.solvilin.client.view.activity.VisitHistoryActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

/** The calendar sheet of a history screen: a date range, across months or inside one, sets the period shown */
class CalendarSheetTest : ClassesTest() {

    /**
     * Appends a visit dated `daysAgo` days before today; all other fields are fixed, so only the
     * name and date separate the visits.
     */
    private fun visit(name: String, daysAgo: Long) = studio.list("visits").add(studio.gson.toJsonTree(mapOf(
        "visitID" to "vis-$name", "clientID" to "client-1", "siteID" to "site-bondi", "bookingID" to "", "attendanceType" to "session",
        "visitDescription" to name, "date" to LocalDate.now().minusDays(daysAgo).toString(), "time" to "6:30 am", "digitalSessionDate" to "",
        "digitalStartTime" to "", "siteName" to "Solvilin Bondi", "instructorName" to "Maya Ortiz", "roomName" to "Ride Studio", "attendanceStatus" to "Checked in")))

    /** the month the sheet shows once its [arrow] is tapped */
    private fun month(sheet: View, arrow: Int): View {
        val calendar = sheet.findViewById<CalendarView>(R.id.exFourCalendar)
        // The month seen before tapping lets the loop tell whether the scroll happened.
        val before = calendar.findFirstVisibleMonth()
        // a member taps the arrow again when the month didn't move (seen only here, with the machine loaded: the scroll stops before it starts)
        repeat(2) {
            // Taps only while the month is unchanged, so a first scroll that worked is never
            // followed by a second that would skip a month.
            if (calendar.findFirstVisibleMonth() == before) {
                click(sheet.findViewById(arrow))
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            }
        }
        val months = calendar.layoutManager as LinearLayoutManager
        // Returning the first visible month's view scopes later day taps to that month. `!!`
        // throws if no month is laid out.
        return months.findViewByPosition(months.findFirstVisibleItemPosition())!!
    }

    @Test
    fun aRangeAcrossMonthsSetsThePeriod() {
        logIn()
        visit("Sunrise Swim", 0)
        // The first of last month is at most 61 days back, so a visit 70 days ago always falls
        // outside the range.
        visit("Power Yoga", 70)
        val visits = launch(VisitHistoryActivity::class.java)
        tap(visits, "Choose date")
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val previous = month(sheet, R.id.exFourPreviousMonthImage)
        tap(previous, "1")
        val current = month(sheet, R.id.exFourNextMonthImage)
        // Ending on today's day number keeps today's visit inside the range.
        tap(current, LocalDate.now().dayOfMonth.toString())
        tap(sheet, "Done")
        val shown = visibleTexts(visits)
        assertTrue(shown.toString(), shown.contains("Sunrise Swim") && !shown.contains("Power Yoga"))
    }

    @Test
    fun aRangeInsideOneMonthIsTakenToo() {
        logIn()
        val third = LocalDate.now().minusMonths(1).withDayOfMonth(3)
        visit("Sunrise Swim", 0)
        // Days from the third of last month to today, so the visit lands on that third, between
        // the chosen 1st and 5th.
        visit("Hill Climb", ChronoUnit.DAYS.between(third, LocalDate.now()))
        val visits = launch(VisitHistoryActivity::class.java)
        tap(visits, "Choose date")
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val previous = month(sheet, R.id.exFourPreviousMonthImage)
        tap(previous, "1")
        // Both ends are tapped on the same month view, and today lies after the 5th, so it is
        // excluded.
        tap(previous, "5")
        tap(sheet, "Done")
        // No toast may follow Done when a range sits inside one month.
        assertNull(ShadowToast.getTextOfLatestToast())
        val shown = visibleTexts(visits)
        assertTrue(shown.toString(), shown.contains("Hill Climb") && !shown.contains("Sunrise Swim"))
    }
}
