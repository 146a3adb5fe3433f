/*
 * Room database notification_db with NotificationData and CalEvent tables at version 1, exposing a
 * DAO for each.
 */
package com.solvilin.client.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [NotificationData::class, CalEvent::class], version = 1, exportSchema = false)
abstract class NotificationDb : RoomDatabase() {

    abstract fun notificationDao(): NotificationDAO

    abstract fun calEventDao(): CalEventDAO

    companion object {
        @Volatile
        private var INSTANCE: NotificationDb? = null

        /**
         * Double-checked: the volatile read skips locking once the database is built, and the
         * second check inside synchronized stops two racing threads from each building one;
         * applicationContext avoids holding an Activity.
         */
        fun getDatabase(context: Context): NotificationDb =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, NotificationDb::class.java, "notification_db")
                    .build().also { INSTANCE = it }
            }
    }
}
