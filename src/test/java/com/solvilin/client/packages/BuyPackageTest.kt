/*
 * Drives the package purchase flow from the More tab's list through the detail screen to payment,
 * and checks what each outcome leaves in the studio data: the client's packages, payments, account
 * balances, agreements and referral credits. The two private helpers build on each other.
 * openPackage reaches the detail screen, and checkout goes on to the payment screen, so each test
 * starts where its case begins. Card charges are declined unless acceptCards has been called.
 * Client-1 starts with two packages, so the counts below expect 2 after a failed purchase and 3
 * after one that went through.
 */
package com.solvilin.client.packages

import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.solvilin.client.view.activity.GenerateTokenActivity
import com.solvilin.client.view.activity.MyPackagesActivity
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PkgAgreementActivity
import com.solvilin.client.view.activity.ViewLocationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BuyPackageTest : AppTest() {

    /** the More menu's "Buy a package": the packages on sale, then one of them */
    private fun openPackage(name: String, clientID: String = "client-1"): BuyPackageDetailActivity {
        val buy = fromMore("Buy a package", BuyPackageActivity::class.java, clientID)
        tap(buy, name)
        return next(buy, BuyPackageDetailActivity::class.java)
    }

    /**
     * Goes through the detail screen's Select and continue button straight to payment, so it suits
     * only packages that go there directly; the membership goes to an agreement first and the free
     * package to My Packages.
     */
    private fun checkout(name: String, clientID: String = "client-1"): PaymentActivity {
        val detail = openPackage(name, clientID)
        click(detail.view(R.id.btnSelectAndContinue))
        return next(detail, PaymentActivity::class.java)
    }

    @Test
    fun aPackageBoughtWithTheCardOnFileIsInMyPackagesWithItsCredits() {
        val detail = openPackage("10 Class Pack")
        assertTrue(shown(detail).containsAll(listOf("10 Class Pack", "$ 220.00", "Solvilin Bondi", "Ten classes to use within six months.")))
        assertTrue(shown(detail).none { it == "View locations" || it == "Tryagain" })
        click(detail.view(R.id.btnSelectAndContinue))
        val pay = next(detail, PaymentActivity::class.java)
        assertEquals("•••• 4242", pay.text(R.id.cardNumber))
        assertEquals("Pay $ 220.00", pay.text(R.id.btnPay))
        acceptCards()
        click(pay.view(R.id.btnPay))
        val mine = next(pay, MyPackagesActivity::class.java)
        // Client-1 already owned a 10 Class Pack, so the name now shows twice.
        assertEquals(2, shown(mine).count { it == "10 Class Pack" })
        val bought = myPackages().last()
        // The new pack is the last of client-1's packages and starts with all ten credits.
        assertEquals(10, bought.get("creditsRemaining").asInt)
        assertEquals(220.0, studio.list("payments").last().asJsonObject.get("amount").asDouble, 0.0)
    }

    @Test
    fun aReferredMembersFirstPaymentCreditsThemAndTheirReferrerAsTheOfferSays() {
        // Dropping every paid payment makes this purchase the member's first.
        studio.list("payments").removeAll { it.asJsonObject.get("status").asString == "paid" }
        // Records client-3 as the one who referred client-1 at the Bondi site.
        studio.list("referrals").add(studio.gson.toJsonTree(mapOf("referralID" to "client-3", "clientID" to "client-1", "siteID" to "site-bondi")))
        val pay = checkout("10 Class Pack")
        acceptCards()
        click(pay.view(R.id.btnPay))
        // The one payment gives the referred member 20 and the referrer 15 in account credit.
        assertEquals(20.0, client().get("accountBalance").asDouble, 0.0)
        assertEquals(15.0, client("client-3").get("accountBalance").asDouble, 0.0)
    }

    @Test
    fun aDeclinedCardBuysNothingAndAsksForAnotherCard() {
        val pay = checkout("10 Class Pack")
        click(pay.view(R.id.btnPay))
        assertEquals("Your card ending in 4242 was declined. Please update your card and try again", toast())
        // The decline opens the card entry screen so the member can give another card.
        assertEquals(GenerateTokenActivity::class.java.name, shadowOf(pay).nextStartedActivity.component?.className)
        // Still only the two seeded packages: the declined charge created none.
        assertEquals(2, myPackages().size)
    }

    @Test
    fun aMemberWithoutACardAddsOneAndPaysWithIt() {
        // Removing the first stored card leaves client-1 with none, as the Add a card label then
        // shows.
        studio.list("cards").remove(0)
        val pay = checkout("10 Class Pack")
        assertEquals("Add a card", pay.text(R.id.cardNumber))
        click(pay.view(R.id.btnPay))
        val cardEntry = next(pay, GenerateTokenActivity::class.java)
        cardEntry.findViewById<android.widget.EditText>(R.id.cardNumberTextInputEditText).setText("4111 1111 1111 1111")
        cardEntry.findViewById<android.widget.EditText>(R.id.cardExpDateInputEditText).setText("12/39")
        cardEntry.findViewById<android.widget.EditText>(R.id.cardCVVInputEditText).setText("123")
        cardEntry.findViewById<android.widget.EditText>(R.id.cardHolderNameTextInputEditText).setText("Jordan Lee")
        click(cardEntry.view(R.id.btnAddCard))
        // The card entry screen finishes once the card is added, so the test waits for that before
        // reading its result.
        waitFor { cardEntry.isFinishing }
        // Robolectric does not pass a finished activity's result back on its own, so the payment
        // screen gets the card screen's result code by hand, with no data.
        shadowOf(pay).receiveResult(shadowOf(pay).nextStartedActivityForResult.intent, shadowOf(cardEntry).resultCode, null)
        settle()
        assertEquals("•••• 1111", pay.text(R.id.cardNumber))
        acceptCards()
        click(pay.view(R.id.btnPay))
        next(pay, MyPackagesActivity::class.java)
        assertEquals(3, myPackages().size)
        assertEquals("1111", studio.list("payments").last().asJsonObject.getAsJsonObject("paymentMethod").get("paymentMethodLast4").asString)
    }

    @Test
    fun aPromoCodeAndTheAccountCreditsComeOffThePriceAndTheRestIsCharged() {
        client().addProperty("accountBalance", 50.0)
        val pay = checkout("10 Class Pack")
        assertEquals("$ 50.00 available", pay.text(R.id.accountCreditValue))
        click(pay.view(R.id.promoCodeLayout))
        // An unknown code is refused and the total stays at the full 220.
        sheet().type(R.id.promoCodeTextInputEditText, "NOPE")
        click(sheet().findViewById(R.id.btnApplyPromoCode))
        assertEquals("The promo code NOPE is not valid", toast())
        assertEquals("$ 220.00", pay.text(R.id.totalValue))
        click(pay.view(R.id.promoCodeLayout))
        sheet().type(R.id.promoCodeTextInputEditText, "SUMMER24")
        click(sheet().findViewById(R.id.btnApplyPromoCode))
        assertEquals("The promo code SUMMER24 has expired", toast())
        click(pay.view(R.id.promoCodeLayout))
        sheet().type(R.id.promoCodeTextInputEditText, "WELCOME10")
        click(sheet().findViewById(R.id.btnApplyPromoCode))
        // WELCOME10 takes 10 percent: 220 less 22 gives 198.
        assertEquals("WELCOME10  -$ 22.00", pay.text(R.id.promoCodeValue))
        assertEquals("$ 198.00", pay.text(R.id.totalValue))
        click(pay.view(R.id.accountCreditLayout))
        click(sheet().findViewById(R.id.btnApplyAccountCredit))
        assertEquals("-$ 50.00", pay.text(R.id.accountCreditValue))
        // Applying the whole 50 of account credit brings 198 down to the 148 charged to the card.
        assertEquals("$ 148.00", pay.text(R.id.totalValue))
        acceptCards()
        click(pay.view(R.id.btnPay))
        next(pay, MyPackagesActivity::class.java)
        val paid = studio.list("payments").last().asJsonObject
        assertEquals(148.0, paid.get("amount").asDouble, 0.0)
        // The payment records the card amount and the credit used separately, and the balance is
        // spent down to 0.
        assertEquals(50.0, paid.get("accountCredit").asDouble, 0.0)
        assertEquals(0.0, client().get("accountBalance").asDouble, 0.0)
    }

    @Test
    fun accountCreditsCoveringThePriceChargeNoCard() {
        client().addProperty("accountBalance", 300.0)
        val pay = checkout("10 Class Pack")
        click(pay.view(R.id.accountCreditLayout))
        click(sheet().findViewById(R.id.btnApplyAccountCredit))
        // 300 of credit covers the 220 price in full, so nothing is left for the card and
        // acceptCards is not needed.
        assertEquals("$ 0.00", pay.text(R.id.totalValue))
        click(pay.view(R.id.btnPay))
        next(pay, MyPackagesActivity::class.java)
        // Only the price comes off the balance: 300 less 220 leaves 80.
        assertEquals(80.0, client().get("accountBalance").asDouble, 0.0)
        assertEquals(3, myPackages().size)
    }

    @Test
    fun aFreePackageIsActivatedWithoutPaying() {
        val detail = openPackage("Free Trial Class")
        // A free package's button reads Activate package and leads straight to My Packages, with
        // no payment screen.
        assertEquals("Activate package", detail.text(R.id.btnSelectAndContinue))
        click(detail.view(R.id.btnSelectAndContinue))
        next(detail, MyPackagesActivity::class.java)
        assertEquals("Free Trial Class", myPackages().last().get("packageName").asString)
    }

    @Test
    fun aMembershipIsSignedForThenPaidAndItsLocationsShown() {
        val detail = openPackage("Unlimited Monthly")
        click(detail.view(R.id.btnViewLocations))
        val locations = next(detail, ViewLocationsActivity::class.java)
        assertTrue(shown(locations).containsAll(listOf("Solvilin Bondi", "Solvilin Fitzroy")))

        click(detail.view(R.id.btnSelectAndContinue))
        val agreement = next(detail, PkgAgreementActivity::class.java)
        // Agree and proceed stays disabled until a signature is added.
        assertTrue(!agreement.view(R.id.btnAgreeAndProceed).isEnabled)
        click(agreement.view(R.id.addASignatureLayout))
        sign(agreement)
        click(agreement.view(R.id.Done))
        click(agreement.view(R.id.btnAgreeAndProceed))
        // The signed agreement is stored as soon as Agree and proceed is tapped, before anything
        // is paid.
        val signed = studio.list("agreements").single().asJsonObject
        val pay = next(agreement, PaymentActivity::class.java)
        assertEquals("$ 239.00", pay.text(R.id.totalValue))
        acceptCards()
        click(pay.view(R.id.btnPay))
        next(pay, MyPackagesActivity::class.java)
        val membership = myPackages().last()
        assertEquals("Unlimited Monthly", membership.get("packageName").asString)
        assertTrue(membership.get("autoRenew").asBoolean)
        // The agreement and the bought membership share a subscription ID, which ties the
        // signature to this purchase.
        assertEquals(membership.get("packageSubscriptionID").asString, signed.get("packageSubscriptionID").asString)
    }
}
