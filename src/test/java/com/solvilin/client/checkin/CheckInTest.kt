/*
 * Runs the QR check-in from scan to result. scan launches the scanner for a general check-in and
 * answers its camera request as a scanning app would. form then takes the questionnaire screen the
 * scanner opened. The top-level find and tap helpers press whatever shows a given text, climbing
 * from the label to a clickable view. The tests check the status screen's texts and whether a
 * visit was recorded by the studio.
 */
package com.solvilin.client.checkin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.ContactLessCheckInActivity
import com.solvilin.client.view.activity.ContactLessCheckInStatusActivity
import com.solvilin.client.view.activity.QRCodeScanActivity
import com.solvilin.client.view.activity.VisitHistoryActivity
import com.solvilin.client.view.fragment.CheckInType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** the view showing [text] a touch reaches first (topmost), or null */
fun find(root: View, text: String, shown: Boolean = true): View? {
    // In hidden mode a label that is not shown itself still matches when its parent is shown, such
    // as a bottom tab's label.
    if (root is TextView && root.text.toString() == text && (root.isShown || !shown && (root.parent as View).isShown)) return root
    // Children are tried from last to first; later children draw above earlier ones, so the first
    // match is the one a touch would reach.
    if (root is ViewGroup) for (i in root.childCount - 1 downTo 0) find(root.getChildAt(i), text, shown)?.let { return it }
    return null
}

/** taps what shows [text] (a label left out of sight, e.g. of a bottom tab, is tapped too) */
fun AppTest.tap(root: View, text: String) {
    // A shown match is tried first, then a hidden label. If neither matches, the test fails and
    // the message lists every visible text.
    var v: View? = find(root, text) ?: find(root, text, false) ?: throw AssertionError("no \"$text\" in ${visibleTexts(root)}")
    // Climbs from the matched label to the nearest clickable ancestor, which gets the click.
    while (v != null && !v.isClickable) v = v.parent as? View
    click(v!!)
}

class CheckInTest : AppTest() {

    /** the scanner opened by the QR screen answers with [code] as the camera would (null: the scan was cancelled) */
    private fun scan(code: String?): QRCodeScanActivity {
        logIn()
        val scanner = launch(QRCodeScanActivity::class.java,
            Intent(app, QRCodeScanActivity::class.java).putExtra("checkInType", CheckInType.GeneralCheckin.value))
        val camera = shadowOf(scanner).nextStartedActivityForResult
        assertEquals("com.google.zxing.client.android.SCAN", camera.intent.action)
        // A null code is answered as a cancelled scan with no SCAN_RESULT extra; any other code is
        // answered with RESULT_OK and the code as that extra.
        shadowOf(scanner).receiveResult(camera.intent, if (code == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            Intent().apply { code?.let { putExtra("SCAN_RESULT", it) } })
        return scanner
    }

    /**
     * By default the code is the Bondi site's id, which opens that site's questionnaire.
     */
    private fun form(code: String = "site-bondi") = next(scan(code), ContactLessCheckInActivity::class.java)

    /**
     * Counts only client-1's visits, so a check-in is measured as the change in this count.
     */
    private fun visits() = studio.list("visits").count { it.asJsonObject.get("clientID").asString == "client-1" }

    @Test
    fun scanningTheStudioCodeAndAnsweringTheFormChecksInAndRecordsAVisit() {
        middayAtTheStudio()
        val form = form()
        form.findViewById<EditText>(R.id.editTextValue).setText("36.6")
        tap(form.window.decorView, "No")
        tap(form.window.decorView, "My answers above are true and complete")
        val before = visits()
        tap(form.window.decorView, "Checkin")
        val status = next(form, ContactLessCheckInStatusActivity::class.java)
        assertEquals(listOf("You're checked in", "Enjoy your session", "Back to home"), visibleTexts(status))
        // Exactly one visit is added, recorded as a general check-in at Solvilin Bondi.
        assertEquals(before + 1, visits())
        val visit = studio.list("visits").last().asJsonObject
        assertEquals("generalCheckIn Solvilin Bondi", visit.get("attendanceType").asString + " " + visit.get("siteName").asString)
        tap(status.window.decorView, "Back to home")
        next(status, BottomMenuTabsActivity::class.java)
        // After this check-in the visit history lists two contactless check-ins.
        assertEquals(2, visibleTexts(launch(VisitHistoryActivity::class.java)).count { it == "Contactless check-in" })
    }

    @Test
    fun anEmptyAnswerIsRefusedAndTheCheckInWaitsForEveryAnswerAndPolicy() {
        val form = form()
        val button = form.findViewById<Button>(R.id.btnCheckIn)
        val temperature = form.findViewById<EditText>(R.id.editTextValue)
        temperature.setText("36.6"); settle()
        // Clearing an answer once typed shows "Please answer this question".
        temperature.setText(""); settle()
        assertTrue(visibleTexts(form).contains("Please answer this question"))
        tap(form.window.decorView, "No")
        tap(form.window.decorView, "My answers above are true and complete")
        // The other answer and the declaration are given, but the empty answer still keeps the
        // button off.
        assertFalse(button.isEnabled)
        temperature.setText("36.9"); settle()
        assertFalse(visibleTexts(form).contains("Please answer this question"))
        assertTrue(button.isEnabled)
        // Tapping the declaration again unticks it, which turns the button off again.
        tap(form.window.decorView, "My answers above are true and complete")
        assertFalse(button.isEnabled)
    }

    @Test
    fun anAnswerThatBarsCheckingInLeadsToTheRefusalWithoutAVisit() {
        val form = form()
        // A temperature of 38.2 bars checking in, so the button reads "Continue" instead of
        // "Checkin".
        form.findViewById<EditText>(R.id.editTextValue).setText("38.2")
        tap(form.window.decorView, "No")
        tap(form.window.decorView, "My answers above are true and complete")
        val before = visits()
        tap(form.window.decorView, "Continue")
        val status = next(form, ContactLessCheckInStatusActivity::class.java)
        assertEquals(listOf("Sorry, you can't check in today. Please speak to the front desk.", "Back to home"), visibleTexts(status))
        assertEquals(before, visits())
        // The refusal adds no visit and sends no check-in call.
        assertFalse(studio.calls.contains("POST /v2/site/contactlessClientCheckin"))
    }

    @Test
    fun aCodeOfNoStudioShowsNoFormAndACancelledScanGoesBack() {
        // A scanned link that is no studio code leads to the form with "No data found" in place of
        // questions.
        val form = form("https://example.com/menu")
        assertEquals(listOf("Contactless check-in", "No data found", "Try again"), visibleTexts(form))
        val cancelled = scan(null)
        assertEquals("QR code not found", ShadowToast.getTextOfLatestToast())
        // A cancelled scan shows a toast and the scanner closes itself.
        assertTrue(cancelled.isFinishing)
    }
}
