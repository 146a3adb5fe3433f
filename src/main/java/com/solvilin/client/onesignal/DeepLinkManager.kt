/*
 * Content links whose host matches the app's deep-link host are reduced to their encoded path and
 * routed like a push's pushType; other links open in BannerDetailActivity. Routing splits the path
 * into a screen word and an optional name. It then opens BottomMenuTabsActivity on a tab or the
 * package purchase screen. Some choices are left in preferences for the target screen to read.
 */
package com.solvilin.client.onesignal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.BannerDetailActivity
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.NavigatePackageType
import com.solvilin.client.view.fragment.ExploreNotification
import com.solvilin.client.view.fragment.NewsPushType

/**
 * Routes in-app links to the screens they name. A link is the app's deep-link address (R.string.deepLink)
 * followed by a path naming the screen: `/news`, `/news/<article or category title>`, `/packages/<package name>`,
 * `/classes`, `/workshops`, `/private`, `/mybookings`, `/more`;
 * a push's pushType is that path alone. Any other address opens in the in-app browser.
 */
object DeepLinkManager {
    private const val TAG = "DeepLinkManager"

    // Banner and article links
    fun handleContentfulDeepLink(activity: Activity, link: String, title: String) {
        // Trimmed first, so stray spaces around a link do not stop the host from parsing.
        val uri = Uri.parse(link.trim())
        // A link without a host, such as a bare path, goes to the browser screen.
        if (uri.host != null && uri.host == Uri.parse(activity.getString(R.string.deepLink)).host) {
            handleExternalDeepLink(activity, uri)
        } else {
            val intent = Intent(activity, BannerDetailActivity::class.java)
            intent.putExtra("bannerLink", link)
            intent.putExtra("title", title)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    // Links that opened the app from outside
    fun handleExternalDeepLink(activity: Activity, uri: Uri) {
        // A link without a path routes as an empty pushType, which opens the home tab.
        handleDynamicLink(activity, uri.encodedPath ?: "")
    }

    // pushType of a push: the path part of a link
    fun handleDynamicLink(activity: Activity, pushType: String) {
        LogEx.d(TAG, "Deep link $pushType")
        // For example, "/packages/Ten%20Classes/" loses its outer slashes, splits into "packages"
        // and "Ten%20Classes", and decodes to "Ten Classes". An empty pushType still yields one
        // empty part, so parts[0] always exists.
        val parts = pushType.trim().trim('/').split('/').map { Uri.decode(it).trim() }
        val name = parts.getOrElse(1) { "" }
        val res = activity.resources
        // The first part is matched in lower case with spaces removed, so "My Bookings" matches
        // mybookings; unknown words fall to the home tab.
        when (parts[0].lowercase().replace(" ", "")) {
            "news", "digital" -> {
                val prefs = PreferenceHelper.defaultPrefs(activity)
                // The tag list starts with All, followed by the stored category names when that
                // JSON list is present.
                val tags = arrayListOf("All")
                prefs.getString("packagesCategoryList", null)?.let {
                    tags.addAll(Gson().fromJson<ArrayList<String>>(it, object : TypeToken<ArrayList<String>>() {}.type))
                }
                val intent = tabsIntent(activity, null)
                intent.putExtra("tagListString", Gson().toJson(tags))
                intent.putExtra("newsCategoryTitle", name)
                intent.putExtra("newsTitle", name)
                // No name opens the news list; a name asks for the matching article or category.
                intent.putExtra(
                    "pushType",
                    if (name.isEmpty()) NewsPushType.PushHome.ordinal else NewsPushType.PushDetail.ordinal
                )
                activity.startActivity(intent)
            }
            "package", "packages", "purchase", "buypackage" -> {
                if (name.isEmpty()) {
                    activity.startActivity(tabsIntent(activity, res.getString(R.string.tabPurchase)))
                } else {
                    // Records that the purchase screen was reached from a notification before that
                    // screen opens.
                    PreferenceHelper.defaultPrefs(activity)["parentBuyPackage"] = NavigatePackageType.PushNotification.ordinal
                    val intent = Intent(activity, BuyPackageActivity::class.java)
                    intent.putExtra("packageName", name)
                    activity.startActivity(intent)
                }
            }
            "explore", "classes", "workshops", "private", "privates" -> {
                // Stores the value of the first ExploreNotification that the first part starts
                // with, ignoring case; with no match, Sessions is stored. This uses parts[0] as
                // decoded, not the lower-cased form.
                PreferenceHelper.defaultPrefs(activity)["notificationType"] = (ExploreNotification.values()
                    .firstOrNull { parts[0].startsWith(it.value, true) } ?: ExploreNotification.Sessions).value
                activity.startActivity(tabsIntent(activity, res.getString(R.string.tabExplore)))
            }
            "mybookings", "bookings" -> activity.startActivity(tabsIntent(activity, res.getString(R.string.tabMyBookings)))
            "more" -> activity.startActivity(tabsIntent(activity, res.getString(R.string.tabMore)))
            else -> activity.startActivity(tabsIntent(activity, res.getString(R.string.tabHome)))
        }
    }

    // The main tabs, brought to the front with the tab to show
    private fun tabsIntent(activity: Activity, tab: String?): Intent {
        val intent = Intent(activity, BottomMenuTabsActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a running tabs activity and closes the screens above
        // it, so the extras arrive through onNewIntent rather than a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // A null tab adds no reload_screen extra, as for news, which relies on pushType instead.
        tab?.let { intent.putExtra("reload_screen", it) }
        return intent
    }
}
