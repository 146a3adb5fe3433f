package com.solvilin.client.news

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.NewsFeedDetailActivity
import com.solvilin.client.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NewsTest : AppTest() {

    /** the Digital tab of a logged-in member, its feed loaded */
    fun digitalTab(): BottomMenuTabsActivity {
        logIn()
        val tabs = launch(BottomMenuTabsActivity::class.java)
        val nav = tabs.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val index = (0 until nav.menu.size()).first { nav.menu.getItem(it).title == "Digital" }
        click((nav.getChildAt(0) as ViewGroup).getChildAt(index))
        return tabs
    }

    /** taps the row (or card) showing [text] */
    fun tap(activity: Activity, text: String) {
        var view: View = find(activity.window.decorView, text) ?: throw AssertionError("no \"$text\" in ${visibleTexts(activity)}")
        while (!view.hasOnClickListeners()) view = view.parent as View
        click(view)
    }

    fun assertShows(activity: Activity, vararg texts: String) {
        val shown = visibleTexts(activity)
        assertTrue("${texts.filter { it !in shown }} not in $shown", shown.containsAll(texts.toList()))
    }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun landingWalksThroughTheEntriesInTheirOrder() {
        val landing = next(launch(SplashActivity::class.java), LandingActivity::class.java)
        waitFor { landing.findViewById<ViewPager>(R.id.viewPager).childCount > 0 }
        val pager = landing.findViewById<ViewPager>(R.id.viewPager)
        val pages = (0 until pager.childCount).map { pager.getChildAt(it) }.sortedBy { it.left }
            .map { it.findViewById<TextView>(R.id.titleTextView).text.toString() }
        assertEquals(3, pager.adapter!!.count)
        assertEquals(listOf("Welcome to Solvilin", "Book in seconds"), pages)
    }

    @Test
    fun digitalTabFeedOpensArticlesRecipesVideosAndTheHeadline() {
        val tabs = digitalTab()
        assertShows(tabs, "Summer timetable is live", "Nourish", "Move", "Five stretches for desk days", "Overnight oats", "20 min")
        assertFalse("members' and other sites' articles are left out", visibleTexts(tabs).any { it == "Power ride 45" || it == "Fitzroy's new rooftop studio" })

        tap(tabs, "Five stretches for desk days")
        val article = next(tabs, NewsFeedDetailActivity::class.java)
        assertShows(article, "Move", "Loosen up", "\u2022  Neck rolls")

        tap(tabs, "Overnight oats")
        val recipe = next(tabs, NewsFeedDetailActivity::class.java)
        assertShows(recipe, "10 Minutes", "350 calories", "\u2022  1/2 cup rolled oats")
        click(recipe.findViewById(R.id.btnDirections))
        assertShows(recipe, "1. Stir everything in a jar.")

        tap(tabs, "20-minute core burn")
        val video = next(tabs, NewsFeedDetailActivity::class.java)
        assertShows(video, "Maya Chen", "20 min", "High", "Core", "Mat")

        tap(tabs, "Summer timetable is live")
        val headline = next(tabs, NewsFeedDetailActivity::class.java)
        assertTrue(visibleTexts(headline).any { it.startsWith("Early classes start at 6am") })
    }
}
