/*
 * Checks booking on a class with a room map. After the package is chosen, a Ride opens the spot
 * screen; the test waits for the spot labels to appear in its spotView, taps one and continues.
 * myBike then reads the spotName of the member's booked Ride on that date from the studio data.
 * This is done both for a new booking and for changing the spot of the day-3 booking the member
 * already holds.
 */
package com.solvilin.client.classes

import com.solvilin.client.view.activity.SpotActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class SpotTest : ClassesTest() {

    /**
     * first throws if no booked Ride matches this member and date, which fails the test.
     */
    private fun myBike(offset: Long) = bookings.first {
        it.get("clientID").asString == "client-1" && it.get("sessionID").asString == "cls-ride" &&
            it.get("sessionDate").asString == day(offset) && it.get("status").asString == "booked"
    }.get("spotName").asString

    @Test
    fun aClassWithARoomMapIsBookedOnTheSpotPicked() {
        val detail = openClass("Rhythm Ride 45", 2)
        tap(detail, "Book")
        tap(sheet(detail), "10 Class Pack")
        tap(sheet(detail), "Book")
        val spots = next(detail, SpotActivity::class.java)
        // The map fills in after the screen opens, so the test polls until spot 3 is present
        // before tapping it.
        waitFor { find(spots.binding.spotView, "3") != null }
        tap(spots, "3")
        tap(spots, "Continue")
        backToTabs(spots)
        assertEquals("3", myBike(2))
    }

    @Test
    fun aBookedSpotCanBeChanged() {
        val detail = openClass("Rhythm Ride 45", 3)
        // Change on the detail of a booked class opens the spot screen without the package sheet.
        tap(detail, "Change")
        val spots = next(detail, SpotActivity::class.java)
        waitFor { find(spots.binding.spotView, "5") != null }
        tap(spots, "5")
        tap(spots, "Continue")
        backToTabs(spots)
        assertEquals("5", myBike(3))
    }
}
