/*
 * Stand-in for the card payment gateway's Android SDK (card tokenisation), which can't be had here.
 * It checks a card as the gateway's tokeniser does (the number by its Luhn sum, an expiry month not
 * past, a 3-4 digit CVV, a holder name), hands back a token naming the card, and files the token in
 * the gateway's vault for the client: a POST to <studio.api.url>gateway/cards, which the studio
 * stand-in serves, since the studio's billing charges the card on file through that vault.
 */
package com.solvilin.stubs.gateway

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar

object CardGateway {

    class Card(val number: String, val expiry: String, val cvv: String, val holderName: String)

    class Token(val id: String, val brand: String, val last4: String, val expiry: String)

    class CardException(message: String) : Exception(message)

    /** the card's token; expiry is "MM/YY" */
    @Throws(CardException::class)
    fun createToken(card: Card): Token {
        val number = card.number.filter { it.isDigit() }
        if (number.length !in 12..19 || !luhn(number)) throw CardException("The card number is not valid")
        val (month, year) = card.expiry.split("/").map { it.trim().toIntOrNull() ?: -1 }.let {
            if (it.size == 2) it[0] to 2000 + it[1] else -1 to -1
        }
        val now = Calendar.getInstance()
        if (month !in 1..12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1)
            throw CardException("The expiry date is not valid")
        if (!card.cvv.matches(Regex("\\d{3,4}"))) throw CardException("The CVV is not valid")
        if (card.holderName.isBlank()) throw CardException("The card holder's name is missing")
        val brand = when {
            number.startsWith("4") -> "visa"
            number.take(2).toInt() in 51..55 || number.take(4).toInt() in 2221..2720 -> "mastercard"
            number.startsWith("34") || number.startsWith("37") -> "amex"
            else -> "card"
        }
        val expiry = "%02d/%02d".format(month, year % 100)
        return Token("tok_${brand}_${number.takeLast(4)}_${expiry.replace("/", "")}", brand, number.takeLast(4), expiry)
    }

    /** files the token for the client at the site; [done] gets null, or the gateway's refusal, on the main thread */
    fun saveCard(clientID: String, siteID: String, token: Token, done: (String?) -> Unit) {
        val base = System.getProperty("studio.api.url") ?: "https://app.clientapi.example/"
        val body = JSONObject().put("clientID", clientID).put("siteID", siteID).put("token", token.id)
            .put("paymentMethodType", token.brand).put("paymentMethodLast4", token.last4)
            .put("paymentMethodExpiry", token.expiry).toString()
        Thread {
            val error = try {
                val connection = URL(base.trimEnd('/') + "/gateway/cards").openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                if (connection.responseCode == 200) null else "The card was refused (${connection.responseCode})"
            } catch (e: Exception) {
                e.message ?: e.toString()
            }
            Handler(Looper.getMainLooper()).post { done(error) }
        }.start()
    }

    private fun luhn(number: String): Boolean =
        number.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum() % 10 == 0
}
