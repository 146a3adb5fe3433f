/*
 * Declares Room access to the notification table, saving one row at a time and reading every row
 * back through an RxJava Single.
 */
package com.solvilin.client.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface NotificationDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveNotifications(notificationData: NotificationData)

    @Query("SELECT * FROM notification order by primaryId DESC")
    fun getAllNotifications(): Single<List<NotificationData>>
}
