/*
 * Shows the user's billing history for a date range, with a horizontal strip of period choices
 * above a list of billing entries. onCreate inflates the binding, reads the launch extra,
 * subscribes to BillingHistoryViewModel and then builds the UI, which asks for the last 90 days
 * and loads the site settings from stored JSON. Range choices come back through the
 * CalenderItemSelectListener methods, and viewModelApiCall stores each range so Try Again can send
 * it again. Results, loading state and errors return through four observers. These observers swap
 * between the list and a shared no-internet/no-data layout.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BillingHistoryInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivityBillingHistoryBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getPreviousDate
import com.solvilin.client.extensions.gone
import com.solvilin.client.extensions.invisible
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.visible
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.BillingHistoryAdapter
import com.solvilin.client.view.adapters.BillingHistoryPeriodsAdapter
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.billing.BillingHistoryViewModel
import java.util.ArrayList

/**
 * Serves as its own CalenderItemSelectListener. The periods adapter is handed this activity, so
 * range choices reach dateRange and viewModelApiCall.
 */
class BillingHistoryActivity : AppCompatActivity(), CalenderItemSelectListener {

    companion object {
        const val TAG = "BillingHistoryActivity"
    }

    private lateinit var viewModel: BillingHistoryViewModel
    private lateinit var billingHistoryAdapter: BillingHistoryAdapter
    private lateinit var billingHistoryArray: ArrayList<BillingHistoryInfo>
    private lateinit var periodArray: ArrayList<PeriodItem>
    /**
     * Holds the last requested range so the Try Again button can resend the same query. It stays
     * empty until setupUI makes the first viewModelApiCall.
     */
    private var startDATE: String = ""
    private var endDATE: String = ""
    private var selectSingleDate: Boolean = false
    private var selectFutureDate: Boolean = false
    /**
     * Filled from the launch extra. The value "home" makes back navigation reopen the tab activity
     * instead of only finishing.
     */
    private var giftCardScreenType = ""
    /**
     * Assigned in setupUI and read by the NoDataLayout branch of the error observer to decide
     * which recovery routes to offer.
     */
    lateinit var siteDetailsInfo: SiteDetailsInfo
    private lateinit var binding: ActivityBillingHistoryBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBillingHistoryBinding.inflate(layoutInflater)
        // Binds the included error layout from the same root, so both bindings point at views in
        // one hierarchy.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        // setupViewModel must run before setupUI, because setupUI calls viewModelApiCall, which
        // uses the lateinit viewModel.
        setupIntent()
        setupViewModel()
        setupUI()
    }

    private fun setupIntent() {
        // If the extra is missing, the default empty string stays, and backPressed just finishes.
        intent.getStringExtra("giftCardScreenType")?.let {
            giftCardScreenType = it
        }

    }

    private fun setupUI() {
        statusBarColor(this@BillingHistoryActivity, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.billingHistoryTitle)
        setSupportActionBar(binding.toolbar)

        // These lists are created once and shared with the adapters. The observers clear and
        // refill them rather than replacing them.
        billingHistoryArray = arrayListOf()
        periodArray = arrayListOf()
        binding.periodsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        val mLayoutManager = LinearLayoutManager(this)
        binding.rvBillingHistory.layoutManager = mLayoutManager
        binding.rvBillingHistory.itemAnimator = DefaultItemAnimator()

        billingHistoryAdapter = BillingHistoryAdapter(billingHistoryArray, this)
        binding.rvBillingHistory.adapter = billingHistoryAdapter

        // The first request covers 90 days back through today and records both dates in startDATE
        // and endDATE.
        viewModelApiCall(getPreviousDate(90L), currentDate())

        val defaultPrefs = PreferenceHelper.defaultPrefs(this)
        // Parses the site details JSON kept in default preferences under "siteDetailsResponse".
        val string = PreferenceHelper.get<String>(defaultPrefs, "siteDetailsResponse")
        val itemType = object : TypeToken<SiteDetailsInfo>() {}.type
        siteDetailsInfo = Gson().fromJson(string, itemType)

        setupClickEvents()

    }

    private fun setupClickEvents() {


        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {

            // One button does two jobs, and the error observer's label picks which. "Try Again"
            // repeats the stored range. The Explore label sets the reloadExplore preference and
            // opens the tab activity.
            if(noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.btnTryAgain)){

                // Api Call
                viewModel.getBillingHistory(startDATE, endDATE)

            }else if(noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.tabExplore)){

                PreferenceHelper.set(
                    PreferenceHelper.defaultPrefs(OFSApplication.context),
                    "reloadExplore",
                    true
                )

                val mIntent = Intent(this@BillingHistoryActivity, BottomMenuTabsActivity::class.java)
                // With CLEAR_TOP and SINGLE_TOP, an existing tab activity is brought forward and
                // the activities above it are cleared, so no new copy is stacked. The
                // reload_screen extra names the tab to show.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                mIntent.putExtra("reload_screen", resources.getString(R.string.tabExplore))
                startActivity(mIntent)

            }

        }

        noInternetNoDataLayoutBinding.purchasePackageTitle.setOnClickListener {

            // Stores the ordinal of NavigatePackageType.More under "parentBuyPackage" before the
            // buy screen opens.
            PreferenceHelper.set(
                PreferenceHelper.defaultPrefs(this),
                "parentBuyPackage",
                NavigatePackageType.More.ordinal
            )

            val buyIntent =
                Intent(this@BillingHistoryActivity, BuyPackageActivity::class.java)
            startActivity(buyIntent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    private fun setupViewModel() {

        // The view model is scoped to this activity. Observers registered with this lifecycle
        // owner get updates only while the activity is started.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(
            BillingHistoryViewModel::class.java
        )


        // Forwards to the Observer properties declared below. Property initializers run during
        // construction, before onCreate, so they are already set here.
        viewModel.getPeriodsLiveData().observe(this, { periods ->
            run {
                setupPeriods.onChanged(periods)
            }
        })
        viewModel.getBillingHistoryLiveData().observe(this, { history ->
            run {
                renderHistory.onChanged(history)
            }
        })
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private val setupPeriods = Observer<List<PeriodItem>> {
        periodArray.clear()
        periodArray.addAll(it)
        // A new adapter is built over the shared periodArray each time periods arrive. dateRange
        // later overwrites index 3 of this list.
        binding.periodsRecyclerView.adapter = BillingHistoryPeriodsAdapter(this, periodArray, this)
    }

    /**
     * A null value clears the list and leaves the current views as they are. A non-null list hides
     * the error layout and shows the list. For example, a 3-item response replaces any earlier
     * entries, and populateData then rebinds.
     */
    private val renderHistory = Observer<ArrayList<BillingHistoryInfo>?> {
        LogEx.d(TAG, "Billing History Info $it")

        billingHistoryArray.clear()
        if (it != null) {
            binding.billingHistoryLayout.visible()
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.gone()
            for (item in it) {
                billingHistoryArray.add(item)
            }
        }
        populateData()
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error " + it)

        // errorType is an ordinal of NetworkErrorType. Three of the branches only show a toast
        // with the server message.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // Empty result: hides the list and shows a 300 by 300 px no-data logo. It relabels the
            // button to Explore, which switches the click handler above to navigation.
            NetworkErrorType.NoDataLayout -> {
                binding.billingHistoryLayout.gone()
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visible()
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodata_billing)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noBillingHistoryTitle)
                this.setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.tabExplore)
                noInternetNoDataLayoutBinding.purchasePackageTitle.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))

                // If any explore option is on, or package buying is off, both the Explore button
                // and the purchase link show. Otherwise, for example when all three explore flags
                // are false and buyPackage is true, only the purchase link stays. The "or"
                // separator goes, and invisible keeps the button's space.
                if(siteDetailsInfo.exploreClasses || siteDetailsInfo.exploreWorkshop || siteDetailsInfo.explorePrivates || !siteDetailsInfo.buyPackage){
                    noInternetNoDataLayoutBinding.noInternetDescription.visible()
                    noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noBillingHistoryDescriptionOne)
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visible()
                    noInternetNoDataLayoutBinding.btnTryagain.visible()
                }else{
                    noInternetNoDataLayoutBinding.noInternetDescription.visible()
                    noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noBillingHistoryDescriptionTwo)
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visible()
                    noInternetNoDataLayoutBinding.or.gone()
                    noInternetNoDataLayoutBinding.btnTryagain.invisible()
                }

            }
            // No connection: relabels the button Try Again so a click resends the stored range,
            // and hides the purchase link.
            NetworkErrorType.NoInternetLayout -> {
                binding.billingHistoryLayout.gone()
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visible()
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noInternetLongText)
                this.setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.gone()
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error opens the logout dialog instead of showing a message.
                MethodHelper.logoutDialog(this)
            }
            else -> {}
        }
    }

    /**
     * While loading, the spinner shows and the window ignores touches. A false value hides the
     * spinner and clears the flag again.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")

        if (it) {
            binding.progressBar.visible()
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )

        } else {
            binding.progressBar.gone()
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * The up arrow runs the same back logic, then returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.itemId
        if (id == android.R.id.home) {
            backPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * super.onBackPressed finishes this screen first, then backPressed runs. In the "home" case
     * the tab activity is also started.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        // Launched from home, back reopens the tab activity on the Home tab. This branch does not
        // call finish itself.
        if (giftCardScreenType == "home") {
            val i = Intent(this, BottomMenuTabsActivity::class.java)
            i.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            i.putExtra("reload_screen", resources.getString(R.string.tabHome))
            startActivity(i)
        } else {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }

    fun populateData() {

        // Attaches a fresh adapter over the same list instead of notifying the old one, so the
        // RecyclerView binds every row again.
        billingHistoryAdapter = BillingHistoryAdapter(billingHistoryArray, this)
        binding.rvBillingHistory.adapter = billingHistoryAdapter

    }

    override fun dateRange(selectedDateRange: String) {
        // Slot 3 of the period list holds the custom range label, and an empty range restores the
        // "choose date" text. periodArray must hold at least four items, or set throws
        // IndexOutOfBoundsException.
        if(selectedDateRange.isEmpty()) {
            periodArray.set(3, PeriodItem(resources.getString(R.string.labelChooseDate)))
        }else{
            periodArray.set(3, PeriodItem(selectedDateRange))
        }

        binding.periodsRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * The range is stored before the request so a later Try Again repeats exactly this query.
     */
    override fun viewModelApiCall(startDate: String, endDate: String) {
        this.startDATE = startDate
        this.endDATE = endDate
        viewModel.getBillingHistory(startDate, endDate)
    }

    /**
     * This screen uses only ranges, so a single-date choice is just logged.
     */
    override fun singleDateSelection(startDate: String) {
        Log.d("Not used  ", "this method in BillingHistory")
    }

}
