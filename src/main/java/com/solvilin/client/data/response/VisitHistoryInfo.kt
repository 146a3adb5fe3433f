/*
 * Carries one visit's attendance, schedule, site, instructor and room details as mutable strings
 * that can pass through Java serialization.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class VisitHistoryInfo(
    var attendanceType: String,
    var visitDescription: String,
    var date: String,
    var time: String,
    var digitalSessionDate: String,
    var digitalStartTime: String,
    var siteName: String,
    var instructorName: String,
    var roomName: String,
    var attendanceStatus: String

) : Serializable
