/*
 * Shows one bottom sheet that, depending on a mode index passed in its arguments, lets the user
 * choose how to pay for a session, pick a membership or session package, or accept the session's
 * policies before checkout. The factory packs the mode, session details, date count and
 * multiple-booking flag into the argument bundle. onCreate unpacks them, and onCreateView inflates
 * the matching layout and fills it. The payment-method and package views share one layout and swap
 * by toggling visibility, so the user can move between them without a new sheet. Final choices go
 * to the SessionCheckoutListener the host context must implement; most then dismiss the sheet, but
 * buying a package opens another activity and leaves it open.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.refactor.library.SmoothCheckBox

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.data.response.SessionDetailPolicy
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.BottomSheetSessionPackagesBinding
import com.solvilin.client.databinding.BottomSheetSessionPoliciesBinding
import com.solvilin.client.databinding.PackagesRowBinding
import com.solvilin.client.databinding.PoliciesRowBinding
import com.solvilin.client.databinding.SelectPaymentMethodRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.activity.PackageListActivity
import com.solvilin.client.view.adapters.PackageType
import com.solvilin.client.view.callbacks.SessionCheckoutListener

/**
 * Hosts three modes in one fragment. The mode chosen at creation fixes which layout is inflated;
 * after that, the package and payment-method views can swap back and forth inside the same sheet.
 */
class SessionBottomSheetsDialogFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "SessionDialogFragment"
        /**
         * Argument keys. newInstance writes each one and onCreate reads it back with a matching
         * cast, so a change to a key or its type must be made in both places.
         */
        private const val BOTTOM_SHEET_TYPE = "bottomSheetType"
        private const val IS_MULTIPLE_BOOKING = "isMultipleBooking"
        private const val SESSION_DETAIL_INFO = "sessionDetailInfo"
        private const val SELECTED_DATES_COUNT = "selectedDateCount"

        /**
         * Builds the fragment with its argument bundle so the values survive when the framework
         * recreates the fragment. bottomSheetType is later used as an index into
         * SessionModalMode.values(), so it must be a valid position there. selectedDateCount
         * defaults to 1, which makes the package checkout skip the multiple-date credit check.
         */
        fun newInstance(
            bottomSheetType: Int,
            sessionDetailInfo: SessionDetailInfo,
            selectedDateCount: Int = 1,
            isMultipleBooking: Boolean
        ): SessionBottomSheetsDialogFragment {
            val fragment = SessionBottomSheetsDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(BOTTOM_SHEET_TYPE, bottomSheetType)
            bundle.putSerializable(SESSION_DETAIL_INFO, sessionDetailInfo)
            bundle.putSerializable(SELECTED_DATES_COUNT, selectedDateCount)
            bundle.putSerializable(IS_MULTIPLE_BOOKING, isMultipleBooking)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Session being booked. It is set only in onCreate from the arguments, so reading it before
     * then, or when no arguments were given, throws because it is lateinit.
     */
    private lateinit var session: SessionDetailInfo
    /**
     * Mode index. It stays 0 when no arguments were supplied, which selects the first
     * SessionModalMode constant.
     */
    private var bottomSheetType = 0
    /**
     * Number of dates booked at once. Values above 1 make the book button multiply the credits
     * needed per session by this count.
     */
    private var selectedDateCount = 1
    /**
     * When true, the package view hides its back button, so the user cannot return to the
     * payment-method list.
     */
    private var multipleBooking = false
    /**
     * Checked state of each policy row, by position. A fresh list is created each time the
     * policies view is built, and it is filled with false as rows bind.
     */
    private lateinit var allCheckBoxStateList: ArrayList<Boolean>
    /**
     * Policy IDs collected as rows bind, without duplicates. They are joined into one string when
     * the user confirms.
     */
    private lateinit var allPolicyId: ArrayList<String>
    /**
     * Package the user will pay with. The package adapter assigns it when a row is preselected or
     * checked, and the book button reads it.
     */
    private lateinit var selectedValidCredit: ValidCredit

    // get value from the base activity.
    private var sessionCheckoutListener: SessionCheckoutListener? = null

    /**
     * Casts the host context to the listener. A host that does not implement
     * SessionCheckoutListener makes this throw ClassCastException when the fragment attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        sessionCheckoutListener = context as SessionCheckoutListener
    }

    /**
     * Reads the arguments written by newInstance. Without arguments the fields keep their defaults
     * and session stays unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            bottomSheetType = bundle.getSerializable(BOTTOM_SHEET_TYPE) as Int
            session = bundle.getSerializable(SESSION_DETAIL_INFO) as SessionDetailInfo
            selectedDateCount = bundle.getSerializable(SELECTED_DATES_COUNT) as Int
            multipleBooking = bundle.getSerializable(IS_MULTIPLE_BOOKING) as Boolean
        }
    }

    /**
     * Chooses a layout by the mode index and returns its root. The two package-related modes
     * inflate the same layout and differ only in which list is shown first. The policies mode
     * inflates its own layout and wires its adapter and buttons here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The host activity is passed down as the context for colours, density checks, buttons and
        // toasts; the cast assumes the fragment is attached.
        val mContext = activity as Activity

        // values()[index] throws for an index outside the enum, so the int must match a constant's
        // position in declaration order.
        when (SessionModalMode.values()[bottomSheetType]) {

            // Select Package/Membership
            SessionModalMode.SelectPackages -> {
                // Opens directly on the package list, with the header data filled first.
                val binding: BottomSheetSessionPackagesBinding = BottomSheetSessionPackagesBinding.inflate(layoutInflater, container, false)
                setSessionData(binding, mContext)
                setPackages(binding, mContext)
                return binding.root
            }

            // Select Payment Method
            SessionModalMode.SelectPaymentMethod -> {
                // Opens on the payment-method list. Choosing "Use a package" there swaps this same
                // binding over to the package list.
                val binding: BottomSheetSessionPackagesBinding = BottomSheetSessionPackagesBinding.inflate(layoutInflater, container, false)
                setSessionData(binding, mContext)
                setPaymentMethod(binding, mContext)
                return binding.root
            }

            // Select Policies
            SessionModalMode.Policies -> {
                val binding: BottomSheetSessionPoliciesBinding =
                    BottomSheetSessionPoliciesBinding.inflate(layoutInflater, container, false)
                // Fresh lists for this view. The adapter receives these same instances, so the
                // confirm button reads the adapter's updates.
                allCheckBoxStateList = arrayListOf()
                allPolicyId = arrayListOf()

                // Stays disabled until every policy checkbox is checked; the adapter's checkbox
                // listener switches it.
                setDisabledButton(mContext, binding.policyButtonAction)

                binding.cancel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                // set policies recyclerview height
                if (session.policies.size == 1) {
                    //single policy,so set height
                    binding.policiesRecyclerView.layoutParams.height = 220
                    // Reassigning the same params object makes the view request a new layout with
                    // the changed height. Heights are in pixels. One policy gets 220 on any
                    // density; on hdpi, two or more than three also get 220. Elsewhere two get 440
                    // and four or more get 660. Zero or exactly three policies match no branch and
                    // keep the height from the layout.
                    binding.policiesRecyclerView.layoutParams = binding.policiesRecyclerView.layoutParams
                } else if (session.policies.size == 2) {
                    //two policy,so set height
                    if (MethodHelper.getDensityName(mContext) == "hdpi") {
                        //hdpi resolution
                        binding.policiesRecyclerView.layoutParams.height = 220
                        binding.policiesRecyclerView.layoutParams = binding.policiesRecyclerView.layoutParams
                    } else {
                        //larger resolution
                        binding.policiesRecyclerView.layoutParams.height = 440
                        binding.policiesRecyclerView.layoutParams = binding.policiesRecyclerView.layoutParams
                    }
                } else if (session.policies.size > 3) {
                    //more than 3 ,so set height
                    if (MethodHelper.getDensityName(mContext) == "hdpi") {
                        //hdpi resolution
                        binding.policiesRecyclerView.layoutParams.height = 220
                        // Same cap as the single-policy case, so on hdpi the list has the same
                        // height whatever the count.
                        binding.policiesRecyclerView.layoutParams = binding.policiesRecyclerView.layoutParams
                    } else {
                        //larger resolution
                        binding.policiesRecyclerView.layoutParams.height = 660
                        binding.policiesRecyclerView.layoutParams = binding.policiesRecyclerView.layoutParams
                    }
                }

                // The adapter changes allCheckBoxStateList and allPolicyId in place. It also
                // toggles the confirm button and the pending-count text on the binding passed to
                // it.
                val sessionBottomSheetPoliciesAdapter = SessionBottomSheetPoliciesAdapter(
                    mContext,
                    session.policies,
                    allCheckBoxStateList,
                    allPolicyId,
                    binding
                )
                binding.policiesRecyclerView.itemAnimator = DefaultItemAnimator()
                binding.policiesRecyclerView.adapter = sessionBottomSheetPoliciesAdapter
                binding.policiesRecyclerView.layoutManager = LinearLayoutManager(mContext).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }

                // Closes the sheet without reporting anything to the listener.
                binding.cancel.setOnClickListener {
                    this@SessionBottomSheetsDialogFragment.dismiss()
                }

                binding.policyButtonAction.setOnClickListener {
                    // join all policy ids into a comma separated list and pass them to the listener
                    val policyIdAll = allPolicyId.toTypedArray().contentToString().replace("[", "").replace("]", "")
                    // contentToString yields text such as "[p1, p2]", so after the brackets are
                    // removed the listener gets "p1, p2", with a comma and a space between IDs. An
                    // empty list gives an empty string. Submission happens only when a connection
                    // is reported; otherwise a toast is shown and the sheet stays open.
                    when (MethodHelper.isConnectingToInternet()) {
                        true -> {
                            sessionCheckoutListener?.submitPolicy(policyIdAll)

                            // Dismissed only after the listener call, and only on the connected
                            // branch.
                            this@SessionBottomSheetsDialogFragment.dismiss()
                        }
                        false -> Toast.makeText(
                            mContext,
                            resources.getString(R.string.noInternetLongText),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                return binding.root
            }
        }
    }

    /**
     * Fills the header shared by the package and payment-method views: session name, date, and a
     * time line with instructor names. It also wires the cancel button to close the sheet.
     */
    private fun setSessionData(view: BottomSheetSessionPackagesBinding, activity: Activity) {
        view.cancelBtnSessionPackages.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        view.sessionNameSessionPackages.text = session.sessionName
        // The date is parsed with DateFormat2 and rewritten in DateFormat6 by the convertDate
        // extension.
        view.dateTextView.text = convertDate(session.digitalSessionDate, DateFormat.DateFormat2.value, DateFormat.DateFormat6.value)

        // Get the list of all the instructor in session
        val listOfAllInstructor = setInstructorName(session.instructor)

        // Builds "start - end" from the session's start and end times, then appends up to two
        // instructor names after a bullet. With five instructors A to E the suffix reads "A, B and
        // 3 more". With no instructors only the time range is shown.
        when {
            listOfAllInstructor.size > 0 -> {
                when {
                    listOfAllInstructor.size > 2 -> {
                        // More than 2 instructor
                        view.timeAndInstructorTextView.text = "${convertTime(session.digitalStartTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - ${convertTime(session.digitalEndTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} \u2022  ${listOfAllInstructor[0]}, ${listOfAllInstructor[1]} and ${listOfAllInstructor.size - 2} more"
                    }
                    listOfAllInstructor.size == 2 -> {
                        // Two instructor
                        view.timeAndInstructorTextView.text = "${convertTime(session.digitalStartTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - ${convertTime(session.digitalEndTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} \u2022  ${listOfAllInstructor[0]}, ${listOfAllInstructor[1]}"
                    }
                    listOfAllInstructor.size == 1 -> {
                        // Single instructor
                        view.timeAndInstructorTextView.text = "${convertTime(session.digitalStartTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - ${convertTime(session.digitalEndTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} \u2022  ${listOfAllInstructor[0]}"
                    }
                }
            }
            else -> {
                //NO instructor
                view.timeAndInstructorTextView.text = "${convertTime(session.digitalStartTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - ${convertTime(session.digitalEndTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)}"
            }
        }

        // Cancel the dialog
        view.cancelBtnSessionPackages.setOnClickListener {
            // Same dismissal as the policies view's cancel; nothing is reported to the listener.
            dismiss()
        }
    }

    /**
     * Switches the shared layout to the package list. It hides the payment methods, sets up the
     * book and back buttons, sizes the list, orders the packages and attaches an adapter whose row
     * binds set the selected package. It runs when the sheet opens in package mode and again from
     * the "Use a package" row, which builds a new adapter each time.
     */
    fun setPackages(view: BottomSheetSessionPackagesBinding, activity: Activity) {
        // Set Visibility
        view.packagesRecyclerView.visibility = VISIBLE
        view.selectPaymentMethodRecyclerView.visibility = GONE

        // Book button and back button visibility
        view.btnPackagesBook.visibility = VISIBLE
        view.selectText.setText(R.string.labelSelectPackage)
        // The back button leads to the payment-method list, so it appears only when a casual rate
        // exists and this is not a multiple booking.
        if (session.casualRate != 0.0 && !multipleBooking) {
            view.packageBackButton.visibility = VISIBLE
        } else {
            view.packageBackButton.visibility = GONE
        }

        // Starts disabled; the adapter enables it once a row is selected or preselected.
        setDisabledButton(activity, view.btnPackagesBook)

        // Set book button text
        when (session.bookingStatus == "" && session.sessionStatus == "waitlist") {
            // For a waitlisted session with an empty booking status, the button reads as joining
            // the waitlist. Otherwise the text from the layout stays.
            true -> view.btnPackagesBook.text = activity.resources.getString(R.string.btnJoinWaitlist)
            false -> {}
        }

        // set recycler view height by number of credits
        if (session.validCredits.size.toString() == "1") {
            //single credits so set height
            view.packagesRecyclerView.layoutParams.height = 250
            // The size is compared through its string form, which gives the same result as
            // comparing the int. Heights are in pixels: one credit gets 250 on any density. On
            // hdpi, two or more than three credits also get 250. Elsewhere two get 500 and four or
            // more get 750. Zero or exactly three credits keep the layout's height.
            view.packagesRecyclerView.layoutParams = view.packagesRecyclerView.layoutParams
        } else if (session.validCredits.size.toString() == "2") {
            //two credits so set height
            if (MethodHelper.getDensityName(activity) == "hdpi") {
                //hdpi resolution
                view.packagesRecyclerView.layoutParams.height = 250
                view.packagesRecyclerView.layoutParams = view.packagesRecyclerView.layoutParams
            } else {
                //larger resolution
                view.packagesRecyclerView.layoutParams.height = 500
                view.packagesRecyclerView.layoutParams = view.packagesRecyclerView.layoutParams
            }
        } else if (session.validCredits.size.toString().toInt() > 3) {
            //more than 3 credits so set height
            if (MethodHelper.getDensityName(activity) == "hdpi") {
                //hdpi resolution
                view.packagesRecyclerView.layoutParams.height = 250
                view.packagesRecyclerView.layoutParams = view.packagesRecyclerView.layoutParams
            } else {
                //larger resolution
                view.packagesRecyclerView.layoutParams.height = 750
                view.packagesRecyclerView.layoutParams = view.packagesRecyclerView.layoutParams
            }
        }

        // Starting values for the adapter's tracking of the highlighted row. They are null here,
        // and the adapter updates its own copies, not these locals.
        var lastSelectedPackagesLayout: RelativeLayout? = null
        var lastSelectedPackageNameTextView: TextView? = null
        var lastSelectedPkgCheckboxBtn: SmoothCheckBox? = null

        // Memberships first, then session packages
        val membershipPackageList = session.validCredits.filter { it.packageType == "membership" }.sortedBy { it.expiryDate }

        // Each group is sorted by expiry date, and memberships are listed before session packages.
        // Credits with any other packageType are left out of the list.
        val classPackageList = session.validCredits.filter { it.packageType == "sessionPackage" }.sortedBy { it.expiryDate }

        val allPackages = arrayListOf<ValidCredit>()
        allPackages.addAll(membershipPackageList)
        allPackages.addAll(classPackageList)

        // The adapter sets selectedValidCredit, which the book button below reads. The first row
        // is preselected unless it is on hold.
        val sessionBottomSheetPackagesAdapter = SessionBottomSheetPackagesAdapter(
            activity,
            allPackages,
            lastSelectedPackagesLayout,
            lastSelectedPackageNameTextView,
            lastSelectedPkgCheckboxBtn,
            view
        )

        //setting layout manager
        view.packagesRecyclerView.layoutManager = LinearLayoutManager(activity)
        view.packagesRecyclerView.itemAnimator = DefaultItemAnimator()
        view.packagesRecyclerView.adapter = sessionBottomSheetPackagesAdapter

        // Setting Back button listener to go to select payment method
        view.packageBackButton.setOnClickListener {
            // Rebuilds the payment-method list in the same binding; the package adapter stays
            // attached but hidden.
            setPaymentMethod(view, activity)
        }

        // Book with the selected package
        view.btnPackagesBook.setOnClickListener {
            // Acts only when a connection is reported; offline, a toast appears and the sheet
            // stays open. With a connection the sheet is dismissed after either branch, including
            // when the credit check fails and only a toast is shown.
            when (MethodHelper.isConnectingToInternet()) {
                true -> {
                    // pay with the selected package
                    if (selectedDateCount > 1) {
                        // Example: 2 credits per session over 3 dates needs 6. With 6 or more
                        // remaining, the package is charged. With 5 remaining, 5 / 2 = 2 bookings
                        // fit, and a toast built from errorMultipleBooking1 and
                        // errorMultipleBooking3 reports that count.
                        val multipleBookingCreditsRequired = session.creditsRequired * selectedDateCount
                        if (selectedValidCredit.creditsRemaining >= multipleBookingCreditsRequired) {
                            sessionCheckoutListener?.payWithPackageCredits(selectedValidCredit)
                        } else {
                            // Integer division rounds down, giving how many of the dates the
                            // remaining credits cover.
                            val allowedMultipleBooking = selectedValidCredit.creditsRemaining / session.creditsRequired
                            // Exactly one allowed booking uses the errorMultipleBooking2 ending;
                            // any other count uses errorMultipleBooking3.
                            if (allowedMultipleBooking == 1) {
                                Toast.makeText(
                                    activity,
                                    "${resources.getString(R.string.errorMultipleBooking1)} $allowedMultipleBooking ${resources.getString(
                                        R.string.errorMultipleBooking2
                                    )}",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity,
                                    "${resources.getString(R.string.errorMultipleBooking1)} $allowedMultipleBooking ${resources.getString(
                                        R.string.errorMultipleBooking3
                                    )}",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } else {
                        sessionCheckoutListener?.payWithPackageCredits(selectedValidCredit)
                    }
                    this@SessionBottomSheetsDialogFragment.dismiss()
                }
                false -> {
                    Toast.makeText(activity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Lists packages as selectable rows with at most one highlighted. selectedItemPosition marks
     * the chosen row, and the three lastSelected references point at that row's views. Checking
     * another row can therefore unhighlight and uncheck the previous one directly.
     */
    inner class SessionBottomSheetPackagesAdapter(
        val mContext: Activity,
        var packagesList: ArrayList<ValidCredit>,
        var lastSelectedPackagesLayout: RelativeLayout?,
        var lastSelectedPackageNameTextView: TextView?,
        var lastSelectedPkgCheckboxBtn: SmoothCheckBox?,
        val view: BottomSheetSessionPackagesBinding
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Starts at 0, so the first row is preselected on bind. It becomes -1 when the row it
         * points at binds as on hold, which leaves the book button disabled.
         */
        private var selectedItemPosition: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ChildViewHolder(
                PackagesRowBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ChildViewHolder).bind(packagesList[position], position)
        }

        override fun getItemCount(): Int = packagesList.size

        /**
         * A distinct view type per position stops RecyclerView from reusing one row's holder for
         * another position. The listeners and lastSelected references captured in bind therefore
         * stay tied to their row.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        inner class ChildViewHolder(private val packagesRow: PackagesRowBinding) : RecyclerView.ViewHolder(packagesRow.root) {
            /**
             * Styles the row, writes the credit summary, restores the selection state from
             * selectedItemPosition and installs listeners. On-hold packages are dimmed and
             * disabled last, which overrides the summary text.
             */
            fun bind(packages: ValidCredit, position: Int) {
                // Default grey outline; the selected row is repainted in the secondary colour
                // below.
                packagesRow.packagesLayout.setRectangleOutlinedDrawable(
                    4,
                    mContext.getColorCompat(R.color.grey12),
                    mContext.getColorCompat(R.color.white),
                    12f
                )

                val avertaSemiBold = mContext.getAvertaSemiBoldFont()
                packagesRow.packageNameTextView.text = packages.packageName
                packagesRow.pkgCheckboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))

                // Any packageType other than the two PackageType values leaves the summary text
                // from the layout.
                when (packages.packageType) {
                    PackageType.Membership.value -> {
                        when {
                            // A remaining count of 1000 or more shows a fixed label instead of the
                            // number. Below that, the number is shown with a suffix label.
                            packages.creditsRemaining >= 1000 -> packagesRow.expirationTextView.text = mContext.resources.getString(R.string.labelUnlimitedRemaining1)
                            else -> packagesRow.expirationTextView.text =
                                "${packages.creditsRemaining} ${mContext.resources.getString(R.string.labelUnlimitedRemaining3)}"
                        }
                    }
                    PackageType.SessionPackage.value -> {
                        when {
                            // Session packages also append the expiry date after a bullet,
                            // converted from DateFormat2 to DateFormat3.
                            packages.creditsRemaining >= 1000 -> packagesRow.expirationTextView.text = "${mContext.resources.getString(
                                R.string.labelUnlimitedRemaining2
                            )} \u2022 ${mContext.resources.getString(
                                R.string.labelExpiresOnMessage
                            )} ${convertDate(packages.expiryDate, DateFormat.DateFormat2.value, DateFormat.DateFormat3.value)}"
                            else -> packagesRow.expirationTextView.text =
                                "${packages.creditsRemaining} ${mContext.resources.getString(R.string.labelUnlimitedRemaining4)} \u2022 ${mContext.resources.getString(
                                    R.string.labelExpiresOnMessage
                                )} ${convertDate(packages.expiryDate, DateFormat.DateFormat2.value, DateFormat.DateFormat3.value)}"
                        }
                    }
                }
                // An on-hold package cannot stay selected, so the selection is cleared before the
                // highlight step runs.
                if (selectedItemPosition == position && packages.packageStatus == resources.getString(R.string.labelOnHold)) {
                    selectedItemPosition = -1
                }
                // Rebinding the selected row reassigns the package and the lastSelected views, so
                // they point at this holder's current views.
                if (selectedItemPosition == position) {
                    selectedValidCredit = packagesList[position]
                    lastSelectedPackagesLayout = packagesRow.packagesLayout
                    lastSelectedPackageNameTextView = packagesRow.packageNameTextView
                    lastSelectedPkgCheckboxBtn = packagesRow.pkgCheckboxBtn
                    packagesRow.pkgCheckboxBtn.isChecked = true

                    packagesRow.packagesLayout.setRectangleOutlinedDrawable(
                        4,
                        Color.parseColor(ColorHelper.secondaryColor),
                        mContext.getColorCompat(R.color.white),
                        12f
                    )
                    packagesRow.packageNameTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    packagesRow.packageNameTextView.typeface = avertaSemiBold
                    setContainedButton(mContext, view.btnPackagesBook)
                } else {
                    // Any other row is shown unchecked and keeps the grey outline set at the top
                    // of bind.
                    packagesRow.pkgCheckboxBtn.isChecked = false
                }

                // Every bind resets the book button from the current selection: disabled at -1,
                // enabled otherwise.
                when (selectedItemPosition) {
                    -1 -> setDisabledButton(mContext, view.btnPackagesBook)
                    else -> setContainedButton(mContext, view.btnPackagesBook)
                }

                // Tapping the row only checks the box; the highlight and selection work happens in
                // the checkbox listener.
                packagesRow.packagesLayout.setOnClickListener {
                    packagesRow.pkgCheckboxBtn.isChecked = true
                }
                // Only a check acts. Unchecking, including the programmatic uncheck of the
                // previous row, does nothing else here. The previous row loses its outline before
                // this row takes the highlight and becomes the selected package.
                packagesRow.pkgCheckboxBtn.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // clear the previously selected package
                        if (lastSelectedPkgCheckboxBtn != null && lastSelectedPkgCheckboxBtn != packagesRow.pkgCheckboxBtn) {
                            lastSelectedPackagesLayout?.setRectangleOutlinedDrawable(
                                4,
                                mContext.getColorCompat(R.color.grey12),
                                mContext.getColorCompat(R.color.white),
                                12f
                            )
                            // Unchecking the previous box fires that row's own listener with
                            // false, which the listener ignores.
                            lastSelectedPkgCheckboxBtn?.isChecked = false
                        }
                        packagesRow.packagesLayout.setRectangleOutlinedDrawable(
                            4,
                            Color.parseColor(ColorHelper.secondaryColor),
                            mContext.getColorCompat(R.color.white),
                            12f
                        )
                        packagesRow.pkgCheckboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
                        packagesRow.packageNameTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        packagesRow.packageNameTextView.typeface = avertaSemiBold

                        // Stores the state later binds use to restore the highlight, so the
                        // selection survives scrolling.
                        selectedItemPosition = position
                        selectedValidCredit = packages
                        lastSelectedPackagesLayout = packagesRow.packagesLayout
                        lastSelectedPackageNameTextView = packagesRow.packageNameTextView
                        lastSelectedPkgCheckboxBtn = packagesRow.pkgCheckboxBtn
                        setContainedButton(mContext, view.btnPackagesBook)
                    }
                }
                // packageStatus is compared with the localized labelOnHold text, so the row is
                // treated as on hold only when the status equals that text. Disabling both the row
                // and the checkbox stops the user from selecting it.
                if (packages.packageStatus == resources.getString(R.string.labelOnHold)) {
                    packagesRow.packagesLayout.alpha = 0.7f
                    packagesRow.packagesLayout.isEnabled = false
                    packagesRow.pkgCheckboxBtn.isEnabled = false
                    packagesRow.expirationTextView.text = resources.getString(R.string.labelOnHold)
                    packagesRow.expirationTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                }
            }
        }
    }

    /**
     * Switches the shared layout to the payment-method list and builds its entries from the
     * session. The entry strings double as keys: the adapter's when branches match the same
     * literals, so changing one text needs the same change there. "Buy a package" is added at most
     * once, because its two conditions need creditsRequired above zero and equal to zero.
     */
    private fun setPaymentMethod(view: BottomSheetSessionPackagesBinding, activity: Activity) {
        // Set visibility and texts
        view.packagesRecyclerView.visibility = GONE
        view.selectPaymentMethodRecyclerView.visibility = VISIBLE
        view.btnPackagesBook.visibility = GONE
        view.packageBackButton.visibility = GONE
        view.selectText.setText(R.string.labelSelectPaymentMethod)

        val listOfSelectPaymentMethod = arrayListOf<String>()
        // payment options depend on the session and the available packages

        // Use or buy a package when credits are required
        if (session.creditsRequired > 0) {
            // A session that needs credits offers its packages when any exist, and a purchase
            // otherwise.
            if (session.validCredits.isNotEmpty()) {
                listOfSelectPaymentMethod.add("Use a package")
            } else {
                listOfSelectPaymentMethod.add("Buy a package")
            }
        }

        // Buy a package for a waitlisted session that needs no credits
        if (session.creditsRequired == 0 && session.sessionStatus == "waitlist") {
            listOfSelectPaymentMethod.add("Buy a package")
        }

        // Pay Casual Rate
        if (session.casualRate > 0) {
            // The casual rate is offered only when the rate is positive, and then only for an open
            // session with an empty booking status or whenever payment is pending.
            if ((session.sessionStatus == "open" && session.bookingStatus == "") || session.paymentPending) {
                listOfSelectPaymentMethod.add("Pay casual rate")
            }
        }

        // Pay Later
        if (!session.paymentRequired && session.validCredits.size == 0 && !session.paymentPending) {
            // Deferred payment is offered only when payment is not required, no packages exist and
            // nothing is pending. If no condition holds, the list is empty.
            listOfSelectPaymentMethod.add("Book now, pay later")
        }

        // A new adapter is built on each call, including when the package view's back button
        // returns here.
        val sessionBottomSheetsSelectPaymentMethodAdapter = SelectPaymentMethodAdapter(activity, listOfSelectPaymentMethod, view)
        view.selectPaymentMethodRecyclerView.layoutManager = LinearLayoutManager(activity)
        view.selectPaymentMethodRecyclerView.itemAnimator = DefaultItemAnimator()
        view.selectPaymentMethodRecyclerView.adapter = sessionBottomSheetsSelectPaymentMethodAdapter
    }

    /**
     * Runs once the view exists, so the dialog is available to configure.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // open the sheet fully expanded
        dialog?.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            // The sheet container is found by the Material library's id and set to expanded each
            // time the dialog shows, instead of opening at its peek height.
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        // Applies the DialogAnimation style to the dialog window's enter and exit.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    /**
     * Maps instructors to their names in the same order. The resulting count drives the header
     * wording in setSessionData.
     */
    private fun setInstructorName(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        for (item in instructor) {
            list.add(item.instructorName)
        }
        return list
    }

    /**
     * Shows the payment options built in setPaymentMethod. Each row is styled by its label, and a
     * tap either moves to another step or reports a choice to the listener.
     */
    inner class SelectPaymentMethodAdapter(val mContext: Activity, var selectPaymentMethodList: ArrayList<String>, var view: BottomSheetSessionPackagesBinding) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ChildViewHolder(
                SelectPaymentMethodRowBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ChildViewHolder).bind(selectPaymentMethodList[position], view)
        }

        override fun getItemCount(): Int = selectPaymentMethodList.size

        /**
         * One view type per position, as in the package adapter, so holders are not shared between
         * rows.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        inner class ChildViewHolder(private val row: SelectPaymentMethodRowBinding) : RecyclerView.ViewHolder(row.root) {
            /**
             * Labels other than the four known strings get only the grey outline, with no content
             * and no action.
             */
            fun bind(paymentData: String, view: BottomSheetSessionPackagesBinding) {
                row.payCasualRate.setRectangleOutlinedDrawable(
                    4,
                    mContext.getColorCompat(R.color.grey12),
                    mContext.getColorCompat(R.color.white),
                    12f
                )

                when (paymentData) {
                    "Buy a package" -> {
                        row.paymentImage.setBackgroundResource(R.drawable.ic_my_packages)
                        row.name.text = paymentData
                        row.casualLayout.visibility = GONE
                    }
                    "Use a package" -> {
                        row.paymentImage.setBackgroundResource(R.drawable.ic_my_packages)
                        row.name.text = paymentData
                        row.casualLayout.visibility = VISIBLE
                        // The count shown is the number of packages, not the number of credits.
                        row.casualValue.text = "You have ${session.validCredits.size} packages available"
                    }
                    "Pay casual rate" -> {
                        row.paymentImage.setBackgroundResource(R.drawable.ic_img_casualrate)
                        row.name.text = paymentData
                        row.casualLayout.visibility = VISIBLE
                        // Formatted by the getPriceText extension.
                        row.casualValue.text = session.casualRate.getPriceText()
                    }
                    "Book now, pay later" -> {
                        row.paymentImage.setBackgroundResource(R.drawable.ic_visit_history)
                        row.name.text = paymentData
                        row.casualLayout.visibility = GONE
                    }
                }
                // "Buy a package" opens PackageListActivity from the host activity with request
                // code 1. The result goes to the host, and this sheet stays open. "Use a package"
                // swaps to the package list, and the last two options report to the listener and
                // dismiss.
                row.payCasualRate.setOnClickListener {
                    when (paymentData) {
                        "Buy a package" -> {
                            (activity as AppCompatActivity).startActivityForResult(Intent(activity, PackageListActivity::class.java), 1)
                        }
                        "Use a package" -> {
                            setPackages(view, mContext)
                        }
                        "Pay casual rate" -> {
                            // The listener is called before dismissal. With no listener the call
                            // does nothing, but the sheet still closes.
                            sessionCheckoutListener?.payCasualRate()
                            this@SessionBottomSheetsDialogFragment.dismiss()
                        }
                        "Book now, pay later" -> {
                            sessionCheckoutListener?.joinPayLater()
                            this@SessionBottomSheetsDialogFragment.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists policies with a checkbox each and records each row's checked state in
     * allCheckBoxStateList by position. The confirm button is enabled only when no entry is false.
     * The lists passed in are the fragment's own, so its confirm handler sees these changes.
     */
    inner class SessionBottomSheetPoliciesAdapter(
        val mContext: Activity,
        var policiesList: ArrayList<SessionDetailPolicy>,
        var allCheckBoxStateList: ArrayList<Boolean>,
        var allPolicyId: ArrayList<String>,
        val rootView: BottomSheetSessionPoliciesBinding
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ChildViewHolder(
                PoliciesRowBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ChildViewHolder).bind(policiesList[position], position)
        }

        override fun getItemCount(): Int = policiesList.size

        /**
         * Counts unchecked entries and shows how many are checked out of the total. With 3
         * policies and 1 checked it reads "1", labelOf, "3", then labelPoliciesSelected. With one
         * policy or none, the text is hidden but keeps its space.
         */
        fun setPendingPoliciesText() {
            var pendingPoliciesCount = 0
            // Count the unchecked policies
            allCheckBoxStateList.forEachIndexed { _, b ->
                if (!b) {
                    pendingPoliciesCount += 1
                }
            }
            if (allCheckBoxStateList.size > 1) {
                rootView.pendingSessionPoliciesText.visibility = VISIBLE
                rootView.pendingSessionPoliciesText.text =
                    "${allCheckBoxStateList.size - pendingPoliciesCount} ${resources.getString(R.string.labelOf)} ${allCheckBoxStateList.size} ${resources.getString(
                        R.string.labelPoliciesSelected
                    )}"
            } else {
                rootView.pendingSessionPoliciesText.visibility = INVISIBLE
            }
        }

        /**
         * One view type per position, so each policy row keeps its own holder and captured
         * position.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        inner class ChildViewHolder(private val policyRow: PoliciesRowBinding) :
            RecyclerView.ViewHolder(policyRow.root) {

            // This string is the policy part here that is coming fixed for all policies
            val policyTextString = mContext.resources.getString(
                R.string.labelPolicyAgreeText
            )

            /**
             * Builds a sentence from the fixed agree text plus the policy name and makes both
             * parts tappable. It also records the policy ID, pads the state list to the policy
             * count and wires the checkbox.
             */
            fun bind(policies: SessionDetailPolicy, position: Int) {

                var policyT = ""
                var policyText = ""

                //Add the policy name
                policyText = if ((policyTextString + " " + policies.policyName).length > 100) {
                    // When the combined text exceeds 100 characters, only the first 81 characters
                    // of the name are kept, followed by an ellipsis.
                    policyT = " " + policies.policyName.substring(0, 81) + "..."
                    policyTextString + policyT
                } else {
                    // upto 100 character show as it is.
                    policyT = " " + policies.policyName
                    policyTextString + policyT
                }

                // The contains check keeps each ID once, even though a row can bind more than
                // once.
                if (!allPolicyId.contains(policies.policyID)) {
                    allPolicyId.add(policies.policyID)
                }

                val ss = SpannableStringBuilder(policyText)
                // Colours the policy-name span and toggles the checkbox from the state recorded
                // for this position.
                val redClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        policyRow.policyCheckBox.isChecked = !allCheckBoxStateList[position]
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor(ColorHelper.secondaryColor)
                        ds.isUnderlineText = false
                    }
                }
                // Covers the agree text and toggles from the checkbox's own state. It removes the
                // underline and sets no colour.
                val iAgreeClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        policyRow.policyCheckBox.isChecked = !policyRow.policyCheckBox.isChecked
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }

                // Span to set text color to some other color
                ss.setSpan(
                    redClickableSpan, policyText.indexOf(
                        policyT
                    ), policyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Span to set text color to some other color
                ss.setSpan(
                    iAgreeClickableSpan, policyText.indexOf(
                        policyTextString
                    ), policyTextString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Apply changes to the view where you've apply these StringBuilder
                policyRow.policyText.movementMethod = LinkMovementMethod.getInstance()
                // The LinkMovementMethod set just before is what routes taps to the clickable
                // spans.
                policyRow.policyText.setText(ss, TextView.BufferType.SPANNABLE)

                //set default state to false all check box
                for (i in policiesList.indices) {
                    // Adds false for each index not yet in the list, so every policy has a state
                    // before any row's listener writes to it. Existing entries are kept as they
                    // are.
                    if (allCheckBoxStateList.size > i) {
                        allCheckBoxStateList[i] = allCheckBoxStateList[i]
                    } else {
                        allCheckBoxStateList.add(false)
                    }
                }

                // Tapping the row's layout toggles the checkbox, which runs the listener below.
                policyRow.policyLayout.setOnClickListener {
                    policyRow.policyCheckBox.isChecked = !policyRow.policyCheckBox.isChecked
                }
                policyRow.policyLayout.setRectangleOutlinedDrawable(
                    4,
                    mContext.getColorCompat(R.color.grey12),
                    mContext.getColorCompat(R.color.white),
                    12f
                )

                // Writes the new state at this row's position, which exists because the loop above
                // padded the list. It then refreshes the confirm button and the count text.
                policyRow.policyCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    allCheckBoxStateList[position] = isChecked
                    // enable the action only when every policy is accepted
                    if (allCheckBoxStateList.contains(false)) {
                        setDisabledButton(mContext, rootView.policyButtonAction)
                    } else {
                        setContainedButton(mContext, rootView.policyButtonAction)
                    }
                    setPendingPoliciesText()
                }

                // Update the selected policies count
                setPendingPoliciesText()
            }
        }
    }
}
