package com.solvilin.client.classes

import com.solvilin.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ScheduleTest : ClassesTest() {

    @Test
    fun exploreShowsTheDayChosenInTheDateStrip() {
        val today = visibleTexts(schedule(0))
        // Today's Ride row reads time, name, instructor and room, spots, then the action.
        assertTrue(today.containsAll(listOf("6:30am", "Rhythm Ride 45", "Maya Ortiz • Ride Studio", "12 Spots left", "Book")))
        val texts = visibleTexts(schedule(3))
        // the member's bike on day 3, the free class whose only spot is held for the member's waitlist confirmation
        val ride = texts.indexOf("Rhythm Ride 45")
        // Two texts after the name: the status, then the member's spot number.
        assertEquals(listOf("Booked", "2"), texts.subList(ride + 2, ride + 4))
        val barre = texts.indexOf("Barre Express")
        assertEquals("Confirm spot", texts[barre + 2])
    }
}
