package com.solvilin.client.view.fragment

import android.content.Context
import com.solvilin.client.database.CalEvent
import com.solvilin.client.helpers.removeAllEvents as removeCalendarEvent
import com.solvilin.client.helpers.updateDashboardEvents as addCalendarEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Calendar sync of MyBookingsFragment. The database holds the events last written to the phone's calendar:
// they are removed from the calendar, the booked classes are written to it, and the database is refilled with them.
suspend fun Context.removeAllEvents(events: MutableList<CalEvent>, fragment: MyBookingsFragment) {
    withContext(Dispatchers.IO) { events.forEach { removeCalendarEvent(it) } }
    updateDashboardEvents(fragment)
    fragment.removeDatabaseEvents()
}

suspend fun Context.updateDashboardEvents(fragment: MyBookingsFragment) {
    val bookings = fragment.calEvents
    withContext(Dispatchers.IO) { bookings.forEach { addCalendarEvent(it) } }
}
