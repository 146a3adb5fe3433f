/*
 * Fetches private sessions through a PrivateViewModel, keeps only those whose siteID matches the
 * stored "recentSiteID", and rebuilds a sectioned RecyclerView from them. onCreateView wires
 * buttons and three LiveData observers, hides every content layout, then calls setUpCall to start
 * a load. Results come back through the observers, which pick which layout to show.
 * masterPrivateList is the shared state: the data observer refills it, setData reads it to build
 * sections, and some error branches clear it. Loads are started by retry, swipe-to-refresh, a
 * RESULT_OK for request code 2001, and showing the fragment while the "reloadPrivate" flag is set.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PrivateInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentPrivateBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.PrivateActivity
import com.solvilin.client.view.adapters.PrivateAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.PrivateViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/*
Shows the private sessions of the current site, grouped by session date.
The new-private buttons open PrivateActivity.
*/
class PrivateFragment : Fragment() {
    /**
     * Assigned in setupViewModel, or lazily in setUpCall if that has not run yet.
     */
    private lateinit var viewModel: PrivateViewModel
    private lateinit var mView: FragmentPrivateBinding
    private var title: String? = null
    /**
     * Holds only the sessions of the current site. It is created in initComponents, so the
     * observers that touch it depend on onCreateView having run with an attached activity.
     */
    private lateinit var masterPrivateList: ArrayList<PrivateInfo>
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter
    /**
     * Filled in initComponents by parsing the JSON stored under "siteDetailsResponse".
     */
    lateinit var siteDetailsInfo: SiteDetailsInfo

    companion object {
        const val TAG = "PrivateFragment"

        private const val TITLE = "title"

        /**
         * The title is stored as a Serializable under TITLE and read back in onCreate, so it
         * survives fragment recreation with the arguments bundle.
         */
        fun newInstance(title: String?): PrivateFragment {
            val fragment = PrivateFragment()
            val bundle = Bundle()
            bundle.putSerializable(TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast to String? yields null when the argument is absent or null.
            title = it.getSerializable(TITLE) as String?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mView = FragmentPrivateBinding.inflate(layoutInflater, container, false)

        // Components, listeners and observers are set up only when an activity is attached at this
        // point.
        activity?.let {
            initComponents(mView, it)
            setClickEvents(mView, it)
            setupViewModel(it)
        }

        // All four layouts start hidden; the first observer callback decides which ones become
        // visible.
        mView.recyclerViewMyPrivates.visibility = View.GONE
        mView.noDataLayout.visibility = View.GONE
        mView.dataLayout.visibility = View.GONE
        mView.noInternetLayout.visibility = View.GONE

        // Runs after setupViewModel so the observers are already registered when the load posts
        // its results.
        setUpCall()


        return mView.root
    }

    private fun initComponents(rootView: FragmentPrivateBinding, activity: Activity) {
        masterPrivateList = ArrayList()
        sectionAdapter = SectionedRecyclerViewAdapter()

        setSecondaryColorContainedButton(activity, rootView.btnTryAgain)
        setSecondaryColorContainedButton(activity, rootView.btnDataNewPrivate)
        setSecondaryColorContainedButton(activity, rootView.btnNoDataNewPrivate)

        val layoutManager = LinearLayoutManager(activity)
        rootView.recyclerViewMyPrivates.layoutManager = layoutManager
        rootView.recyclerViewMyPrivates.itemAnimator = DefaultItemAnimator()

        val prefs = PreferenceHelper.defaultPrefs(activity)

        val siteDetailsResponse = prefs.getString("siteDetailsResponse", null)
        val gson = Gson()
        val type = object : TypeToken<SiteDetailsInfo>() {}.type
        // Parses the stored site details with Gson, using a TypeToken for the target type.
        siteDetailsInfo = gson.fromJson(siteDetailsResponse, type)

    }

    private fun setClickEvents(rootView: FragmentPrivateBinding, activity: Activity) {
        // Clears the two empty-state layouts before reloading, so only the next result decides
        // what is shown.
        rootView.btnTryAgain.setOnClickListener {
            rootView.noDataLayout.visibility = View.GONE
            rootView.noInternetLayout.visibility = View.GONE
            setUpCall()
        }

        rootView.btnDataNewPrivate.setOnClickListener {
            val intent = Intent(activity, PrivateActivity::class.java)
            startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        rootView.btnNoDataNewPrivate.setOnClickListener {
            val intent = Intent(activity, PrivateActivity::class.java)
            startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        rootView.itemsSwipeToRefresh.setOnRefreshListener {
            setUpCall()
            // The swipe spinner is stopped at once; load progress is shown by progressBar through
            // isViewLoadingObserver instead.
            rootView.itemsSwipeToRefresh.isRefreshing = false
        }
    }

    private fun setupViewModel(activity: FragmentActivity) {

        val factory =
            MyViewModelFactory(
                activity.application
            )
        // Scoped to this fragment, so setUpCall and later calls get the same PrivateViewModel
        // instance back from the provider.
        viewModel = ViewModelProvider(this, factory).get(PrivateViewModel::class.java)

        // Bound to viewLifecycleOwner, so callbacks stop once the view is destroyed and are not
        // delivered to a stale binding.
        viewModel.myPrivateLiveData.observe(
            viewLifecycleOwner,
            renderMyPrivateInfo
        )

        viewModel.isViewLoading.observe(viewLifecycleOwner, isViewLoadingObserver)

        viewModel.onMessageError.observe(viewLifecycleOwner, onMessageErrorObserver)
    }

    private fun setUpCall() {

        // Covers a call made before setupViewModel. Because the provider is scoped to this
        // fragment, an existing instance is reused rather than replaced.
        if (!::viewModel.isInitialized) {
            activity?.let {
                val factory =
                    MyViewModelFactory(
                        it.application
                    )
                viewModel = ViewModelProvider(this, factory).get(PrivateViewModel::class.java)
            }
        }
        viewModel.getMyPrivate()

    }

    /**
     * Null data is ignored. Otherwise the list layouts and buttons are shown, the list is refilled
     * for the current site, and sections are rebuilt.
     */
    private val renderMyPrivateInfo = Observer<ArrayList<PrivateInfo>?> { data ->
        data?.let {

            mView.recyclerViewMyPrivates.visibility = View.VISIBLE
            mView.noDataLayout.visibility = View.GONE
            mView.dataLayout.visibility = View.VISIBLE
            mView.noInternetLayout.visibility = View.GONE
            mView.btnDataLayout.visibility = View.VISIBLE

            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            // Falls back to an empty string when no recent site is stored.
            val siteID = prefs.getString("recentSiteID", null) ?: ""


            // For example, if 5 sessions arrive and 3 carry the stored siteID, masterPrivateList
            // ends up holding those 3.
            it.filter { privateInfo -> privateInfo.siteID == siteID }.also {

                masterPrivateList.clear()
                masterPrivateList.addAll(it)

            }

            // Old sections are dropped first; otherwise each reload would append duplicate date
            // sections.
            sectionAdapter.removeAllSections()

            setData()
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            mView.progressBar.visibility = View.VISIBLE
        } else {
            mView.progressBar.visibility = View.GONE
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { errorInfo ->
        LogEx.d(TAG, "error $errorInfo")
        // errorType is used as an ordinal index into NetworkErrorType, so it must be within the
        // enum's range or the lookup throws.
        when (NetworkErrorType.values()[errorInfo.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(activity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT)
                    .show()
            }
            // The no-internet view is shown inside dataLayout, and the new-private buttons and the
            // list are hidden.
            NetworkErrorType.NoInternetLayout -> {
                mView.recyclerViewMyPrivates.visibility = View.GONE
                mView.noDataLayout.visibility = View.GONE
                mView.dataLayout.visibility = View.VISIBLE
                mView.noInternetLayout.visibility = View.VISIBLE
                mView.btnDataLayout.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(activity, errorInfo.msg, Toast.LENGTH_SHORT)
                    .show()
            }
            NetworkErrorType.NoDataMessage -> {
                // Only the list is cleared here; the adapter keeps its current sections and the
                // layouts stay as they are.
                masterPrivateList.clear()
                Toast.makeText(activity, errorInfo.msg, Toast.LENGTH_SHORT)
                    .show()
            }
            NetworkErrorType.NoDataLayout -> {
                // Same layout state as the empty branch of setData.
                masterPrivateList.clear()

                mView.recyclerViewMyPrivates.visibility = View.GONE
                mView.noDataLayout.visibility = View.VISIBLE
                mView.dataLayout.visibility = View.VISIBLE
                mView.noInternetLayout.visibility = View.GONE
                mView.btnDataLayout.visibility = View.GONE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(activity, errorInfo.msg, Toast.LENGTH_SHORT)
                    .show()
            }
            NetworkErrorType.ServerError -> {
                // A server error opens the logout dialog instead of a toast.
                MethodHelper.logoutDialogFragment(activity)
            }
            else -> {
                LogEx.d(TAG, "else")
            }
        }
    }


    private fun setData() {
        // For sessions dated A, B, A, the distinct list is [A, B], which gives two sections. A's
        // two sessions are ordered by startTime.
        if (masterPrivateList.size > 0) {

            // distinct keeps first-occurrence order, so sections follow the order in which the
            // dates first appear in the list, not calendar order.
            masterPrivateList.map { it.sessionDate }.distinct().also { uniqueDateList ->

                activity?.let { activity ->
                    // One section per session date, its sessions sorted within the day
                    uniqueDateList.forEach { uniqueDate ->
                        masterPrivateList.filter { it.sessionDate == uniqueDate }
                            .sortedBy { it.startTime }.also {

                                sectionAdapter.addSection(
                                    PrivateAdapter(
                                        activity, uniqueDate, it
                                    )
                                )

                            }

                    }

                    // The same adapter instance is reattached after every rebuild.
                    mView.recyclerViewMyPrivates.adapter = sectionAdapter

                }

            }

        } else {
            // An empty list after site filtering shows the no-data state with the new-private
            // button inside it.
            mView.recyclerViewMyPrivates.visibility = View.GONE
            mView.noDataLayout.visibility = View.VISIBLE
            mView.dataLayout.visibility = View.VISIBLE
            mView.noInternetLayout.visibility = View.GONE
            mView.btnDataLayout.visibility = View.GONE
        }

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK with request code 2001 reloads; any other code is just logged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                when (requestCode) {
                    2001 -> {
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
     * Called when the fragment is shown or hidden within its host without recreating the view, so
     * onCreateView does not reload here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {

            //Reload
            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val reloadPrivate =
                prefs.getBoolean("reloadPrivate", false)
            if (reloadPrivate) {
                // The flag is reset before reloading, so each time it is set it causes one reload.
                PreferenceHelper.set(prefs, "reloadPrivate", false)
                setUpCall()
            }


            LogEx.d(TAG, "PrivateFragment shown")
        } else {
            LogEx.d(TAG, "PrivateFragment hidden")
        }
    }
}
