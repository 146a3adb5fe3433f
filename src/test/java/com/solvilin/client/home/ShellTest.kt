/*
 * Drives the main tabs screen and the screens it opens under Robolectric, and each test logs a
 * member in before the tabs start. Taps go through the shared tap helper, which finds a shown
 * text, lays out any list on the way and clicks its nearest clickable ancestor. A started screen
 * is checked in one of two ways. opens reads and consumes the class name of the next started
 * intent. next returns an activity of the given class that the test goes on to inspect. Page
 * fragments are tagged with their tab titles, so shownPages reports the title of the visible page.
 */
package com.solvilin.client.home

import android.Manifest
import android.content.Intent
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.AboutUsActivity
import com.solvilin.client.view.activity.BarcodeCheckinActivity
import com.solvilin.client.view.activity.BillingInfoActivity
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.BuyAGiftCardActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.HelpActivity
import com.solvilin.client.view.activity.MyPackagesActivity
import com.solvilin.client.view.activity.PendingAgreementsActivity
import com.solvilin.client.view.activity.PkgAgreementActivity
import com.solvilin.client.view.activity.ReferAFriendActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import com.solvilin.client.view.activity.SessionInvitesActivity
import com.solvilin.client.view.activity.SettingsActivity
import com.solvilin.client.view.activity.SocialWebViewActivity
import com.solvilin.client.view.activity.StatsActivity
import com.solvilin.client.view.activity.ViewProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** the tabs, the lists the dashboard opens, stats, the membership card and the More menu */
class ShellTest : AppTest() {

    /**
     * Returns the class name of the screen the tap started, or null if none started.
     * nextStartedActivity removes the intent it returns from the queue, so each call sees only the
     * intent from its own tap.
     */
    private fun opens(from: android.app.Activity, text: String): String? {
        tap(from, text)
        return shadowOf(from).nextStartedActivity?.component?.className
    }

    @Test
    fun theTabsSwitchPagesAndAReloadOrPushExtraReopensATab() {
        // The test builds its own controller rather than calling home(), because later steps must
        // deliver new intents to this same activity.
        logIn()
        val controller = Robolectric.buildActivity(BottomMenuTabsActivity::class.java, Intent(app, BottomMenuTabsActivity::class.java)).setup()
        settle()
        val tabs = controller.get()
        val titles = tabTitles(tabs)
        // Only the ends of the bar are fixed: Home comes first and More comes last.
        assertEquals("Home" to "More", titles.first() to titles.last())
        // The loop visits every tab after Home in bar order and then taps Home last, so switching
        // back to the first page is checked too. After each tap exactly one page is shown, and its
        // tag equals the tab title.
        for (title in titles.drop(1) + "Home") {
            tapTab(tabs, title)
            settle()
            assertEquals(listOf(title), shownPages(tabs))
        }
        // The reload_screen extra names the page to reopen, and it reaches the running activity as
        // a new intent.
        controller.newIntent(Intent(app, BottomMenuTabsActivity::class.java).putExtra("reload_screen", "More"))
        settle()
        assertEquals(listOf("More"), shownPages(tabs))
        // The /news deep link only starts an intent. Handing that intent back to the tabs as a new
        // intent opens the Digital page.
        com.solvilin.client.onesignal.DeepLinkManager.handleDynamicLink(tabs, "/news")
        controller.newIntent(shadowOf(tabs).nextStartedActivity)
        settle()
        assertEquals(listOf("Digital"), shownPages(tabs))
    }

    @Test
    fun theDashboardsInviteAndAgreementButtonsListThemAndEachOpensItsScreen() {
        // Both subscriptions are marked as not accepted before launch, so they are the two
        // agreement rows counted below.
        for (sub in listOf("sub-1001", "sub-1002")) record("clientPackages", "packageSubscriptionID", sub).addProperty("packageAgreementAccepted", false)
        val tabs = home()
        tap(tabs, "Session invites")
        val invites = next(tabs, SessionInvitesActivity::class.java)
        val list = rows(invites.findViewById(R.id.rvSessionInvites))
        // Invite rows are told apart from other texts by a leading bullet.
        assertEquals(2, visibleTexts(list).count { it.startsWith("\u2022 ") })
        click(list.getChildAt(0).findViewById(R.id.btnViewInvite))
        assertEquals(SessionDetailActivity::class.java.name, shadowOf(invites).nextStartedActivity?.component?.className)
        tap(tabs, "Review agreements")
        val agreements = next(tabs, PendingAgreementsActivity::class.java)
        val rows = rows(agreements.findViewById(R.id.rvPendingAgreements))
        // Agreement rows have the bullet between words instead.
        assertEquals(2, visibleTexts(rows).count { it.contains(" \u2022 ") })
        click(rows.getChildAt(0).findViewById(R.id.btnReviewAgreement))
        assertEquals(PkgAgreementActivity::class.java.name, shadowOf(agreements).nextStartedActivity?.component?.className)
    }

    @Test
    fun statsShowTheVisitsAndShareAScreenshot() {
        val tabs = home()
        tap(tabs, "See more")
        val stats = next(tabs, StatsActivity::class.java)
        val texts = visibleTexts(stats)
        assertTrue(texts.toString(), texts.containsAll(listOf("Stats", "2", "2 in the last 30 days", "2024-03-01")))
        assertEquals(12, stats.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvHistoryList).adapter!!.itemCount)
        // Storage permissions are granted before the click. The intent that follows must send an
        // image whose stream Uri is a JPEG file.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(stats.findViewById(R.id.shareButton))
        val share = shadowOf(stats).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "image/*", share.action to share.type)
        assertTrue(share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path!!.endsWith(".jpeg"))
    }

    @Test
    fun theHeadersCardButtonShowsTheMembershipBarcode() {
        val tabs = home()
        click(tabs.findViewById(R.id.checkInLayout))
        val card = next(tabs, BarcodeCheckinActivity::class.java)
        assertTrue(visibleTexts(card).toString(), visibleTexts(card).containsAll(listOf("Alex Rivera", "100000000001", "2024-03-01")))
    }

    @Test
    fun theMoreMenuOpensEachOfItsScreensAndHelpListsTheStudiosAnswers() {
        // The flag is set before the tabs start, and Help is one of the entries the menu must
        // open.
        PreferenceHelper.defaultPrefs(app)["helpEnabled"] = true
        val tabs = home()
        tapTab(tabs, "More")
        settle()
        val screens = mapOf("View profile" to ViewProfileActivity::class.java, "Refer a friend" to ReferAFriendActivity::class.java,
            "Buy a package" to BuyPackageActivity::class.java, "Buy gift card" to BuyAGiftCardActivity::class.java,
            "My packages" to MyPackagesActivity::class.java, "Billing information" to BillingInfoActivity::class.java,
            "Settings" to SettingsActivity::class.java, "About us" to AboutUsActivity::class.java, "Help" to HelpActivity::class.java)
        // The entry text is the assertion message, so a mismatch names the entry that failed. The
        // More page stays in front because each started intent is only read, never launched.
        screens.forEach { (text, cls) -> assertEquals(text, cls.name, opens(tabs, text)) }
        // Help is tapped again so that next gives the running HelpActivity, which the loop above
        // only checked by name.
        tap(tabs, "Help")
        val help = next(tabs, HelpActivity::class.java)
        val questions = visibleTexts(rows(help.findViewById(R.id.recyclerViewHelp)))
        // Only question rows end in a question mark.
        assertEquals(4, questions.count { it.endsWith("?") })
        // The answer opens on the same screen, so it is looked for in help and not in a new
        // activity.
        tap(help, "How do I cancel a booking?")
        assertTrue(visibleTexts(help).any { it.startsWith("Open the class from My bookings") })
    }

    @Test
    fun aboutUsSendFeedbackOpensTheStudiosFeedbackPage() {
        val tabs = home()
        tapTab(tabs, "More")
        tap(tabs, "About us")
        val about = next(tabs, AboutUsActivity::class.java)
        // The WebView shadow records the last URL loaded, and it must be the feedback page.
        click(about.findViewById(R.id.btnSendFeedback))
        val page = next(about, SocialWebViewActivity::class.java)
        assertEquals("https://solvilin.example/feedback", shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
