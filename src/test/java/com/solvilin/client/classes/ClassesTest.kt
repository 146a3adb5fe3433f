package com.solvilin.client.classes

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.home.rows
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.LocalDate

/** The class screens as a member reaches them: the tabs, the Explore tab's schedule, a class. */
abstract class ClassesTest : AppTest() {

    /**
     * Set by openTabs; schedule opens the tabs first when they are not set yet.
     */
    lateinit var tabs: ActivityController<BottomMenuTabsActivity>

    /**
     * ISO date such as 2024-01-09, the form the studio data uses for session dates.
     */
    fun day(offset: Long): String = LocalDate.now().plusDays(offset).toString()

    /**
     * Depth first, in child order: the first view in that order whose text matches wins.
     */
    fun find(root: View, text: String, shownOnly: Boolean = true): View? {
        // isShown also checks the parents, so with shownOnly a view inside a hidden parent never
        // matches.
        if ((root.isShown || !shownOnly) && root is TextView && root.text.toString() == text) return root
        // rows is called on a RecyclerView before its children are searched.
        if (root is RecyclerView) rows(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text, shownOnly)?.let { return it }
        return null
    }

    /** taps what shows [text], as a finger on it would: the nearest clickable view around it */
    fun tap(root: View, text: String, shownOnly: Boolean = true) {
        // A missing text fails with the texts that are visible, for a readable failure.
        var view: View? = find(root, text, shownOnly) ?: throw AssertionError("no \"$text\" in ${visibleTexts(root)}")
        // A text view is often not clickable itself; the click goes to the first clickable view
        // above it.
        while (view != null && !view.isClickable) view = view.parent as? View
        // Throws if neither the view nor any parent is clickable.
        click(view!!)
    }

    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** the member of the seed, logged in, on the tabs, having accepted the studio's session policy (a class asks for it before booking) */
    fun openTabs(): BottomMenuTabsActivity {
        logIn()
        // Added before the tabs start, so booking asks for no policy.
        studio.findIn("clients", "clientID", "client-1")!!.getAsJsonArray("acceptedPolicies").add(studio.gson.toJsonTree(mapOf("policyID" to "pol-bondi-late-cancel")))
        tabs = Robolectric.buildActivity(BottomMenuTabsActivity::class.java).setup()
        settle()
        return tabs.get()
    }

    /** the view of the tab [title] (tabs stack up in one container) */
    fun tab(title: String): View = tabs.get().supportFragmentManager.findFragmentByTag(title)!!.requireView()

    /** Explore tab, classes of the date [offset] days from today */
    fun schedule(offset: Long = 0): View {
        if (!::tabs.isInitialized) openTabs()
        // My bookings (where a class leads back to) hides the tabs; its back button brings them back
        if (!tabs.get().findViewById<View>(R.id.bottom_navigation).isShown) click(tab("My bookings").findViewById(R.id.backButton))
        // The label is matched even when it is not shown.
        tap(tabs.get().findViewById(R.id.bottom_navigation), "Explore", false)
        val explore = tab("Explore")
        // The strip shows two-digit days: the 7th is "07", the 15th is "15".
        tap(explore, LocalDate.now().plusDays(offset).dayOfMonth.let { if (it < 10) "0$it" else "$it" })
        return explore
    }

    /** the class [name] on the date [offset] days from today, opened from the schedule */
    fun openClass(name: String, offset: Long = 0): SessionDetailActivity {
        tap(schedule(offset), name)
        return next(tabs.get(), SessionDetailActivity::class.java)
    }

    /** the tabs get the intent [from] started (the app brings them back with it) */
    fun backToTabs(from: Activity): View {
        // Fails if the screen started nothing, instead of waiting.
        val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        assertEquals(BottomMenuTabsActivity::class.java.name, intent.component?.className)
        // The same tabs activity receives the intent, so tab fragments opened earlier stay in
        // place.
        tabs.newIntent(intent)
        settle()
        // The reload_screen extra names the tab that is returned, for example "My bookings".
        return tab(intent.getStringExtra("reload_screen")!!)
    }

    /** [from] finished with its result: [to], which started it, gets it */
    fun returnResult(from: Activity, to: Activity) {
        // Results are only passed on here, so the sending screen must already be finishing.
        assertTrue(from.isFinishing)
        // The intent that [to] started for a result is what the result is paired with.
        val started = shadowOf(to).nextStartedActivityForResult
        shadowOf(to).receiveResult(started.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        settle()
    }

    /** the bottom sheet [activity] shows */
    fun sheet(activity: FragmentActivity): View =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.window!!.decorView

    /**
     * Read from the studio data on every access, so it reflects bookings made during the test.
     */
    val bookings get() = studio.db.getAsJsonArray("bookings").map { it.asJsonObject }
}
