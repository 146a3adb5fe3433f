package com.solvilin.client

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.home.rows
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel
import com.solvilin.stubs.Stubs
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base of the app's tests: the stand-in servers run once per JVM and are reset before each test;
 * the helpers drive screens as a user does and wait for the network answers to reach the main looper.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: OFSApplication get() = RuntimeEnvironment.getApplication() as OFSApplication
    val studio get() = Stubs.studio

    @Before
    fun startStubs() {
        Stubs.startAll()
        // Reset before each test, so data one test changes never reaches the next.
        Stubs.resetAll()
    }

    /** runs the main looper until [condition] holds (network answers arrive on it), or fails after [millis] */
    fun waitFor(millis: Long = 10_000, condition: () -> Boolean) {
        // The condition is checked before the deadline, so one that holds on the last pass still
        // succeeds; the looper always idles at least once.
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            // Gives the network threads time to deliver, then the next idle runs their callbacks.
            Thread.sleep(20)
        }
    }

    /** lets pending work and in-flight calls finish: the main looper idles until the stand-ins are quiet */
    fun settle(quietMillis: Long = 300) {
        // -1 makes the first check count as a change, so the quiet window starts then.
        var last = -1
        var quietSince = System.currentTimeMillis()
        var lastCheck = quietSince
        waitFor {
            val now = Stubs.callCount()
            val time = System.currentTimeMillis()
            // a long step means the main looper was busy (a call it made may not have reached the stand-in yet)
            if (now != last || time - lastCheck > 100) { last = now; quietSince = time }
            lastCheck = time
            // Ends after quietMillis with no new call, e.g. calls stop at t=1000 and the wait ends
            // at the first check after 1300. Calls that never stop fail after waitFor's 10 s.
            time - quietSince > quietMillis
        }
    }

    /** after a tab or page switch: runs the main looper until a [page] is the page resumed (a pager resumes its page
     *  once it has come to rest on it), then lets the page load */
    fun waitForPage(activity: FragmentActivity, page: Class<out Fragment>) {
        // Pages can be nested, so child fragment managers are searched too.
        fun pages(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + pages(it.childFragmentManager) }
        // Every ViewPager2 in the tree, including the view itself.
        fun pagers(v: View): List<ViewPager2> = (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { pagers(g.getChildAt(it)) } }.orEmpty() +
            listOfNotNull(v as? ViewPager2)
        waitFor {
            // seen only here, with the machine loaded: the pager's scroll to the tab stops before it moves (the pager settling,
            // its list idle); the phone's next frames would end it on the tab, so it is ended there
            pagers(activity.window.decorView).filter { it.scrollState == ViewPager2.SCROLL_STATE_SETTLING && (it.getChildAt(0) as RecyclerView).scrollState == RecyclerView.SCROLL_STATE_IDLE }
                .forEach { it.setCurrentItem(it.currentItem, false) }
            pages(activity.supportFragmentManager).any { page.isInstance(it) && it.isResumed }
        }
        // Once the page is resumed, its own loads still have to finish.
        settle()
    }

    /** the studio's clock at midday of the phone's date (its zone set to that offset): a class a test starts soon, or
     *  started lately, falls on today at the studio whatever the hour the tests run at */
    fun middayAtTheStudio() {
        val phone = java.time.ZonedDateTime.now()
        // Minutes to add to the phone's UTC offset so the studio's clock reads 12:00. E.g. phone
        // at 09:30 on UTC+10: 600 + 720 - 570 = 750, giving "GMT+12:30".
        val offset = phone.offset.totalSeconds / 60 + 12 * 60 - (phone.hour * 60 + phone.minute)
        // Fails on `!!` if the seed has no site-bondi.
        studio.findIn("sites", "siteID", "site-bondi")!!.getAsJsonObject("detail")
            .addProperty("timezone", "GMT" + (if (offset < 0) "-" else "+") + "%02d:%02d".format(Math.abs(offset) / 60, Math.abs(offset) % 60))
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        // setup() creates, starts and resumes the activity; settle lets its first calls finish.
        val activity = Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get()
        settle()
        return activity
    }

    /** the activity [from] started next, opened as Android would; it must be a [cls] */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        try {
            waitFor { shadowOf(from).peekNextStartedActivity() != null }
        } catch (e: AssertionError) {
            // Names the activity instead of reporting a bare timeout.
            throw AssertionError("${from.javaClass.simpleName} started nothing")
        }
        // Reading nextStartedActivity consumes it, so a later call sees the following start.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return launch(cls, intent)
    }

    /** clicks as a finger does and lets the consequences settle: the window laid out at its size, a row of a list
     *  reached by scrolling the list, the view scrolled into sight; it fails when the view then has no place on the screen */
    fun click(view: View) {
        val target = reach(view)
        val root = target.rootView
        val rect = Rect()
        // The view must be shown, non-empty, and have a visible rectangle inside the window.
        if (!target.isShown || target.width == 0 || target.height == 0 || !target.getGlobalVisibleRect(rect)
            || !rect.intersect(0, 0, root.width, root.height))
            throw AssertionError("${name(view)} is not on the screen (${target.width}x${target.height} at $rect" +
                (generateSequence(target) { it.parent as? View }.firstOrNull { it.visibility != View.VISIBLE }?.let { ", hidden in ${name(it)}" } ?: "") + ")")
        // performClick runs the click listener directly; no touch events are dispatched.
        target.performClick()
        settle()
    }

    /** [view] as a finger reaches it: each list on the way scrolled to its row, then the view scrolled into sight */
    private fun reach(view: View): View {
        val steps = mutableListOf<Pair<Int, List<Int>>>()   // outermost first: the row's position, the path below the row
        var path = mutableListOf<Int>()
        var child = view
        var list: RecyclerView? = null
        while (true) {
            val parent = child.parent as? ViewGroup ?: break
            if (parent is RecyclerView) {
                steps.add(0, parent.getChildAdapterPosition(child) to path)
                path = mutableListOf()
                // The walk goes upward, so `list` ends as the outermost list, the one the first
                // step scrolls.
                list = parent
            } else path.add(0, parent.indexOfChild(child))
            child = parent
        }
        val root = child
        layOut(root)
        var target = view
        var rv = list
        for ((position, below) in steps) {
            // Scrolling alone binds no row; the layout that follows does.
            rv!!.scrollToPosition(position)
            layOut(root)
            target = rv.findViewHolderForAdapterPosition(position)?.itemView ?: throw AssertionError("no row $position for ${name(view)}")
            // Follows the child indexes below the row; by construction they end at the next list
            // in, or at the view itself.
            below.forEach { target = (target as ViewGroup).getChildAt(it) }
            rv = target as? RecyclerView
        }
        // immediate = true: jumps there without an animated scroll.
        target.requestRectangleOnScreen(Rect(0, 0, target.width, target.height), true)
        layOut(root)
        return target
    }

    /** the window lays out its views at its size, as after any change on a phone */
    private fun layOut(root: View) {
        // Every view is marked, so the whole tree measures again, not just the views already
        // dirty.
        fun force(v: View) { v.forceLayout(); if (v is ViewGroup) for (i in 0 until v.childCount) force(v.getChildAt(i)) }
        force(root)
        root.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun name(view: View): String =
        (runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() ?: view.javaClass.simpleName) +
            ((view as? TextView)?.let { " \"${it.text}\"" } ?: "")

    /** the texts a user sees on the screen */
    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

    /** (a list's rows all, as scrolling through it shows them) */
    fun visibleTexts(view: View): List<String> {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree gives
        // nothing.
        if (!view.isShown) return emptyList()
        if (view is RecyclerView) rows(view)
        val texts = mutableListOf<String>()
        // Blank texts are skipped.
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts.addAll(visibleTexts(view.getChildAt(i)))
        return texts
    }

    /** the member of the seed is logged in, with the prefs LoginViewModel keeps, a token of the stand-in
     *  and the site details the log-in screen loads next */
    fun logIn(clientID: String = "client-1") {
        // Fails on `!!` if the seed has no such client.
        val client = studio.findIn("clients", "clientID", clientID)!!
        val prefs = PreferenceHelper.defaultPrefs(app)
        prefs["clientID"] = clientID
        prefs["firstName"] = client.get("firstName").asString
        prefs["lastName"] = client.get("lastName").asString
        prefs["email"] = client.get("email").asString
        prefs["recentSiteID"] = client.get("siteID").asString
        // A token issued by the studio, so authenticated calls pass.
        prefs["accessToken"] = studio.issueToken(clientID)
        prefs["userLoggedIn"] = true
        val siteDetails = SiteDetailsViewModel(app)
        siteDetails.getSiteDetails()
        // Waits for the site details to arrive; if they never do, the test fails after 10 s.
        waitFor { siteDetails.siteDetailsLiveData.value != null }
    }
}
