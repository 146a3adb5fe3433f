/*
 * Holds one site's banner text alongside that site's name, ID and country.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class Banner(
    val locationBanner: String,
    val siteName: String,
    val siteID: String,
    val siteCountry: String,
) : Serializable
