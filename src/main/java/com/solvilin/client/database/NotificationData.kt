/*
 * Defines the Room row for the notification table, with each push's id, text, type, data and time
 * kept as strings.
 */
package com.solvilin.client.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notification")
data class NotificationData(

    @PrimaryKey(autoGenerate = true)
    val primaryId: Int = 0,

    @ColumnInfo(name = "pushId")
    var pushID: String = "",

    @ColumnInfo(name = "pushText")
    var pushText: String = "",

    @ColumnInfo(name = "pushType")
    var pushType: String = "",

    @ColumnInfo(name = "pushData")
    var pushData: String = "",

    @ColumnInfo(name = "pushTime")
    var pushTime: String = "",
)
