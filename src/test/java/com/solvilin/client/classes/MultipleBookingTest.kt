/*
 * Books two more dates of a recurring class in one go. From the detail two days ahead, the dates
 * three and six days ahead are ticked by their DateFormat7 labels. The choice is confirmed on the
 * review screen and paid with the pack in its sheet. The studio must then hold exactly those two
 * booked dates for the member, and the pack must have 3 credits left.
 */
package com.solvilin.client.classes

import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.view.activity.MultipleBookingActivity
import com.solvilin.client.view.activity.ReviewUrBookingActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class MultipleBookingTest : ClassesTest() {

    /**
     * The date as the date list labels it: the ISO date converted from DateFormat2 to DateFormat7.
     */
    private fun shown(offset: Long) = day(offset).convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat7.value)

    @Test
    fun severalDatesOfARecurringClass() {
        val detail = openClass("Vinyasa Flow", 2)
        tap(detail, "Book multiple")
        val dates = next(detail, MultipleBookingActivity::class.java)
        tap(dates, shown(3))
        tap(dates, shown(6))
        tap(dates, "Continue")
        val review = next(dates, ReviewUrBookingActivity::class.java)
        tap(review, "Confirm and book")
        tap(sheet(review), "10 Class Pack")
        tap(sheet(review), "Book")
        backToTabs(review)
        // Sorting makes the check independent of creation order; ISO dates sort by day.
        assertEquals(listOf(day(3), day(6)), bookings.filter { it.get("clientID").asString == "client-1" && it.get("sessionID").asString == "cls-flow" && it.get("status").asString == "booked" }
            .map { it.get("sessionDate").asString }.sorted())
        assertEquals(3, studio.findIn("clientPackages", "packageSubscriptionID", "sub-1001")!!.get("creditsRemaining").asInt)
    }
}
