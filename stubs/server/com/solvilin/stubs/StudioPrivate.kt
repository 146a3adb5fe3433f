/*
 * The studio stand-in's private sessions and check-ins. Keys: "sessionTypes" (the private sessions a site offers),
 * "trainers" (who teaches which session type), "trainerTimes" (a trainer's start times on ISO weekdays), "visits"
 * (visit history: one record per check-in of any kind) and "contactless" (a site's check-in form and policies).
 * A slot is free while no private booking of the trainer covers it; a requested private is a record of the classes
 * area's "bookings" with bookingType "private". Credits come from the packages area's "clientPackages", pending
 * policies are the account area's "session" policies the member has not accepted.
 */
package com.solvilin.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

private fun JsonObject.s(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
private fun JsonObject.n(key: String): Int = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: 0
private fun JsonObject.d(key: String): Double = get(key)?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0
private fun JsonObject.b(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
private fun JsonObject.strings(key: String): List<String> = getAsJsonArray(key)?.map { it.asString } ?: emptyList()
private fun StudioServer.objects(key: String): List<JsonObject> = list(key).map { it.asJsonObject }
private fun StudioServer.json(vararg fields: Pair<String, Any?>): JsonObject =
    JsonObject().also { o -> fields.forEach { (k, v) -> o.add(k, if (v is JsonElement) v else gson.toJsonTree(v)) } }
private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

private val SLOT = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
private val HOLDING = setOf("booked", "checkedIn", "invite", "awaitingConfirmation")

private fun StudioServer.zone(siteID: String): ZoneId =
    ZoneId.of(site(siteID)?.getAsJsonObject("detail")?.s("timezone")?.ifEmpty { null } ?: "UTC")

/** "1 hr", "45 min", "1hr 30min" in minutes */
private fun minutes(duration: String): Long =
    (Regex("(\\d+)\\s*hr").find(duration)?.groupValues?.get(1)?.toLong() ?: 0) * 60 +
        (Regex("(\\d+)\\s*min").find(duration)?.groupValues?.get(1)?.toLong() ?: 0)

private fun StudioServer.sessionType(templateID: String) = findIn("sessionTypes", "templateID", templateID)

private fun StudioServer.trainersOf(t: JsonObject) = objects("trainers").filter { t.s("templateID") in it.strings("templateIDs") }

/** whether the trainer is free for the whole session [t] starting at [start] on [date] */
private fun StudioServer.isFree(instructorID: String, t: JsonObject, date: LocalDate, start: LocalTime): Boolean {
    val end = start.plusMinutes(minutes(t.s("duration")))
    return objects("bookings").none { b ->
        b.s("bookingType") == "private" && b.s("instructorID") == instructorID && b.s("sessionDate") == date.toString() &&
            b.s("status") in HOLDING && LocalTime.parse(b.s("startTime")) < end && LocalTime.parse(b.s("endTime")) > start
    }
}

/** the trainer's free start times of [t] on [date], leaving out those already past at the site */
private fun StudioServer.freeTimes(instructorID: String, t: JsonObject, date: LocalDate): List<LocalTime> {
    val now = ZonedDateTime.now(zone(t.s("siteID")))
    return objects("trainerTimes").filter { it.s("instructorID") == instructorID && date.dayOfWeek.value in it.getAsJsonArray("days").map { d -> d.asInt } }
        .flatMap { it.strings("times") }.map { LocalTime.parse(it) }
        .filter { date.isAfter(now.toLocalDate()) || (date == now.toLocalDate() && it.isAfter(now.toLocalTime())) }
        .filter { isFree(instructorID, t, date, it) }
}

private fun parseDate(text: String): LocalDate? = runCatching { LocalDate.parse(text.trim()) }.getOrNull()
private fun parseTime(text: String): LocalTime? = runCatching { LocalTime.parse(text.trim()) }.getOrNull()

/** the member's packages that can pay for session type [t] on [date] */
private fun StudioServer.validCredits(clientID: String, t: JsonObject, date: String) = objects("clientPackages").filter { p ->
    p.s("clientID") == clientID && p.n("creditsRemaining") > 0 && !p.s("packageStatus").equals("expired", true) &&
        (p.s("expiryDate").isEmpty() || p.s("expiryDate") >= date) &&
        (p.strings("sessionTypeIDs").isEmpty() || t.s("sessionTypeID") in p.strings("sessionTypeIDs"))
}

/** what a private request checkout is for, as the payment screen shows it (null when [templateID] names no private) */
internal fun StudioServer.privateCheckoutItem(templateID: String, instructorID: String, sessionTime: String, sessionDate: String): JsonObject? {
    val t = sessionType(templateID) ?: return null
    val start = parseTime(sessionTime)
    return json(
        "sessionName" to t.s("sessionName"), "sessionDate" to sessionDate, "startTime" to (start?.format(SLOT) ?: ""),
        "endTime" to (start?.plusMinutes(minutes(t.s("duration")))?.format(SLOT) ?: ""),
        "instructor" to (findIn("trainers", "instructorID", instructorID)?.s("instructorName") ?: ""),
        "siteName" to (site(t.s("siteID"))?.s("siteName") ?: ""), "price" to t.d("casualRate")
    )
}

/**
 * POST /v2/payments/checkout for paymentType "requestBooking" (checkoutID = templateID, sessionDate, sessionTime "HH:mm",
 * instructorID, "" for any free trainer): books the slot as a private booking. [charge] is handed the casual rate for
 * paybycard / paybyaccountcredits and answers a failure, or null once paid.
 */
@Synchronized
internal fun StudioServer.privateCheckout(client: JsonObject, body: JsonObject, charge: (Double) -> Reply?): Reply {
    val t = sessionType(body.s("checkoutID")) ?: return fail(4001, "Session type not found")
    val date = parseDate(body.s("sessionDate")) ?: return fail(4000, "Please choose a date")
    val start = parseTime(body.s("sessionTime")) ?: return fail(4000, "Please choose a time")
    val trainer = trainersOf(t).filter { body.s("instructorID").isEmpty() || it.s("instructorID") == body.s("instructorID") }
        .firstOrNull { start in freeTimes(it.s("instructorID"), t, date) }
        ?: return fail(4000, "${start.format(SLOT)} on $date is no longer available, please choose another time")
    val method = body.s("paymentMethod")
    var credits = 0
    when (method) {
        "validcredits" -> {
            val p = objects("clientPackages").firstOrNull { it.s("clientID") == client.s("clientID") && it.s("packageSubscriptionID") == body.s("packageSubscriptionID") }
                ?.takeIf { it in validCredits(client.s("clientID"), t, date.toString()) } ?: return fail(4000, "This package can't pay for ${t.s("sessionName")}")
            if (p.n("creditsRemaining") < t.n("creditsRequired")) return fail(4000, "Not enough credits left on ${p.s("packageName")}")
            credits = t.n("creditsRequired")
            if (p.n("creditsRemaining") < 1000) p.addProperty("creditsRemaining", p.n("creditsRemaining") - credits)
        }
        "freesession" -> if (t.n("creditsRequired") > 0 || t.d("casualRate") > 0) return fail(4000, "${t.s("sessionName")} is not free")
        "joinpaylater" -> if (t.b("paymentRequired")) return fail(4000, "${t.s("sessionName")} must be paid when booking")
        "paybycard", "paybyaccountcredits" -> charge(t.d("casualRate"))?.let { return it }
        else -> return fail(4000, "Unknown payment method")
    }
    list("bookings").add(json(
        "bookingID" to "bk-" + UUID.randomUUID().toString().take(8), "clientID" to client.s("clientID"), "sessionID" to "prv-" + UUID.randomUUID().toString().take(8),
        "sessionDate" to date.toString(), "bookingType" to "private", "status" to "booked", "paymentMethod" to method,
        "packageSubscriptionID" to body.s("packageSubscriptionID"), "credits" to credits, "spotID" to "", "spotName" to "",
        "paymentPending" to (method == "joinpaylater" && t.d("casualRate") > 0), "templateID" to t.s("templateID"),
        "instructorID" to trainer.s("instructorID"), "instructor" to trainer.s("instructorName"), "sessionName" to t.s("sessionName"),
        "startTime" to "$start:00", "endTime" to "${start.plusMinutes(minutes(t.s("duration")))}:00", "duration" to t.s("duration"),
        "siteID" to t.s("siteID"), "roomName" to t.s("roomName"), "sessionLocationType" to "inPerson", "zoomJoinURL" to "", "mediaType" to "",
        "checkinStatus" to false, "waitlistID" to "", "waitlistNumber" to 0
    ))
    return ok(json("message" to "${t.s("sessionName")} with ${trainer.s("instructorName")} booking confirmed"))
}

/** records a visit of the member at the site, as visit history lists it (seeded visits name their date as "daysAgo") */
internal fun StudioServer.addVisit(client: JsonObject, siteID: String, attendanceType: String, description: String,
                                   bookingID: String = "", instructorName: String = "", roomName: String = "") {
    val now = ZonedDateTime.now(zone(siteID))
    list("visits").add(json(
        "visitID" to "vis-" + UUID.randomUUID().toString().take(8), "clientID" to client.s("clientID"), "siteID" to siteID, "bookingID" to bookingID,
        "attendanceType" to attendanceType, "visitDescription" to description, "date" to now.toLocalDate().toString(),
        "time" to now.format(SLOT).lowercase(), "digitalSessionDate" to "", "digitalStartTime" to "",
        "siteName" to (site(siteID)?.s("siteName") ?: ""), "instructorName" to instructorName, "roomName" to roomName, "attendanceStatus" to "Checked in"
    ))
}

internal fun StudioServer.privateRoutes() {
    route("GET", "/v2/site/sessionTypes") { req ->
        val found = objects("sessionTypes").filter { it.s("siteID") == req.q("siteID") && (req.q("requestBooking") != "1" || it.b("requestBooking")) }
        if (found.isEmpty()) return@route fail(4001, "There are no private sessions to request here yet")
        ok(array(found.map { t -> t.deepCopy().also { it.addProperty("siteName", site(t.s("siteID"))?.s("siteName") ?: "") } }))
    }

    route("GET", "/v2/site/privateInstructors") { req ->
        val t = sessionType(req.q("templateID")) ?: return@route fail(4001, "Session type not found")
        val last = objects("bookings").filter { it.s("clientID") == client(req)?.s("clientID") && it.s("bookingType") == "private" }
            .maxByOrNull { it.s("sessionDate") + it.s("startTime") }?.s("instructorID")
        val found = trainersOf(t).map { json("instructorID" to it.s("instructorID"), "instructorName" to it.s("instructorName"),
            "instructorProfile" to it.s("instructorProfile"), "lastSession" to (it.s("instructorID") == last)) }
        if (found.isEmpty()) fail(4001, "No trainer offers ${t.s("sessionName")} yet") else ok(array(found))
    }

    route("GET", "/v2/site/instructorTimes") { req ->
        synchronized(this) {
            val t = sessionType(req.q("templateID")) ?: return@route fail(4001, "Session type not found")
            val date = parseDate(req.q("sessionDate")) ?: return@route fail(4000, "Please choose a date")
            val times = trainersOf(t).filter { req.q("instructorID").isEmpty() || it.s("instructorID") == req.q("instructorID") }
                .flatMap { freeTimes(it.s("instructorID"), t, date) }.distinct().sorted()
            if (times.isEmpty()) fail(4001, "No free times on this day")
            else ok(array(times.map { json("sessionTime" to it.format(SLOT).lowercase()) }))
        }
    }

    route("GET", "/v2/site/pendingpolicies") { req ->
        withClient(req) { client ->
            val accepted = client.getAsJsonArray("acceptedPolicies")?.map { it.asJsonObject.s("policyID") } ?: emptyList()
            ok(array(objects("policies").filter { it.s("siteID") == req.q("siteID") && it.s("type") == "session" && it.s("policyID") !in accepted }
                .map { json("policyName" to it.s("policyName"), "policyID" to it.s("policyID")) }))
        }
    }

    route("GET", "/v2/client/validcredits") { req ->
        withClient(req) { client ->
            val t = objects("sessionTypes").firstOrNull { it.s("sessionTypeName") == req.q("sessionTypeName") && it.s("siteID") == req.q("siteID") }
                ?: return@withClient fail(4001, "Session type not found")
            val found = validCredits(client.s("clientID"), t, req.q("sessionDate")).map { p ->
                json("packageName" to p.s("packageName"), "packageID" to p.s("packageID"), "packageSubscriptionID" to p.s("packageSubscriptionID"),
                    "packageType" to p.s("packageType"), "creditsRemaining" to p.n("creditsRemaining"), "expiryDate" to p.s("expiryDate"),
                    "packageAgreementAccepted" to (!p.has("packageAgreementAccepted") || p.b("packageAgreementAccepted")),
                    "packageStatus" to p.s("packageStatus"), "packageStatusMsg" to p.s("packageStatusMsg"),
                    "cancellationDate" to p.s("cancellationDate"), "suspensionPeriod" to (p.getAsJsonArray("suspensionPeriod") ?: JsonArray()))
            }
            if (found.isEmpty()) fail(4001, "You have no package for ${t.s("sessionName")}") else ok(array(found))
        }
    }

    // the scanned QR code is the site's ID
    route("GET", "/v2/site/contactlessCheckin") { req ->
        withClient(req) { _ ->
            val site = site(req.q("siteID")) ?: return@withClient fail(4001, "This QR code is not a studio check-in code")
            val form = findIn("contactless", "siteID", req.q("siteID")) ?: return@withClient fail(4001, "${site.s("siteName")} has no contactless check-in")
            ok(json("contactlessForm" to form.getAsJsonArray("contactlessForm"),
                "policies" to array(form.getAsJsonArray("policies").map { p -> p.deepCopy().also { it.asJsonObject.addProperty("policyChecked", false) } })))
        }
    }

    route("POST", "/v2/site/contactlessClientCheckin") { req ->
        withClient(req) { client ->
            synchronized(this) {
                val body = req.json()
                val site = site(body.s("siteID")) ?: return@withClient fail(4001, "This QR code is not a studio check-in code")
                val form = findIn("contactless", "siteID", body.s("siteID")) ?: return@withClient fail(4001, "${site.s("siteName")} has no contactless check-in")
                form.getAsJsonArray("contactlessForm").map { it.asJsonObject }.forEach { f ->
                    val answer = body.s(f.s("fieldID"))
                    if (answer.isEmpty()) return@withClient fail(4000, "Please answer: ${f.s("fieldLabel")}")
                    val allowed = if (f.s("fieldType") == "Number") answer.toDoubleOrNull()?.let { it <= f.d("checkinValue") } ?: false
                    else f.getAsJsonArray("fieldOptions").map { it.asJsonObject }.firstOrNull { it.s("optionID") == answer }?.b("checkinAllowed") ?: false
                    if (!allowed) return@withClient fail(4000, "You can't check in today: ${f.s("fieldLabel")}")
                }
                val agreed = body.s("policies").split(",").map { it.trim() }
                if (form.getAsJsonArray("policies").any { it.asJsonObject.s("policyID") !in agreed }) return@withClient fail(4000, "Please accept the check-in policies")
                addVisit(client, site.s("siteID"), "generalCheckIn", "Contactless check-in")
                ok(json("message" to "You're checked in at ${site.s("siteName")}"))
            }
        }
    }
}
