package com.solvilin.client.view.fragment

import android.content.Context
import com.solvilin.client.database.CalEvent
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.checkEventInCalendar
import com.solvilin.client.helpers.removeAllEvents as removeCalendarEvent
import com.solvilin.client.helpers.updateDashboardEvents as addCalendarEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Calendar sync of MyBookingsFragment. The database holds the events last written to the phone's calendar:
// they are removed from the calendar, the booked classes not in it are written to it, and the database is refilled with them;
// nothing is done while the member has Settings' "Calendar sync" off.
suspend fun Context.removeAllEvents(events: MutableList<CalEvent>, fragment: MyBookingsFragment) {
    if (PreferenceHelper.defaultPrefs(this)["calendarSync", true] == false) return
    withContext(Dispatchers.IO) { events.forEach { removeCalendarEvent(it) } }
    updateDashboardEvents(fragment)
    fragment.removeDatabaseEvents()
}

suspend fun Context.updateDashboardEvents(fragment: MyBookingsFragment) {
    val bookings = fragment.calEvents
    withContext(Dispatchers.IO) { bookings.filterNot { checkEventInCalendar(it) }.forEach { addCalendarEvent(it) } }
}
