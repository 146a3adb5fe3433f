/*
 * Stand-in for the studio's API server (https://app.clientapi.example/), which can't be had here.
 * Its state lives in memory as JSON, seeded from every file in stubs/data/studio/; each area of the
 * API registers its endpoints in its own file (Studio*.kt) and answers from that state and the request.
 * Outcomes answer HTTP 200 with the app's envelope {"success", "data", "errorCode", "message"};
 * only an expired access token answers 401 with errorCode 4002, which the app refreshes.
 */
package com.solvilin.stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID

class StudioServer(private val dataDir: File = File(System.getProperty("stubs.dir", "stubs"), "data/studio")) : StubServer() {

    val gson: Gson = GsonBuilder().serializeNulls().create()

    /** the server's whole state */
    var db = JsonObject()
        private set

    /** access token -> clientID; tokens in [expired] answer 401/4002 until refreshed */
    private val tokens = HashMap<String, String>()
    private val expired = HashSet<String>()

    init {
        reset()
        coreRoutes()
        classesRoutes()
        accountRoutes()
        privateRoutes()
        homeRoutes()
        packagesRoutes()
    }

    /** back to the seeded state, with no one logged in */
    @Synchronized
    fun reset() {
        val state = JsonObject()
        dataDir.listFiles { f -> f.name.endsWith(".json") }?.sortedBy { it.name }?.forEach { file ->
            JsonParser.parseString(file.readText()).asJsonObject.entrySet().forEach { (key, value) -> state.add(key, value) }
        }
        db = state
        tokens.clear()
        expired.clear()
    }

    fun ok(data: Any?): Reply {
        val body = JsonObject()
        body.addProperty("success", true)
        body.add("data", if (data is JsonElement) data else if (data == null) JsonNull.INSTANCE else gson.toJsonTree(data))
        body.add("errorCode", JsonNull.INSTANCE)
        body.add("message", JsonNull.INSTANCE)
        return Reply(200, gson.toJson(body))
    }

    fun fail(errorCode: Int, message: String): Reply {
        val body = JsonObject()
        body.addProperty("success", false)
        body.add("data", JsonNull.INSTANCE)
        body.addProperty("errorCode", errorCode)
        body.addProperty("message", message)
        return Reply(200, gson.toJson(body))
    }

    /** a new access token for the client */
    @Synchronized
    fun issueToken(clientID: String): String {
        val token = UUID.randomUUID().toString()
        tokens[token] = clientID
        return token
    }

    /** makes every token given so far expire, as the real server does after a while */
    @Synchronized
    fun expireTokens() {
        expired.addAll(tokens.keys)
    }

    /** the request's token stops working (log out) */
    @Synchronized
    fun revokeToken(req: Request) {
        token(req)?.let { tokens.remove(it); expired.remove(it) }
    }

    private fun token(req: Request): String? =
        req.header("Authorization")?.trim()?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }

    /** the client record of the request's token, or null when there is none (or it expired) */
    @Synchronized
    fun client(req: Request): JsonObject? {
        val token = token(req) ?: return null
        if (token in expired) return null
        val id = tokens[token] ?: return null
        return findIn("clients", "clientID", id)
    }

    /** runs [block] for the request's client; an expired token answers 401/4002, no token 4000 */
    fun withClient(req: Request, block: (JsonObject) -> Reply): Reply {
        val token = token(req)
        synchronized(this) {
            if (token != null && token in expired) {
                return Reply(401, "{\"success\":false,\"errorCode\":4002,\"message\":\"Access token expired\"}")
            }
        }
        val client = client(req) ?: return fail(4000, "Please log in")
        return block(client)
    }

    /** the array stored under [key], made if missing */
    fun list(key: String): JsonArray {
        if (!db.has(key)) db.add(key, JsonArray())
        return db.getAsJsonArray(key)
    }

    /** the first object of the array [key] whose [field] equals [value] */
    fun findIn(key: String, field: String, value: String): JsonObject? =
        list(key).map { it.asJsonObject }.firstOrNull { it.get(field)?.takeIf { f -> !f.isJsonNull }?.asString == value }

    fun site(siteID: String): JsonObject? = findIn("sites", "siteID", siteID)

    private fun coreRoutes() {
        route("GET", "/v2/admin/settings") { db.get("settings")?.let { ok(it) } ?: fail(4001, "The studio has no settings yet") }

        route("GET", "/v2/site") {
            val sites = JsonArray()
            list("sites").forEach { element ->
                val site = element.asJsonObject.deepCopy()
                site.remove("detail")
                sites.add(site)
            }
            ok(sites)
        }

        route("GET", "/v2/site/detail") { req ->
            val site = site(req.q("siteID")) ?: return@route fail(4001, "Site not found")
            val detail = site.getAsJsonObject("detail").deepCopy()
            detail.addProperty("siteName", site.get("siteName").asString)
            detail.addProperty("siteCountry", site.get("siteCountry").asString)
            detail.addProperty("digitalLocation", site.get("digitalLocation").asBoolean)
            clientSiteDetail(req, site.get("siteID").asString, detail)
        }

        route("POST", "/v2/auth/refreshToken") { req ->
            val old = token(req) ?: return@route fail(4000, "No token")
            val clientID = synchronized(this) { tokens[old] } ?: return@route fail(4000, "Unknown token")
            val data = JsonObject()
            data.addProperty("accessToken", issueToken(clientID))
            ok(data)
        }
    }
}

/* JSON helpers of every area's routes: a record's fields with their defaults, the records of a key, new records */
internal fun JsonObject.str(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
internal fun JsonObject.num(key: String): Double = get(key)?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0
internal fun JsonObject.flag(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
internal fun JsonObject.ids(key: String): List<String> = getAsJsonArray(key)?.map { it.asString } ?: emptyList()
internal fun StudioServer.records(key: String): List<JsonObject> = list(key).map { it.asJsonObject }
internal fun StudioServer.jsonOf(vararg fields: Pair<String, Any?>): JsonObject =
    JsonObject().also { o -> fields.forEach { (k, v) -> o.add(k, if (v is JsonElement) v else gson.toJsonTree(v)) } }
internal fun jsonArray(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }
internal fun newID(prefix: String) = prefix + "-" + UUID.randomUUID().toString().take(8)
