/*
 * Holds one private session booking as read-only values: schedule, site and room, instructor,
 * booking and waitlist state, check-in and payment flags, spot, join link and timezone.
 */
package com.solvilin.client.data.response

import java.io.Serializable

/**
 * Dates, times and duration stay as strings, and no field is nullable; data class equality
 * compares all twenty-four properties.
 */
data class PrivateInfo (
    val sessionID : String,
    val sessionName : String,
    val sessionDate : String,
    val startTime : String,
    val endTime : String,
    val duration : String,
    val siteID :  String,
    val siteName : String,
    val instructor : String,
    val roomName : String,
    val bookingStatus : String,
    val resourceNumber : Int,
    val waitlistID : String,
    val checkinStatus : Boolean,
    val paymentPending : Boolean,
    val waitlistNumber : Int,
    val cancellationStatus : String,
    val address : String,
    val spotID:Int,
    val spotName:String,
    val zoomJoinURL:String,
    val mediaType:String,
    val sessionLocationType:String,
    val timezone:String
):Serializable
