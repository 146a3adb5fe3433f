/*
 * Request body for joinWaitlist, naming client, session, date, payment method and booking.
 */
package com.solvilin.client.data.network

data class PostWaitlistRequest(
    var clientID: String,
    var sessionID: String,
    var sessionDate: String,
    var paymentMethod: String,
    var packageSubscriptionID: String,
    var bookingID: String
)
