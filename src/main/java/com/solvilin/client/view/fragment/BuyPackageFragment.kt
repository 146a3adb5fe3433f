/*
 * Shows the packages that can be bought for the current site, split into intro offers, category
 * sections and promotional banners. onCreateView reads site and navigation state from shared
 * preferences and arguments, binds a BuyPackageViewModel scoped to this fragment, and asks it for
 * packages. Three LiveData observers then render the result, toggle a touch-blocking loading state
 * or react to errors. Rendering fills the intro-offer carousel with page dots and builds one
 * section per category. It then fetches banner entries from Contentful and keeps only those
 * matching the site and the stored package names or categories. Changing site reruns the fetch,
 * and so does showing the fragment again while the reloadPurchase flag is set.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BuyPackageFilterInfo
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PackageBannerInfo
import com.solvilin.client.databinding.FragmentBuyPackageBinding
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.solvilin.client.view.activity.NavigatePackageType
import com.solvilin.client.view.activity.SiteChangeActivity
import com.solvilin.client.view.adapters.BuyPackagesAdapter
import com.solvilin.client.view.adapters.BuyPackagesBannerAdapter
import com.solvilin.client.view.adapters.BuyPkgIntroOfferAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.BuyPackageViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

class BuyPackageFragment : Fragment() {

	internal lateinit var binding : FragmentBuyPackageBinding
	private lateinit var sectionAdapter : SectionedRecyclerViewAdapter
	/**
	 * Read from the siteCount preference; null when it has never been stored. A value of exactly 1
	 * hides the location row and its divider, while any other value or null shows them.
	 */
	internal var siteCount : Int? = null
	/**
	 * Holds a NavigatePackageType ordinal read from preferences. The PushNotification and Session
	 * ordinals change which header parts show and whether a named package opens directly.
	 */
	internal var parentBuyPackage = 0

	/**
	 * Filled from the packagesNameList preference as JSON each time packages render;
	 * checkPackageBanner intersects it with a banner's package names.
	 */
	private lateinit var packageNameList : ArrayList<String>
	/**
	 * Filled from the packagesCategoryList preference; compared against a banner's slugArray when
	 * no package-name match is found.
	 */
	private lateinit var packageCategoryList : ArrayList<String>
	/**
	 * Banners that passed checkPackageBanner; cleared before each banner fetch and appended to by
	 * the fetch callbacks.
	 */
	private var buyPackagesBannersList : ArrayList<PackageBannerInfo> = ArrayList()
	/**
	 * Holds the Contentful subscriptions so onDestroyView can dispose them before their callbacks
	 * touch a binding whose views are gone.
	 */
	private val bannerDisposables = CompositeDisposable()

	/**
	 * Number of intro offers last shown; changeScrollDots rebuilds that many dot groups.
	 */
	private var introCount = 0
	/**
	 * Every package delivered by the ViewModel is appended here, and the list is handed to the
	 * banner adapter. Only setupUI replaces it with an empty list, so repeated deliveries without
	 * setupUI add to it.
	 */
	internal var buyPackagesArray : ArrayList<BuyPackagesInfo> = ArrayList()

	private  var sessionTypeID : String = ""
	private  var siteName : String? = ""
	internal  var siteID : String = ""
	/**
	 * Package name from a push-notification argument, with "%20" turned into spaces; matched
	 * exactly against package names in renderBuyPackage.
	 */
	internal var pkgName : String = ""
	/**
	 * Compared with BuyPackageScreenType values to pick a style. The tabbed style has no back
	 * button, a primary-coloured toolbar and a visible bottom navigation; the standalone style is
	 * the opposite.
	 */
	private var buyPackageScreenType : String = BuyPackageScreenType.WithOutTabs.value
	private var title: String? = null

	internal lateinit var	viewModel :		BuyPackageViewModel

	// buy packages data observer
	private val renderBuyPackage = object : Observer<BuyPackageFilterInfo> {
		// On a non-null result, shows the lists and hides both empty-state layouts. When opened
		// from a push notification, the first package whose name equals pkgName opens
		// BuyPackageDetailActivity with no transition, and the lists are not populated. If none
		// matches, or for any other entry point, the header is restored and the intro offers and
		// sections are built. A null value leaves the screen unchanged.
		override fun onChanged(info :	BuyPackageFilterInfo?) {

			LogEx.d(TAG,"Buy Package Filter Info $info")

			if (info != null) {
				val activity = activity as Activity
				buyPackagesArray.addAll(info.buyPackagesList)

				binding.recyclerViewIntroOffer.visibility = View.VISIBLE
				binding.recyclerViewBuyPackages.visibility = View.VISIBLE
				binding.noDataLayout.visibility = View.GONE
				binding.noInternetLayout.visibility = View.GONE
				if(parentBuyPackage == NavigatePackageType.PushNotification.ordinal)
				{
					// Exact, case-sensitive comparison: for pkgName "Gold Pass", a package named
					// "gold pass" does not match and the normal list appears.
					val filter = info.buyPackagesList.filter{packageInfo-> packageInfo.name == pkgName}
					if(filter.isNotEmpty()){
						var packageID = filter[0].packageID
						/**********Go To Package Detail screen ***********/
						val intent = Intent (activity, BuyPackageDetailActivity::class.java)
						intent.putExtra("packageID", packageID)
						intent.putExtra("siteID", siteID)
						startActivity(intent)
						activity.overridePendingTransition(0, 0)
					}
					else{
						// Same header rule as in the non-notification branch: only a stored count
						// of exactly 1 hides the location row.
						if ((siteCount != null) && (siteCount == 1)) {
							binding.locationLayout.visibility = View.GONE
							binding.view1.visibility = View.GONE
						}
						else {
							binding.locationLayout.visibility = View.VISIBLE
							binding.view1.visibility = View.VISIBLE
						}
						// setupUI hides the toolbar for the notification entry, so it has to be
						// shown again once the list is displayed instead of the detail screen.
						binding.toolbar.visibility = View.VISIBLE
						populateIntroOfferData(info.introOfferList)
						populateBuyPackagesData(info.buyPackagesList, info.sectionsList)
					}
				}
				else{
					if ((siteCount != null) && (siteCount == 1)) {
						binding.locationLayout.visibility = View.GONE
						binding.view1.visibility = View.GONE
					}
					else {
						binding.locationLayout.visibility = View.VISIBLE
						binding.view1.visibility = View.VISIBLE
					}
					binding.toolbar.visibility = View.VISIBLE
					populateIntroOfferData(info.introOfferList)
					populateBuyPackagesData(info.buyPackagesList, info.sectionsList)
				}

			}
		}
	}

	// loading state observer
	private val isViewLoadingObserver = object  : Observer<Boolean> {
		// The !! throws if the LiveData ever posts null.
		override fun onChanged(isLoading: Boolean?) {

			LogEx.d(TAG,"isViewLoading $isLoading")

			if (isLoading!!) {
				// FLAG_NOT_TOUCHABLE makes the whole window ignore touches while loading, so the
				// user cannot tap items or buttons during a fetch. It must be cleared on the false
				// value or the screen stays frozen.
				activity?.window?.setFlags(
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				)

				binding.progressBar.visibility = View.VISIBLE
			} else {
				activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

				binding.progressBar.visibility = View.GONE
			}
		}
	}

	// ViewModel Error Message
	private val onMessageErrorObserver = object  : Observer<NetworkErrorInfo> {
		// Maps the error code to a NetworkErrorType by ordinal, so errorType must be a valid index
		// into values() or the lookup throws. Toast, dialog and unlisted cases return without
		// touching the layout; only NoInternetLayout and NoDataLayout swap the visible panels.
		override fun onChanged(info :	NetworkErrorInfo?) {

			LogEx.d(TAG, "error $info")

			val activity = activity as Activity
			val errorType	= NetworkErrorType.values()[info!!.errorType]

			when	(errorType) {

				// show Toast
				NetworkErrorType.NoInternetMessage -> {
					Toast.makeText(activity,	resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()

					return	// no action on main screen
				}

				NetworkErrorType.NoInternetLayout -> {

					// show no internet layout
					binding.recyclerViewIntroOffer.visibility = View.GONE
					binding.recyclerViewBuyPackages.visibility = View.GONE
					binding.noDataLayout.visibility = View.GONE
					binding.noInternetLayout.visibility = View.VISIBLE
				}

				NetworkErrorType.LogicError -> {
					Toast.makeText(activity,	info.msg, Toast.LENGTH_SHORT).show()
					return
				}

				NetworkErrorType.NoDataMessage -> {
					Toast.makeText(activity,	info.msg, Toast.LENGTH_SHORT).show()
					return
				}

				NetworkErrorType.NoDataLayout -> {

					// show no data layout
					binding.introOfferCountDots.removeAllViews()
					binding.recyclerViewIntroOffer.visibility = View.GONE
					binding.recyclerViewBuyPackages.visibility = View.GONE
					binding.noDataLayout.visibility = View.VISIBLE
					binding.noInternetLayout.visibility = View.GONE
				}

				NetworkErrorType.NoResponse -> {
					Toast.makeText(activity,	info.msg, Toast.LENGTH_SHORT).show()
					return
				}

				NetworkErrorType.ServerError -> {

					// Server errors hand the activity to MethodHelper.logoutDialog rather than
					// showing a message here.
					MethodHelper.logoutDialog(activity)
					return
				}
				else ->{
					return
				}
			}// when	(errorType)

		}

	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		this.arguments?.let {
			// newInstance stores the title with putSerializable, so it is read back the same way.
			title = it.getSerializable(TITLE) as String?
		}
    }

	override	fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Order matters here. setupUI must run first to load sessionTypeID and site data, and
		// setupViewModel must assign the lateinit viewModel before setUpCall uses it.
		binding = FragmentBuyPackageBinding.inflate(layoutInflater, container, false)
		setupUI()
		setClickEvents()
		setupViewModel ()
		setUpCall()
		return binding.root
	}

	override fun onDestroyView() {
		// Disposes pending banner fetches so their callbacks cannot run against views that are
		// being destroyed.
		bannerDisposables.clear()
		super.onDestroyView()
	}

	/**
	 * Reads the entry point and site from preferences, and the session type, screen type and
	 * optional package name from arguments. It then styles the header for that combination. It
	 * runs again after a site change, which also resets the package lists.
	 */
	private fun setupUI() {
		val activity = activity as Activity
		val pref : SharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
		// Missing preferences fall back to 0 for the entry point and "" for the site ID; siteName
		// and siteCount stay null when absent.
		parentBuyPackage = pref["parentBuyPackage"] ?: 0
		siteName = pref["siteName"]
		siteCount = pref["siteCount"]
		siteID = pref["recentSiteID"] ?: ""

		if(parentBuyPackage == NavigatePackageType.PushNotification.ordinal)
        {
            arguments?.getString("packageName")?.let {
                // Only the "%20" escape is decoded; other percent escapes stay as they are.
                pkgName = it.replace("%20"," ")
            }
        }

		arguments?.getString("sessionTypeID")?.let {
			sessionTypeID = it
		}
		arguments?.getString("buyPackageScreenType")?.let {
			buyPackageScreenType = it
		}
		activity.setSecondaryColorContainedButton(binding.btnTryagain)
		binding.change.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
		packageNameList= ArrayList()
		packageCategoryList= ArrayList()
		buyPackagesArray= ArrayList()
		binding.siteName.text = siteName

		if(parentBuyPackage == NavigatePackageType.PushNotification.ordinal)
		{
			binding.locationLayout.visibility = View.GONE
			binding.view1.visibility = View.GONE
			binding.toolbar.visibility = View.GONE
		}
		else{
			// Kotlin's && binds tighter than ||, so this hides the location row when the site
			// count is 1, or for any Session entry regardless of site count. In other cases the
			// visibility from the layout, or from an earlier call, is left in place.
			if ((siteCount != null) && (siteCount == 1) || (parentBuyPackage == NavigatePackageType.Session.ordinal)) {
				binding.locationLayout.visibility = View.GONE
				binding.view1.visibility = View.GONE
				binding.toolbar.visibility = View.VISIBLE
			}
		}

		if(buyPackageScreenType == BuyPackageScreenType.WithTabs.value){
			// parentBuyPackage was already read above, so this overwrite only affects the next
			// read of the preference, such as a later setupUI after a site change.
			pref["parentBuyPackage"] = NavigatePackageType.Home.ordinal
			binding.backButton.visibility = View.GONE
			binding.buyPackageTitle.setTextColor(Color.WHITE)
			binding.toolbar.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
			// The bottom navigation belongs to the host activity. findViewById returns null when
			// the host has none, and the safe call then leaves that case alone.
			val bottomNav : BottomNavigationView? = (activity as AppCompatActivity).findViewById(R.id.bottom_navigation)
			bottomNav?.visibility = View.VISIBLE
		}else{
			binding.backButton.visibility = View.VISIBLE
			binding.buyPackageTitle.setTextColor(ContextCompat.getColor(activity, R.color.grey80))
			binding.toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
			val bottomNav : BottomNavigationView? = (activity as AppCompatActivity).findViewById(R.id.bottom_navigation)
			bottomNav?.visibility = View.GONE
		}

	}

	private fun setClickEvents() {

		// Retry only reissues the request; the observers then restore the lists or show the error
		// layout again.
		binding.btnTryagain.setOnClickListener (object :  View.OnClickListener {
			override fun onClick(view: View) {
				binding.noInternetLayout.visibility = View.GONE
				setUpCall()
			}
		})

		// on change button click
		binding.change.setOnClickListener (object :  View.OnClickListener {
			override fun onClick(view: View) {
				val intent = Intent(activity, SiteChangeActivity::class.java)
				// Request code 2001 is matched in onActivityResult to reload after the site
				// changes.
				startActivityForResult(intent, 2001)
				activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
			}
		})

		binding.recyclerViewIntroOffer.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)

				when (newState) {
					RecyclerView.SCROLL_STATE_DRAGGING -> {
					}
					// Once scrolling stops, the first visible item decides which dot group is
					// highlighted, and the cast requires the carousel to use a
					// LinearLayoutManager. For example, stopping with offer 2 as the first visible
					// item highlights the third group.
					RecyclerView.SCROLL_STATE_IDLE -> {
						val linearLayoutManager = binding.recyclerViewIntroOffer.layoutManager as LinearLayoutManager
						val position = linearLayoutManager.findFirstVisibleItemPosition()
						changeScrollDots(position)
					}
				}
			}
		})

		binding.backButton.setOnClickListener (object :  View.OnClickListener {
			// Requires the host activity to be a BuyPackageActivity; any other host makes the cast
			// throw.
			override fun onClick(view: View) {
				(activity as BuyPackageActivity).onBackPressed()
			}
		})
	}

	private fun setupViewModel()
	{
		activity?.run {	// only run with non-null activity
			// Inside run, this is the activity, so the observers below use the activity as
			// lifecycle owner while the ViewModel itself is scoped to this fragment. With a null
			// activity nothing is assigned, and setUpCall would then fail on the uninitialised
			// viewModel.
			viewModel		=
					ViewModelProvider(this@BuyPackageFragment  /* ViewModelStoreOwner */,	MyViewModelFactory(application))		// lifecycle's Application
							.get	(BuyPackageViewModel::class.java)  // if is already attached, will return that, no new

			// incoming ViewModel data stream handler
			viewModel.getBuyPackagesLiveData().observe (this, renderBuyPackage)
			viewModel.isViewLoading.observe (this, isViewLoadingObserver)
			viewModel.onMessageError.observe(this, onMessageErrorObserver)
		}
	}

	private fun setUpCall() {
		// Results arrive through the observers registered in setupViewModel, not as a return
		// value.
		viewModel.getBuyPackages(sessionTypeID)
	}

	/**
	 * Builds the carousel. For more than one offer it adds three dot views per offer, a filled one
	 * followed by two empty ones, with only the first group tinted; two offers give six views with
	 * the first tinted. One offer hides the dots, and an empty list hides the carousel as well.
	 */
	private fun populateIntroOfferData(introOfferList: ArrayList<BuyPackagesInfo>)
	{
		val activity = activity as Activity
		if(introOfferList.isNotEmpty())
		{
			introCount = introOfferList.size
			binding.recyclerViewIntroOffer.visibility = View.VISIBLE
			binding.introOfferCountDots.visibility = View.VISIBLE
			val adapter = BuyPkgIntroOfferAdapter(activity, introOfferList)
			binding.recyclerViewIntroOffer.adapter = adapter
			if (introOfferList.size > 1) {
				binding.introOfferCountDots.removeAllViews()
				for (i in introOfferList.indices) {
					val dotsButton1 = ImageView(activity)
					dotsButton1.background = ContextCompat.getDrawable(activity, R.drawable.introdots)
					if (i == 0) {
						setColorDots(dotsButton1)
					}
					binding.introOfferCountDots.addView(dotsButton1)
					val dotsButton2 = ImageView(activity)
					dotsButton2.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
					binding.introOfferCountDots.addView(dotsButton2)
					val dotsButton3 = ImageView(activity)
					dotsButton3.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
					binding.introOfferCountDots.addView(dotsButton3)
				}
			} else {
				binding.introOfferCountDots.visibility = View.GONE
			}
		}else{
			binding.recyclerViewIntroOffer.visibility = View.GONE
			binding.introOfferCountDots.visibility = View.GONE
		}
	}

	private fun setColorDots(dotsButton: ImageView) {
		// mutate gives this view its own drawable state, so tinting it does not recolour every
		// other view that uses the same drawable. The cast requires the introdots drawable to be a
		// GradientDrawable.
		val drawable = dotsButton.background.mutate() as GradientDrawable
		drawable.setColor(Color.parseColor(ColorHelper.primaryColor))
		dotsButton.background = drawable
	}

	/**
	 * Rebuilds all dot groups from scratch, tinting only the filled dot of the group whose index
	 * equals position. With introCount 3 and position 1 it adds nine views and tints the fourth; a
	 * position outside 0 until introCount tints none.
	 */
	private fun changeScrollDots(position: Int) {
		val activity = activity as Activity
		binding.introOfferCountDots.removeAllViews()
		for (i in 0 until introCount) {
			if (position == 0) {
				if (position == i) {
					val dotsButton1 = ImageView(activity)
					dotsButton1.background = ContextCompat.getDrawable(activity, R.drawable.introdots)
					setColorDots(dotsButton1)
					binding.introOfferCountDots.addView(dotsButton1)
					val dotsButton2 = ImageView(activity)
					dotsButton2.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
					binding.introOfferCountDots.addView(dotsButton2)
					val dotsButton3 = ImageView(activity)
					dotsButton3.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
					binding.introOfferCountDots.addView(dotsButton3)
				} else {
					val dotsButton1 = ImageView(activity)
					dotsButton1.background = ContextCompat.getDrawable(activity, R.drawable.introdots)
					binding.introOfferCountDots.addView(dotsButton1)
					val dotsButton2 = ImageView(activity)
					dotsButton2.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
					binding.introOfferCountDots.addView(dotsButton2)
					val dotsButton3 = ImageView(activity)
					dotsButton3.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
					binding.introOfferCountDots.addView(dotsButton3)
				}
			} else {
				if (i == position) {
					val dotsButton1 = ImageView(activity)
					dotsButton1.background = ContextCompat.getDrawable(activity, R.drawable.introdots)
					setColorDots(dotsButton1)
					binding.introOfferCountDots.addView(dotsButton1)
					val dotsButton2 = ImageView(activity)
					dotsButton2.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
					binding.introOfferCountDots.addView(dotsButton2)
					val dotsButton3 = ImageView(activity)
					dotsButton3.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
					binding.introOfferCountDots.addView(dotsButton3)
				} else {
					val dotsButton1 = ImageView(activity)
					dotsButton1.background = ContextCompat.getDrawable(activity, R.drawable.introdots)
					binding.introOfferCountDots.addView(dotsButton1)
					val dotsButton2 = ImageView(activity)
					dotsButton2.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
					binding.introOfferCountDots.addView(dotsButton2)
					val dotsButton3 = ImageView(activity)
					dotsButton3.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
					binding.introOfferCountDots.addView(dotsButton3)
				}
			}
		}
	}

	/**
	 * Creates a fresh sectioned adapter with one section per title, in sectionsList order, holding
	 * packages whose category equals the title ignoring case. For titles ["Yoga", "Spin"] and
	 * categories "yoga", "YOGA", "Pilates", only a two-item Yoga section is added. Spin has no
	 * match and is skipped, and the Pilates package appears in no section. It then reloads the
	 * banner filters from preferences and starts a banner fetch when the news-feed resource flag
	 * allows.
	 */
	private fun populateBuyPackagesData(buyPackagesList: ArrayList<BuyPackagesInfo>, sectionsList: ArrayList<String>)
	{
		val activity = activity as Activity

		packageNameList.clear()
		packageCategoryList.clear()
		// The banner list is cleared here, before the fetch below appends to it, so each render
		// starts with no banners.
		buyPackagesBannersList.clear()

		sectionAdapter = SectionedRecyclerViewAdapter()
		for(sectionTitle in sectionsList)
		{
			val array = ArrayList<BuyPackagesInfo>()
			buyPackagesList.filterTo(array) { packageInfo-> packageInfo.category.equals(sectionTitle,true)}
			if(array.size > 0)
			{
				sectionAdapter.addSection(BuyPackagesAdapter(activity, sectionTitle, array))
			}
		}

		val layoutManager = LinearLayoutManager(activity)
		binding.recyclerViewBuyPackages.layoutManager = layoutManager
		binding.recyclerViewBuyPackages.itemAnimator = DefaultItemAnimator()
		binding.recyclerViewBuyPackages.adapter = sectionAdapter

		val pref : SharedPreferences = PreferenceHelper.defaultPrefs(activity)
		// siteName is reread here because checkPackageBanner compares it with each banner's
		// location slugs.
		siteName = pref["siteName"] ?: ""

		val buyPackagesCategoryList : String? = pref["packagesCategoryList"]
		val buyPackagesNameList : String? = pref["packagesNameList"]

		val type = PackageCategoryListType().type

		val type1 = PackageNameListType().type

		// A missing or empty preference leaves the matching list as cleared above, which then
		// prevents any match on that criterion.
		if (buyPackagesCategoryList != null) {
			if (buyPackagesCategoryList.isNotEmpty()) {
				packageCategoryList = Gson().fromJson(buyPackagesCategoryList, type)
			}
		}

		if (buyPackagesNameList != null) {
			if (buyPackagesNameList.isNotEmpty()) {
				packageNameList = Gson().fromJson(buyPackagesNameList, type1)
			}
		}

		// Both choices come from build resources. Without the news-feed flag no banners are
		// fetched, and the sandbox flag picks the preview API over published content.
		if (resources.getBoolean(R.bool.isNewsFeedAvailable))
		{
			if(resources.getBoolean(R.bool.newsSandbox)){
				getAllBanners()
			}
			else
			{
				getPublishBanners()
			}
		}
	}

	/**
	 * Queries Contentful's preview API, which also returns unpublished entries, for every entry of
	 * content type packageBanner. The network work runs on the io scheduler and results are
	 * delivered on the main thread, where each entry is filtered and the banner list is redrawn.
	 */
	private fun getAllBanners() {
		val newsSpaceId = resources.getString(R.string.newsSpaceID)
		val contentfulToken = resources.getString(R.string.newsPreviewToken)

		// A contentful.endpoint system property, when set, replaces the default API endpoint.
		val client = CDAClient.builder()
				.setSpace(newsSpaceId)
				.setToken(contentfulToken)
				.preview()
				.apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
				.build()

		bannerDisposables.add(client.observe(CDAEntry::class.java)
				.where("sys.contentType.sys.id[in]", "packageBanner")
				.all()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribeWith(object : DisposableSubscriber<CDAArray>() {

					lateinit var result: CDAArray

					override fun onNext(entries: CDAArray) {
						result = entries
						// Each delivered array is filtered entry by entry, then the banner list is
						// redrawn with everything collected so far.
						for (resource in result.items()) {

							val entry = resource as CDAEntry

							createFeed(entry)
						}
						displayBuyPackagesBanners()
					}

					// Failures are dropped, so the banner area keeps whatever state it had.
					override fun onError(t: Throwable) {
					}

					override fun onComplete() {}
				}))
	}

	/**
	 * Same query as getAllBanners, but against the published content API with the delivery token,
	 * so only published banners come back.
	 */
	private fun getPublishBanners() {
		val newsSpaceId = resources.getString(R.string.newsSpaceID)
		val contentfulToken = resources.getString(R.string.newsToken)

		val client = CDAClient.builder()
				.setSpace(newsSpaceId)
				.setToken(contentfulToken)
				.apply { System.getProperty("contentful.endpoint")?.let { setEndpoint(it) } }
				.build()

		bannerDisposables.add(client.observe(CDAEntry::class.java)
				.where("sys.contentType.sys.id[in]", "packageBanner")
				.all()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribeWith(object : DisposableSubscriber<CDAArray>() {

					lateinit var result: CDAArray

					override fun onNext(entries: CDAArray) {
						result = entries
						for (resource in result.items()) {

							val entry = resource as CDAEntry

							createFeed(entry)
						}
						displayBuyPackagesBanners()
					}

					override fun onError(t: Throwable) {
					}

					override fun onComplete() {}
				}))
	}

	private fun createFeed(article: CDAEntry) {

		// Only packageBanner entries are turned into banners; any other content type is ignored.
		val contentType = article.contentType().id()

		when (contentType) {

			"packageBanner" -> {

				val packageBannerInfo = PackageBannerInfo(article)

				checkPackageBanner(packageBannerInfo)
			}
		}
	}

	/**
	 * Adds a banner at most once, when it targets "All" locations or the current siteName and then
	 * either one of its package names is in packageNameList or, failing that, one of its slugs is
	 * in packageCategoryList. Example: locations ["All"] and names ["Gold"] against stored names
	 * ["Silver"] fail the name test; slugs ["yoga"] with stored categories ["yoga", "spin"] then
	 * add it. Banners with no location slugs are never added.
	 */
	private fun checkPackageBanner(packageBannerInfo: PackageBannerInfo) {

		if ((packageBannerInfo.locationSlugArray != null) && (packageBannerInfo.locationSlugArray!!.isNotEmpty())) {
			val filteredSiteSlugArray = packageBannerInfo.locationSlugArray!!.filter {
				(it == "All")
						||
						(it == siteName)
			}
			if (filteredSiteSlugArray.isNotEmpty()) {
				var isPackageFound = false

				if ((packageBannerInfo.packageNameArray != null) && (packageBannerInfo.packageNameArray!!.isNotEmpty())) {
					if (packageNameList.isNotEmpty()) {
						val filteredSiteCodeArray = packageBannerInfo.packageNameArray!!.toSet().intersect(packageNameList.toSet())

						if (filteredSiteCodeArray.isNotEmpty()) {
							buyPackagesBannersList.add(packageBannerInfo) // filtered packageBannerInfo
							// Marks the match so the slug check below cannot add the same banner
							// twice.
							isPackageFound = true
						}
					}
				}

				Log.d("", "PackageArray Count after Package Names: ${buyPackagesBannersList.size}")

				if (!isPackageFound) {
					if ((packageBannerInfo.slugArray != null) && (packageBannerInfo.slugArray!!.isNotEmpty())) {
						if (packageCategoryList.isNotEmpty()) {
							val filteredSlugArray = packageCategoryList.toSet().intersect(packageBannerInfo.slugArray!!.toSet())

							if (filteredSlugArray.isNotEmpty()) {
								buyPackagesBannersList.add(packageBannerInfo) // filtered packageBannerInfo
							}
						}
					}
				}

				Log.d("", "PackageArray Count after Tags: ${buyPackagesBannersList.size}")
			}
		}
	}

	private fun displayBuyPackagesBanners()
	{
		var activity = activity as Activity
		// An empty list hides the banner area. Otherwise a new adapter is built and also given all
		// delivered packages alongside the banners.
		if(buyPackagesBannersList.size == 0){
			binding.recyclerViewBuyPackagesBanners.visibility = View.GONE
		}
		else
		{
			binding.recyclerViewBuyPackagesBanners.visibility = View.VISIBLE
			val buyPackagesBannerAdapter = BuyPackagesBannerAdapter(activity, buyPackagesBannersList, buyPackagesArray)
			val layoutManager = LinearLayoutManager(activity)
			binding.recyclerViewBuyPackagesBanners.layoutManager = layoutManager
			binding.recyclerViewBuyPackagesBanners.itemAnimator = DefaultItemAnimator()
			binding.recyclerViewBuyPackagesBanners.adapter = buyPackagesBannerAdapter
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Check which request we're responding to
		if (resultCode == Activity.RESULT_OK) {
			try {

				// The site has been changed
				when (requestCode) {
					2001 -> {
						val pref : SharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
						// Flags other screens to reload on their next showing, since their data
						// depends on the site too.
						pref["reloadMyBooking"] = true
						pref["reloadExplore"] = true
						pref["reloadHome"] = true
						// setupUI rereads the newly chosen site from preferences before the fetch,
						// so the request and header use it.
						setupUI()
						setUpCall()
					}

					else -> {

						LogEx.d(TAG, "else")
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}

	/**
	 * Called when a fragment transaction shows or hides this fragment. On showing, it reapplies
	 * the tabbed or standalone header styling when the view exists, and reloads packages once if
	 * the reloadPurchase preference is true.
	 */
	override fun onHiddenChanged(hidden: Boolean) {

		if(!hidden) {
			val pref : SharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
			var reloadBuyPackage = pref["reloadPurchase"] ?: false
			if (this::binding.isInitialized) {

				binding.toolbar.title = ""
				val activity = activity as Activity
				if(buyPackageScreenType == BuyPackageScreenType.WithTabs.value){
					pref["parentBuyPackage"] = NavigatePackageType.Home.ordinal
					binding.backButton.visibility = View.GONE
					binding.buyPackageTitle.setTextColor(Color.WHITE)
					binding.toolbar.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
					val bottomNav : BottomNavigationView? = (activity as AppCompatActivity).findViewById(R.id.bottom_navigation)
					bottomNav?.visibility = View.VISIBLE
				}else{
					binding.backButton.visibility = View.VISIBLE
					binding.buyPackageTitle.setTextColor(ContextCompat.getColor(activity, R.color.grey80))
					binding.toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
					val bottomNav : BottomNavigationView? = (activity as AppCompatActivity).findViewById(R.id.bottom_navigation)
					bottomNav?.visibility = View.GONE
				}
			}
			if (reloadBuyPackage)
			{
				// The flag is cleared before fetching so the reload happens only once per request.
				pref["reloadPurchase"] = false

				// The view may not have been created yet, in which case viewModel is obtained here
				// without the observers that setupViewModel attaches.
				if(!this::viewModel.isInitialized)
				{
					activity?.run {	// only run with non-null activity
						viewModel		=
							ViewModelProvider(this@BuyPackageFragment  /* ViewModelStoreOwner */,	MyViewModelFactory(application))		// lifecycle's Application
								.get	(BuyPackageViewModel::class.java)  // if is already attached, will return that, no new
					}
				}
				viewModel.getBuyPackages(sessionTypeID)
			}
			LogEx.d(TAG, "BuyPackageFragment shown")
		} else {

			LogEx.d(TAG, "BuyPackageFragment hidden")
		}
	}

	companion object{

		const val TAG = "BuyPackageFragment"
		private const val TITLE = "title"

		/**
		 * Arguments survive fragment recreation, unlike constructor parameters, so the title is
		 * passed through a Bundle.
		 */
		fun newInstance(title: String): BuyPackageFragment {
			val fragment = BuyPackageFragment()
			val args = Bundle()
			args.putSerializable(TITLE, title)
			fragment.arguments = args
			return fragment
		}


	}

}
