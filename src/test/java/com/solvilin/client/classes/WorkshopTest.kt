package com.solvilin.client.classes

import com.solvilin.client.R
import com.solvilin.client.view.activity.ContinuousSessionTimesActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import org.junit.Test

class WorkshopTest : ClassesTest() {

    @Test
    fun workshops() {
        val explore = schedule(0)
        tap(explore, "Workshops")
        println("WS " + visibleTexts(explore))
        tap(explore, "Weekend Yoga Retreat")
        val detail = next(tabs.get(), SessionDetailActivity::class.java)
        println("DETAIL " + visibleTexts(detail))
        tap(detail, "View all")
        val times = next(detail, ContinuousSessionTimesActivity::class.java)
        println("TIMES " + visibleTexts(times))
    }
}
