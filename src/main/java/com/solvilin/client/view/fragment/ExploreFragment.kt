/*
 * Builds the explore screen: a toolbar with the stored site name, and a tab strip over a
 * ViewPager2 whose pages are the classes, workshops and private tabs that the cached site details
 * switch on. Each build reads its data from the default preferences. initComponents fills
 * fragmentList and fragmentNameList in the same order, and both the adapter and the tab titles
 * index into them, so the two lists must stay the same length. The change and filter buttons open
 * activities for a result, and onActivityResult either rebuilds the screen or stores the returned
 * filters, then passes the result on to the child tabs. onHiddenChanged refreshes the site name,
 * the reload flags and the selected tab each time the fragment is shown again.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentExploreBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.FiltersActivity
import com.solvilin.client.view.activity.SiteChangeActivity
import java.lang.reflect.Type

class ExploreFragment : Fragment() {

    private lateinit var rootView: FragmentExploreBinding
    private var title: String? = null
    private lateinit var fragmentList: ArrayList<Fragment>
    private lateinit var fragmentNameList: ArrayList<String>
    /**
     * Holds the chosen filters as string pairs in insertion order. initComponents resets it to an
     * empty map, so a map passed through setHashMap before the view is built is lost.
     */
    lateinit var filterHashMap: LinkedHashMap<String, String>

    /**
     * Stores the caller's map by reference, so later changes the caller makes to that map are seen
     * here.
     */
    fun setHashMap(hashMap: LinkedHashMap<String, String>) {
        filterHashMap = hashMap
    }

    companion object {
        private const val TITLE = "title"
        /**
         * The title travels in the arguments bundle, so it is still there when the fragment
         * manager re-creates the fragment through the empty constructor.
         */
        fun newInstance(title: String?): ExploreFragment {
            val fragment = ExploreFragment()
            val bundle = Bundle()
            bundle.putSerializable(TITLE, title)
            fragment.arguments = bundle
            return fragment
        }

        const val TAG = "ExploreFragment"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The cast is to String?, so a missing key gives null rather than throwing.
            title = (arguments?.getSerializable(TITLE)) as String?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept in a field because onActivityResult and onHiddenChanged run later
        // and need the same views.
        rootView = FragmentExploreBinding.inflate(layoutInflater, container, false)
        initComponents(rootView)
        setClickEvents(rootView)
        return rootView.root
    }

    private fun initComponents(rootView: FragmentExploreBinding) {
        val prefs = PreferenceHelper.defaultPrefs(activity)
        // Only a stored count of exactly 1 hides the location row and its divider view1; null or
        // any other count leaves them shown.
        val siteCount: Int? = prefs["siteCount"]
        val notificationType = prefs["notificationType"] ?: ""

        if (siteCount == 1) {
            rootView.locationLayout.visibility = View.GONE
            rootView.view1.visibility = View.GONE
        }

        // Fresh lists on every call, so a rebuild after a site change replaces the old tabs
        // instead of appending duplicates.
        fragmentList = ArrayList()
        fragmentNameList = ArrayList()
        filterHashMap = LinkedHashMap()

        rootView.toolbar.setBackgroundColor(Color.parseColor(ColorHelper.getPrimaryColor()))
        rootView.change.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
        rootView.exploreTabLayout.setBackgroundColor(Color.parseColor(ColorHelper.getPrimaryColor()))
        rootView.exploreTabLayout.setSelectedTabIndicatorColor(Color.WHITE)
        // Unselected tab text is white at alpha 80 of 255, about 31% opacity; the selected tab is
        // solid white.
        rootView.exploreTabLayout.setTabTextColors(
            ColorUtils.setAlphaComponent(
                Color.WHITE,
                80
            ), Color.WHITE
        )

        // Swiping is off, so the page changes only through tab taps or the currentItem assignments
        // below.
        rootView.viewPager2.isUserInputEnabled = false

        val siteName: String? = prefs["siteName"]
        rootView.siteName.text = siteName

        val gson = Gson()
        val siteDetailsResponse: String? = prefs["siteDetailsResponse"]
        val type: Type = object : TypeToken<SiteDetailsInfo>() {}.type
        val siteDetailsInfo: SiteDetailsInfo = gson.fromJson(siteDetailsResponse, type)

        // Each enabled flag adds a fragment and its title at the same index. For example, classes
        // off with workshops and privates on gives Workshops at position 0 and Private at position
        // 1.
        if (siteDetailsInfo.exploreClasses) {
            rootView.exploreTabLayout.visibility = View.VISIBLE
            rootView.viewPager2.visibility = View.VISIBLE
            rootView.recordNotFoundLayout.visibility = View.GONE
            fragmentList.add(ClassesFragment())
            fragmentNameList.add(resources.getString(R.string.tabClasses))
        }

        if (siteDetailsInfo.exploreWorkshop) {
            rootView.exploreTabLayout.visibility = View.VISIBLE
            rootView.viewPager2.visibility = View.VISIBLE
            rootView.recordNotFoundLayout.visibility = View.GONE
            fragmentList.add(WorkshopsFragment())
            fragmentNameList.add(resources.getString(R.string.tabWorkshops))
        }

        if (siteDetailsInfo.explorePrivates) {
            rootView.exploreTabLayout.visibility = View.VISIBLE
            rootView.viewPager2.visibility = View.VISIBLE
            rootView.recordNotFoundLayout.visibility = View.GONE
            fragmentList.add(PrivateFragment())
            fragmentNameList.add(resources.getString(R.string.tabPrivate))
        }

        // With all three flags off, both lists stay empty, the pager has no pages, and only the
        // not-found layout shows.
        if (!siteDetailsInfo.exploreClasses && !siteDetailsInfo.exploreWorkshop && !siteDetailsInfo.explorePrivates) {
            rootView.exploreTabLayout.visibility = View.GONE
            rootView.filterButton.visibility = View.GONE
            rootView.viewPager2.visibility = View.GONE
            rootView.recordNotFoundLayout.visibility = View.VISIBLE
        }

        // A new adapter is attached on every call, so a rebuild shows the newly filled
        // fragmentList.
        rootView.viewPager2.adapter = ViewPager2FragmentAdapter(this)
        // Each tab is titled from fragmentNameList at the same position, which keeps the titles in
        // line with the adapter's fragments.
        TabLayoutMediator(
            rootView.exploreTabLayout,
            rootView.viewPager2
        ) { tab, i -> tab.text = fragmentNameList[i] }.attach()

        // Select the tab named by a pending explore notification, then reset the stored type
        if (notificationType == ExploreNotification.Sessions.value) {
            if (notificationType.isNotEmpty())
                // indexOf looks up the stored value among the tab titles, so the page chosen is
                // the one whose title equals that value.
                rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
            else
                rootView.viewPager2.currentItem = 0
        } else if (notificationType == ExploreNotification.Workshops.value) {
            if (notificationType.isNotEmpty())
                rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
            else
                rootView.viewPager2.currentItem = 0
        } else if (notificationType == ExploreNotification.Privates.value) {
            if (notificationType.isNotEmpty())
                rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
            else
                rootView.viewPager2.currentItem = 0
        }
        // The stored type is overwritten with the Sessions value rather than removed, so the next
        // build or show takes the Sessions branch.
        prefs["notificationType"] = ExploreNotification.Sessions.value

    }

    private fun setClickEvents(rootView: FragmentExploreBinding) {
        rootView.change.setOnClickListener {
            val intent = Intent(activity, SiteChangeActivity::class.java)
            // Request code 2001 marks a site change, which onActivityResult answers by rebuilding.
            startActivityForResult(intent, 2001)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        rootView.filterButton.setOnClickListener {
            val intent = Intent(activity, FiltersActivity::class.java)

            val gson = Gson()
            // The current filters go out as JSON under "selectedFilters", the same key that
            // onActivityResult reads back for request 2002.
            val json = gson.toJson(filterHashMap)
            intent.putExtra("selectedFilters", json)
            startActivityForResult(intent, 2002)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        // Runs for each page as it is laid out or scrolled. It ignores page and position and looks
        // at the current tab's title: Classes shows the filter button, Workshops and Private hide
        // it, and any other title leaves it unchanged.
        rootView.viewPager2.setPageTransformer { page, position ->
            if (fragmentNameList[rootView.viewPager2.currentItem] == resources.getString(R.string.tabClasses)) {
                rootView.filterButton.visibility = View.VISIBLE
            } else if (fragmentNameList[rootView.viewPager2.currentItem] == resources.getString(R.string.tabWorkshops)) {
                rootView.filterButton.visibility = View.GONE
            } else if (fragmentNameList[rootView.viewPager2.currentItem] == resources.getString(R.string.tabPrivate)) {
                rootView.filterButton.visibility = View.GONE
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a cancelled screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            try {
                when (requestCode) {
                    2001 -> {
                        // Rebuilds from the newly stored site preferences, which also empties
                        // filterHashMap and attaches a new adapter. The result is then passed to
                        // every child of the three tab types.
                        initComponents(rootView)
                        activity?.let { activity ->
                            childFragmentManager.fragments.forEach { fragment ->
                                if (fragment is ClassesFragment
                                    || fragment is WorkshopsFragment
                                    || fragment is PrivateFragment
                                ) {
                                    fragment.onActivityResult(requestCode, resultCode, data)
                                }
                            }
                        }
                    }
                    2002 -> {
                        data?.let {
                            // Cleared first, so a missing extra leaves an empty map. A null data
                            // intent skips this block and keeps the previous filters.
                            filterHashMap = LinkedHashMap()
                            val json = it.getStringExtra("selectedFilters")
                            if (json != null) {
                                val gson = Gson()
                                val type = object : TypeToken<LinkedHashMap<String, String>>() {}.type
                                filterHashMap = gson.fromJson(json, type)
                            }
                        }
                        activity?.let { activity ->
                            childFragmentManager.fragments.forEach { fragment ->
                                if (fragment is ClassesFragment) {
                                    // Only ClassesFragment receives filter results, matching the
                                    // filter button that is shown only on the Classes tab.
                                    fragment.onActivityResult(requestCode, resultCode, data)
                                }
                            }
                        }
                    }
                    else -> {
                        LogEx.d(TAG, "else")
                    }
                }
            } catch (e: Exception) {
                // Any exception from the rebuild or the parsing is printed and swallowed, so the
                // screen stays as it was at the point of failure.
                e.printStackTrace()
            }
        }
    }

    private inner class ViewPager2FragmentAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            // Returns the instance already in the list instead of creating one, so position N is
            // whichever fragment initComponents added Nth.
            return fragmentList[position]
        }

        override fun getItemCount(): Int {
            return fragmentList.size
        }
    }

    /**
     * Called when a fragment transaction hides or shows this fragment, not when it is first
     * created.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val reloadExplore: Boolean = prefs["reloadExplore"] ?: false
            val notificationType = prefs["notificationType"] ?: ""
            val gson = Gson()
            val siteDetailsResponse: String? = prefs["siteDetailsResponse"]

            val type: Type = object : TypeToken<SiteDetailsInfo>() {}.type
            val siteDetailsInfo: SiteDetailsInfo = gson.fromJson(siteDetailsResponse, type)

            // A one-time flag: it is cleared and spread to the three per-tab flags before the
            // children are notified below, so those flags are already set when each child's
            // onHiddenChanged(false) runs.
            if (reloadExplore) {
                prefs["reloadExplore"] = false
                prefs["reloadClasses"] = true
                prefs["reloadWorkshop"] = true
                prefs["reloadPrivate"] = true
            }

            val siteName: String? = prefs["siteName"]
            // Re-read on every show, so a site name changed elsewhere appears without a rebuild.
            rootView.siteName.text = siteName

            activity?.let { activity ->
                childFragmentManager.fragments.forEach { fragment ->
                    if (fragment is ClassesFragment
                        || fragment is WorkshopsFragment
                        || fragment is PrivateFragment
                    ) {
                        fragment.onHiddenChanged(false)
                    }
                }
            }

            // The same tab selection and reset as in initComponents, applied to the existing lists
            // without rebuilding them.
            if (notificationType == ExploreNotification.Sessions.value) {
                if (notificationType.isNotEmpty())
                    rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
                else
                    rootView.viewPager2.currentItem = 0
            } else if (notificationType == ExploreNotification.Workshops.value) {
                if (notificationType.isNotEmpty())
                    rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
                else
                    rootView.viewPager2.currentItem = 0
            } else if (notificationType == ExploreNotification.Privates.value) {
                if (notificationType.isNotEmpty())
                    rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
                else
                    rootView.viewPager2.currentItem = 0
            }
            prefs["notificationType"] = ExploreNotification.Sessions.value
            LogEx.d(TAG, "ExploreFragment shown")
        } else {
            LogEx.d(TAG, "ExploreFragment hidden")
        }
    }

}
