/*
 * The studio stand-in's home area: the member's dashboard and attendance stats, both computed from the other
 * areas' state (bookings and invites of the classes area, payments, client packages and their agreements of the
 * packages area, visits of the check-in area), and the studio's FAQ ("faq", the only key this area owns).
 * The dashboard's next booking times are 12-hour ("hh:mm a") in the site's zone, as the home screen parses them.
 */
package com.solvilin.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

private fun StudioServer.mine(key: String, clientID: String) = records(key).filter { it.str("clientID") == clientID }

private val TWELVE_HOUR = DateTimeFormatter.ofPattern("hh:mm a", Locale.US)
private val MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.US)

/** a seeded record names its date as "daysAgo" from today, a new one as "date" */
private fun dateOf(r: JsonObject): LocalDate =
    r.str("date").takeIf { it.isNotEmpty() }?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        ?: LocalDate.now().minusDays(r.get("daysAgo")?.asLong ?: 0)

private fun StudioServer.siteName(siteID: String) = site(siteID)?.str("siteName") ?: ""

/** a booking of "my bookings" as the dashboard's next booking, unless it has ended */
private fun StudioServer.nextBooking(b: JsonObject): JsonObject? {
    val zone = ZoneId.of(b.str("timezone").ifEmpty { "UTC" })
    val date = LocalDate.parse(b.str("sessionDate"))
    val start = LocalTime.parse(b.str("startTime"))
    val end = b.str("endTime").takeIf { it.isNotEmpty() }?.let { LocalTime.parse(it) } ?: start
    // a class that ends after midnight ends on the next day
    if (ZonedDateTime.of(date, end, zone).plusDays(if (end.isBefore(start)) 1 else 0).isBefore(ZonedDateTime.now(zone))) return null
    val o = b.deepCopy()
    o.addProperty("startTime", start.format(TWELVE_HOUR))
    o.addProperty("endTime", end.format(TWELVE_HOUR))
    o.addProperty("instructorName", b.str("instructor"))
    o.addProperty("location", b.str("address"))
    return o
}

/** the member's packages still in use (active or on hold), as the dashboard lists them */
private fun StudioServer.activePackages(clientID: String) = mine("clientPackages", clientID)
    .filter { it.str("packageStatus") == "Active" || it.str("packageStatus") == "onHold" }
    .map { p ->
        val bought = findIn("packages", "packageID", p.str("packageID"))
        // a membership also lets the member check in at the door
        jsonOf("packageID" to p.str("packageID"), "packageName" to p.str("packageName"), "packageCategory" to (bought?.str("category") ?: ""),
            "packageStatus" to p.str("packageStatus"), "siteName" to siteName(p.str("siteID")),
            "sessionType" to if (p.str("packageType") == "membership") "Classes, General check in" else "Classes")
    }

/** the member has a package in use at the site (bought there or shared with it) */
private fun StudioServer.hasPackageAt(clientID: String, siteID: String) = mine("clientPackages", clientID).any { p ->
    (p.str("packageStatus") == "Active" || p.str("packageStatus") == "onHold") && (p.str("siteID") == siteID ||
        findIn("packages", "packageID", p.str("packageID"))?.getAsJsonArray("sharedSiteIDs")?.any { it.asString == siteID } == true)
}

private fun StudioServer.dashboard(client: JsonObject, siteID: String): JsonObject {
    val clientID = client.str("clientID")
    val payments = mine("payments", clientID)
    val failed = payments.filter { it.str("status") == "failed" }.map {
        jsonOf("invoiceID" to it.str("paymentID"), "siteName" to siteName(it.str("siteID")), "siteID" to it.str("siteID"),
            "paymentDate" to dateOf(it).toString(), "paymentAmount" to it.num("amount"), "paymentDescription" to it.str("description"),
            "paymentMethod" to (it.getAsJsonObject("paymentMethod") ?: JsonObject()))
    }
    val outstanding = payments.filter { it.str("status") == "outstanding" }.map {
        jsonOf("paymentID" to it.str("paymentID"), "paymentDate" to dateOf(it).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)),
            "paymentAmount" to it.num("amount"), "paymentDescription" to it.str("description"), "siteName" to siteName(it.str("siteID")),
            "siteID" to it.str("siteID"), "type" to it.str("type"), "paymentType" to it.str("type"))
    }
    val upcoming = futureBookings(clientID)
    val invites = upcoming.filter { it.str("bookingStatus") == "invite" }.map {
        jsonOf("sessionID" to it.str("sessionID"), "sessionName" to it.str("sessionName"), "sessionDate" to it.str("sessionDate"),
            "startTime" to LocalTime.parse(it.str("startTime")).format(TWELVE_HOUR), "duration" to it.str("duration"),
            "siteName" to it.str("siteName"), "siteID" to it.str("siteID"))
    }
    val next = upcoming.filter { it.str("bookingStatus") != "invite" }.mapNotNull { nextBooking(it) }
    val packages = activePackages(clientID)
    val pending = mine("clientPackages", clientID).filter { it.has("packageAgreementAccepted") && !it.flag("packageAgreementAccepted") }.map {
        jsonOf("siteID" to it.str("siteID"), "packageID" to it.str("packageID"), "siteName" to siteName(it.str("siteID")),
            "packageSubscriptionID" to it.str("packageSubscriptionID"), "packageName" to it.str("packageName"))
    }
    val offers = list("packages").map { it.asJsonObject }.filter { p ->
        p.str("siteID") == siteID && p.flag("introOffer") && mine("clientPackages", clientID).none { it.str("packageID") == p.str("packageID") }
    }.map { jsonOf("packageID" to it.str("packageID"), "packageName" to it.str("name"), "packagePrice" to it.num("amount"), "packageDescription" to it.str("description")) }
    val visits = mine("visits", clientID).map { dateOf(it) }
    val today = LocalDate.now()
    // weeks in a row, counted back from today, with at least one visit
    val streak = generateSequence(0L) { it + 1 }.takeWhile { w -> visits.any { ChronoUnit.DAYS.between(it, today) in (w * 7) until (w * 7 + 7) } }.count()
    return jsonOf(
        "barcode" to client.str("barcode"), "joinDate" to client.str("joinDate"),
        "failedPayments" to failed, "outstandingPayments" to outstanding, "sessionInvite" to invites, "pendingAgreement" to pending,
        "sessions" to if (next.isEmpty()) "noBookings" else "upcoming", "nextBooking" to next,
        "statsLifetime" to visits.size, "statsLast30" to visits.count { !it.isBefore(today.minusDays(30)) }, "statsWeekly" to streak,
        "statsThisMonth" to visits.count { it.withDayOfMonth(1) == today.withDayOfMonth(1) },
        "statsPreviousMonth" to visits.count { it.withDayOfMonth(1) == today.withDayOfMonth(1).minusMonths(1) },
        "activePackages" to packages, "cmsActivePackages" to packages,
        "packages" to when {
            hasPackageAt(clientID, siteID) -> "activePackage"
            offers.isNotEmpty() -> "introOffer"
            else -> "inactive"
        },
        "introOffer" to offers
    )
}

private fun StudioServer.stats(client: JsonObject): JsonObject {
    val visits = mine("visits", client.str("clientID"))
    val today = LocalDate.now()
    fun since(days: Long) = visits.count { !dateOf(it).isBefore(today.minusDays(days)) }.toString()
    val months = JsonArray()
    (0L until 12L).map { today.withDayOfMonth(1).minusMonths(it) }.forEach { month ->
        months.add(jsonOf("monthLabel" to month.format(MONTH), "totalSessions" to visits.count { dateOf(it).withDayOfMonth(1) == month }))
    }
    return jsonOf(
        "joinDate" to client.str("joinDate"), "sessionsLifetime" to visits.size.toString(),
        "sessions30days" to since(30), "sessions14days" to since(14), "sessions7days" to since(7),
        "totalLocations" to visits.map { it.str("siteID") }.filter { it.isNotEmpty() }.distinct().size.toString(),
        "totalInstructors" to visits.flatMap { it.str("instructorName").split(",") }.map { it.trim() }.filter { it.isNotEmpty() }.distinct().size.toString(),
        "last12months" to months
    )
}

internal fun StudioServer.homeRoutes() {
    route("GET", "/v2/client/dashboard") { req ->
        withClient(req) { client ->
            if (site(req.q("siteID")) == null) return@withClient fail(4001, "Site not found")
            synchronized(this) { ok(dashboard(client, req.q("siteID"))) }
        }
    }

    route("GET", "/v2/client/stats") { req ->
        withClient(req) { client -> synchronized(this) { ok(stats(client)) } }
    }

    route("GET", "/v2/admin/faq") {
        if (list("faq").size() == 0) fail(4001, "No questions have been answered yet") else ok(list("faq"))
    }
}
