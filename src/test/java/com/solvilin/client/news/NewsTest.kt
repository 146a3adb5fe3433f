/*
 * Exercises news and video content under Robolectric: the landing pager, the Digital feed, the
 * category and filter screens, detail pages, and the links between them. Most tests start from
 * digitalTab, which logs a member in, builds the tabs activity, keeps its controller in
 * tabsController and switches to the Digital page. Taps use this class's own tap and find: they
 * skip hidden subtrees and climb to the nearest view with a click listener. follow replays an app
 * link through ParseDeepLinkActivity. When that screen hands off to the tabs, follow delivers the
 * intent through tabsController, so digitalTab or a test's own builder must have set it first.
 */
package com.solvilin.client.news

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.Button
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.solvilin.client.view.fragment.HomeViewType
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.home.rows
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.NewsCategoryArticlesActivity
import com.solvilin.client.view.activity.NewsCategoryListActivity
import com.solvilin.client.view.activity.NewsCategoryViewActivity
import com.solvilin.client.view.activity.NewsFeedDetailActivity
import com.solvilin.client.view.activity.NewsSubCategoryListActivity
import com.solvilin.client.view.activity.NewsFeedFilterActivity
import com.solvilin.client.view.activity.NewsFeedFilterViewActivity
import com.solvilin.client.view.activity.ParseDeepLinkActivity
import com.solvilin.client.view.activity.BannerDetailActivity
import com.solvilin.client.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class NewsTest : AppTest() {

    /**
     * This is set by digitalTab, or by tests that build the tabs themselves, and each digitalTab
     * call replaces it. Reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabsController: ActivityController<BottomMenuTabsActivity>

    /** the Digital tab of a logged-in member, its feed loaded */
    fun digitalTab(clientID: String = "client-1"): BottomMenuTabsActivity {
        logIn(clientID)
        tabsController = Robolectric.buildActivity(BottomMenuTabsActivity::class.java).setup()
        val tabs = tabsController.get()
        settle()
        val nav = tabs.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The tab is found by title, not by position, and first throws NoSuchElementException if
        // the bar has no Digital item. The item index doubles as the child index inside the bar's
        // first child, which holds one view per menu item.
        val index = (0 until nav.menu.size()).first { nav.menu.getItem(it).title == "Digital" }
        click((nav.getChildAt(0) as ViewGroup).getChildAt(index))
        return tabs
    }

    /** taps the row (or card) showing [text] */
    fun tap(activity: Activity, text: String) {
        // The shared tap in the home tests climbs to a view marked clickable; this one climbs to
        // the first ancestor that has a click listener. If no ancestor has one, the climb reaches
        // the decor view, whose parent is not a View, and the cast throws ClassCastException.
        var view: View = find(activity.window.decorView, text) ?: throw AssertionError("no \"$text\" in ${visibleTexts(activity)}")
        while (!view.hasOnClickListeners()) view = view.parent as View
        click(view)
    }

    fun assertShows(activity: Activity, vararg texts: String) {
        val shown = visibleTexts(activity)
        // The failure message lists the missing texts first, then everything shown, as in "[20
        // min] not in [...]".
        assertTrue("${texts.filter { it !in shown }} not in $shown", shown.containsAll(texts.toList()))
    }

    /** follows [link] as Android does: the app:// address opens ParseDeepLinkActivity, whose screen
     *  reaches the main tabs already open (single top) as a new intent; the screen the tabs start next is returned */
    fun <T : Activity> follow(from: Activity, link: String, cls: Class<T>): T {
        // setPackage keeps resolution inside this app. The also block asserts that the manifest
        // sends the link to ParseDeepLinkActivity before that activity is launched.
        val parse = launch(ParseDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
            .also { assertEquals(ParseDeepLinkActivity::class.java.name, app.packageManager.resolveActivity(it, 0)!!.activityInfo.name) })
        val started = shadowOf(parse).nextStartedActivity
        // Some links leave the tabs alone, such as the web offer link that goes to
        // BannerDetailActivity. For these, the started screen must be cls, and it is launched
        // straight from the recorded intent.
        if (started.component?.className != BottomMenuTabsActivity::class.java.name) {
            assertEquals(cls.name, started.component?.className)
            return launch(cls, started)
        }
        // Otherwise the intent targets the tabs, and it reaches the existing activity as a new
        // intent. settle lets the tabs start the named screen, and next returns it.
        tabsController.newIntent(started)
        settle()
        return next(from, cls)
    }

    /**
     * The search is depth first and follows child order, and the first shown TextView whose whole
     * text equals text wins. A hidden view ends the search in its subtree. A RecyclerView is laid
     * out by rows before its children are counted, so rows beyond the screen are searched too.
     */
    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until (if (view is RecyclerView) rows(view) else view).childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun landingWalksThroughTheEntriesInTheirOrder() {
        val landing = next(launch(SplashActivity::class.java), LandingActivity::class.java)
        // The pager fills its children only after the landing screen starts, so the test waits
        // until at least one exists.
        waitFor { landing.findViewById<ViewPager>(R.id.viewPager).childCount > 0 }
        val pager = landing.findViewById<ViewPager>(R.id.viewPager)
        // Children are sorted by left edge because their index order is not page order.
        val pages = (0 until pager.childCount).map { pager.getChildAt(it) }.sortedBy { it.left }
            .map { it.findViewById<TextView>(R.id.titleTextView).text.toString() }
        // The adapter reports three pages, but only two are attached. A ViewPager keeps one page
        // on each side of the current one, so with page 0 showing only pages 0 and 1 exist.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(listOf("Welcome to Solvilin", "Book in seconds"), pages)
    }

    @Test
    fun digitalTabFeedOpensArticlesRecipesVideosAndTheHeadline() {
        val tabs = digitalTab()
        assertShows(tabs, "Summer timetable is live", "Nourish", "Move", "Five stretches for desk days", "Overnight oats", "20 min")
        assertFalse("another site's article is left out", "Fitzroy's new rooftop studio" in visibleTexts(tabs))

        tap(tabs, "Five stretches for desk days")
        val article = next(tabs, NewsFeedDetailActivity::class.java)
        assertShows(article, "Move", "Loosen up", "\u2022  Neck rolls")

        tap(tabs, "Overnight oats")
        val recipe = next(tabs, NewsFeedDetailActivity::class.java)
        assertShows(recipe, "10 Minutes", "350 calories", "\u2022  1/2 cup rolled oats")
        // The steps appear on this same screen only after the directions button is clicked.
        click(recipe.findViewById(R.id.btnDirections))
        assertShows(recipe, "1. Stir everything in a jar.")

        tap(tabs, "20-minute core burn")
        val video = next(tabs, NewsFeedDetailActivity::class.java)
        assertShows(video, "Maya Chen", "20 min", "High", "Core", "Mat")

        tap(tabs, "Summer timetable is live")
        val headline = next(tabs, NewsFeedDetailActivity::class.java)
        assertTrue(visibleTexts(headline).any { it.startsWith("Early classes start at 6am") })
    }

    @Test
    fun categoriesListOpensACategoryPageItsSubCategoryAndItsArticles() {
        val tabs = digitalTab()
        click(tabs.findViewById(R.id.newsFeedSeeMore))
        val all = next(tabs, NewsCategoryListActivity::class.java)
        // take(5) pins the top of the list: the screen title, then each category's name followed
        // by its description.
        assertEquals(listOf("Categories", "Nourish", "Simple food for busy training weeks.", "Move", "Classes and drills to do anywhere."), visibleTexts(all).take(5))

        tap(all, "Move")
        // Move opens NewsCategoryViewActivity, which has sub-categories and a recent list.
        // Nourish, further down, opens NewsCategoryArticlesActivity instead.
        val move = next(all, NewsCategoryViewActivity::class.java)
        assertShows(move, "Move", "Strength", "Mobility", "Recently added", "Five stretches for desk days")
        tap(move, "Strength")
        val strength = next(move, NewsSubCategoryListActivity::class.java)
        // Texts ending in " min" are dropped, so only titles and descriptions are compared, in
        // order.
        assertEquals(listOf("Strength", "20-minute core burn", "No equipment beyond a mat", "Strength foundations", "Learn the big lifts"), visibleTexts(strength).filter { !it.endsWith(" min") })

        // The categories list is still the activity being searched, so the test returns to it for
        // Nourish without navigating back.
        tap(all, "Nourish")
        val nourish = next(all, NewsCategoryArticlesActivity::class.java)
        assertShows(nourish, "Nourish", "Simple food for busy training weeks.", "Overnight oats")
    }

    @Test
    fun theCategoryRowOpensACategoryPageWithoutArticlesExcludedForTheMembersSite() {
        val tabs = digitalTab()
        tap(tabs, "Move")
        val move = next(tabs, NewsCategoryViewActivity::class.java)
        assertShows(move, "Recently added", "Strength foundations")
        // The article excluded for the member's site is missing here as well as from the feed.
        assertFalse("an article excluded for Bondi is left out", "Fitzroy's new rooftop studio" in visibleTexts(move))
    }

    @Test
    fun videoClassesFilterByLengthAndEquipment() {
        val tabs = digitalTab()
        click(tabs.findViewById(R.id.filterButton))
        val filters = next(tabs, NewsFeedFilterActivity::class.java)
        assertShows(filters, "Under 10 min", "10-30 min", "30+ min", "Intensity", "High", "Focus", "Flexibility", "Equipment", "Dumbbells", "Instructors", "Maya Chen")
        // Apply stays disabled until at least one choice is tapped. The reset test below checks
        // the same rule after clearing.
        assertFalse(filters.findViewById<Button>(R.id.btnApplyFilters).isEnabled)
        tap(filters, "10-30 min")
        tap(filters, "30+ min")
        tap(filters, "Mat")
        assertTrue(filters.findViewById<Button>(R.id.btnApplyFilters).isEnabled)
        click(filters.findViewById(R.id.btnApplyFilters))
        val found = next(filters, NewsFeedFilterViewActivity::class.java)
        // lengths are either-or, sections must all match; members-only and 8-minute videos are left out; in sort order
        assertEquals(listOf("20-minute core burn", "Strength foundations"),
            visibleTexts(found).filter { it == "20-minute core burn" || it == "Strength foundations" || it == "Morning flow" || it == "Power ride 45" })
        // Opening the found video confirms its length and intensity labels.
        tap(found, "Strength foundations")
        assertShows(next(found, NewsFeedDetailActivity::class.java), "Strength foundations", "30 min", "Medium")
    }

    @Test
    fun filtersThatNoVideoMatchesShowNoData_andResetClearsThem() {
        val tabs = digitalTab()
        click(tabs.findViewById(R.id.filterButton))
        val filters = next(tabs, NewsFeedFilterActivity::class.java)
        tap(filters, "Tom Reid")
        tap(filters, "Low")
        tap(filters, "30+ min")
        click(filters.findViewById(R.id.btnApplyFilters))
        // Tom Reid, Low and 30+ min together match no video, so the results screen shows its empty
        // text.
        assertShows(next(filters, NewsFeedFilterViewActivity::class.java), "No data found")

        // Reset is clicked on the filter screen, which is still live after it started the results.
        // Clearing every choice disables apply again.
        click(filters.findViewById(R.id.reSet))
        assertFalse(filters.findViewById<Button>(R.id.btnApplyFilters).isEnabled)
        tap(filters, "Tom Reid")
        click(filters.findViewById(R.id.btnApplyFilters))
        val toms = visibleTexts(next(filters, NewsFeedFilterViewActivity::class.java))
        // With only the instructor chosen, that instructor's videos are listed, and the core burn
        // video from another instructor is not.
        assertTrue(toms.toString(), "Morning flow" in toms && "Strength foundations" in toms && "20-minute core burn" !in toms)
    }

    @Test
    fun articleLinkOpensTheArticleItNames() {
        val tabs = digitalTab()
        tap(tabs, "Five stretches for desk days")
        val article = next(tabs, NewsFeedDetailActivity::class.java)
        val body = article.findViewById<ViewGroup>(R.id.mMarkDownView)
        // The article body is rendered as TextViews under mMarkDownView, and the one that mentions
        // Morning flow carries the link as a URLSpan.
        val text = (0 until body.childCount).map { body.getChildAt(it) }.filterIsInstance<TextView>().first { "Morning flow" in it.text.toString() }
        // The URL ends in the percent-encoded title, where %20 stands for the space.
        val link = (text.text as Spanned).getSpans(0, text.text.length, URLSpan::class.java).first { it.url.endsWith("Morning%20flow") }
        assertEquals("app://app.solvilin.example/news/Morning%20flow", link.url)
        // The link goes through the tabs, and they open the article it names.
        val flow = follow(article, link.url, NewsFeedDetailActivity::class.java)
        assertShows(flow, "Morning flow", "Tom Reid", "8 min", "Low")
    }

    @Test
    fun linksRouteToTheScreensTheyName() {
        val tabs = digitalTab()
        assertShows(follow(tabs, "app://app.solvilin.example/news/Move", NewsCategoryViewActivity::class.java), "Move", "Strength")
        assertShows(follow(tabs, "app://app.solvilin.example/news/Nourish", NewsCategoryArticlesActivity::class.java), "Overnight oats")
        // The web link comes back on BannerDetailActivity as a bannerLink extra with an https
        // scheme, while the host and path stay the same.
        val web = follow(tabs, "app://www.example.org/offer", BannerDetailActivity::class.java)
        assertEquals("https://www.example.org/offer", web.intent.getStringExtra("bannerLink"))
        // The packages link is replayed by hand rather than through follow, because it opens no
        // screen of its own. The tabs only switch to the page tagged Purchase.
        val pkg = launch(ParseDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("app://app.solvilin.example/packages")))
        tabsController.newIntent(shadowOf(pkg).nextStartedActivity)
        settle()
        assertTrue(tabs.supportFragmentManager.findFragmentByTag("Purchase")!!.isVisible)
    }

    @Test
    fun homeBannersAndTheDigitalFeedFollowTheMembersPackages_aBannerFollowsItsLinkToThePurchaseTabsBanners() {
        logIn()
        tabsController = Robolectric.buildActivity(BottomMenuTabsActivity::class.java).setup()
        val tabs = tabsController.get()
        settle()
        val home = tabs.findViewById<RecyclerView>(R.id.recyclerViewHome)
        // getItemViewType returns HomeViewType ordinals, so each position's type is looked up in
        // values().
        val types = (0 until home.adapter!!.itemCount).map { HomeViewType.values()[home.adapter!!.getItemViewType(it)] }
        // everyone's headline banner; the members' 3:1 workshop banner at Bondi, as the member holds a membership; the Digital banner
        assertEquals(listOf(HomeViewType.TYPE_HOME_BANNER, HomeViewType.TYPE_CONTENT_BANNER, HomeViewType.TYPE_BODY_BANNER),
            types.filter { it.name.endsWith("_BANNER") && it != HomeViewType.TYPE_EVOLT_BANNER })
        // Clicking the headline banner's card starts an intent that switches the tabs to the
        // Purchase page. That page's banner list then holds exactly one item.
        click(home.findViewHolderForAdapterPosition(types.indexOf(HomeViewType.TYPE_HOME_BANNER))!!.itemView.findViewById(R.id.cardView))
        tabsController.newIntent(shadowOf(tabs).nextStartedActivity)
        settle()
        val purchase = tabs.supportFragmentManager.findFragmentByTag("Purchase")!!
        assertTrue(purchase.isVisible)
        assertEquals(1, purchase.requireView().findViewById<RecyclerView>(R.id.recyclerViewBuyPackagesBanners).adapter!!.itemCount)
    }

    @Test
    fun theFeedShowsMembersContentOnlyToMembers() {
        // Each call logs a different member in and replaces tabsController. client-1 sees the
        // members-only ride and client-3 does not.
        assertTrue("Power ride 45" in visibleTexts(digitalTab()))
        assertFalse("Power ride 45" in visibleTexts(digitalTab("client-3")))
    }

    @Test
    fun aLinkThatOpensTheAppIsFollowedOnceHomeHasLoaded() {
        logIn()
        // The app is opened from an https link. The test polls until the splash starts its next
        // screen.
        val splash = launch(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://app.solvilin.example/news/Overnight%20oats")))
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        // The tabs are built from the intent the splash started, and once settled they start the
        // article route with the title in newsTitle.
        tabsController = Robolectric.buildActivity(BottomMenuTabsActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        settle()
        val routed = shadowOf(tabsController.get()).nextStartedActivity
        assertEquals("Overnight oats", routed.getStringExtra("newsTitle"))
        // The routed intent reaches the tabs as a new intent, the same way follow delivers links,
        // before the detail screen opens.
        tabsController.newIntent(routed)
        settle()
        assertShows(next(tabsController.get(), NewsFeedDetailActivity::class.java), "Overnight oats", "350 calories")
    }
}
