/*
 * Holds client, booking, spot and room ids as non-null strings.
 */
package com.solvilin.client.data.network

data class UpdateResourceBookingRequest(
    var clientID: String,
    var bookingID: String,
    var spotID: String,
    var roomID: String
)
