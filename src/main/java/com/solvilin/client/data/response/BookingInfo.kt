/*
 * Pairs a numeric booking type with a message string.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class BookingInfo(
    var bookingType: Int,
    var msg: String
) : Serializable
