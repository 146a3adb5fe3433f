/*
 * Pairs a session date with its status strings; only digitalSessionDate can be reassigned.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class SessionSeriesInfo (
    val sessionDate : String,
    var digitalSessionDate: String,
    val sessionStatus: String,
    val bookingStatus: String): Serializable
