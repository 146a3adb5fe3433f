/*
 * The studio stand-in's classes area: the timetable (keys "sessions" and "instructors"), bookings of every kind
 * ("bookings"; privates are bookings too) and waitlists ("waitlists"). A session record is a timetable entry:
 * it runs on ISO weekdays ("days"), on days counted from today ("dayOffsets"), or once, starting "startsInMinutes"
 * from now at its site; each date it runs on is a class whose spots, waitlist and the member's state are computed
 * from the bookings and waitlists. Seeded bookings and waitlists name their date as "dayOffset" from today.
 * Booking takes a spot and a package credit, cancelling in time gives them back, a full class answers 4006/4007.
 */
package com.solvilin.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.UUID
import javax.imageio.ImageIO

internal fun JsonObject.n(key: String): Int = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: 0
private fun JsonObject.arr(key: String): List<JsonElement> = getAsJsonArray(key)?.toList() ?: emptyList()
private fun message(text: String) = mapOf("message" to text)

/** bookings in these states hold a spot of the class */
internal val HOLDING = setOf("booked", "checkedIn", "invite", "awaitingConfirmation")

internal fun StudioServer.zone(siteID: String): ZoneId =
    ZoneId.of(site(siteID)?.getAsJsonObject("detail")?.str("timezone")?.ifEmpty { null } ?: "UTC")

/** the base address of the stand-in, for the media it serves */
private fun media(path: String) = if (path.startsWith("/")) (System.getProperty("studio.api.url") ?: "").trimEnd('/') + path else path

/** fixes what the seed leaves relative: the time of classes starting soon, the dates of seeded bookings and waitlists */
private fun StudioServer.settleDates() {
    records("sessions").filter { it.has("startsInMinutes") && !it.has("startTime") }.forEach { t ->
        val start = ZonedDateTime.now(zone(t.str("siteID"))).plusMinutes(t.n("startsInMinutes").toLong()).truncatedTo(ChronoUnit.MINUTES)
        val minutes = t.str("duration").takeWhile { it.isDigit() }.toLongOrNull() ?: 60
        t.addProperty("startTime", start.toLocalTime().toString() + ":00")
        t.addProperty("endTime", start.toLocalTime().plusMinutes(minutes).toString() + ":00")
        t.add("dates", JsonArray().apply { add(start.toLocalDate().toString()) })
    }
    (records("bookings") + records("waitlists")).filter { !it.has("sessionDate") }.forEach { r ->
        val fixed = template(r.str("sessionID"))?.arr("dates")?.firstOrNull()?.asString
        r.addProperty("sessionDate", fixed ?: LocalDate.now().plusDays(r.n("dayOffset").toLong()).toString())
    }
}

private fun StudioServer.template(sessionID: String) = findIn("sessions", "sessionID", sessionID)

private fun runsOn(t: JsonObject, date: LocalDate): Boolean = when {
    t.has("dates") -> t.arr("dates").any { it.asString == date.toString() }
    t.has("dayOffsets") -> t.arr("dayOffsets").any { LocalDate.now().plusDays(it.asLong) == date }
    else -> t.arr("days").any { it.asInt == date.dayOfWeek.value }
}

internal fun parseDate(text: String): LocalDate? = runCatching { LocalDate.parse(text.trim()) }.getOrNull()

/** one date of a timetable entry, with its bookings and waitlist */
private class Occurrence(val t: JsonObject, val date: String, val bookings: List<JsonObject>, waits: List<JsonObject>) {
    val reserved = bookings.count { it.str("status") in HOLDING } + waits.count { it.str("status") == "waitlistConfirmation" }
    val remaining = maxOf(0, t.n("capacity") - reserved)
    val waiting = waits.filter { it.str("status") == "waitlist" }.sortedBy { it.n("seq") }
    val waitlistRemaining = maxOf(0, t.n("waitlistCapacity") - waiting.size)
    val status = if (remaining > 0) "open" else if (waitlistRemaining > 0) "waitlist" else "full"
    private val waitlists = waits.filter { it.str("status") == "waitlist" || it.str("status") == "waitlistConfirmation" }

    fun booking(clientID: String) = bookings.firstOrNull { it.str("clientID") == clientID && it.str("status") in HOLDING }
    fun lateCancel(clientID: String) = bookings.firstOrNull { it.str("clientID") == clientID && it.str("status") == "lateCancel" }
    fun waitlist(clientID: String) = waitlists.firstOrNull { it.str("clientID") == clientID }
    fun bookingStatus(clientID: String) = booking(clientID)?.str("status") ?: waitlist(clientID)?.str("status")
        ?: lateCancel(clientID)?.let { "lateCancel" } ?: ""
    fun waitlistNumber(clientID: String) = waiting.indexOfFirst { it.str("clientID") == clientID } + 1
}

private fun StudioServer.occurrence(t: JsonObject, date: String) = Occurrence(
    t, date,
    records("bookings").filter { it.str("sessionID") == t.str("sessionID") && it.str("sessionDate") == date },
    records("waitlists").filter { it.str("sessionID") == t.str("sessionID") && it.str("sessionDate") == date }
)

private fun StudioServer.instructorsOf(t: JsonObject) =
    t.arr("instructorIDs").mapNotNull { findIn("instructors", "instructorID", it.asString) }

/** a class as the schedule lists it (SessionInfo, and what UpcomingInstructorSessions adds) */
private fun StudioServer.sessionInfo(o: Occurrence, clientID: String): JsonObject {
    val t = o.t
    val mine = o.booking(clientID)
    val site = site(t.str("siteID"))
    return jsonOf(
        "sessionID" to t.str("sessionID"), "sessionName" to t.str("sessionName"), "sessionDate" to o.date,
        "startTime" to t.str("startTime"), "endTime" to t.str("endTime"),
        "digitalSessionDate" to o.date, "digitalStartTime" to t.str("startTime"), "digitalEndTime" to t.str("endTime"), "digitalTimeZone" to "",
        "duration" to t.str("duration"), "sessionType" to t.str("sessionType"),
        "instructor" to instructorsOf(t).joinToString(", ") { it.str("instructorName") },
        "capacity" to t.n("capacity"), "reserved" to o.reserved, "remaining" to o.remaining,
        "waitlistCapacity" to t.n("waitlistCapacity"), "waitlistReserved" to o.waiting.size, "waitlistRemaining" to o.waitlistRemaining,
        "waitlistNumber" to o.waitlistNumber(clientID), "sessionStatus" to o.status, "bookingStatus" to o.bookingStatus(clientID),
        "ineligiblityMessage" to "", "checkinStatus" to (t.flag("checkin") && mine?.str("status") == "booked"),
        "paymentPending" to (mine?.flag("paymentPending") ?: false), "roomID" to t.str("roomID"), "roomName" to t.str("roomName"),
        "spotID" to (mine?.str("spotID")?.toIntOrNull() ?: 0), "spotName" to (mine?.str("spotName") ?: ""),
        "recurringSeries" to t.flag("recurringSeries"), "zoomJoinURL" to t.str("zoomJoinURL"), "mediaType" to "",
        "sessionLocationType" to t.str("sessionLocationType"), "timezone" to zone(t.str("siteID")).id,
        "siteID" to t.str("siteID"), "siteName" to (site?.str("siteName") ?: ""), "digitalLocation" to (site?.flag("digitalLocation") ?: false)
    )
}

/** the start of a class in its site's time zone */
private fun StudioServer.startOf(t: JsonObject, date: String): ZonedDateTime =
    ZonedDateTime.of(LocalDate.parse(date), LocalTime.parse(t.str("startTime")), zone(t.str("siteID")))

private fun StudioServer.isLateCancel(t: JsonObject, date: String) =
    ZonedDateTime.now(zone(t.str("siteID"))).isAfter(startOf(t, date).minusHours(t.n("lateCancelHours").toLong()))

// ---- package credits: the packages area's "clientPackages" (credits left on a purchase) ----

private fun StudioServer.clientPackage(clientID: String, packageSubscriptionID: String) =
    records("clientPackages").firstOrNull { it.str("clientID") == clientID && it.str("packageSubscriptionID") == packageSubscriptionID }

private fun unlimited(p: JsonObject) = p.n("creditsRemaining") >= 1000

/** the member's packages that can pay for the class on that date (none when it takes no credits) */
private fun StudioServer.validCredits(clientID: String, t: JsonObject, date: String) =
    records("clientPackages").filter { p ->
        t.n("creditsRequired") > 0 && p.str("clientID") == clientID && p.n("creditsRemaining") > 0 && p.str("packageStatus") != "expired" &&
            (p.str("expiryDate").isEmpty() || p.str("expiryDate") >= date) &&
            (p.arr("sessionTypeIDs").isEmpty() || p.arr("sessionTypeIDs").any { it.asString == t.str("sessionTypeID") })
    }

private fun StudioServer.validCredit(p: JsonObject) = jsonOf(
    "packageName" to p.str("packageName"), "packageID" to p.str("packageID"), "packageSubscriptionID" to p.str("packageSubscriptionID"),
    "packageType" to p.str("packageType"), "creditsRemaining" to p.n("creditsRemaining"), "expiryDate" to p.str("expiryDate"),
    "packageAgreementAccepted" to (!p.has("packageAgreementAccepted") || p.flag("packageAgreementAccepted")),
    "packageStatus" to p.str("packageStatus"), "packageStatusMsg" to p.str("packageStatusMsg"),
    "cancellationDate" to p.str("cancellationDate"), "suspensionPeriod" to (p.getAsJsonArray("suspensionPeriod") ?: JsonArray())
)

/** takes (or with a negative count gives back) credits of a package; unlimited packages keep theirs */
private fun changeCredits(p: JsonObject, count: Int) {
    if (!unlimited(p)) p.addProperty("creditsRemaining", p.n("creditsRemaining") - count)
}

private fun StudioServer.giveBackCredits(record: JsonObject) {
    val p = clientPackage(record.str("clientID"), record.str("packageSubscriptionID")) ?: return
    if (record.n("credits") > 0) changeCredits(p, -record.n("credits"))
    record.addProperty("credits", 0)
}

/** the first member waiting is offered the spot a booking left */
private fun StudioServer.offerFreedSpot(t: JsonObject, date: String) {
    val o = occurrence(t, date)
    if (o.remaining > 0) o.waiting.firstOrNull()?.addProperty("status", "waitlistConfirmation")
}

private fun spots(t: JsonObject) = t.getAsJsonObject("resourceMap")?.arr("spots") ?: emptyList()

/** null when the spot can be taken by the member, else why not */
private fun StudioServer.spotProblem(o: Occurrence, spotID: String, clientID: String): String? {
    val number = spotID.toIntOrNull() ?: return "Please select a spot"
    if (number !in 1..spots(o.t).size) return "That spot does not exist"
    if (o.t.getAsJsonObject("resourceMap").arr("unavailable").any { it.asString == spotID }) return "That spot is out of use"
    if (o.bookings.any { it.str("status") in HOLDING && it.str("spotID") == spotID && it.str("clientID") != clientID }) return "Spot $spotID was just taken"
    return null
}

private fun StudioServer.newBooking(clientID: String, t: JsonObject, date: String, method: String, body: JsonObject, credits: Int) =
    jsonOf(
        "bookingID" to "bk-" + UUID.randomUUID().toString().take(8), "clientID" to clientID, "sessionID" to t.str("sessionID"),
        "sessionDate" to date, "bookingType" to "class", "status" to "booked", "paymentMethod" to method,
        "packageSubscriptionID" to body.str("packageSubscriptionID"), "credits" to credits,
        "spotID" to body.str("spotID"), "spotName" to body.str("spotName").ifEmpty { body.str("spotID") },
        "paymentPending" to (method == "joinpaylater" && t.num("casualRate") > 0)
    ).also { list("bookings").add(it) }

private fun fullReply(server: StudioServer, o: Occurrence): Reply =
    if (o.waitlistRemaining > 0) server.fail(4006, "${o.t.str("sessionName")} is now full, you can join its waitlist")
    else server.fail(4007, "${o.t.str("sessionName")} is full and its waitlist is closed")

/** what a class checkout is for, as the payment screen shows it (null when [checkoutID] names no class of the member) */
internal fun StudioServer.classCheckoutItem(clientID: String, paymentType: String, checkoutID: String, sessionDate: String): JsonObject? {
    synchronized(this) { settleDates() }
    val booking = if (paymentType == "invites") findIn("bookings", "bookingID", checkoutID)?.takeIf { it.str("clientID") == clientID } else null
    val t = template(booking?.str("sessionID") ?: checkoutID) ?: return null
    val dates = (booking?.str("sessionDate") ?: sessionDate).split(",").map { it.trim() }.filter { it.isNotEmpty() }
    return jsonOf(
        "sessionName" to t.str("sessionName"), "sessionDate" to dates.joinToString(", "), "startTime" to t.str("startTime"),
        "endTime" to t.str("endTime"), "instructor" to instructorsOf(t).joinToString(", ") { it.str("instructorName") },
        "siteName" to (site(t.str("siteID"))?.str("siteName") ?: ""), "price" to t.num("casualRate") * maxOf(1, dates.size)
    )
}

/**
 * POST /v2/payments/checkout for paymentType "sessions" (checkoutID = sessionID, or the late-cancelled bookingID
 * to rejoin) and "invites" (checkoutID = the invite's or the unpaid booking's bookingID). [charge] is handed the
 * amount due for paybycard / paybyaccountcredits and answers a failure, or null once paid.
 */
@Synchronized
internal fun StudioServer.classCheckout(client: JsonObject, body: JsonObject, charge: (Double) -> Reply?): Reply {
    settleDates()
    val clientID = client.str("clientID")
    val method = body.str("paymentMethod")
    val checkoutID = body.str("checkoutID")
    if (body.str("paymentType") == "invites" || method == "rejoin") {
        val b = findIn("bookings", "bookingID", checkoutID)?.takeIf { it.str("clientID") == clientID } ?: return fail(4001, "Booking not found")
        val t = template(b.str("sessionID")) ?: return fail(4001, "Session not found")
        val o = occurrence(t, b.str("sessionDate"))
        if (method == "rejoin") {
            if (b.str("status") != "lateCancel") return fail(4000, "There is nothing to rejoin")
            if (o.status != "open") return fullReply(this, o)
            b.addProperty("status", "booked")
            return ok(message("Welcome back to ${t.str("sessionName")}"))
        }
        if (b.str("status") != "invite" && !(b.str("status") == "booked" && b.flag("paymentPending"))) return fail(4000, "Nothing to pay for this booking")
        when (method) {
            "validcredits" -> {
                val p = clientPackage(clientID, body.str("packageSubscriptionID")) ?: return fail(4000, "Package not found")
                if (!unlimited(p) && p.n("creditsRemaining") < t.n("creditsRequired")) return fail(4000, "Not enough credits left on ${p.str("packageName")}")
                changeCredits(p, t.n("creditsRequired"))
                b.addProperty("packageSubscriptionID", p.str("packageSubscriptionID"))
                b.addProperty("credits", t.n("creditsRequired"))
            }
            "freesession" -> if (t.n("creditsRequired") > 0 || t.num("casualRate") > 0) return fail(4000, "${t.str("sessionName")} is not free")
            "paybycard", "paybyaccountcredits" -> charge(t.num("casualRate"))?.let { return it }
            else -> return fail(4000, "Unknown payment method")
        }
        if (body.str("spotID").isNotEmpty()) {
            spotProblem(o, body.str("spotID"), clientID)?.let { return fail(4000, it) }
            b.addProperty("spotID", body.str("spotID"))
            b.addProperty("spotName", body.str("spotName").ifEmpty { body.str("spotID") })
        }
        b.addProperty("status", "booked")
        b.addProperty("paymentPending", false)
        b.addProperty("paymentMethod", method)
        return ok(message("${t.str("sessionName")} booking confirmed"))
    }
    val t = template(checkoutID) ?: return fail(4001, "Session not found")
    val dates = body.str("sessionDate").split(",").map { it.trim() }.filter { it.isNotEmpty() }
    if (dates.isEmpty()) return fail(4000, "Please choose a date")
    val occurrences = dates.map { date ->
        if (parseDate(date)?.let { runsOn(t, it) } != true) return fail(4001, "${t.str("sessionName")} does not run on $date")
        occurrence(t, date)
    }
    occurrences.forEach { o ->
        if (o.booking(clientID) != null || o.waitlist(clientID) != null) return fail(4000, "You are already booked into ${t.str("sessionName")} on ${o.date}")
        if (o.status != "open") return fullReply(this, o)
        if (body.str("spotID").isNotEmpty()) spotProblem(o, body.str("spotID"), clientID)?.let { return fail(4000, it) }
    }
    val credits = t.n("creditsRequired")
    when (method) {
        "validcredits" -> {
            val p = clientPackage(clientID, body.str("packageSubscriptionID")) ?: return fail(4000, "Package not found")
            if (!unlimited(p) && p.n("creditsRemaining") < credits * dates.size) return fail(4000, "Not enough credits left on ${p.str("packageName")}")
            changeCredits(p, credits * dates.size)
        }
        "freesession" -> if (credits > 0 || t.num("casualRate") > 0) return fail(4000, "${t.str("sessionName")} is not free")
        "joinpaylater" -> if (t.flag("paymentRequired")) return fail(4000, "${t.str("sessionName")} must be paid when booking")
        "paybycard", "paybyaccountcredits" -> charge(t.num("casualRate") * dates.size)?.let { return it }
        else -> return fail(4000, "Unknown payment method")
    }
    occurrences.forEach { o -> newBooking(clientID, t, o.date, method, body, if (method == "validcredits") credits else 0) }
    return ok(message("${t.str("sessionName")} booking confirmed"))
}

/** a member's booking or waitlist place as "my bookings" lists it (MyBookingInfo; PrivateInfo for privates) */
private fun StudioServer.myBooking(r: JsonObject, waitlist: Boolean): JsonObject {
    val t = template(r.str("sessionID"))
    val o = t?.let { occurrence(it, r.str("sessionDate")) }
    val info = o?.let { sessionInfo(it, r.str("clientID")) } ?: r.deepCopy()
    val siteID = info.str("siteID").ifEmpty { r.str("siteID") }
    val site = site(siteID)
    info.addProperty("sessionDate", r.str("sessionDate"))
    info.addProperty("digitalSessionDate", r.str("sessionDate"))
    info.addProperty("siteID", siteID)
    info.addProperty("siteName", site?.str("siteName") ?: "")
    info.addProperty("address", site?.getAsJsonObject("detail")?.str("siteAddress") ?: "")
    info.addProperty("digitalLocation", site?.flag("digitalLocation") ?: false)
    info.addProperty("timezone", info.str("timezone").ifEmpty { zone(siteID).id })
    info.addProperty("bookingStatus", r.str("status"))
    info.addProperty("bookingID", if (waitlist) "" else r.str("bookingID"))
    info.addProperty("waitlistID", if (waitlist) r.str("waitlistID") else "")
    info.addProperty("waitlistNumber", if (waitlist) o?.waitlistNumber(r.str("clientID")) ?: 0 else 0)
    info.addProperty("resourceNumber", r.str("spotName").toIntOrNull() ?: 0)
    info.addProperty("spotID", r.str("spotID").toIntOrNull() ?: 0)
    info.addProperty("spotName", r.str("spotName"))
    info.addProperty("paymentPending", r.flag("paymentPending"))
    info.addProperty("cancellationStatus", if (t != null && isLateCancel(t, r.str("sessionDate"))) "lateCancel" else "")
    return info
}

/** the member's bookings and waitlist places from today on, in date order */
internal fun StudioServer.futureBookings(clientID: String, bookingType: String = ""): List<JsonObject> {
    synchronized(this) { settleDates() }
    val today = LocalDate.now().toString()
    val booked = records("bookings").filter {
        it.str("clientID") == clientID && it.str("status") in HOLDING && it.str("sessionDate") >= today &&
            (bookingType.isEmpty() || it.str("bookingType") == bookingType)
    }.map { myBooking(it, false) }
    val waiting = if (bookingType.isNotEmpty() && bookingType != "class") emptyList() else records("waitlists").filter {
        it.str("clientID") == clientID && it.str("sessionDate") >= today && (it.str("status") == "waitlist" || it.str("status") == "waitlistConfirmation")
    }.map { myBooking(it, true) }
    return (booked + waiting).sortedBy { it.str("sessionDate") + " " + it.str("startTime") }
}

/** a small PNG: room maps and portraits are only drawn once an image has loaded */
private fun png(seed: String): Reply {
    val image = BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = Color(0xEEEEEE)
    g.fillRect(0, 0, 320, 200)
    g.color = Color(seed.hashCode() and 0xFFFFFF)
    g.fillOval(110, 50, 100, 100)
    g.dispose()
    val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    return Reply(200, bytes, "image/png")
}

internal fun StudioServer.classesRoutes() {
    route("GET", "/media/{kind}/{name}") { req -> png(req.pathParams["name"] ?: "") }

    route("GET", "/v2/site/sessions") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val from = parseDate(req.q("startDate")) ?: LocalDate.now()
                val to = minOf(parseDate(req.q("endDate")) ?: from, from.plusDays(200))
                val category = if (req.q("sessionCategory") == "workshop") "workshop" else "classes"
                val templates = records("sessions").filter { it.str("category") == category && it.str("siteID") == req.q("siteID") }
                val found = JsonArray()
                generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.forEach { date ->
                    templates.filter { runsOn(it, date) }.forEach { found.add(sessionInfo(occurrence(it, date.toString()), client.str("clientID"))) }
                }
                if (found.size() == 0) fail(4001, if (category == "workshop") "No upcoming workshops" else "No classes on this day") else ok(found)
            }
        }
    }

    route("GET", "/v2/site/sessionsDetails") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val clientID = client.str("clientID")
                val t = template(req.q("sessionID")) ?: return@withClient fail(4001, "Session not found")
                val date = parseDate(req.q("sessionDate"))?.takeIf { runsOn(t, it) } ?: return@withClient fail(4001, "Session not found")
                val o = occurrence(t, date.toString())
                val mine = o.booking(clientID) ?: o.lateCancel(clientID)
                val site = site(t.str("siteID"))
                val map = t.getAsJsonObject("resourceMap")
                val unavailable = map?.arr("unavailable")?.map { it.asString } ?: emptyList()
                val spots = JsonArray()
                spots(t).forEachIndexed { i, position ->
                    val id = (i + 1).toString()
                    val taken = o.bookings.any { it.str("status") in HOLDING && it.str("spotID") == id }
                    spots.add(jsonOf("spotID" to id, "spotLabel" to id, "spotPosition" to position.asString,
                        "status" to if (id in unavailable) "unavailable" else if (taken) "enrolled" else "available"))
                }
                val schedule = JsonArray()
                t.arr("continuousDays").forEach {
                    val day = date.plusDays(it.asLong).toString()
                    schedule.add(jsonOf("sessionDate" to day, "startTime" to t.str("startTime"), "endTime" to t.str("endTime"),
                        "digitalSessionDate" to day, "digitalStartTime" to t.str("startTime"), "digitalEndTime" to t.str("endTime")))
                }
                val last = schedule.lastOrNull()?.asJsonObject?.str("sessionDate") ?: date.toString()
                val detail = sessionInfo(o, clientID)
                listOf("sessionImage" to media(t.str("image")), "sessionDescription" to t.str("description"), "sessionTypeID" to t.str("sessionTypeID"),
                    "cancellationStatus" to if (mine?.str("status") == "booked" && isLateCancel(t, date.toString())) "lateCancel" else "",
                    "bookingID" to (mine?.str("bookingID") ?: ""), "waitlistID" to (o.waitlist(clientID)?.str("waitlistID") ?: ""),
                    "waitlistRestrictionType" to t.str("waitlistRestrictionType"), "siteAddress" to (site?.getAsJsonObject("detail")?.str("siteAddress") ?: ""),
                    "itemsBring" to t.str("itemsBring"), "itemSupplied" to t.str("itemSupplied")
                ).forEach { (k, v) -> detail.addProperty(k, v) }
                listOf("allowCancelBooking" to t.flag("allowCancelBooking"), "multipleReservation" to t.flag("multipleReservation"),
                    "resourceBooking" to (map != null), "paymentRequired" to t.flag("paymentRequired"), "continuousSession" to (schedule.size() > 0)
                ).forEach { (k, v) -> detail.addProperty(k, v) }
                detail.add("instructor", gson.toJsonTree(instructorsOf(t).map {
                    mapOf("instructorID" to it.str("instructorID"), "instructorName" to it.str("instructorName"), "instructorProfile" to media(it.str("instructorProfile")))
                }))
                detail.addProperty("resourceNumber", mine?.str("spotName")?.toIntOrNull() ?: 0)
                detail.add("resourceMap", jsonOf("layoutAvailable" to (map != null), "resourceID" to (map?.str("resourceID") ?: ""),
                    "resourceImage" to media(map?.str("resourceImage") ?: ""), "name" to (map?.str("name") ?: ""), "spots" to spots))
                detail.addProperty("casualRate", t.num("casualRate"))
                detail.addProperty("creditsRequired", t.n("creditsRequired"))
                detail.add("validCredits", gson.toJsonTree(validCredits(clientID, t, date.toString()).map { validCredit(it) }))
                detail.add("policies", pendingSessionPolicies(client, t.str("siteID")))
                detail.add("customDescription", JsonArray())
                detail.add("customProperties", JsonArray())
                detail.add("continuousSchedule", jsonOf("startDate" to date.toString(), "endDate" to last, "digitalStartDate" to date.toString(),
                    "digitalEndDate" to last, "scheduleDetail" to schedule))
                ok(detail)
            }
        }
    }

    route("GET", "/v2/site/sessionsSeries") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val t = template(req.q("sessionID")) ?: return@withClient fail(4001, "Session not found")
                val from = parseDate(req.q("sessionDate")) ?: return@withClient fail(4001, "Session not found")
                val series = JsonArray()
                generateSequence(from) { it.plusDays(1) }.take(60).filter { runsOn(t, it) }.take(6).forEach { date ->
                    val o = occurrence(t, date.toString())
                    series.add(jsonOf("sessionDate" to date.toString(), "digitalSessionDate" to date.toString(),
                        "sessionStatus" to o.status, "bookingStatus" to o.bookingStatus(client.str("clientID"))))
                }
                ok(series)
            }
        }
    }

    route("GET", "/v2/site/instructor") { req ->
        withClient(req) {
            val found = records("instructors").filter { i -> i.arr("siteIDs").any { it.asString == req.q("siteID") } }.map {
                mapOf("instructorID" to it.str("instructorID"), "instructorName" to it.str("instructorName"),
                    "instructorProfile" to media(it.str("instructorProfile")), "instructorPin" to it.str("instructorPin"), "filterSelected" to false)
            }
            if (found.isEmpty()) fail(4001, "No instructors at this site") else ok(found)
        }
    }

    route("GET", "/v2/site/instructorProfile") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val i = findIn("instructors", "instructorID", req.q("instructorID")) ?: return@withClient fail(4001, "Instructor not found")
                val upcoming = JsonArray()
                val theirs = records("sessions").filter { t -> t.str("siteID") == req.q("siteID") && t.arr("instructorIDs").any { it.asString == i.str("instructorID") } }
                    .sortedBy { it.str("startTime") }
                generateSequence(LocalDate.now()) { it.plusDays(1) }.take(7).forEach { date ->
                    theirs.filter { runsOn(it, date) }.forEach { upcoming.add(sessionInfo(occurrence(it, date.toString()), client.str("clientID"))) }
                }
                ok(jsonOf("instructorID" to i.str("instructorID"), "name" to i.str("instructorName"), "profileImage" to media(i.str("instructorProfile")),
                    "about" to i.str("about"), "hobbies" to i.str("hobbies"), "favourite" to false, "instagram" to i.str("instagram"), "upcomingSession" to upcoming))
            }
        }
    }

    route("GET", "/v2/client/futureBookings") { req ->
        withClient(req) { client ->
            val found = futureBookings(client.str("clientID"), req.q("bookingType"))
            if (found.isEmpty()) fail(4001, "You have no upcoming bookings") else ok(found)
        }
    }

    route("DELETE", "/v2/client/cancelBooking") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val b = findIn("bookings", "bookingID", req.q("bookingID"))?.takeIf { it.str("clientID") == client.str("clientID") }
                    ?: return@withClient fail(4001, "Booking not found")
                val t = template(b.str("sessionID")) ?: return@withClient fail(4001, "Session not found")
                if (b.str("status") !in setOf("booked", "awaitingConfirmation")) return@withClient fail(4000, "This booking can no longer be cancelled")
                if (!t.flag("allowCancelBooking")) return@withClient fail(4000, "Please contact your facility to cancel this booking")
                if (isLateCancel(t, b.str("sessionDate"))) {
                    b.addProperty("status", "lateCancel")
                } else {
                    b.addProperty("status", "cancelled")
                    giveBackCredits(b)
                }
                b.addProperty("spotID", "")
                b.addProperty("spotName", "")
                offerFreedSpot(t, b.str("sessionDate"))
                ok(message("${t.str("sessionName")} booking cancelled"))
            }
        }
    }

    route("DELETE", "/v2/client/declineInvite") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val b = records("bookings").firstOrNull {
                    it.str("clientID") == client.str("clientID") && it.str("sessionID") == req.q("sessionID") &&
                        it.str("sessionDate") == req.q("sessionDate") && it.str("status") == "invite"
                } ?: return@withClient fail(4001, "Invite not found")
                b.addProperty("status", "declined")
                template(b.str("sessionID"))?.let { offerFreedSpot(it, b.str("sessionDate")) }
                ok(message("Invite declined"))
            }
        }
    }

    route("POST", "/v2/client/bookWaitlist") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val body = req.json()
                val clientID = client.str("clientID")
                val t = template(body.str("sessionID")) ?: return@withClient fail(4001, "Session not found")
                val date = parseDate(body.str("sessionDate"))?.takeIf { runsOn(t, it) } ?: return@withClient fail(4001, "Session not found")
                val o = occurrence(t, date.toString())
                if (o.booking(clientID) != null || o.waitlist(clientID) != null) return@withClient fail(4000, "You are already booked into ${t.str("sessionName")}")
                if (o.status == "open") return@withClient fail(4000, "${t.str("sessionName")} has spots left, book it instead")
                if (o.waitlistRemaining == 0) return@withClient fail(4007, "The waitlist of ${t.str("sessionName")} is full")
                var credits = 0
                if (body.str("paymentMethod") == "validcredits") {
                    val p = clientPackage(clientID, body.str("packageSubscriptionID")) ?: return@withClient fail(4000, "Package not found")
                    if (t.str("waitlistRestrictionType") == "deductCredits") {
                        if (!unlimited(p) && p.n("creditsRemaining") < t.n("creditsRequired")) return@withClient fail(4000, "Not enough credits left on ${p.str("packageName")}")
                        credits = t.n("creditsRequired")
                        changeCredits(p, credits)
                    }
                } else if (t.str("waitlistRestrictionType") == "deductCredits" && t.n("creditsRequired") > 0 && body.str("paymentMethod") != "rejoin") {
                    return@withClient fail(4000, "A package with credits is needed to join this waitlist")
                }
                list("waitlists").add(jsonOf("waitlistID" to "wl-" + UUID.randomUUID().toString().take(8), "clientID" to clientID,
                    "sessionID" to t.str("sessionID"), "sessionDate" to date.toString(), "status" to "waitlist",
                    "packageSubscriptionID" to body.str("packageSubscriptionID"), "credits" to credits, "paymentMethod" to body.str("paymentMethod"),
                    "seq" to (records("waitlists").maxOfOrNull { it.n("seq") } ?: 0) + 1))
                ok(message("You are on the waitlist for ${t.str("sessionName")}"))
            }
        }
    }

    route("POST", "/v2/client/confirmWaitlist") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val body = req.json()
                val clientID = client.str("clientID")
                val w = findIn("waitlists", "waitlistID", body.str("waitlistID"))?.takeIf { it.str("clientID") == clientID }
                    ?: return@withClient fail(4001, "Waitlist place not found")
                val t = template(w.str("sessionID")) ?: return@withClient fail(4001, "Session not found")
                val wasOffered = w.str("status") == "waitlistConfirmation"
                if (w.str("status") != "waitlist" && !wasOffered) return@withClient fail(4000, "This waitlist place is closed")
                if (body.str("action") == "bookingCancel") {
                    w.addProperty("status", "cancelled")
                    giveBackCredits(w)
                    if (wasOffered) offerFreedSpot(t, w.str("sessionDate"))
                    return@withClient ok(message("You left the waitlist of ${t.str("sessionName")}"))
                }
                if (!wasOffered) return@withClient fail(4000, "No spot has been offered to you yet")
                val o = occurrence(t, w.str("sessionDate"))
                if (body.str("spotID").isNotEmpty()) spotProblem(o, body.str("spotID"), clientID)?.let { return@withClient fail(4000, it) }
                var credits = 0
                if (w.n("credits") == 0 && t.n("creditsRequired") > 0) {
                    val p = clientPackage(clientID, body.str("packageSubscriptionID")) ?: return@withClient fail(4000, "A package with credits is needed to confirm")
                    if (!unlimited(p) && p.n("creditsRemaining") < t.n("creditsRequired")) return@withClient fail(4000, "Not enough credits left on ${p.str("packageName")}")
                    credits = t.n("creditsRequired")
                    changeCredits(p, credits)
                } else if (w.n("credits") == 0 && t.num("casualRate") > 0) {
                    return@withClient fail(4000, "${t.str("sessionName")} must be paid when booking")
                }
                w.addProperty("status", "confirmed")
                val b = newBooking(clientID, t, w.str("sessionDate"), if (credits > 0 || w.n("credits") > 0) "validcredits" else "freesession", body, credits + w.n("credits"))
                if (w.n("credits") > 0) b.addProperty("packageSubscriptionID", w.str("packageSubscriptionID"))
                ok(message("${t.str("sessionName")} booking confirmed"))
            }
        }
    }

    route("POST", "/v2/client/updateResourceBooking") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val body = req.json()
                val b = findIn("bookings", "bookingID", body.str("bookingID"))?.takeIf { it.str("clientID") == client.str("clientID") && it.str("status") == "booked" }
                    ?: return@withClient fail(4001, "Booking not found")
                val t = template(b.str("sessionID")) ?: return@withClient fail(4001, "Session not found")
                spotProblem(occurrence(t, b.str("sessionDate")), body.str("spotID"), client.str("clientID"))?.let { return@withClient fail(4000, it) }
                b.addProperty("spotID", body.str("spotID"))
                b.addProperty("spotName", body.str("spotID"))
                ok(message("Your spot for ${t.str("sessionName")} is now #${body.str("spotID")}"))
            }
        }
    }

    route("POST", "/v2/client/sessionCheckin") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val b = findIn("bookings", "bookingID", req.json().str("bookingID"))?.takeIf { it.str("clientID") == client.str("clientID") }
                    ?: return@withClient fail(4001, "Booking not found")
                if (b.str("status") == "checkedIn") return@withClient fail(4000, "You are already checked in")
                if (b.str("status") != "booked") return@withClient fail(4000, "Only a booked class can be checked in to")
                val t = template(b.str("sessionID"))
                val name = t?.str("sessionName") ?: b.str("sessionName")
                b.addProperty("status", "checkedIn")
                val now = ZonedDateTime.now(zone(t?.str("siteID") ?: b.str("siteID")))
                list("visits").add(jsonOf("clientID" to client.str("clientID"), "bookingID" to b.str("bookingID"), "attendanceType" to "class",
                    "visitDescription" to name, "date" to now.toLocalDate().toString(), "time" to now.toLocalTime().truncatedTo(ChronoUnit.SECONDS).toString(),
                    "siteID" to (t?.str("siteID") ?: b.str("siteID")), "siteName" to (site(t?.str("siteID") ?: b.str("siteID"))?.str("siteName") ?: ""),
                    "instructorName" to (t?.let { instructorsOf(it).joinToString(", ") { i -> i.str("instructorName") } } ?: b.str("instructor")),
                    "roomName" to (t?.str("roomName") ?: b.str("roomName")), "attendanceStatus" to "checkedIn"))
                ok(message("You're checked in to $name"))
            }
        }
    }
}
