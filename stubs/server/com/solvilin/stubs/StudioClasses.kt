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

private fun JsonObject.s(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
private fun JsonObject.n(key: String): Int = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: 0
private fun JsonObject.d(key: String): Double = get(key)?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0
private fun JsonObject.b(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
private fun JsonObject.arr(key: String): List<JsonElement> = getAsJsonArray(key)?.toList() ?: emptyList()
private fun StudioServer.objects(key: String): List<JsonObject> = list(key).map { it.asJsonObject }
private fun StudioServer.json(vararg fields: Pair<String, Any?>): JsonObject =
    JsonObject().also { o -> fields.forEach { (k, v) -> o.add(k, if (v is JsonElement) v else gson.toJsonTree(v)) } }
private fun message(text: String) = mapOf("message" to text)

/** bookings in these states hold a spot of the class */
private val HOLDING = setOf("booked", "checkedIn", "invite", "awaitingConfirmation")

private fun StudioServer.zone(siteID: String): ZoneId =
    ZoneId.of(site(siteID)?.getAsJsonObject("detail")?.s("timezone")?.ifEmpty { null } ?: "UTC")

/** the base address of the stand-in, for the media it serves */
private fun media(path: String) = if (path.startsWith("/")) (System.getProperty("studio.api.url") ?: "").trimEnd('/') + path else path

/** fixes what the seed leaves relative: the time of classes starting soon, the dates of seeded bookings and waitlists */
private fun StudioServer.settleDates() {
    objects("sessions").filter { it.has("startsInMinutes") && !it.has("startTime") }.forEach { t ->
        val start = ZonedDateTime.now(zone(t.s("siteID"))).plusMinutes(t.n("startsInMinutes").toLong()).truncatedTo(ChronoUnit.MINUTES)
        val minutes = t.s("duration").takeWhile { it.isDigit() }.toLongOrNull() ?: 60
        t.addProperty("startTime", start.toLocalTime().toString() + ":00")
        t.addProperty("endTime", start.toLocalTime().plusMinutes(minutes).toString() + ":00")
        t.add("dates", JsonArray().apply { add(start.toLocalDate().toString()) })
    }
    (objects("bookings") + objects("waitlists")).filter { !it.has("sessionDate") }.forEach { r ->
        val fixed = template(r.s("sessionID"))?.arr("dates")?.firstOrNull()?.asString
        r.addProperty("sessionDate", fixed ?: LocalDate.now().plusDays(r.n("dayOffset").toLong()).toString())
    }
}

private fun StudioServer.template(sessionID: String) = findIn("sessions", "sessionID", sessionID)

private fun runsOn(t: JsonObject, date: LocalDate): Boolean = when {
    t.has("dates") -> t.arr("dates").any { it.asString == date.toString() }
    t.has("dayOffsets") -> t.arr("dayOffsets").any { LocalDate.now().plusDays(it.asLong) == date }
    else -> t.arr("days").any { it.asInt == date.dayOfWeek.value }
}

private fun parseDate(text: String): LocalDate? = runCatching { LocalDate.parse(text.trim()) }.getOrNull()

/** one date of a timetable entry, with its bookings and waitlist */
private class Occurrence(val t: JsonObject, val date: String, val bookings: List<JsonObject>, waits: List<JsonObject>) {
    val reserved = bookings.count { it.s("status") in HOLDING } + waits.count { it.s("status") == "waitlistConfirmation" }
    val remaining = maxOf(0, t.n("capacity") - reserved)
    val waiting = waits.filter { it.s("status") == "waitlist" }.sortedBy { it.n("seq") }
    val waitlistRemaining = maxOf(0, t.n("waitlistCapacity") - waiting.size)
    val status = if (remaining > 0) "open" else if (waitlistRemaining > 0) "waitlist" else "full"
    private val waitlists = waits.filter { it.s("status") == "waitlist" || it.s("status") == "waitlistConfirmation" }

    fun booking(clientID: String) = bookings.firstOrNull { it.s("clientID") == clientID && it.s("status") in HOLDING }
    fun lateCancel(clientID: String) = bookings.firstOrNull { it.s("clientID") == clientID && it.s("status") == "lateCancel" }
    fun waitlist(clientID: String) = waitlists.firstOrNull { it.s("clientID") == clientID }
    fun bookingStatus(clientID: String) = booking(clientID)?.s("status") ?: waitlist(clientID)?.s("status")
        ?: lateCancel(clientID)?.let { "lateCancel" } ?: ""
    fun waitlistNumber(clientID: String) = waiting.indexOfFirst { it.s("clientID") == clientID } + 1
}

private fun StudioServer.occurrence(t: JsonObject, date: String) = Occurrence(
    t, date,
    objects("bookings").filter { it.s("sessionID") == t.s("sessionID") && it.s("sessionDate") == date },
    objects("waitlists").filter { it.s("sessionID") == t.s("sessionID") && it.s("sessionDate") == date }
)

private fun StudioServer.instructorsOf(t: JsonObject) =
    t.arr("instructorIDs").mapNotNull { findIn("instructors", "instructorID", it.asString) }

/** a class as the schedule lists it (SessionInfo, and what UpcomingInstructorSessions adds) */
private fun StudioServer.sessionInfo(o: Occurrence, clientID: String): JsonObject {
    val t = o.t
    val mine = o.booking(clientID)
    val site = site(t.s("siteID"))
    return json(
        "sessionID" to t.s("sessionID"), "sessionName" to t.s("sessionName"), "sessionDate" to o.date,
        "startTime" to t.s("startTime"), "endTime" to t.s("endTime"),
        "digitalSessionDate" to o.date, "digitalStartTime" to t.s("startTime"), "digitalEndTime" to t.s("endTime"), "digitalTimeZone" to "",
        "duration" to t.s("duration"), "sessionType" to t.s("sessionType"),
        "instructor" to instructorsOf(t).joinToString(", ") { it.s("instructorName") },
        "capacity" to t.n("capacity"), "reserved" to o.reserved, "remaining" to o.remaining,
        "waitlistCapacity" to t.n("waitlistCapacity"), "waitlistReserved" to o.waiting.size, "waitlistRemaining" to o.waitlistRemaining,
        "waitlistNumber" to o.waitlistNumber(clientID), "sessionStatus" to o.status, "bookingStatus" to o.bookingStatus(clientID),
        "ineligiblityMessage" to "", "checkinStatus" to (t.b("checkin") && mine?.s("status") == "booked"),
        "paymentPending" to (mine?.b("paymentPending") ?: false), "roomID" to t.s("roomID"), "roomName" to t.s("roomName"),
        "spotID" to (mine?.s("spotID")?.toIntOrNull() ?: 0), "spotName" to (mine?.s("spotName") ?: ""),
        "recurringSeries" to t.b("recurringSeries"), "zoomJoinURL" to t.s("zoomJoinURL"), "mediaType" to "",
        "sessionLocationType" to t.s("sessionLocationType"), "timezone" to zone(t.s("siteID")).id,
        "siteID" to t.s("siteID"), "siteName" to (site?.s("siteName") ?: ""), "digitalLocation" to (site?.b("digitalLocation") ?: false)
    )
}

/** the start of a class in its site's time zone */
private fun StudioServer.startOf(t: JsonObject, date: String): ZonedDateTime =
    ZonedDateTime.of(LocalDate.parse(date), LocalTime.parse(t.s("startTime")), zone(t.s("siteID")))

private fun StudioServer.isLateCancel(t: JsonObject, date: String) =
    ZonedDateTime.now(zone(t.s("siteID"))).isAfter(startOf(t, date).minusHours(t.n("lateCancelHours").toLong()))

// ---- package credits: the packages area's "clientPackages" (credits left on a purchase) ----

private fun StudioServer.clientPackage(clientID: String, packageSubscriptionID: String) =
    objects("clientPackages").firstOrNull { it.s("clientID") == clientID && it.s("packageSubscriptionID") == packageSubscriptionID }

private fun unlimited(p: JsonObject) = p.n("creditsRemaining") >= 1000

/** the member's packages that can pay for the class on that date (none when it takes no credits) */
private fun StudioServer.validCredits(clientID: String, t: JsonObject, date: String) =
    objects("clientPackages").filter { p ->
        t.n("creditsRequired") > 0 && p.s("clientID") == clientID && p.n("creditsRemaining") > 0 && p.s("packageStatus") != "expired" &&
            (p.s("expiryDate").isEmpty() || p.s("expiryDate") >= date) &&
            (p.arr("sessionTypeIDs").isEmpty() || p.arr("sessionTypeIDs").any { it.asString == t.s("sessionTypeID") })
    }

private fun StudioServer.validCredit(p: JsonObject) = json(
    "packageName" to p.s("packageName"), "packageID" to p.s("packageID"), "packageSubscriptionID" to p.s("packageSubscriptionID"),
    "packageType" to p.s("packageType"), "creditsRemaining" to p.n("creditsRemaining"), "expiryDate" to p.s("expiryDate"),
    "packageAgreementAccepted" to (!p.has("packageAgreementAccepted") || p.b("packageAgreementAccepted")),
    "packageStatus" to p.s("packageStatus"), "packageStatusMsg" to p.s("packageStatusMsg"),
    "cancellationDate" to p.s("cancellationDate"), "suspensionPeriod" to (p.getAsJsonArray("suspensionPeriod") ?: JsonArray())
)

/** takes (or with a negative count gives back) credits of a package; unlimited packages keep theirs */
private fun changeCredits(p: JsonObject, count: Int) {
    if (!unlimited(p)) p.addProperty("creditsRemaining", p.n("creditsRemaining") - count)
}

private fun StudioServer.giveBackCredits(record: JsonObject) {
    val p = clientPackage(record.s("clientID"), record.s("packageSubscriptionID")) ?: return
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
    if (o.bookings.any { it.s("status") in HOLDING && it.s("spotID") == spotID && it.s("clientID") != clientID }) return "Spot $spotID was just taken"
    return null
}

private fun StudioServer.newBooking(clientID: String, t: JsonObject, date: String, method: String, body: JsonObject, credits: Int) =
    json(
        "bookingID" to "bk-" + UUID.randomUUID().toString().take(8), "clientID" to clientID, "sessionID" to t.s("sessionID"),
        "sessionDate" to date, "bookingType" to "class", "status" to "booked", "paymentMethod" to method,
        "packageSubscriptionID" to body.s("packageSubscriptionID"), "credits" to credits,
        "spotID" to body.s("spotID"), "spotName" to body.s("spotName").ifEmpty { body.s("spotID") },
        "paymentPending" to (method == "joinpaylater" && t.d("casualRate") > 0)
    ).also { list("bookings").add(it) }

private fun fullReply(server: StudioServer, o: Occurrence): Reply =
    if (o.waitlistRemaining > 0) server.fail(4006, "${o.t.s("sessionName")} is now full, you can join its waitlist")
    else server.fail(4007, "${o.t.s("sessionName")} is full and its waitlist is closed")

/** what a class checkout is for, as the payment screen shows it (null when [checkoutID] names no class of the member) */
internal fun StudioServer.classCheckoutItem(clientID: String, paymentType: String, checkoutID: String, sessionDate: String): JsonObject? {
    synchronized(this) { settleDates() }
    val booking = if (paymentType == "invites") findIn("bookings", "bookingID", checkoutID)?.takeIf { it.s("clientID") == clientID } else null
    val t = template(booking?.s("sessionID") ?: checkoutID) ?: return null
    val dates = (booking?.s("sessionDate") ?: sessionDate).split(",").map { it.trim() }.filter { it.isNotEmpty() }
    return json(
        "sessionName" to t.s("sessionName"), "sessionDate" to dates.joinToString(", "), "startTime" to t.s("startTime"),
        "endTime" to t.s("endTime"), "instructor" to instructorsOf(t).joinToString(", ") { it.s("instructorName") },
        "siteName" to (site(t.s("siteID"))?.s("siteName") ?: ""), "price" to t.d("casualRate") * maxOf(1, dates.size)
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
    val clientID = client.s("clientID")
    val method = body.s("paymentMethod")
    val checkoutID = body.s("checkoutID")
    if (body.s("paymentType") == "invites" || method == "rejoin") {
        val b = findIn("bookings", "bookingID", checkoutID)?.takeIf { it.s("clientID") == clientID } ?: return fail(4001, "Booking not found")
        val t = template(b.s("sessionID")) ?: return fail(4001, "Session not found")
        val o = occurrence(t, b.s("sessionDate"))
        if (method == "rejoin") {
            if (b.s("status") != "lateCancel") return fail(4000, "There is nothing to rejoin")
            if (o.status != "open") return fullReply(this, o)
            b.addProperty("status", "booked")
            return ok(message("Welcome back to ${t.s("sessionName")}"))
        }
        if (b.s("status") != "invite" && !(b.s("status") == "booked" && b.b("paymentPending"))) return fail(4000, "Nothing to pay for this booking")
        when (method) {
            "validcredits" -> {
                val p = clientPackage(clientID, body.s("packageSubscriptionID")) ?: return fail(4000, "Package not found")
                if (!unlimited(p) && p.n("creditsRemaining") < t.n("creditsRequired")) return fail(4000, "Not enough credits left on ${p.s("packageName")}")
                changeCredits(p, t.n("creditsRequired"))
                b.addProperty("packageSubscriptionID", p.s("packageSubscriptionID"))
                b.addProperty("credits", t.n("creditsRequired"))
            }
            "freesession" -> if (t.n("creditsRequired") > 0 || t.d("casualRate") > 0) return fail(4000, "${t.s("sessionName")} is not free")
            "paybycard", "paybyaccountcredits" -> charge(t.d("casualRate"))?.let { return it }
            else -> return fail(4000, "Unknown payment method")
        }
        if (body.s("spotID").isNotEmpty()) {
            spotProblem(o, body.s("spotID"), clientID)?.let { return fail(4000, it) }
            b.addProperty("spotID", body.s("spotID"))
            b.addProperty("spotName", body.s("spotName").ifEmpty { body.s("spotID") })
        }
        b.addProperty("status", "booked")
        b.addProperty("paymentPending", false)
        b.addProperty("paymentMethod", method)
        return ok(message("${t.s("sessionName")} booking confirmed"))
    }
    val t = template(checkoutID) ?: return fail(4001, "Session not found")
    val dates = body.s("sessionDate").split(",").map { it.trim() }.filter { it.isNotEmpty() }
    if (dates.isEmpty()) return fail(4000, "Please choose a date")
    val occurrences = dates.map { date ->
        if (parseDate(date)?.let { runsOn(t, it) } != true) return fail(4001, "${t.s("sessionName")} does not run on $date")
        occurrence(t, date)
    }
    occurrences.forEach { o ->
        if (o.booking(clientID) != null || o.waitlist(clientID) != null) return fail(4000, "You are already booked into ${t.s("sessionName")} on ${o.date}")
        if (o.status != "open") return fullReply(this, o)
        if (body.s("spotID").isNotEmpty()) spotProblem(o, body.s("spotID"), clientID)?.let { return fail(4000, it) }
    }
    val credits = t.n("creditsRequired")
    when (method) {
        "validcredits" -> {
            val p = clientPackage(clientID, body.s("packageSubscriptionID")) ?: return fail(4000, "Package not found")
            if (!unlimited(p) && p.n("creditsRemaining") < credits * dates.size) return fail(4000, "Not enough credits left on ${p.s("packageName")}")
            changeCredits(p, credits * dates.size)
        }
        "freesession" -> if (credits > 0 || t.d("casualRate") > 0) return fail(4000, "${t.s("sessionName")} is not free")
        "joinpaylater" -> if (t.b("paymentRequired")) return fail(4000, "${t.s("sessionName")} must be paid when booking")
        "paybycard", "paybyaccountcredits" -> charge(t.d("casualRate") * dates.size)?.let { return it }
        else -> return fail(4000, "Unknown payment method")
    }
    occurrences.forEach { o -> newBooking(clientID, t, o.date, method, body, if (method == "validcredits") credits else 0) }
    return ok(message("${t.s("sessionName")} booking confirmed"))
}

/** a member's booking or waitlist place as "my bookings" lists it (MyBookingInfo; PrivateInfo for privates) */
private fun StudioServer.myBooking(r: JsonObject, waitlist: Boolean): JsonObject {
    val t = template(r.s("sessionID"))
    val o = t?.let { occurrence(it, r.s("sessionDate")) }
    val info = o?.let { sessionInfo(it, r.s("clientID")) } ?: r.deepCopy()
    val siteID = info.s("siteID").ifEmpty { r.s("siteID") }
    val site = site(siteID)
    info.addProperty("sessionDate", r.s("sessionDate"))
    info.addProperty("digitalSessionDate", r.s("sessionDate"))
    info.addProperty("siteID", siteID)
    info.addProperty("siteName", site?.s("siteName") ?: "")
    info.addProperty("address", site?.getAsJsonObject("detail")?.s("siteAddress") ?: "")
    info.addProperty("digitalLocation", site?.b("digitalLocation") ?: false)
    info.addProperty("timezone", info.s("timezone").ifEmpty { zone(siteID).id })
    info.addProperty("bookingStatus", r.s("status"))
    info.addProperty("bookingID", if (waitlist) "" else r.s("bookingID"))
    info.addProperty("waitlistID", if (waitlist) r.s("waitlistID") else "")
    info.addProperty("waitlistNumber", if (waitlist) o?.waitlistNumber(r.s("clientID")) ?: 0 else 0)
    info.addProperty("resourceNumber", r.s("spotName").toIntOrNull() ?: 0)
    info.addProperty("spotID", r.s("spotID").toIntOrNull() ?: 0)
    info.addProperty("spotName", r.s("spotName"))
    info.addProperty("paymentPending", r.b("paymentPending"))
    info.addProperty("cancellationStatus", if (t != null && isLateCancel(t, r.s("sessionDate"))) "lateCancel" else "")
    return info
}

/** the member's bookings and waitlist places from today on, in date order */
internal fun StudioServer.futureBookings(clientID: String, bookingType: String = ""): List<JsonObject> {
    synchronized(this) { settleDates() }
    val today = LocalDate.now().toString()
    val booked = objects("bookings").filter {
        it.s("clientID") == clientID && it.s("status") in HOLDING && it.s("sessionDate") >= today &&
            (bookingType.isEmpty() || it.s("bookingType") == bookingType)
    }.map { myBooking(it, false) }
    val waiting = if (bookingType.isNotEmpty() && bookingType != "class") emptyList() else objects("waitlists").filter {
        it.s("clientID") == clientID && it.s("sessionDate") >= today && (it.s("status") == "waitlist" || it.s("status") == "waitlistConfirmation")
    }.map { myBooking(it, true) }
    return (booked + waiting).sortedBy { it.s("sessionDate") + " " + it.s("startTime") }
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
                val templates = objects("sessions").filter { it.s("category") == category && it.s("siteID") == req.q("siteID") }
                val found = JsonArray()
                generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.forEach { date ->
                    templates.filter { runsOn(it, date) }.forEach { found.add(sessionInfo(occurrence(it, date.toString()), client.s("clientID"))) }
                }
                if (found.size() == 0) fail(4001, if (category == "workshop") "No upcoming workshops" else "No classes on this day") else ok(found)
            }
        }
    }

    route("GET", "/v2/site/sessionsDetails") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val clientID = client.s("clientID")
                val t = template(req.q("sessionID")) ?: return@withClient fail(4001, "Session not found")
                val date = parseDate(req.q("sessionDate"))?.takeIf { runsOn(t, it) } ?: return@withClient fail(4001, "Session not found")
                val o = occurrence(t, date.toString())
                val mine = o.booking(clientID) ?: o.lateCancel(clientID)
                val site = site(t.s("siteID"))
                val map = t.getAsJsonObject("resourceMap")
                val unavailable = map?.arr("unavailable")?.map { it.asString } ?: emptyList()
                val spots = JsonArray()
                spots(t).forEachIndexed { i, position ->
                    val id = (i + 1).toString()
                    val taken = o.bookings.any { it.s("status") in HOLDING && it.s("spotID") == id }
                    spots.add(json("spotID" to id, "spotLabel" to id, "spotPosition" to position.asString,
                        "status" to if (id in unavailable) "unavailable" else if (taken) "enrolled" else "available"))
                }
                val schedule = JsonArray()
                t.arr("continuousDays").forEach {
                    val day = date.plusDays(it.asLong).toString()
                    schedule.add(json("sessionDate" to day, "startTime" to t.s("startTime"), "endTime" to t.s("endTime"),
                        "digitalSessionDate" to day, "digitalStartTime" to t.s("startTime"), "digitalEndTime" to t.s("endTime")))
                }
                val last = schedule.lastOrNull()?.asJsonObject?.s("sessionDate") ?: date.toString()
                val detail = sessionInfo(o, clientID)
                listOf("sessionImage" to media(t.s("image")), "sessionDescription" to t.s("description"), "sessionTypeID" to t.s("sessionTypeID"),
                    "cancellationStatus" to if (mine?.s("status") == "booked" && isLateCancel(t, date.toString())) "lateCancel" else "",
                    "bookingID" to (mine?.s("bookingID") ?: ""), "waitlistID" to (o.waitlist(clientID)?.s("waitlistID") ?: ""),
                    "waitlistRestrictionType" to t.s("waitlistRestrictionType"), "siteAddress" to (site?.getAsJsonObject("detail")?.s("siteAddress") ?: ""),
                    "itemsBring" to t.s("itemsBring"), "itemSupplied" to t.s("itemSupplied")
                ).forEach { (k, v) -> detail.addProperty(k, v) }
                listOf("allowCancelBooking" to t.b("allowCancelBooking"), "multipleReservation" to t.b("multipleReservation"),
                    "resourceBooking" to (map != null), "paymentRequired" to t.b("paymentRequired"), "continuousSession" to (schedule.size() > 0)
                ).forEach { (k, v) -> detail.addProperty(k, v) }
                detail.add("instructor", gson.toJsonTree(instructorsOf(t).map {
                    mapOf("instructorID" to it.s("instructorID"), "instructorName" to it.s("instructorName"), "instructorProfile" to media(it.s("instructorProfile")))
                }))
                detail.addProperty("resourceNumber", mine?.s("spotName")?.toIntOrNull() ?: 0)
                detail.add("resourceMap", json("layoutAvailable" to (map != null), "resourceID" to (map?.s("resourceID") ?: ""),
                    "resourceImage" to media(map?.s("resourceImage") ?: ""), "name" to (map?.s("name") ?: ""), "spots" to spots))
                detail.addProperty("casualRate", t.d("casualRate"))
                detail.addProperty("creditsRequired", t.n("creditsRequired"))
                detail.add("validCredits", gson.toJsonTree(validCredits(clientID, t, date.toString()).map { validCredit(it) }))
                detail.add("policies", JsonArray())
                detail.add("customDescription", JsonArray())
                detail.add("customProperties", JsonArray())
                detail.add("continuousSchedule", json("startDate" to date.toString(), "endDate" to last, "digitalStartDate" to date.toString(),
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
                    series.add(json("sessionDate" to date.toString(), "digitalSessionDate" to date.toString(),
                        "sessionStatus" to o.status, "bookingStatus" to o.bookingStatus(client.s("clientID"))))
                }
                ok(series)
            }
        }
    }

    route("GET", "/v2/site/instructor") { req ->
        withClient(req) {
            val found = objects("instructors").filter { i -> i.arr("siteIDs").any { it.asString == req.q("siteID") } }.map {
                mapOf("instructorID" to it.s("instructorID"), "instructorName" to it.s("instructorName"),
                    "instructorProfile" to media(it.s("instructorProfile")), "instructorPin" to it.s("instructorPin"), "filterSelected" to false)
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
                val theirs = objects("sessions").filter { t -> t.s("siteID") == req.q("siteID") && t.arr("instructorIDs").any { it.asString == i.s("instructorID") } }
                    .sortedBy { it.s("startTime") }
                generateSequence(LocalDate.now()) { it.plusDays(1) }.take(7).forEach { date ->
                    theirs.filter { runsOn(it, date) }.forEach { upcoming.add(sessionInfo(occurrence(it, date.toString()), client.s("clientID"))) }
                }
                ok(json("instructorID" to i.s("instructorID"), "name" to i.s("instructorName"), "profileImage" to media(i.s("instructorProfile")),
                    "about" to i.s("about"), "hobbies" to i.s("hobbies"), "favourite" to false, "instagram" to i.s("instagram"), "upcomingSession" to upcoming))
            }
        }
    }

    route("GET", "/v2/client/futureBookings") { req ->
        withClient(req) { client ->
            val found = futureBookings(client.s("clientID"), req.q("bookingType"))
            if (found.isEmpty()) fail(4001, "You have no upcoming bookings") else ok(found)
        }
    }

    route("DELETE", "/v2/client/cancelBooking") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val b = findIn("bookings", "bookingID", req.q("bookingID"))?.takeIf { it.s("clientID") == client.s("clientID") }
                    ?: return@withClient fail(4001, "Booking not found")
                val t = template(b.s("sessionID")) ?: return@withClient fail(4001, "Session not found")
                if (b.s("status") !in setOf("booked", "awaitingConfirmation")) return@withClient fail(4000, "This booking can no longer be cancelled")
                if (!t.b("allowCancelBooking")) return@withClient fail(4000, "Please contact your facility to cancel this booking")
                if (isLateCancel(t, b.s("sessionDate"))) {
                    b.addProperty("status", "lateCancel")
                } else {
                    b.addProperty("status", "cancelled")
                    giveBackCredits(b)
                }
                b.addProperty("spotID", "")
                b.addProperty("spotName", "")
                offerFreedSpot(t, b.s("sessionDate"))
                ok(message("${t.s("sessionName")} booking cancelled"))
            }
        }
    }

    route("DELETE", "/v2/client/declineInvite") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val b = objects("bookings").firstOrNull {
                    it.s("clientID") == client.s("clientID") && it.s("sessionID") == req.q("sessionID") &&
                        it.s("sessionDate") == req.q("sessionDate") && it.s("status") == "invite"
                } ?: return@withClient fail(4001, "Invite not found")
                b.addProperty("status", "declined")
                template(b.s("sessionID"))?.let { offerFreedSpot(it, b.s("sessionDate")) }
                ok(message("Invite declined"))
            }
        }
    }

    route("POST", "/v2/client/bookWaitlist") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val body = req.json()
                val clientID = client.s("clientID")
                val t = template(body.s("sessionID")) ?: return@withClient fail(4001, "Session not found")
                val date = parseDate(body.s("sessionDate"))?.takeIf { runsOn(t, it) } ?: return@withClient fail(4001, "Session not found")
                val o = occurrence(t, date.toString())
                if (o.booking(clientID) != null || o.waitlist(clientID) != null) return@withClient fail(4000, "You are already booked into ${t.s("sessionName")}")
                if (o.status == "open") return@withClient fail(4000, "${t.s("sessionName")} has spots left, book it instead")
                if (o.waitlistRemaining == 0) return@withClient fail(4007, "The waitlist of ${t.s("sessionName")} is full")
                var credits = 0
                if (body.s("paymentMethod") == "validcredits") {
                    val p = clientPackage(clientID, body.s("packageSubscriptionID")) ?: return@withClient fail(4000, "Package not found")
                    if (t.s("waitlistRestrictionType") == "deductCredits") {
                        if (!unlimited(p) && p.n("creditsRemaining") < t.n("creditsRequired")) return@withClient fail(4000, "Not enough credits left on ${p.s("packageName")}")
                        credits = t.n("creditsRequired")
                        changeCredits(p, credits)
                    }
                } else if (t.s("waitlistRestrictionType") == "deductCredits" && t.n("creditsRequired") > 0 && body.s("paymentMethod") != "rejoin") {
                    return@withClient fail(4000, "A package with credits is needed to join this waitlist")
                }
                list("waitlists").add(json("waitlistID" to "wl-" + UUID.randomUUID().toString().take(8), "clientID" to clientID,
                    "sessionID" to t.s("sessionID"), "sessionDate" to date.toString(), "status" to "waitlist",
                    "packageSubscriptionID" to body.s("packageSubscriptionID"), "credits" to credits, "paymentMethod" to body.s("paymentMethod"),
                    "seq" to (objects("waitlists").maxOfOrNull { it.n("seq") } ?: 0) + 1))
                ok(message("You are on the waitlist for ${t.s("sessionName")}"))
            }
        }
    }

    route("POST", "/v2/client/confirmWaitlist") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val body = req.json()
                val clientID = client.s("clientID")
                val w = findIn("waitlists", "waitlistID", body.s("waitlistID"))?.takeIf { it.s("clientID") == clientID }
                    ?: return@withClient fail(4001, "Waitlist place not found")
                val t = template(w.s("sessionID")) ?: return@withClient fail(4001, "Session not found")
                val wasOffered = w.s("status") == "waitlistConfirmation"
                if (w.s("status") != "waitlist" && !wasOffered) return@withClient fail(4000, "This waitlist place is closed")
                if (body.s("action") == "bookingCancel") {
                    w.addProperty("status", "cancelled")
                    giveBackCredits(w)
                    if (wasOffered) offerFreedSpot(t, w.s("sessionDate"))
                    return@withClient ok(message("You left the waitlist of ${t.s("sessionName")}"))
                }
                if (!wasOffered) return@withClient fail(4000, "No spot has been offered to you yet")
                val o = occurrence(t, w.s("sessionDate"))
                if (body.s("spotID").isNotEmpty()) spotProblem(o, body.s("spotID"), clientID)?.let { return@withClient fail(4000, it) }
                var credits = 0
                if (w.n("credits") == 0 && t.n("creditsRequired") > 0) {
                    val p = clientPackage(clientID, body.s("packageSubscriptionID")) ?: return@withClient fail(4000, "A package with credits is needed to confirm")
                    if (!unlimited(p) && p.n("creditsRemaining") < t.n("creditsRequired")) return@withClient fail(4000, "Not enough credits left on ${p.s("packageName")}")
                    credits = t.n("creditsRequired")
                    changeCredits(p, credits)
                } else if (w.n("credits") == 0 && t.d("casualRate") > 0) {
                    return@withClient fail(4000, "${t.s("sessionName")} must be paid when booking")
                }
                w.addProperty("status", "confirmed")
                val b = newBooking(clientID, t, w.s("sessionDate"), if (credits > 0 || w.n("credits") > 0) "validcredits" else "freesession", body, credits + w.n("credits"))
                if (w.n("credits") > 0) b.addProperty("packageSubscriptionID", w.s("packageSubscriptionID"))
                ok(message("${t.s("sessionName")} booking confirmed"))
            }
        }
    }

    route("POST", "/v2/client/updateResourceBooking") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val body = req.json()
                val b = findIn("bookings", "bookingID", body.s("bookingID"))?.takeIf { it.s("clientID") == client.s("clientID") && it.s("status") == "booked" }
                    ?: return@withClient fail(4001, "Booking not found")
                val t = template(b.s("sessionID")) ?: return@withClient fail(4001, "Session not found")
                spotProblem(occurrence(t, b.s("sessionDate")), body.s("spotID"), client.s("clientID"))?.let { return@withClient fail(4000, it) }
                b.addProperty("spotID", body.s("spotID"))
                b.addProperty("spotName", body.s("spotID"))
                ok(message("Your spot for ${t.s("sessionName")} is now #${body.s("spotID")}"))
            }
        }
    }

    route("POST", "/v2/client/sessionCheckin") { req ->
        withClient(req) { client ->
            synchronized(this) {
                settleDates()
                val b = findIn("bookings", "bookingID", req.json().s("bookingID"))?.takeIf { it.s("clientID") == client.s("clientID") }
                    ?: return@withClient fail(4001, "Booking not found")
                if (b.s("status") == "checkedIn") return@withClient fail(4000, "You are already checked in")
                if (b.s("status") != "booked") return@withClient fail(4000, "Only a booked class can be checked in to")
                val t = template(b.s("sessionID"))
                val name = t?.s("sessionName") ?: b.s("sessionName")
                b.addProperty("status", "checkedIn")
                val now = ZonedDateTime.now(zone(t?.s("siteID") ?: b.s("siteID")))
                list("visits").add(json("clientID" to client.s("clientID"), "bookingID" to b.s("bookingID"), "attendanceType" to "class",
                    "visitDescription" to name, "date" to now.toLocalDate().toString(), "time" to now.toLocalTime().truncatedTo(ChronoUnit.SECONDS).toString(),
                    "siteID" to (t?.s("siteID") ?: b.s("siteID")), "siteName" to (site(t?.s("siteID") ?: b.s("siteID"))?.s("siteName") ?: ""),
                    "instructorName" to (t?.let { instructorsOf(it).joinToString(", ") { i -> i.s("instructorName") } } ?: b.s("instructor")),
                    "roomName" to (t?.s("roomName") ?: b.s("roomName")), "attendanceStatus" to "checkedIn"))
                ok(message("You're checked in to $name"))
            }
        }
    }
}
