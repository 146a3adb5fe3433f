/*
 * Books classes the way a member does, from the Explore schedule through the class detail and its
 * bottom sheet. Each test then checks the result twice: in the texts of My bookings or the
 * schedule, and in the studio's data, such as the credits left on a package, the payments list or
 * the bookings list. openClass reaches the tabs through openTabs on first use, so the member is
 * logged in and has already accepted the session policy. Most tests end with backToTabs, which
 * hands the intent started by the finished screen back to the tabs. The package behind sub-1001
 * reads 4 after a booking and 5 again after a timely cancel, so each booking takes one credit.
 */
package com.solvilin.client.classes

import android.view.View
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.R
import com.solvilin.client.view.activity.PackageListActivity
import com.solvilin.client.view.activity.PaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

class BookingTest : ClassesTest() {

    /**
     * Reads creditsRemaining from the package record with this subscription ID; the !! makes a
     * missing package fail the test at once instead of reading as some number.
     */
    private fun credits(subscriptionID: String) = studio.findIn("clientPackages", "packageSubscriptionID", subscriptionID)!!.get("creditsRemaining").asInt

    /** the member's row of the class on the date, with its status, in My bookings */
    private fun row(myBookings: List<String>, name: String, date: String): List<String> {
        // indexOf finds the first text equal to the date header; if the header is missing, day is
        // -1 and the subList below throws.
        val day = myBookings.indexOf(date)
        // The name is searched only from the header on, so the first class of that name on or
        // after that date is taken. For example, a header at 10 and the name at 3 within the
        // sublist give at = 13.
        val at = myBookings.subList(day, myBookings.size).indexOf(name) + day
        // Four texts starting at the name; callers read index 3 as the status, so with at = 13 the
        // status is text 16.
        return myBookings.subList(at, at + 4)
    }

    @Test
    fun bookWithAPackageCreditTakesACreditAndShowsInMyBookings() {
        // The 10 Class Pack must be tapped in the sheet before its Book button books with it.
        val detail = openClass("Vinyasa Flow", 2)
        tap(detail, "Book")
        val sheet = sheet(detail)
        tap(sheet, "10 Class Pack")
        tap(sheet, "Book")
        val myBookings = visibleTexts(backToTabs(detail))
        assertEquals("Booked", row(myBookings, "Vinyasa Flow", header(2))[3])
        assertEquals(4, credits("sub-1001"))
        // On the schedule the status sits two texts after the class name, so the Explore list must
        // show the booking too.
        assertTrue(visibleTexts(schedule(2)).let { it[it.indexOf("Vinyasa Flow") + 2] == "Booked" })
    }

    @Test
    fun aPackageOnHoldIsNotPickedForTheBooking() {
        // With the second package on hold, the sheet's Book button stays disabled until a package
        // is tapped, so no package is chosen for the member.
        studio.findIn("clientPackages", "packageSubscriptionID", "sub-1002")!!.addProperty("packageStatus", "On hold")
        val detail = openClass("Vinyasa Flow", 2)
        tap(detail, "Book")
        assertFalse(sheet(detail).findViewById<View>(R.id.btnPackagesBook).isEnabled)
        tap(sheet(detail), "10 Class Pack")
        tap(sheet(detail), "Book")
        assertEquals("Booked", row(visibleTexts(backToTabs(detail)), "Vinyasa Flow", header(2))[3])
        assertEquals(4, credits("sub-1001"))
    }

    @Test
    fun aFreeClassBooksAtOnce() {
        val detail = openClass("Barre Express", 1)
        tap(detail, "Book")
        // My bookings heads the next day's classes with "Tomorrow" rather than a formatted date.
        assertEquals("Booked", row(visibleTexts(backToTabs(detail)), "Barre Express", "Tomorrow")[3])
    }

    @Test
    fun aClassAsksForThePendingSessionPolicyAndBooksOnceItIsAccepted() {
        // The tabs are opened first so that openClass does not call openTabs again, which would
        // add back the policy removed on the next line.
        openTabs()
        studio.findIn("clients", "clientID", "client-1")!!.getAsJsonArray("acceptedPolicies").removeAll { it.asJsonObject.get("policyID").asString == "pol-bondi-late-cancel" }
        val detail = openClass("Barre Express", 1)
        tap(detail, "Book")
        // Without the accepted policy, Book opens a sheet asking for agreement; ticking the box
        // and then the action button books the class.
        assertTrue(visibleTexts(sheet(detail)).contains("I agree to the Late cancellation policy"))
        click(sheet(detail).findViewById(R.id.policyCheckBox))
        click(sheet(detail).findViewById(R.id.policyButtonAction))
        assertEquals("Booked", row(visibleTexts(backToTabs(detail)), "Barre Express", "Tomorrow")[3])
    }

    @Test
    fun bookNowPayLaterLeavesThePaymentPending() {
        // The first day 4 to 10 days ahead that falls Monday to Friday (dayOfWeek 1 to 5). For
        // example, on a Wednesday, day +4 is a Sunday (7) and is skipped, and day +5 is a Monday
        // (1), so offset is 5.
        val offset = (4L..10L).first { LocalDate.now().plusDays(it).dayOfWeek.value <= 5 }
        val detail = openClass("Lunch HIIT", offset)
        tap(detail, "Book")
        val sheet = sheet(detail)
        // The last three texts of the sheet are the casual-rate option, its price and the
        // pay-later option.
        assertEquals(listOf("Pay casual rate", "$ 18.00", "Book now, pay later"), visibleTexts(sheet).takeLast(3))
        tap(sheet, "Book now, pay later")
        backToTabs(detail)
        val again = openClass("Lunch HIIT", offset)
        // Reopening the class ends with Pay and the cancel note, so the booking exists while its
        // payment is still open.
        assertEquals(listOf("Pay", "Contact your facility to cancel your session"), visibleTexts(again).takeLast(2))
    }

    @Test
    fun theCasualRatePaidByCardBooksTheClass() {
        val offset = (4L..10L).first { LocalDate.now().plusDays(it).dayOfWeek.value <= 5 }
        val detail = openClass("Lunch HIIT", offset)
        tap(detail, "Book")
        tap(sheet(detail), "Pay casual rate")
        val pay = next(detail, PaymentActivity::class.java)
        // The gateway is told to accept charges only once the payment screen is open, before Pay
        // is tapped.
        studio.db.getAsJsonObject("gateway").addProperty("acceptCharges", true)
        click(pay.findViewById(R.id.btnPay))
        assertEquals("Booked", row(visibleTexts(backToTabs(pay)), "Lunch HIIT", header(offset))[3])
        // The newest payment must equal the 18.00 casual rate shown in the sheet; a delta of 0.0
        // demands an exact match.
        assertEquals(18.0, studio.list("payments").last().asJsonObject.get("amount").asDouble, 0.0)
    }

    @Test
    fun aLateCancelledClassCanBeRejoined() {
        val detail = openClass("Vinyasa Flow", 5)
        // The day-5 booking was late-cancelled, so its detail offers Rejoin, which books it again
        // with no sheet.
        tap(detail, "Rejoin")
        assertEquals("Booked", row(visibleTexts(backToTabs(detail)), "Vinyasa Flow", header(5))[3])
    }

    @Test
    fun buyAPackageFromTheSheetOpensTheirList() {
        // With no packages at all, the sheet offers Buy a package.
        studio.db.remove("clientPackages")
        val detail = openClass("Core Conditioning", 1)
        tap(detail, "Book")
        tap(sheet(detail), "Buy a package")
        // Only the intent is checked; the package list is never launched.
        assertEquals(PackageListActivity::class.java.name, org.robolectric.Shadows.shadowOf(detail).nextStartedActivity.component?.className)
    }

    @Test
    fun cancellingInTimeGivesTheCreditAndTheSpotBack() {
        val detail = openClass("Vinyasa Flow", 2)
        tap(detail, "Book")
        tap(sheet(detail), "10 Class Pack")
        tap(sheet(detail), "Book")
        backToTabs(detail)
        val booked = openClass("Vinyasa Flow", 2)
        // The spot count drops from 20 to 19 while the member holds the booking.
        assertTrue(visibleTexts(booked).contains("19 Spots left"))
        tap(booked, "Cancel booking")
        val myBookings = visibleTexts(backToTabs(booked))
        // My bookings may drop the date header once no booking is left that day; checking the
        // header first keeps row from being called with index -1.
        assertTrue(myBookings.indexOf(header(2)) < 0 || row(myBookings, "Vinyasa Flow", header(2))[3] != "Booked")
        assertEquals(5, credits("sub-1001"))
        assertTrue(visibleTexts(schedule(2)).contains("20 Spots left"))
    }

    @Test
    fun creditsUsedUpMeanwhileAreRefused() {
        val detail = openClass("Vinyasa Flow", 2)
        tap(detail, "Book")
        // The credits are emptied after the sheet is already open, so the sheet still lists the
        // pack but the booking itself is refused.
        studio.findIn("clientPackages", "packageSubscriptionID", "sub-1001")!!.addProperty("creditsRemaining", 0)
        tap(sheet(detail), "10 Class Pack")
        tap(sheet(detail), "Book")
        assertEquals("Not enough credits left on 10 Class Pack", ShadowToast.getTextOfLatestToast())
        // No booking for this member, class and date may have been written.
        assertTrue(bookings.none { it.get("clientID").asString == "client-1" && it.get("sessionID").asString == "cls-flow" && it.get("sessionDate").asString == day(2) })
    }

    /**
     * The ISO date from day, converted from DateFormat2 to DateFormat7, the form My bookings uses
     * for its date headers.
     */
    private fun header(offset: Long) = day(offset).convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat7.value)
}
