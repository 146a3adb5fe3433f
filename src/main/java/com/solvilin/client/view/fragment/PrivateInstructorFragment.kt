/*
 * Shows a list of private-session instructors for one session template and lets the user choose a
 * specific instructor or an "any available" option before moving on to a time-slot screen.
 * onCreateView reads the session type from the arguments, builds the views, wires click handlers,
 * attaches LiveData observers and then asks the PrivateInstructorsViewModel for the list. Loading
 * state, errors, the list and the Next button's look each arrive on their own LiveData stream.
 * Instructor rows and the "any available" checkbox share anyAvailableInstructor,
 * lastSelectedCheckboxBtn and privateInstructorsInfoAdapter, which the Next button reads to build
 * the next fragment's arguments.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.refactor.library.SmoothCheckBox
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.databinding.FragmentPrivateInstructorBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.PrivateInstructorAdapter
import com.solvilin.client.view.callbacks.IsProgressLoadingListener
import com.solvilin.client.view.callbacks.PrivateInstructorListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.PrivateInstructorsViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class PrivateInstructorFragment : Fragment(), PrivateInstructorListener {
    /**
     * Set in onCreateView; every observer and listener reads it, so none of them may run before
     * the view is inflated.
     */
    private lateinit var rootViewPrivateInstructorBinding: FragmentPrivateInstructorBinding

    /**
     * The host activity, which must implement IsProgressLoadingListener or the cast in onAttach
     * throws ClassCastException.
     */
    private var isProgressLoadingListener: IsProgressLoadingListener? = null

    /**
     * True only while the "any available" checkbox is checked; the Next button uses it to choose
     * which instructor data to send.
     */
    private var anyAvailableInstructor: Boolean = false

    private lateinit var viewModel: PrivateInstructorsViewModel

    /**
     * The checkbox most recently chosen, either an adapter row's (via onViewClick) or
     * anyAvailableCheckBox; the "any available" listener unchecks it so only one choice shows as
     * checked.
     */
    private var lastSelectedCheckboxBtn: SmoothCheckBox? = null

    /**
     * The instructor from the latest row click; it is lateinit, so the Next button's
     * specific-instructor branch needs onRecyclerClick to have run first.
     */
    private lateinit var privateInstructorsInfoAdapter: PrivateInstructorsInfo
    /**
     * Parsed from the "privateSessionTypeInfo" argument; setUpCall reads its templateID, so
     * callers must supply that argument or the lateinit read throws.
     */
    private lateinit var privateSessionTypeInfoAdapter: PrivateSessionTypeInfo

    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isProgressLoadingListener = context as IsProgressLoadingListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // render the view after getting data from server
    private val renderPrivateInstructorsInfo = object : androidx.lifecycle.Observer<ArrayList<PrivateInstructorsInfo>> {
        override fun onChanged(t: ArrayList<PrivateInstructorsInfo>?) {
            if (t != null) {
                rootViewPrivateInstructorBinding.noInternetLayout.visibility = View.GONE
                rootViewPrivateInstructorBinding.recordNotFoundLayout.visibility = View.GONE
                rootViewPrivateInstructorBinding.privateInstructorLayout.visibility = View.VISIBLE

                // The any-available row shows only when the isAnyAvailable resource flag is true;
                // initComponents leaves it INVISIBLE until data first arrives.
                if (resources.getBoolean(R.bool.isAnyAvailable)) {
                    rootViewPrivateInstructorBinding.anyAvailableLayout.visibility = View.VISIBLE
                } else {
                    rootViewPrivateInstructorBinding.anyAvailableLayout.visibility = View.GONE
                }

                LogEx.d(TAG, "PrivateInstructor Info $t")
                setData(t)
            }
        }
    }

    // set data to rv adapter class
    private fun setData(instructorList: ArrayList<PrivateInstructorsInfo>) {
        // Clearing first keeps a reload (for example after Try again) from stacking a second copy
        // of the section.
        sectionAdapter.removeAllSections()
        val sectionsArray = ArrayList<String>()
        sectionsArray.add(resources.getString(R.string.labelAllTrainers))

        // The whole list goes into one section under the "all trainers" label; each section gets
        // this fragment as its PrivateInstructorListener.
        for (section in sectionsArray) {
            sectionAdapter.addSection(PrivateInstructorAdapter(activity as Activity, this, section, instructorList))
        }

        rootViewPrivateInstructorBinding.rvPrivateInstructorList.adapter = sectionAdapter
    }

    // after clicking on any instructor
    override fun onRecyclerClick(isSelected: Boolean, privateInstructorsInfo: PrivateInstructorsInfo) {
        val currActivity = activity as Activity

        // Stored even when isSelected is false, so it always holds the last clicked instructor.
        privateInstructorsInfoAdapter = privateInstructorsInfo

        if (!isSelected) {
            viewModel.buttonEnable(false)
        } else {
            // Selecting a row clears the any-available choice and restores its grey text and
            // outline.
            rootViewPrivateInstructorBinding.anyAvailableCheckBox.isChecked = false

            rootViewPrivateInstructorBinding.anyInstructorName.setTextColor(ContextCompat.getColor(currActivity, R.color.grey80))

            rootViewPrivateInstructorBinding.anyAvailableLayout.setRectangleOutlinedDrawable(
                2, getColorCompat(currActivity, R.color.grey12), getColorCompat(currActivity, R.color.white), 10f
            )

            anyAvailableInstructor = false

            // Enabling comes after the checkbox reset, so if that reset runs the checkbox
            // listener's disabling branch, the final state is still enabled.
            viewModel.buttonEnable(true)
        }
    }

    override fun onViewClick(lastSelectedCheckboxBtn: SmoothCheckBox) {
        this.lastSelectedCheckboxBtn = lastSelectedCheckboxBtn
    }

    // render progress loading view
    private val isViewLoadingObserver = object : androidx.lifecycle.Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            LogEx.d(TAG, "isViewLoading $t")

            if (t!!) {
                isProgressLoadingListener?.isProgressLoading(true)
                // FLAG_NOT_TOUCHABLE makes the window ignore touches while loading; it stays set
                // until a false value clears it.
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                rootViewPrivateInstructorBinding.progressBar.visibility = View.VISIBLE
            } else {
                isProgressLoadingListener?.isProgressLoading(false)
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                rootViewPrivateInstructorBinding.progressBar.visibility = View.GONE
            }
        }
    }

    // render network error view
    private val onMessageErrorObserver = object : androidx.lifecycle.Observer<NetworkErrorInfo> {
        override fun onChanged(t: NetworkErrorInfo) {
            LogEx.d(TAG, "error $t")

            val currActivity = activity as Activity
            // errorType is used as an ordinal: a value of n picks the constant at index n (from
            // zero) of NetworkErrorType, and a value outside that range throws.
            when (NetworkErrorType.values()[t.errorType]) {

                NetworkErrorType.LogicError -> {
                    Toast.makeText(currActivity, t.msg, Toast.LENGTH_SHORT).show()
                }

                NetworkErrorType.NoInternetLayout -> {
                    rootViewPrivateInstructorBinding.noInternetLayout.visibility = View.VISIBLE
                    rootViewPrivateInstructorBinding.recordNotFoundLayout.visibility = View.GONE

                    // Styles the retry button with the secondary color each time the no-internet
                    // layout is shown.
                    currActivity.setSecondaryColorContainedButton(rootViewPrivateInstructorBinding.btnTryagain)
                }

                NetworkErrorType.NoInternetMessage -> {
                    Toast.makeText(currActivity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
                }

                NetworkErrorType.NoDataLayout -> {
                    rootViewPrivateInstructorBinding.noInternetLayout.visibility = View.GONE
                    rootViewPrivateInstructorBinding.recordNotFoundLayout.visibility = View.VISIBLE
                }

                NetworkErrorType.NoDataMessage -> {
                    Toast.makeText(currActivity, t.msg, Toast.LENGTH_SHORT).show()
                }

                NetworkErrorType.NoResponse -> {
                    Toast.makeText(currActivity, t.msg, Toast.LENGTH_SHORT).show()
                }

                // A server error opens the logout dialog instead of a toast or layout.
                NetworkErrorType.ServerError -> MethodHelper.logoutDialog(currActivity)

                else -> LogEx.d(TAG, "else")
            }
        }
    }

    // change button color
    private val isButtonEnableObserver = object : androidx.lifecycle.Observer<Boolean> {
        override fun onChanged(t: Boolean) {
            LogEx.d(TAG, "isButtonEnable $t")

            val currActivity = activity as Activity
            if (t) {
                // Only the button's styling changes here; the Next click handler does not check
                // this flag itself.
                currActivity.setContainedButton(rootViewPrivateInstructorBinding.btNextButton)
            } else {
                currActivity.setDisabledButton(rootViewPrivateInstructorBinding.btNextButton)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootViewPrivateInstructorBinding = FragmentPrivateInstructorBinding.inflate(layoutInflater, container, false)
        // The cast assumes the fragment is attached, which holds during onCreateView.
        val currActivity = activity as Activity

        // With no arguments privateSessionTypeInfoAdapter stays uninitialized and setUpCall will
        // throw.
        arguments?.let {
            val myType = object : TypeToken<PrivateSessionTypeInfo>() {

            }.type
            privateSessionTypeInfoAdapter = Gson().fromJson(it.getString("privateSessionTypeInfo"), myType)
        }

        // Order matters: sectionAdapter must exist before data can arrive, and setUpViewModel must
        // assign viewModel before setUpCall uses it.
        initComponents(rootViewPrivateInstructorBinding, currActivity)
        setUpClickEvents()
        setUpViewModel()
        setUpCall()

        return rootViewPrivateInstructorBinding.root
    }

    private fun initComponents(rootViewPrivateInstructorBinding: FragmentPrivateInstructorBinding, currActivity: Activity) {
        sectionAdapter = SectionedRecyclerViewAdapter()

        // The check color comes from ColorHelper.secondaryColor as a string that Color.parseColor
        // must accept.
        rootViewPrivateInstructorBinding.anyAvailableCheckBox.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))

        rootViewPrivateInstructorBinding.anyAvailableLayout.setRectangleOutlinedDrawable(
            3, getColorCompat(currActivity, R.color.grey12), getColorCompat(currActivity, R.color.white), 12f
        )

        // Starts the flag in step with the checkbox's initial state.
        anyAvailableInstructor = rootViewPrivateInstructorBinding.anyAvailableCheckBox.isChecked

        // The Next button starts disabled until an instructor or the any-available option is
        // chosen.
        currActivity.setDisabledButton(rootViewPrivateInstructorBinding.btNextButton)

        rootViewPrivateInstructorBinding.rvPrivateInstructorList.layoutManager = LinearLayoutManager(currActivity)
        rootViewPrivateInstructorBinding.rvPrivateInstructorList.itemAnimator = DefaultItemAnimator()

        // Both content layouts stay hidden until the first list arrives; INVISIBLE keeps their
        // space reserved.
        rootViewPrivateInstructorBinding.anyAvailableLayout.visibility = View.INVISIBLE
        rootViewPrivateInstructorBinding.privateInstructorLayout.visibility = View.INVISIBLE
    }

    private fun setUpClickEvents() {
        val currActivity = activity as Activity

        rootViewPrivateInstructorBinding.anyAvailableCheckBox.setOnCheckedChangeListener { smoothCheckBox, isChecked ->
            if (isChecked) {
                // Unchecks the previously chosen row checkbox so only the any-available option
                // remains selected; skipping itself avoids unchecking the box just checked.
                if (lastSelectedCheckboxBtn != null && lastSelectedCheckboxBtn != rootViewPrivateInstructorBinding.anyAvailableCheckBox) {
                    lastSelectedCheckboxBtn?.isChecked = false
                }
                lastSelectedCheckboxBtn = rootViewPrivateInstructorBinding.anyAvailableCheckBox

                viewModel.buttonEnable(true)

                rootViewPrivateInstructorBinding.anyInstructorName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

                rootViewPrivateInstructorBinding.anyAvailableLayout.setRectangleOutlinedDrawable(
                    2, Color.parseColor(ColorHelper.secondaryColor), getColorCompat(currActivity, R.color.white), 10f
                )

                anyAvailableInstructor = true
            } else {
                // Unchecking any-available disables Next and restores the grey text and outline,
                // matching onRecyclerClick's reset styling.
                viewModel.buttonEnable(false)

                rootViewPrivateInstructorBinding.anyInstructorName.setTextColor(ContextCompat.getColor(currActivity, R.color.grey80))

                rootViewPrivateInstructorBinding.anyAvailableLayout.setRectangleOutlinedDrawable(
                    2, getColorCompat(currActivity, R.color.grey12), getColorCompat(currActivity, R.color.white), 10f
                )

                anyAvailableInstructor = false
            }
        }

        rootViewPrivateInstructorBinding.anyAvailableLayout.setOnClickListener {
            // Tapping anywhere on the row toggles the checkbox through its own click handling, so
            // the listener above runs.
            rootViewPrivateInstructorBinding.anyAvailableCheckBox.performClick()
        }

        rootViewPrivateInstructorBinding.btNextButton.setOnClickListener {
            val privateTimeSlotFragment = PrivateTimeSlotFragment()
            val bundle = Bundle()

            if (this@PrivateInstructorFragment.anyAvailableInstructor) {
                // For any-available, a new PrivateInstructorsInfo built from blank fields is sent,
                // with "true" under anyAvailableInstructor.
                val instructorInfoData = PrivateInstructorsInfo("", "", "", false)
                val json = Gson().toJson(instructorInfoData)
                bundle.putString("instructorInfoData", json)
                bundle.putString("anyAvailableInstructor", "true")
            } else {
                // Otherwise the last clicked instructor is sent as JSON with "false"; this needs
                // onRecyclerClick to have set privateInstructorsInfoAdapter.
                val json = Gson().toJson(privateInstructorsInfoAdapter)
                bundle.putString("instructorInfoData", json)
                bundle.putString("anyAvailableInstructor", "false")
            }

            // The session type is passed on unchanged as JSON so the next screen gets the same
            // template.
            val privateSessionTypeInfoJson = Gson().toJson(privateSessionTypeInfoAdapter)
            bundle.putString("privateSessionTypeInfo", privateSessionTypeInfoJson)

            privateTimeSlotFragment.arguments = bundle

            // add keeps this fragment beneath the new one, and addToBackStack(null) lets Back
            // return here with its selection intact.
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.fragmentContainer, privateTimeSlotFragment, "PrivateTimeSlotFragment")
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                ?.addToBackStack(null)
                ?.commit()
        }

        rootViewPrivateInstructorBinding.btnTryagain.setOnClickListener {
            // Hides the no-internet layout and repeats the request with the same templateID.
            rootViewPrivateInstructorBinding.noInternetLayout.visibility = View.GONE
            setUpCall()
        }
    }

    private fun setUpViewModel() {
        activity?.let {
            // Scoped to this fragment through its ViewModelStore, created by MyViewModelFactory
            // with the activity's Application.
            viewModel = ViewModelProvider(
                this,
                MyViewModelFactory(application = it.application)
            )[PrivateInstructorsViewModel::class.java]

            // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
            // and re-attach when the view is created again.
            viewModel.privateInstructorsLiveData.observe(viewLifecycleOwner, renderPrivateInstructorsInfo)
            viewModel.isViewLoading.observe(viewLifecycleOwner, isViewLoadingObserver)
            viewModel.onMessageError.observe(viewLifecycleOwner, onMessageErrorObserver)
            viewModel.isButtonEnable.observe(viewLifecycleOwner, isButtonEnableObserver)
        }
    }

    // server calling
    private fun setUpCall() {
        // Requires privateSessionTypeInfoAdapter to have been parsed from the arguments in
        // onCreateView.
        val templateID = privateSessionTypeInfoAdapter.templateID

        viewModel.getPrivateInstructorsList(templateID)
    }

    override fun onDetach() {
        super.onDetach()
    }

    companion object {
        /**
         * Tag passed to every LogEx.d call in this class.
         */
        const val TAG = "PrivateInstFragment"
        /**
         * Builds a fragment whose arguments hold the title as a Serializable under the TITLE key.
         */
        fun newInstance(title: String): PrivateInstructorFragment {
            val fragmentFirst = PrivateInstructorFragment()
            val args = Bundle()
            args.putSerializable(TITLE, title)
            fragmentFirst.arguments = args
            return fragmentFirst
        }

        private const val TITLE = "title"
    }
}
