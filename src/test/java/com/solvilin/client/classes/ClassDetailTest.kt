/*
 * Opens a class two days ahead and checks its detail screen. Counting from the class name, the
 * first three texts are the name, the date in DateFormat6 form and the time range. Spots,
 * instructors, place, equipment and both booking buttons must also appear further on.
 */
package com.solvilin.client.classes

import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ClassDetailTest : ClassesTest() {

    @Test
    fun aClassOfTheScheduleOpensWithItsDetails() {
        val detail = openClass("Vinyasa Flow", 2)
        // dropWhile discards every text above the class name, so subList(0, 3) starts at the name.
        val texts = visibleTexts(detail).dropWhile { it != "Vinyasa Flow" }
        assertEquals(listOf("Vinyasa Flow", day(2).convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat6.value), "12:15pm - 1:00pm"), texts.subList(0, 3))
        assertTrue(texts.containsAll(listOf("20 Spots left", "Theo Lindqvist, Jonah Reyes", "Solvilin Bondi • Yoga Room", "• Yoga mat", "Book", "Book multiple")))
    }
}
