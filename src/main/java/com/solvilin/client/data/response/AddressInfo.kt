/*
 * A Serializable value of four non-null strings, including the full text and placeId.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class AddressInfo(
    val fullText: String,
    val primaryText: String,
    val secondaryText: String,
    val placeId : String
) : Serializable
