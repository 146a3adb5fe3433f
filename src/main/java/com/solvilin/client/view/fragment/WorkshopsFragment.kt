/*
 * Loads workshop sessions through SessionsViewModel and shows them in a RecyclerView, with one
 * section per session date. onCreateView inflates the binding, creates the sectioned adapter,
 * wires the retry button, registers LiveData observers and then starts the first fetch. Results
 * reach the observers, which rebuild the sections or switch to the empty, no-internet or progress
 * views. A fresh fetch also runs on the retry button, on an OK result for request code 2001, and
 * when the fragment is shown again while the "reloadWorkshop" preference flag is set.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.databinding.FragmentWorkshopsBinding
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.WorkshopsAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SessionsViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class WorkshopsFragment : Fragment() {
    /**
     * Set in onCreateView. Every observer and setUpCall use it, so none of them may run before the
     * view is inflated.
     */
    private lateinit var rootView: FragmentWorkshopsBinding
    private var title: String? = null
    lateinit var workshopsViewModel: SessionsViewModel
    /**
     * Created once per view in initComponents and reused across reloads. renderWorkshopsListData
     * clears it before each repopulation.
     */
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter


    companion object {

        private const val TITLE = "title"
        const val TAG = "WorkshopsFragment"
        /**
         * The title is stored under TITLE and read back in onCreate. A null title leaves the field
         * null.
         */
        fun newInstance(title: String?): WorkshopsFragment {
            val fragment = WorkshopsFragment()
            val args = Bundle()
            args.putSerializable(TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            title = arguments!!.getSerializable(TITLE) as String?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order matters here. The adapter must exist before an observer can fire. Observers
        // are registered before setUpCall so the fetch result is delivered to them.
        rootView = FragmentWorkshopsBinding.inflate(layoutInflater, container, false)
        initComponents(rootView)
        setClickEvents(rootView)
        setupViewModel()
        setUpCall()
        return rootView.root
    }

    private fun initComponents(rootView: FragmentWorkshopsBinding) {
        sectionAdapter = SectionedRecyclerViewAdapter()
        (activity as Activity).setSecondaryColorContainedButton(rootView.btnTryAgain)

    }

    private fun setClickEvents(rootView: FragmentWorkshopsBinding) {
        rootView.btnTryAgain.setOnClickListener {
            rootView.recordNotFoundLayout.visibility = GONE
            rootView.noInternetLayout.visibility = GONE
            setUpCall()
        }
    }

    private fun setupViewModel() {
        activity?.let {
            workshopsViewModel = ViewModelProvider(
                this,
                MyViewModelFactory(it.application)
            ).get(SessionsViewModel::class.java)

            // The observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed and are registered again with each new view.
            workshopsViewModel.sessionsListLiveData.observe(viewLifecycleOwner, renderWorkshopsListData)
            workshopsViewModel.isViewLoading.observe(viewLifecycleOwner, isViewLoadingObserver)
            workshopsViewModel.onMessageError.observe(viewLifecycleOwner, onMessageErrorObserver)
        }
    }

    private fun setUpCall() {
        rootView.recordNotFoundLayout.visibility = GONE
        rootView.noInternetLayout.visibility = GONE

        // setupViewModel assigns the view model only when activity is non-null, so this repeats
        // that lookup if it did not happen. ViewModelProvider returns the same instance scoped to
        // this fragment.
        if (!::workshopsViewModel.isInitialized) {
            activity?.let {
                workshopsViewModel = ViewModelProvider(
                    this,
                    MyViewModelFactory(it.application)
                ).get(SessionsViewModel::class.java)
            }
        }
        // The "workshop" argument selects which session list the view model fetches. Its outcome
        // arrives through the three LiveData observers.
        workshopsViewModel.getWorkShopsList("workshop")
    }

    private fun populateData(listTemp: ArrayList<SessionInfo>) {
        val listType: ArrayList<String> = ArrayList()
        // distinct keeps the first-occurrence order, so sections follow the order in which dates
        // first appear, not date order. For example, dates [B, A, B] give sections B then A.
        val listT = listTemp.map { it.digitalSessionDate }.distinct()

        listType.clear()
        listType.addAll(listT)

        activity?.let {
            // One section per session date, workshops sorted by start time
            for (title in listType) {
                val listWorkshops: ArrayList<SessionInfo> = ArrayList()
                // Within a date, sessions are ordered by digitalStartTime using its natural
                // ordering.
                listWorkshops.addAll(listTemp.filter { it.digitalSessionDate == title }
                    .sortedBy { it.digitalStartTime })

                if (listWorkshops.size > 0) {
                    sectionAdapter.addSection(
                        WorkshopsAdapter(
                            it,
                            title,
                            listWorkshops

                        )
                    )
                }
            }
            // A new layout manager, item animator and adapter assignment are applied on every
            // population.
            val linearLayoutManager = LinearLayoutManager(it)
            rootView.recyclerViewWorkShops.layoutManager = linearLayoutManager
            rootView.recyclerViewWorkShops.itemAnimator = DefaultItemAnimator()
            rootView.recyclerViewWorkShops.adapter = sectionAdapter
        }
    }

    private val renderWorkshopsListData = Observer { sessionInfo: ArrayList<SessionInfo>? ->
        sessionInfo?.let {
            LogEx.d(TAG, "Session Info $it")

            rootView.recyclerViewWorkShops.visibility = VISIBLE
            rootView.recordNotFoundLayout.visibility = GONE
            rootView.noInternetLayout.visibility = GONE

            // Removing all sections first keeps a reload from appending a second copy of every
            // date section.
            sectionAdapter.removeAllSections()
            populateData(it)
        }
    }

    private val isViewLoadingObserver: Observer<Boolean> = Observer {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) rootView.progressBar.visibility = VISIBLE else rootView.progressBar.visibility = GONE
    }

    private val onMessageErrorObserver: Observer<NetworkErrorInfo> = Observer {
        LogEx.d(TAG, "error $it")
        // errorType is used as an index into NetworkErrorType.values(), so it must be a valid
        // ordinal of that enum.
        when (NetworkErrorType.values()[it.errorType]) {
            // A ServerError opens the logout dialog instead of showing a message.
            NetworkErrorType.ServerError ->
                MethodHelper.logoutDialogFragment(activity)
            // The message-type errors only show a toast and leave the current list or layout
            // visible.
            NetworkErrorType.NoDataMessage ->
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoInternetMessage ->
                Toast.makeText(
                    activity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            NetworkErrorType.LogicError ->
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoResponse ->
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            // The two layout errors hide the list and show exactly one of the full-screen states,
            // from which the retry button can refetch.
            NetworkErrorType.NoDataLayout -> {
                rootView.recyclerViewWorkShops.visibility = GONE
                rootView.recordNotFoundLayout.visibility = VISIBLE
                rootView.noInternetLayout.visibility = GONE
            }
            NetworkErrorType.NoInternetLayout -> {
                rootView.recyclerViewWorkShops.visibility = GONE
                rootView.recordNotFoundLayout.visibility = GONE
                rootView.noInternetLayout.visibility = VISIBLE
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A reload happens only for RESULT_OK with request code 2001. Other codes are logged, and
        // non-OK results are ignored.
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
     * This runs when the fragment is shown or hidden through a fragment transaction, not on first
     * creation.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val isReload: Boolean = prefs.getBoolean("reloadWorkshop", false)
            if (isReload) {
                // The flag is reset before fetching, so each time the flag is set it triggers one
                // reload.
                prefs.set("reloadWorkshop", false)
                setUpCall()
            }
            LogEx.d(TAG, "WorkshopsFragment shown")
        } else {
            LogEx.d(TAG, "WorkshopsFragment hidden")
        }

    }
}
