/*
 * Exercises the signed-in member's account screens for "client-1" (first name "Alex"). The tests
 * cover profile editing, date of birth, address entry, the profile photo, token refresh, changing
 * site and logging out. Most tests reach the properties screen through editProfile, which opens
 * the profile as the app does and clicks "Edit profile". forResult runs a child screen started for
 * a result and hands its result back to the screen that started it. Assertions read the studio's
 * client record, the recorded calls and the app's default preferences.
 */
package com.solvilin.client.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.widget.DatePicker
import android.widget.TextView
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.AddressActivity
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.PropertiesActivity
import com.solvilin.client.view.activity.SiteChangeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Calendar

class ProfileTest : AppTest() {

    /**
     * A getter, so each use fetches the preferences again instead of holding one captured
     * instance.
     */
    private val prefs get() = PreferenceHelper.defaultPrefs(app)
    private fun client() = studio.findIn("clients", "clientID", "client-1")!!

    /**
     * Returns the properties screen that the click on the edit row started; next fails if a
     * different activity was started.
     */
    private fun editProfile(): PropertiesActivity {
        val profile = openProfile()
        click(profile.view(R.id.editProfileLayout))
        return next(profile, PropertiesActivity::class.java)
    }

    /** the activity [from] started for a result runs; its result goes back to [from] */
    private fun <T : Activity> forResult(from: Activity, cls: Class<T>, use: (T) -> Unit) {
        // Takes the intent the caller started for a result and checks that it targets cls. The
        // child is launched with that same intent, so it sees the extras the caller put there.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component?.className)
        val activity = launch(cls, started.intent)
        use(activity)
        // The child must finish itself, since a result reaches the caller only from a finished
        // activity.
        assertTrue(activity.isFinishing)
        // Replays the child's result code and result intent into the caller, as Android does when
        // the child closes.
        shadowOf(from).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        settle()
    }

    @Test
    fun editProfileShowsTheMembersValuesAndSavesWhatChanged() {
        val edit = editProfile()
        // field matches a row by the start of its hint inside profileRecyclerView, so the saved
        // values show up as the rows' texts.
        assertEquals("Alex", edit.field("First name").string())
        assertEquals("Male", edit.field("Gender").string())
        assertTrue(visibleTexts(edit).containsAll(listOf("Personal details", "More about you", "Emergency contact")))
        edit.field("Contact name").setText("Sam Rivera-Lee")
        edit.field("Last name").setText("Rivera-Lee")
        // settle runs after setText and before saving, so the edits are taken in before the save
        // button is clicked.
        settle()
        click(edit.view(R.id.btnSaveAndContinue))
        assertEquals("Your profile has been updated", toast())
        assertTrue(edit.isFinishing)
        // One save writes to three places: the emergency contact into the record's "properties"
        // object, the last name into the record's top level, and the last name into preferences.
        assertEquals("Sam Rivera-Lee", client().getAsJsonObject("properties").get("emergency_name").asString)
        assertEquals("Rivera-Lee", client().get("lastName").asString)
        assertEquals("Rivera-Lee", prefs.getString("lastName", null))
    }

    @Test
    fun dateOfBirthIsPickedWithinTheSitesMinimumAge() {
        val edit = editProfile()
        // The hint holds the site's minimum age; field("Date of birth") below finds the same row
        // because the match is by prefix.
        click(edit.field("Date of birth (Minimum age: 16)"))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val picker = views(dialog.window!!.decorView).filterIsInstance<DatePicker>().first()
        // DatePicker months count from 0, so (1990, 4, 14) is the stored date 14 May 1990.
        assertEquals(listOf(1990, 4, 14), listOf(picker.year, picker.month, picker.dayOfMonth))
        // The latest date that can be picked is no later than today minus the minimum age of 16
        // years.
        assertTrue(picker.maxDate <= Calendar.getInstance().apply { add(Calendar.YEAR, -16) }.timeInMillis)
        picker.updateDate(1991, 2, 3)
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        // updateDate(1991, 2, 3) is 3 March 1991. Day and month are both 03, so the field reads
        // "03/03/1991" and is saved unchanged as "dob".
        assertEquals("03/03/1991", edit.field("Date of birth").string())
        click(edit.view(R.id.btnSaveAndContinue))
        assertEquals("03/03/1991", client().getAsJsonObject("properties").get("dob").asString)
    }

    @Test
    fun aRequiredFieldLeftEmptyKeepsDoneOff() {
        val edit = editProfile()
        edit.field("First name").setText("")
        settle()
        // Clearing a required field turns the save button off before any request is made.
        assertFalse(edit.view(R.id.btnSaveAndContinue).isEnabled)
    }

    @Test
    fun theAddressIsEnteredWithTheCountrysStates() {
        val edit = editProfile()
        click(edit.field("Address"))
        forResult(edit, AddressActivity::class.java) { address ->
            click(address.view(R.id.countryEditText))
            pick("New Zealand")
            settle()
            click(address.view(R.id.stateEditText))
            // New Zealand has no states here, so tapping the state field only shows the noState
            // toast.
            assertEquals(app.getString(R.string.noState), toast())
            click(address.view(R.id.countryEditText))
            pick("Australia")
            settle()
            click(address.view(R.id.stateEditText))
            // After switching to Australia the state list opens, and "Victoria" is picked from it.
            pick("Victoria")
            address.type(R.id.streetNumberEditText, "200")
            address.type(R.id.streetAddressEditText, "Brunswick Street")
            address.type(R.id.cityEditText, "Fitzroy")
            address.type(R.id.postalCodeEditText, "3065")
            click(address.view(R.id.btnContinue))
        }
        // The address text joins the parts with ", " in this order: street number, street, city,
        // state, country, postal code. Example: "200, Brunswick Street, Fitzroy, Victoria,
        // Australia, 3065".
        assertEquals("200, Brunswick Street, Fitzroy, Victoria, Australia, 3065", edit.field("Address").string())
        click(edit.view(R.id.btnSaveAndContinue))
        // The saved address object keeps the whole line as primary_address and also stores state
        // and city separately.
        val saved = client().getAsJsonObject("address")
        assertEquals("200, Brunswick Street, Fitzroy, Victoria, Australia, 3065", saved.get("primary_address").asString)
        assertEquals("Victoria", saved.get("state").asString)
        assertEquals("Fitzroy", saved.get("city").asString)
    }

    @Test
    fun aUnitWithoutAStreetNumberStaysApartFromTheStreet() {
        val edit = editProfile()
        click(edit.field("Address"))
        forResult(edit, AddressActivity::class.java) { address ->
            click(address.view(R.id.countryEditText))
            pick("Australia")
            settle()
            address.type(R.id.unitEditText, "5")
            address.type(R.id.streetAddressEditText, "Brunswick Street")
            click(address.view(R.id.btnContinue))
        }
        // Empty parts are left out. With unit "5", no street number, no city, no state and no
        // postal code, the line is "5, Brunswick Street, Australia", with the unit as its own
        // part.
        assertEquals("5, Brunswick Street, Australia", edit.field("Address").string())
    }

    @Test
    fun aPhotoFromTheLibraryBecomesTheProfilePhoto() {
        // The storage permission is granted first, so choosing from the library goes straight to
        // the picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val edit = editProfile()
        click(edit.view(R.id.editProfileImg))
        pick("Choose from Library")
        // Writes a small file into the cache directory; its URI is handed back as the picked
        // photo.
        val photo = File(app.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3, 4)) }
        val started = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, started.intent.action)
        // Answers the ACTION_PICK request with RESULT_OK and the file's URI, as the gallery would.
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        settle()
        assertEquals("Your photo has been updated", toast())
        val url = client().get("profileImage").asString
        // The stored image URL is on the loopback address, and preferences cache the same URL.
        assertTrue(url.startsWith("http://127.0.0.1:"))
        assertEquals(url, prefs.getString("profileImage", null))
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheCallRetried() {
        val profile = openProfile()
        val before = prefs.getString("accessToken", null)
        // Invalidates the current tokens, so the next request made by the profile screen is
        // answered as expired.
        studio.expireTokens()
        click(profile.view(R.id.editProfileLayout))
        val edit = next(profile, PropertiesActivity::class.java)
        assertEquals("Alex", edit.field("First name").string())
        assertNotEquals(before, prefs.getString("accessToken", null))
        // The data still loads, the stored access token changes, and exactly one refresh call is
        // recorded: the token is refreshed once and the failed call is repeated.
        assertEquals(1, studio.calls.count { it == "POST /v2/auth/refreshToken" })
    }

    @Test
    fun changingTheSiteMakesItTheMembersSite() {
        logIn()
        val change = launch(SiteChangeActivity::class.java)
        // The list groups sites under regions, so the region row is tapped before the site row.
        clickText(change.view(R.id.recyclerViewSites), "Victoria")
        clickText(change.view(R.id.recyclerViewSites), "Solvilin Fitzroy")
        click(change.view(R.id.nextBtn))
        assertTrue(change.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        // Choosing a site updates preferences (site id and name) and the client record's siteID,
        // and the screen finishes with RESULT_OK.
        assertEquals("site-fitzroy", prefs.getString("recentSiteID", null))
        assertEquals("Solvilin Fitzroy", prefs.getString("siteName", null))
        assertEquals("site-fitzroy", client().get("siteID").asString)
    }

    @Test
    fun theSilentSwitchLoadsTheSiteAndReloadsHome() {
        logIn()
        // With a siteID extra the screen shows no list. It switches at once and opens the tabs
        // screen with reload_screen set to the home tab's label.
        val change = launch(SiteChangeActivity::class.java, Intent(app, SiteChangeActivity::class.java).putExtra("siteID", "site-fitzroy"))
        val tabs = shadowOf(change).nextStartedActivity
        assertEquals(BottomMenuTabsActivity::class.java.name, tabs.component?.className)
        assertEquals(app.getString(R.string.tabHome), tabs.getStringExtra("reload_screen"))
        assertEquals("site-fitzroy", client().get("siteID").asString)
    }

    @Test
    fun logOutEndsTheSessionAndReturnsToLanding() {
        val profile = openProfile()
        // The profile shows the first and last name joined by a space.
        assertEquals("Alex Rivera", (profile.view(R.id.fullName) as TextView).string())
        click(profile.view(R.id.logOutLayout))
        next(profile, LandingActivity::class.java)
        // Logging out removes the access token and client id from preferences and records one
        // logout call.
        assertNull(prefs.getString("accessToken", null))
        assertNull(prefs.getString("clientID", null))
        assertTrue(studio.calls.contains("POST /v2/auth/logout"))
    }
}
