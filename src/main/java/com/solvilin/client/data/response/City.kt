/*
 * Serializable city record holding a name, an id and siteCountry.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class City(
    val name: String,
    val id: String,
    val siteCountry: String,
) : Serializable
