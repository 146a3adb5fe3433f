/*
 * Covers the billing screens under Robolectric: billing details, billing and visit history with
 * their period filter, and paying failed and outstanding invoices. Tests set the studio's JSON
 * records through client(), studio.list and studio.findIn before opening a screen. Afterwards they
 * read those records back to see what the screen wrote. Screens are reached by row id from the
 * More or profile menus, or launched directly with the invoices they list as intent extras.
 */
package com.solvilin.client.packages

import android.content.Intent
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.data.response.FailedPayment
import com.solvilin.client.data.response.OutstandingPayment
import com.solvilin.client.data.response.PaymentMethod
import com.solvilin.client.view.activity.BillingHistoryActivity
import com.solvilin.client.view.activity.BillingInfoActivity
import com.solvilin.client.view.activity.FailedPaymentsActivity
import com.solvilin.client.view.activity.OutstandingPaymentActivity
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.VisitHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

class BillingTest : AppTest() {

    /**
     * The !! throws NullPointerException when no payment has that id, so a wrong id fails at the
     * lookup.
     */
    private fun payment(id: String) = studio.findIn("payments", "paymentID", id)!!

    @Test
    fun billingInfoShowsTheCardAndCreditAndKeepsTheAccountBalancePreference() {
        // The balance is set before the screen opens, and 12.5 is shown with two decimals as "$
        // 12.50".
        client().addProperty("accountBalance", 12.5)
        val billing = fromMore(R.id.billingInformationLayout, BillingInfoActivity::class.java)
        assertEquals("•••• 4242", billing.text(R.id.cardNumber))
        assertEquals("$ 12.50", billing.text(R.id.accountBalanceValue))
        assertFalse(billing.findViewById<android.widget.CheckBox>(R.id.acRecurringCheckBox).isChecked)
        click(billing.view(R.id.acRecurringCheckBox))
        assertEquals("Your account credit will pay your recurring payments", toast())
        // Ticking the box writes accountCreditRecurring to the client record.
        assertTrue(client().get("accountCreditRecurring").asBoolean)
    }

    @Test
    fun billingHistoryListsThePaymentsOfThePeriodChosen() {
        val history = fromProfile(R.id.billingHistoryLayout, BillingHistoryActivity::class.java)
        // The default period shows both payments but not the towel hire. The casual class falls
        // outside the last thirty days, so only the class pack survives the switch.
        assertTrue(shown(history).containsAll(listOf("10 Class Pack", "Rhythm Ride 45 casual class")))
        assertFalse(shown(history).contains("Towel hire (3 visits)"))
        tap(history, "Last thirty days")
        assertTrue(shown(history).contains("10 Class Pack"))
        assertFalse(shown(history).contains("Rhythm Ride 45 casual class"))
    }

    @Test
    fun visitHistoryListsTheVisitsOfThePeriodChosen() {
        // Visits are dated relative to today, so the thirty-day cut falls between them on any run:
        // the visit 3 days ago stays and the one 45 days ago drops out.
        listOf(3L to "Rhythm Ride 45", 45L to "Power Yoga").forEach { (daysAgo, name) ->
            studio.list("visits").add(studio.gson.toJsonTree(mapOf(
                "visitID" to "vis-$daysAgo", "clientID" to "client-1", "siteID" to "site-bondi", "bookingID" to "", "attendanceType" to "session",
                "visitDescription" to name, "date" to LocalDate.now().minusDays(daysAgo).toString(), "time" to "6:30 am", "digitalSessionDate" to "",
                "digitalStartTime" to "", "siteName" to "Solvilin Bondi", "instructorName" to "Maya Ortiz", "roomName" to "Ride Studio", "attendanceStatus" to "Checked in"
            )))
        }
        val visits = fromProfile(R.id.visitHistoryLayout, VisitHistoryActivity::class.java)
        assertTrue(shown(visits).toString(), shown(visits).containsAll(listOf("Rhythm Ride 45", "Power Yoga")))
        tap(visits, "Last thirty days")
        assertTrue(shown(visits).contains("Rhythm Ride 45"))
        assertFalse(shown(visits).contains("Power Yoga"))
    }

    @Test
    fun aFailedPaymentIsRetriedAfterADeclineAndAnOutstandingOneIsPaid() {
        start()
        // The failed invoice is passed as an ArrayList so that it fits into the intent extra.
        val failed = arrayListOf(FailedPayment("inv-2003", "Solvilin Bondi", "site-bondi", LocalDate.now().minusDays(3).toString(), 189.0,
            "Unlimited Monthly", PaymentMethod("visa", "4242", "08/29", "")))
        val list = launch(FailedPaymentsActivity::class.java, Intent(app, FailedPaymentsActivity::class.java).putExtra("failedPayment", failed))
        views(list.window.decorView)
        click(list.view(R.id.btnRetryPayment))
        val retry = next(list, PaymentActivity::class.java)
        assertEquals("Unlimited Monthly", retry.text(R.id.itemName))
        click(retry.view(R.id.btnPay))
        // The first attempt is declined and the invoice stays failed. After acceptCards the same
        // button succeeds, and both the toast and the record show the invoice paid.
        assertEquals("failed", payment("inv-2003").get("status").asString)
        acceptCards()
        click(retry.view(R.id.btnPay))
        assertEquals("Thank you, Unlimited Monthly is paid", toast())
        assertEquals("paid", payment("inv-2003").get("status").asString)

        val outstanding = arrayListOf(OutstandingPayment("inv-2004", LocalDate.now().minusDays(10).toString(), 9.0, "Towel hire (3 visits)",
            "Solvilin Bondi", "site-bondi", "", ""))
        val owed = launch(OutstandingPaymentActivity::class.java, Intent(app, OutstandingPaymentActivity::class.java).putExtra("outstandingPayment", outstanding))
        views(owed.window.decorView)
        click(owed.view(R.id.btnCompletePayment))
        val pay = next(owed, PaymentActivity::class.java)
        // An outstanding amount of 9.0 shows as "$ 9.00".
        assertEquals("$ 9.00", pay.text(R.id.totalValue))
        click(pay.view(R.id.btnPay))
        assertEquals("paid", payment("inv-2004").get("status").asString)
    }
}
