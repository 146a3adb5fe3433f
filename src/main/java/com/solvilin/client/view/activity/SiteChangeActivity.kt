/*
 * Lets the user pick a site from a list and switch to it, or switches straight away when a site id
 * arrives in the launching intent. onCreate reads the "siteID" extra. With an id, it stores the id
 * as recentSiteID and requests site details at once, hiding the toolbar and bottom bar. Without
 * one, it loads all sites through SitesViewModel and waits for the user to select a row. Row
 * selections come back through onSelectLocation, which records the chosen id and name and drives
 * the next button's enabled state through the view model's validateButton LiveData. The loading
 * and error observers are shared by all three view models, and the site-details observer ends both
 * paths.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.SitesListResponse
import com.solvilin.client.databinding.ActivitySitechangeScreenBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.SiteListAdapter
import com.solvilin.client.view.callbacks.GetSelectLocation
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.MyPackagesViewModel
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel
import com.solvilin.client.viewmodel.sites.SitesViewModel

/**
 * Implements GetSelectLocation so the activity itself can be handed to SiteListAdapter as the
 * selection callback.
 */
class SiteChangeActivity : AppCompatActivity(), GetSelectLocation {
    private lateinit var binding: ActivitySitechangeScreenBinding
    private lateinit var viewModel: MyPackagesViewModel
    private lateinit var sitesViewModel: SitesViewModel
    private lateinit var siteDetailsViewModel: SiteDetailsViewModel
    private lateinit var siteListAdapter: SiteListAdapter
    private lateinit var getSelectLocation: GetSelectLocation
    /**
     * The current selection is kept in changeSiteName and changeSiteId, which are empty while no
     * row is selected and are written to preferences when next is clicked.
     */
    private var changeSiteName = ""
    private var changeSiteId = ""
    /**
     * Filled only from the intent extra; a non-empty value selects the direct-switch path in
     * onCreate and in renderSiteDetailsData.
     */
    private var siteID = ""

    /**
     * Builds a new adapter and layout manager on every emission and hides the error layouts; a
     * null response leaves the screen unchanged.
     */
    private val renderSites = Observer<SitesListResponse?> { response: SitesListResponse? ->
        response?.let {
            binding.bottomLayout.visibility = View.VISIBLE
            binding.noDataLayout.visibility = View.GONE
            binding.noInternetLayout.visibility = View.GONE

            // Relies on getSelectLocation already being assigned, which onCreate does before
            // setupViewModel registers this observer.
            siteListAdapter = SiteListAdapter(this, it.siteListRows, getSelectLocation)
            val mLayoutManager = LinearLayoutManager(this)
            binding.recyclerViewSites.layoutManager = mLayoutManager
            binding.recyclerViewSites.itemAnimator = DefaultItemAnimator()
            binding.recyclerViewSites.adapter = siteListAdapter
        }
    }

    /**
     * Runs for both paths once SiteDetailsViewModel delivers details; a null value is ignored.
     */
    private val renderSiteDetailsData = Observer<SiteDetailsInfo> { siteDetailsResponse: SiteDetailsInfo? ->
        siteDetailsResponse?.let {
            LogEx.d(TAG, "Site Details $siteDetailsResponse")
            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.getContext())
            // Sets three reload flags to true before navigating, whichever branch follows.
            prefs["reloadHome"] = true
            prefs["reloadExplore"] = true
            prefs["reloadMyBooking"] = true
            if(siteID.isNotEmpty()) {
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                // With CLEAR_TOP and SINGLE_TOP, an existing BottomMenuTabsActivity in the task is
                // brought forward with the activities above it cleared, and it receives this
                // intent instead of a new instance being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
                startActivity(intent)
            }else{
                // On the list path, the caller gets RESULT_OK and the screen closes with the back
                // animation.
                setResult(RESULT_OK)
                finish()
                overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out)
            }
        }
    }

    /**
     * Shared by all three view models, so each value overrides the previous one whichever model
     * sent it.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            binding.progressBar.visibility = View.VISIBLE
            // Blocks all touches on the window while a request runs; the false branch clears the
            // flag again.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an index into NetworkErrorType.values(), so it must be a valid
        // ordinal or the lookup throws.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetLayout -> {
                // The two layout cases hide the site list's bottom bar and show exactly one of the
                // error layouts.
                binding.bottomLayout.visibility = View.GONE
                binding.noDataLayout.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.NoDataLayout -> {
                binding.bottomLayout.visibility = View.GONE
                binding.noDataLayout.visibility = View.VISIBLE
                binding.noInternetLayout.visibility = View.GONE
            }
            NetworkErrorType.NoInternetMessage -> Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            // A server error opens the logout dialog rather than a toast.
            NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
            NetworkErrorType.LogicError -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoDataMessage -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoResponse -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            else -> {/*No action*/
            }
        }
    }

    /**
     * A null value is ignored; true styles the next button as active and false as disabled.
     */
    private val validateButtonObserver = Observer<Boolean> {
        it?.run {
            if (this) this@SiteChangeActivity.setContainedButton(binding.nextBtn) else this@SiteChangeActivity.setDisabledButton(binding.nextBtn)
        }
    }

    /**
     * Called by the adapter. Selecting a row stores its id and name, and deselecting clears both,
     * so the button state always follows the latest row event.
     */
    override fun onSelectLocation(siteID: String, siteName: String, siteCountry: String, isSelected: Boolean) {
        if (isSelected) {
            this@SiteChangeActivity.changeSiteId = siteID
            this@SiteChangeActivity.changeSiteName = siteName
            sitesViewModel.validateButton(isSelected)
        } else {
            this@SiteChangeActivity.changeSiteId = ""
            this@SiteChangeActivity.changeSiteName = ""
            sitesViewModel.validateButton(isSelected)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySitechangeScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //Set Status bar color
        statusBarColor(window)

        //Set toolbar
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        // Must run before setupViewModel, because renderSites passes this field to the adapter.
        getSelectLocation = this

        //set up view Model
        setupViewModel()

        setUpIntent()
        // Direct path: no list is loaded, and setupUI and the click listeners are skipped.
        if(siteID.isNotEmpty()){
            binding.toolbar.visibility = View.INVISIBLE
            binding.bottomLayout.visibility = View.INVISIBLE
            val prefs = PreferenceHelper.defaultPrefs(this)
            // The id is saved before getSiteDetails(), which takes no site argument.
            prefs["recentSiteID"] = siteID
            siteDetailsViewModel.getSiteDetails()
        }else {
            binding.toolbar.visibility = View.VISIBLE
            binding.bottomLayout.visibility = View.VISIBLE
            setupUI()
            setUpClickEvents()
            setupCall()
        }
    }

    private fun setUpIntent() {
        intent.getStringExtra("siteID")?.let {
            siteID = it
        }
    }
    /**
     * Starts with the next button disabled until a row is selected.
     */
    private fun setupUI() {
        setDisabledButton(binding.nextBtn)
        setSecondaryColorContainedButton(binding.btnTryagain)
        binding.noDataLayout.visibility = View.GONE
    }

    /**
     * Click Events
     */

    private fun setUpClickEvents() {
        // Saves the chosen name, requests active packages, then saves recentSiteID before
        // requesting details, so the details call comes after the id is stored.
        binding.nextBtn.setOnClickListener {
            val prefs = PreferenceHelper.defaultPrefs(this)
            prefs["siteName"] = changeSiteName
            viewModel.getMyPackages("active")
            prefs["recentSiteID"] = changeSiteId
            siteDetailsViewModel.getSiteDetails()
            GTMLogger.logSiteEvent(this,"Site","view",changeSiteName)
        }
        //No Internet layout 'Try Again' button click event
        binding.btnTryagain.setOnClickListener {
            binding.noInternetLayout.visibility = View.GONE
            setupCall()
        }
    }

    /***
     * Setup view model
     */
    private fun setupViewModel() {
        // All three view models come from the same factory and are scoped to this activity;
        // observers stop with its lifecycle.
        sitesViewModel = ViewModelProvider(this,MyViewModelFactory(application)).get(SitesViewModel::class.java)
        sitesViewModel.sitesLiveData.observe(this@SiteChangeActivity, renderSites)
        sitesViewModel.isViewLoading().observe(this@SiteChangeActivity, isViewLoadingObserver)
        sitesViewModel.onMessageError.observe(this@SiteChangeActivity, onMessageErrorObserver)
        sitesViewModel.validateButton.observe(this@SiteChangeActivity, validateButtonObserver)
        viewModel = ViewModelProvider(this,MyViewModelFactory(application)).get(MyPackagesViewModel::class.java)
        // Only loading state is observed here; package results and errors are not shown on this
        // screen.
        viewModel.isViewLoading().observe(this@SiteChangeActivity, isViewLoadingObserver)
        siteDetailsViewModel = ViewModelProvider(this,MyViewModelFactory(application)).get(SiteDetailsViewModel::class.java)
        siteDetailsViewModel.siteDetailsLiveData.observe(this, renderSiteDetailsData)
        siteDetailsViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        siteDetailsViewModel.onMessageError.observe(this, onMessageErrorObserver)

    }

    /**
     * Load the list of sites
     */
    private fun setupCall() {
        // Results arrive asynchronously through renderSites or onMessageErrorObserver.
        sitesViewModel.getAllSites()
    }


    /**
     * Adds nothing beyond the superclass call.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Handles the toolbar home button
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home item runs the same close-and-animate step as back, then falls through
        // to the default handling.
        when (item.itemId) {
            android.R.id.home -> backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs the default back handling first, then backPressed for the reverse transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Closes the activity and plays the back-in and back-out animations.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out)
    }


    companion object {
        /**
         * Tag used for every LogEx call in this activity.
         */
        const val TAG = "SiteChangeActivity"
    }
}
