/*
 * Stand-in for Evolt's partner API (https://partnerapi.evoltactive.com/), which can't be had here: GET 1.1/scan/{email}
 * answers the member's body scans, newest first, from stubs/data/evolt/scans.json (per e-mail: the member's details and
 * scans; a scan's day is given as daysAgo + time and answered as utc_created/date_time "yyyy-MM-dd HH:mm:ss").
 * A member with no scans, or an e-mail Evolt does not know, answers type "error" (the app shows no scan block).
 */
package com.solvilin.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate

class EvoltServer(private val dataFile: File = File(System.getProperty("stubs.dir", "stubs"), "data/evolt/scans.json")) : StubServer() {

    /** e-mail -> the member's details and "data" (the scans) */
    var members = JsonObject()
        private set

    init {
        reset()
        route("GET", "/1.1/scan/{email}") { scans(it.pathParams.getValue("email")) }
    }

    @Synchronized
    fun reset() {
        members = JsonParser.parseString(dataFile.readText()).asJsonObject
    }

    @Synchronized
    private fun scans(email: String): Reply {
        val member = members.getAsJsonObject(email)
        val scans = member?.getAsJsonArray("data")?.map { it.asJsonObject }.orEmpty()
        val body = JsonObject()
        if (member == null || scans.isEmpty()) {
            body.addProperty("type", "error")
            body.addProperty("status", 404)
            body.addProperty("message", if (member == null) "Member not found" else "No scans found for this member")
            return Reply(200, body.toString())
        }
        val data = JsonArray()
        scans.sortedBy { it.get("daysAgo").asLong }.forEach { scan ->
            val out = scan.deepCopy()
            val time = "${LocalDate.now().minusDays(out.remove("daysAgo").asLong)} ${out.remove("time").asString}"
            out.addProperty("member_id", member.get("member_id").asInt)
            out.addProperty("utc_created", time)
            out.addProperty("date_time", time)
            data.add(out)
        }
        body.addProperty("type", "success")
        body.addProperty("status", 200)
        body.add("data", data)
        member.entrySet().filter { it.key != "data" }.forEach { body.add(it.key, it.value) }
        body.addProperty("member_scans", data.size())
        body.addProperty("member_email", email)
        return Reply(200, body.toString())
    }
}
