/*
 * Stand-in base for the servers this app talks to but that can't be had here (the studio's API,
 * Evolt's partner API, Contentful's delivery API): a small HTTP server on 127.0.0.1 with routes.
 */
package com.solvilin.stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Serves each request through handle(), which URL-decodes the query so that a repeated key keeps
 * its last value, lowercases header names with repeated values joined by commas, and logs "METHOD
 * path" in calls. Routes are tried in the order they were added. The first one with the same
 * method and segment count whose literal segments match gives the answer, and each {name} segment
 * captures the decoded segment. When nothing matches, notFound's 404 is sent; an exception thrown
 * while answering is printed and sent as a 500 that names only its class.
 */
class Request(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val bodyBytes: ByteArray,
    val pathParams: Map<String, String>
) {
    val body: String get() = String(bodyBytes, Charsets.UTF_8)

    /** a query parameter, or "" */
    fun q(name: String): String = query[name] ?: ""

    fun header(name: String): String? = headers[name.lowercase()]

    /** the body as a JSON object (an empty one when there is none) */
    fun json(): JsonObject = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject

    /** the parts of a multipart/form-data body: name to bytes */
    fun parts(): Map<String, ByteArray> {
        val boundary = header("content-type")?.substringAfter("boundary=", "")?.trim('"') ?: return emptyMap()
        if (boundary.isEmpty()) return emptyMap()
        val text = String(bodyBytes, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { chunk ->
            val head = chunk.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }
}

class Reply(val status: Int, val body: ByteArray, val contentType: String = "application/json; charset=utf-8") {
    constructor(status: Int, body: String, contentType: String = "application/json; charset=utf-8") :
        this(status, body.toByteArray(Charsets.UTF_8), contentType)
}

open class StubServer {
    private class Route(val method: String, val parts: List<String>, val handler: (Request) -> Reply)

    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    /** every request answered so far, "METHOD /path", for tests that check what was called */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    fun route(method: String, path: String, handler: (Request) -> Reply) {
        routes.add(Route(method, path.trim('/').split('/'), handler))
    }

    /** starts on a free port of 127.0.0.1 and gives the base URL, ending with '/' */
    open fun start(): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    protected fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath
            val query = decode(exchange.requestURI.rawQuery)
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
            val body = exchange.requestBody.readBytes()
            calls.add("${exchange.requestMethod} $path")
            val segments = path.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            var found: Reply? = null
            for (route in routes) {
                if (route.method != exchange.requestMethod || route.parts.size != segments.size) continue
                val params = HashMap<String, String>()
                val matches = route.parts.indices.all { i ->
                    val part = route.parts[i]
                    if (part.startsWith("{") && part.endsWith("}")) {
                        params[part.trim('{', '}')] = segments[i]; true
                    } else part == segments[i]
                }
                if (matches) {
                    found = route.handler(Request(exchange.requestMethod, path, query, headers, body, params))
                    break
                }
            }
            found ?: notFound(exchange.requestMethod, path)
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, "{\"success\":false,\"errorCode\":5000,\"message\":\"${e.javaClass.simpleName}\"}")
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    protected open fun notFound(method: String, path: String): Reply =
        Reply(404, "{\"success\":false,\"errorCode\":4040,\"message\":\"No route $method $path\"}")

    private fun decode(raw: String?): Map<String, String> {
        if (raw.isNullOrEmpty()) return emptyMap()
        return raw.split('&').filter { it.isNotEmpty() }.associate {
            val key = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            key to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }
}
