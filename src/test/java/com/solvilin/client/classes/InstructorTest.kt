package com.solvilin.client.classes

import android.app.Activity
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.InstructorsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InstructorTest : ClassesTest() {

    /** [from] finished with its result: [to], which started it, gets it */
    private fun returnResult(from: Activity, to: Activity) {
        assertTrue(from.isFinishing)
        val started = shadowOf(to).peekNextStartedActivityForResult() ?: shadowOf(to).nextStartedActivityForResult
        shadowOf(to).receiveResult(started.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        settle()
    }

    @Test
    fun aClassInstructorsProfileLeadsToTheirNextClass() {
        val detail = openClass("Vinyasa Flow", 2)
        tap(detail, "View more")
        val list = next(detail, InstructorsActivity::class.java)
        assertEquals(listOf("2 Instructors", "Theo Lindqvist", "Jonah Reyes"), visibleTexts(list).drop(1))
        tap(list, "Theo Lindqvist")
        val profile = next(list, InstructorProfileActivity::class.java)
        val texts = visibleTexts(profile)
        assertTrue(texts.containsAll(listOf("Theo Lindqvist", "Vinyasa and yin teacher, 500h RYT.", "Surfing, sourdough", "Follow Theo Lindqvist on Instagram @theo.flows")))
        tap(profile, "Handstand Workshop")
        returnResult(profile, list)
        returnResult(list, detail)
        assertEquals("Handstand Workshop", visibleTexts(detail).first { it.contains("Workshop") })
    }
}
