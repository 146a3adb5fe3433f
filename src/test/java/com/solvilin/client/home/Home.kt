package com.solvilin.client.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.BottomMenuTabsActivity

/** what the home tests do on screens: open the tabs, read and tap the dashboard's blocks */
fun AppTest.home(clientID: String = "client-1"): BottomMenuTabsActivity {
    logIn(clientID)
    return launch(BottomMenuTabsActivity::class.java)
}

/** lays [list] out tall enough for every row to be bound, as scrolling through it would */
fun rows(list: RecyclerView): RecyclerView {
    // 20000 px is taller than any list here, so every row gets bound. Rows beyond that height
    // would stay unbound.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 20000)
    return list
}

/** the texts of the dashboard, block after block */
fun AppTest.dashboard(tabs: Activity): List<String> = visibleTexts(rows(tabs.findViewById(R.id.recyclerViewHome)))

/** taps what shows [text] under [root] (its nearest clickable view); lists are laid out first */
fun AppTest.tap(root: View, text: String) {
    fun find(v: View): View? {
        if (v.isShown && v is TextView && v.text.toString() == text) return v
        // Nested lists are laid out before the search so their rows exist as children.
        if (v is RecyclerView) rows(v)
        // The search is depth first and returns the first match in child order.
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    // On failure, the error lists every visible text, to show what was there instead.
    var v = find(root) ?: throw AssertionError("no \"$text\" in ${visibleTexts(root)}")
    // Climbs to the nearest clickable ancestor. A match without one fails the cast at the top of
    // the view tree.
    while (!v.isClickable) v = v.parent as View
    click(v)
}

fun AppTest.tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

/** the titles of the bottom tabs, and the tab whose page is showing */
fun tabTitles(tabs: Activity): List<String> {
    val menu = tabs.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
    return (0 until menu.size()).map { menu.getItem(it).title.toString() }
}

fun AppTest.tapTab(tabs: Activity, title: String) {
    val bar = tabs.findViewById<BottomNavigationView>(R.id.bottom_navigation)
    // The bar's first child holds the item views in menu order. A title that is not a tab gives
    // index -1.
    click((bar.getChildAt(0) as ViewGroup).getChildAt(tabTitles(tabs).indexOf(title)))
}

/**
 * Pages are told apart by fragment tag, which the asserts show equals the tab title.
 */
fun shownPages(tabs: BottomMenuTabsActivity): List<String?> =
    tabs.supportFragmentManager.fragments.filter { it.view?.isShown == true }.map { it.tag }

/** a record of the stand-in's state, to set up what other screens would have left */
fun AppTest.record(key: String, field: String, value: String): JsonObject = studio.findIn(key, field, value)!!
