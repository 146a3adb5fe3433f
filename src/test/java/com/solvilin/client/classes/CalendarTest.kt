/*
 * Checks how booked classes reach the phone's calendar. Before each test, a PhoneCalendar content
 * provider is registered under the calendar authority and both calendar permissions are granted.
 * Each test compares the provider's events, as pairs of name and start time in epoch milliseconds,
 * with the expected pairs. A class is added through its detail's button, while coming back to My
 * bookings writes the booked classes and drops cancelled ones, unless calendar sync was switched
 * off in Settings.
 */
package com.solvilin.client.classes

import android.Manifest
import android.provider.CalendarContract
import android.view.View
import com.solvilin.client.R
import com.solvilin.client.view.activity.SettingsActivity
import com.solvilin.stubs.PhoneCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

/** The phone's calendar, with the member's leave to read and write it */
class CalendarTest : ClassesTest() {

    /**
     * Set by phoneCalendar before each test; reading it earlier throws, as with any lateinit
     * property.
     */
    private lateinit var calendar: PhoneCalendar

    @Before
    fun phoneCalendar() {
        // Registering under CalendarContract.AUTHORITY routes the app's calendar queries and
        // inserts to this provider.
        calendar = Robolectric.setupContentProvider(PhoneCalendar::class.java, CalendarContract.AUTHORITY)
        // Both permissions are granted up front, so the app can read and write the calendar
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }

    /** the Ride's start on the date [offset] days from today, at its site in Sydney */
    private fun ride(offset: Long) = "Rhythm Ride 45" to
        ZonedDateTime.of(LocalDate.parse(day(offset)), LocalTime.of(6, 30), ZoneId.of("Australia/Sydney")).toInstant().toEpochMilli()

    @Test
    fun aBookedClassIsAddedToThePhonesCalendar() {
        val detail = openClass("Rhythm Ride 45", 3)
        val add = detail.findViewById<View>(R.id.addToCalendarBtn)
        assertTrue(add.isShown)
        click(add)
        assertEquals(listOf(ride(3)), calendar.events())
        // Once the class is in the calendar, its add button is hidden.
        assertFalse(add.isShown)
    }

    @Test
    fun myBookingsKeepThePhonesCalendarInStep() {
        val booking = openClass("Barre Express", 1)
        tap(booking, "Book")
        backToTabs(booking) // My bookings
        // My bookings writes to the calendar after it shows, so the test polls until both booked
        // classes appear.
        waitFor { calendar.events().map { it.first }.containsAll(listOf("Barre Express", "Rhythm Ride 45")) }
        val detail = openClass("Rhythm Ride 45", 3)
        tap(detail, "Cancel booking")
        backToTabs(detail)
        // After the Ride is cancelled, its event at that start time must go while the Barre event
        // stays.
        waitFor { ride(3) !in calendar.events() && "Barre Express" in calendar.events().map { it.first } }
    }

    @Test
    fun myBookingsWriteOnlyTheClassesNotInThePhonesCalendarYet() {
        click(openClass("Rhythm Ride 45", 3).findViewById(R.id.addToCalendarBtn))
        val booking = openClass("Barre Express", 1)
        tap(booking, "Book")
        backToTabs(booking)
        waitFor { "Barre Express" in calendar.events().map { it.first } }
        // settle lets any later calendar writes finish before counting, so a late duplicate would
        // still be seen.
        settle()
        // The Ride added by hand must not be written a second time by My bookings.
        assertEquals(1, calendar.events().count { it == ride(3) })
    }

    @Test
    fun withCalendarSyncOffMyBookingsLeaveThePhonesCalendarAlone() {
        // Tapping the calendar sync row in Settings turns sync off before any booking.
        click(launch(SettingsActivity::class.java).findViewById(R.id.calendarSyncLayout))
        val booking = openClass("Barre Express", 1)
        tap(booking, "Book")
        backToTabs(booking)
        assertEquals(emptyList<Pair<String, Long>>(), calendar.events())
    }
}
