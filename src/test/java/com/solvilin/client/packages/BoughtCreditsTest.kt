/*
 * Buys the 10 Class Pack from the tabs' Purchase tab with the card on file, then books a class and
 * checks that this pack paid for it. Client-1's seeded packages are removed first so the bought
 * pack is the only one, which lets the booking use it without a choice and lets single() find it.
 */
package com.solvilin.client.packages

import com.solvilin.client.R
import com.solvilin.client.classes.ClassesTest
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.solvilin.client.view.activity.MyPackagesActivity
import com.solvilin.client.view.activity.PaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** a purchase's credits reach the class screens (the classes area's booking sheet) */
class BoughtCreditsTest : ClassesTest() {

    @Test
    fun aBoughtPackagesCreditBooksAClass() {
        studio.list("clientPackages").removeAll { it.asJsonObject.get("clientID").asString == "client-1" }
        acceptCards()
        tap(openTabs().findViewById(R.id.bottom_navigation), "Purchase", false)
        tap(tab("Purchase"), "10 Class Pack")
        val detail = next(tabs.get(), BuyPackageDetailActivity::class.java)
        click(detail.findViewById(R.id.btnSelectAndContinue))
        val pay = next(detail, PaymentActivity::class.java)
        click(pay.findViewById(R.id.btnPay))
        next(pay, MyPackagesActivity::class.java)
        val session = openClass("Vinyasa Flow", 2)
        tap(session, "Book")   // its one package pays at once
        backToTabs(session)
        val bought = myPackages().single()
        // Ten credits were bought and one was spent on the booking.
        assertEquals(9, bought.get("creditsRemaining").asInt)
        assertEquals(bought.get("packageSubscriptionID"), bookings.last().get("packageSubscriptionID"))
    }
}
