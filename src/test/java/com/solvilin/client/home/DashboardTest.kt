/*
 * Checks the home dashboard built from the studio records for the logged-in member. The tests
 * cover which blocks appear, in what order, and which screen each button starts. They change
 * records through record() and studio.list(), either before home() loads the dashboard, or after
 * it and then call swipeToRefresh. swipeToRefresh calls the pull-to-refresh listener directly.
 * opened() taps a text and returns the intent Robolectric recorded.
 */
package com.solvilin.client.home

import android.content.Intent
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.solvilin.client.view.activity.OutstandingPaymentActivity
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.ReferAFriendActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import com.solvilin.client.view.activity.SessionInvitesActivity
import com.solvilin.client.view.activity.StatsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class DashboardTest : AppTest() {

    private fun opened(tabs: android.app.Activity, text: String): Intent {
        tap(tabs, text)
        // Fails with the tapped text named when the tap started nothing, rather than with a
        // NullPointerException later.
        return shadowOf(tabs).nextStartedActivity ?: throw AssertionError("\"$text\" opened nothing")
    }

    @Test
    fun theDashboardShowsTheMembersBlocksAndEachButtonOpensItsScreen() {
        middayAtTheStudio()
        val tabs = home()
        // The failed payment's date, three days back, formatted as the block prints it; Locale.US
        // keeps the month name in English on any machine.
        val failedOn = LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("MMM d", Locale.US))
        val texts = dashboard(tabs)
        // The blocks come in a fixed order: failed payment, outstanding payment, then session
        // invites, each followed by its button.
        assertEquals(listOf("Your payment on $failedOn Has failed", "Retry failed payment",
            "You have an outstanding payment for Towel hire (3 visits)", "Outstanding payments",
            "2 pending session invites", "Session invites"), texts.take(6))
        assertTrue(texts.containsAll(listOf("Next up today", "Open Gym Drop-in", "Priya Nair", "Solvilin Bondi • Main Floor", "Booked",
            "Lifetime", "Refer a friend", "Buy gift card")))
        // The stats block, read from where "Last 30 days" first appears: each count follows its
        // label.
        assertEquals(listOf("Last 30 days", "2", "Lifetime", "2", "See more", "Weekly streak", "1"),
            texts.dropWhile { it != "Last 30 days" }.take(7))

        val retry = opened(tabs, "Retry failed payment")
        // Retry opens the payment screen with the failed invoice's id as checkoutID.
        assertEquals(PaymentActivity::class.java.name to "inv-2003", retry.component?.className to retry.getStringExtra("checkoutID"))
        assertEquals(OutstandingPaymentActivity::class.java.name, opened(tabs, "Outstanding payments").component?.className)
        assertEquals(SessionInvitesActivity::class.java.name, opened(tabs, "Session invites").component?.className)
        val session = opened(tabs, "Open Gym Drop-in")
        assertEquals(SessionDetailActivity::class.java.name to "cls-dropin", session.component?.className to session.getStringExtra("sessionID"))
        assertEquals(StatsActivity::class.java.name, opened(tabs, "See more").component?.className)
        assertEquals(ReferAFriendActivity::class.java.name, opened(tabs, "Refer a friend").component?.className)
        // The full schedule button switches the tabs screen to My bookings instead of starting an
        // activity.
        tap(tabs, "See full schedule")
        assertEquals(listOf("My bookings"), shownPages(tabs))
    }

    @Test
    fun aBookingTheFrontDeskMadeAndACardChargeThatFailedShowOnTheNextPull() {
        // The home loads first, so the changes below appear only after the refresh.
        val tabs = home()
        // Cancelling bk-1001 and booking cls-core for tomorrow moves Next up to tomorrow.
        record("bookings", "bookingID", "bk-1001").addProperty("status", "cancelled")
        studio.list("bookings").add(com.google.gson.JsonParser.parseString("""{"bookingID": "bk-desk", "clientID": "client-1", "sessionID": "cls-core",
            "sessionDate": "${LocalDate.now().plusDays(1)}", "bookingType": "class", "status": "booked", "paymentMethod": "validcredits"}""").asJsonObject)
        // A copy of the failed payment under a new id makes two failures.
        studio.list("payments").add(record("payments", "paymentID", "inv-2003").deepCopy().apply { addProperty("paymentID", "inv-2009") })
        swipeToRefresh(tabs)
        val texts = dashboard(tabs)
        // With two failures, the block shows a count and one button instead of the dated sentence.
        assertEquals(listOf("2 Failed payments", "Failed payment"), texts.take(2))
        assertEquals(listOf("Next up tomorrow", "See full schedule", "06:00 PM"), texts.dropWhile { it != "Next up tomorrow" }.take(3))
        assertTrue(texts.contains("Core Conditioning"))
    }

    @Test
    fun theCheckInCountdownCountsMinutesThenHoursAndMinutesThenTheClassInProgress() {
        fun countdown(startsIn: Int): String {
            // Each call resets the studio data and loads a fresh home, so the two calls inside one
            // assertion do not affect each other.
            studio.reset()
            middayAtTheStudio()
            record("sessions", "sessionID", "cls-dropin").addProperty("startsInMinutes", startsIn)
            val tabs = home()
            return dashboard(tabs).first { it.startsWith("Class ") }
        }
        // The minute may tick between writing the record and drawing, so 50 may show as 49 min and
        // 100 as 1 hr 39 min.
        assertTrue(countdown(50), countdown(50).matches(Regex("Class starts in (49|50) min")))
        assertTrue(countdown(100), countdown(100).matches(Regex("Class starts in 1 hr (39|40) min")))
        // A class that started 10 minutes ago shows as in progress.
        assertEquals("Class in progress", countdown(-10))
    }

    @Test
    fun withoutAPackageTheDashboardOffersTheIntroOfferOrElseAPackage() {
        // client-3 owns no package, so the intro offer block appears.
        val tabs = home("client-3")
        assertTrue(dashboard(tabs).toString(), dashboard(tabs).containsAll(listOf("Intro Week Unlimited", "$ 29.00", "Purchase intro offers")))
        val offer = run { tap(tabs, "Purchase intro offers"); shadowOf(tabs).nextStartedActivity }
        assertEquals(BuyPackageDetailActivity::class.java.name to "pkg-intro", offer.component?.className to offer.getStringExtra("packageID"))
        // Once no package is an intro offer, the block falls back to buying packages.
        record("packages", "packageID", "pkg-intro").addProperty("introOffer", false)
        swipeToRefresh(tabs)
        assertTrue(dashboard(tabs).containsAll(listOf("You have no active packages", "Buy packages")))
    }

    @Test
    fun aPackageOnHoldAndPendingAgreementsGetTheirBlocks() {
        // Putting sub-1002 on hold and leaving sub-1001's agreement unaccepted each add a block.
        record("clientPackages", "packageSubscriptionID", "sub-1002").addProperty("packageStatus", "onHold")
        record("clientPackages", "packageSubscriptionID", "sub-1001").addProperty("packageAgreementAccepted", false)
        val texts = dashboard(home())
        assertTrue(texts.toString(), texts.contains("You have a pending agreement with Solvilin Bondi for 10 Class Pack"))
        assertTrue(texts.toString(), texts.any { it.contains("Unlimited Monthly") })
    }

    @Test
    fun aMilestoneOpensItsDialogAndTheStudiosBannerItsLink() {
        val tabs = home()
        assertTrue(dashboard(tabs).contains("10 classes"))
        tap(tabs, "10 classes")
        // The milestone opens its dialog under the tag "dialog".
        assertTrue(tabs.supportFragmentManager.findFragmentByTag("dialog") is com.solvilin.client.view.fragment.MilestoneDialogFragment)
        // Collects every shown view with the banner card's id, searching the whole tree under the
        // rows.
        fun banners(v: android.view.View): List<android.view.View> = if (v.id == R.id.cardView && v.isShown) listOf(v)
            else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { banners(v.getChildAt(it)) } else emptyList()
        click(banners(rows(tabs.findViewById(R.id.recyclerViewHome))).first())
        // The banner's link reopens the tabs on Purchase.
        assertEquals("Purchase", shadowOf(tabs).nextStartedActivity.getStringExtra("reload_screen"))
    }

    private fun swipeToRefresh(tabs: android.app.Activity) {
        val refresh = tabs.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.itemsSwipeToRefresh)
        // The layout keeps its listener in mListener with no getter. Reflection reads it, and
        // onRefresh() is called as a swipe would call it.
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Lets the reload finish before the texts are read.
        settle()
    }
}
