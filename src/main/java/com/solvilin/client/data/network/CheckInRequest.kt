/*
 * Pairs a booking id with a client id, both non-null strings.
 */
package com.solvilin.client.data.network

data class CheckInRequest(
    var bookingID: String,
    var clientId: String
)
