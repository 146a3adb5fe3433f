/*
 * Defines the Room row for the teacherCalendarEvent table, with each event's title, start and end
 * times, date and timezone all kept as plain strings.
 */
package com.solvilin.client.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A primaryId of 0 lets Room assign a fresh id on insert.
 */
@Entity(tableName = "teacherCalendarEvent")
data class CalEvent(

    @PrimaryKey(autoGenerate = true)
    val primaryId: Int = 0,

    @ColumnInfo(name = "eventTitle")
    var eventTitle: String = "",

    @ColumnInfo(name = "startTime")
    var startTime: String = "",

    @ColumnInfo(name = "endTime")
    var endTime: String = "",

    @ColumnInfo(name = "sessionDate")
    var sessionDate: String = "",

    @ColumnInfo(name = "timezone")
    var timezone: String = "",
)
