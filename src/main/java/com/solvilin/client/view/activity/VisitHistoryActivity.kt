/*
 * Shows a list of past visits for a date range and a horizontal row of period choices, both filled
 * from a VisitHistoryViewModel through LiveData observers. onCreate sets up the view model before
 * the UI, and setupUI then requests the range from getPreviousDate(90) to currentDate(). The view
 * model's results drive four observers: periods, visit rows, the loading state and typed errors.
 * The activity acts as the period adapter's listener, so it hears date picks and new range
 * requests; each request stores its range so the retry button can repeat it. Error states swap the
 * history layout for a shared no-data or no-internet layout whose button acts according to its
 * current text.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.VisitHistoryInfo
import com.solvilin.client.databinding.ActivityVisithistoryScreenBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getPreviousDate
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.BillingHistoryPeriodsAdapter
import com.solvilin.client.view.adapters.VisitHistoryAdapter
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.billing.VisitHistoryViewModel

/**
 * @class   VisitHistoryActivity
 * @extends AppCompatActivity
 * @method  onResume() ,setupUI() ,setupViewModel() ,onOptionsItemSelected()
 * Activity for the user to explore past visit history
 **/

class VisitHistoryActivity : AppCompatActivity(), CalenderItemSelectListener {

    private lateinit var binding: ActivityVisithistoryScreenBinding
    /**
     * Bound to the same root view as binding, so it reaches the included no-data/no-internet views
     * inside the screen's own layout.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    private lateinit var visitHistoryAdapter: VisitHistoryAdapter
    private lateinit var visitHistoryArray: ArrayList<VisitHistoryInfo>
    /**
     * Backs the period row; dateRange overwrites slot 3 in place, so this list must keep the same
     * entries the adapter was given.
     */
    private lateinit var periodArray: ArrayList<PeriodItem>


    private var selectSingleDate: Boolean = false
    private var selectFutureDate: Boolean = false

    /**
     * Last range sent to the view model, set only by viewModelApiCall; the Try Again button sends
     * these again, so they stay empty strings until the first request.
     */
    private var startDATE: String = ""
    private var endDATE: String = ""


    private lateinit var viewModel: VisitHistoryViewModel

    /**
     * Parsed from the "siteDetailsResponse" JSON in default preferences during setupUI; the
     * no-data error branch reads its explore flags.
     */
    lateinit var siteDetailsInfo: SiteDetailsInfo

    companion object {
        const val TAG: String = "VisitHistoryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVisithistoryScreenBinding.inflate(layoutInflater)
        // Must follow the inflate call, because bind() searches the already inflated root for the
        // included error layout.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.getRoot())

        setContentView(binding.root)

        // Must run before setupUI, which calls viewModelApiCall and so uses the lateinit
        // viewModel.
        setupViewModel()

        setupUI()


    }


    private fun setupUI() {
        statusBarColor(this, window)

        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.visitHistoryTitle)
        setSupportActionBar(binding.toolbar)
        visitHistoryArray = ArrayList()

        periodArray = ArrayList()
        binding.periodsRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        val linearLayoutManager = LinearLayoutManager(this)

        binding.recyclerViewVisitHistory.layoutManager = linearLayoutManager
        binding.recyclerViewVisitHistory.setItemAnimator(DefaultItemAnimator())

        visitHistoryAdapter = VisitHistoryAdapter(this, visitHistoryArray)
        
        // Sends the first request, which also records the range in startDATE/endDATE for later
        // retries.
        viewModelApiCall(getPreviousDate(90), currentDate())

        // fetch sitinfo from json string which is saved in SharedPref
        val sharePref = defaultPrefs(this)

        val siteDetailsJson: String? = sharePref["siteDetailsResponse", null]
        val gson = Gson()
        val type = object : TypeToken<SiteDetailsInfo>() {}.type
        // The JSON is deserialized into a SiteDetailsInfo through a TypeToken so Gson knows the
        // target type.
        siteDetailsInfo = gson.fromJson(siteDetailsJson, type)

        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            // The button's text decides its action; onMessageErrorObserver sets it to the Try
            // Again label for the no-internet state and to the Explore tab label for the no-data
            // state.
            if (noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.btnTryAgain)) {
                // Repeats the last requested range rather than the default 90-day window.
                viewModel.getVisitHistory(startDATE,endDATE)
            }else if(noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.tabExplore)){
                val sharePref = defaultPrefs(OFSApplication.Companion.context)
                // Sets a flag in shared preferences that is tied to the Explore tab reload.
                sharePref["reloadExplore"] = true
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP brings an existing BottomMenuTabsActivity in the task
                // to the front, drops the activities above it, and hands it this intent instead of
                // creating another instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabExplore))
                startActivity(intent)
            }
        }
    }

    /**
     * @method    setupViewModel
     * @purpose   Init of ViewModel and LiveData
     **/
    private fun setupViewModel() {
        // The factory receives the Application; ViewModelProvider returns the same
        // VisitHistoryViewModel for this activity across configuration changes.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(VisitHistoryViewModel::class.java)

        // LiveData delivers values only once this owner is started, which is after onCreate, so
        // the arrays that setupUI creates already exist when the observers run.
        viewModel.periodsLiveData.observe(this, setupPeriods)
        viewModel.visitHistoryLiveData.observe(this, renderHistory)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    // Observer that fills the period list received from viewModel
    private val setupPeriods: Observer<List<PeriodItem>> = Observer {
        periodArray.clear()
        periodArray.addAll(it)
        // A new adapter is attached on each emission, with this activity as both the context and
        // the date selection listener.
        binding.periodsRecyclerView.adapter = BillingHistoryPeriodsAdapter(this, periodArray, this)
    }

    /**
     * @method    renderHistory
     * @purpose   Observer to populate the response of the visit history, received from viewModel and populate
     **/


    private val renderHistory = object : Observer<ArrayList<VisitHistoryInfo>> {
        override fun onChanged(it: ArrayList<VisitHistoryInfo>?) {
            LogEx.d(TAG, "Visit History Info $it")

            // The list is cleared before the null check, so a null emission shows an empty list
            // and leaves the layout visibility as it was.
            visitHistoryArray.clear()

            if (it != null) {
                // Valid data restores the history layout and hides any error layout that an
                // earlier error showed.
                binding.visitHistoryLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
                for(item in it){
                    visitHistoryArray.add(item)
                }
            }
            // Runs on every emission, null included, so the RecyclerView always matches
            // visitHistoryArray.
            populateData()
        }
    }


    /**
     * @method    isViewLoadingObserver
     * @purpose   Observer to show and hide Progress dialog, received from viewModel and populate
     **/
    private val isViewLoadingObserver = object : Observer<Boolean> {
        override fun onChanged(it: Boolean) {
            LogEx.d(TAG, "isViewLoading $it")

            if (it) {
                binding.progressBar.visibility = View.VISIBLE
                // FLAG_NOT_TOUCHABLE stops the window from taking touch events while the progress
                // bar shows, so no taps reach the screen during a request.
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            } else {
                binding.progressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    /**
     * @method    onMessageErrorObserver
     * @purpose   Observer to show error if error occurs from server API call received from viewModel
     **/
    private val onMessageErrorObserver = object : Observer<NetworkErrorInfo> {
        override fun onChanged(error: NetworkErrorInfo) {
            LogEx.d(TAG, "error $error")

            // The integer errorType is used as an ordinal into the declared order of
            // NetworkErrorType, so an errorType of 0 selects the first declared constant.
            val errorType = NetworkErrorType.values().get(error.errorType)

            when (errorType) {
                NetworkErrorType.NoDataLayout -> {
                    binding.visitHistoryLayout.visibility = View.GONE

                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE

                    // These sizes are layout parameters in pixels, set to enlarge the no-visit
                    // illustration for this state.
                    noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                    noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300

                    noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodata_visit)
                    noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noVisitHistoryTitle)
                    noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noVisitHistoryDescription)

                    setSecondaryColorContainedButton(this@VisitHistoryActivity, noInternetNoDataLayoutBinding.btnTryagain)
                    // Changing the label also changes what the click listener in setupUI does: it
                    // now opens the Explore tab.
                    noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.tabExplore)
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE

                    // The description and Explore button appear only if the site offers at least
                    // one of classes, workshops or privates.
                    if (siteDetailsInfo.exploreClasses || siteDetailsInfo.exploreWorkshop || siteDetailsInfo.explorePrivates) {
                        noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.VISIBLE
                        noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                    } else {
                        noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                        noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                    }
                }

                NetworkErrorType.NoDataMessage, NetworkErrorType.NoResponse -> {
                    Toast.makeText(this@VisitHistoryActivity, error.msg, Toast.LENGTH_SHORT).show()
                }
                NetworkErrorType.ServerError -> {
                    // A server error ends in the logout dialog from MethodHelper, not in a
                    // message.
                    MethodHelper.logoutDialog(this@VisitHistoryActivity)
                }

                NetworkErrorType.LogicError -> {
                    Toast.makeText(this@VisitHistoryActivity, error.msg, Toast.LENGTH_SHORT).show()
                }

                NetworkErrorType.NoInternetLayout -> {
                    binding.visitHistoryLayout.visibility = View.GONE

                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                    noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                    noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noInternetLongText)
                    setSecondaryColorContainedButton(this@VisitHistoryActivity, noInternetNoDataLayoutBinding.btnTryagain)
                    // This label makes the shared button repeat the stored startDATE/endDATE
                    // request.
                    noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                }

                NetworkErrorType.NoInternetMessage -> {
                    Toast.makeText(this@VisitHistoryActivity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The toolbar's home/up item closes the screen with the custom back animation.
            android.R.id.home -> {
                backPressed()
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * overridePendingTransition must follow finish() so the custom back animations apply to this
     * activity's exit.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Builds a new VisitHistoryAdapter over the shared visitHistoryArray each time and attaches
     * it, in place of the one created in setupUI.
     */
    fun populateData(){

        visitHistoryAdapter = VisitHistoryAdapter(this, visitHistoryArray)
        binding.recyclerViewVisitHistory.adapter = visitHistoryAdapter
    }


    /**
     * Listener callback from the period adapter. It relabels the period at index 3, the
     * date-picker entry, so that index must exist in the list the view model supplied.
     */
    override fun dateRange(selectedDateRange: String){
        if (selectedDateRange.isEmpty()){
            // An empty selection returns the entry to its "choose date" label.
            periodArray[3] = PeriodItem(resources.getString(R.string.labelChooseDate))
        }else{
            periodArray[3] = PeriodItem(selectedDateRange)
        }

        // Redraws the period row so the adapter, which holds the same periodArray, shows the new
        // label.
        binding.periodsRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun singleDateSelection(startDate: String) {
        Log.d("Not Used  ", "this method in VisitHistory")

    }

    /**
     * Records the range before requesting it, so a later Try Again sends this exact range; for
     * example, picking a custom range and then losing connection retries that range and not the
     * default one.
     */
    override fun viewModelApiCall(startDate: String, endDate: String) {
        startDATE=startDate
        endDATE=endDate
        viewModel.getVisitHistory(startDate,endDate)
    }

}
