/*
 * Mirrors booking sessions into the device calendar through the CalendarContract content provider.
 * A session's date is joined with its start and end time strings. getCalenderDate turns each
 * result into a Date using the session's timezone. The epoch milliseconds of those Dates are then
 * used to insert, find or delete Events rows. Inserts take a calendar id from getCalendarId, while
 * finds and deletes match a row only when its title and its dtstart/dtend strings equal the
 * computed milliseconds. Every public function reads OFSApplication.context, checks the calendar
 * permission itself and swallows exceptions, so a missing permission or a bad date leads to no
 * change, or to false.
 */
package com.solvilin.client.helpers

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.CalendarContract

import androidx.core.content.ContextCompat

import com.solvilin.client.OFSApplication
import com.solvilin.client.data.response.MyBookingInfo
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.database.CalEvent
import com.solvilin.client.extensions.convertCalendarTimeToAmFormat
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDateLocalTimeHome

import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// Calendar Events

fun removeAllEvents(item: CalEvent) {
    // Deletes every event in the next 63 days whose title and exact start and end milliseconds
    // match item; events outside that window are never looked at.
    try {
        val context = OFSApplication.context
        val contentResolver = context?.contentResolver
        val startDate = Calendar.getInstance().time
        val endDate = Calendar.getInstance()
        endDate.time = startDate
        // The window ends 63 days (1 + 62) after now, so an event ending on day 64 or later is not
        // returned by the query.
        endDate.add(Calendar.DAY_OF_MONTH, 1 + 62)
        val projection: Array<String> = arrayOf("_id", "title", "dtstart", "dtend")
        // startDate is a Date and endDate a Calendar, hence .time versus .time.time; both yield
        // epoch milliseconds compared against dtstart/dtend.
        val selection = "(( dtstart >= " + startDate.time + " ) AND ( dtend <= " + endDate.time.time + " ))"
        val context1 = OFSApplication.context
        // Without READ_CALENDAR, a null context or no resolver, the function returns before
        // querying, so nothing is deleted.
        if (context1 == null || ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED || contentResolver == null) {
            return
        }

        val cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI, projection, selection, null, null)
        cursor?.use {
            if (cursor.moveToFirst()) {
                do {
                    // The item's fields don't change between rows, so the same sDate/eDate are
                    // recomputed for each row; any empty date, time or timezone means no row can
                    // match.
                    if (item.sessionDate.isNotEmpty() && item.startTime.isNotEmpty() && item.endTime.isNotEmpty()) {
                        val stDate = "${item.sessionDate} ${item.startTime.convertCalendarTimeToAmFormat()}"
                        val endDate1 = "${item.sessionDate} ${item.endTime.convertCalendarTimeToAmFormat()}"

                        if (item.timezone.isNotEmpty()) {
                            val sDate = getCalenderDate(stDate, item.timezone)
                            val eDate = getCalenderDate(endDate1, item.timezone)

                            if (sDate != null && eDate != null && cursor.getString(1) != null && cursor.getString(2) != null && cursor.getString(3) != null) {
                                val eventTitle = cursor.getString(1)
                                val eventStartTime = cursor.getString(2)
                                val eventEndTime = cursor.getString(3)

                                // Title is compared case-sensitively here, unlike
                                // checkEventInCalendar; dtstart/dtend are compared as strings with
                                // the millisecond values, so an event shifted by even one
                                // millisecond is kept.
                                if (eventTitle == item.eventTitle && eventStartTime == sDate.time.toString() && eventEndTime == eDate.time.toString()) {
                                    val eID = cursor.getString(0)
                                    LogEx.d("Remove Event - Id",eID)
                                    // The _id is read as a string and converted with toLong; the
                                    // delete targets only that single event URI.
                                    val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eID.toLong())
                                    val rows = contentResolver.delete(uri, null, null)
                                    LogEx.d("Remove Rows",rows.toString())
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext())
            }
        }
    } catch (e: Exception) {
        // Any failure, including a ParseException from getCalenderDate, ends the loop; rows
        // already deleted stay deleted.
        e.printStackTrace()
    }
}

/**
 * Rewrites dateString with convertDateLocalTimeHome, passing the CalendarDateFormat pattern and
 * the second argument (every caller in this file passes a timezone there). It then parses the
 * result with that same pattern in Locale.US. A ParseException propagates to the caller.
 */
@Throws(ParseException::class)
fun getCalenderDate(dateString: String, format: String): Date? {
    val standardDateFormat = SimpleDateFormat(DateFormat.CalendarDateFormat.value, Locale.US)
    val simpleDateFormat: SimpleDateFormat = standardDateFormat
    return simpleDateFormat.parse(dateString.convertDateLocalTimeHome(DateFormat.CalendarDateFormat.value, format))
}

/**
 * Inserts a new event for a session into the calendar picked by getCalendarId; no existing match
 * is checked first, so two calls create two rows.
 */
fun addSessionDetailEvents(item: SessionDetailInfo) {
    try {
        val sDate = "${item.sessionDate} ${item.startTime.convertCalendarTimeToAmFormat()}"
        val endDate = "${item.sessionDate} ${item.endTime.convertCalendarTimeToAmFormat()}"
        val eventTitle = item.sessionName
        // A parse failure throws here and is caught below, so no event is inserted.
        val stDate = getCalenderDate(sDate, item.timezone)
        val eDate = getCalenderDate(endDate, item.timezone)

        if (stDate != null && eDate != null) {
            val context = OFSApplication.context
            val contentResolver = context?.contentResolver
            val values = ContentValues()
            values.put(CalendarContract.Events.DTSTART, stDate.time)
            values.put(CalendarContract.Events.DTEND, eDate.time)
            values.put(CalendarContract.Events.TITLE, eventTitle)

            // Each present field adds one line; if both room and description are empty, an empty
            // string is stored as the description.
            val calenderDescription = StringBuilder()
            if (item.roomName.isNotEmpty()) {
                calenderDescription.append("Room: ${item.roomName}\n")
            }
            if (item.sessionDescription.isNotEmpty()) {
                calenderDescription.append("Description: ${item.sessionDescription}\n")
            }

            values.put(CalendarContract.Events.DESCRIPTION, calenderDescription.toString())
            values.put(CalendarContract.Events.CALENDAR_ID, getCalendarId())
            values.put(CalendarContract.Events.EVENT_TIMEZONE, item.timezone)

            val context1 = OFSApplication.context
            if (context1 != null) {
                // Without WRITE_CALENDAR the insert is skipped, and the caller gets no signal.
                if (context1.let { ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_CALENDAR) } == PackageManager.PERMISSION_GRANTED) {
                    contentResolver?.insert(CalendarContract.Events.CONTENT_URI, values)
                }
            }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

/**
 * Forwards the same five fields as the MyBookingInfo overload to the shared private matcher.
 */
fun checkEventInCalendar(item: SessionDetailInfo): Boolean =
    checkEventInCalendar(item.sessionName, item.sessionDate, item.startTime, item.endTime, item.timezone)

fun checkEventInCalendar(item: MyBookingInfo): Boolean =
    checkEventInCalendar(item.sessionName, item.sessionDate, item.startTime, item.endTime, item.timezone)

/**
 * Returns true when some event lies wholly inside the session span, has the same title ignoring
 * case, and has exactly the same start and end milliseconds. Every failure path returns false.
 */
private fun checkEventInCalendar(eventTitle: String, sessionDate: String, startTime: String, endTime: String, timezone: String): Boolean {
    try {
        val context = OFSApplication.context
        val contentResolver = context?.contentResolver

        val sStartDate = "$sessionDate ${startTime.convertCalendarTimeToAmFormat()}"
        val endDate = "$sessionDate ${endTime.convertCalendarTimeToAmFormat()}"
        val stDate = getCalenderDate(sStartDate, timezone)
        val eDate = getCalenderDate(endDate, timezone)

        if (stDate == null || eDate == null) {
            return false
        }

        val projection: Array<String> = arrayOf("_id", "title", "dtstart", "dtend")
        // Only events inside [start, end] are selected; e.g. start 1000 and end 2000 select
        // dtstart >= 1000 and dtend <= 2000, and the loop then requires dtstart == 1000 and dtend
        // == 2000.
        val selection = "(( dtstart >= " + stDate.time + " ) AND ( dtend <= " + eDate.time + " ))"

        val context1 = OFSApplication.context
        if (context1 == null || ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED || contentResolver == null) {
            return false
        }

        val cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI, projection, selection, null, null)
        cursor?.use {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(1) != null && cursor.getString(2) != null && cursor.getString(3) != null) {
                        val title = cursor.getString(1)!!
                        val eventStartTime = cursor.getString(2)
                        val eventEndTime = cursor.getString(3)

                        if (eventTitle.equals(title, ignoreCase = true)) {
                            // Millisecond values are digit strings, so ignoreCase has no effect on
                            // these two comparisons.
                            if (eventStartTime.equals(stDate.time.toString(), ignoreCase = true) && eventEndTime.equals(eDate.time.toString(), ignoreCase = true)) {
                                return true
                            }
                        }
                    }
                } while (cursor.moveToNext())
            }
        }
        return false
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Reached only after an exception was caught.
    return false
}

/**
 * Inserts a new event row for a booking; no existing row is looked up or modified. The description
 * lists room, instructor and join link when present, plus a fixed status line.
 */
fun updateDashboardEvents(item: MyBookingInfo) {
    try {
        val sDate = "${item.sessionDate} ${item.startTime.convertCalendarTimeToAmFormat()}"
        val eDate = "${item.sessionDate} ${item.endTime.convertCalendarTimeToAmFormat()}"
        val eventTitle = item.sessionName
        LogEx.d("Event Update Event", eventTitle)
        val stDate = getCalenderDate(sDate, item.timezone)
        val endDate = getCalenderDate(eDate, item.timezone)

        if (stDate != null && endDate != null) {
            val context = OFSApplication.context
            val contentResolver = context?.contentResolver
            val values = ContentValues()
            values.put(CalendarContract.Events.TITLE, eventTitle)
            values.put(CalendarContract.Events.DTSTART, stDate.time)
            values.put(CalendarContract.Events.DTEND, endDate.time)
            val calenderDescription = StringBuilder()

            if (item.roomName.isNotEmpty()) {
                calenderDescription.append("Room: ${item.roomName}\n")
            }

            if (item.instructor.isNotEmpty()) {
                calenderDescription.append("Instructor: ${item.instructor}\n")
            }

            if (item.zoomJoinURL.isNotEmpty()) {
                // URL(...) throws for a malformed join link; the outer catch then abandons the
                // whole insert, not only this line.
                val s = URL(item.zoomJoinURL).toString()
                calenderDescription.append("Zoom: ${s}\n")
            }

            // Added to every booking's description whatever the other fields hold.
            calenderDescription.append("Show Status: https://booking-app.example/show-status\n")

            values.put(CalendarContract.Events.DESCRIPTION, calenderDescription.toString())
            values.put(CalendarContract.Events.CALENDAR_ID, getCalendarId())
            values.put(CalendarContract.Events.EVENT_TIMEZONE, item.timezone)

            // Location is set only for a non-empty address; otherwise the column is left out of
            // the insert.
            if (item.address.isNotEmpty()) {
                values.put(CalendarContract.Events.EVENT_LOCATION, item.address)
            }
            val context1 = OFSApplication.context
            if (context1 != null) {
                if (context1.let { ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_CALENDAR) } == PackageManager.PERMISSION_GRANTED) {
                    contentResolver?.insert(CalendarContract.Events.CONTENT_URI, values)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Returns the _id of the first calendar that is both visible and primary. It falls back to 3 when
 * there is no context, no READ_CALENDAR permission, no matching row, or an exception.
 */
private fun getCalendarId(): Long {
    var calId: Long = 3
    try {
        val context = OFSApplication.context
        val contentResolver = context?.contentResolver

        val uri = CalendarContract.Calendars.CONTENT_URI
        val selection: String? = "${CalendarContract.Calendars.VISIBLE} = 1 AND " +
                "${CalendarContract.Calendars.IS_PRIMARY} = 1"

        val context1 = OFSApplication.context
        if (context1 != null) {
            if (context1.let { ContextCompat.checkSelfPermission(it, Manifest.permission.READ_CALENDAR) } == PackageManager.PERMISSION_GRANTED) {
                val cur = contentResolver?.query(uri, null, selection, null, null)
                if(cur?.moveToFirst() == true){
                    // When several calendars are visible and primary, only the first row is used.
                    calId = cur.getLong(cur.getColumnIndex(CalendarContract.Calendars._ID))
                }

                cur?.close()
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
    return calId
}
