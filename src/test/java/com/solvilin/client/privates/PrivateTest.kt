package com.solvilin.client.privates

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.gson.JsonParser
import com.kizitonwose.calendarview.CalendarView
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.checkin.tap
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.PrivateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

class PrivateTest : AppTest() {

    /** two days on: a whole free day at the studio whatever the time zones */
    private val day = LocalDate.now().plusDays(2)

    /** a private booked in the classes area's shape */
    private fun booked(clientID: String, instructorID: String, date: LocalDate, start: String, end: String) =
        studio.list("bookings").add(JsonParser.parseString("""{"bookingID": "bk-$clientID-$start", "clientID": "$clientID", "sessionID": "prv-$start",
            "sessionDate": "$date", "bookingType": "private", "status": "booked", "paymentMethod": "validcredits", "packageSubscriptionID": "", "credits": 1,
            "spotID": "", "spotName": "", "paymentPending": false, "templateID": "tpl-pt60", "instructorID": "$instructorID", "instructor": "Maya Ortiz",
            "sessionName": "Personal Training", "startTime": "$start:00", "endTime": "$end:00", "duration": "1 hr", "siteID": "site-bondi",
            "roomName": "Main Floor", "sessionLocationType": "inPerson", "zoomJoinURL": "", "mediaType": "", "checkinStatus": false}"""))

    private fun myPrivates(): BottomMenuTabsActivity {
        val tabs = launch(BottomMenuTabsActivity::class.java)
        tap(tabs.window.decorView, "Explore")
        tap(tabs.window.decorView, "Private")
        return tabs
    }

    /** the wizard's step on top */
    private fun top(p: PrivateActivity): View = p.findViewById<ViewGroup>(R.id.fragmentContainer).let { it.getChildAt(it.childCount - 1) }

    private fun pickDay(p: PrivateActivity, date: LocalDate) {
        val calendar = top(p).findViewById<CalendarView>(R.id.exSevenCalendar)
        if (YearMonth.from(date) != calendar.findFirstVisibleMonth()?.yearMonth) { calendar.scrollToMonth(YearMonth.from(date)); settle() }
        tap(calendar.getChildAt(0), date.dayOfMonth.toString())
    }

    /** New private: [type], [trainer], then [date] in the calendar */
    private fun slots(type: String, trainer: String, date: LocalDate): PrivateActivity {
        val tabs = myPrivates()
        tap(tabs.window.decorView, "New private")
        val p = next(tabs, PrivateActivity::class.java)
        tap(top(p), type)
        tap(top(p), "Next")
        tap(top(p), trainer)
        tap(top(p), "Next")
        pickDay(p, date)
        return p
    }

    private fun times(p: PrivateActivity) = visibleTexts(top(p)).filter { it.endsWith(" am") || it.endsWith(" pm") }

    @Test
    fun myPrivatesShowOnTheExploreTabsPrivateSubTab() {
        logIn()
        booked("client-1", "ins-maya", day, "09:00", "10:00")
        assertEquals(listOf("Explore", "Solvilin Bondi", "Change", "Classes", "Workshops", "Private",
            day.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("EEEE, MMMM dd")), "9:00am", "1 hr", "Personal Training",
            "Maya Ortiz", "Solvilin Bondi • Main Floor", "Booked", "New private"), visibleTexts(myPrivates()))
    }

    @Test
    fun aTakenSlotIsNotOfferedAndADayWithoutFreeTimesSaysSo() {
        logIn()
        val workday = generateSequence(day) { it.plusDays(1) }.first { it.dayOfWeek.value in setOf(1, 3, 5) }
        booked("client-3", "ins-jonah", workday, "07:30", "08:15")
        val p = slots("Reformer 1:1", "Jonah Reyes", workday)
        assertEquals(listOf("11:00 am", "4:00 pm"), times(p))
        pickDay(p, workday.plusDays(1))
        assertTrue(visibleTexts(top(p)).contains("No free times on this day"))
        assertEquals(emptyList<String>(), times(p))
        assertFalse(top(p).findViewById<Button>(R.id.btnNextButton).isEnabled)
    }
}
