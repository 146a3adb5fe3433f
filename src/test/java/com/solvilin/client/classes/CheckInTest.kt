/*
 * Checks the slide-to-check-in screen reached from a class detail. The drop-in session's first
 * date is read from the studio and turned into a day offset for openClass. The seek bar is pushed
 * to its end, and its stop-tracking callback is fired by hand, as a finished slide would fire it.
 * A successful slide marks the booking checkedIn and adds a visit. If the booking was already
 * checked in, a toast appears and the bar returns to zero.
 */
package com.solvilin.client.classes

import android.widget.SeekBar
import com.solvilin.client.R
import com.solvilin.client.view.activity.SlideCheckInActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.temporal.ChronoUnit

class CheckInTest : ClassesTest() {

    @Test
    fun aClassStartingSoonIsCheckedInToBySliding() {
        schedule(0) // the stand-in dates the class starting soon
        val date = studio.findIn("sessions", "sessionID", "cls-dropin")!!.getAsJsonArray("dates")[0].asString
        // DAYS.between gives the offset from today; a date two days ahead gives 2.
        val detail = openClass("Open Gym Drop-in", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date)))
        tap(detail, "Check in")
        val slide = next(detail, SlideCheckInActivity::class.java)
        val bar = slide.findViewById<SeekBar>(R.id.slideToCheckIn)
        bar.progress = bar.max
        // Setting progress does not call onStopTrackingTouch, and that callback is what starts the
        // check-in.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        settle()
        backToTabs(slide)
        // The member's booking bk-1001 is marked checkedIn, and the newest visit names the class.
        assertEquals("checkedIn", studio.findIn("bookings", "bookingID", "bk-1001")!!.get("status").asString)
        assertEquals("Open Gym Drop-in", studio.db.getAsJsonArray("visits").last().asJsonObject.get("visitDescription").asString)
    }

    @Test
    fun aRefusedCheckInIsToldAndTheSliderGoesBack() {
        schedule(0)
        val date = studio.findIn("sessions", "sessionID", "cls-dropin")!!.getAsJsonArray("dates")[0].asString
        val detail = openClass("Open Gym Drop-in", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date)))
        tap(detail, "Check in")
        val slide = next(detail, SlideCheckInActivity::class.java)
        // The booking is marked checked in after the slide screen opens and before the slide.
        studio.findIn("bookings", "bookingID", "bk-1001")!!.addProperty("status", "checkedIn") // checked in at the desk meanwhile
        val bar = slide.findViewById<SeekBar>(R.id.slideToCheckIn)
        bar.progress = bar.max
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        settle()
        assertEquals("You are already checked in", ShadowToast.getTextOfLatestToast())
        // A refused check-in puts the bar back to 0.
        assertEquals(0, bar.progress)
    }
}
