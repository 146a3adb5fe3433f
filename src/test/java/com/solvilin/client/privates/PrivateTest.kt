/*
 * Tests private sessions with a trainer. Three screens are covered: the list under Explore's
 * Private sub-tab, the New private wizard that picks a session type, trainer, day and time, and
 * the review screen that confirms a booking and settles how it is paid. Bookings are written
 * straight into the studio's bookings list in the shape the classes area uses, so taken slots can
 * be set up before the wizard reads them. The review helper launches the review screen directly
 * with the extras the time step passes, which skips the wizard when only payment is under test.
 * The tests then read client-1's bookings, packages and balance back from the studio data.
 */
package com.solvilin.client.privates

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kizitonwose.calendarview.CalendarView
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.checkin.tap
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PrivateActivity
import com.solvilin.client.view.activity.PrivateReviewBookingActivity
import com.solvilin.client.view.fragment.PrivateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter

class PrivateTest : AppTest() {

    /** two days on: a whole free day at the studio whatever the time zones */
    private val day = LocalDate.now().plusDays(2)

    /**
     * Walks forward from day to the first date whose ISO weekday number (1 for Monday to 7 for
     * Sunday) is in weekdays. For example, setOf(1, 3, 5) gives the first Monday, Wednesday or
     * Friday, which is day itself if day is one of them.
     */
    private fun firstFrom(weekdays: Set<Int>) = generateSequence(day) { it.plusDays(1) }.first { it.dayOfWeek.value in weekdays }

    /**
     * Client-1's record in the studio data, which the tests change in place.
     */
    private fun client(): JsonObject = studio.findIn("clients", "clientID", "client-1")!!

    /** client-1's private bookings */
    private fun privates() = studio.list("bookings").map { it.asJsonObject }
        .filter { it.get("bookingType").asString == "private" && it.get("clientID").asString == "client-1" }

    /** a private booked in the classes area's shape */
    private fun booked(clientID: String, instructorID: String, date: LocalDate, start: String, end: String) =
        studio.list("bookings").add(JsonParser.parseString("""{"bookingID": "bk-$clientID-$start", "clientID": "$clientID", "sessionID": "prv-$start",
            "sessionDate": "$date", "bookingType": "private", "status": "booked", "paymentMethod": "validcredits", "packageSubscriptionID": "", "credits": 1,
            "spotID": "", "spotName": "", "paymentPending": false, "templateID": "tpl-pt60", "instructorID": "$instructorID", "instructor": "Maya Ortiz",
            "sessionName": "Personal Training", "startTime": "$start:00", "endTime": "$end:00", "duration": "1 hr", "siteID": "site-bondi",
            "roomName": "Main Floor", "sessionLocationType": "inPerson", "zoomJoinURL": "", "mediaType": "", "checkinStatus": false}"""))

    /**
     * Launches the tabs directly rather than through Splash, then goes to Explore and its Private
     * sub-tab and waits for that page.
     */
    private fun myPrivates(): BottomMenuTabsActivity {
        val tabs = launch(BottomMenuTabsActivity::class.java)
        tap(tabs.window.decorView, "Explore")
        tap(tabs.window.decorView, "Private")
        waitForPage(tabs, PrivateFragment::class.java)
        return tabs
    }

    /** the wizard's step on top */
    private fun top(p: PrivateActivity): View = p.findViewById<ViewGroup>(R.id.fragmentContainer).let { it.getChildAt(it.childCount - 1) }

    private fun pickDay(p: PrivateActivity, date: LocalDate) {
        val calendar = top(p).findViewById<CalendarView>(R.id.exSevenCalendar)
        // Scrolls only when the date's month is not the first visible one. It lets the scroll
        // settle before the day number is looked up in the calendar's first child.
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

    /**
     * Slot labels are the texts ending in am or pm, such as 9:00 am.
     */
    private fun times(p: PrivateActivity) = visibleTexts(top(p)).filter { it.endsWith(" am") || it.endsWith(" pm") }

    /** the review the time-slot step opens for [templateID] with [instructorID] at [slot] on [date]; the session policy is accepted */
    private fun review(templateID: String, instructorID: String, date: LocalDate, slot: String): PrivateReviewBookingActivity {
        // Accepting the late cancellation policy up front keeps its sheet from appearing on
        // Confirm and book.
        client().getAsJsonArray("acceptedPolicies").add(JsonParser.parseString("""{"policyID": "pol-bondi-late-cancel", "agreedOn": "2025-01-01"}"""))
        // Copies the stored session type before adding siteName, so the studio's own record stays
        // as it was.
        val type = studio.findIn("sessionTypes", "templateID", templateID)!!.deepCopy().apply { addProperty("siteName", "Solvilin Bondi") }
        // Every value goes in as a string: the session type and trainer as JSON text, and the slot
        // as its displayed range.
        return launch(PrivateReviewBookingActivity::class.java, Intent(app, PrivateReviewBookingActivity::class.java)
            .putExtra("privateSessionTypeInfo", type.toString()).putExtra("anyAvailableInstructor", "false")
            .putExtra("instructorInfoData", studio.findIn("trainers", "instructorID", instructorID).toString())
            .putExtra("selectedDate", date.toString()).putExtra("slotDuration", slot))
    }

    /** the bottom sheet [a] shows */
    private fun sheet(a: FragmentActivity): View = (a.supportFragmentManager.fragments.last() as DialogFragment).requireDialog().window!!.decorView

    @Test
    fun myPrivatesShowOnTheExploreTabsPrivateSubTab() {
        logIn()
        booked("client-1", "ins-maya", day, "09:00", "10:00")
        // The booked private appears with its day, its start time written without a space as
        // 9:00am, and its trainer, place and status.
        assertEquals(listOf("Solvilin Bondi", "Change", "Classes", "Workshops", "Private",
            day.format(DateTimeFormatter.ofPattern("EEEE, MMMM dd")), "9:00am", "1 hr", "Personal Training",
            "Maya Ortiz", "Solvilin Bondi • Main Floor", "Booked", "New private", "Explore"), visibleTexts(myPrivates()))
    }

    @Test
    fun requestingASlotAcceptingThePolicyAndPayingWithAPackageBooksItAndTakesTheSlot() {
        logIn()
        val p = slots("Personal Training", "Maya Ortiz", day)
        assertEquals(listOf("9:00 am", "10:00 am", "3:00 pm"), times(p))
        tap(top(p), "9:00 am")
        tap(top(p), "Next")
        val review = next(p, PrivateReviewBookingActivity::class.java)
        assertEquals(listOf("New private", "Session", "Personal Training", "Date and time", day.format(DateTimeFormatter.ofPattern("EEEE, MMMM dd")),
            "9:00 am - 10:00 am", "Trainer", "MO", "Maya Ortiz", "Location", "Solvilin Bondi (Main Floor)", "Confirm and book"), visibleTexts(review))
        tap(review.window.decorView, "Confirm and book")
        // Booking first asks for the site's late cancellation policy, and accepting it is stored
        // on the client record.
        assertTrue(visibleTexts(sheet(review)).contains("I agree to the Late cancellation policy"))
        click(sheet(review).findViewById(R.id.policyCheckBox))
        click(sheet(review).findViewById(R.id.policyButtonAction))
        assertTrue(client().toString().contains("pol-bondi-late-cancel"))
        // With two packages that fit, the member picks one in a sheet.
        assertTrue(visibleTexts(sheet(review)).containsAll(listOf("Unlimited Monthly", "10 Class Pack")))
        tap(sheet(review), "10 Class Pack")
        click(sheet(review).findViewById(R.id.btnPackagesBook))
        next(review, BottomMenuTabsActivity::class.java)
        // The picked pack, sub-1001, is left with 4 credits.
        assertEquals(4, studio.findIn("clientPackages", "packageSubscriptionID", "sub-1001")!!.get("creditsRemaining").asInt)
        // Picking another day and then day again reloads the slots, and the booked 9:00 am is no
        // longer offered.
        pickDay(p, day.plusDays(1))
        pickDay(p, day)
        assertEquals(listOf("10:00 am", "3:00 pm"), times(p))
        assertTrue(visibleTexts(myPrivates()).containsAll(listOf("9:00am", "Personal Training", "Maya Ortiz", "Booked")))
    }

    @Test
    fun aTakenSlotIsNotOfferedAndADayWithoutFreeTimesSaysSo() {
        logIn()
        // A Monday, Wednesday or Friday, with another client's booking with ins-jonah on it.
        val workday = firstFrom(setOf(1, 3, 5))
        booked("client-3", "ins-jonah", workday, "07:30", "08:15")
        val p = slots("Reformer 1:1", "Jonah Reyes", workday)
        assertEquals(listOf("11:00 am", "4:00 pm"), times(p))
        // The following day, a Tuesday, Thursday or Saturday, has no free times for that trainer,
        // and Next stays disabled.
        pickDay(p, workday.plusDays(1))
        assertTrue(visibleTexts(top(p)).contains("No free times on this day"))
        assertEquals(emptyList<String>(), times(p))
        assertFalse(top(p).findViewById<Button>(R.id.btnNextButton).isEnabled)
    }

    @Test
    fun anyAvailableTrainerOffersEveryonesFreeTimesAndBooksOneWhoIsFree() {
        logIn()
        // The first Saturday from day, on which client-3 already holds ins-maya at 9:00.
        val saturday = firstFrom(setOf(6))
        booked("client-3", "ins-maya", saturday, "09:00", "10:00")
        val p = slots("Personal Training", "Any available trainer", saturday)
        // 9:00 is still offered because another trainer is free then.
        assertEquals(listOf("9:00 am", "10:00 am", "3:00 pm"), times(p))
        tap(top(p), "9:00 am")
        tap(top(p), "Next")
        val review = next(p, PrivateReviewBookingActivity::class.java)
        // With any available trainer, the review shows no Trainer row.
        assertFalse(visibleTexts(review).contains("Trainer"))
        tap(review.window.decorView, "Confirm and book")
        click(sheet(review).findViewById(R.id.policyCheckBox))
        click(sheet(review).findViewById(R.id.policyButtonAction))
        tap(sheet(review), "Unlimited Monthly")
        click(sheet(review).findViewById(R.id.btnPackagesBook))
        next(review, BottomMenuTabsActivity::class.java)
        // The trainer who was free at 9:00 is booked, paid from the membership sub-1002.
        assertEquals("Priya Nair 09:00:00 sub-1002", privates().single().let {
            it.get("instructor").asString + " " + it.get("startTime").asString + " " + it.get("packageSubscriptionID").asString })
        pickDay(p, saturday.plusDays(1))
        pickDay(p, saturday)
        // Once that trainer is booked too, 9:00 is no longer offered.
        assertEquals(listOf("10:00 am", "3:00 pm"), times(p))
    }

    @Test
    fun oneFittingPackageBooksWithoutAskingAndAFreeSessionBooksStraightAway() {
        logIn()
        // Without sub-1002 only one package remains, so it is used without asking.
        studio.list("clientPackages").remove(studio.findIn("clientPackages", "packageSubscriptionID", "sub-1002"))
        val pt = review("tpl-pt60", "ins-maya", day, "9:00 am - 10:00 am")
        tap(pt.window.decorView, "Confirm and book")
        // No fragment means no policy or package sheet was opened.
        assertEquals(0, pt.supportFragmentManager.fragments.size)
        next(pt, BottomMenuTabsActivity::class.java)
        val weekday = firstFrom(setOf(1, 2, 3, 4, 5))
        val consult = review("tpl-consult", "ins-priya", weekday, "12:00 pm - 12:30 pm")
        tap(consult.window.decorView, "Confirm and book")
        next(consult, BottomMenuTabsActivity::class.java)
        // The consult books as a free session with no subscription ID, and only the personal
        // training took a credit, leaving sub-1001 at 4.
        assertEquals(listOf("Personal Training validcredits sub-1001", "Intro Consult freesession "), privates().map {
            it.get("sessionName").asString + " " + it.get("paymentMethod").asString + " " + it.get("packageSubscriptionID").asString })
        assertEquals(4, studio.findIn("clientPackages", "packageSubscriptionID", "sub-1001")!!.get("creditsRemaining").asInt)
    }

    @Test
    fun withoutAPackageOneIsBoughtOrTheCasualRateIsPaidByAccountCreditOrCard() {
        logIn()
        // Empties the packages list one entry at a time, leaving client-1 with no package.
        studio.list("clientPackages").let { while (it.size() > 0) it.remove(0) }
        client().addProperty("accountBalance", 100.0)
        val review = review("tpl-pt60", "ins-maya", day, "9:00 am - 10:00 am")
        tap(review.window.decorView, "Confirm and book")
        tap(sheet(review), "Buy a package")
        // Buy a package opens the shop and passes the session type st-pt.
        assertEquals("st-pt", next(review, BuyPackageActivity::class.java).intent.getStringExtra("sessionTypeID"))
        // The review screen is still there to confirm again, this time choosing the casual rate.
        tap(review.window.decorView, "Confirm and book")
        tap(sheet(review), "Pay casual rate")
        val pay = next(review, PaymentActivity::class.java)
        click(pay.findViewById(R.id.accountCreditLayout))
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnApplyAccountCredit))
        click(pay.findViewById(R.id.btnPay))
        next(pay, BottomMenuTabsActivity::class.java)
        // The casual rate came out of the 100 of account credit: 100 less a rate of 90 leaves 10,
        // and no card was charged.
        assertEquals(10.0, client().get("accountBalance").asDouble, 0.0)
        // From here on, card charges go through, the same change acceptCards makes.
        studio.db.getAsJsonObject("gateway").addProperty("acceptCharges", true)
        val again = review("tpl-pt60", "ins-maya", day, "10:00 am - 11:00 am")
        tap(again.window.decorView, "Confirm and book")
        tap(sheet(again), "Pay casual rate")
        val card = next(again, PaymentActivity::class.java)
        // Account credit is not applied this time, so the charge goes to the card.
        click(card.findViewById(R.id.btnPay))
        next(card, BottomMenuTabsActivity::class.java)
        assertEquals(listOf("09:00:00 paybyaccountcredits", "10:00:00 paybycard"), privates().map {
            it.get("startTime").asString + " " + it.get("paymentMethod").asString })
    }

    @Test
    fun aSessionPaidLaterIsBookedWithPaymentPendingAndAPackageOnHoldIsRefused() {
        logIn()
        val packages = studio.list("clientPackages")
        packages.remove(studio.findIn("clientPackages", "packageSubscriptionID", "sub-1002"))
        // Puts the one remaining package on hold.
        val held = packages.single().asJsonObject.also { it.addProperty("packageStatus", "On hold") }
        val pt = review("tpl-pt60", "ins-maya", day, "9:00 am - 10:00 am")
        tap(pt.window.decorView, "Confirm and book")
        // A package on hold refuses the booking with a toast.
        assertEquals(app.getString(R.string.labelOnHoldMessage), ShadowToast.getTextOfLatestToast())
        packages.remove(held)
        // With the held package removed, there is no package at all, and this reformer session
        // offers paying later.
        val reformer = review("tpl-reformer45", "ins-jonah", firstFrom(setOf(1, 3, 5)), "11:00 am - 11:45 am")
        tap(reformer.window.decorView, "Confirm and book")
        assertTrue(visibleTexts(sheet(reformer)).containsAll(listOf("Pay casual rate", "Book now, pay later")))
        tap(sheet(reformer), "Book now, pay later")
        next(reformer, BottomMenuTabsActivity::class.java)
        // Paying later books the session as joinpaylater with paymentPending set.
        assertEquals("Reformer 1:1 joinpaylater true", privates().single().let {
            it.get("sessionName").asString + " " + it.get("paymentMethod").asString + " " + it.get("paymentPending").asBoolean })
    }
}
