/*
 * The studio stand-in's account endpoints: log in, sign up, passwords, policies, profile properties
 * and photo, countries and states, referral, log out; and what site details tell about one client
 * (pending policies and properties). State: clients, policies, properties, countries, states (account.json).
 */
package com.solvilin.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.util.Base64
import java.util.UUID

private fun JsonObject.obj(key: String): JsonObject = getAsJsonObject(key) ?: JsonObject().also { add(key, it) }
private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

private val topLevel = mapOf("firstname" to "firstName", "lastname" to "lastName", "email" to "email", "phone" to "phone")
private val addressFields = setOf("primary_address", "emergency_address", "country", "state", "city")

/** the site's policies of a kind ("general" ones are agreed at sign-up, "session" ones when booking) */
private fun StudioServer.sitePolicies(siteID: String, type: String = "general") =
    list("policies").map { it.asJsonObject }.filter { it.str("siteID") == siteID && it.str("type") == type }

private fun StudioServer.pendingPolicies(client: JsonObject, siteID: String): JsonArray {
    val accepted = client.getAsJsonArray("acceptedPolicies")?.map { it.asJsonObject.str("policyID") } ?: emptyList()
    return jsonArray(sitePolicies(siteID).filter { it.str("policyID") !in accepted }.map {
        JsonObject().apply { addProperty("policyName", it.str("policyName")); addProperty("policyID", it.str("policyID")) }
    })
}

private fun propertyValue(client: JsonObject?, name: String): String = when {
    client == null -> ""
    name in topLevel -> client.str(topLevel.getValue(name))
    name in addressFields -> client.obj("address").str(name)
    else -> client.obj("properties").str(name)
}

private fun StudioServer.pendingProperties(client: JsonObject) =
    list("properties").map { it.asJsonObject }.any { it.get("required").asBoolean && propertyValue(client, it.str("fieldName")).isEmpty() }

/** site details as one client sees them; the client's home site becomes the one they look at */
internal fun StudioServer.clientSiteDetail(req: Request, siteID: String, detail: JsonObject): Reply {
    if (req.header("Authorization") == null) return ok(detail)
    return withClient(req) { client ->
        client.addProperty("siteID", siteID)
        detail.add("pendingPolicies", pendingPolicies(client, siteID))
        detail.addProperty("pendingProperties", pendingProperties(client))
        ok(detail)
    }
}

internal fun StudioServer.accountRoutes() {
    route("POST", "/v2/auth/login") { req ->
        val body = req.json()
        val client = list("clients").map { it.asJsonObject }.firstOrNull { it.str("email").equals(body.str("email").trim(), true) }
        if (client == null || client.str("password") != body.str("password")) return@route fail(4000, "The e-mail or password is incorrect")
        val info = JsonObject()
        info.addProperty("accessToken", issueToken(client.str("clientID")))
        listOf("email", "firstName", "lastName", "clientID", "profileImage").forEach { info.addProperty(it, client.str(it)) }
        info.addProperty("recentSiteID", client.str("siteID"))
        info.addProperty("passwordReset", client.get("passwordReset")?.asBoolean ?: false)
        info.addProperty("pendingProperties", pendingProperties(client))
        info.addProperty("helpEnabled", list("faq").size() > 0)
        info.addProperty("siteCount", list("sites").size())
        info.add("pendingPolicies", pendingPolicies(client, client.str("siteID")))
        ok(info)
    }

    route("POST", "/v2/auth/signup") { req ->
        val form = req.json()
        val siteID = form.str("siteID")
        val email = form.str("email").trim()
        val password = form.str("password")
        when {
            db.getAsJsonObject("settings")?.get("signupAllowed")?.asBoolean != true -> return@route fail(4007, "Sign-up is closed")
            site(siteID) == null -> return@route fail(4001, "Site not found")
            list("clients").any { it.asJsonObject.str("email").equals(email, true) } -> return@route fail(4006, "E-mail already registered")
            listOf("firstname", "lastname", "email").any { form.str(it).isBlank() } || password.length < 8 ->
                return@route fail(4000, "Please fill in your name, e-mail and a password of at least 8 characters")
            password != form.str("confirm") -> return@route fail(4000, "The passwords do not match")
        }
        val agreed = form.str("policies").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (sitePolicies(siteID).any { it.str("policyID") !in agreed }) return@route fail(4000, "Please agree to the studio's policies")
        val number = list("clients").maxOf { it.asJsonObject.str("clientID").substringAfter("client-").toIntOrNull() ?: 0 } + 1
        val today = LocalDate.now().toString()
        val client = JsonObject()
        client.addProperty("clientID", "client-$number")
        client.addProperty("email", email)
        client.addProperty("password", password)
        client.addProperty("firstName", form.str("firstname"))
        client.addProperty("lastName", form.str("lastname"))
        client.addProperty("phone", form.str("phone"))
        client.addProperty("siteID", siteID)
        client.addProperty("profileImage", "")
        client.addProperty("barcode", (100000000000L + number).toString())
        client.addProperty("joinDate", today)
        client.addProperty("passwordReset", false)
        client.add("properties", JsonObject())
        client.add("address", JsonObject())
        client.add("acceptedPolicies", jsonArray(agreed.map { JsonObject().apply { addProperty("policyID", it); addProperty("agreedOn", today) } }))
        list("clients").add(client)
        val info = JsonObject()
        listOf("firstName", "lastName", "email").forEach { info.addProperty(it, client.str(it)) }
        info.addProperty("clientId", client.str("clientID"))
        info.addProperty("recentSiteID", siteID)
        info.addProperty("helpEnabled", list("faq").size() > 0)
        info.addProperty("accessToken", issueToken(client.str("clientID")))
        info.addProperty("message", "Welcome to ${site(siteID)!!.str("siteName")}")
        ok(info)
    }

    // forgot password: the member gets a temporary password by e-mail and must choose a new one at the next log-in
    route("POST", "/v2/admin/forgotpassword") { req ->
        val email = req.json().str("email").trim()
        val client = list("clients").map { it.asJsonObject }.firstOrNull { it.str("email").equals(email, true) }
            ?: return@route fail(4000, "There is no account with this e-mail")
        client.addProperty("password", UUID.randomUUID().toString().take(10))
        client.addProperty("passwordReset", true)
        ok(message("We have e-mailed a temporary password to $email"))
    }

    // a new password: after a forced reset the old one is left empty, from Change password it is checked
    route("POST", "/v2/admin/resetPassword") { req ->
        withClient(req) { client ->
            val body = req.json()
            val newPassword = body.str("newPassword")
            when {
                body.str("oldPassword").isNotEmpty() && body.str("oldPassword") != client.str("password") ->
                    fail(4000, "The old password is incorrect")
                newPassword.length < 8 -> fail(4000, "The password must be at least 8 characters")
                newPassword != body.str("confirmPassword") -> fail(4000, "The passwords do not match")
                else -> {
                    client.addProperty("password", newPassword)
                    client.addProperty("passwordReset", false)
                    ok(com.google.gson.JsonPrimitive("Your password has been changed"))
                }
            }
        }
    }

    // the property fields: primaryInfoDisplay=1 includes the personal details, requiredFields=1 only the required
    // fields; without a client (sign-up) the fields come empty, with the site's policies to agree to
    route("GET", "/v2/site/properties") { req ->
        val siteID = req.q("siteID")
        if (site(siteID) == null) return@route fail(4001, "Site not found")
        val answer = { client: JsonObject? ->
            val info = JsonObject()
            info.addProperty("siteID", siteID)
            info.addProperty("profileImage", client?.str("profileImage") ?: "")
            val sections = mapOf("primary" to "primaryInfo", "secondary" to "secondaryInfo",
                "emergency" to "emergencyInfo", "additional" to "additionalProperties")
            sections.forEach { (section, key) ->
                info.add(key, jsonArray(list("properties").map { it.asJsonObject }
                    .filter { it.str("section") == section && (section != "primary" || req.q("primaryInfoDisplay") == "1") }
                    .filter { req.q("requiredFields") != "1" || it.get("required").asBoolean }
                    .map { it.deepCopy().apply { remove("section"); addProperty("fieldValue", propertyValue(client, it.str("fieldName"))) } }))
            }
            info.add("policies", jsonArray(sitePolicies(siteID).map {
                JsonObject().apply { addProperty("policyName", it.str("policyName")); addProperty("policyID", it.str("policyID")) }
            }))
            ok(info)
        }
        if (req.query.containsKey("clientID")) withClient(req) { answer(it) } else answer(null)
    }

    route("POST", "/v2/site/updateProperties") { req ->
        withClient(req) { client ->
            val fields = req.json().entrySet().associate { it.key to it.value.asString } - setOf("clientID", "siteID")
            val missing = list("properties").map { it.asJsonObject }
                .firstOrNull { it.get("required").asBoolean && fields[it.str("fieldName")]?.isBlank() == true }
            if (missing != null) return@withClient fail(4000, "${missing.str("fieldLabel")} is required")
            fields.forEach { (name, value) ->
                when (name) {
                    "email" -> {}
                    in topLevel -> client.addProperty(topLevel.getValue(name), value)
                    in addressFields -> client.obj("address").addProperty(name, value)
                    else -> client.obj("properties").addProperty(name, value)
                }
            }
            ok(message("Your profile has been updated"))
        }
    }

    route("POST", "/v2/client/profileImage") { req ->
        withClient(req) { client ->
            val image = req.parts()["image"]
            if (image == null || image.isEmpty()) return@withClient fail(4000, "Please choose a photo")
            val name = "${client.str("clientID")}-${UUID.randomUUID().toString().take(8)}.jpg"
            db.obj("images").addProperty(name, Base64.getEncoder().encodeToString(image))
            client.addProperty("profileImage", "http://${req.header("host")}/images/$name")
            ok(JsonObject().apply { addProperty("message", "Your photo has been updated"); addProperty("image", client.str("profileImage")) })
        }
    }

    route("GET", "/images/{name}") { req ->
        val data = db.obj("images").str(req.pathParams.getValue("name"))
        if (data.isEmpty()) Reply(404, "{\"success\":false,\"errorCode\":4001,\"message\":\"No image\"}")
        else Reply(200, Base64.getDecoder().decode(data), "image/jpeg")
    }

    route("GET", "/v2/site/countries") { ok(list("countries")) }

    route("GET", "/v2/site/states") { req ->
        val states = list("states").map { it.asJsonObject }.filter { it.str("countryID") == req.q("countryID") }
        if (states.isEmpty()) fail(4001, "This country has no states") else ok(jsonArray(states))
    }

    route("GET", "/v2/site/policy") { req ->
        val policy = list("policies").map { it.asJsonObject }
            .firstOrNull { it.str("policyID") == req.q("policyID") && it.str("siteID") == req.q("siteID") }
            ?: return@route fail(4001, "Policy not found")
        ok(JsonObject().apply { listOf("policyName", "policyContent", "lastUpdatedDate", "siteID").forEach { addProperty(it, policy.str(it)) } })
    }

    // the client agrees to policies (pending site policies, or a session's policies when booking): "id1, id2"
    route("POST", "/v2/client/policy") { req ->
        withClient(req) { client ->
            val ids = req.json().str("policyIDs").split(",").map { it.trim() }.filter { it.isNotEmpty() }
            if (ids.isEmpty() || ids.any { findIn("policies", "policyID", it) == null }) return@withClient fail(4001, "Policy not found")
            val accepted = client.getAsJsonArray("acceptedPolicies") ?: JsonArray().also { client.add("acceptedPolicies", it) }
            ids.filter { id -> accepted.none { it.asJsonObject.str("policyID") == id } }.forEach { id ->
                accepted.add(JsonObject().apply { addProperty("policyID", id); addProperty("agreedOn", LocalDate.now().toString()) })
            }
            ok(message("Thank you for agreeing to the policies"))
        }
    }

    route("POST", "/v2/client/addReferral") { req ->
        withClient(req) { client ->
            val body = req.json()
            val referrer = findIn("clients", "clientID", body.str("referralID"))
            if (referrer == null || referrer === client) return@withClient fail(4000, "This referral link is not valid")
            list("referrals").add(JsonObject().apply {
                addProperty("referralID", referrer.str("clientID"))
                addProperty("clientID", client.str("clientID"))
                addProperty("siteID", body.str("siteID"))
                addProperty("date", LocalDate.now().toString())
            })
            ok(message("${referrer.str("firstName")} referred you: welcome!"))
        }
    }

    route("POST", "/v2/auth/logout") { req ->
        withClient(req) {
            revokeToken(req)
            ok(message("You have been logged out"))
        }
    }
}
