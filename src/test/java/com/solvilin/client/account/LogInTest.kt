/*
 * Drives the log-in flow end to end under Robolectric against the studio data, through AppTest's
 * helpers that click, run the main looper and follow started activities. Each test reaches the
 * log-in screen, acts as a user would, then asserts on the next activity, the preferences and the
 * studio's records. The alex address logs straight into the tabs as client-1. The jordan address,
 * recorded as client-3, is first asked for a policy and then a property.
 */
package com.solvilin.client.account

import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.PoliciesActivity
import com.solvilin.client.view.activity.PropertiesActivity
import com.solvilin.client.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import android.view.autofill.AutofillManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LogInTest : AppTest() {

    /**
     * A getter, so each read uses the application of the test that is running.
     */
    private val prefs get() = PreferenceHelper.defaultPrefs(app)

    @Test
    fun validLogInReachesTheTabsWithTheTokenStored() {
        // The capitalised address is expected to log in as client-1 all the same.
        val login = logInThroughScreens("Alex@solvilin.example", "Passw0rd!")
        next(login, BottomMenuTabsActivity::class.java)
        assertEquals("client-1", prefs.getString("clientID", null))
        assertEquals("site-bondi", prefs.getString("recentSiteID", null))
        assertTrue(prefs.getString("accessToken", null)!!.isNotEmpty())
    }

    @Test
    fun withAutofillOffTheAppOffersItOnceThenGoesOn() {
        val login = logInThroughScreens("", "")
        // Autofill is reported as supported but disabled before the log-in click, and that click
        // is then expected to show the dialog taken from ShadowDialog.
        shadowOf(login.getSystemService(AutofillManager::class.java)).apply { setAutofillSupported(true); setEnabled(false) }
        login.type(R.id.emailAddressTextInputEditText, "alex@solvilin.example")
        login.type(R.id.passwordTextInputEditText, "Passw0rd!")
        click(login.view(R.id.btnLogin))
        val dialog = ShadowDialog.getLatestDialog()
        click(dialog.findViewById<CheckBox>(R.id.rememberMe))
        click(dialog.findViewById(R.id.textNo))
        next(login, BottomMenuTabsActivity::class.java)
        // Declining with the box ticked is expected to leave credentialSaveDialog stored as true.
        assertTrue(prefs.getBoolean("credentialSaveDialog", false))
    }

    @Test
    fun malformedOrEmptyFieldsKeepLogInOffAndAWrongPasswordShowsTheServersMessage() {
        // "alex@solvilin" is expected to count as malformed, and with the empty password the
        // button stays off.
        val login = logInThroughScreens("alex@solvilin", "")
        assertEquals(View.VISIBLE, login.view(R.id.emailErrorTextview).visibility)
        assertFalse(login.view(R.id.btnLogin).isEnabled)
        login.type(R.id.emailAddressTextInputEditText, "alex@solvilin.example")
        assertEquals(View.GONE, login.view(R.id.emailErrorTextview).visibility)
        assertFalse(login.view(R.id.btnLogin).isEnabled)
        login.type(R.id.passwordTextInputEditText, "wrong-password")
        assertTrue(login.view(R.id.btnLogin).isEnabled)
        click(login.view(R.id.btnLogin))
        // The toast shows the server's message; the failed log-in starts no activity and stores no
        // token.
        assertEquals("The e-mail or password is incorrect", toast())
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(prefs.getString("accessToken", null))
    }

    @Test
    fun pendingPoliciesThenPendingPropertiesAreAskedBeforeTheTabs() {
        val login = logInThroughScreens("jordan@solvilin.example", "Jordan2024!")
        val policies = next(login, PoliciesActivity::class.java)
        val checkBoxes = views(policies.view(R.id.layoutPolicies)).filterIsInstance<CheckBox>()
        // Exactly one policy is shown for this account, yet the studio record is expected to end
        // with two accepted.
        assertEquals(1, checkBoxes.size)
        assertFalse(policies.view(R.id.btnCreateAccount).isEnabled)
        // Tapping the policy row, not the box itself, is expected to tick it and enable the
        // button.
        click(policies.view(R.id.policyLayout))
        assertTrue(policies.view(R.id.btnCreateAccount).isEnabled)
        click(policies.view(R.id.btnCreateAccount))
        val properties = next(policies, PropertiesActivity::class.java)
        assertFalse(properties.view(R.id.btnSaveAndContinue).isEnabled)
        click(properties.field("Gender"))
        pick("Non-binary")
        // Picking a value can start further work, so the looper settles before the button state is
        // checked.
        settle()
        assertTrue(properties.view(R.id.btnSaveAndContinue).isEnabled)
        click(properties.view(R.id.btnSaveAndContinue))
        next(properties, BottomMenuTabsActivity::class.java)

        val client = studio.findIn("clients", "clientID", "client-3")!!
        assertEquals("Non-binary", client.getAsJsonObject("properties").get("gender").asString)
        assertEquals(2, client.getAsJsonArray("acceptedPolicies").size())
        // A fresh Splash launch with the stored session, and then a new log-in, both go straight
        // to the tabs, which shows that the policy and property were saved.
        next(launch(SplashActivity::class.java), BottomMenuTabsActivity::class.java)
        next(logInThroughScreens("jordan@solvilin.example", "Jordan2024!"), BottomMenuTabsActivity::class.java)
    }

    @Test
    fun thePendingPoliciesOfferLogOutAndBackClosesTheApp() {
        val policies = next(logInThroughScreens("jordan@solvilin.example", "Jordan2024!"), PoliciesActivity::class.java)
        assertTrue("Log out" in visibleTexts(policies))
        // Back is sent as a down and up pair, as a hardware key sends it, and the policies screen
        // is expected to be finishing.
        policies.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        policies.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(policies.isFinishing)
    }
}
