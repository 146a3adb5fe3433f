/*
 * Mutable, serializable session schedule that holds date, start and end time twice, once as plain
 * strings and once as digital-prefixed strings.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class ScheduleDetail(
    var sessionDate: String,
    var startTime: String,
    var endTime: String,
    var digitalSessionDate: String,
    var digitalStartTime: String,
    var digitalEndTime: String,
): Serializable
