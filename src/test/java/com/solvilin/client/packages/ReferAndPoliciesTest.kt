/*
 * Tests three things: the profile's list of policies and agreements, signing an agreement that a
 * package still waits on, and the invite link the refer-a-friend screen shares. Agreements are
 * added to or read from the studio's agreements list. In the pending case, an existing membership
 * is marked as not yet agreed before the agreement screen is launched directly.
 */
package com.solvilin.client.packages

import android.content.Intent
import android.net.Uri
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.PackageAgreementMode
import com.solvilin.client.view.activity.PkgAgreementActivity
import com.solvilin.client.view.activity.PoliciesAndAgreementsActivity
import com.solvilin.client.view.activity.ReferAFriendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

class ReferAndPoliciesTest : AppTest() {

    @Test
    fun aSignedAgreementIsListedAndOpensWithItsText() {
        // A signed agreement for client-1's membership sub-1002, dated today, listed beside a
        // waiver already in the data.
        studio.list("agreements").add(studio.gson.toJsonTree(mapOf(
            "agreementID" to "agr-1", "clientID" to "client-1", "siteID" to "site-bondi", "packageID" to "pkg-unlimited", "packageName" to "Unlimited Monthly",
            "packageSubscriptionID" to "sub-1002", "content" to "<p>Signed terms</p>", "date" to LocalDate.now().toString(), "image" to ""
        )))
        val list = fromProfile(R.id.policiesAgreementLayout, PoliciesAndAgreementsActivity::class.java)
        assertTrue(shown(list).toString(), shown(list).any { it.startsWith("Unlimited Monthly\nAgreed on ") })
        assertTrue(shown(list).contains("Liability waiver\nAgreed on Mar 1, 2024 \u2022 Solvilin Bondi"))
        // tap picks the first View text, which here opens the agreement added above, as the
        // signature path then confirms.
        tap(list, "View")
        val agreement = next(list, PkgAgreementActivity::class.java)
        assertTrue(agreement.intent.getStringExtra("agreementSignature")!!.endsWith("/signatures/agr-1.png"))
        // The screen loads the agreement text from the studio.
        assertTrue(studio.calls.contains("GET /v2/site/agreement"))
    }

    @Test
    fun aPendingAgreementIsSignedForThePackageItBelongsTo() {
        // start logs in and runs Splash, discarding the screens it starts, so studio settings are
        // loaded before the agreement screen is launched directly.
        start()
        val membership = studio.findIn("clientPackages", "packageSubscriptionID", "sub-1002")!!
        membership.addProperty("packageAgreementAccepted", false)
        // HomePending mode is passed as the enum's ordinal.
        val agreement = launch(PkgAgreementActivity::class.java, Intent(app, PkgAgreementActivity::class.java)
            .putExtra("packageID", "pkg-unlimited").putExtra("packageSubscriptionID", "sub-1002").putExtra("siteID", "site-bondi")
            .putExtra("pkgScreenMode", PackageAgreementMode.HomePending.ordinal))
        click(agreement.view(R.id.addASignatureLayout))
        sign(agreement)
        click(agreement.view(R.id.Done))
        click(agreement.view(R.id.btnAgreeAndProceed))
        // Once signed, the screen returns to the tabs and the membership counts as agreed.
        assertEquals(BottomMenuTabsActivity::class.java.name, shadowOf(agreement).nextStartedActivity.component?.className)
        assertTrue(membership.get("packageAgreementAccepted").asBoolean)
        assertEquals("sub-1002", studio.list("agreements").single().asJsonObject.get("packageSubscriptionID").asString)
    }

    @Test
    fun theInviteLinkCarriesTheMemberAndTheSiteAndIsShared() {
        val refer = fromMore("Refer a friend", ReferAFriendActivity::class.java)
        assertTrue(shown(refer).toString(), shown(refer).any { it.contains("20") })
        click(refer.view(R.id.moreOptions))
        val share = shadowOf(refer).nextStartedActivity
        // The share may be wrapped in a chooser, whose real intent sits in EXTRA_INTENT; otherwise
        // the started intent carries the text itself.
        val text = (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share).getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text holds a URL whose link query parameter is itself a URL, and that inner
        // URL carries the inviter and the site.
        val link = Uri.parse(Uri.parse(Regex("\\S+\\?link=\\S+").find(text)!!.value).getQueryParameter("link"))
        assertEquals("client-1", link.getQueryParameter("invitedby"))
        assertEquals("site-bondi", link.getQueryParameter("inviteLocation"))
    }
}
