/*
 * Follows OneSignal pushes from arrival to screen. Received pushes are shown as system
 * notifications and stored through NotificationDb, which the notifications list reads. Opened
 * pushes store their pushType in the default preferences as pushNotificationDeepLink and start the
 * splash screen; the tabs screen then opens the named screen and the entry is left empty.
 * DeepLinkManager.handleDynamicLink is also checked on its own, one pushType at a time. The last
 * test checks that logging in gives Instabug the member's email.
 */
package com.solvilin.client.device

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.instabug.library.Instabug
import com.onesignal.OSNotificationPayload
import com.onesignal.OneSignal
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.account.logInThroughScreens
import com.solvilin.client.database.NotificationDb
import com.solvilin.client.home.home
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.onesignal.DeepLinkManager
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.NavigatePackageType
import com.solvilin.client.view.activity.NotificationsActivity
import com.solvilin.client.view.activity.NotificationsDetailsActivity
import com.solvilin.client.view.activity.SplashActivity
import com.solvilin.client.view.fragment.NewsPushType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {

    /**
     * The app's default preferences, where the push route and some routing choices are written.
     */
    private val prefs get() = PreferenceHelper.defaultPrefs(app)

    /**
     * A payload with a fixed title; additionalData stays null when no JSON is given, as for a push
     * without a type.
     */
    private fun push(body: String, data: String? = null) = OSNotificationPayload().apply {
        title = "Solvilin Bondi"; this.body = body; additionalData = data?.let { JSONObject(it) }
    }

    /**
     * Room refuses database access on the main thread by default, so the wipe runs on its own
     * thread. join() waits for it, leaving every test with an empty store.
     */
    @Before
    fun noStoredPushes() = Thread { NotificationDb.getDatabase(app).clearAllTables() }.run { start(); join() }

    @Test
    fun aPushIsShownKeptAndReadInTheNotificationsList() {
        logIn()
        val dao = NotificationDb.getDatabase(app).notificationDao()
        OneSignal.receiveNotification(app, push("Spin at 6pm has two spots left", """{"pushType":"classes"}"""))
        // Storing is asynchronous. Waiting here keeps the first push stored before the second,
        // which the index check below relies on.
        waitFor { dao.getAllNotifications().blockingGet().size == 1 }
        OneSignal.receiveNotification(app, push("Your 10-class pack expires Friday"))
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // Both pushes show as system notifications in arrival order.
        assertEquals(listOf("Spin at 6pm has two spots left", "Your 10-class pack expires Friday"), shown.map { shadowOf(it).contentText })
        assertEquals("Solvilin Bondi", shadowOf(shown[0]).contentTitle)
        waitFor { dao.getAllNotifications().blockingGet().size == 2 }
        // The dao lists the newest push first, so the first push, with its pushType, sits at index
        // 1.
        assertEquals("classes", dao.getAllNotifications().blockingGet()[1].pushType)

        val tabs = home()
        click(tabs.findViewById(R.id.notificationImage))
        val list = next(tabs, NotificationsActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.recyclerViewNotifications)
        // Waits for the adapter to hold both stored pushes before the rows are laid out.
        waitFor { rows.adapter?.itemCount == 2 }
        // Without measure and layout the RecyclerView has no child views to read.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 2000)
        // The list also shows the newer push first, so row 1 is the spin push whose detail opens
        // below.
        assertEquals("Your 10-class pack expires Friday", visibleTexts(rows.getChildAt(0))[0])
        click(rows.getChildAt(1).findViewById(R.id.notificationLayout))
        val detail = next(list, NotificationsDetailsActivity::class.java)
        assertEquals("Spin at 6pm has two spots left", detail.findViewById<TextView>(R.id.notificationMessage).text)
    }

    @Test
    fun noStoredPushShowsTheEmptyList() {
        val list = launch(NotificationsActivity::class.java)
        // The store was wiped before this test, so the list shows its empty note.
        waitFor { visibleTexts(list).contains("No notifications yet") }
    }

    @Test
    fun openingAPushOpensTheAppOnTheScreenItNames() {
        logIn()
        // Opening the push starts the splash screen, which leads to the tabs. The tabs then start
        // the screen the pushType names: packages, with the package name after the slash.
        OneSignal.openNotification(push("Unlimited Monthly is back", """{"pushType":"packages/Unlimited Monthly"}"""))
        val tabs = next(launch(SplashActivity::class.java, shadowOf(app).nextStartedActivity), BottomMenuTabsActivity::class.java)
        waitFor { shadowOf(tabs).peekNextStartedActivity() != null }
        val opened = shadowOf(tabs).nextStartedActivity
        assertEquals(BuyPackageActivity::class.java.name to "Unlimited Monthly", opened.component?.className to opened.getStringExtra("packageName"))
        // Once routed, the stored route is the empty string rather than removed, since the
        // lookup's null default is not returned.
        assertEquals("", prefs.getString("pushNotificationDeepLink", null))
    }

    @Test
    fun aPushWithoutATypeAfterOneWithATypeLeavesNoRouteBehind() {
        // Without a login, opening a push stores its route and starts the splash screen.
        OneSignal.openNotification(push("Spin at 6pm", """{"pushType":"classes"}"""))
        assertEquals("classes", prefs.getString("pushNotificationDeepLink", null))
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        prefs.edit().putString("pushNotificationDeepLink", "").apply()  // as the home screen does once it routed
        OneSignal.openNotification(push("Happy new year"))
        // A push with no additional data leaves the empty route as it is, instead of bringing back
        // "classes".
        assertEquals("", prefs.getString("pushNotificationDeepLink", null))
    }

    @Test
    fun pushTypesRouteToTheScreenTheyName() {
        // The saved package categories feed the news route's tag list, which gets "All" put in
        // front.
        prefs.edit().putString("packagesCategoryList", """["Memberships"]""").apply()
        // A plain activity set up by Robolectric serves as the context the links start from.
        // route() returns the intent each link started.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun route(pushType: String): Intent {
            DeepLinkManager.handleDynamicLink(host, pushType)
            return shadowOf(host).nextStartedActivity
        }
        route("news/Recovery%20Rides").let {
            assertEquals(BottomMenuTabsActivity::class.java.name, it.component!!.className)
            assertEquals(NewsPushType.PushDetail.ordinal, it.getIntExtra("pushType", -1))
            // The %20 in the pushType arrives as a space.
            assertEquals("Recovery Rides", it.getStringExtra("newsTitle"))
            assertEquals("""["All","Memberships"]""", it.getStringExtra("tagListString"))
        }
        // "/news" with nothing after it opens the news home rather than a detail.
        assertEquals(NewsPushType.PushHome.ordinal, route("/news").getIntExtra("pushType", -1))
        route("packages/10 Class Pack").let {
            assertEquals(BuyPackageActivity::class.java.name, it.component!!.className)
            assertEquals("10 Class Pack", it.getStringExtra("packageName"))
            // A package route also records in preferences that the purchase screen was entered
            // from a push.
            assertEquals(NavigatePackageType.PushNotification.ordinal, prefs.getInt("parentBuyPackage", -1))
        }
        // Other types reopen the tabs screen with the tab named by reload_screen; "packages" with
        // no name gives Purchase.
        assertEquals("Purchase", route("packages").getStringExtra("reload_screen"))
        assertEquals("Explore", route("workshops").getStringExtra("reload_screen"))
        // Workshops and private also write which list to show into notificationType; the intent
        // for private is not checked.
        assertEquals("Workshops", prefs.getString("notificationType", null))
        route("private")
        assertEquals("Private", prefs.getString("notificationType", null))
        assertEquals("My bookings", route("mybookings").getStringExtra("reload_screen"))
        assertEquals("More", route("more").getStringExtra("reload_screen"))
        // An unknown type falls back to Home.
        assertEquals("Home", route("summer-sale").getStringExtra("reload_screen"))
    }

    @Test
    fun logInIdentifiesTheMemberToInstabug() {
        Instabug.logoutUser()  // the SDK keeps who it knows for the whole process
        assertNotEquals("alex@solvilin.example", Instabug.getUserEmail())
        // The email is typed with a capital and reaches Instabug in lower case.
        next(logInThroughScreens("Alex@solvilin.example", "Passw0rd!"), BottomMenuTabsActivity::class.java)
        assertEquals("alex@solvilin.example", Instabug.getUserEmail())
    }
}
