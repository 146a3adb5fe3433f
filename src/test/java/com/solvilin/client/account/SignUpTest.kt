/*
 * Covers sign-up from the landing screen through site choice, the sign-up form, the site's
 * policies and the first profile screen. fill types a valid set of six fields, and its parameters
 * let a test make single fields wrong. agreeToAll ticks every policy box and presses the create
 * button. The new member is looked up by e-mail because its id is only known after the account
 * exists. Preference values and the studio's site and policy lists are changed before launching to
 * pick which path sign-up takes.
 */
package com.solvilin.client.account

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.hbb20.CountryCodePicker
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.PoliciesActivity
import com.solvilin.client.view.activity.PolicyDetailsActivity
import com.solvilin.client.view.activity.PropertiesActivity
import com.solvilin.client.view.activity.SignUpActivity
import com.solvilin.client.view.activity.SitesActivity
import android.text.style.ClickableSpan
import android.text.Spanned
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SignUpTest : AppTest() {

    private val prefs get() = PreferenceHelper.defaultPrefs(app)

    /**
     * The defaults pass every check on the form. The fields test overrides first, email and phone
     * to trigger each error.
     */
    private fun Activity.fill(first: String = "Casey", email: String = "casey@solvilin.example", phone: String = "400111222") {
        type(R.id.firstNameTextInputEditText, first)
        type(R.id.lastNameTextInputEditText, "Morgan")
        type(R.id.emailAddressTextInputEditText, email)
        type(R.id.phoneNumberInputEditText, phone)
        type(R.id.createPasswordTextInputEditText, "Casey2025!")
        type(R.id.confirmPasswordTextInputEditText, "Casey2025!")
    }

    /** ticks every policy of the policies screen and presses its button */
    private fun agreeToAll(policies: Activity) {
        // views lays out the policies layout first, so each checkbox exists before it is clicked.
        views(policies.view(R.id.layoutPolicies)).filterIsInstance<CheckBox>().forEach { click(it) }
        click(policies.view(R.id.btnCreateAccount))
    }

    /**
     * Finds the new member by the e-mail fill types by default.
     */
    private fun newClient() = studio.findIn("clients", "email", "casey@solvilin.example")!!

    @Test
    fun signUpAtOneOfSeveralSitesAgreesToItsPoliciesAndCompletesTheProfile() {
        val landing = launch(LandingActivity::class.java)
        click(landing.view(R.id.btnSignUp))
        val sites = next(landing, SitesActivity::class.java)
        // The region row is tapped before the site row, because sites are listed under regions.
        clickText(sites.view(R.id.recyclerViewSites), "Victoria")
        clickText(sites.view(R.id.recyclerViewSites), "Solvilin Fitzroy")
        click(sites.view(R.id.nextBtn))
        val signUp = next(sites, SignUpActivity::class.java)
        // The chosen site is kept as recentSiteID before the sign-up form opens.
        assertEquals("site-fitzroy", prefs.getString("recentSiteID", null))
        assertEquals(View.VISIBLE, signUp.view(R.id.phoneLayout).visibility)
        // The button stays disabled until the form is filled.
        assertFalse(signUp.view(R.id.btnNext).isEnabled)
        signUp.fill()
        // With the country set to New Zealand, the number "400111222" is stored with +64 as
        // "+64400111222". Without a change of country the referral test gets "+61400111222".
        signUp.findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode("nz")
        // The button reads "Next" here because this site has policies to agree to. For a site
        // without policies it reads "Create account" and creates the account straight away.
        assertEquals("Next", (signUp.view(R.id.btnNext) as TextView).string())
        click(signUp.view(R.id.btnNext))

        val policies = next(signUp, PoliciesActivity::class.java)
        assertEquals("I agree to the Terms and conditions", (policies.view(R.id.policyText) as TextView).string())
        agreeToAll(policies)
        val properties = next(policies, PropertiesActivity::class.java)
        click(properties.field("Gender"))
        pick("Female")
        settle()
        click(properties.view(R.id.btnSaveAndContinue))
        next(properties, BottomMenuTabsActivity::class.java)

        val client = newClient()
        assertEquals("site-fitzroy", client.get("siteID").asString)
        assertEquals("+64400111222", client.get("phone").asString)
        // The first accepted policy is the Fitzroy site's terms.
        assertEquals("pol-fitzroy-terms", client.getAsJsonArray("acceptedPolicies")[0].asJsonObject.get("policyID").asString)
        assertEquals("Female", client.getAsJsonObject("properties").get("gender").asString)
        // Preferences hold the new member's id, so the member is signed in after sign-up.
        assertEquals(client.get("clientID").asString, prefs.getString("clientID", null))
    }

    @Test
    fun withOneSiteSignUpOpensAtOnce() {
        // Removing Fitzroy leaves a single site. Sign-up then skips the site list, selects
        // "site-bondi" and records a siteCount of 1.
        studio.list("sites").removeAll { it.asJsonObject.get("siteID").asString == "site-fitzroy" }
        val landing = launch(LandingActivity::class.java)
        click(landing.view(R.id.btnSignUp))
        next(landing, SignUpActivity::class.java)
        assertEquals("site-bondi", prefs.getString("recentSiteID", null))
        assertEquals(1, prefs.getInt("siteCount", 0))
    }

    @Test
    fun aReferralLinkLeadsStraightToSignUpAndCreditsTheReferrer() {
        // Referral details are stored before Landing starts, and Landing then goes straight to
        // sign-up without a tap.
        prefs["referrerId"] = "client-1"
        prefs["referrerSiteId"] = "site-bondi"
        prefs["referrerSiteName"] = "Solvilin Bondi"
        prefs["referrerSiteCountryName"] = "Australia"
        val landing = launch(LandingActivity::class.java)
        val signUp = next(landing, SignUpActivity::class.java)
        signUp.fill()
        click(signUp.view(R.id.btnNext))
        val policies = next(signUp, PoliciesActivity::class.java)
        agreeToAll(policies)
        // The welcome toast names the referrer by first name ("Alex" for client-1).
        assertEquals("Alex referred you: welcome!", toast())
        next(policies, PropertiesActivity::class.java)
        val referral = studio.list("referrals")[0].asJsonObject
        // The referral record stores the referrer's id as referralID and the new member's id as
        // clientID.
        assertEquals("client-1", referral.get("referralID").asString)
        assertEquals(newClient().get("clientID").asString, referral.get("clientID").asString)
        assertEquals("+61400111222", newClient().get("phone").asString)
    }

    @Test
    fun aPolicyNameOpensItsText() {
        // With a site already chosen, the sign-up form is launched directly.
        prefs["recentSiteID"] = "site-bondi"
        val signUp = launch(SignUpActivity::class.java)
        signUp.fill()
        click(signUp.view(R.id.btnNext))
        val policies = next(signUp, PoliciesActivity::class.java)
        // Picks the policy row whose text ends with the policy name.
        val text = views(policies.view(R.id.layoutPolicies)).filterIsInstance<TextView>().first { it.string().endsWith("Liability waiver") }
        val spans = text.text as Spanned
        // The span ending at the text's last character is the link on the name; calling onClick
        // runs what a tap on it would.
        spans.getSpans(0, text.length(), ClickableSpan::class.java).first { spans.getSpanEnd(it) == text.length() }.onClick(text)
        val details = next(policies, PolicyDetailsActivity::class.java)
        assertEquals("Liability waiver", (details.view(R.id.policyNameTextView) as TextView).string())
        assertEquals("Last updated: 2024-01-15", (details.view(R.id.lastUpdateTextView) as TextView).string())
    }

    @Test
    fun anEmptyOptionalPhoneStoresNoPhone() {
        prefs["recentSiteID"] = "site-bondi"
        // Removing every Bondi policy lets the sign-up button create the account without the
        // policies screen.
        studio.list("policies").removeAll { it.asJsonObject.get("siteID").asString == "site-bondi" }
        val signUp = launch(SignUpActivity::class.java)
        signUp.fill(phone = "")
        click(signUp.view(R.id.btnNext))
        // An empty optional phone is stored as an empty string.
        assertEquals("", newClient().get("phone").asString)
    }

    @Test
    fun fieldsAreCheckedAsTypedAndAnEMailInUseIsRefused() {
        prefs["recentSiteID"] = "site-bondi"
        studio.list("policies").removeAll { it.asJsonObject.get("siteID").asString == "site-bondi" }
        val signUp = launch(SignUpActivity::class.java)
        signUp.fill(first = "C", email = "alex@solvilin.example", phone = "40011")
        assertEquals(View.VISIBLE, signUp.view(R.id.fNameErrorTextview).visibility)
        assertEquals(View.GONE, signUp.view(R.id.emailErrorTextview).visibility)
        assertFalse(signUp.view(R.id.btnNext).isEnabled)
        signUp.type(R.id.firstNameTextInputEditText, "Casey")
        assertEquals(View.GONE, signUp.view(R.id.fNameErrorTextview).visibility)
        assertEquals(View.VISIBLE, signUp.view(R.id.phoneErrorTextview).visibility)
        // The phone error still shows, yet the button is enabled: an optional phone in error does
        // not block sign-up.
        assertTrue(signUp.view(R.id.btnNext).isEnabled)
        assertEquals("Create account", (signUp.view(R.id.btnNext) as TextView).string())
        click(signUp.view(R.id.btnNext))
        // The address belongs to an existing member. The server refuses it, so no token is stored
        // and the client count stays at 3.
        assertEquals(app.getString(R.string.noSignUpError1), toast())
        assertNull(prefs.getString("accessToken", null))
        assertEquals(3, studio.list("clients").size())
    }
}
