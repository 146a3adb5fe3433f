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
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

private val SLOT = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

/** "1 hr", "45 min", "1hr 30min" in minutes */
private fun minutes(duration: String): Long =
    (Regex("(\\d+)\\s*hr").find(duration)?.groupValues?.get(1)?.toLong() ?: 0) * 60 +
        (Regex("(\\d+)\\s*min").find(duration)?.groupValues?.get(1)?.toLong() ?: 0)

private fun StudioServer.sessionType(templateID: String) = findIn("sessionTypes", "templateID", templateID)

private fun StudioServer.trainersOf(t: JsonObject) = records("trainers").filter { t.str("templateID") in it.ids("templateIDs") }

/** whether the trainer is free for the whole session [t] starting at [start] on [date] */
private fun StudioServer.isFree(instructorID: String, t: JsonObject, date: LocalDate, start: LocalTime): Boolean {
    val end = start.plusMinutes(minutes(t.str("duration")))
    return records("bookings").none { b ->
        b.str("bookingType") == "private" && b.str("instructorID") == instructorID && b.str("sessionDate") == date.toString() &&
            b.str("status") in HOLDING && LocalTime.parse(b.str("startTime")) < end && LocalTime.parse(b.str("endTime")) > start
    }
}

/** the trainer's free start times of [t] on [date], leaving out those already past at the site */
private fun StudioServer.freeTimes(instructorID: String, t: JsonObject, date: LocalDate): List<LocalTime> {
    val now = ZonedDateTime.now(zone(t.str("siteID")))
    return records("trainerTimes").filter { it.str("instructorID") == instructorID && date.dayOfWeek.value in it.getAsJsonArray("days").map { d -> d.asInt } }
        .flatMap { it.ids("times") }.map { LocalTime.parse(it) }
        .filter { date.isAfter(now.toLocalDate()) || (date == now.toLocalDate() && it.isAfter(now.toLocalTime())) }
        .filter { isFree(instructorID, t, date, it) }
}

private fun parseTime(text: String): LocalTime? = runCatching { LocalTime.parse(text.trim()) }.getOrNull()

/** the member's packages that can pay for session type [t] on [date] */
private fun StudioServer.validCredits(clientID: String, t: JsonObject, date: String) = records("clientPackages").filter { p ->
    p.str("clientID") == clientID && p.n("creditsRemaining") > 0 && !p.str("packageStatus").equals("expired", true) &&
        (p.str("expiryDate").isEmpty() || p.str("expiryDate") >= date) &&
        (p.ids("sessionTypeIDs").isEmpty() || t.str("sessionTypeID") in p.ids("sessionTypeIDs"))
}

/** the site's session policies the member has not accepted (asked before booking a private or a class) */
internal fun StudioServer.pendingSessionPolicies(client: JsonObject, siteID: String): JsonArray {
    val accepted = client.getAsJsonArray("acceptedPolicies")?.map { it.asJsonObject.str("policyID") } ?: emptyList()
    return jsonArray(records("policies").filter { it.str("siteID") == siteID && it.str("type") == "session" && it.str("policyID") !in accepted }
        .map { jsonOf("policyName" to it.str("policyName"), "policyID" to it.str("policyID")) })
}

/** what a private request checkout is for, as the payment screen shows it (null when [templateID] names no private) */
internal fun StudioServer.privateCheckoutItem(templateID: String, instructorID: String, sessionTime: String, sessionDate: String): JsonObject? {
    val t = sessionType(templateID) ?: return null
    val start = parseTime(sessionTime)
    return jsonOf(
        "sessionName" to t.str("sessionName"), "sessionDate" to sessionDate, "startTime" to (start?.format(SLOT) ?: ""),
        "endTime" to (start?.plusMinutes(minutes(t.str("duration")))?.format(SLOT) ?: ""),
        "instructor" to (findIn("trainers", "instructorID", instructorID)?.str("instructorName") ?: ""),
        "siteName" to (site(t.str("siteID"))?.str("siteName") ?: ""), "price" to t.num("casualRate")
    )
}

/**
 * POST /v2/payments/checkout for paymentType "requestBooking" (checkoutID = templateID, sessionDate, sessionTime "HH:mm",
 * instructorID, "" for any free trainer): books the slot as a private booking. [charge] is handed the casual rate for
 * paybycard / paybyaccountcredits and answers a failure, or null once paid.
 */
@Synchronized
internal fun StudioServer.privateCheckout(client: JsonObject, body: JsonObject, charge: (Double) -> Reply?): Reply {
    val t = sessionType(body.str("checkoutID")) ?: return fail(4001, "Session type not found")
    val date = parseDate(body.str("sessionDate")) ?: return fail(4000, "Please choose a date")
    val start = parseTime(body.str("sessionTime")) ?: return fail(4000, "Please choose a time")
    val trainer = trainersOf(t).filter { body.str("instructorID").isEmpty() || it.str("instructorID") == body.str("instructorID") }
        .firstOrNull { start in freeTimes(it.str("instructorID"), t, date) }
        ?: return fail(4000, "${start.format(SLOT)} on $date is no longer available, please choose another time")
    val method = body.str("paymentMethod")
    var credits = 0
    when (method) {
        "validcredits" -> {
            val p = records("clientPackages").firstOrNull { it.str("clientID") == client.str("clientID") && it.str("packageSubscriptionID") == body.str("packageSubscriptionID") }
                ?.takeIf { it in validCredits(client.str("clientID"), t, date.toString()) } ?: return fail(4000, "This package can't pay for ${t.str("sessionName")}")
            if (p.n("creditsRemaining") < t.n("creditsRequired")) return fail(4000, "Not enough credits left on ${p.str("packageName")}")
            credits = t.n("creditsRequired")
            if (p.n("creditsRemaining") < 1000) p.addProperty("creditsRemaining", p.n("creditsRemaining") - credits)
        }
        "freesession" -> if (t.n("creditsRequired") > 0 || t.num("casualRate") > 0) return fail(4000, "${t.str("sessionName")} is not free")
        "joinpaylater" -> if (t.flag("paymentRequired")) return fail(4000, "${t.str("sessionName")} must be paid when booking")
        "paybycard", "paybyaccountcredits" -> charge(t.num("casualRate"))?.let { return it }
        else -> return fail(4000, "Unknown payment method")
    }
    list("bookings").add(jsonOf(
        "bookingID" to "bk-" + UUID.randomUUID().toString().take(8), "clientID" to client.str("clientID"), "sessionID" to "prv-" + UUID.randomUUID().toString().take(8),
        "sessionDate" to date.toString(), "bookingType" to "private", "status" to "booked", "paymentMethod" to method,
        "packageSubscriptionID" to body.str("packageSubscriptionID"), "credits" to credits, "spotID" to "", "spotName" to "",
        "paymentPending" to (method == "joinpaylater" && t.num("casualRate") > 0), "templateID" to t.str("templateID"),
        "instructorID" to trainer.str("instructorID"), "instructor" to trainer.str("instructorName"), "sessionName" to t.str("sessionName"),
        "startTime" to "$start:00", "endTime" to "${start.plusMinutes(minutes(t.str("duration")))}:00", "duration" to t.str("duration"),
        "siteID" to t.str("siteID"), "roomName" to t.str("roomName"), "sessionLocationType" to "inPerson", "zoomJoinURL" to "", "mediaType" to "",
        "checkinStatus" to false, "waitlistID" to "", "waitlistNumber" to 0
    ))
    return ok(jsonOf("message" to "${t.str("sessionName")} with ${trainer.str("instructorName")} booking confirmed"))
}

/** records a visit of the member at the site, as visit history lists it (seeded visits name their date as "daysAgo") */
internal fun StudioServer.addVisit(client: JsonObject, siteID: String, attendanceType: String, description: String,
                                   bookingID: String = "", instructorName: String = "", roomName: String = "") {
    val now = ZonedDateTime.now(zone(siteID))
    list("visits").add(jsonOf(
        "visitID" to "vis-" + UUID.randomUUID().toString().take(8), "clientID" to client.str("clientID"), "siteID" to siteID, "bookingID" to bookingID,
        "attendanceType" to attendanceType, "visitDescription" to description, "date" to now.toLocalDate().toString(),
        "time" to now.format(SLOT).lowercase(), "digitalSessionDate" to "", "digitalStartTime" to "",
        "siteName" to (site(siteID)?.str("siteName") ?: ""), "instructorName" to instructorName, "roomName" to roomName, "attendanceStatus" to "Checked in"
    ))
}

internal fun StudioServer.privateRoutes() {
    route("GET", "/v2/site/sessionTypes") { req ->
        val found = records("sessionTypes").filter { it.str("siteID") == req.q("siteID") && (req.q("requestBooking") != "1" || it.flag("requestBooking")) }
        if (found.isEmpty()) return@route fail(4001, "There are no private sessions to request here yet")
        ok(jsonArray(found.map { t -> t.deepCopy().also { it.addProperty("siteName", site(t.str("siteID"))?.str("siteName") ?: "") } }))
    }

    route("GET", "/v2/site/privateInstructors") { req ->
        val t = sessionType(req.q("templateID")) ?: return@route fail(4001, "Session type not found")
        val last = records("bookings").filter { it.str("clientID") == client(req)?.str("clientID") && it.str("bookingType") == "private" }
            .maxByOrNull { it.str("sessionDate") + it.str("startTime") }?.str("instructorID")
        val found = trainersOf(t).map { jsonOf("instructorID" to it.str("instructorID"), "instructorName" to it.str("instructorName"),
            "instructorProfile" to it.str("instructorProfile"), "lastSession" to (it.str("instructorID") == last)) }
        if (found.isEmpty()) fail(4001, "No trainer offers ${t.str("sessionName")} yet") else ok(jsonArray(found))
    }

    route("GET", "/v2/site/instructorTimes") { req ->
        synchronized(this) {
            val t = sessionType(req.q("templateID")) ?: return@route fail(4001, "Session type not found")
            val date = parseDate(req.q("sessionDate")) ?: return@route fail(4000, "Please choose a date")
            val times = trainersOf(t).filter { req.q("instructorID").isEmpty() || it.str("instructorID") == req.q("instructorID") }
                .flatMap { freeTimes(it.str("instructorID"), t, date) }.distinct().sorted()
            if (times.isEmpty()) fail(4001, "No free times on this day")
            else ok(jsonArray(times.map { jsonOf("sessionTime" to it.format(SLOT).lowercase()) }))
        }
    }

    route("GET", "/v2/site/pendingpolicies") { req -> withClient(req) { client -> ok(pendingSessionPolicies(client, req.q("siteID"))) } }

    route("GET", "/v2/client/validcredits") { req ->
        withClient(req) { client ->
            val t = records("sessionTypes").firstOrNull { it.str("sessionTypeName") == req.q("sessionTypeName") && it.str("siteID") == req.q("siteID") }
                ?: return@withClient fail(4001, "Session type not found")
            val found = validCredits(client.str("clientID"), t, req.q("sessionDate")).map { p ->
                jsonOf("packageName" to p.str("packageName"), "packageID" to p.str("packageID"), "packageSubscriptionID" to p.str("packageSubscriptionID"),
                    "packageType" to p.str("packageType"), "creditsRemaining" to p.n("creditsRemaining"), "expiryDate" to p.str("expiryDate"),
                    "packageAgreementAccepted" to (!p.has("packageAgreementAccepted") || p.flag("packageAgreementAccepted")),
                    "packageStatus" to p.str("packageStatus"), "packageStatusMsg" to p.str("packageStatusMsg"),
                    "cancellationDate" to p.str("cancellationDate"), "suspensionPeriod" to (p.getAsJsonArray("suspensionPeriod") ?: JsonArray()))
            }
            if (found.isEmpty()) fail(4001, "You have no package for ${t.str("sessionName")}") else ok(jsonArray(found))
        }
    }

    // the scanned QR code is the site's ID
    route("GET", "/v2/site/contactlessCheckin") { req ->
        withClient(req) { _ ->
            val site = site(req.q("siteID")) ?: return@withClient fail(4001, "This QR code is not a studio check-in code")
            val form = findIn("contactless", "siteID", req.q("siteID")) ?: return@withClient fail(4001, "${site.str("siteName")} has no contactless check-in")
            ok(jsonOf("contactlessForm" to form.getAsJsonArray("contactlessForm"),
                "policies" to jsonArray(form.getAsJsonArray("policies").map { p -> p.deepCopy().also { it.asJsonObject.addProperty("policyChecked", false) } })))
        }
    }

    route("POST", "/v2/site/contactlessClientCheckin") { req ->
        withClient(req) { client ->
            synchronized(this) {
                val body = req.json()
                val site = site(body.str("siteID")) ?: return@withClient fail(4001, "This QR code is not a studio check-in code")
                val form = findIn("contactless", "siteID", body.str("siteID")) ?: return@withClient fail(4001, "${site.str("siteName")} has no contactless check-in")
                form.getAsJsonArray("contactlessForm").map { it.asJsonObject }.forEach { f ->
                    val answer = body.str(f.str("fieldID"))
                    if (answer.isEmpty()) return@withClient fail(4000, "Please answer: ${f.str("fieldLabel")}")
                    val allowed = if (f.str("fieldType") == "Number") answer.toDoubleOrNull()?.let { it <= f.num("checkinValue") } ?: false
                    else f.getAsJsonArray("fieldOptions").map { it.asJsonObject }.firstOrNull { it.str("optionID") == answer }?.flag("checkinAllowed") ?: false
                    if (!allowed) return@withClient fail(4000, "You can't check in today: ${f.str("fieldLabel")}")
                }
                val agreed = body.str("policies").split(",").map { it.trim() }
                if (form.getAsJsonArray("policies").any { it.asJsonObject.str("policyID") !in agreed }) return@withClient fail(4000, "Please accept the check-in policies")
                addVisit(client, site.str("siteID"), "generalCheckIn", "Contactless check-in")
                ok(jsonOf("message" to "You're checked in at ${site.str("siteName")}"))
            }
        }
    }
}
