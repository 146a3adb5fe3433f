/*
 * Serializable schedule holding start and end dates, a separate digital start and end pair, and
 * its detail entries, all mutable.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class ContinuousSchedule(
    var startDate: String, var endDate: String, var digitalStartDate: String, var digitalEndDate: String,
    var scheduleDetail: ArrayList<ScheduleDetail>
) : Serializable
