/*
 * Loads a list of private session types through PrivateSessionTypeViewModel, lets the user pick
 * one, and on the next button opens PrivateInstructorFragment with the chosen item passed as JSON.
 * onCreateView builds the binding, wires click handlers, creates the view model with its observers
 * and only then starts the fetch, because setUpCall reads the view model. Results, loading state,
 * errors and button state all come back through LiveData observers rather than return values.
 * Adapter clicks store the picked item and toggle the button through the view model, which then
 * restyles it.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.databinding.FragmentPrivateSessionBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.PrivateSessionAdapter
import com.solvilin.client.view.callbacks.IsProgressLoadingListener
import com.solvilin.client.view.callbacks.PrivateSessionTypeListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.PrivateSessionTypeViewModel

class PrivateSessionTypeFragment : Fragment(), PrivateSessionTypeListener {

    private lateinit var rootViewPrivateSessionBinding: FragmentPrivateSessionBinding
    /**
     * Holds the item most recently reported by the adapter; assigned only in
     * onPrivateSessionTypeRecyclerClick and read by the next button handler.
     */
    private lateinit var privateSessionTypeInfoAdapter: PrivateSessionTypeInfo
    private lateinit var viewModel: PrivateSessionTypeViewModel
    private var isProgressLoadingListener: IsProgressLoadingListener? = null
    /**
     * One list instance is created in initComponents and refilled in place by setData, then handed
     * to each new adapter.
     */
    private lateinit var privateSessionsTypeList: ArrayList<PrivateSessionTypeInfo>

    companion object {
        private const val TITLE = "title"
        const val TAG = "PrivateSessionFragment"

        // Stores the title in the arguments bundle under the "title" key as a Serializable value.
        fun newInstance(title: String) = PrivateSessionTypeFragment().apply {
            arguments = Bundle().apply {
                putSerializable(TITLE, title)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement IsProgressLoadingListener; the unchecked cast throws
        // ClassCastException otherwise.
        isProgressLoadingListener = context as IsProgressLoadingListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPrivateSessionTypeRecyclerClick(
        isSelected: Boolean,
        privateSessionTypeInfo: PrivateSessionTypeInfo
    ) {
        // The item is stored even on deselection; isSelected only decides the button state, which
        // reaches the button through isButtonEnableObserver.
        privateSessionTypeInfoAdapter = privateSessionTypeInfo

        if (!isSelected) {
            viewModel.buttonEnable(false)
        } else {
            viewModel.buttonEnable(true)

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootViewPrivateSessionBinding = FragmentPrivateSessionBinding.inflate(layoutInflater, container, false)
        // Order matters: setUpViewModel must assign viewModel before setUpCall dereferences it,
        // and initComponents must create the list before any data can arrive.
        initComponents(rootViewPrivateSessionBinding, activity!!)
        setUpClickEvents()
        setUpViewModel()
        setUpCall()
        return rootViewPrivateSessionBinding.root
    }

    private fun initComponents(
        rootViewPrivateSessionBinding: FragmentPrivateSessionBinding,
        myActivity: Activity,
    ) {
        privateSessionsTypeList = ArrayList()
        // The next button starts in the disabled style until a selection enables it.
        myActivity.setDisabledButton(rootViewPrivateSessionBinding.btnextButton)
        rootViewPrivateSessionBinding.rvPrivateSessionsList.layoutManager =
            LinearLayoutManager(myActivity)
        rootViewPrivateSessionBinding.rvPrivateSessionsList.itemAnimator = DefaultItemAnimator()
    }

    private fun setUpClickEvents() {
        // Retry hides the no-internet layout and issues the same fetch again; the outcome returns
        // through the observers.
        rootViewPrivateSessionBinding.btnTryagain.setOnClickListener {
            rootViewPrivateSessionBinding.noInternetLayout.visibility = View.GONE
            setUpCall()
        }

        rootViewPrivateSessionBinding.btnextButton.setOnClickListener {

            val instructorType =PrivateInstructorFragment()

            val bundle = Bundle()
            // The selected item is serialized with Gson and stored under "privateSessionTypeInfo",
            // so the receiving fragment must read that key and parse the same type.
            val myJson = Gson().toJson(privateSessionTypeInfoAdapter)
            bundle.putString("privateSessionTypeInfo", myJson)
            instructorType.arguments = bundle

            // add rather than replace keeps this fragment underneath, and addToBackStack lets Back
            // pop the instructor fragment and return here.
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.fragmentContainer, instructorType, "PrivateInstructorFragment")
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                ?.addToBackStack(null)
                ?.commit()
        }

    }

    private fun setUpViewModel() {
        // If activity is null nothing is assigned, and a later setUpCall would fail on the
        // uninitialized viewModel. The view model is scoped to this fragment, while the observers
        // use the activity as lifecycle owner.
        activity?.let { it ->
            viewModel =
                ViewModelProvider(
                    this, MyViewModelFactory(
                        it.application
                    )
                ).get(PrivateSessionTypeViewModel::class.java)
            viewModel.privateSessionTypeLiveData.observe(it, renderPrivateSessionTypeInfo)
            viewModel.isViewLoading().observe(it, isViewLoadingObserver)
            viewModel.onMessageError.observe(it, onMessageErrorObserver)
            viewModel.isButtonEnable().observe(it, isButtonEnableObserver)
        }
    }

    private fun setUpCall() {
        // Only triggers the request; the list, loading flags and errors are delivered to the
        // observers registered in setUpViewModel.
        viewModel.getPrivateSessionTypeList("1")
    }

    private fun setData(it: ArrayList<PrivateSessionTypeInfo>) {
        activity!!
        // Clearing then adding replaces the contents instead of appending, so a retry does not
        // duplicate rows; a fresh adapter is then attached.
        privateSessionsTypeList.clear()
        privateSessionsTypeList.addAll(it)
        rootViewPrivateSessionBinding.rvPrivateSessionsList.adapter = PrivateSessionAdapter(
            activity!!,
            this,
            privateSessionsTypeList

        )
        ViewCompat.setNestedScrollingEnabled(rootViewPrivateSessionBinding.rvPrivateSessionsList, true)

    }

    /**
     * true shows the progress bar, tells the host to show loading and makes the whole window
     * ignore touches; false reverses all three, so each true must be followed by a false or the
     * screen stays untouchable.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        // Block touches on the window while loading
        val visibility = if (it) {
            isProgressLoadingListener?.isProgressLoading(true)
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            View.VISIBLE
        } else {
            isProgressLoadingListener?.isProgressLoading(false)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            View.GONE
        }
        rootViewPrivateSessionBinding.progressBar.visibility = visibility
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        val myActivity = activity!!
        // errorType is used as an ordinal into NetworkErrorType.values(); for example 0 selects
        // the first declared constant, and a value outside the array throws before any branch
        // runs.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.LogicError -> {
                Toast.makeText(myActivity, it.msg, Toast.LENGTH_SHORT).show()

            }
            NetworkErrorType.ServerError -> {
                // A server error leads to the logout dialog instead of a message.
                MethodHelper.logoutDialog(myActivity)
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    myActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            NetworkErrorType.NoInternetLayout -> {
                // Shows the retry layout, hides the empty-data layout and restyles the try-again
                // button.
                rootViewPrivateSessionBinding.noInternetLayout.visibility = View.VISIBLE
                rootViewPrivateSessionBinding.recordNotFoundLayout.visibility = View.GONE
                myActivity.setSecondaryColorContainedButton(rootViewPrivateSessionBinding.btnTryagain)
            }
            NetworkErrorType.NoDataLayout -> {
                rootViewPrivateSessionBinding.noInternetLayout.visibility = View.GONE
                rootViewPrivateSessionBinding.recordNotFoundLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(myActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(myActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> LogEx.d(TAG, "else")
        }
    }

    private val renderPrivateSessionTypeInfo =
        Observer<ArrayList<PrivateSessionTypeInfo>> { privateSessionTypeInfo ->
            if (privateSessionTypeInfo != null) {
                LogEx.d(TAG, "Private SessionType Info $privateSessionTypeInfo")
                rootViewPrivateSessionBinding.noInternetLayout.visibility = View.GONE
                rootViewPrivateSessionBinding.recordNotFoundLayout.visibility = View.GONE
                setData(privateSessionTypeInfo)
            }
        }

    private val isButtonEnableObserver = Observer<Boolean> {
        LogEx.d(TAG, "isButtonEnable $it")
        val myActivity = activity!!
        // true applies the enabled button style and false the disabled one.
        if (it) {
            myActivity.setContainedButton(rootViewPrivateSessionBinding.btnextButton)
        } else {
            myActivity.setDisabledButton(rootViewPrivateSessionBinding.btnextButton)
        }
    }

    override fun onDetach() {
        super.onDetach()
    }
}
