/*
 * Builds and runs the home screen: a header with the member's name, site and check-in buttons, and
 * a scrolling list of blocks assembled from the home response and optional content-service
 * banners. Data flows from HomeViewModel LiveData into setData, which resets all lists, reads
 * preferences and either fetches banners or calls createUI directly. createUI appends matching
 * entries to two parallel lists, and a new HomeAdapter renders them. The homeRequestPending flag
 * coordinates the separate Evolt result with the home result. Preferences carry state to and from
 * other screens: site, package lists, deep links and reload flags.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ActivePackages
import com.solvilin.client.data.response.CheckInInfo
import com.solvilin.client.data.response.ContentBannerInfo
import com.solvilin.client.data.response.EvoltScanInfo
import com.solvilin.client.data.response.HomeBannerInfo
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.data.response.MilestonesInfo
import com.solvilin.client.data.response.MoreBannerInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentHomeBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.calculateStartTimeDiff
import com.solvilin.client.extensions.convertDateLocalTimeHome
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.onesignal.DeepLinkManager
import com.solvilin.client.view.activity.QRCodeScanActivity
import com.solvilin.client.view.adapters.HomeAdapter
import com.solvilin.client.view.adapters.SessionBookStatus
import com.solvilin.client.view.callbacks.CheckInHomeListener
import com.solvilin.client.view.callbacks.ContentBannerListListener
import com.solvilin.client.view.callbacks.MoreBannerListListener
import com.solvilin.client.view.callbacks.SwitchFragmentListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.home.HomeViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Implements CheckInHomeListener so the adapter can send check-ins back through this fragment. The
 * host activity must implement SwitchFragmentListener, MoreBannerListListener and
 * ContentBannerListListener.
 */
class HomeFragment : Fragment(), CheckInHomeListener {

    companion object {
        const val TAG = "HomeFragment"
        private const val TITLE = "title"
        /**
         * Stores the title with putSerializable under TITLE, and onCreate reads it back from the
         * arguments; a null title is stored and read as null.
         */
        fun newInstance(title: String?): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            args.putSerializable(TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Only set from the arguments in onCreate.
     */
    private var title: String? = null
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    /**
     * Inflated in onCreateView; any observer or listener that touches it assumes onCreateView has
     * already run.
     */
    lateinit var rootViewBinding: FragmentHomeBinding

    /**
     * View-type ordinals, one per list row, in display order; index i pairs with
     * arrayofmultiMap[i].
     */
    private lateinit var homeViewList: ArrayList<Int>
    private lateinit var homeAdapter: HomeAdapter
    private var switchFragmentListener: SwitchFragmentListener? = null
    private var moreBannerListListener: MoreBannerListListener? = null
    private var contentBannerListListener: ContentBannerListListener? = null
    private var evoltDataInfo: EvoltScanInfo? = null
    /**
     * True from the moment getHome is requested until renderHomeInfo runs, so setEvoltData knows
     * not to rebuild from an older home result.
     */
    private var homeRequestPending = false
    private lateinit var siteDetailsInfo: SiteDetailsInfo

    /**
     * Names of active packages at the current site, used by the banner filters to match
     * packageNameArray.
     */
    private lateinit var packageNameList: ArrayList<String>
    /**
     * Always starts with "All" followed by the categories of active packages at the current site,
     * so a banner whose slugArray contains "All" matches any member.
     */
    private lateinit var packageCategoryList: ArrayList<String>
    private lateinit var cmsPackageCategoryList: ArrayList<String>
    private lateinit var activePackagesList: ArrayList<ActivePackages>
    private lateinit var cmsActivePackagesList: ArrayList<ActivePackages>
    private lateinit var milestonesList: ArrayList<MilestonesInfo>
    /**
     * Payload per row: a one-entry map keyed by the same ordinal as homeViewList, holding "" when
     * the row needs no data, or a banner, package, Evolt result or milestone list.
     */
    private lateinit var arrayofmultiMap: ArrayList<HashMap<Int, Any>>
    /**
     * Keeps only the last contentBanner entry received; it is not cleared in setData, so a later
     * build can reuse an earlier one.
     */
    private var contentBannerData: ContentBannerInfo? = null
    private var siteId: String = ""
    private var siteName: String = ""
    /**
     * Headline banners for the top of the list; body banners go below the sessions block and more
     * banners go to the host activity.
     */
    private var homeBannersArray = ArrayList<HomeBannerInfo>()
    private var bodyBannersArray = ArrayList<HomeBannerInfo>()
    private var moreBannersArray = ArrayList<MoreBannerInfo>()


    private lateinit var viewModel: HomeViewModel

    /**
     * Each cast throws ClassCastException if the host does not implement that interface, so
     * attaching to any other activity fails immediately.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        switchFragmentListener = context as SwitchFragmentListener
        moreBannerListListener = context as MoreBannerListListener
        contentBannerListListener = context as ContentBannerListListener

    }


    /**
     * Reads back the title stored by newInstance; with no arguments the title stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getSerializable(TITLE) as String?
        }
    }

    /**
     * Closes any MilestoneDialogFragment shown under the "dialog" tag so it does not stay open
     * once the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()

        Log.d(TAG, "Dialog dismiss in onPause")
        val prev =
            activity?.supportFragmentManager?.findFragmentByTag("dialog") as MilestoneDialogFragment?
        if (prev != null) {
            prev.dismiss()

        }

    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * The order matters: bindings first, because initComponents attaches listeners to them; then
     * the ViewModel, because setupCall uses it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootViewBinding = FragmentHomeBinding.inflate(layoutInflater, container, false)
        // Binds the shared no-internet/no-data views from the same root, so they are part of this
        // fragment's layout and not a separate inflation.
        noInternetNoDataLayoutBinding =
            NointernetAndNodataLayoutBinding.bind(rootViewBinding.root)
        initComponents(rootViewBinding, activity as Activity)
        setupViewModel()
        setupCall()
        return rootViewBinding.root
    }

    /**
     * The ViewModel is scoped to this fragment, but each observer uses the activity as its
     * lifecycle owner, so the observers stay registered as long as the activity is alive.
     */
    private fun setupViewModel() {
        activity?.let {

            viewModel = ViewModelProvider(
                this,
                MyViewModelFactory(it.application)
            )[HomeViewModel::class.java]

            viewModel.homeDetailLiveData.observe(it, renderHomeInfo)
            viewModel.evoltScanLiveData.observe(it, renderEvoltScanInfo)
            viewModel.checkInLiveData.observe(it, renderCheckInInfo)
            viewModel.isViewLoading.observe(it, isViewLoadingObserver)
            viewModel.onMessageError.observe(it, onMessageErrorObserver)
        }
    }

    /**
     * Used on first load, pull-to-refresh and the try-again button. The Evolt request runs only
     * when the isEvoltAvailable resource is true.
     */
    private fun setupCall() {
        val isEvoltAvailable =
            context?.resources?.getBoolean(R.bool.isEvoltAvailable) ?: false
        if (isEvoltAvailable) {
            viewModel.getEvoltData()
        }
        // Set before the request so that an Evolt result arriving first does not trigger a second
        // build.
        homeRequestPending = true
        viewModel.getHome()
    }

    /**
     * Clears the pending flag even for a null result; only a non-null result restores the toolbar
     * and location bar, hides the error layout and rebuilds the list.
     */
    private val renderHomeInfo = Observer<HomeInfo?> { homeInfo: HomeInfo? ->
        homeRequestPending = false
        homeInfo?.let {
            rootViewBinding.apply {
                toolbarLayout.isVisible = true
                locationLayout.isVisible = true
            }
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.isVisible = false


            LogEx.d(HomeFragment.TAG, "Home Info $homeInfo")


            setData(it)
        }
    }

    /**
     * A null Evolt result is ignored, leaving evoltDataInfo at its previous value.
     */
    private val renderEvoltScanInfo = Observer<EvoltScanInfo?> { evoltData: EvoltScanInfo? ->
        evoltData?.let {
            setEvoltData(it)
        }
    }
    private val renderCheckInInfo: Observer<CheckInInfo?> = CheckInInfoObserver

    /**
     * While loading, the whole window is made untouchable so no button can be tapped in the middle
     * of a request; false removes the flag again.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(HomeFragment.TAG, "isViewLoading $it")
        if (it) {
            rootViewBinding.progressBar.visibility = View.VISIBLE
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            rootViewBinding.progressBar.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }

    }

    /**
     * Turns a ViewModel error into UI. errorType is used as an index into
     * NetworkErrorType.values(), so the ViewModel must send an ordinal of that enum, and a value
     * out of range throws.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(HomeFragment.TAG, "error $it")
        val activity = activity as Activity
        when (NetworkErrorType.values()[it.errorType]) {

            NetworkErrorType.NoInternetLayout -> {
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.isVisible = true

                noInternetNoDataLayoutBinding.apply {

                    noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                    noInternetTitle.text =
                        context?.resources?.getString(R.string.noConnection) ?: ""
                    noInternetDescription.text =
                        context?.resources?.getString(R.string.noInternetLongText) ?: ""
                    noInternetDescription.isVisible = true
                    btnTryagain.isVisible = true

                    // Resets the try-again button to its enabled style with the secondary colour,
                    // since the no-data case hides the same layout parts.
                    btnTryagain.setBackgroundResource(R.drawable.buttonenablewithsolid)
                    activity.setSecondaryColorContainedButton(btnTryagain)
                    btnTryagain.text = context?.resources?.getString(R.string.btnTryAgain) ?: ""
                    noInternetNoDataLayoutBinding.purchasePackageLayout.isVisible = false
                }
            }
            NetworkErrorType.NoInternetMessage -> {
                val noInternetMessage =
                    context?.resources?.getString(R.string.noInternetLongText) ?: ""
                Toast.makeText(activity, noInternetMessage, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.isVisible = true
                noInternetNoDataLayoutBinding.apply {
                    // The size and FIT_XY changes stay on the logo afterwards, including when the
                    // no-internet case later reuses it.
                    noInternetLogo.layoutParams.height = 300
                    noInternetLogo.layoutParams.width = 300
                    noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                    noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                    noInternetTitle.text =
                        context?.resources?.getString(R.string.recordNotFound) ?: ""

                    noInternetDescription.isVisible = false
                    btnTryagain.isVisible = false
                    noInternetNoDataLayoutBinding.purchasePackageLayout.isVisible = false
                }


            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.EvoltError -> {
                LogEx.d(HomeFragment.TAG, "evolt error")

            }
            NetworkErrorType.LogicError -> {

                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            }
            // A server error sends the user to the logout dialog, not to a message.
            NetworkErrorType.ServerError->{
                MethodHelper.logoutDialog(activity)
            }
            NetworkErrorType.NoDataMessage -> {

                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()

            }
            else -> {}

        }

    }

    /**
     * Stores the latest Evolt result, which createUI reads when it adds the Evolt row.
     */
    private fun setEvoltData(evoltData: EvoltScanInfo) {
        this.evoltDataInfo = evoltData
        // blocks already built: build them again with the Evolt block (a pending home result or a build still loading
        // its banners adds it itself, and a second load beside it would add every banner twice)
        if (!homeRequestPending && homeViewList.isNotEmpty()) viewModel.homeDetailLiveData.value?.let { setData(it) }
    }

    /**
     * Rebuilds every list from scratch, so repeated calls (refresh, Evolt, site change) never pile
     * up rows. Both category lists are seeded with "All" again right after clearing.
     */
    private fun setData(getHome: HomeInfo) {


        packageNameList.clear()
        packageCategoryList.clear()
        packageCategoryList.add("All")

        cmsActivePackagesList.clear()
        cmsPackageCategoryList.clear()
        cmsPackageCategoryList.add("All")

        activePackagesList.clear()

        arrayofmultiMap.clear()
        homeViewList.clear()

        milestonesList.clear()



        bodyBannersArray.clear()
        homeBannersArray.clear()
        moreBannersArray.clear()


        // Reads the name, current site, site count and cached site-details JSON from default
        // preferences; siteDetailsInfo is only replaced when the JSON is present and non-empty.
        val prefs = PreferenceHelper.defaultPrefs(activity)
        val gettitle = prefs.getString("firstName", null)
        siteName = prefs.getString("siteName", null) ?: ""
        siteId = prefs.getString("recentSiteID", null) ?: ""
        val sizeOfSites = prefs.getInt("siteCount", -1)


        val siteDetailsResponse = prefs.getString("siteDetailsResponse", null)

        val type = object : TypeToken<SiteDetailsInfo>() {}.type
        if (!siteDetailsResponse.isNullOrEmpty()) {
            val gson = Gson()
            siteDetailsInfo = gson.fromJson(
                siteDetailsResponse, type
            )
        }
        if (sizeOfSites != 1) {   //Gym sites are more than one
            rootViewBinding.locationLayout.visibility = View.VISIBLE
            rootViewBinding.view.visibility = View.VISIBLE
            // The swipe-refresh indicator is offset lower when the location bar is shown (400 to
            // 500) than when it is hidden (280 to 350), so the indicator appears below the header
            // in both layouts.
            rootViewBinding.itemsSwipeToRefresh.setProgressViewOffset(false, 400, 500)
        } else {

            rootViewBinding.locationLayout.visibility = View.GONE
            rootViewBinding.view.visibility = View.GONE
            rootViewBinding.itemsSwipeToRefresh.setProgressViewOffset(false, 280, 350)
        }
        topHeaderBlock(rootViewBinding, gettitle, getHome)
        siteChangeBlock(rootViewBinding, siteName)

        // CMS packages are filtered only by status "Active", not by site, and their categories
        // feed no list shown here apart from the CMS category list.
        getHome.cmsActivePackages?.apply {
            cmsActivePackagesList.addAll(this)
        }
        if (cmsActivePackagesList.size > 0) {
            for (package1 in cmsActivePackagesList) {
                if (package1.packageStatus == "Active") {
                    cmsPackageCategoryList.add(package1.packageCategory)
                }
            }
        }

        getHome.activePackages?.apply {
            activePackagesList.addAll(this)
        }

        if (activePackagesList.size > 0) {
            for (package1 in activePackagesList) {
                // Both conditions are required. For example, an "Active" package whose siteName
                // differs from the current site adds nothing, so banners targeted at it do not
                // appear here.
                if (package1.packageStatus == "Active" && package1.siteName == siteName) {
                    packageCategoryList.add(package1.packageCategory)
                    packageNameList.add(package1.packageName)
                }
            }
        }


        // Saved as JSON arrays for other screens; the category array always starts with "All",
        // e.g. ["All","Yoga"] when a single Yoga package is active.
        val packageCategoryListData = Gson().toJson(packageCategoryList)
        val packageNameListData = Gson().toJson(packageNameList)
        PreferenceHelper.set(prefs, "packagesCategoryList", packageCategoryListData)
        PreferenceHelper.set(prefs, "packagesNameList", packageNameListData)


        val isNewsFeedAvailable =
            context?.resources?.getBoolean(R.bool.isNewsFeedAvailable) ?: false
        // With the news feed on, the list is built only after the banner fetch finishes (createUI
        // runs inside the callbacks); with it off, it is built immediately.
        if (isNewsFeedAvailable) {
            val isCMSNavigation = context?.resources?.getBoolean(R.bool.isCmsNavigation) ?: false
            if (isCMSNavigation) {
                contentBannerListListener?.onSetDigitalNewsFeedList(getHome.cmsActivePackages)
            }
            if (activity != null) {
                val newsSandbox = context?.resources?.getBoolean(R.bool.newsSandbox) ?: false
                if (newsSandbox) {
                    // The newsSandbox resource chooses the preview client and token over the
                    // published one; otherwise the two paths behave the same.
                    getAllBanners(siteDetailsInfo, getHome, activity!!)
                } else {
                    getPublishBanners(siteDetailsInfo, getHome, activity!!)
                }
            }
        } else {
            createUI(siteDetailsInfo, getHome)
        }

        // A stored external deep link is cleared before handling, so it fires once, on the first
        // home load after it was saved.
        val externalDeeplink = prefs.getString("externalDeepLink", null)
        if (!externalDeeplink.isNullOrEmpty()) {
            PreferenceHelper.set(prefs, "externalDeepLink", "")
            val deepLinkUri = Uri.parse(externalDeeplink)
            DeepLinkManager.handleExternalDeepLink(activity as Activity, deepLinkUri)
        }

        // Handled in the same clear-then-handle way as the external link, through
        // handleDynamicLink.
        val pushToken = prefs.getString("pushNotificationDeepLink", null)
        if (!pushToken.isNullOrEmpty()) {
            PreferenceHelper.set(prefs, "pushNotificationDeepLink", "")
            DeepLinkManager.handleDynamicLink(activity as Activity, pushToken)
        }
    }

    /**
     * Preview variant of the banner fetch: it uses the preview token and the preview API of the
     * content-delivery client.
     */
    private fun getAllBanners(
        siteDetailsInfo: SiteDetailsInfo,
        getHome: HomeInfo,
        activity: FragmentActivity
    ) {
        val space = context?.resources?.getString(R.string.newsSpaceID) ?: ""
        val token = context?.resources?.getString(R.string.newsPreviewToken) ?: ""

        // An endpoint set in the "contentful.endpoint" system property replaces the client's
        // default endpoint; without it the default is used.
        val client = CDAClient.builder()
            .setSpace(space)
            .setToken(token)
            .preview()
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()

        // A single query fetches entries of four content types at once; createFeed then sorts them
        // by type id.
        client
            .observe(CDAEntry::class.java)
            .where("sys.contentType.sys.id[in]", "homeBanner,contentBanner,moreBanner,milestones")
            .all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result: CDAArray

                // On failure the list is still built, just without banners or milestones, so the
                // home blocks still appear.
                override fun onError(e: Throwable) {
                    createUI(siteDetailsInfo, getHome)

                }

                // Sends the filtered more-banner list to the host activity once the stream ends.
                override fun onComplete() {
                    LogEx.e("HomeFragment", "getAll Completed")
                    moreBannerListListener?.onSetMoreBannerList(moreBannersArray)
                }

                // Each emitted page is sorted into the banner lists and then createUI runs,
                // appending rows after those from any earlier page.
                override fun onNext(entries: CDAArray) {
                    this.result = entries
                    LogEx.e("HomeFragment", "getAllBanners " + Gson().toJson(this.result).toString())



                    for (item in this.result.items()) {
                        val article = item as CDAEntry
                        createFeed(article)
                    }

                    createUI(siteDetailsInfo, getHome)
                }
            })
    }

    /**
     * Published variant of getAllBanners: the same query and handling, with the published token
     * and no preview mode.
     */
    private fun getPublishBanners(
        siteDetailsInfo: SiteDetailsInfo,
        getHome: HomeInfo,
        activity: FragmentActivity
    ) {
        val space = context?.resources?.getString(R.string.newsSpaceID) ?: ""
        val token = context?.resources?.getString(R.string.newsToken) ?: ""
        // Same endpoint override rule as in getAllBanners.
        val client = CDAClient.builder()
            .setSpace(space)
            .setToken(token)
            .apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
            .build()

        client
            .observe(CDAEntry::class.java)
            .where("sys.contentType.sys.id[in]", "homeBanner,contentBanner,moreBanner,milestones")
            .all()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSubscriber<CDAArray>() {
                lateinit var result: CDAArray

                override fun onError(e: Throwable) {
                    Log.d("", "")
                    createUI(siteDetailsInfo, getHome)

                }

                override fun onComplete() {
                    LogEx.e("HomeFragment", "getPublish Completed $moreBannersArray")
                    moreBannerListListener?.onSetMoreBannerList(moreBannersArray)

                }

                override fun onNext(entries: CDAArray) {
                    this.result = entries
                    LogEx.e(
                        "HomeFragment",
                        "getPublishBanners " + Gson().toJson(this.result).toString()
                    )
                    for (item in this.result.items()) {
                        val article = item as CDAEntry
                        createFeed(article)
                    }
                    createUI(siteDetailsInfo, getHome)
                }
            })
    }

    /**
     * Routes an entry by content-type id; entries of any other type are ignored.
     */
    private fun createFeed(article: CDAEntry) {

            when (article.contentType().id()) {
                "homeBanner" -> {

                    val homeBanners = HomeBannerInfo(article)
                    checkHomeBanner(homeBanners, packageCategoryList)
                }
                "contentBanner" -> {
                    // Replaces any earlier content banner, so the last one in the results is the
                    // one shown.
                    contentBannerData = ContentBannerInfo(article)
                }
                "moreBanner" -> {
                    val moreBanner = MoreBannerInfo(article)
                    checkMoreBanner(moreBanner, packageCategoryList)
                }
                "milestones" -> {
                    val milestones = MilestonesInfo(article)
                    // Milestones are not filtered by site or package; all of them go into one
                    // milestone row.
                    milestonesList.add(milestones)
                }
                else -> {

                }
            }
    }

    /**
     * Adds a Banner31, Banner21 or Banner41 banner to moreBannersArray when its location list has
     * "All" or the current site and either its package names or its category slugs match. A
     * package-name match ends the check, even when the type is not one of those three.
     */
    private fun checkMoreBanner(bannerData: MoreBannerInfo, packageCategoryList: List<String>) {
        // A banner with no location list, or an empty one, is never shown.
        if (bannerData.locationSlugArray != null && bannerData.locationSlugArray!!.size > 0) {
            val filterByLocationSlug =
                bannerData.locationSlugArray!!.filter { it == "All" || it == siteName }
            if (filterByLocationSlug.isNotEmpty()) {
                // Package names are tried first. For example, packageNameArray ["Gold"] with an
                // active "Gold" package at this site matches and returns, and the slugs are not
                // checked.
                if (bannerData.packageNameArray != null && bannerData.packageNameArray!!.size > 0) {
                    if (packageNameList.size > 0) {
                        val filterByPackage =
                            bannerData.packageNameArray!!.toSet()
                                .filter { packageNameList.toSet().contains(it) }
                        if (filterByPackage.isNotEmpty()) {
                            if (bannerData.bannerType == BannerType.Banner31.value || bannerData.bannerType == BannerType.Banner21.value || bannerData.bannerType == BannerType.Banner41.value) {
                                moreBannersArray.add(bannerData)
                            }
                            return
                        }
                    }
                }
                // Fallback when no package name matched. Because packageCategoryList always holds
                // "All", a slugArray of ["All"] matches every member.
                if (bannerData.slugArray != null && bannerData.slugArray!!.size > 0) {
                    if (packageCategoryList.isNotEmpty()) {
                        val filterByCategorylug =
                            packageCategoryList.toSet()
                                .filter { bannerData.slugArray!!.toSet().contains(it) }
                        if (filterByCategorylug.isNotEmpty()) {
                            if (bannerData.bannerType == BannerType.Banner31.value || bannerData.bannerType == BannerType.Banner21.value || bannerData.bannerType == BannerType.Banner41.value) {
                                moreBannersArray.add(bannerData)
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Same location, package-name and category checks as checkMoreBanner, but headline banners go
     * to homeBannersArray and Banner31, Banner21 and Banner41 banners go to bodyBannersArray.
     */
    private fun checkHomeBanner(bannerData: HomeBannerInfo, packageCategoryList: List<String>) {

        if (bannerData.locationSlugArray != null && bannerData.locationSlugArray!!.size > 0) {
            val filterByLocationSlug =
                bannerData.locationSlugArray!!.filter { it == "All" || it == siteName }
            if (filterByLocationSlug.isNotEmpty()) {
                if (bannerData.packageNameArray != null && bannerData.packageNameArray!!.size > 0) {
                    if (packageNameList.size > 0) {
                        val filterByPackage =
                            bannerData.packageNameArray!!.toSet()
                                .filter { packageNameList.toSet().contains(it) }
                        if (filterByPackage.isNotEmpty()) {
                            // A package-name match of any other banner type returns without adding
                            // anything, which also skips the slug check.
                            if (bannerData.bannerType == BannerType.BannerHeadline.value) {
                                homeBannersArray.add(bannerData)
                            } else if (bannerData.bannerType == BannerType.Banner31.value || bannerData.bannerType == BannerType.Banner21.value || bannerData.bannerType == BannerType.Banner41.value) {
                                bodyBannersArray.add(bannerData)
                            }
                            return
                        }
                    }
                }
                if (bannerData.slugArray != null && bannerData.slugArray!!.size > 0) {
                    if (packageCategoryList.isNotEmpty()) {
                        val filterByCategorylug =
                            packageCategoryList.toSet()
                                .filter { bannerData.slugArray!!.toSet().contains(it) }
                        if (filterByCategorylug.isNotEmpty()) {
                            if (bannerData.bannerType == BannerType.BannerHeadline.value) {
                                homeBannersArray.add(bannerData)
                                // After a slug match, only the headline case returns early; the
                                // body case falls through to the end of the method with the same
                                // result.
                                return
                            } else if (bannerData.bannerType == BannerType.Banner31.value || bannerData.bannerType == BannerType.Banner21.value || bannerData.bannerType == BannerType.Banner41.value) {
                                bodyBannersArray.add(bannerData)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends rows in a fixed order: payment, invite, on-hold and agreement alerts; headline
     * banners; packages; sessions; content banner; body banners; Evolt; stats; milestones; quick
     * access. It then builds a new adapter over the lists. It assumes setData has just cleared
     * those lists.
     */
    private fun createUI(siteDetailsInfo: SiteDetailsInfo, getHome: HomeInfo) {
        val isNewsFeedAvailable =
            context?.resources?.getBoolean(R.bool.isNewsFeedAvailable) ?: false

        // Each alert row is a single row whatever the list size, e.g. three failed payments still
        // give one TYPE_FAILED_PAYMENT row.
        if (!getHome.failedPayments.isNullOrEmpty() && getHome.failedPayments.size > 0) {
            homeViewList.add(HomeViewType.TYPE_FAILED_PAYMENT.ordinal)
            arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_FAILED_PAYMENT.ordinal to ""))
        }
        if (!getHome.outstandingPayments.isNullOrEmpty()) {
            homeViewList.add(HomeViewType.TYPE_OUTSTANDING_PAYMENT.ordinal)
            arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_OUTSTANDING_PAYMENT.ordinal to ""))
        }
        if (!getHome.sessionInvite.isNullOrEmpty()) {
            homeViewList.add(HomeViewType.TYPE_SESSION_INVITE.ordinal)
            arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_SESSION_INVITE.ordinal to ""))
        }
        // When the member has active packages, each package with status "onHold" gets its own row
        // carrying that package. Otherwise the generic packages row is added further down.
        if (getHome.packages == "activePackage") {
            val filterByOnHold = getHome.activePackages.filter { it.packageStatus == "onHold" }
            for (package1 in filterByOnHold) {
                homeViewList.add(HomeViewType.TYPE_PACKAGE_ON_HOLD.ordinal)
                // Each on-hold row keeps its own package as the payload, so two on-hold packages
                // give two rows with different data.
                arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_PACKAGE_ON_HOLD.ordinal to package1))
            }
        }
        if (!getHome.pendingAgreement.isNullOrEmpty() && getHome.pendingAgreement.size > 0) {
            homeViewList.add(HomeViewType.TYPE_PENDING_AGREEMENT.ordinal)
            arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_PENDING_AGREEMENT.ordinal to ""))
        }

        LogEx.d("Home Banner count=", homeBannersArray.size.toString())
        // Banner rows appear only with the news feed on; one row per banner, each carrying its
        // banner.
        if (isNewsFeedAvailable && homeBannersArray.size > 0) {
            for (banner in homeBannersArray) {
                homeViewList.add(HomeViewType.TYPE_HOME_BANNER.ordinal)
                arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_HOME_BANNER.ordinal to banner))
            }

        }
        // Mutually exclusive with the on-hold rows above: the packages row appears only when
        // getHome.packages is not "activePackage".
        if (getHome.packages != "activePackage") {
            homeViewList.add(HomeViewType.TYPE_PACKAGES.ordinal)
            arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_PACKAGES.ordinal to ""))
        }

        if ((!siteDetailsInfo.exploreClasses && !siteDetailsInfo.explorePrivates && !siteDetailsInfo.exploreWorkshop)) {
            homeViewList.add(HomeViewType.TYPE_SESSIONS.ordinal)
            arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_SESSIONS.ordinal to ""))
        } else {
            homeViewList.add(HomeViewType.TYPE_SESSIONS.ordinal)
            arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_SESSIONS.ordinal to ""))
        }

        // The content banner needs a non-empty image and must not list the current site in
        // excludedLocations; a null exclusion list means no site is excluded.
        if (isNewsFeedAvailable && contentBannerData != null) {
            if (contentBannerData!!.image.isNotEmpty()) {
                if (contentBannerData!!.excludedLocations != null) {
                    val filterByExcludeLocationSlug =
                        contentBannerData!!.excludedLocations!!.filter {
                            it == siteName
                        }
                    if (filterByExcludeLocationSlug.isEmpty()) {
                        addContentBanner(contentBannerData!!)
                    }
                } else {
                    addContentBanner(contentBannerData!!)
                }
            }
        }

        LogEx.d("Body Banner count=", bodyBannersArray.size.toString())

        if (isNewsFeedAvailable && bodyBannersArray.size > 0) {
            for (banner in bodyBannersArray) {
                homeViewList.add(HomeViewType.TYPE_BODY_BANNER.ordinal)
                arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_BODY_BANNER.ordinal to banner))
            }
        }
        val isEvoltAvailable =
            context?.resources?.getBoolean(R.bool.isEvoltAvailable) ?: false
        // Evolt is shown only when the resource allows it and a result has arrived. A result that
        // arrives later triggers a rebuild through setEvoltData.
        if (isEvoltAvailable && evoltDataInfo != null) {
            homeViewList.add(HomeViewType.TYPE_EVOLT_BANNER.ordinal)
            arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_EVOLT_BANNER.ordinal to evoltDataInfo!!))
        }
        // Any one stat at zero or above is enough, e.g. lifetime 0 with the other two at -1 still
        // shows the stats row; all three negative hides it.
        if (getHome.statsLifetime >= 0 || getHome.statsLast30 >= 0 || getHome.statsWeekly >= 0) {
            homeViewList.add(HomeViewType.TYPE_STATS.ordinal)
            arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_STATS.ordinal to ""))
        }
        if (isNewsFeedAvailable) {

            // All milestones go into one row whose payload is the whole milestonesList.
            if (milestonesList.size > 0) {
                homeViewList.add(HomeViewType.TYPE_MILESTONE.ordinal)
                arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_MILESTONE.ordinal to milestonesList))
            }
        }
        // Compared with == true so that a null referFriend counts as false.
        if (siteDetailsInfo.referFriend == true) {
            homeViewList.add(HomeViewType.TYPE_QUICK_ACCESS.ordinal)
            arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_QUICK_ACCESS.ordinal to ""))
        }
        activity?.let {



            // A new adapter is created on every build and shares the two lists and homeInfo
            // directly. This fragment is passed in as the CheckInHomeListener.
            homeAdapter = HomeAdapter(
                it,
                homeViewList,
                getHome,
                arrayofmultiMap,
                switchFragmentListener,
                contentBannerListListener,
                this, siteDetailsInfo
            )

            rootViewBinding.recyclerViewHome.adapter = homeAdapter


        }
    }

    /**
     * Keeps homeViewList and arrayofmultiMap in step by adding to both together.
     */
    private fun addContentBanner(contentBannerInfo: ContentBannerInfo) {
        homeViewList.add(HomeViewType.TYPE_CONTENT_BANNER.ordinal)
        arrayofmultiMap.add(hashMapOf(HomeViewType.TYPE_CONTENT_BANNER.ordinal to contentBannerInfo))

    }


    /**
     * Fills the toolbar and sets up the two check-in buttons. Their click handlers capture this
     * getHome, so they act on the home data from the build that attached them.
     */
    private fun topHeaderBlock(
        rootViewBinding: FragmentHomeBinding,
        name: String?,
        getHome: HomeInfo
    ) {
        val hostActivity: Activity = activity as Activity
        rootViewBinding.apply {
            toolbarLayout.apply {
                visibility = View.VISIBLE
                setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
            }
            accountHolderName.apply {
                text = name
            }
            // Both check-in buttons get the same translucent white rounded background (alpha 80 of
            // 255, radius 75).
            contactLessCheckInLayout.setRectangleContainedDrawable(
                ColorUtils.setAlphaComponent(Color.WHITE, 80),
                75f
            )
            checkInLayout.setRectangleContainedDrawable(
                ColorUtils.setAlphaComponent(Color.WHITE, 80),
                75f
            )

            // The QR check-in button is shown only when the member has a barcode.
            if (getHome.barcode.isEmpty()) {
                checkInLayout.visibility = View.GONE
            } else {
                checkInLayout.visibility = View.VISIBLE
            }
            val isContactLess = context?.resources?.getBoolean(R.bool.isContactLessCheckIn) ?: false
            if (isContactLess) {
                contactLessCheckInLayout.visibility = View.VISIBLE
            } else {
                contactLessCheckInLayout.visibility = View.GONE
            }
            // Decides between session check-in, general check-in and an alert. Failed payments are
            // checked first, then only the first entry of nextBooking is considered.
            contactLessCheckInLayout.setOnClickListener { view ->
                var errMsg = ""
                var generalCheckinTitle = ""

                // Failed payments block check-in entirely, whatever the booking state.
                if (getHome.failedPayments.isNotEmpty()) {
                    errMsg =
                        context?.resources?.getString(R.string.labelCustomDialogTitle) ?: ""
                    generalCheckinTitle =
                        context?.resources?.getString(R.string.labelCustomDialogFailedPaymentsCheckingIn)
                            ?: ""
                    showAlertdialog(hostActivity, errMsg, generalCheckinTitle)
                } else {

                    // With no next booking the general membership check-in path is used (the last
                    // else branch).
                    if (getHome.nextBooking.size > 0) {
                        if (getHome.nextBooking[0].bookingStatus == SessionBookStatus.CheckedIn.value) {
                            errMsg =
                                context?.resources?.getString(R.string.labelCustomDialogTitle) ?: ""
                            generalCheckinTitle =
                                context?.resources?.getString(R.string.labelAlreadyCheckedIn) ?: ""
                            showAlertdialog(hostActivity, errMsg, generalCheckinTitle)
                        } else if (getHome.nextBooking[0].bookingStatus == SessionBookStatus.Booked.value) {

                            // time stays 0 unless the booking allows session check-in now; only a
                            // booking dated today can set it.
                            var time = 0
                            if (getHome.nextBooking[0].sessionDate == currentDate()) {
                                val startTime = "${getHome.nextBooking[0].sessionDate} ${
                                    getHome.nextBooking[0].startTime
                                }"
                                val endTime = "${getHome.nextBooking[0].sessionDate} ${
                                    getHome.nextBooking[0].endTime
                                }"
                                val date = convertDateLocalTimeHome(
                                    startTime,
                                    DateFormat.CalendarDateFormat.value,
                                    getHome.nextBooking[0].timezone
                                )
                                val enddate = convertDateLocalTimeHome(
                                    endTime,
                                    DateFormat.CalendarDateFormat.value,
                                    getHome.nextBooking[0].timezone
                                )
                                val minutes1 =
                                    calculateStartTimeDiff(date, getHome.nextBooking[0].timezone)
                                val endminutes =
                                    calculateStartTimeDiff(enddate, getHome.nextBooking[0].timezone)
                                // Opens the window to start differences from 1 to 120. For
                                // example, 45 gives time 45. A difference of 0 or less means the
                                // session has started, so the end difference is used instead: -10
                                // with an end of 50 gives time 50, while -90 with an end of -30
                                // leaves time 0.
                                if (minutes1 in 1..120.toLong()) {
                                    time = minutes1.toInt()
                                } else if (minutes1 <= 0) {
                                    if (endminutes.toInt() > 0) {
                                        time = endminutes.toInt()
                                    }
                                }

                                // A positive time opens the QR scanner in session mode; otherwise
                                // the user falls back to general check-in.
                                if (time > 0) {
                                    val i = Intent(hostActivity, QRCodeScanActivity::class.java)
                                    i.putExtra(
                                        "checkInType",
                                        CheckInType.SessionCheckin.value
                                    )
                                    hostActivity.startActivity(i)
                                    hostActivity.overridePendingTransition(
                                        R.anim.activity_in,
                                        R.anim.activity_out
                                    )
                                } else {
                                    // The first string passed to showGeneralCheckin is the general
                                    // check-in title and the second is the explanation shown in
                                    // the alert; this one says there is no booked session within
                                    // the window.
                                    errMsg =
                                        context?.resources?.getString(R.string.labelGeneralCheckInTitle)
                                            ?: ""

                                    generalCheckinTitle =
                                        context?.resources?.getString(R.string.labelNoSessionBooked2Hrs)
                                            ?: ""
                                    showGeneralCheckin(
                                        hostActivity,
                                        getHome,
                                        errMsg,
                                        generalCheckinTitle
                                    )

                                }
                            } else {
                                // A booked session on a different day also falls back to general
                                // check-in.
                                errMsg =
                                    context?.resources?.getString(R.string.labelGeneralCheckInTitle)
                                        ?: ""
                                generalCheckinTitle =
                                    context?.resources?.getString(R.string.labelCustomDialogNoSessionBookedCheckingIn)
                                        ?: ""
                                showGeneralCheckin(hostActivity, getHome, errMsg, generalCheckinTitle)
                            }
                        } else {
                            // A next booking that is neither checked in nor booked is treated like
                            // having no booking.
                            errMsg =
                                context?.resources?.getString(R.string.labelGeneralCheckInTitle)
                                    ?: ""
                            generalCheckinTitle =
                                context?.resources?.getString(R.string.labelCustomDialogMembershipCheckingIn)
                                    ?: ""
                            showGeneralCheckin(hostActivity, getHome, errMsg, generalCheckinTitle)
                        }
                    } else {
                        errMsg =
                            context?.resources?.getString(R.string.labelGeneralCheckInTitle) ?: ""
                        generalCheckinTitle =
                            context?.resources?.getString(R.string.labelCustomDialogMembershipCheckingIn)
                                ?: ""
                        showGeneralCheckin(hostActivity, getHome, errMsg, generalCheckinTitle)
                    }
                }

            }
            // The plain check-in button has its own listener built with the same activity and home
            // data.
            checkInLayout.setOnClickListener(CheckInClickListener(hostActivity, getHome))


        }
    }

    /**
     * Opens the scanner in general check-in mode when some active package's sessionType contains
     * the first string argument. Callers pass the general check-in title there. Otherwise the
     * second argument is shown in an alert.
     */
    private fun showGeneralCheckin(
        hostActivity: Activity,
        getHome: HomeInfo,
        generalCheckinTitle: String,
        errorMessage: String
    ) {
        var dialogTitle: String
        // With no active packages at all, the alert is shown directly.
        if (getHome.activePackages.size > 0) {
            // General check-in is allowed only with a package whose session type matches the title
            val filterList = getHome.activePackages.filter {
                it.sessionType.contains(generalCheckinTitle)
            }
            if (filterList.isNotEmpty()) {
                val i = Intent(hostActivity, QRCodeScanActivity::class.java)
                i.putExtra("checkInType", CheckInType.GeneralCheckin.value)
                hostActivity.startActivity(i)
                hostActivity.overridePendingTransition(
                    R.anim.activity_in,
                    R.anim.activity_out
                )
            } else {
                dialogTitle =
                    context?.resources?.getString(R.string.labelCustomDialogTitle) ?: ""

                showAlertdialog(hostActivity, dialogTitle, errorMessage)
            }
        } else {
            dialogTitle = context?.resources?.getString(R.string.labelCustomDialogTitle) ?: ""

            showAlertdialog(hostActivity, dialogTitle, errorMessage)
        }
    }

    /**
     * Shows a custom dialog with a title and message. It cannot be cancelled by back or outside
     * taps, so the cross button is its only close control.
     */
    private fun showAlertdialog(hostActivity: Activity, gettitle: String, getmessage: String) {
        val ErrotDialog = Dialog(hostActivity)
        ErrotDialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Non-cancelable, so the listener attached to the cross button is what has to end the
            // dialog.
            setCancelable(false)
            setContentView(R.layout.custom_dialog_layout)
        }
        val title = ErrotDialog.findViewById<TextView>(R.id.title)
        val btnSession = ErrotDialog.findViewById<ImageView>(R.id.crossBtn)
        val message = ErrotDialog.findViewById<TextView>(R.id.message)
        title.text = gettitle
        message.text = getmessage

        // The listener gets the dialog itself so it can act on that dialog.
        btnSession.setOnClickListener(AlertDialogCloseListener(ErrotDialog))
        ErrotDialog.show()
        // Set after show(), which is when the dialog's window is set up; the transparent
        // background lets the custom layout's own shape show.
        ErrotDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Refreshes the site name and reattaches the site-change and notification listeners. Callers
     * use it after a site change without a full rebuild.
     */
    private fun siteChangeBlock(rootViewBinding: FragmentHomeBinding, siteName: String) {
        val hostActivity: Activity = activity as Activity
        rootViewBinding.apply {
            locationName.apply {
                text = siteName
            }
            change.apply {
                setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                setOnClickListener(SiteChangeClickListener(hostActivity))
            }
            notificationImage.apply {
                setOnClickListener(NotificationClickListener(hostActivity))
            }

        }
    }


    /**
     * Creates every list field before any data arrives. It must run before setData, which clears
     * these lists instead of creating them.
     */
    private fun initComponents(rootView: FragmentHomeBinding, activity: Activity) {

        milestonesList = ArrayList()
        packageNameList = ArrayList()
        packageCategoryList = ArrayList()
        // Seeds "All" the same way setData does after clearing.
        packageCategoryList.add("All")
        cmsPackageCategoryList = ArrayList()
        cmsPackageCategoryList.add("All")
        cmsActivePackagesList = ArrayList()
        activePackagesList = ArrayList()

        homeViewList = ArrayList()
        arrayofmultiMap = ArrayList()

        bodyBannersArray = ArrayList()
        homeBannersArray = ArrayList()
        val bundle = arguments
        val manager = LinearLayoutManager(activity)
        rootView.recyclerViewHome.apply {
            layoutManager = manager
            itemAnimator = DefaultItemAnimator()
        }

        // Pull-to-refresh reloads both requests and hides the swipe spinner at once; loading is
        // then shown by the progress bar through isViewLoadingObserver.
        rootView.itemsSwipeToRefresh.setOnRefreshListener {
            setupCall()
            rootView.itemsSwipeToRefresh.isRefreshing = false
        }
        // Try-again reruns the same requests; the error layout is hidden again when a home result
        // arrives.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            setupCall()
        }
    }

    /**
     * Only an OK result for request code 2001 is handled: it shows the newly chosen site name and
     * reloads home data. Any exception is printed, not passed on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2001) {
                try {
                    val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
                    val sitename = prefs.getString("siteName", null) ?: ""
                    siteChangeBlock(rootViewBinding, sitename)
                    // The ViewModel is created here if this callback arrives before
                    // setupViewModel. A ViewModel made here has no observers attached, so the
                    // reloaded data only reaches the screen if setupViewModel registered them
                    // earlier.
                    if (!this::viewModel.isInitialized) {
                        activity?.let {
                            viewModel = ViewModelProvider(
                                this,
                                MyViewModelFactory(it.application)
                            )[HomeViewModel::class.java]
                        }
                    }
                    viewModel.getHome()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs when the host shows or hides this fragment. Showing it refreshes the site name and, if
     * another screen set "reloadHome", reloads home data and shows any pending check-in message.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // Cast before checking hidden, so this throws if the fragment has no activity.
        val activity = activity as Activity
        if (!hidden) {
            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val isDataReloadHome = prefs.getBoolean("reloadHome", false)
            val sizeOfSites = prefs.getInt("siteCount", -1)
            val redirectedSiteName = prefs.getString("siteName", null) ?: ""
            if (this::rootViewBinding.isInitialized) {
                siteChangeBlock(rootViewBinding, redirectedSiteName)
            }
            // The reloadHome flag is cleared below, so one request from another screen causes
            // exactly one reload.
            if (isDataReloadHome == true) {
                val isCMSNavigation =
                    context?.resources?.getBoolean(R.bool.isCmsNavigation) ?: false
                val isNewsFeedAvailable =
                    context?.resources?.getBoolean(R.bool.isNewsFeedAvailable) ?: false
                // Passes the reload on to the digital screen through its own flag, but only when
                // both CMS navigation and the news feed are on.
                if (isCMSNavigation && isNewsFeedAvailable) {
                    PreferenceHelper.set(prefs, "reloadDigital", true)
                }
                val message = prefs.getString("checkInStatusMsg", null) ?: ""
                if (message.length > 0) {
                    // The toast offset follows the header height: 390 with the location bar shown,
                    // 280 without, matching the swipe offsets set in setData.
                    if (sizeOfSites != 1) {   //Gym sites are more than one
                        MethodHelper.showColorToastCheckIn(activity, message, R.color.green, 390)

                    } else {

                        MethodHelper.showColorToastCheckIn(activity, message, R.color.green, 280)
                    }
                    // Cleared after showing so the same message is not shown on the next visit.
                    PreferenceHelper.set(prefs, "checkInStatusMsg", "")

                }
                PreferenceHelper.set(prefs, "reloadHome", false)
                // As in onActivityResult, this creates the ViewModel if it is missing, so getHome
                // can be called below.
                if (!this::viewModel.isInitialized) {
                    viewModel = ViewModelProvider(
                        this,
                        MyViewModelFactory(activity.application)
                    )[HomeViewModel::class.java]
                }
                viewModel.getHome()

            }


            LogEx.d(HomeFragment.TAG, "homefragment shown")
        } else {
            LogEx.d(HomeFragment.TAG, "homefragment hide")
        }
    }

    /**
     * Called back through CheckInHomeListener; it passes the booking id to the ViewModel, whose
     * result reaches renderCheckInInfo.
     */
    override fun postCheckIn(bookingId: String) {
        viewModel.postCheckIn(bookingId)
    }

}
