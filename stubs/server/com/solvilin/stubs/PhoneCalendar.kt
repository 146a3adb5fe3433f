/*
 * Stand-in for the phone's calendar (the Calendar provider, authority com.android.calendar), which Robolectric has not:
 * one primary calendar and its events in an in-memory SQLite database, queried, added to and deleted from as the
 * provider does (the caller's selection runs as SQL). Tests register it with Robolectric.setupContentProvider.
 */
package com.solvilin.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

class PhoneCalendar : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, visible INTEGER, isPrimary INTEGER)")
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, eventLocation TEXT)")
        db.execSQL("INSERT INTO calendars VALUES (1, 1, 1)")
        return true
    }

    private fun table(uri: Uri) = uri.pathSegments[0]

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
        db.query(table(uri), projection, selection, args, null, null, order)

    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert(table(uri), null, values))

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int =
        if (uri.pathSegments.size > 1) db.delete(table(uri), "_id = ?", arrayOf(uri.lastPathSegment)) else db.delete(table(uri), selection, args)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int = db.update(table(uri), values, selection, args)

    override fun getType(uri: Uri): String? = null

    /** the events on the calendar, as title to start (epoch millis) */
    fun events(): List<Pair<String, Long>> = db.rawQuery("SELECT title, dtstart FROM events ORDER BY dtstart", null).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) to c.getLong(1) else null }.toList()
    }
}
