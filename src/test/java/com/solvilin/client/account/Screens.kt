package com.solvilin.client.account

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.LoginActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** what the account tests do on screens: type, find rows, pick from dialogs */
fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

fun Activity.view(id: Int): View = findViewById(id)!!

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** every view under [root] (laid out first, so list rows exist) */
fun views(root: View): List<View> {
    // Measured 1080 wide and at most 20000 high, then laid out, so a RecyclerView binds its rows;
    // before layout it has no children to find.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    return tree(root)
}

private fun tree(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { tree(view.getChildAt(it)) } else emptyList()

/** the field of a property row whose hint starts with [label] */
fun Activity.field(label: String): EditText =
    views(view(R.id.profileRecyclerView)).filterIsInstance<EditText>().first { it.hint?.startsWith(label) == true }

/** picks [item] in the list dialog the last click opened */
fun pick(item: String) {
    val dialog = ShadowDialog.getLatestDialog()
    // Either the platform or the AppCompat AlertDialog; any other dialog fails the cast.
    val list = if (dialog is AlertDialog) dialog.listView else (dialog as androidx.appcompat.app.AlertDialog).listView
    // Items are matched by toString(); first throws when no item matches.
    val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == item }
    list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
}

/** Landing -> Log in -> credentials -> Log in */
fun AppTest.logInThroughScreens(email: String, password: String): LoginActivity {
    val landing = launch(LandingActivity::class.java)
    click(landing.view(R.id.btnLogin))
    val login = next(landing, LoginActivity::class.java)
    login.type(R.id.emailAddressTextInputEditText, email)
    login.type(R.id.passwordTextInputEditText, password)
    // A disabled button is left unclicked, so a test can assert the refusal on the login screen.
    if (login.view(R.id.btnLogin).isEnabled) click(login.view(R.id.btnLogin))
    return login
}

fun TextView.string() = text.toString()

/** the member is logged in and the app has started as Splash does it (settings loaded); then ViewProfile, as More opens it */
fun AppTest.openProfile(clientID: String = "client-1"): com.solvilin.client.view.activity.ViewProfileActivity {
    logIn(clientID)
    launch(com.solvilin.client.view.activity.SplashActivity::class.java)
    // Pops every queued start, so a later next() sees only activities started after this.
    while (shadowOf(app).nextStartedActivity != null) Unit
    return launch(com.solvilin.client.view.activity.ViewProfileActivity::class.java)
}

/** clicks the row showing [text] as a user taps it */
fun AppTest.clickText(root: View, text: String) {
    var target: View? = views(root).filterIsInstance<TextView>().first { it.text.toString() == text }
    // Row labels seldom have their own click listener, so this climbs to the first ancestor that
    // has one; with none the !! fails.
    while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
    click(target!!)
}
