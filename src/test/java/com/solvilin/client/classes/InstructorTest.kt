/*
 * Goes from a class detail to its instructors list and then to one instructor's profile, and taps
 * the workshop listed on that profile. Results are passed back by two returnResult calls, from
 * profile to list and then from list to detail, the reverse of the order the screens were started
 * in. The detail then shows the workshop.
 */
package com.solvilin.client.classes

import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.InstructorsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InstructorTest : ClassesTest() {

    @Test
    fun aClassInstructorsProfileLeadsToTheirNextClass() {
        val detail = openClass("Vinyasa Flow", 2)
        tap(detail, "View more")
        val list = next(detail, InstructorsActivity::class.java)
        // drop(1) skips the first visible text of the list screen before the count and the names.
        assertEquals(listOf("2 Instructors", "Theo Lindqvist", "Jonah Reyes"), visibleTexts(list).drop(1))
        tap(list, "Theo Lindqvist")
        val profile = next(list, InstructorProfileActivity::class.java)
        val texts = visibleTexts(profile)
        assertTrue(texts.containsAll(listOf("Theo Lindqvist", "Vinyasa and yin teacher, 500h RYT.", "Surfing, sourdough", "Follow Theo Lindqvist on Instagram @theo.flows")))
        tap(profile, "Handstand Workshop")
        returnResult(profile, list)
        returnResult(list, detail)
        // After the results come back, the detail shows the workshop picked on the profile.
        assertEquals("Handstand Workshop", visibleTexts(detail).first { it.contains("Workshop") })
    }
}
