/*
 * Room access to the teacherCalendarEvent table through RxJava types, which do no work until
 * subscribed; inserts replace rows with a clashing primary key.
 */
package com.solvilin.client.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface CalEventDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllEvents(events: List<CalEvent>): Completable

    /**
     * Emits an empty list, not an error, when the table has no rows.
     */
    @Query("SELECT * FROM teacherCalendarEvent")
    fun getAllCalenderList(): Single<MutableList<CalEvent>>

    @Query("DELETE FROM teacherCalendarEvent")
    fun removeAllCalenderEvents(): Completable
}
