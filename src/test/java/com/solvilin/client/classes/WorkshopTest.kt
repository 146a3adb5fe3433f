/*
 * Switches the Explore tab to its Workshops page, waits for WorkshopsFragment, and checks the six
 * texts of the retreat's row. It then opens the retreat's detail and, through View all, the screen
 * listing its times. That screen shows the name first and the time range as the third text, and
 * the same range appears four times.
 */
package com.solvilin.client.classes

import com.solvilin.client.view.activity.ContinuousSessionTimesActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import com.solvilin.client.view.fragment.WorkshopsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkshopTest : ClassesTest() {

    @Test
    fun aWorkshopOfTheListShowsAllItsTimes() {
        val explore = schedule(0)
        tap(explore, "Workshops")
        // The Workshops page loads after the tap, so its fragment is waited for before any texts
        // are read.
        waitForPage(tabs.get(), WorkshopsFragment::class.java)
        val workshops = visibleTexts(explore)
        val retreat = workshops.indexOf("Weekend Yoga Retreat")
        // The row's six texts, from the retreat's name on: name, time zone, length, people and
        // room, spots, and Book.
        assertEquals(listOf("Weekend Yoga Retreat", "AEST", "3 hr", "Theo Lindqvist, Maya Ortiz, Jonah Reyes • Yoga Room", "16 Spots left", "Book"),
            workshops.subList(retreat, retreat + 6))
        tap(explore, "Weekend Yoga Retreat")
        val detail = next(tabs.get(), SessionDetailActivity::class.java)
        assertTrue(visibleTexts(detail).containsAll(listOf("Weekend Yoga Retreat", "View all", "16 Spots left")))
        tap(detail, "View all")
        val times = visibleTexts(next(detail, ContinuousSessionTimesActivity::class.java))
        // times[1] lies between the name and the first time range and is not checked.
        assertEquals(listOf("Weekend Yoga Retreat", "9:00am - 12:00pm"), listOf(times[0], times[2]))
        assertEquals(4, times.count { it == "9:00am - 12:00pm" })
    }
}
