/*
 * Stand-in for Contentful's Content Delivery and Preview APIs (cdn/preview.contentful.com), which can't be had
 * here; it answers what the java-sdk 10.x asks: the space, its locales and content types, and entries or assets
 * filtered by the query (content_type, sys./fields. paths with =, [in], [nin], [ne], [exists]; order, skip,
 * limit, include) with the entries and assets they link in `includes`, up to the include depth; with no order,
 * newest sys.updatedAt first, then by sys.id, as Contentful orders them.
 * The content comes from the JSON files in stubs/data/contentful: content types as field -> kind ("Symbol", "Number", "Asset",
 * "Entry", "Entry[]", ...), assets, and entries by id with their updatedAt, whose link fields hold the linked ids. Asset files are
 * one small PNG, served over HTTPS with the stand-in's own certificate (images.p12), which start() makes this JVM
 * trust, since the app loads asset urls ("//host/path") as "https:" + url.
 */
package com.solvilin.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class ContentfulServer(private val dataDir: File = File(System.getProperty("stubs.dir", "stubs"), "data/contentful")) : StubServer() {

    private val gson = GsonBuilder().serializeNulls().create()
    private val image = File(dataDir, "image.png").readBytes()
    private var imageHost = ""

    /** the whole content: space, locales, contentTypes, assets, entries */
    var db = JsonObject()
        private set

    init {
        reset()
        route("GET", "/spaces/{space}") { req ->
            refused(req) ?: reply(resource("Space", space().get("id").asString).apply { add("name", space().get("name")) })
        }
        route("GET", "/spaces/{space}/environments/{env}/{kind}") { req ->
            refused(req) ?: when (req.pathParams["kind"]) {
                "locales" -> array(db.getAsJsonArray("locales").map { locale(it.asJsonObject) }, req, false)
                "content_types" -> array(db.getAsJsonObject("contentTypes").keySet().map { contentType(it) }, req, false)
                "entries" -> array(db.getAsJsonObject("entries").keySet().map { entry(it)!! }, req, true)
                "assets" -> array(db.getAsJsonObject("assets").keySet().map { asset(it)!! }, req, false)
                else -> error(404, "NotFound", "The resource could not be found.")
            }
        }
        // Every name gets the same PNG bytes, whatever asset it names. In Contentful, each asset
        // url serves that asset's own file.
        route("GET", "/images/{name}") { Reply(200, image, "image/png") }
    }

    /** back to the content of the data files */
    @Synchronized
    fun reset() {
        val state = JsonObject()
        dataDir.listFiles { f -> f.name.endsWith(".json") }?.sortedBy { it.name }?.forEach { file ->
            JsonParser.parseString(file.readText()).asJsonObject.entrySet().forEach { (key, value) -> state.add(key, value) }
        }
        db = state
    }

    /** the API on 127.0.0.1 as super.start(); the asset files on a second, HTTPS port that this JVM trusts */
    override fun start(): String {
        val keys = KeyStore.getInstance("PKCS12")
        File(dataDir, "images.p12").inputStream().use { keys.load(it, PASSWORD) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, PASSWORD) }
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }
        val tls = SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, trustManagers.trustManagers, null) }
        val https = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        https.httpsConfigurator = HttpsConfigurator(tls)
        https.createContext("/") { handle(it) }
        https.start()
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        imageHost = "127.0.0.1:${https.address.port}"
        return super.start()
    }

    private fun space() = db.getAsJsonObject("space")

    /** a wrong space or environment answers 404, a token the space doesn't have 401, as Contentful does */
    private fun refused(req: Request): Reply? {
        val token = req.header("Authorization")?.removePrefix("Bearer")?.trim() ?: req.q("access_token")
        return when {
            // Only the environment id master is served. Contentful also serves a space's other
            // environments and aliases.
            req.pathParams["space"] != space().get("id").asString || (req.pathParams["env"] ?: "master") != "master" ->
                error(404, "NotFound", "The resource could not be found.")
            // Any token in the space's list passes on either API. Contentful accepts delivery
            // tokens only on the delivery API and preview tokens only on the preview API.
            space().getAsJsonArray("tokens").none { it.asString == token } ->
                error(401, "AccessTokenInvalid", "The access token you sent could not be found or is invalid.")
            else -> null
        }
    }

    private fun error(status: Int, id: String, message: String) =
        reply(JsonObject().apply { add("sys", sys("Error", id)); addProperty("message", message) }, status)

    private fun reply(body: JsonElement, status: Int = 200) = Reply(status, gson.toJson(body), "application/vnd.contentful.delivery.v1+json")

    private fun sys(type: String, id: String) = JsonObject().apply { addProperty("type", type); addProperty("id", id) }

    private fun link(linkType: String, id: String) = JsonObject().apply {
        add("sys", JsonObject().apply { addProperty("type", "Link"); addProperty("linkType", linkType); addProperty("id", id) })
    }

    private fun resource(type: String, id: String) = JsonObject().apply { add("sys", sys(type, id)) }

    private fun localized(type: String, id: String, updatedAt: String = CREATED) = resource(type, id).apply {
        val sys = getAsJsonObject("sys")
        sys.add("space", link("Space", space().get("id").asString))
        sys.add("environment", link("Environment", "master"))
        sys.addProperty("createdAt", CREATED)
        sys.addProperty("updatedAt", updatedAt)
        // Every resource reports revision 1 and the same createdAt. In Contentful these differ per
        // resource, and revision grows with each publish.
        sys.addProperty("revision", 1)
        // Fields always come in the first locale, and the locale query parameter is ignored
        // because it is in PAGING. Contentful answers in the requested locale and nests each field
        // by locale for locale=*.
        sys.addProperty("locale", db.getAsJsonArray("locales")[0].asJsonObject.get("code").asString)
    }

    private fun locale(data: JsonObject) = resource("Locale", data.get("code").asString.lowercase()).apply {
        add("code", data.get("code")); add("name", data.get("name")); add("default", data.get("default"))
        add("fallbackCode", data.get("fallbackCode") ?: com.google.gson.JsonNull.INSTANCE)
    }

    private fun contentType(id: String) = resource("ContentType", id).apply {
        val kinds = db.getAsJsonObject("contentTypes").getAsJsonObject(id)
        addProperty("name", id)
        addProperty("displayField", kinds.keySet().firstOrNull { kinds.get(it).asString == "Symbol" })
        add("fields", JsonArray().apply {
            kinds.entrySet().forEach { (name, kind) ->
                val k = kind.asString.removeSuffix("[]")
                add(JsonObject().apply {
                    addProperty("id", name); addProperty("name", name)
                    addProperty("localized", false); addProperty("required", false); addProperty("disabled", false)
                    val linkType = if (k == "Asset" || k == "Entry") k else null
                    val itemType = if (linkType != null) "Link" else k
                    if (kind.asString.endsWith("[]")) {
                        addProperty("type", "Array")
                        add("items", JsonObject().apply { addProperty("type", itemType); linkType?.let { addProperty("linkType", it) } })
                    } else {
                        addProperty("type", itemType)
                        linkType?.let { addProperty("linkType", it) }
                    }
                })
            }
        })
    }

    /** an entry as the API gives it: its link fields turned into links, empty fields left out */
    private fun entry(id: String): JsonObject? {
        val data = db.getAsJsonObject("entries").getAsJsonObject(id) ?: return null
        val type = data.get("type").asString
        val kinds = db.getAsJsonObject("contentTypes").getAsJsonObject(type)
        return localized("Entry", id, data.get("updatedAt").asString).apply {
            getAsJsonObject("sys").add("contentType", link("ContentType", type))
            add("fields", JsonObject().apply {
                kinds.entrySet().forEach { (name, kind) ->
                    val value = data.get(name) ?: return@forEach
                    val linkType = kind.asString.removeSuffix("[]").takeIf { it == "Asset" || it == "Entry" }
                    add(name, when {
                        linkType == null -> value
                        value.isJsonArray -> JsonArray().apply { value.asJsonArray.forEach { add(link(linkType, it.asString)) } }
                        else -> link(linkType, value.asString)
                    })
                }
            })
        }
    }

    private fun asset(id: String): JsonObject? {
        val data = db.getAsJsonObject("assets").getAsJsonObject(id) ?: return null
        return localized("Asset", id).apply {
            add("fields", JsonObject().apply {
                add("title", data.get("title"))
                add("file", JsonObject().apply {
                    addProperty("url", "//$imageHost/images/$id.png")
                    addProperty("fileName", "$id.png")
                    addProperty("contentType", "image/png")
                    // Details hold only the byte size. Contentful also gives an image's width and
                    // height under details.image.
                    add("details", JsonObject().apply { addProperty("size", image.size) })
                })
            })
        }
    }

    /** the resources the query selects, ordered and paged, with what they link (entries only) in includes */
    private fun array(all: List<JsonObject>, req: Request, includes: Boolean): Reply {
        val limit = req.q("limit").ifEmpty { "100" }.toIntOrNull()
        val skip = req.q("skip").ifEmpty { "0" }.toIntOrNull()
        val depth = req.q("include").ifEmpty { "1" }.toIntOrNull()
        if (limit == null || limit !in 0..1000 || skip == null || skip < 0 || depth == null || depth !in 0..10) {
            return error(400, "InvalidQuery", "The query you sent was invalid. Probably a filter or ordering specification is not applicable to the type of a field.")
        }
        var selected = all.filter { matches(it, req.query) }
        val order = req.q("order").ifEmpty { "-sys.updatedAt,sys.id" }.split(',').filter { it.isNotBlank() }
        if (order.isNotEmpty()) selected = selected.sortedWith { a, b ->
            order.asSequence().map { key ->
                val path = key.removePrefix("-")
                val c = compare(values(a, path).firstOrNull(), values(b, path).firstOrNull())
                if (key.startsWith("-")) -c else c
            }.firstOrNull { it != 0 } ?: 0
        }
        val items = selected.drop(skip).take(limit)
        val body = resource("Array", "").apply {
            getAsJsonObject("sys").remove("id")
            addProperty("total", selected.size); addProperty("skip", skip); addProperty("limit", limit)
            add("items", JsonArray().apply { items.forEach { add(it) } })
        }
        if (includes) {
            val found = LinkedHashMap<String, JsonObject>()
            items.forEach { found["${it.getAsJsonObject("sys").get("type").asString}:${it.getAsJsonObject("sys").get("id").asString}"] = it }
            var level = items
            repeat(depth) {
                level = level.flatMap { links(it.get("fields")) }.mapNotNull { (type, id) ->
                    if ("$type:$id" in found) null
                    else (if (type == "Asset") asset(id) else entry(id))?.also { found["$type:$id"] = it }
                }
            }
            val included = found.values.drop(items.size)
            body.add("includes", JsonObject().apply {
                add("Entry", JsonArray().apply { included.filter { isType(it, "Entry") }.forEach { add(it) } })
                add("Asset", JsonArray().apply { included.filter { isType(it, "Asset") }.forEach { add(it) } })
            })
        }
        return reply(body)
    }

    private fun isType(resource: JsonObject, type: String) = resource.getAsJsonObject("sys").get("type").asString == type

    /** (linkType, id) of every link in a fields object */
    private fun links(element: JsonElement?): List<Pair<String, String>> = when {
        element == null || element.isJsonPrimitive || element.isJsonNull -> emptyList()
        element.isJsonArray -> element.asJsonArray.flatMap { links(it) }
        else -> element.asJsonObject.getAsJsonObject("sys")?.takeIf { it.get("type")?.asString == "Link" }
            ?.let { listOf(it.get("linkType").asString to it.get("id").asString) }
            ?: element.asJsonObject.entrySet().flatMap { links(it.value) }
    }

    /** whether a resource passes every filter of the query */
    private fun matches(resource: JsonObject, query: Map<String, String>): Boolean = query.all { (key, value) ->
        if (key in PAGING) return@all true
        // Only the in, nin, ne and exists operators are parsed. A key with another Contentful
        // operator, such as [lt], [gte], [all] or [match], keeps the bracket in its path, finds no
        // values and so matches no resource.
        val op = Regex("^(.*?)(?:\\[(in|nin|ne|exists)])?$").find(key)!!.groupValues
        val have = values(resource, if (op[1] == "content_type") "sys.contentType.sys.id" else op[1])
        val wanted = value.split(',')
        when (op[2]) {
            "in" -> wanted.any { it in have }
            "nin" -> wanted.none { it in have }
            "ne" -> value !in have
            "exists" -> have.isNotEmpty() == (value == "true")
            else -> value in have
        }
    }

    /** the values at a dotted path (sys.id, fields.title, fields.category.sys.id), arrays spread */
    private fun values(element: JsonElement?, path: String): List<String> {
        if (element == null || element.isJsonNull) return emptyList()
        if (element.isJsonArray) return element.asJsonArray.flatMap { values(it, path) }
        if (path.isEmpty()) return if (element is JsonPrimitive) listOf(element.asString) else emptyList()
        if (!element.isJsonObject) return emptyList()
        return values(element.asJsonObject.get(path.substringBefore('.')), path.substringAfter('.', ""))
    }

    private fun compare(a: String?, b: String?): Int {
        val x = a?.toDoubleOrNull()
        val y = b?.toDoubleOrNull()
        return if (x != null && y != null) x.compareTo(y) else (a ?: "").compareTo(b ?: "")
    }

    private companion object {
        val PASSWORD = "stubpass".toCharArray()
        const val CREATED = "2025-01-06T09:00:00.000Z"
        /**
         * select is skipped as a filter but never applied, so every field comes back. Contentful
         * returns only the selected fields.
         */
        val PAGING = setOf("limit", "skip", "order", "include", "locale", "access_token", "select")
    }
}
