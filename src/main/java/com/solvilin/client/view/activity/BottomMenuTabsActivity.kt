/*
 * Builds a bottom navigation bar whose tabs depend on site details cached as JSON in shared
 * preferences and on boolean and integer resources, and shows one fragment per tab in a container.
 * Tab titles are the shared key: a title's position in tabList matches its menu item index, and
 * each fragment is tagged with its title. A fragment is created the first time its tab is picked
 * and afterwards only hidden or shown, so it keeps its state across switches. Push intents and
 * fragment callbacks fill fields that are serialized into the arguments of the More and news
 * fragments whenever those tabs open.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ActivePackages
import com.solvilin.client.data.response.MoreBannerInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivityBottomMenuTabsBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.checkPermissionForReadCalendar
import com.solvilin.client.extensions.checkPermissionForWriteCalendar
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.requestPermissionForReadCalendar
import com.solvilin.client.extensions.requestPermissionForWriteCalendar
import com.solvilin.client.extensions.statusBarColored
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.callbacks.ContentBannerListListener
import com.solvilin.client.view.callbacks.MoreBannerListListener
import com.solvilin.client.view.callbacks.SwitchFragmentListener
import com.solvilin.client.view.fragment.BuyPackageFragment
import com.solvilin.client.view.fragment.BuyPackageScreenType
import com.solvilin.client.view.fragment.ExploreFragment
import com.solvilin.client.view.fragment.HomeFragment
import com.solvilin.client.view.fragment.MoreFragment
import com.solvilin.client.view.fragment.MyBookingsFragment
import com.solvilin.client.view.fragment.NewsFeedFragment
import com.solvilin.client.view.fragment.NewsNavigation
import com.solvilin.client.view.fragment.NewsPushType
import java.lang.reflect.Type

class BottomMenuTabsActivity : AppCompatActivity(), SwitchFragmentListener,
    MoreBannerListListener, ContentBannerListListener {
    private lateinit var binding: ActivityBottomMenuTabsBinding
    /**
     * Titles in the same order as the menu items, so indexOf(title) gives the menu index that
     * switchFragment marks as checked.
     */
    private lateinit var tabList: ArrayList<String>
    /**
     * Title of the tab last passed to switchFragment; onBackPressed compares it with the Home
     * title to choose between leaving and returning to Home.
     */
    private var tabName: String = ""
    /**
     * Raw tag list string taken from the latest push intent, passed on unchanged to the news
     * fragment under "tagListString".
     */
    private var mutuableTags: String = ""
    private var articleName: String = ""
    private var categoryName: String = ""
    /**
     * Replaced by onSetMoreBannerList; until then it is empty, and the More fragment receives
     * "[]".
     */
    private lateinit var moreBannersList: ArrayList<MoreBannerInfo>
    /**
     * -1 means no push is pending; a value of 0 or more comes from the "pushType" extra, makes the
     * news fragment get push arguments, and is compared with NewsPushType ordinals on back press.
     */
    private var newsPushType: Int = -1
    private lateinit var activePackagesList: ArrayList<ActivePackages>

    /**
     * Created while the activity is constructed, using the application context, so it can be read
     * before onCreate runs.
     */
    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)

    companion object {
        const val TAG = "BottomMenuTabsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBottomMenuTabsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        checkPermissions()


        statusBarColored(this, window)
        LogEx.d("$TAG", "Bottom Tab Activity onCreate")
        // Must come after the binding is inflated, because setupUI reads binding.bottomNavigation
        // and the container id.
        setupUI()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogEx.d("$TAG", "Bottom Tab Activity onNewIntent called")
        // Each string extra overwrites its field only when present, so values from an earlier
        // intent survive when a later one leaves them out.
        if(intent.getStringExtra("tagListString") != null) {
            mutuableTags = intent.getStringExtra("tagListString")!!
            Log.d(TAG, mutuableTags)
        }
        if(intent.getStringExtra("newsTitle") != null) {
            articleName = intent.getStringExtra("newsTitle")!!
        }
        if(intent.getStringExtra("newsCategoryTitle") != null) {
            categoryName = intent.getStringExtra("newsCategoryTitle")!!
        }
        // Opens the named tab; an unknown title still gets a HomeFragment tagged with that title
        // (createFragment's fallback) and menu item 0 checked.
        if(intent.getStringExtra("reload_screen") != null) {
            intent.getStringExtra("reload_screen")?.let {
                switchFragment(it)
            }
        }

        // A missing extra gives -1, so any new intent without "pushType" clears a push state set
        // by an earlier intent.
        newsPushType = intent.getIntExtra("pushType", -1)
        if (newsPushType >= 0) {
            // Removing the old news fragment and running the removal at once makes
            // findFragmentByTag return null in switchFragment, so a new NewsFeedFragment is built
            // with the push arguments.
            if (resources.getBoolean(R.bool.isCmsNavigation)) {
                popNewsFragment()
                supportFragmentManager.executePendingTransactions()
            }
            // If the Digital tab is not in the menu, switchFragment still creates the news
            // fragment but checks menu item 0.
            switchFragment(resources.getString(R.string.tabDigital))
        }
    }

    private fun setupUI() {
        // Home is the first tab shown once the menu is filled.
        tabName = resources.getString(R.string.tabHome)
        tabList = ArrayList()
        moreBannersList = ArrayList()
        activePackagesList = ArrayList()

        // Site details come from the JSON stored under "siteDetailsResponse" and are parsed with
        // Gson into SiteDetailsInfo.
        val siteDetailsJsonString: String? = prefs["siteDetailsResponse", null]
        val siteType: Type = object : TypeToken<SiteDetailsInfo>() {}.type
        val responseSiteDetailsResponse = Gson().fromJson<SiteDetailsInfo>(siteDetailsJsonString, siteType)

        //Item Colorss
        val iconColorStates = intArrayOf(
            getColorCompat(this,R.color.grey56),//unselected_color
            Color.parseColor(ColorHelper.secondaryColor)//selected_color
        )
        //States
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        )
        // Row order matters: the first row (enabled and not checked) gives grey, the second
        // (enabled and checked) gives the secondary color, and the first matching row wins.
        val colorStateList = ColorStateList(states, iconColorStates)
        binding.bottomNavigation.itemTextColor = colorStateList
        binding.bottomNavigation.itemIconTintList = colorStateList

        //Fill the menu items
        val menu = binding.bottomNavigation.menu
        //Set the item Icons
        menu.add(resources.getString(R.string.tabHome)).setIcon(R.drawable.ic_hometabicon)
        tabList.add(resources.getString(R.string.tabHome))

        // Explore is added if at least one of the three explore flags is on.
        if (responseSiteDetailsResponse.exploreClasses || responseSiteDetailsResponse.exploreWorkshop || responseSiteDetailsResponse.explorePrivates) {
            menu.add(resources.getString(R.string.tabExplore)).setIcon(R.drawable.ic_exploretabicon)
            tabList.add(resources.getString(R.string.tabExplore))
        }
        else {
            LogEx.d(TAG, "thrice is off")
        }

        //Bottom navigation Menu change based on the "siteDetailsResponse.buyPackage"
        val variant = resources.getInteger(R.integer.variant)
        // Exactly one of Purchase or My Bookings is added; for example, buyPackage true with
        // variant 1 still gives My Bookings.
        if (responseSiteDetailsResponse.buyPackage == true && variant == 2) {
            menu.add(resources.getString(R.string.tabPurchase)).setIcon(R.drawable.ic_my_packages)
            tabList.add(resources.getString(R.string.tabPurchase))
        }
        else {
            menu.add(resources.getString(R.string.tabMyBookings)).setIcon(R.drawable.ic_mybookings)
            tabList.add(resources.getString(R.string.tabMyBookings))
        }

        //News Feed Concatenate

        val isNewsFeedAvailable = resources.getBoolean(R.bool.isNewsFeedAvailable)
        val isCmsNavigation = resources.getBoolean(R.bool.isCmsNavigation)
        // With every option on, the order is Home, Explore, Purchase, Digital, More (indices 0 to
        // 4); with Explore and news off it is Home, My Bookings, More.
        if(isNewsFeedAvailable && isCmsNavigation) {
            menu.add(resources.getString(R.string.tabDigital)).setIcon(R.drawable.ic_digitaltabicon)
            tabList.add(resources.getString(R.string.tabDigital))
        }

        menu.add(resources.getString(R.string.tabMore)).setIcon(R.drawable.ic_moretabicon)
        tabList.add(resources.getString(R.string.tabMore))

        // The listener returns switchFragment's false, so the view does not mark the item itself;
        // switchFragment sets isChecked instead.
        binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
            val name: CharSequence = item.title

            switchFragment(name.toString())
        }
        switchFragment(tabName)
    }

    /**
     * Selects the tab with this title: it checks the matching menu item, then either creates and
     * adds the tagged fragment or shows the one that already exists, hiding all others, and always
     * returns false.
     */
    private fun switchFragment(strTabNameTitle:String):Boolean {
        tabName = strTabNameTitle

        // An unknown title falls back to checking the first item, which is Home.
        if (tabList.contains(strTabNameTitle)) {
            val indexOfTab = tabList.indexOf(strTabNameTitle)
            binding.bottomNavigation.menu.getItem(indexOfTab).isChecked = true
        } else {
            binding.bottomNavigation.menu.getItem(0).isChecked = true
        }

        val frag: Fragment? =
            supportFragmentManager.findFragmentByTag(strTabNameTitle)
        // A new fragment gets its arguments before the add transaction, so they are present when
        // it is first attached.
        if (frag == null) { //Add the fragment

            var notExistFragment:Fragment = createFragment(strTabNameTitle)
            if((notExistFragment is HomeFragment || notExistFragment is ExploreFragment || notExistFragment is MyBookingsFragment )) {
                statusBarColored(this, window)
                findViewById<BottomNavigationView?>(R.id.bottom_navigation)?.visibility = View.VISIBLE
            }
            else if(notExistFragment is BuyPackageFragment) {
                val buyPackageFragBundle = Bundle()
                buyPackageFragBundle.putString(
                    "buyPackageScreenType",
                    BuyPackageScreenType.WithTabs.value
                )
                (notExistFragment as BuyPackageFragment).setArguments(buyPackageFragBundle);

                statusBarColored(this, window)
                findViewById<BottomNavigationView?>(R.id.bottom_navigation)?.visibility = View.VISIBLE
            }
            else if(notExistFragment is MoreFragment) {
                statusBarColored(this, window)
                findViewById<BottomNavigationView?>(R.id.bottom_navigation)?.visibility = View.VISIBLE
                moreFragmentPassData(notExistFragment)
            }
            else if(notExistFragment is NewsFeedFragment) {
                if (newsPushType >= 0) {
                    newsFragmentPushPassData(notExistFragment)
                }
                else {
                    newsFragmentPassData(notExistFragment)
                }
            }
            // Every fragment already in the manager is hidden before the new one is added, so only
            // the new tab stays visible.
            supportFragmentManager.fragments.forEach { supportFragmentManager.beginTransaction().hide(it).commit() }
            supportFragmentManager.beginTransaction()
                .add(binding.container.id, notExistFragment,strTabNameTitle)
                .commit() //ADD
        } else {
            //Show the fragment
            for (fragment: Fragment in supportFragmentManager.fragments) {
                LogEx.d("$TAG", "Hiding fragment " + fragment.tag)
                supportFragmentManager.beginTransaction().hide(fragment).commit()
            }
            if((frag is HomeFragment || frag is ExploreFragment || frag is MyBookingsFragment)) {
                statusBarColored(this, window)
                findViewById<BottomNavigationView?>(R.id.bottom_navigation)?.visibility = View.VISIBLE
            }
            else if(frag is BuyPackageFragment) {
                // Arguments are rebuilt on each show, giving the bundle the current screen type
                // and, for More and news, the lists as they are now.
                val buyPackageFragBundle = Bundle()
                buyPackageFragBundle.putString(
                    "buyPackageScreenType",
                    BuyPackageScreenType.WithTabs.value
                )
                (frag as BuyPackageFragment).setArguments(buyPackageFragBundle);

                statusBarColored(this, window)
                findViewById<BottomNavigationView?>(R.id.bottom_navigation)?.visibility = View.VISIBLE
            }
            else if(frag is MoreFragment) {
                statusBarColored(this, window)
                findViewById<BottomNavigationView?>(R.id.bottom_navigation)?.visibility = View.VISIBLE
                moreFragmentPassData(frag)

                LogEx.d("$TAG", "Showing fragment " + frag.tag) //FOr logging
            }
            else if(frag is NewsFeedFragment) {
                if (newsPushType >= 0) {
                    newsFragmentPushPassData(frag)
                }
                else {
                    newsFragmentPassData(frag)
                }
            }
            supportFragmentManager.beginTransaction().show(frag).commit()
        }

        // Runs the queued hide, add and show at once, so later tag lookups (popNewsFragment, the
        // next switch) see the new state.
        supportFragmentManager.executePendingTransactions();
        return false
    }

    /**
     * Non-push arguments: the active packages as a JSON array and the Digital ordinal of
     * NewsNavigation.
     */
    private fun newsFragmentPassData(frag: NewsFeedFragment) {
        val newsFragBundle = Bundle()
        var gson = Gson()
        val json = gson.toJson(activePackagesList)
        newsFragBundle.putString("activePackagesListString", json)

        newsFragBundle.putInt("newsNavigation",NewsNavigation.Digital.ordinal)
        frag.setArguments(newsFragBundle)
    }

    /**
     * Push arguments: the three strings kept from the latest push intent, the Push ordinal and the
     * push type.
     */
    private fun newsFragmentPushPassData(frag: NewsFeedFragment) {
        val newsFragBundle = Bundle()
        newsFragBundle.putString("tagListString",mutuableTags)
        newsFragBundle.putString("newsTitle",articleName)
        newsFragBundle.putString("newsCategoryTitle",categoryName)

        newsFragBundle.putInt("newsNavigation",NewsNavigation.Push.ordinal)
        newsFragBundle.putInt("pushType", newsPushType)
        frag.setArguments(newsFragBundle);
    }


    /**
     * Passes the banners as a JSON array string, because the bundle carries them as one string.
     */
    private fun moreFragmentPassData(frag: MoreFragment) {
        val moreFragBundle = Bundle()
        var gson = Gson()
        val json = gson.toJson(moreBannersList)
        moreFragBundle.putString("moreBannersListString", json)
        frag.setArguments(moreFragBundle);
    }

    /**
     * The when compares against resource strings at run time, so the first equal title wins and
     * any other title gets a HomeFragment.
     */
    private fun createFragment(tabTitle:String):Fragment {
        return when (tabTitle) {
            resources.getString(R.string.tabHome)-> HomeFragment.newInstance(tabTitle)
            resources.getString(R.string.tabExplore)-> ExploreFragment.newInstance(tabTitle)
            resources.getString(R.string.tabMyBookings)-> MyBookingsFragment.newInstance(tabTitle)
            resources.getString(R.string.tabPurchase)-> BuyPackageFragment.newInstance(tabTitle)
            resources.getString(R.string.tabDigital)-> NewsFeedFragment.newInstance(tabTitle)
            resources.getString(R.string.tabMore)-> MoreFragment.newInstance(tabTitle)
            else-> HomeFragment.newInstance(tabTitle)
        }
    }
    private fun detach(manager: FragmentManager) {
        val list = supportFragmentManager.fragments
        for (fragment: Fragment in list) {
            LogEx.d("$TAG", "Detaching fragment " + fragment.tag)
            manager.beginTransaction().detach(fragment).commit()
        }
    }

    private fun attach(manager: FragmentManager, tabTitle:String?) {
        val frag: Fragment? = supportFragmentManager.findFragmentByTag(tabTitle)
        if(frag == null) {
            LogEx.d("$TAG", "Fragment is added now")
            var notExistFragment:Fragment

            notExistFragment = createFragment(title as String)
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.add(binding.container.id, notExistFragment, tabTitle).commit()
        }
        else {
            LogEx.d("$TAG", "Fragment is Attaching now")
            manager.beginTransaction().attach(frag).commit()
        }
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogEx.d("$TAG", "Bottom Tab Activity onDestroy")
    }

    override fun onResume() {
        super.onResume()
        LogEx.d("$TAG", "Bottom Tab Activity onResume")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button goes through the same logic as the back key, then the item is
        // still passed to the superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On Home with an empty back stack the whole task is closed; on Home with back stack entries
     * one entry is popped; on any other tab the user goes back to Home.
     */
    override fun onBackPressed() {
        if(tabName == resources.getString(R.string.tabHome)) {

            if(supportFragmentManager.backStackEntryCount == 0) {
                Log.d(TAG, "Close App from Home Fragment. No other frag in stack")
                super.onBackPressed()
                // finishAffinity closes this activity and the ones below it in the task, not only
                // this one.
                finishAffinity()
            } else {
                //From Content Banner - News Feed Home
                Log.d(TAG, "From Content Banner - News Feed Home on Back Press")
                statusBarColored(this, window)
                findViewById<BottomNavigationView?>(R.id.bottom_navigation)?.visibility = View.VISIBLE
                supportFragmentManager.popBackStack()
            }
        }
        else {
            Log.d(TAG, "Push notification back press")
            // Home is shown before the push check, so the news fragment is already hidden when it
            // is removed below.
            tabName = resources.getString(R.string.tabHome)
            switchFragment(tabName)
            if (newsPushType == NewsPushType.PushHome.ordinal  || newsPushType == NewsPushType.PushDetail.ordinal) {
                Log.d(TAG, "Pop Pushed NewsFragment from stack")
                // Clearing the push type makes the next Digital visit build non-push arguments,
                // and removing the fragment makes that visit create a new one.
                newsPushType = -1
                statusBarColored(this, window)
                findViewById<BottomNavigationView?>(R.id.bottom_navigation)?.visibility = View.VISIBLE
                popNewsFragment()
            }
        }

    }

    /**
     * Removes the fragment tagged with the Digital title and pops one back stack entry; with no
     * such fragment nothing is committed or popped.
     */
    private fun popNewsFragment() {
        val newsFragment = supportFragmentManager.findFragmentByTag(resources.getString(R.string.tabDigital))
        val transaction = supportFragmentManager.beginTransaction()
        if(newsFragment != null) {
            transaction.remove(newsFragment)
            transaction.commit()
            supportFragmentManager.popBackStack()
        }
    }

    //CheckPermissions
    private fun checkPermissions() {
        // Here, thisActivity is the current activity
        if (!(checkPermissionForReadCalendar(this))) {
            // The write permission is only asked for once read is granted, so a refused read
            // request leaves write unrequested until the next onCreate.
            requestPermissionForReadCalendar(this)
        }
        else {
            if (!(checkPermissionForWriteCalendar(this))) {
                requestPermissionForWriteCalendar(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are routed; cancelled results go no further than the superclass.
        if (resultCode == Activity.RESULT_OK) {
            try {
                when (requestCode) {
                    // Every matching fragment in the manager gets the result, hidden ones too,
                    // because the manager's list includes fragments that are hidden.
                    2001 -> {
                        val frags = supportFragmentManager
                        for (fragment: Fragment in frags.fragments) {
                            if (fragment is ExploreFragment) {
                                fragment.onActivityResult(requestCode, resultCode, data)
                            } else if (fragment is HomeFragment) {
                                fragment.onActivityResult(requestCode, resultCode, data)
                            }
                            else if (fragment is BuyPackageFragment) {
                                fragment.onActivityResult(requestCode, resultCode, data)
                            }
                        }
                    }
                    // This request code is forwarded only to Explore fragments.
                    2002 -> {
                        val frags = supportFragmentManager
                        for (fragment: Fragment in frags.fragments) {
                            if (fragment is ExploreFragment) {
                                fragment.onActivityResult(requestCode, resultCode, data)
                            }
                        }
                    }
                    else -> {
                        LogEx.d("$TAG", "else")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Lets a fragment open another tab by its title through the same path as a menu tap.
     */
    override fun switchTab(title:String) {
        switchFragment(title)
    }

    /**
     * Only stores the list; an existing More fragment gets it in new arguments the next time its
     * tab is opened.
     */
    override fun onSetMoreBannerList(moreBannersArray: ArrayList<MoreBannerInfo>) {
        moreBannersList = moreBannersArray
    }

    /**
     * Stored for newsFragmentPassData, which serializes it when the Digital tab opens without a
     * pending push.
     */
    override fun onSetDigitalNewsFeedList(activePackageArray: ArrayList<ActivePackages>) {
        activePackagesList = activePackageArray
    }
}
