/*
 * The studio stand-in's packages area: packages on sale ("packages"), the members' purchases with the credits
 * left ("clientPackages"), signed package agreements ("agreements", signature images kept as base64), shared
 * package locations, gift cards on sale and issued ("giftCards"), the referral offer of a site ("referralOffers";
 * "referrals" are written by sign-up; both get the offer's credit after the referred member's first payment).
 * Checkout, cards and billing are in StudioPayments.kt.
 */
package com.solvilin.stubs

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale

/** dates as the app shows them ("MMM d, yyyy") */
internal val SHOWN: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)
internal fun shown(date: String): String = runCatching { LocalDate.parse(date).format(SHOWN) }.getOrDefault(date)

private fun mediaUrl(path: String) = (System.getProperty("studio.api.url") ?: "").trimEnd('/') + path

internal fun StudioServer.buyable(packageID: String) = findIn("packages", "packageID", packageID)

internal fun StudioServer.subscription(client: JsonObject, packageSubscriptionID: String) =
    records("clientPackages").firstOrNull { it.str("clientID") == client.str("clientID") && it.str("packageSubscriptionID") == packageSubscriptionID }

/** an intro offer is bought once */
internal fun StudioServer.validPurchase(client: JsonObject, p: JsonObject) =
    !p.flag("introOffer") || records("clientPackages").none { it.str("clientID") == client.str("clientID") && it.str("packageID") == p.str("packageID") }

/** the next billing date of a membership bought on [purchaseDate]: the first monthly date after today */
private fun nextBilling(purchaseDate: String): String {
    val start = runCatching { LocalDate.parse(purchaseDate) }.getOrNull() ?: return ""
    var next = start.plusMonths(1)
    while (!next.isAfter(LocalDate.now())) next = next.plusMonths(1)
    return next.toString()
}

private fun StudioServer.packageDetail(p: JsonObject, sub: JsonObject?): JsonObject {
    val membership = p.str("type") == "membership"
    val live = sub != null && membership && sub.str("packageStatus") == "Active" && sub.flag("autoRenew")
    return jsonOf(
        "packageID" to p.str("packageID"), "packageName" to p.str("name"), "packageDescription" to p.str("description"),
        "packageType" to p.str("type"), "creditApplied" to p.str("creditApplied"), "sharedLocations" to p.ids("sharedSiteIDs").isNotEmpty(),
        "siteName" to (site(p.str("siteID"))?.str("siteName") ?: ""), "amount" to p.num("amount"), "discount" to 0.0,
        "setupFee" to p.num("setupFee"), "billingCycle" to p.str("billingCycle"), "earliestCancel" to p.str("earliestCancel"),
        "expirationPeriod" to p.str("expirationPeriod"), "introOffer" to p.flag("introOffer"),
        "autoRenew" to (sub?.flag("autoRenew") ?: p.flag("autoRenew")), "autoRenewDescription" to p.str("autoRenewDescription"),
        "autoRenewControl" to p.flag("autoRenewControl"), "autoRenewDefault" to p.flag("autoRenewDefault"),
        "packageAgreement" to p.flag("packageAgreement"), "packageAgreementText" to p.str("packageAgreementText"),
        "sharedPackage" to false, "sharedFriends" to "", "packageStatus" to (sub?.str("packageStatus") ?: ""),
        "packageStatusMsg" to (sub?.str("packageStatusMsg") ?: ""), "scheduledStatus" to (sub?.str("scheduledStatus") ?: ""),
        "nextBillingDate" to (if (live) shown(nextBilling(sub!!.str("purchaseDate"))) else ""),
        "nextBillingAmount" to (if (live) p.num("amount") else 0.0), "suspensionEnd" to (sub?.str("suspensionEnd") ?: ""),
        "cancellationDate" to (sub?.str("cancellationDate") ?: ""), "suspensionAvailable" to false,
        "expirationDate" to when {
            sub == null -> ""
            sub.str("expiryDate").isNotEmpty() -> shown(sub.str("expiryDate"))
            membership -> ""
            else -> "Unending"
        },
        "creditsRemaining" to (sub?.get("creditsRemaining")?.asInt ?: p.get("credits").asInt)
    )
}

private fun StudioServer.myPackage(sub: JsonObject): JsonObject {
    val p = buyable(sub.str("packageID")) ?: JsonObject()
    val detail = packageDetail(p, sub)
    return jsonOf(
        "packageID" to sub.str("packageID"), "packageName" to sub.str("packageName"), "packageSubscriptionID" to sub.str("packageSubscriptionID"),
        "packageDescription" to p.str("description"), "packageType" to sub.str("packageType"),
        "siteName" to (site(sub.str("siteID"))?.str("siteName") ?: ""), "amount" to sub.num("amount"), "introOffer" to p.flag("introOffer"),
        "sharedFriends" to "", "packageStatus" to sub.str("packageStatus"), "scheduledStatus" to detail.str("scheduledStatus"),
        "nextBillingDate" to detail.str("nextBillingDate"), "nextBillingAmount" to detail.num("nextBillingAmount"),
        "suspensionEnd" to detail.str("suspensionEnd"), "cancellationDate" to detail.str("cancellationDate"),
        "expirationDate" to detail.str("expirationDate"), "suspensionAvailable" to false,
        "creditsRemaining" to sub.get("creditsRemaining").asInt, "siteID" to sub.str("siteID"), "packageCategory" to p.str("category")
    )
}

/** the purchase of [p] by the member: a new client package with its credits */
internal fun StudioServer.addClientPackage(client: JsonObject, p: JsonObject, autoRenew: Boolean, signatureID: String): JsonObject {
    val sub = jsonOf(
        "packageSubscriptionID" to newID("sub"), "clientID" to client.str("clientID"), "packageID" to p.str("packageID"),
        "siteID" to p.str("siteID"), "packageName" to p.str("name"), "packageType" to p.str("type"),
        "creditsRemaining" to p.get("credits").asInt,
        "expiryDate" to (if (p.num("validityDays") > 0) LocalDate.now().plusDays(p.num("validityDays").toLong()).toString() else ""),
        "packageStatus" to "Active", "autoRenew" to (p.str("type") == "membership" && autoRenew), "purchaseDate" to LocalDate.now().toString(),
        "amount" to p.num("amount"), "packageAgreementAccepted" to true, "sessionTypeIDs" to jsonArray(p.getAsJsonArray("sessionTypeIDs")?.toList() ?: emptyList())
    )
    list("clientPackages").add(sub)
    findIn("agreements", "agreementID", signatureID)?.addProperty("packageSubscriptionID", sub.str("packageSubscriptionID"))
    return sub
}

/** the member's signature on the agreement of [packageID], not used for a purchase yet */
internal fun StudioServer.unusedSignature(client: JsonObject, packageID: String, signatureID: String) =
    findIn("agreements", "agreementID", signatureID)?.takeIf {
        it.str("clientID") == client.str("clientID") && it.str("packageID") == packageID && it.str("packageSubscriptionID").isEmpty()
    }

private fun StudioServer.giftCards(): JsonObject = db.getAsJsonObject("giftCards")

internal fun StudioServer.giftCardType(giftCardID: String) =
    giftCards().getAsJsonArray("types").map { it.asJsonObject }.firstOrNull { it.str("giftCardID") == giftCardID }

/** a bought gift card: a number the recipient redeems */
internal fun StudioServer.issueGiftCard(client: JsonObject, type: JsonObject, params: JsonObject): JsonObject {
    val number = "GC-" + (1000..9999).random() + "-" + (1000..9999).random()
    return jsonOf(
        "giftCardNumber" to number, "giftCardID" to type.str("giftCardID"), "siteID" to type.str("siteID"), "value" to type.num("value"),
        "buyerID" to client.str("clientID"), "recipientName" to params.str("recipientName"), "recipientEmail" to params.str("recipientEmail"),
        "deliveryDate" to LocalDate.parse(params.str("deliveryDate"), DateTimeFormatter.ofPattern("dd/MM/yyyy")).toString(),
        "personalMessage" to params.str("personalMessage"), "redeemedBy" to ""
    ).also { giftCards().getAsJsonArray("issued").add(it) }
}

internal fun StudioServer.packagesRoutes() {
    paymentRoutes()

    route("GET", "/v2/site/packages") { req ->
        withClient(req) { client ->
            val sessionTypeID = req.q("sessionTypeID")
            val onSale = records("packages").filter {
                it.str("siteID") == req.q("siteID") && (sessionTypeID.isEmpty() || it.ids("sessionTypeIDs").let { ids -> ids.isEmpty() || sessionTypeID in ids })
            }
            if (onSale.isEmpty()) return@withClient fail(4001, "There are no packages on sale here")
            ok(jsonArray(onSale.map {
                jsonOf(
                    "packageID" to it.str("packageID"), "name" to it.str("name"), "type" to it.str("type"), "category" to it.str("category"),
                    "description" to it.str("description"), "amount" to it.num("amount"), "billingCycle" to it.str("billingCycle"),
                    "earliestCancel" to it.str("earliestCancel"), "expirationPeriod" to it.str("expirationPeriod"), "introOffer" to it.flag("introOffer"),
                    "validPurchase" to validPurchase(client, it), "sortOrder" to it.get("sortOrder").asInt
                )
            }))
        }
    }

    route("GET", "/v2/site/packageDetail") { req ->
        val p = buyable(req.q("packageID"))?.takeIf { it.str("siteID") == req.q("siteID") } ?: return@route fail(4001, "Package not found")
        ok(packageDetail(p, null))
    }

    route("GET", "/v2/client/packages") { req ->
        withClient(req) { client ->
            val mine = records("clientPackages").filter {
                it.str("clientID") == client.str("clientID") && (req.q("packageStatus") != "active" || it.str("packageStatus") == "Active")
            }
            if (mine.isEmpty()) fail(4001, "You have no packages yet") else ok(jsonArray(mine.reversed().map { myPackage(it) }))
        }
    }

    route("GET", "/v2/client/packageDetail") { req ->
        withClient(req) { client ->
            val sub = subscription(client, req.q("packageSubscriptionID")) ?: return@withClient fail(4001, "Package not found")
            ok(packageDetail(buyable(sub.str("packageID")) ?: return@withClient fail(4001, "Package not found"), sub))
        }
    }

    route("POST", "/v2/client/updateAutoRenew") { req ->
        withClient(req) { client ->
            val body = req.json()
            val sub = subscription(client, body.str("packageSubscriptionID")) ?: return@withClient fail(4001, "Package not found")
            if (buyable(sub.str("packageID"))?.flag("autoRenewControl") != true) return@withClient fail(4000, "Auto-renew can't be changed for ${sub.str("packageName")}")
            val on = body.str("autoRenew") == "true"
            sub.addProperty("autoRenew", on)
            ok(jsonOf("message" to "Auto-renew for ${sub.str("packageName")} is now ${if (on) "on" else "off"}"))
        }
    }

    route("GET", "/v2/client/sharedPackageLocations") { req ->
        withClient(req) { client ->
            val p = buyable(req.q("packageID")) ?: return@withClient fail(4001, "Package not found")
            val sites = p.ids("sharedSiteIDs").mapNotNull { site(it) }
            if (sites.isEmpty()) return@withClient fail(4001, "This package is used at its own location only")
            ok(jsonArray(sites.map { s ->
                val country = records("countries").firstOrNull { it.str("countryName") == s.str("siteCountry") }
                jsonOf(
                    "siteID" to s.str("siteID"), "siteName" to s.str("siteName"), "region" to s.str("siteRegion"),
                    "countryCode" to (country?.str("isoCode2") ?: ""), "favourite" to (s.str("siteID") == client.str("siteID"))
                )
            }))
        }
    }

    route("GET", "/v2/site/agreement") { req ->
        withClient(req) { client ->
            if (req.q("agreementID").isNotEmpty()) {
                val a = findIn("agreements", "agreementID", req.q("agreementID"))?.takeIf { it.str("clientID") == client.str("clientID") }
                    ?: return@withClient fail(4001, "Agreement not found")
                return@withClient ok(jsonOf("siteID" to a.str("siteID"), "agreementContent" to a.str("content"), "packageID" to a.str("packageID")))
            }
            val sub = subscription(client, req.q("packageSubscriptionID")) ?: return@withClient fail(4001, "Package not found")
            val p = buyable(sub.str("packageID")) ?: return@withClient fail(4001, "Package not found")
            ok(jsonOf("siteID" to sub.str("siteID"), "agreementContent" to p.str("packageAgreementText"), "packageID" to p.str("packageID")))
        }
    }

    route("POST", "/v2/client/agreement") { req ->
        withClient(req) { client ->
            val parts = req.parts()
            fun part(name: String) = parts[name]?.let { String(it, Charsets.UTF_8).trim() } ?: ""
            val image = parts["signature"]?.takeIf { it.isNotEmpty() } ?: return@withClient fail(4000, "Please add your signature")
            val p = buyable(part("packageID")) ?: return@withClient fail(4001, "Package not found")
            val sub = part("packageSubscriptionID").takeIf { it.isNotEmpty() }?.let {
                subscription(client, it) ?: return@withClient fail(4001, "Package not found")
            }
            val id = newID("agr")
            list("agreements").add(jsonOf(
                "agreementID" to id, "clientID" to client.str("clientID"), "siteID" to part("siteID").ifEmpty { p.str("siteID") },
                "packageID" to p.str("packageID"), "packageName" to p.str("name"), "packageSubscriptionID" to (sub?.str("packageSubscriptionID") ?: ""),
                "content" to p.str("packageAgreementText"), "date" to LocalDate.now().toString(), "image" to Base64.getEncoder().encodeToString(image)
            ))
            sub?.addProperty("packageAgreementAccepted", true)
            ok(jsonOf("message" to "Thank you for signing the agreement", "signatureID" to id))
        }
    }

    route("GET", "/signatures/{name}") { req ->
        val a = findIn("agreements", "agreementID", req.pathParams["name"]?.substringBefore('.') ?: "") ?: return@route fail(4001, "No such signature")
        Reply(200, Base64.getDecoder().decode(a.str("image")), "image/png")
    }

    route("GET", "/v2/client/agreements") { req ->
        withClient(req) { client ->
            val policies = client.getAsJsonArray("acceptedPolicies")?.mapNotNull { accepted ->
                val a = accepted.asJsonObject
                val policy = findIn("policies", "policyID", a.str("policyID")) ?: return@mapNotNull null
                jsonOf(
                    "policyID" to policy.str("policyID"), "policyName" to policy.str("policyName"), "policyAgreementDate" to "Agreed on " + shown(a.str("agreedOn")),
                    "siteName" to (site(policy.str("siteID"))?.str("siteName") ?: ""), "siteID" to policy.str("siteID")
                )
            } ?: emptyList()
            val agreements = records("agreements").filter { it.str("clientID") == client.str("clientID") }.map {
                jsonOf(
                    "agreementID" to it.str("agreementID"), "packageName" to it.str("packageName"), "agreementDate" to "Agreed on " + shown(it.str("date")),
                    "agreementSignature" to mediaUrl("/signatures/${it.str("agreementID")}.png"),
                    "siteName" to (site(it.str("siteID"))?.str("siteName") ?: ""), "siteID" to it.str("siteID")
                )
            }
            if (policies.isEmpty() && agreements.isEmpty()) return@withClient fail(4001, "You have not agreed to anything yet")
            ok(jsonOf("policies" to jsonArray(policies), "packageAgreements" to jsonArray(agreements)))
        }
    }

    route("GET", "/v2/site/giftCards") { req ->
        withClient(req) {
            val cards = giftCards()
            val types = cards.getAsJsonArray("types").map { it.asJsonObject }.filter { it.str("siteID") == req.q("siteID") }
            if (types.isEmpty()) return@withClient fail(4001, "There are no gift cards on sale here")
            ok(jsonOf(
                "recipientRequired" to cards.flag("recipientRequired"), "designs" to cards.getAsJsonArray("designs"),
                "giftCards" to jsonArray(types.map { t -> jsonOf(*t.keySet().filter { it != "siteID" }.map { it to t.get(it) }.toTypedArray()) })
            ))
        }
    }

    route("POST", "/v2/client/redeemGiftCard") { req ->
        withClient(req) { client ->
            val number = req.json().str("giftCardNumber").trim()
            val card = giftCards().getAsJsonArray("issued").map { it.asJsonObject }.firstOrNull { it.str("giftCardNumber").equals(number, true) }
                ?: return@withClient fail(4000, "$number is not a valid gift card number")
            if (card.str("redeemedBy").isNotEmpty()) return@withClient fail(4000, "This gift card has already been redeemed")
            card.addProperty("redeemedBy", client.str("clientID"))
            client.addProperty("accountBalance", client.num("accountBalance") + card.num("value"))
            ok(jsonOf("giftCardNumber" to card.str("giftCardNumber"), "giftCardValue" to "%.2f".format(Locale.US, card.num("value"))))
        }
    }

    route("GET", "/v2/site/refer") { req ->
        val offer = records("referralOffers").firstOrNull { it.str("siteID") == req.q("siteID") } ?: return@route fail(4001, "This studio has no referral offer")
        ok(jsonOf("referralCredit" to offer.str("referralCredit"), "receivingCredit" to offer.str("receivingCredit")))
    }

    // after the referred member's first payment: the friend gets the offer's referralCredit, the referrer its receivingCredit, once
    route("POST", "/v2/client/addReferralBonus") { req ->
        withClient(req) { client ->
            val body = req.json()
            val referral = records("referrals").firstOrNull {
                it.str("referralID") == body.str("referralID") && it.str("clientID") == body.str("receiverID") && it.str("clientID") == client.str("clientID")
            }?.takeUnless { it.flag("bonusPaid") } ?: return@withClient fail(4000, "There is no referral bonus to pay")
            val offer = records("referralOffers").firstOrNull { it.str("siteID") == body.str("siteID") } ?: return@withClient fail(4001, "This studio has no referral offer")
            val referrer = findIn("clients", "clientID", referral.str("referralID"))!!
            referrer.addProperty("accountBalance", referrer.num("accountBalance") + offer.num("receivingCredit"))
            client.addProperty("accountBalance", client.num("accountBalance") + offer.num("referralCredit"))
            referral.addProperty("bonusPaid", true)
            ok(jsonOf("message" to "You and ${referrer.str("firstName")} have earned your referral credit"))
        }
    }
}
