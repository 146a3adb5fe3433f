/*
 * Carries one booking's session, site, time and status details as plain values with no logic, and
 * implements Serializable for Java serialization.
 */
package com.solvilin.client.data.response

import java.io.Serializable

/**
 * No property has a default, so all must be supplied; four are val and cannot be reassigned.
 */
data class NextBooking(

    var sessionID: String, var bookingID: String,
    var siteName: String, var siteID: String,
    var sessionName: String, var sessionDate: String,
    var startTime: String, var endTime: String,
    var digitalSessionDate: String, var digitalStartTime: String,
    var digitalEndTime: String, var digitalTimeZone: String,
    var duration: String, var location: String,
    var bookingStatus: String, var waitlistNumber: Int,
    var roomName: String, val spotID: Int, val spotName: String,
    var instructorName: String,
    var checkinStatus: Boolean,
    var digitalLocation: Boolean,
    var paymentPending: Boolean,
    var zoomJoinURL: String,
    val sessionLocationType: String,
    val timezone: String,
) : Serializable
