package com.solvilin.client.packages

import android.app.Activity
import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.SplashActivity
import com.solvilin.client.view.activity.ViewProfileActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** what the packages tests do on screens */
fun Activity.view(id: Int): View = findViewById(id)!!

/**
 * Throws if the view is missing or is not a TextView.
 */
fun Activity.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

/**
 * Null when no toast has been shown.
 */
fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** every view under [root], laid out first so list rows exist */
fun views(root: View): List<View> {
    // A fixed width and a tall height bound, so rows below one screenful are laid out too.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    return all(root)
}

/**
 * Depth first, each parent before its children.
 */
private fun all(root: View): List<View> =
    listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList()

/** the texts shown under [root] once laid out */
fun AppTest.shown(root: View): List<String> { views(root); return visibleTexts(root) }

fun AppTest.shown(activity: Activity) = shown(activity.window.decorView)

/** taps the row or button showing [text] */
fun AppTest.tap(root: View, text: String, shownOnly: Boolean = true) {
    // first() throws when no text matches. With shownOnly false, hidden labels such as the bottom
    // navigation's can match too.
    var target: View? = views(root).filterIsInstance<TextView>().first { (it.isShown || !shownOnly) && it.text.toString() == text }
    // A label is often inside a clickable row, so this climbs to the nearest ancestor with a click
    // listener. The click fails if there is none.
    while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
    click(target!!)
}

fun AppTest.tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

/** the bottom sheet or dialog the last tap opened */
fun sheet(): Dialog = ShadowDialog.getLatestDialog()

fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

/** the member is logged in and the app started as Splash starts it (studio settings loaded) */
fun AppTest.start(clientID: String = "client-1") {
    logIn(clientID)
    launch(SplashActivity::class.java)
    // Each call pops one started activity, so this drains every start the splash queued.
    while (shadowOf(app).nextStartedActivity != null) Unit
}

/** the app as the member opens it (Splash, then the tabs), on the tab [title] */
fun AppTest.openTab(title: String, clientID: String = "client-1"): View {
    logIn(clientID)
    val tabs = next(launch(SplashActivity::class.java), BottomMenuTabsActivity::class.java)
    tap(tabs.view(R.id.bottom_navigation), title, false)
    while (shadowOf(tabs).nextStartedActivity != null) Unit   // the calendar permission request
    return tabs.supportFragmentManager.findFragmentByTag(title)!!.requireView()
}

/** the screen [cls] opened from the More tab's row [entry] (a grid label or a row's id) */
fun <T : Activity> AppTest.fromMore(entry: Any, cls: Class<T>, clientID: String = "client-1"): T {
    val more = openTab("More", clientID)
    // An Int is a view id and a String is a visible label. Any other type fails the cast.
    if (entry is Int) click(more.findViewById(entry)) else tap(more, entry as String)
    return next(more.activity(), cls)
}

/** the activity showing [this] view */
fun View.activity(): Activity {
    var c = context
    // Unwraps ContextWrappers until an Activity is reached. A context that is neither an Activity
    // nor a wrapper fails the cast.
    while (c !is Activity) c = (c as android.content.ContextWrapper).baseContext
    return c
}

/** the screen [cls] opened from the profile (More, View profile) by its row [id] */
fun <T : Activity> AppTest.fromProfile(id: Int, cls: Class<T>): T {
    val profile = fromMore(R.id.viewProfileLayout, ViewProfileActivity::class.java)
    click(profile.view(id))
    return next(profile, cls)
}

fun AppTest.client(id: String = "client-1"): JsonObject = studio.findIn("clients", "clientID", id)!!

/** the card gateway accepts charges from now on (by default it declines them) */
fun AppTest.acceptCards() = studio.db.getAsJsonObject("gateway").addProperty("acceptCharges", true)

fun AppTest.myPackages(clientID: String = "client-1") =
    studio.list("clientPackages").map { it.asJsonObject }.filter { it.get("clientID").asString == clientID }

/** draws a stroke on the agreement's signature pad */
fun sign(agreement: Activity) {
    val pad = agreement.view(R.id.signatureView)
    // Laid out first so the pad has a size to draw on.
    views(agreement.window.decorView)
    // Down, move, up with y at half of x: (10,5), (60,30), (120,60).
    listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 120f).forEach { (action, x) ->
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, x / 2, 0))
    }
}
