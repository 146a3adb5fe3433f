/*
 * The studio stand-in's payments: the price of a checkout with its promo code and account credits
 * (showPaymentInfo), the checkout itself for every payment type (classes and privates book through their
 * areas' checkouts, classCheckout and privateCheckout, which are handed the charge), the card on file that the gateway files ("cards"), billing information,
 * billing history ("payments") and visit history (the check-in area's "visits").
 * A card charge is billing: the gateway stand-in declines it (errorCode 4008) unless "gateway.acceptCharges"
 * is set; whatever charges no card (credits, free, pay later) goes through.
 */
package com.solvilin.stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import kotlin.math.min
import kotlin.math.round

private fun money(value: Double) = round(value * 100) / 100

/** a payment's date: seeded ones are "daysAgo" today */
private fun dateOf(r: JsonObject): String = r.str("date").ifEmpty { LocalDate.now().minusDays(r.num("daysAgo").toLong()).toString() }

private fun StudioServer.card(clientID: String, siteID: String) =
    records("cards").firstOrNull { it.str("clientID") == clientID && it.str("siteID") == siteID }

private fun StudioServer.cardInfo(card: JsonObject?) = jsonOf(
    "paymentMethodType" to (card?.str("paymentMethodType") ?: ""), "paymentMethodLast4" to (card?.str("paymentMethodLast4") ?: ""),
    "paymentMethodExpiry" to (card?.str("paymentMethodExpiry") ?: ""), "banklast4" to ""
)

private fun StudioServer.unpaid(client: JsonObject, paymentID: String) = records("payments").firstOrNull {
    it.str("clientID") == client.str("clientID") && it.str("paymentID") == paymentID && it.str("status") in setOf("failed", "outstanding")
}

/** what is paid for and its price, or why it can't be */
private class Item(val fields: JsonObject, val price: Double, val details: List<Pair<String, Double>>)

private fun StudioServer.item(client: JsonObject, type: String, checkoutID: String, q: (String) -> String): Pair<Item?, Reply?> {
    fun none(text: String) = null to fail(4001, text)
    return when (type) {
        "packages" -> {
            val p = buyable(checkoutID) ?: return none("Package not found")
            if (!validPurchase(client, p)) return null to fail(4000, "You have already used the ${p.str("name")} offer")
            Item(
                jsonOf("packageID" to p.str("packageID"), "packageName" to p.str("name"), "type" to p.str("type"), "billingCycle" to p.str("billingCycle"),
                    "siteName" to (site(p.str("siteID"))?.str("siteName") ?: "")),
                p.num("amount") + p.num("setupFee"),
                listOf(p.str("name") to p.num("amount")) + (if (p.num("setupFee") > 0) listOf("Joining fee" to p.num("setupFee")) else emptyList())
            ) to null
        }
        "retryPayment", "masterOutstanding" -> {
            val r = unpaid(client, checkoutID) ?: return none("There is nothing left to pay for this")
            val shown = shown(dateOf(r))
            Item(
                jsonOf("invoiceID" to r.str("paymentID"), "invoiceName" to r.str("description"), "invoiceDate" to shown, "paymentID" to r.str("paymentID"),
                    "paymentName" to r.str("description"), "billingDate" to shown, "siteName" to (site(r.str("siteID"))?.str("siteName") ?: "")),
                r.num("amount"), listOf(r.str("description") to r.num("amount"))
            ) to null
        }
        "giftCard" -> {
            val t = giftCardType(checkoutID)?.takeIf { it.flag("soldOnline") } ?: return none("Gift card not found")
            Item(
                jsonOf("giftCardID" to t.str("giftCardID"), "giftCardName" to t.str("name"), "giftCardAmount" to t.num("amount"),
                    "siteName" to (site(t.str("siteID"))?.str("siteName") ?: "")),
                t.num("amount"), listOf(t.str("name") to t.num("amount"))
            ) to null
        }
        "sessions", "invites", "requestBooking" -> {
            val found = (if (type == "requestBooking") privateCheckoutItem(checkoutID, q("instructorID"), q("sessionTime"), q("sessionDate"))
                else classCheckoutItem(client.str("clientID"), type, checkoutID, q("sessionDate"))) ?: return none("Session not found")
            val price = found.remove("price").asDouble
            Item(found, price, listOf(found.str("sessionName") to price)) to null
        }
        else -> none("Unknown payment type")
    }
}

/** the promo code's discount on [price], or why it can't be used */
private fun StudioServer.promo(code: String, type: String, price: Double): Pair<Double, Reply?> {
    if (code.isEmpty()) return 0.0 to null
    val p = records("promoCodes").firstOrNull { it.str("code").equals(code, true) && type in it.ids("paymentTypes") }
        ?: return 0.0 to fail(4000, "The promo code $code is not valid")
    if (p.flag("expired")) return 0.0 to fail(4000, "The promo code $code has expired")
    return money(if (p.str("kind") == "percent") price * p.num("value") / 100 else min(p.num("value"), price)) to null
}

/**
 * Pays [price] for the member: the promo code, then the account credits (when applied, or when paying by them),
 * then the card on file for what is left. Answers the refusal, or null once paid (the payment is recorded,
 * or [record] is marked paid).
 */
private fun StudioServer.charge(client: JsonObject, body: JsonObject, price: Double, description: String, record: JsonObject? = null): Reply? {
    val (discount, refused) = promo(body.str("couponCode"), body.str("paymentType"), price)
    refused?.let { return it }
    val byCredits = body.str("paymentMethod") == "paybyaccountcredits"
    val credits = if (body.num("applyAccountCredits") == 1.0 || byCredits) money(min(client.num("accountBalance"), price - discount)) else 0.0
    val due = money(price - discount - credits)
    val siteID = body.str("siteID").ifEmpty { client.str("siteID") }
    val card = card(client.str("clientID"), siteID)
    if (due > 0) {
        if (byCredits) return fail(4000, "Your account credit does not cover this")
        if (card == null) return fail(4008, "Please add a card to pay")
        if (db.getAsJsonObject("gateway")?.flag("acceptCharges") != true)
            return fail(4008, "Your card ending in ${card.str("paymentMethodLast4")} was declined. Please update your card and try again")
    }
    client.addProperty("accountBalance", money(client.num("accountBalance") - credits))
    if (price <= 0 && record == null) return null
    val paid = record ?: JsonObject().also { list("payments").add(it) }
    paid.addProperty("paymentID", paid.str("paymentID").ifEmpty { newID("inv") })
    listOf("clientID" to client.str("clientID"), "siteID" to siteID, "description" to paid.str("description").ifEmpty { description },
        "date" to LocalDate.now().toString(), "status" to "paid", "type" to paid.str("type").ifEmpty { body.str("paymentType") }
    ).forEach { (k, v) -> paid.addProperty(k, v) }
    paid.addProperty("amount", due)
    paid.addProperty("accountCredit", credits)
    paid.add("paymentMethod", cardInfo(if (due > 0) card else null))
    if (!paid.has("refund")) paid.add("refund", jsonArray(emptyList()))
    return null
}

@Synchronized
private fun StudioServer.checkout(client: JsonObject, body: JsonObject): Reply {
    val type = body.str("paymentType")
    val checkoutID = body.str("checkoutID")
    if (type in setOf("sessions", "invites", "requestBooking")) {
        val name = item(client, type, checkoutID, body::str).first?.fields?.str("sessionName") ?: "Class booking"
        val charge = { amount: Double -> charge(client, body, amount, name) }
        return if (type == "requestBooking") privateCheckout(client, body, charge) else classCheckout(client, body, charge)
    }
    val (item, refused) = item(client, type, checkoutID, body::str)
    if (item == null) return refused!!
    when (type) {
        "packages" -> {
            val p = buyable(checkoutID)!!
            val signatureID = body.str("signatureID")
            if (p.flag("packageAgreement") && unusedSignature(client, checkoutID, signatureID) == null) return fail(4000, "Please sign the agreement of ${p.str("name")} first")
            charge(client, body, item.price, p.str("name"))?.let { return it }
            addClientPackage(client, p, body.str("autoRenew") == "true", signatureID)
            return ok(jsonOf("message" to "${p.str("name")} is yours"))
        }
        "giftCard" -> {
            val t = giftCardType(checkoutID)!!
            val params = runCatching { JsonParser.parseString(body.str("giftCardInfo")).asJsonObject }.getOrNull()
                ?: return fail(4000, "The gift card details are missing")
            charge(client, body, item.price, t.str("name"))?.let { return it }
            val card = issueGiftCard(client, t, params)
            return ok(jsonOf("message" to "${t.str("name")} ${card.str("giftCardNumber")} is on its way to ${params.str("recipientName").ifEmpty { params.str("fromName") }}"))
        }
        else -> {
            val r = unpaid(client, checkoutID)!!
            charge(client, body, item.price, r.str("description"), r)?.let { return it }
            return ok(jsonOf("message" to "Thank you, ${r.str("description")} is paid"))
        }
    }
}

internal fun StudioServer.paymentRoutes() {
    route("GET", "/v2/payments/showPaymentInfo") { req ->
        withClient(req) { client ->
            val type = req.q("paymentType")
            val (item, refused) = item(client, type, req.q("checkoutID"), req::q)
            if (item == null) return@withClient refused!!
            val (discount, promoRefused) = promo(req.q("couponCode"), type, item.price)
            promoRefused?.let { return@withClient it }
            val balance = client.num("accountBalance")
            val credits = if (req.q("applyAccountCredits") == "1") money(min(balance, item.price - discount)) else 0.0
            val info = item.fields
            listOf("paymentType", "sessionID", "sessionName", "sessionDate", "startTime", "endTime", "instructor", "packageID", "packageName", "type",
                "billingDate", "billingCycle", "paymentID", "paymentName", "invoiceID", "invoiceName", "invoiceDate", "siteName", "giftCardID", "giftCardName"
            ).forEach { if (!info.has(it)) info.addProperty(it, "") }
            info.addProperty("paymentType", type)
            if (!info.has("giftCardAmount")) info.addProperty("giftCardAmount", 0.0)
            info.add("amountDetails", jsonArray(item.details.map { (k, v) -> jsonOf("key" to k, "value" to v) }))
            info.addProperty("accountCredits", balance)
            info.addProperty("accountCreditApplied", credits > 0)
            info.addProperty("accountCreditsUsed", credits)
            info.addProperty("promoCodeApplied", discount > 0)
            info.addProperty("promoCodeValue", discount)
            info.addProperty("total", money(item.price - discount - credits))
            info.add("paymentMethod", cardInfo(card(client.str("clientID"), req.q("siteID").ifEmpty { client.str("siteID") })).apply { addProperty("paymentGatewayID", 1) })
            info.addProperty("referralID", records("referrals").firstOrNull { it.str("clientID") == client.str("clientID") }?.str("referralID") ?: "")
            info.addProperty("firstPayment", records("payments").none { it.str("clientID") == client.str("clientID") && it.str("status") == "paid" })
            ok(info)
        }
    }

    route("POST", "/v2/payments/checkout") { req -> withClient(req) { client -> checkout(client, req.json()) } }

    // the gateway's vault files the tokenised card as the client's card on file at the site
    route("POST", "/gateway/cards") { req ->
        val body = req.json()
        if (findIn("clients", "clientID", body.str("clientID")) == null) return@route Reply(404, "{\"error\":\"unknown customer\"}")
        synchronized(this) {
            list("cards").removeAll { it.asJsonObject.let { c -> c.str("clientID") == body.str("clientID") && c.str("siteID") == body.str("siteID") } }
            list("cards").add(body)
        }
        Reply(200, "{\"status\":\"saved\"}")
    }

    route("GET", "/v2/client/billingInformation") { req ->
        withClient(req) { client ->
            val card = card(client.str("clientID"), req.q("siteID"))
            val mine = records("payments").filter { it.str("clientID") == client.str("clientID") }
            ok(jsonOf(
                "outstandingPayment" to jsonArray(mine.filter { it.str("status") == "outstanding" }.map {
                    jsonOf("invoiceID" to it.str("paymentID"), "invoiceDescription" to it.str("description"), "invoiceDate" to dateOf(it), "invoiceAmount" to it.num("amount"))
                }),
                "paymentMethod" to jsonArray(listOfNotNull(card?.let { cardInfo(it).apply { addProperty("paymentGatewayID", "1") } })),
                "accountCreditRecurring" to client.flag("accountCreditRecurring"), "accountCredit" to client.num("accountBalance"),
                "failedPayment" to jsonArray(mine.filter { it.str("status") == "failed" }.map {
                    jsonOf("invoiceID" to it.str("paymentID"), "siteName" to (site(it.str("siteID"))?.str("siteName") ?: ""), "siteID" to it.str("siteID"),
                        "paymentDate" to dateOf(it), "paymentAmount" to it.num("amount"), "paymentDescription" to it.str("description"))
                })
            ))
        }
    }

    route("POST", "/v2/client/accountBalancePreference") { req ->
        withClient(req) { client ->
            val on = req.json().str("accountCreditRecurring") == "true"
            client.addProperty("accountCreditRecurring", on)
            ok(jsonOf("message" to if (on) "Your account credit will pay your recurring payments" else "Your card will pay your recurring payments"))
        }
    }

    route("GET", "/v2/client/billingHistory") { req ->
        withClient(req) { client ->
            val paid = records("payments").filter {
                it.str("clientID") == client.str("clientID") && it.str("status") == "paid" && dateOf(it) >= req.q("startDate") && dateOf(it) <= req.q("endDate")
            }.sortedByDescending { dateOf(it) }
            if (paid.isEmpty()) return@withClient fail(4001, "No payments in this period")
            ok(jsonArray(paid.map {
                jsonOf(
                    "description" to it.str("description"), "paymentDate" to shown(dateOf(it)), "amount" to it.num("amount"), "status" to "Paid",
                    "siteName" to (site(it.str("siteID"))?.str("siteName") ?: ""), "accountCredit" to it.num("accountCredit"),
                    "paymentMethod" to jsonArray(listOfNotNull(it.getAsJsonObject("paymentMethod")?.takeIf { m -> m.str("paymentMethodType").isNotEmpty() })),
                    "refund" to jsonArray(it.getAsJsonArray("refund").map { r -> jsonOf("amount" to r.asJsonObject.num("amount"), "date" to shown(dateOf(r.asJsonObject))) })
                )
            }))
        }
    }

    route("GET", "/v2/client/visitHistory") { req ->
        withClient(req) { client ->
            val visits = records("visits").filter {
                it.str("clientID") == client.str("clientID") && dateOf(it) >= req.q("startDate") && dateOf(it) <= req.q("endDate")
            }.sortedByDescending { dateOf(it) }
            if (visits.isEmpty()) return@withClient fail(4001, "No visits in this period")
            ok(jsonArray(visits.map { v ->
                jsonOf(*listOf("attendanceType", "visitDescription", "time", "digitalSessionDate", "digitalStartTime", "siteName", "instructorName",
                    "roomName", "attendanceStatus").map { it to v.str(it) }.toTypedArray(), "date" to shown(dateOf(v)))
            }))
        }
    }
}
