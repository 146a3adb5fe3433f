/*
 * Launches SplashActivity under different start states and checks which activity the app reaches
 * next: logged out, sign-up turned off, settings missing, opened from an invite link, logged in,
 * and logged in with a forced password reset. Each test sets its state before the launch, either
 * by editing studio.db, calling logIn() or writing a preference, because the splash screen reads
 * that state as it starts.
 */
package com.solvilin.client.start

import android.content.Intent
import android.net.Uri
import android.view.View
import com.solvilin.client.AppTest
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.CreateNewPassActivity
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.SignUpActivity
import com.solvilin.client.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URLEncoder

class StartTest : AppTest() {

    @Test
    fun loggedOutStartShowsLandingWithLogInAndSignUp() {
        val landing = next(launch(SplashActivity::class.java), LandingActivity::class.java)
        // The buttons are read from the parent of btnLogin, and their visible texts are compared
        // in layout order.
        assertEquals(listOf("Log in", "Sign up"), visibleTexts(landing.findViewById<View>(com.solvilin.client.R.id.btnLogin).parent as View))
        assertEquals("#1B1B3A", ColorHelper.primaryColor)
    }

    @Test
    fun studioWithoutSignUpOffersOnlyLogIn() {
        // The settings flag must be changed before launch, because the splash screen reads it on
        // the way to the landing screen.
        studio.db.getAsJsonObject("settings").addProperty("signupAllowed", false)
        val landing = next(launch(SplashActivity::class.java), LandingActivity::class.java)
        assertEquals(listOf("Log in"), visibleTexts(landing.findViewById<View>(com.solvilin.client.R.id.btnLogin).parent as View))
    }

    @Test
    fun settingsRefusedStillLeadsToLandingWithoutButtons() {
        // Without the settings object the landing screen still opens, but btnLogin ends up GONE.
        studio.db.remove("settings")
        val landing = next(launch(SplashActivity::class.java), LandingActivity::class.java)
        assertEquals(View.GONE, landing.findViewById<View>(com.solvilin.client.R.id.btnLogin).visibility)
    }

    @Test
    fun inviteLinkLeadsToSignUpAtTheInvitersSite() {
        val invite = "https://app.solvilin.example/?invitedby=client-1&inviteLocation=site-fitzroy" +
            "&inviteSiteName=Solvilin Fitzroy&inviteSiteCountryName=Australia"
        // The invite URL is URL-encoded into the link parameter so that its own query parameters
        // travel as one value.
        val link = "https://app.solvilin.example/?link=${URLEncoder.encode(invite, "UTF-8")}&apn=com.solvilin.client"
        val splash = launch(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, SplashActivity::class.java))
        // The expected path is Splash, then Landing, then SignUp.
        val signUp = next(next(splash, LandingActivity::class.java), SignUpActivity::class.java)
        // inviteSiteCountryName reaches SignUpActivity as the selectedSiteCountry extra, and
        // inviteLocation is saved as recentSiteID.
        assertEquals("Australia", signUp.intent.getStringExtra("selectedSiteCountry"))
        assertEquals("site-fitzroy", PreferenceHelper.defaultPrefs(app).getString("recentSiteID", null))
    }

    @Test
    fun loggedInStartOpensTheTabs() {
        logIn()
        next(launch(SplashActivity::class.java), BottomMenuTabsActivity::class.java)
    }

    @Test
    fun forcedPasswordResetOpensNewPassword() {
        logIn()
        // This uses the imported PreferenceHelper set operator to write the flag before launch.
        PreferenceHelper.defaultPrefs(app)["passwordReset"] = true
        val created = next(launch(SplashActivity::class.java), CreateNewPassActivity::class.java)
        assertTrue(visibleTexts(created).isNotEmpty())
    }
}
