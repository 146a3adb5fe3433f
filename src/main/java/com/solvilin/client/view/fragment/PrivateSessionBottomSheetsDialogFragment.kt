/*
 * Shows one of three bottom sheets during private-session checkout, chosen by an integer mode
 * passed through newInstance: a list of policies to agree to, a list of packages, or a list of
 * payment methods. onCreate reads the arguments into lateinit fields, and onCreateView branches on
 * the mode. The two package modes share one layout, whose two recycler views setPackages and
 * setPaymentMethod swap in and out. Results go back through the SessionCheckoutListener that
 * onAttach takes from the host, after which the sheet dismisses itself. Three inner adapters bind
 * the rows and share state with the fragment: the policy id and checkbox lists, and
 * selectedValidCredit.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.refactor.library.SmoothCheckBox
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvilin.client.R
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.data.response.SessionDetailPolicy
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.BottomSheetSessionPackagesBinding
import com.solvilin.client.databinding.BottomSheetSessionPoliciesBinding
import com.solvilin.client.databinding.PackagesRowBinding
import com.solvilin.client.databinding.PoliciesRowBinding
import com.solvilin.client.databinding.SelectPaymentMethodRowBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.PackageType
import com.solvilin.client.view.callbacks.SessionCheckoutListener

/**
 * Must be created through newInstance. Without arguments the lateinit fields stay unset, and
 * onCreateView throws UninitializedPropertyAccessException when it first reads one.
 */
class PrivateSessionBottomSheetsDialogFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onAttach. Every call on it uses ?., so nothing is sent while it is null.
     */
    var sessionCheckoutListener: SessionCheckoutListener? = null
    /**
     * Used as an ordinal into SessionModalMode.values(). A value outside the enum's range makes
     * onCreateView throw ArrayIndexOutOfBoundsException.
     */
    private var bottomSheetType: Int = 0
    private lateinit var privateSessionTypeInfo: PrivateSessionTypeInfo
    private lateinit var privateInstructorsInfo: PrivateInstructorsInfo
    private lateinit var sessionDate: String
    private lateinit var sessionTime: String

    /**
     * Holds every credit passed in, before any filtering or sorting. Its size drives the package
     * list height and which payment methods are offered.
     */
    private lateinit var validCredits: ArrayList<ValidCredit>
    /**
     * Assigned by the packages adapter when it binds the row at selectedItemPosition, and read by
     * the book button click. Reading it before any such bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedValidCredit: ValidCredit
    /**
     * Gets one entry per policy, padded with false by each row bind. It is created fresh in
     * onCreateView for the policies mode and shared by reference with the policies adapter.
     */
    private lateinit var allCheckBoxStateList: ArrayList<Boolean>
    /**
     * Collects the ids of policy rows that have been bound, with no duplicates. The action button
     * joins them into one comma-separated string.
     */
    private lateinit var allPolicyId: ArrayList<String>
    /**
     * Its size picks the policies list height and the size of the view cache.
     */
    private lateinit var policies: ArrayList<SessionDetailPolicy>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kotlin's as cast throws ClassCastException if the host context does not implement
        // SessionCheckoutListener, so the sheet can only attach to such a host.
        sessionCheckoutListener = context as SessionCheckoutListener
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance writes all seven keys read here. If arguments are missing, the fields stay
        // unset.
        if (arguments != null) {
            // The Int was stored boxed as a Serializable, so it is cast back from the bundle
            // value.
            bottomSheetType = requireArguments().getSerializable(BOTTOM_SHEET_TYPE) as Int
            privateSessionTypeInfo = requireArguments().getSerializable(PRIVATE_SESSION_TYPE_INFO) as PrivateSessionTypeInfo
            privateInstructorsInfo = requireArguments().getSerializable(PRIVATE_INSTRUCTORS_INFO) as PrivateInstructorsInfo
            sessionDate = requireArguments().getSerializable(SESSION_DATE) as String
            sessionTime = requireArguments().getSerializable(SESSION_TIME) as String
            // These list casts are unchecked: the element type is not verified here, so a wrong
            // element type only fails later, where an element is used.
            policies = requireArguments().getSerializable(POLICIES) as ArrayList<SessionDetailPolicy>
            validCredits = requireArguments().getSerializable(VALID_CREDITS) as ArrayList<ValidCredit>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws if the fragment has no activity when the view is built.
        val mActivity = activity as Activity
        when (SessionModalMode.values()[bottomSheetType]) {
            SessionModalMode.Policies -> {
                val bottomSheetPoliciesBinding =
                    BottomSheetSessionPoliciesBinding.inflate(layoutInflater, container, false)

                // Both lists are created fresh on every view creation and handed to the adapter by
                // reference. The adapter's writes are therefore exactly what the action button
                // later reads.
                allCheckBoxStateList = arrayListOf()
                allPolicyId = arrayListOf()
                mActivity.setDisabledButton(bottomSheetPoliciesBinding.policyButtonAction)
                bottomSheetPoliciesBinding.cancel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                // Heights are raw pixels, about 220 per row. One policy gives 220, two give 440,
                // and more than three are capped at 660, which is three rows. On hdpi screens the
                // two-policy and more-than-three cases use 220.
                if (policies.size == 1) {
                    val layoutParams = bottomSheetPoliciesBinding.policiesRecyclerView.layoutParams
                    layoutParams.height = 220
                    bottomSheetPoliciesBinding.policiesRecyclerView.layoutParams = layoutParams
                }else if (policies.size==2){
                    if (MethodHelper.getDensityName(mActivity) == "hdpi") {
                        val layoutParams = bottomSheetPoliciesBinding.policiesRecyclerView.layoutParams
                        layoutParams.height = 220
                        bottomSheetPoliciesBinding.policiesRecyclerView.layoutParams =
                            layoutParams
                    } else {
                        val layoutParams = bottomSheetPoliciesBinding.policiesRecyclerView.layoutParams
                        layoutParams.height = 440
                        bottomSheetPoliciesBinding.policiesRecyclerView.layoutParams =
                            layoutParams
                    }
                } else if (policies.size>3) {
                    if (MethodHelper.getDensityName(mActivity) == "hdpi") {
                        val layoutParams = bottomSheetPoliciesBinding.policiesRecyclerView.layoutParams
                        layoutParams.height = 220
                        bottomSheetPoliciesBinding.policiesRecyclerView.layoutParams =
                            layoutParams
                    } else {
                        val layoutParams = bottomSheetPoliciesBinding.policiesRecyclerView.layoutParams
                        layoutParams.height = 660
                        bottomSheetPoliciesBinding.policiesRecyclerView.layoutParams =
                            layoutParams
                    }
                }

                // The adapter receives the same list instances as the fragment fields, so checkbox
                // states and collected ids are shared between them.
                val adapterPolicies = SessionBottomSheetPoliciesAdapter(
                    mActivity,
                    policies,
                    allCheckBoxStateList,
                    allPolicyId,
                    bottomSheetPoliciesBinding,
                )

                bottomSheetPoliciesBinding.policiesRecyclerView.itemAnimator =
                    DefaultItemAnimator()
                bottomSheetPoliciesBinding.policiesRecyclerView.adapter = adapterPolicies
                val layoutManager = LinearLayoutManager(mActivity)
                layoutManager.orientation = RecyclerView.VERTICAL
                bottomSheetPoliciesBinding.policiesRecyclerView.layoutManager = layoutManager

                // getItemViewType returns the position, so every row has its own view type and its
                // own cached view. A row's holder is therefore never reused for a different
                // policy.
                bottomSheetPoliciesBinding.policiesRecyclerView.setItemViewCacheSize(
                    policies.size
                )


                // Cancel dismisses without submitting anything.
                bottomSheetPoliciesBinding.cancel.setOnClickListener {
                    this.dismiss()
                }


                // Example: ids a1 and b2 give "[a1, b2]" from contentToString, and stripping the
                // brackets leaves "a1, b2". An empty list ends up as "". Only ids of rows bound so
                // far are included.
                bottomSheetPoliciesBinding.policyButtonAction.setOnClickListener {
                    var policyIds =
                        allPolicyId.toTypedArray().contentToString()
                    policyIds = policyIds.replace("[", "").replace("]", "")

                    // Offline, the sheet stays open and shows a toast. The ids are submitted and
                    // the sheet dismissed only when MethodHelper reports a connection.
                    if (MethodHelper.isConnectingToInternet()) {
                        sessionCheckoutListener?.submitPolicy(policyIds)
                        this.dismiss()
                    } else {
                        Toast.makeText(
                            mActivity,
                            resources.getString(R.string.noInternetLongText),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                return bottomSheetPoliciesBinding.root
            }

            // Both package modes use the same layout. SelectPackages starts on the package list
            // and SelectPaymentMethod on the payment method list.
            SessionModalMode.SelectPackages -> {
                val bottomSheetPackagesBinding =
                    BottomSheetSessionPackagesBinding.inflate(layoutInflater, container, false)


                setSessionData(bottomSheetPackagesBinding)
                setPackages(bottomSheetPackagesBinding, mActivity)
                return bottomSheetPackagesBinding.root
            }

            SessionModalMode.SelectPaymentMethod -> {
                val bottomSheetPackagesBinding =
                    BottomSheetSessionPackagesBinding.inflate(layoutInflater, container, false)

                setSessionData(bottomSheetPackagesBinding)
                setPaymentMethod(bottomSheetPackagesBinding, mActivity)
                return bottomSheetPackagesBinding.root
            }
        }
    }


    /**
     * Fills the header shared by both package modes and makes the cancel button dismiss the sheet.
     */
    private fun setSessionData(view: BottomSheetSessionPackagesBinding) {
        view.cancelBtnSessionPackages.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        view.sessionNameSessionPackages.text = privateSessionTypeInfo.sessionName

        // Converts sessionDate from the DateFormat2 pattern to the DateFormat6 pattern.
        view.dateTextView.text =
            convertDate(sessionDate, DateFormat.DateFormat2.value, DateFormat.DateFormat6.value)

        // An empty instructor name shows the time alone. Otherwise the line reads "<time> •
        // <name>", with two spaces after the bullet.
        if (privateInstructorsInfo.instructorName.isEmpty()) {
            view.timeAndInstructorTextView.text = sessionTime
        } else {
            view.timeAndInstructorTextView.text = "$sessionTime •  ${privateInstructorsInfo.instructorName}"
        }

        view.cancelBtnSessionPackages.setOnClickListener {
            this.dismiss()
        }


    }

    /**
     * Shows the package list, hides the payment method list, then builds the adapter. Calling it
     * again on the same binding replaces the adapter and the click listeners.
     */
    fun setPackages(
        view: BottomSheetSessionPackagesBinding,
        activity: Activity
    ) {

        view.packagesRecyclerView.visibility = View.VISIBLE
        view.selectPaymentMethodRecyclerView.visibility = (View.GONE)
        view.btnPackagesBook.visibility = View.VISIBLE
        view.selectText.setText(R.string.labelSelectPackage)


        // The back button is hidden only when casualRate is exactly 0.0. Any other value,
        // including a negative one, shows it.
        if (privateSessionTypeInfo.casualRate == 0.0){
            view.packageBackButton.visibility = (View.GONE)
        }else{
            view.packageBackButton.visibility = View.VISIBLE
        }
        activity.setDisabledButton(view.btnPackagesBook)


        // Uses the same pixel scheme as the policies list but with 250 per row: one credit gives
        // 250, two give 500, and more than three give 750. On hdpi screens the two-credit and
        // more-than-three cases use 250.
        if (validCredits.size == 1) {
            val layoutParams = view.packagesRecyclerView.layoutParams
            layoutParams.height = 250
            view.packagesRecyclerView.layoutParams =
                layoutParams
        } else if (validCredits.size == 2) {
            if (MethodHelper.getDensityName(activity) == "hdpi") {
                val layoutParams = view.packagesRecyclerView.layoutParams
                layoutParams.height = 250
                view.packagesRecyclerView.layoutParams =
                    layoutParams
            } else {
                val layoutParams = view.packagesRecyclerView.layoutParams
                layoutParams.height = 500
                view.packagesRecyclerView.layoutParams =
                    layoutParams
            }
        } else if (validCredits.size > 3) {
            if (MethodHelper.getDensityName(activity) == "hdpi") {
                val layoutParams = view.packagesRecyclerView.layoutParams
                layoutParams.height = 250
                view.packagesRecyclerView.layoutParams =
                    layoutParams
            } else {
                val layoutParams = view.packagesRecyclerView.layoutParams
                layoutParams.height = 750
                view.packagesRecyclerView.layoutParams =
                    layoutParams
            }
        }

        // These locals are passed by value into the adapter's own var properties. The adapter
        // updates its copies, and these locals stay null.
        var lastSelectedPackagesLayout: RelativeLayout? = null
        var lastSelectedPackageNameTextView: TextView? = null
        var lastSelectedPkgCheckboxBtn: SmoothCheckBox? = null
        val packagesList = ArrayList<ValidCredit>()
        // Memberships come first, then session packages, each ordered by its own comparator.
        // Credits of any other packageType are left out of this list, although the payment method
        // row still counts them through validCredits.size.
        val membershipPackages = validCredits
            .filter { it.packageType == PackageType.Membership.value }
            .sortedWith(MembershipCreditComparator())

        val sessionPackages = validCredits
            .filter { it.packageType == PackageType.SessionPackage.value }
            .sortedWith(SessionPackageCreditComparator())
        packagesList.addAll(membershipPackages)
        packagesList.addAll(sessionPackages)

        val bottomSheetSessionPackagesAdapter = SessionBottomSheetPackagesAdapter(
            activity, packagesList, lastSelectedPackagesLayout,
            lastSelectedPackageNameTextView, lastSelectedPkgCheckboxBtn, view
        )
        val layoutManager = LinearLayoutManager(activity)
        view.packagesRecyclerView.layoutManager = layoutManager

        view.packagesRecyclerView.itemAnimator = DefaultItemAnimator()
        view.packagesRecyclerView.adapter = bottomSheetSessionPackagesAdapter

        // Switches the same binding to the payment method list. The package adapter stays attached
        // to the now hidden recycler view.
        view.packageBackButton.setOnClickListener {
            setPaymentMethod(view, activity)
        }
        // Sends whatever credit is stored in selectedValidCredit, then dismisses. Offline, the
        // sheet stays open and shows a toast.
        view.btnPackagesBook.setOnClickListener {
            if (MethodHelper.isConnectingToInternet()) {
                sessionCheckoutListener?.payWithPackageCredits(selectedValidCredit)
                this.dismiss()
            } else {
                Toast.makeText(
                    activity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }


    }


    /**
     * Replaces the package list with the payment method list, hides the book and back buttons, and
     * builds the method list from the session type and the credits held.
     */
    private fun setPaymentMethod(
        view: BottomSheetSessionPackagesBinding,
        activity: Activity
    ) {
        view.packagesRecyclerView.visibility = (View.GONE)
        view.selectPaymentMethodRecyclerView.visibility = (View.VISIBLE)
        view.btnPackagesBook.visibility = (View.GONE)
        view.packageBackButton.visibility = (View.GONE)

        view.selectText.setText(R.string.labelSelectPaymentMethod)

        // These strings serve both as row labels and as the keys that SelectPaymentMethodAdapter's
        // bind matches on, so changing one here means changing it there too. Example:
        // creditsRequired 2, no credits, casualRate 15.0 and paymentRequired false give "Buy a
        // package", "Pay casual rate" and "Book now, pay later".
        val paymentMethodList = ArrayList<String>()
        if (privateSessionTypeInfo.creditsRequired > 0) {
            if (validCredits.size > 0) {
                paymentMethodList.add("Use a package")
            } else {
                paymentMethodList.add("Buy a package")
            }
        }
        if (privateSessionTypeInfo.casualRate > 0) {
            paymentMethodList.add("Pay casual rate")
        }
        // Paying later is offered only when payment is not required and no credits are held at
        // all.
        if (!privateSessionTypeInfo.paymentRequired && validCredits.size == 0) {
            paymentMethodList.add("Book now, pay later")
        }

        val bottomSheetPaymentMethodAdapter = SelectPaymentMethodAdapter(
            activity,
            paymentMethodList,
            view
        )
        val layoutManager = LinearLayoutManager(activity)

        view.selectPaymentMethodRecyclerView.layoutManager = layoutManager
        view.selectPaymentMethodRecyclerView.itemAnimator = DefaultItemAnimator()
        view.selectPaymentMethodRecyclerView.adapter = bottomSheetPaymentMethodAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both settings are skipped when dialog is null.
        dialog?.setOnShowListener(OnViewCreatedShowListener)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    companion object {
        const val TAG = "PrivateSessionDialogFragment"
        private const val BOTTOM_SHEET_TYPE = "bottomSheetType"
        private const val PRIVATE_SESSION_TYPE_INFO = "privateSessionTypeInfo"
        private const val PRIVATE_INSTRUCTORS_INFO = "privateInstructorsInfo"
        private const val SESSION_DATE = "sessionDate"
        private const val SESSION_TIME = "sessionTime"
        private const val POLICIES = "policies"
        private const val VALID_CREDITS = "validCredits"

        /**
         * Packs every argument into a Bundle under the private keys. onCreate reads them back with
         * matching casts, so each key's type must agree on both sides.
         */
        fun newInstance(
            bottomSheetType: Int,
            privateSessionTypeInfo: PrivateSessionTypeInfo,
            privateInstructorsInfo: PrivateInstructorsInfo,
            sessionDate: String,
            sessionTime: String,
            policies: ArrayList<SessionDetailPolicy>,
            validCredits: ArrayList<ValidCredit>
        ): PrivateSessionBottomSheetsDialogFragment {


            val args = Bundle()
            args.putSerializable(BOTTOM_SHEET_TYPE, bottomSheetType)
            args.putSerializable(PRIVATE_SESSION_TYPE_INFO, privateSessionTypeInfo)
            args.putSerializable(PRIVATE_INSTRUCTORS_INFO, privateInstructorsInfo)
            args.putSerializable(SESSION_DATE, sessionDate)
            args.putSerializable(SESSION_TIME, sessionTime)
            args.putSerializable(POLICIES, policies)
            args.putSerializable(VALID_CREDITS, validCredits)

            val dialog = PrivateSessionBottomSheetsDialogFragment()
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Binds one row per policy. Each row writes into allCheckBoxStateList and allPolicyId, which
     * are the same lists as the fragment's fields.
     */
    inner class SessionBottomSheetPoliciesAdapter(
        val mContext: Activity,
        var policiesList: ArrayList<SessionDetailPolicy>,
        var allCheckBoxStateList: ArrayList<Boolean>,
        var allPolicyId: ArrayList<String>,
        val rootView: BottomSheetSessionPoliciesBinding
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val eventNameView = PoliciesRowBinding.inflate(
                inflater, parent, false
            )
            return ChildViewHolder(
                eventNameView
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val policy = policiesList[position]
            val vh = holder as ChildViewHolder
            vh.bind(policy, position)
        }

        override fun getItemCount(): Int {
            return policiesList.size
        }

        /**
         * Counts false entries as pending. Example: three entries with one true give 3 − 2 = 1,
         * and the text reads 1, labelOf, 3, labelPoliciesSelected. With zero or one entry the text
         * is set INVISIBLE, which keeps its space in the layout.
         */
        fun setPendingPoliciesText() {

            var pendingPose = 0
            allCheckBoxStateList.forEach {
                if (!it) pendingPose++
            }

            if (allCheckBoxStateList.size > 1) {
                rootView.pendingSessionPoliciesText.visibility = View.VISIBLE
                rootView.pendingSessionPoliciesText.text =
                    (allCheckBoxStateList.size - pendingPose).toString() + " " + resources.getString(R.string.labelOf) + " " + allCheckBoxStateList.size.toString() + " " + resources.getString(R.string.labelPoliciesSelected)

            } else rootView.pendingSessionPoliciesText.visibility = View.INVISIBLE
        }

        /**
         * Each position is its own view type, so RecyclerView never moves a holder from one
         * position to another.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        inner class ChildViewHolder(val policyRow: PoliciesRowBinding) :
            RecyclerView.ViewHolder(policyRow.root) {

            /**
             * Read once per holder. It is used both as the text's opening and to find the span
             * range of the agreement part.
             */
            val policyTextString: String = mContext.resources.getString(R.string.labelPolicyAgreeText)


            /**
             * Builds the row text, registers the policy id, pads the state list and wires the
             * listeners. The span and checkbox listeners receive this row's position.
             */
            fun bind(policies: SessionDetailPolicy, position: Int) {

                var policyName = ""
                var policyText = ""
                // long policy names are cut off so the whole text stays within 100 characters
                if ((policyTextString + " " + policies.policyName).length > 100) {
                    policyName =
                        " " + policies.policyName.substring(0, 81) + "..."
                    policyText =
                        policyTextString + policyName
                } else {
                    policyName = " " + policies.policyName
                    policyText =
                        policyTextString + policyName

                }



                // Ids are added as rows bind, and rebinding the same row does not add its id
                // twice.
                if (!allPolicyId.contains(policies.policyID)) {
                    allPolicyId.add(policies.policyID)
                }


                // Two spans split the text. One runs from the start of the agreement text to its
                // length; the other covers the policy name, including its leading space, from
                // where it is found to the end.
                val ss1 = SpannableStringBuilder(policyText)
                val redClickableSpan = RedClickableSpan(this, position)
                val iAgreeClickableSpan = IAgreeClickableSpan(this)
                ss1.setSpan(
                    redClickableSpan,
                    policyText.indexOf(policyName),
                    policyText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss1.setSpan(
                    iAgreeClickableSpan,
                    policyText.indexOf(policyTextString),
                    policyTextString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // LinkMovementMethod is what passes taps on the text to its clickable spans.
                policyRow.policyText.movementMethod = LinkMovementMethod.getInstance()
                policyRow.policyText.setText(ss1, TextView.BufferType.SPANNABLE)

                // Pads the shared state list with false up to the number of policies. Existing
                // entries keep their values, so states survive rebinding.
                for (h in 0 until policiesList.size) {

                    if (allCheckBoxStateList.size > h) {
                        allCheckBoxStateList[h] = allCheckBoxStateList[h]

                    } else {
                        allCheckBoxStateList.add(false)
                    }
                }

                // when whole layout is clicked
                policyRow.policyLayout.setOnClickListener(PolicyLayoutClickListener(this))

                // Unselected outline: a grey stroke of width 4 on white, with corner radius 12.
                policyRow.policyLayout.setRectangleOutlinedDrawable(
                    strokeWidth = 4,
                    strokeColor = mContext.getColorCompat(R.color.grey12),
                    solidColor = mContext.getColorCompat(R.color.white),
                    radius = 12f
                )
                // for checkbox
                policyRow.policyCheckBox.setOnCheckedChangeListener(
                    PolicyCheckedChangeListener(
                        this,
                        position
                    )
                )


                // Runs after every bind, so the counter reflects the list as padded here.
                setPendingPoliciesText()
            }
        }
    }



    /**
     * Binds the package rows and tracks the chosen one through selectedItemPosition. The selected
     * row sets the fragment's selectedValidCredit and the book button style.
     */
    inner class SessionBottomSheetPackagesAdapter(
        val mContext: Activity,
        var packagesList: ArrayList<ValidCredit>,
        var lastSelectedPackagesLayout: RelativeLayout?,
        var lastSelectedPackageNameTextView: TextView?,
        var lastSelectedPkgCheckboxBtn: SmoothCheckBox?,
        val view: BottomSheetSessionPackagesBinding,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Starts at 0, so the first row is preselected. -1 means no row is selected.
         */
        var selectedItemPosition: Int = 0

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val eventNameView = PackagesRowBinding.inflate(
                inflater, parent, false
            )
            return ChildViewHolder(eventNameView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val packages = packagesList[position]
            val vh = holder as ChildViewHolder
            vh.bind(packages, position)
        }

        override fun getItemCount(): Int {
            return packagesList.size
        }

        override fun getItemViewType(position: Int): Int {
            return position
        }

        inner class ChildViewHolder(val packagesRow: PackagesRowBinding) :
            RecyclerView.ViewHolder(packagesRow.root) {

            /**
             * Styles the row, writes its credit text, applies the selection state, wires the
             * listeners, and finally applies the on-hold state.
             */
            fun bind(packages: ValidCredit, position: Int) {
                packagesRow.packagesLayout.setRectangleOutlinedDrawable(
                    strokeWidth = 4,
                    strokeColor = mContext.getColorCompat(R.color.grey12),
                    solidColor = mContext.getColorCompat(R.color.white),
                    radius = 12f
                )
                val avertaSemiBoldFont = mContext.getAvertaSemiBoldFont()
                packagesRow.packageNameTextView.text = packages.packageName

                packagesRow.pkgCheckboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))


                // Memberships and session packages get different texts. A count of 1000 or more
                // switches to a fixed label instead of the number. Session packages also append
                // the expiry date, converted from DateFormat2 to DateFormat3.
                if (packages.packageType == PackageType.Membership.value) {
                    if (packages.creditsRemaining >= 1000) {
                        packagesRow.expirationTextView.text = mContext.resources.getString(R.string.labelUnlimitedRemaining1)
                    } else {
                        packagesRow.expirationTextView.text = packages.creditsRemaining.toString() + " " + mContext.resources.getString(R.string.labelUnlimitedRemaining3)
                    }
                } else if (packages.packageType == PackageType.SessionPackage.value) {
                    if (packages.creditsRemaining >= 1000) {
                        packagesRow.expirationTextView.text = mContext.resources.getString(R.string.labelUnlimitedRemaining2) + " \u2022 " + mContext.resources.getString(R.string.labelExpiresOnMessage) + " " + convertDate(packages.expiryDate, DateFormat.DateFormat2.value, DateFormat.DateFormat3.value)
                    } else {
                        packagesRow.expirationTextView.text = packages.creditsRemaining.toString() + " " + mContext.resources.getString(R.string.labelUnlimitedRemaining4) + " \u2022 " + mContext.resources.getString(R.string.labelExpiresOnMessage) + " " + convertDate(packages.expiryDate, DateFormat.DateFormat2.value, DateFormat.DateFormat3.value)
                    }
                }



                // A preselected row that is on hold clears the selection. Example: if the first
                // row is on hold, position 0 matches, selectedItemPosition becomes -1, and no
                // later row can match.
                if (selectedItemPosition == position && packages.packageStatus == resources.getString(R.string.labelOnHold)) {
                    selectedItemPosition = -1
                }
                // Stores this row's views in the adapter's lastSelected properties and gives the
                // row the secondary-colour highlight and the semibold font.
                if (selectedItemPosition == position) {
                    selectedValidCredit = packagesList[position]

                    lastSelectedPackagesLayout = packagesRow.packagesLayout
                    lastSelectedPackageNameTextView = packagesRow.packageNameTextView
                    lastSelectedPkgCheckboxBtn = packagesRow.pkgCheckboxBtn


                    packagesRow.pkgCheckboxBtn.isChecked = true
                    packagesRow.packagesLayout.setRectangleOutlinedDrawable(
                        strokeWidth = 4,
                        strokeColor = Color.parseColor(ColorHelper.secondaryColor),
                        solidColor = mContext.getColorCompat(R.color.white),
                        radius = 12f
                    )

                    packagesRow.packageNameTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    packagesRow.packageNameTextView.typeface = avertaSemiBoldFont

                    mContext.setContainedButton(view.btnPackagesBook)

                } else {
                    packagesRow.pkgCheckboxBtn.isChecked = false
                }




                // Every bind restyles the shared book button from the current selection, so the
                // last row bound sets its final state.
                if (selectedItemPosition == -1) {
                    mContext.setDisabledButton(view.btnPackagesBook)

                } else {
                    mContext.setContainedButton(view.btnPackagesBook)

                }


                // when whole layout is clicked
                packagesRow.packagesLayout.setOnClickListener(PackagesLayoutClickListener(this))


                // for checkbox
                packagesRow.pkgCheckboxBtn.setOnCheckedChangeListener(
                    PackagesCheckedChangeListener(
                        this,
                        position,
                        packages,
                        avertaSemiBoldFont
                    )
                )

                // Runs after the listeners are set. An on-hold row is dimmed to 70% opacity, its
                // layout and checkbox are disabled, and its status label replaces the credit text.
                if (packages.packageStatus == resources.getString(R.string.labelOnHold)) {
                    packagesRow.packagesLayout.alpha = .70f
                    packagesRow.packagesLayout.isEnabled = false
                    packagesRow.pkgCheckboxBtn.isEnabled = false
                    packagesRow.expirationTextView.text =
                        resources.getString(R.string.labelOnHold)
                    packagesRow.expirationTextView.setTextColor(
                        Color.parseColor(
                            ColorHelper.secondaryColor
                        )
                    )
                }

            }
        }
    }



    /**
     * Binds one row per payment method string. Rows read the fragment's validCredits and
     * privateSessionTypeInfo.
     */
    inner class SelectPaymentMethodAdapter(
        val mContext: Activity,
        var selectPaymentMethodList: ArrayList<String>,
        var view: BottomSheetSessionPackagesBinding,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            val eventNameView = SelectPaymentMethodRowBinding.inflate(
                inflater, parent, false
            )
            return ChildViewHolder(eventNameView)
        }



        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val selectPaymentMethodItem = selectPaymentMethodList[position]
            val vh = holder as ChildViewHolder
            vh.bind(selectPaymentMethodItem,view)
        }

        override fun getItemCount(): Int {
            return selectPaymentMethodList.size
        }

        override fun getItemViewType(position: Int): Int {
            return position
        }

        inner class ChildViewHolder(private val row: SelectPaymentMethodRowBinding) :
            RecyclerView.ViewHolder(row.root) {

            fun bind(paymentData: String, view:BottomSheetSessionPackagesBinding) {
                row.payCasualRate.setRectangleOutlinedDrawable(
                    strokeWidth = 4,
                    strokeColor = mContext.getColorCompat(R.color.grey12),
                    solidColor = mContext.getColorCompat(R.color.white),
                    radius = 12f
                )
                // Matches the exact strings built in setPaymentMethod. A string that matches no
                // branch leaves the row's icon and name as inflated.
                when (paymentData) {
                    "Buy a package" -> {
                        row.paymentImage.setBackgroundResource(R.drawable.ic_my_packages)
                        row.name.text = paymentData
                        row.casualLayout.visibility = (View.GONE)
                    }

                    "Use a package" -> {
                        row.paymentImage.setBackgroundResource(R.drawable.ic_my_packages)
                        row.name.text = paymentData
                        row.casualLayout.visibility = View.VISIBLE
                        // Counts all of validCredits, including credits whose type keeps them out
                        // of the package list.
                        row.casualValue.text =
                            "You have ${validCredits.size} packages available"
                    }

                    "Pay casual rate" -> {
                        row.paymentImage.setBackgroundResource(R.drawable.ic_img_casualrate)
                        row.name.text = paymentData
                        row.casualLayout.visibility = View.VISIBLE
                        row.casualValue.text = getPriceText(privateSessionTypeInfo.casualRate)

                    }

                    "Book now, pay later" -> {
                        row.paymentImage.setBackgroundResource(R.drawable.ic_visit_history)
                        row.name.text = paymentData
                        row.casualLayout.visibility = (View.GONE)
                    }
                }


                // when whole layout is clicked
                row.payCasualRate.setOnClickListener(PayCasualRateClickListener(this,paymentData, view))

            }
        }
    }

}
