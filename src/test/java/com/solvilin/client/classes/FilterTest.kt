/*
 * Opens the filter screen from the Explore schedule two days ahead and picks a time of day and an
 * instructor. returnResult then hands the filter screen's result back to the tabs. The schedule
 * shows the chosen filters as labels ahead of the one class matching both. Removing the
 * time-of-day label through its cross leaves only the instructor filter, which widens the list.
 */
package com.solvilin.client.classes

import android.view.View
import com.solvilin.client.R
import com.solvilin.client.view.activity.FiltersActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class FilterTest : ClassesTest() {

    /**
     * The class names of the day; keeping only these and the two filter labels drops the other
     * texts of each row, so order can be compared.
     */
    private val names = setOf("Rhythm Ride 45", "Vinyasa Flow", "Lunch HIIT", "Core Conditioning", "Barre Express")

    @Test
    fun theScheduleKeepsTheClassesOfTheTimesAndInstructorsChosen() {
        val explore = schedule(2)
        click(explore.findViewById(R.id.filterButton))
        val filters = next(tabs.get(), FiltersActivity::class.java)
        tap(filters, "Evening")
        tap(filters, "Jonah Reyes")
        tap(filters, "Apply filters")
        returnResult(filters, tabs.get())
        // The filter labels come before the classes in the visible texts.
        assertEquals(listOf("Evening", "Jonah Reyes", "Barre Express"), visibleTexts(explore).filter { it in names || it == "Evening" || it == "Jonah Reyes" })
        // without the time of day, all of the instructor's classes
        click((find(explore, "Evening")!!.parent as View).findViewById(R.id.filterCross))
        // Both of the instructor's classes that day show, in schedule order.
        assertEquals(listOf("Vinyasa Flow", "Barre Express"), visibleTexts(explore).filter { it in names })
    }
}
