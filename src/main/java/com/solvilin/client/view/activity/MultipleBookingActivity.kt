/*
 * Lists the sessions of one booked session's series so the user can pick several of them and
 * continue to review the booking. onCreate inflates the layout, sets up the view model and its
 * observers, then reads the session passed in as JSON, fills the header and asks the view model
 * for the series. Results reach renderMultipleBooking, which refills a shared list and rebuilds
 * the adapter. The adapter reports selections back through onRecyclerClick, which restyles the
 * continue button. Error states swap the list for a shared empty-state layout whose button text
 * decides between retrying and going to the explore tab.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionSeriesInfo
import com.solvilin.client.databinding.ActivityMultipleBookingBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.MultipleBookingAdapter
import com.solvilin.client.view.callbacks.RecyclerViewClickListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.MultipleBookingViewModel

/**
 * Implements RecyclerViewClickListener so the adapter, which gets this activity as its listener,
 * can report the current selection.
 */
class MultipleBookingActivity : AppCompatActivity(),
    RecyclerViewClickListener {

    companion object {
        const val TAG = "MultipleBookingActivity"
    }

    /**
     * Parsed from the "sessionDetailObject" extra. It stays null when there are no extras, and
     * then no request is made and retry does nothing.
     */
    private var sessionDetailInfo: SessionDetailInfo? = null

    /**
     * Replaced with a fresh list on every selection callback and read only by the continue
     * button's click handler.
     */
    private lateinit var selectedItems: ArrayList<String>
    private lateinit var viewModel: MultipleBookingViewModel
    private lateinit var binding: ActivityMultipleBookingBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    /**
     * Created in setupUI and shared with every adapter instance; the observer clears and refills
     * it in place.
     */
    private lateinit var multipleBookingArray: ArrayList<SessionSeriesInfo>

    /**
     * The list is cleared before the null check, so null data leaves an empty list. populateData
     * still runs in that case, so the screen shows an empty list instead of stale rows. For
     * example, three series items give a three-row list and a newly visible main layout.
     */
    private val renderMultipleBooking = Observer<ArrayList<SessionSeriesInfo>?> { data ->
        LogEx.d(TAG, "Multiple booking Info $data")
        multipleBookingArray.clear()
        data?.run {
            binding.mainLayout.visibility = View.VISIBLE
            binding.btContinueButton.visibility = View.VISIBLE
            binding.view.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            for (value in this) {
                multipleBookingArray.add(value)
            }
        }
        multipleBookingArray
        populateData()
    }

    /**
     * While loading, FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so no selection or
     * button press can happen mid-request; false removes the flag again.
     */
    private val isViewLoadingObserver = Observer<Boolean> { data ->
        LogEx.d(TAG, "isViewLoading $data")
        if (data) {
            binding.progressBar.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { error ->
        LogEx.d(TAG, "error $error")
        // errorType is used as an ordinal index into NetworkErrorType, so it must lie between zero
        // and the entry count minus one, or the lookup throws.
        val networkErrorInfo = NetworkErrorType.values()[error.errorType]
        when (networkErrorInfo) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // The button text set here is what the try-again click handler compares against to
            // choose a retry.
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btContinueButton.visibility = View.GONE
                binding.view.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text =
                    resources.getString(R.string.btnTryAgain)
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
            }
            // Logo size is set in pixels to 300 by 300. The button is labelled with the
            // explore-tab string, which makes the shared button navigate instead of retry.
            NetworkErrorType.NoDataLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btContinueButton.visibility = View.GONE
                binding.view.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodata_billing)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.noBillingHistoryTitle)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    resources.getString(R.string.noMyBookingsDescription)
                setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text =
                    resources.getString(R.string.tabExplore)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // ServerError is handed to MethodHelper.logoutDialog instead of being shown on
                // this screen; error types not listed are ignored.
                MethodHelper.logoutDialog(this)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMultipleBookingBinding.inflate(layoutInflater)
        // The empty-state layout is bound from the same root, so both bindings share one view
        // hierarchy.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        // The view model must exist before setupUI, which calls getMultipleBooking on it. LiveData
        // delivers values only once the activity is started, after onCreate has created the list.
        setupViewModel()
        setupUI()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider( this,
                MyViewModelFactory(application)).get(MultipleBookingViewModel::class.java)
        viewModel.getMultipleBookingLiveData().observe(this, renderMultipleBooking)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        statusBarColor(window)

        // The toolbar title is blanked because the screen title is shown in the profile text view
        // instead.
        binding.toolbar.title =
            ""
        binding.profile.text = resources.getString(R.string.multipleBookingTitle)
        setSupportActionBar(binding.toolbar)

        multipleBookingArray = ArrayList()
        // The continue button starts in the disabled style until the adapter reports a non-empty
        // selection.
        setDisabledButton(binding.btContinueButton)

        binding.rvSessionsList.layoutManager = LinearLayoutManager(this)
        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvSessionsList.layoutManager = layoutManager
        binding.rvSessionsList.itemAnimator = DefaultItemAnimator()
        ViewCompat.setNestedScrollingEnabled(binding.rvSessionsList, false)

        if (intent.extras != null) {
            // Gson returns null for a null string, so a missing extra leaves sessionDetailInfo
            // null.
            sessionDetailInfo = Gson().fromJson(
                intent.getStringExtra("sessionDetailObject"),
                SessionDetailInfo::class.java
            )
            sessionDetailInfo?.let { sessionDetailInfo ->
                binding.fullName.text = sessionDetailInfo.sessionName

                // Whether an end time exists is judged by endTime, but the text is built from
                // digitalStartTime and digitalEndTime converted from TimeFormat1 to TimeFormat2,
                // giving "start - end".
                if (sessionDetailInfo.endTime.length > 0) {
                    binding.dateRange.text =
                        (convertTime(sessionDetailInfo.digitalStartTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value) + " - " + convertTime(sessionDetailInfo.digitalEndTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value))
                } else {
                    binding.dateRange.text =
                        (convertTime(sessionDetailInfo.digitalStartTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)).toString()
                }
                // With a room the location reads "Site (Room)", for example siteName "Main" and
                // roomName "A" give "Main (A)"; otherwise only the site name is shown.
                if (sessionDetailInfo.roomName.length > 0) {
                    binding.locationName.text =
                        (sessionDetailInfo.siteName + " (" + sessionDetailInfo.roomName + ")")
                } else {
                    binding.locationName.text = sessionDetailInfo.siteName.toString()
                }
                viewModel.getMultipleBooking(
                    sessionDetailInfo.sessionID,
                    sessionDetailInfo.sessionDate,
                    sessionDetailInfo.startTime,
                    sessionDetailInfo.sessionLocationType,
                    sessionDetailInfo.timezone
                )
            }

        }

        // The session is serialized back to JSON under the same key it was read from, and the
        // selected values go along as a serializable ArrayList extra.
        binding.btContinueButton.setOnClickListener {
            val intent = Intent(this, ReviewUrBookingActivity::class.java)
            intent.putExtra("sessionDetailObject", Gson().toJson(sessionDetailInfo))
            intent.putExtra("selectedItemsList", selectedItems)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            // The branch is chosen by the button's current label, which the error observer set.
            // Changing either string resource or the labels set above changes which action runs.
            if (noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.btnTryAgain)) {
                // Retry repeats the original request with the same five session fields.
                sessionDetailInfo?.let { sessionDetailInfo ->
                    viewModel.getMultipleBooking(
                        sessionDetailInfo.sessionID,
                        sessionDetailInfo.sessionDate,
                        sessionDetailInfo.startTime,
                        sessionDetailInfo.sessionLocationType,
                        sessionDetailInfo.timezone
                    )
                }

            } else if (noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(
                    R.string.tabExplore
                )
            ) {
                val intent = Intent(
                    this,
                    BottomMenuTabsActivity::class.java
                )
                // SINGLE_TOP with CLEAR_TOP brings an existing BottomMenuTabsActivity to the front
                // and removes the activities above it, this one included. The reload_screen extra
                // names the tab to show.
                intent.addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabExplore))
                startActivity(intent)
            }
        }
    }

    /**
     * Each call builds a new adapter instead of notifying the old one. The adapter gets this
     * activity as both context and click listener, plus the shared list.
     */
    private fun populateData() {
        binding.rvSessionsList.adapter =
            MultipleBookingAdapter(this, this, multipleBookingArray)
    }

    /**
     * Duplicates are dropped, keeping first-seen order, so ["a", "b", "a"] gives ["a", "b"] and
     * the contained style. An empty list stores nothing and restores the disabled style.
     */
    override fun onRecyclerClick(list: ArrayList<String>) {
        selectedItems = ArrayList()
        if (list.distinct().isEmpty()) {
            selectedItems.addAll(list.distinct())
            setDisabledButton(binding.btContinueButton)
        } else {
            selectedItems.addAll(list.distinct())
            setContainedButton(binding.btContinueButton)
        }
    }

    /**
     * The toolbar home arrow closes the screen with the back animation, and the result of the
     * superclass call is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Closes this screen and plays the reverse transition, matching the forward animation used
     * when opening the review screen.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
