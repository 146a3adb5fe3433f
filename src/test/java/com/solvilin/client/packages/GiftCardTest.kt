/*
 * Covers gift cards from the More tab. A card bought for someone else is paid like a package and
 * then appears among the studio's issued cards. Redeeming a card number adds its value to the
 * member's account balance. The issued helper reads the studio's giftCards.issued array so the
 * assertions can check the card a purchase created.
 */
package com.solvilin.client.packages

import android.view.View
import android.widget.EditText
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.BillingInfoActivity
import com.solvilin.client.view.activity.BuyAGiftCardActivity
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.RedeemGiftCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class GiftCardTest : AppTest() {

    private fun issued() = studio.db.getAsJsonObject("giftCards").getAsJsonArray("issued").map { it.asJsonObject }

    @Test
    fun aBoughtGiftCardIsPaidAndIssuedForTheRecipient() {
        val buy = fromMore("Buy gift card", BuyAGiftCardActivity::class.java)
        assertFalse(shown(buy).contains("Staff Card"))
        tap(buy, "$100 Gift Card")
        click(buy.view(R.id.btContinueButton))
        // The recipient details form is a fragment shown inside the buy screen under this tag.
        val details = buy.supportFragmentManager.findFragmentByTag("GiftCardDetailFragment")!!.requireView()
        details.findViewById<EditText>(R.id.senderNameEditText).setText("Alex Rivera")
        details.findViewById<EditText>(R.id.recipientNameEditText).setText("Sam Rivera")
        details.findViewById<EditText>(R.id.recipientEmailEditText).setText("sam@example.com")
        val date = details.findViewById<EditText>(R.id.deliveryDateEditText)
        // Fills the hint's own pattern with 30 February of next year, a date that does not exist,
        // so whatever order the hint uses, the field must show the invalid label.
        date.setText(date.hint.toString().replace("dd", "30").replace("MM", "02").replace("yyyy", "${LocalDate.now().year + 1}"))
        settle()
        assertEquals(app.getString(R.string.labelInvalid), date.error)
        // A real date two days ahead, formatted with the hint as the pattern, clears the error.
        date.setText(LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern(date.hint.toString())))
        settle()
        assertNull(date.error)
        click(details.findViewById(R.id.btContinueButton))
        val pay = next(buy, PaymentActivity::class.java)
        // The $100 card is charged at $90, and no promo code can be entered.
        assertEquals("$ 90.00", pay.text(R.id.totalValue))
        assertEquals(View.GONE, pay.view(R.id.promoCodeLayout).visibility)
        acceptCards()
        click(pay.view(R.id.btnPay))
        val card = issued().last()
        assertEquals("Sam Rivera", card.get("recipientName").asString)
        // The delivery date is stored in ISO form, whatever format the field used.
        assertEquals(LocalDate.now().plusDays(2).toString(), card.get("deliveryDate").asString)
        assertEquals(100.0, card.get("value").asDouble, 0.0)
        // The success toast names the card number the studio issued.
        assertTrue(toast()!!.contains(card.get("giftCardNumber").asString))
        assertEquals(90.0, studio.list("payments").last().asJsonObject.get("amount").asDouble, 0.0)
    }

    @Test
    fun aRedeemedGiftCardRaisesTheAccountBalanceOnce() {
        val redeem = fromMore("Redeem gift card", RedeemGiftCardActivity::class.java)
        redeem.findViewById<EditText>(R.id.giftCardTextInputEditText).setText("GC-0000-0000")
        click(redeem.view(R.id.btnApply))
        // An unknown number is refused with a toast and opens no screen.
        assertEquals("GC-0000-0000 is not a valid gift card number", toast())
        assertNull(shadowOf(redeem).nextStartedActivity)
        redeem.findViewById<EditText>(R.id.giftCardTextInputEditText).setText("GC-7351-0042")
        click(redeem.view(R.id.btnApply))
        val billing = next(redeem, BillingInfoActivity::class.java)
        // The card's 50 reaches the account balance and shows both in the sheet and on the billing
        // screen.
        assertEquals(50.0, client().get("accountBalance").asDouble, 0.0)
        assertTrue(shown(sheet().window!!.decorView).any { it.contains("$ 50") })
        assertEquals("$ 50.00", billing.text(R.id.accountBalanceValue))
        // Applying the same number again is refused, and the balance stays at 50.
        click(redeem.view(R.id.btnApply))
        assertEquals("This gift card has already been redeemed", toast())
        assertEquals(50.0, client().get("accountBalance").asDouble, 0.0)
    }
}
