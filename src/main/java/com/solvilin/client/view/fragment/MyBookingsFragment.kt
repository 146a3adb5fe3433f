/*
 * Shows the user's bookings as a list with one section per session date, and keeps a local store
 * of calendar events in step with the bookings whose status is "booked". onCreateView styles the
 * toolbar, binds the views, registers the observers and starts the request through the view model.
 * The loaded list arrives in renderMyBookingInfo, which rebuilds the sections in setData and then
 * reconciles the stored events through getCalEvents. Errors switch the view to a shared
 * no-internet or no-data layout, whose single button either retries the request or jumps to the
 * Explore tab. The shared preference flag "reloadMyBooking", which this class sets when that
 * button opens Explore, makes the next show of the fragment toast any pending session status and
 * reload the list.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.MyBookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.database.CalEvent
import com.solvilin.client.databinding.FragmentMybookingsBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.statusBarColored
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.MyBookingsAdapter
import com.solvilin.client.view.callbacks.SwitchFragmentListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.MyBookingsViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * My Bookings fragment displays list of classes booked by the user
 * Get the list from api using setupCall() method and set the data using setData() method
 */
class MyBookingsFragment : Fragment() {

    /**
     * Binding of the fragment layout. It is inflated in onCreateView, so any code that touches it
     * must run after that call.
     */
    private lateinit var rootView: FragmentMybookingsBinding

    /**
     * Bound to the same root view as rootView, so it reaches the error layout views that sit
     * inside the fragment layout.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var viewModel: MyBookingsViewModel

    private var title: String? = null
    /**
     * Parsed in initComponents from the JSON stored under "siteDetailsResponse". Its explore flags
     * decide whether the no-data layout offers the Explore button.
     */
    lateinit var siteDetailsInfo: SiteDetailsInfo
    private val disposable = CompositeDisposable()
    /**
     * Bookings to mirror as calendar events. It is reset to empty on each reload and on an empty
     * result, then filled in setData with only the "booked" entries. addDatabaseEvents inserts
     * exactly this list.
     */
    internal lateinit var calEvents: List<MyBookingInfo>
    /**
     * The fragment's own copy of the loaded bookings. renderMyBookingInfo clears and refills it,
     * and setData reads it to build the sections.
     */
    private lateinit var myBookingList: ArrayList<MyBookingInfo>
    /**
     * The host activity, cast in onAttach. It is used to switch to the Explore tab from the
     * no-data button.
     */
    private var switchFragmentListener: SwitchFragmentListener? = null

    private var pullToRefresh: Boolean = false

    /**
     * One adapter is kept for the fragment's life. Its sections are removed before each rebuild,
     * so a reload does not append the same dates again.
     */
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter

    //region Observers

    /**
     * Gets the error message on failure and displays the error layout
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { errorInfo ->
        LogEx.d(TAG, "error $errorInfo")
        // This cast is non-null, so it throws if an error is posted while the fragment has no
        // activity. Toasts and button styling use this activity.
        val activity: Activity = activity as Activity
        // errorType is an index into the enum's declaration order, so 0 maps to the first declared
        // constant. An index outside the enum's range throws.
        when (NetworkErrorType.values()[errorInfo.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    activity, resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // These three types only show the server's message as a short toast and leave the
            // current layout as it is.
            NetworkErrorType.LogicError, NetworkErrorType.NoResponse,
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(activity, errorInfo.msg, Toast.LENGTH_SHORT).show()
            }
            // Hides the list and fills the shared error layout for the no-connection case. The
            // try-again text set here is what the click handler in initComponents matches in order
            // to retry.
            NetworkErrorType.NoInternetLayout -> {
                rootView.recyclerViewMyBookings.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE

                noInternetNoDataLayoutBinding.noInternetLogo
                    .setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    resources.getString(R.string.noInternetLongText)
                activity.setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources
                    .getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            // Empty result: clears the bookings and the pending event list, then calls
            // getCalEvents. With calEvents empty, that call can only pass stored events to
            // removeAllEvents and never inserts.
            NetworkErrorType.NoDataLayout -> {
                myBookingList.clear()
                calEvents = ArrayList()
                getCalEvents()
                rootView.recyclerViewMyBookings.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE

                // Fixed 250 by 250 size for the calendar image, stretched with FIT_XY. Layout
                // params are measured in pixels.
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 250
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 250
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType =
                    android.widget.ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo
                    .setImageResource(R.drawable.ic_noschedule_calendar)

                noInternetNoDataLayoutBinding.noInternetTitle.text = resources
                    .getString(R.string.noMyBookingsTitle)
                activity.setSecondaryColorContainedButton(
                    noInternetNoDataLayoutBinding.btnTryagain
                )
                // This text makes the shared button act as the Explore button in the click handler
                // set in initComponents.
                noInternetNoDataLayoutBinding.btnTryagain.text =
                    resources.getString(R.string.tabExplore)

                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                // If the site offers any of classes, workshops or privates, the description
                // invites exploring and the button is shown. When all three flags are false, the
                // button is hidden and the second description is shown instead.
                if (siteDetailsInfo.exploreClasses || siteDetailsInfo.exploreWorkshop
                    || siteDetailsInfo.explorePrivates
                ) {
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility =
                        View.VISIBLE
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetDescription.text =
                        resources
                            .getString(R.string.noMyBookingsDescription)
                } else {
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility =
                        View.VISIBLE
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetDescription.text =
                        resources
                            .getString(R.string.noMyBookingsDescription2)
                }
            }
            // A server error calls MethodHelper.logoutDialog instead of showing an error layout.
            // Any other type is ignored.
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(activity)
            }
            else -> {
            }
        }
    }

    /**
     * Displays progress bar when loading
     */
    private val isViewLoadingObserver = Observer<Boolean> { value ->
        LogEx.d(TAG, "isViewLoading $value")
        // Any exception, such as reading rootView before it is inflated, is caught and printed
        // rather than thrown.
        try {
            // While loading, FLAG_NOT_TOUCHABLE makes the whole window ignore touches. The user
            // cannot interact until a false value clears the flag.
            if (value) {
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                rootView.progressBar.visibility = View.VISIBLE
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                rootView.progressBar.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Render my booking and displays the classes booked by the user
     */
    private val renderMyBookingInfo = Observer<ArrayList<MyBookingInfo>?> { myBookingList ->
        myBookingList?.let {
            val myPrefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            // The reload flag is read with a default of false. When it is true, the pending status
            // message is shown once, and both the message and the flag are cleared so it does not
            // repeat on the next load.
            if (myPrefs["reloadMyBooking", false] == true) {
                LogEx.d(TAG, "reloading my booking first time")
                val status: String? = myPrefs.getString("sessionStatusMsg", "")
                status?.let {
                    if (status.isNotEmpty()) {
                        // The toast color follows the message text. "waitlist" gives orange and is
                        // tested first, so a message containing both words stays orange.
                        // "cancelled" gives red, and anything else gives green.
                        context?.let { context ->
                            when {
                                (status.contains("waitlist")) -> {
                                    MethodHelper.showColorToast(
                                        context, status,
                                        R.color.orange, 0
                                    )
                                }
                                (status.contains("cancelled")) -> {
                                    MethodHelper.showColorToast(
                                        context, status,
                                        R.color.red, 0
                                    )
                                }
                                else -> {
                                    MethodHelper.showColorToast(
                                        context, status,
                                        R.color.green, 0
                                    )
                                }
                            }
                        }

                        // The message is cleared only when a non-empty one was shown. The flag
                        // below is cleared in every case.
                        myPrefs["sessionStatusMsg"] = ""
                    }
                }
                myPrefs["reloadMyBooking"] = false
            }
            // Any non-null list, even an empty one, hides the error layout and shows the list.
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            rootView.recyclerViewMyBookings.visibility = View.VISIBLE

            LogEx.d("MyBookingFragment", this.myBookingList.size.toString())
            // The lambda parameter shadows the field, so this.myBookingList is the fragment's
            // copy. It is cleared and refilled from the new list rather than replaced.
            this.myBookingList.clear()
            LogEx.d("MyBookingFragment", this.myBookingList.size.toString())
            calEvents = ArrayList()
            this.myBookingList.addAll(myBookingList)
            // Removing all sections before setData keeps a reload from adding the same dates a
            // second time.
            sectionAdapter.removeAllSections()
            LogEx.d("MyBookingFragment", this.myBookingList.size.toString())
            setData()
        }
    }


    //endregion

    companion object {
        const val TAG = "MyBookingsFragment"

        private const val TITLE: String = "title"

        /**
         * Stores the title in the fragment's arguments, so it is kept with the fragment. onCreate
         * reads it back under the same key.
         */
        fun newInstance(title: String): MyBookingsFragment {
            val args = Bundle()
            args.putSerializable(TITLE, title)
            val fragment = MyBookingsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    //region Override Methods

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement SwitchFragmentListener. Any other host makes this cast throw.
        switchFragmentListener = context as SwitchFragmentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title stays null when the fragment was created without arguments.
        if (arguments != null) {
            title = arguments?.getSerializable(TITLE) as String?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = FragmentMybookingsBinding.inflate(layoutInflater, container, false)
        // Binds the error layout from inside the fragment's own root, so it needs no separate
        // inflation.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(rootView.root)
        val activity: Activity = activity as Activity
        // initComponents needs both bindings. setupViewModel then registers the observers, and
        // setupCall starts the first request.
        initComponents(rootView, activity)
        setupViewModel()
        setupCall()
        return rootView.root
    }

    override fun onHiddenChanged(hide: Boolean) {
        // Restyles the toolbar and reloads the bookings when the fragment is shown
        if (!hide) {
            // onHiddenChanged can run before onCreateView has inflated the binding. In that case
            // this check skips the restyling, while the reload check below still runs.
            if(::rootView.isInitialized) {
                rootView.toolbar.title = ""
                val variant = resources.getInteger(R.integer.variant)
                val activity: Activity = activity as Activity
                // Variant 2 gets a white toolbar, a grey title, a back button and no bottom
                // navigation. Every other value gets the primary color, a white title, no back
                // button and a visible bottom navigation.
                if (variant == 2) {
                    activity.statusBarColor(activity.window)
                    rootView.toolbar.setBackgroundColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.white
                        )
                    )
                    rootView.myBookings.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.grey80
                        )
                    )
                    rootView.backButton.visibility = View.VISIBLE
                    val bottomNavigationView: BottomNavigationView? =
                        (activity as AppCompatActivity).findViewById(R.id.bottom_navigation)
                    bottomNavigationView?.visibility = View.GONE
                } else {
                    activity.statusBarColored(activity.window)
                    rootView.toolbar.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
                    rootView.myBookings.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.white
                        )
                    )
                    rootView.backButton.visibility = View.GONE
                    val bottomNavigationView: BottomNavigationView? =
                        (activity as AppCompatActivity).findViewById(R.id.bottom_navigation)
                    bottomNavigationView?.visibility = View.VISIBLE
                }
            }

            // Same flag handling as in renderMyBookingInfo, except that here it also calls
            // setupCall, so showing the fragment after the flag was set reloads the list. Each
            // context!! throws if the fragment is detached.
            val myPrefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            if (myPrefs["reloadMyBooking", false] == true) {
                val status: String? = myPrefs.getString("sessionStatusMsg", "")
                status?.let {
                    LogEx.d(TAG, "Reloading my booking on show")
                    if (status.isNotEmpty()) {
                        when {
                            (status.contains("waitlist")) -> {
                                MethodHelper.showColorToast(
                                    context!!, status,
                                    R.color.orange, 0
                                )
                            }
                            (status.contains("cancelled")) -> {
                                MethodHelper.showColorToast(
                                    context!!, status,
                                    R.color.red, 0
                                )
                            }
                            else -> {
                                MethodHelper.showColorToast(
                                    context!!, status,
                                    R.color.green, 0
                                )
                            }
                        }
                        // clearing previous data
                        myPrefs["sessionStatusMsg"] = ""
                    }
                }
                myPrefs["reloadMyBooking"] = false
                // Runs only when the flag was true. When it is false, showing the fragment does
                // not reload.
                setupCall()
            }
            LogEx.d(TAG, "my booking fragment shown")
        } else {
            LogEx.d(TAG, "my booking fragment hidden")
        }
    }

    //endregion

    //region Functions

    private fun initComponents(
        rootView: FragmentMybookingsBinding,
        activity: Activity
    ) {
        rootView.toolbar.title = ""
        // Same toolbar and navigation styling as onHiddenChanged, applied once when the view is
        // created.
        if (resources.getInteger(R.integer.variant) == 2) {
            activity.statusBarColor(activity.window)
            rootView.toolbar.setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.white
                )
            )
            rootView.myBookings.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.grey80
                )
            )
            rootView.backButton.visibility = View.VISIBLE
            val bottomNavigationView: BottomNavigationView? =
                (activity as AppCompatActivity).findViewById(R.id.bottom_navigation)
            bottomNavigationView?.visibility = View.GONE
        } else {
            activity.statusBarColored(activity.window)
            rootView.toolbar.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
            rootView.myBookings.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.white
                )
            )
            rootView.backButton.visibility = View.GONE
            val bottomNavigationView: BottomNavigationView? =
                (activity as AppCompatActivity).findViewById(R.id.bottom_navigation)
            bottomNavigationView?.visibility = View.VISIBLE
        }
        // Fresh lists and a fresh adapter for this view. They must exist before any observer
        // callback reads them.
        calEvents = ArrayList()
        myBookingList = ArrayList()
        sectionAdapter = SectionedRecyclerViewAdapter()
        val mLayoutManager = LinearLayoutManager(activity)
        rootView.recyclerViewMyBookings.layoutManager = mLayoutManager
        rootView.recyclerViewMyBookings.itemAnimator = DefaultItemAnimator()
        val prefs = PreferenceHelper.defaultPrefs(activity)
        val siteDetailsResponse: String? = prefs["siteDetailsResponse"]
        val type = object : TypeToken<SiteDetailsInfo>() {}.type
        // Reads the site settings saved as JSON under "siteDetailsResponse" and parses them
        // through a TypeToken for SiteDetailsInfo.
        siteDetailsInfo = Gson().fromJson(siteDetailsResponse, type) as SiteDetailsInfo
        // Setup refresh listener which triggers new data loading
        rootView.itemsSwipeToRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // The swipe spinner is turned off as soon as setupCall returns, without waiting for
            // the response.
            override fun onRefresh() {
                pullToRefresh = true
                setupCall()
                rootView.itemsSwipeToRefresh.isRefreshing = false
            }
        })
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                View.GONE
            // The button's role is chosen by comparing its current text with the two strings the
            // error observer sets. The try-again text retries the request, and the Explore text
            // switches tabs.
            if (noInternetNoDataLayoutBinding.btnTryagain.text == resources
                    .getString(R.string.btnTryAgain)
            ) {
                //Try again button the network error layout
                setupCall()
            } else if (noInternetNoDataLayoutBinding.btnTryagain.text == resources
                    .getString(R.string.tabExplore)
            ) {
                //Explore button in the booking layout
                prefs["reloadExplore"] = true
                // This flag makes onHiddenChanged reload the list and show any status message when
                // this fragment is shown again. "reloadExplore" is set alongside it before the tab
                // switch.
                prefs["reloadMyBooking"] = true
                switchFragmentListener?.switchTab(requireContext().resources.getString(R.string.tabExplore))
            }
        }

        // The back button is visible only in variant 2 and forwards to the activity's back
        // handling.
        rootView.backButton.setOnClickListener { activity.onBackPressed() }
    }

    /**
     * setupViewModel for the different observers for the different data
     * */
    private fun setupViewModel() {
        // Nothing is set up when the fragment has no activity. In that case setupCall obtains the
        // view model itself, but no observers are registered.
        activity?.let { activity ->
            viewModel = ViewModelProvider(
                this, MyViewModelFactory(
                    activity.application
                )
            ).get(MyBookingsViewModel::class.java)
            // The observers use the activity as their lifecycle owner, so they stay registered for
            // the activity's lifetime rather than for the fragment view's.
            viewModel.myBookingLiveData.observe(activity, renderMyBookingInfo)
            viewModel.isViewLoading.observe(activity, isViewLoadingObserver)
            viewModel.onMessageError.observe(activity, onMessageErrorObserver)
        }
    }

    /**
     * setupCall for the different api calls
     */
    private fun setupCall() {
        try {
            // Obtains the view model from a provider scoped to this fragment when setupViewModel
            // has not assigned it. That provider returns the same instance on later calls.
            if (!::viewModel.isInitialized) {
                activity?.let { activity ->
                    viewModel = ViewModelProvider(
                        this,
                        MyViewModelFactory(activity.application)
                    ).get(MyBookingsViewModel::class.java)
                }
            }
            // Any exception, including an unassigned view model when the fragment has no activity,
            // is caught and printed.
            viewModel.getMyBookings()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * setData to set the display content
     */
    private fun setData() {
        try {
            val activity: Activity = activity as Activity
            val sections = ArrayList<String>()
            // Section titles are the distinct session dates in first-seen order. For bookings
            // dated A, B, A, the sections are A then B.
            val listDates = myBookingList.map { it.digitalSessionDate }
                .distinct()
            sections.clear()
            sections.addAll(listDates)
            // Add calendar events here
            calEvents = myBookingList.filter {
                // Only bookings whose status equals "booked" exactly become calendar events. Every
                // booking still appears in the list.
                it.bookingStatus == "booked"
            }
            getCalEvents()
            // Each section holds that date's bookings sorted by startTime in ascending order.
            for (section in sections) {
                val classesList = myBookingList.filter {
                    it.digitalSessionDate == section
                }.sortedBy { it.startTime }
                // Every date comes from the same list, so each filter finds at least one booking.
                if (classesList.isNotEmpty()) {
                    sectionAdapter.addSection(MyBookingsAdapter(activity, section, classesList))
                }
            }
            // The adapter is set again after each rebuild, so the RecyclerView shows the new
            // sections.
            rootView.recyclerViewMyBookings.adapter = sectionAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getCalEvents() {
        try {
            disposable.add(
                viewModel
                    .getCalEvents()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ calEventList ->
                        LogEx.e(TAG, calEventList.size.toString())
                        // Reconciles the stored events. A non-empty stored list goes to
                        // removeAllEvents. Only when the store is empty and booked events exist
                        // are they inserted.
                        if (calEventList.isNotEmpty()) {
                            removeAllEvents(calEventList)
                        } else if (calEvents.isNotEmpty()) {
                            addDatabaseEvents(false)
                        }
                    }, { it.printStackTrace() })
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeAllEvents(calEventList : MutableList<CalEvent>) {
        // Launched on the main dispatcher, passing this fragment to the context extension. It does
        // nothing when the fragment has no context.
        GlobalScope.launch(Dispatchers.Main) {
            context?.removeAllEvents(calEventList, this@MyBookingsFragment)
        }
    }

    /**
     * Internal, so other code in the module can call it. It runs on the main dispatcher and does
     * nothing when the fragment has no context.
     */
    internal fun updateDashboardEvents() {
        GlobalScope.launch(Dispatchers.Main) {
            context?.updateDashboardEvents(this@MyBookingsFragment)
        }
    }

    /**
     * Inserts the current calEvents. When eventsExist is false, getCalEvents runs again after the
     * insert, and once the events are stored it passes them to removeAllEvents.
     */
    private fun addDatabaseEvents(eventsExist: Boolean) {
        try {
            disposable.add(
                viewModel
                    .insertAllEvent(calEvents)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        LogEx.d(TAG, "Events inserted")
                        if (!eventsExist) {
                            // Eventlist is already retrieved when true
                            getCalEvents()
                        }
                    }, { it.printStackTrace() })
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Internal, so code outside this class can start it. It runs viewModel.deleteEvents, and on
     * success inserts calEvents with eventsExist set to true, so no second query follows.
     */
    internal fun removeDatabaseEvents() {
        try {
            disposable.add(
                viewModel
                    .deleteEvents()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        LogEx.d(TAG, "Events removed")
                        addDatabaseEvents(true)
                    }, { it.printStackTrace() })
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //endregion
}
