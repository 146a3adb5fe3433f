/*
 * Shows a review screen for a private session booking and drives it through policy acceptance,
 * credit lookup and payment or booking. The session type, instructor, date and slot come in as
 * intent extras (two of them as Gson JSON) and fill the views; policies are loaded once at start.
 * The confirm button either opens a policy bottom sheet or requests the client's valid credits.
 * The credit list goes to bookSession, which uses paymentRequired, creditsRequired, casualRate and
 * the number of qualifying packages to choose a package picker, a payment method picker, a direct
 * credit payment or a free booking. The flags callMyPackages, policiesAccepted and policySubmitted
 * link these steps to the shared NoDataMessage error handling, and a booking success sets reload
 * preferences and returns to the tab screen.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.data.response.SessionDetailPolicy
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.ActivityPrivateReviewBookingBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.getInstructorShortName
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.fragment.PrivateSessionBottomSheetsDialogFragment
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.PrivateValidCreditViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel
import com.solvilin.client.viewmodel.start.PolicyViewModel
import androidx.appcompat.app.AppCompatActivity

/**
 * Besides the screen itself, the SessionCheckoutListener overrides below start policy submission,
 * policy detail viewing, package purchase, casual-rate payment, pay-later booking and credit
 * payment.
 */
class PrivateReviewBookingActivity : AppCompatActivity(), SessionCheckoutListener {
    companion object {
        /**
         * Log tag passed to LogEx for this screen's debug messages.
         */
        const val TAG = "PrivateReviewActivity"
    }

    private lateinit var binding: ActivityPrivateReviewBookingBinding
    private lateinit var policyViewModel: PolicyViewModel
    private lateinit var privateValidCreditViewModel: PrivateValidCreditViewModel
    private lateinit var bookingViewModel: BookingViewModel
    /**
     * Assigned only in setUpIntent when the "privateSessionTypeInfo" extra is present; setUpUI
     * reads it unconditionally, so callers must supply that extra.
     */
    private lateinit var privateSessionTypeInfo: PrivateSessionTypeInfo
    /**
     * Assigned only from the "instructorInfoData" extra; setUpUI reads it only when
     * anyAvailableInstructor is not "true", but the payment and booking calls read its
     * instructorID.
     */
    private lateinit var privateInstructorsInfo: PrivateInstructorsInfo
    /**
     * Compared with the literal text "true" in setUpUI; any other value, including the default
     * empty string, shows the instructor block.
     */
    private var anyAvailableInstructor: String = ""
    /**
     * Expected in DateFormat.DateFormat2; converted for display only, and sent unchanged as
     * sessionDate in every credit, payment and booking request.
     */
    private var selectedDate: String = ""
    /**
     * Shown as given and also parsed by getSessionTime, which uses the text before the first " -
     * ", so "A - B" yields the start "A".
     */
    private var slotDuration: String = ""

    /**
     * Set true whenever valid credits are requested, so a NoDataMessage reply can be treated as
     * "no credits" and still reach bookSession with an empty list.
     */
    private var callMyPackages = false
    /**
     * Set only when a policy post succeeds; once true, the confirm button skips the policy sheet
     * even if policesList is non-empty.
     */
    private var policiesAccepted = false
    /**
     * Set by submitPolicy so that a NoDataMessage reply to the policy post still moves on to the
     * credit lookup.
     */
    private var policySubmitted = false
    /**
     * Replaced by each non-null policy result; a non-empty list makes the confirm button open the
     * policy sheet first.
     */
    private var policesList: ArrayList<SessionDetailPolicy> = arrayListOf()

    /**
     * Holds the most recently shown bottom sheet, replaced on each show, so onNewIntent and
     * joinPayLater can dismiss it.
     */
    internal var privateSessionBottomSheetsDialogFragment: PrivateSessionBottomSheetsDialogFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivateReviewBookingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setUpIntent must run before setUpUI because the UI reads the lateinit session and
        // instructor fields it assigns.
        setUpIntent()
        setUpUI()
        // setUpViewModel assigns the lateinit view models that setUpCall and every later request
        // use, so it must run first.
        setUpViewModel()
        setUpCall()
    }

    /**
     * JSON extras are parsed with Gson into the two info objects; plain string extras keep their
     * empty defaults when absent.
     */
    private fun setUpIntent() {
        intent.getStringExtra("privateSessionTypeInfo")?.let {
            // The anonymous TypeToken subclass supplies the full Type that Gson.fromJson needs to
            // build the object.
            val type = object : TypeToken<PrivateSessionTypeInfo>() {}.type
            privateSessionTypeInfo = Gson().fromJson(it, type)
        }
        intent.getStringExtra("anyAvailableInstructor")?.let {
            anyAvailableInstructor = it
        }
        intent.getStringExtra("instructorInfoData")?.let {
            val type = object : TypeToken<PrivateInstructorsInfo>() {}.type
            privateInstructorsInfo = Gson().fromJson(it, type)
        }
        intent.getStringExtra("selectedDate")?.let {
            selectedDate = it
        }
        intent.getStringExtra("slotDuration")?.let {
            slotDuration = it
        }
    }

    private fun setUpUI() {

        statusBarColor(this, window)

        this.binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.newPrivateTitle)
        setSupportActionBar(binding.toolbar)

        setContainedButton(
            this,
            this.binding.btnConfirmAndBook
        )

        this.binding.apply {
            // Reformats the raw date from DateFormat2 to DateFormat7 for display.
            reviewBookingSelectedDateValue.text =
                convertDate(
                    selectedDate,
                    DateFormat.DateFormat2.value,
                    DateFormat.DateFormat7.value
                )
            reviewBookingSlotDurationValue.text = slotDuration
        }

        // With "any available instructor" chosen there is no single instructor to show, so the
        // whole profile block is hidden.
        if (anyAvailableInstructor == "true") {
            this.binding.privateProfileLayout.visibility = View.GONE
        } else {
            this.binding.privateProfileLayout.visibility = View.VISIBLE
            this.binding.instructorName.text = privateInstructorsInfo.instructorName
            // A non-empty profile value is loaded with Glide, using no_img as the placeholder;
            // otherwise a circle tinted with ColorHelper.secondaryColor shows the name's short
            // form.
            if (privateInstructorsInfo.instructorProfile.isNotEmpty()) {
                this.binding.circleLayout.visibility = View.GONE
                this.binding.instructorImage.visibility = View.VISIBLE
                Glide.with(this)
                    .load(privateInstructorsInfo.instructorProfile)
                    .placeholder(R.drawable.no_img)
                    .into(this.binding.instructorImage)
            } else {
                this.binding.circleLayout.visibility = View.VISIBLE
                this.binding.circleLayout.setCircleContainedDrawable(
                    Color.parseColor(
                        ColorHelper.secondaryColor
                    )
                )
                this.binding.instructorImage.visibility = View.GONE
                this.binding.instructorShortName.text =
                    privateInstructorsInfo.instructorName.getInstructorShortName()
            }
        }

        this.binding.sessionTypeName.text = privateSessionTypeInfo.sessionName
        // Location text is "Site (Room)" when a room name exists, for example "North (Studio 2)",
        // and just the site name when the room is empty.
        if (privateSessionTypeInfo.roomName.isNotEmpty()) {
            this.binding.locationName.text = "${privateSessionTypeInfo.siteName} (${privateSessionTypeInfo.roomName})"
        } else {
            this.binding.locationName.text = "${privateSessionTypeInfo.siteName}"
        }
        // Click handlers are bound last, after the fields they read are filled.
        setUpClickEvents()
    }

    /**
     * A null result is ignored, so the previous policy list, empty at start, stays in place.
     */
    private val renderPrivatePolicyData = Observer<ArrayList<SessionDetailPolicy>?> {
        it?.let {
            policesList = it
        }
    }

    /**
     * Runs after bookingViewModel.postSessionPolicies succeeds: it marks policies accepted so
     * later confirms skip the sheet, arms callMyPackages for an empty reply, then requests
     * credits.
     */
    private val renderOnPolicySuccess = Observer<String?> {
        policiesAccepted = true
        callMyPackages = true
        privateValidCreditViewModel.getValidCredits(privateSessionTypeInfo.sessionTypeName, selectedDate.toString())
    }

    /**
     * Only a non-null list is routed here; when the credit request reports NoDataMessage instead,
     * onMessageErrorObserver calls bookSession with an empty list.
     */
    private val renderPrivateValidCreditsData = Observer<ArrayList<ValidCredit>?> { validCreditList ->
        if (null != validCreditList) {
            bookSession(validCreditList)
        }
    }

    /**
     * All three view models come from MyViewModelFactory with an empty argument array and share
     * isViewLoadingObserver and onMessageErrorObserver. A loading or error event from any of them
     * therefore drives the same progress bar, touch blocking and NoDataMessage flag logic.
     */
    private fun setUpViewModel() {
        policyViewModel = ViewModelProvider(
            this, MyViewModelFactory(
                application,
                arrayOf()
            )
        ).get(
            PolicyViewModel::class.java
        )
        policyViewModel.privatePolicyLiveData.observe(this, renderPrivatePolicyData)
        policyViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        policyViewModel.onMessageError.observe(this, onMessageErrorObserver)

        privateValidCreditViewModel = ViewModelProvider(
            this,
            MyViewModelFactory(
                application,
                arrayOf()
            )
        ).get(
            PrivateValidCreditViewModel::class.java
        )
        privateValidCreditViewModel.privateValidCreditsLiveData.observe(this, renderPrivateValidCreditsData)
        privateValidCreditViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        privateValidCreditViewModel.onMessageError.observe(this, onMessageErrorObserver)

        bookingViewModel = ViewModelProvider(this, MyViewModelFactory(application, arrayOf())).get(
            BookingViewModel::class.java
        )
        bookingViewModel.onSessionBookingSuccess.observe(this, renderOnSuccess)
        // Policy-post success is observed on bookingViewModel because submitPolicy posts through
        // that view model, not through policyViewModel.
        bookingViewModel.onPolicySuccess.observe(this, renderOnPolicySuccess)
        bookingViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        bookingViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Dismisses any open sheet and requests credits again; the new intent's extras are not read,
     * so the session data from onCreate stays in use.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogEx.d(TAG, "Private Review Activity onNewIntent called")
        privateSessionBottomSheetsDialogFragment?.dismiss()
        callMyPackages = true
        privateValidCreditViewModel.getValidCredits(privateSessionTypeInfo.sessionTypeName, selectedDate.toString())
    }

    private fun setUpClickEvents() {
        this.binding.btnConfirmAndBook.setOnClickListener {
            // For example, with two loaded policies and none accepted, the sheet opens with an
            // empty credit list; with no policies, or once accepted, credits are requested
            // directly.
            if (policesList.size > 0 && !policiesAccepted) {
                showPoliciesModal(arrayListOf())
            } else {
                callMyPackages = true
                privateValidCreditViewModel.getValidCredits(
                    privateSessionTypeInfo.sessionTypeName,
                    selectedDate.toString()
                )
            }
        }
    }


    private fun setUpCall() {
        // Loads the policy list once per onCreate; renderPrivatePolicyData stores the result.
        policyViewModel.getPrivatePolicies()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home item finishes with the back transition, and the superclass result is
        // still returned.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Runs finish again with the back transition after the default back handling.
        backPressed()
    }

    fun backPressed() {
        finish()
        // overridePendingTransition is called right after finish so the back animation applies to
        // this close.
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out
        )
    }

    /**
     * The flag is set before posting so either outcome continues the flow: success reaches
     * renderOnPolicySuccess, and a NoDataMessage reply triggers the credit lookup.
     */
    override fun submitPolicy(policyString: String) {
        policySubmitted = true
        bookingViewModel.postSessionPolicies(policyString)
    }

    /**
     * Opens the policy detail screen with the policy ID and the stored "recentSiteID" preference,
     * or an empty string when none is stored.
     */
    override fun getPolicy(policyID: String) {
        startActivity(
            Intent(this, PolicyDetailsActivity::class.java)
                .putExtra("policyID", policyID)
                .putExtra(
                    "siteID",
                    PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""
                )
        )
        overridePendingTransition(
            R.anim.activity_in,
            R.anim.activity_out
        )
    }

    /**
     * Handles the result of PkgAgreementActivity, which payWithCredits starts with request code
     * 3001. On RESULT_OK the "packageValidCredit" JSON is parsed back into a ValidCredit and paid
     * with; any parse or payment exception is caught and printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 3001 && data != null) {
            try {
                // The block runs only when the extra exists, and it reads the extra again for Gson
                // instead of using the receiver.
                data.getStringExtra("packageValidCredit")?.run {
                    val validCredit: ValidCredit =
                        Gson().fromJson(data.getStringExtra("packageValidCredit"), ValidCredit::class.java)
                    payWithValidCredits(validCredit)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun buyPackage() {
        // Stores the Private ordinal of NavigatePackageType under "parentBuyPackage" before
        // opening the purchase screen with the session type ID.
        PreferenceHelper.defaultPrefs(OFSApplication.context)
            .set("parentBuyPackage", NavigatePackageType.Private.ordinal)
        val packageIntent = Intent(this, BuyPackageActivity::class.java)
        packageIntent.putExtra("sessionTypeID", privateSessionTypeInfo.sessionTypeID)
        startActivity(packageIntent)
        overridePendingTransition(
            R.anim.activity_in,
            R.anim.activity_out
        )
    }

    override fun payCasualRate() {
        // The session name is saved under "sessionStatusName" before PaymentActivity opens.
        PreferenceHelper.defaultPrefs(OFSApplication.context)
            .set("sessionStatusName", privateSessionTypeInfo.sessionName)
        val resultView = Intent(this, PaymentActivity::class.java)
        // The session templateID goes out as checkoutID, the casual rate as the price, and the
        // RequestBooking ordinal as paymentType, together with the raw date and the start time
        // from getSessionTime.
        resultView.putExtra("checkoutID", privateSessionTypeInfo.templateID)
        resultView.putExtra("CheckoutPrice", privateSessionTypeInfo.casualRate)
        resultView.putExtra("paymentType", PaymentType.RequestBooking.ordinal)
        resultView.putExtra("sessionDate", selectedDate.toString())
        resultView.putExtra("instructorID", privateInstructorsInfo.instructorID)
        resultView.putExtra("sessionTime", getSessionTime())
        startActivity(resultView)
        overridePendingTransition(
            R.anim.activity_in,
            R.anim.activity_out
        )
    }

    override fun joinPayLater() {
        val siteID = PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""
        // The sheet is dismissed before the request; the outcome arrives through renderOnSuccess
        // or the shared error observer.
        privateSessionBottomSheetsDialogFragment?.dismiss()
        bookingViewModel.makePayment(
            payType = PaymentType.RequestBooking,
            checkoutID = privateSessionTypeInfo.templateID,
            paymentMethod = PaymentModeType.JoinPayLater.value,
            sessionDate = selectedDate.toString(),
            sessionTime = getSessionTime(),
            siteID = siteID,
            instructorID = privateInstructorsInfo.instructorID
        )
    }

    /**
     * Opens the sheet with bottomSheetType 0 and the loaded policies. The three show methods
     * differ only in the type value they pass.
     */
    private fun showPoliciesModal(validCredits: ArrayList<ValidCredit>) {
        privateSessionBottomSheetsDialogFragment =
            PrivateSessionBottomSheetsDialogFragment.newInstance(
                bottomSheetType = 0,
                privateSessionTypeInfo = privateSessionTypeInfo,
                privateInstructorsInfo = privateInstructorsInfo,
                sessionDate = this.selectedDate.toString(),
                sessionTime = this.slotDuration.toString(),
                policies = policesList,
                validCredits = validCredits
            )
        // The fragment's own tag is used as the transaction tag.
        privateSessionBottomSheetsDialogFragment!!.show(
            supportFragmentManager,
            privateSessionBottomSheetsDialogFragment!!.tag
        )
    }

    /**
     * Same sheet with bottomSheetType 1; bookSession calls it when a payment choice is needed,
     * sometimes with an empty credit list.
     */
    private fun selectPaymentMethod(validCredits: ArrayList<ValidCredit>) {
        privateSessionBottomSheetsDialogFragment =
            PrivateSessionBottomSheetsDialogFragment.newInstance(
                bottomSheetType = 1,
                privateSessionTypeInfo = privateSessionTypeInfo,
                privateInstructorsInfo = privateInstructorsInfo,
                sessionDate = this.selectedDate.toString(),
                sessionTime = this.slotDuration.toString(),
                policies = policesList,
                validCredits = validCredits
            )
        privateSessionBottomSheetsDialogFragment!!.show(
            supportFragmentManager,
            privateSessionBottomSheetsDialogFragment!!.tag
        )
    }

    /**
     * Same sheet with bottomSheetType 2; used when more than one package can cover the session.
     */
    private fun selectPackages(validCredits: ArrayList<ValidCredit>) {
        privateSessionBottomSheetsDialogFragment =
            PrivateSessionBottomSheetsDialogFragment.newInstance(
                bottomSheetType = 2,
                privateSessionTypeInfo = privateSessionTypeInfo,
                privateInstructorsInfo = privateInstructorsInfo,
                sessionDate = this.selectedDate.toString(),
                sessionTime = this.slotDuration.toString(),
                policies = policesList,
                validCredits = validCredits
            )
        privateSessionBottomSheetsDialogFragment!!.show(
            supportFragmentManager,
            privateSessionBottomSheetsDialogFragment!!.tag
        )
    }

    /**
     * Keeps only packages whose creditsRemaining is at least creditsRequired and counts them; this
     * is a count of packages, not a sum of credits. For example, with creditsRequired 2 and
     * packages holding 3, 1 and 2 credits, two qualify and the package picker opens. With
     * creditsRequired 0 and casualRate 15.0, the payment method sheet opens. With both at zero,
     * the session is booked as free.
     */
    private fun bookSession(allValidCredits: ArrayList<ValidCredit>) {
        val creditRequired: Int = privateSessionTypeInfo.creditsRequired
        val casualRate: Double = privateSessionTypeInfo.casualRate
        val paymentRequired = privateSessionTypeInfo.paymentRequired
        val reqValidCreditList = allValidCredits.filter { cn ->
            cn.creditsRemaining >= creditRequired
        }.toCollection(ArrayList())

        val creditsRemaining = reqValidCreditList.size

        // The paymentRequired and !paymentRequired blocks take the same action for matching credit
        // and rate values. These are separate if statements, so every one is checked in turn.
        if (paymentRequired && creditRequired > 0 && creditsRemaining > 1) {
            selectPackages(reqValidCreditList)
        }

        if (paymentRequired && creditRequired > 0 && creditsRemaining == 1) {
            // A single qualifying package whose status equals the localized labelOnHold text is
            // not used; a long toast explains instead.
            if (reqValidCreditList[0].packageStatus == this.resources.getString(R.string.labelOnHold)) {
                Toast.makeText(this, this.resources.getString(R.string.labelOnHoldMessage), Toast.LENGTH_LONG).show()
            } else {
                payWithCredits(reqValidCreditList[0])
            }
        }

        // No package covers the session, so the payment method sheet opens with an empty credit
        // list.
        if (paymentRequired && creditRequired > 0 && creditsRemaining == 0) {
            selectPaymentMethod(reqValidCreditList)
        }

        // No credits needed but a positive casual rate means the payment method sheet opens.
        if (paymentRequired && creditRequired == 0 && casualRate > 0) {
            selectPaymentMethod(reqValidCreditList)
        }

        // Both zero credits and an exact 0.00 casual rate book the session as free.
        if (paymentRequired && creditRequired == 0 && casualRate == 0.00) {
            bookFreeSession()
        }

        if (!paymentRequired && creditRequired == 0 && casualRate == 0.00) {
            bookFreeSession()
        }

        if (!paymentRequired && creditRequired == 0 && casualRate > 0) {
            selectPaymentMethod(reqValidCreditList)
        }

        if (!paymentRequired && creditRequired > 0 && creditsRemaining > 1) {
            selectPackages(reqValidCreditList)
        }

        if (!paymentRequired && creditRequired > 0 && creditsRemaining == 1) {
            if (reqValidCreditList[0].packageStatus == this.resources.getString(R.string.labelOnHold)) {
                Toast.makeText(this, this.resources.getString(R.string.labelOnHoldMessage), Toast.LENGTH_LONG).show()
            } else {
                payWithCredits(reqValidCreditList[0])
            }
        }

        if (!paymentRequired && creditRequired > 0 && creditsRemaining == 0) {
            selectPaymentMethod(reqValidCreditList)
        }
    }

    /**
     * Posts a RequestBooking with the FreeSession payment mode, the stored site ID ("" if unset)
     * and the slot start time.
     */
    private fun bookFreeSession() {
        val siteID = PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""
        bookingViewModel.makePayment(
            payType = PaymentType.RequestBooking,
            checkoutID = privateSessionTypeInfo.templateID,
            paymentMethod = PaymentModeType.FreeSession.value,
            sessionDate = selectedDate.toString(),
            sessionTime = getSessionTime(),
            siteID = siteID,
            instructorID = privateInstructorsInfo.instructorID
        )
    }

    /**
     * Sheet selections go through payWithCredits, so the on-hold and agreement checks apply to
     * them too.
     */
    override fun payWithPackageCredits(packageData: ValidCredit) {
        payWithCredits(packageData)
    }

    /**
     * Three outcomes: an on-hold package shows its packageStatusMsg, a package with an accepted
     * agreement is paid with directly, and any other package first opens PkgAgreementActivity.
     */
    private fun payWithCredits(sessionPackage: ValidCredit) {
        if (sessionPackage.packageStatus == this.resources.getString(R.string.labelOnHold)) {
            Toast.makeText(
                this,
                " ${sessionPackage.packageStatusMsg}",
                Toast.LENGTH_SHORT
            ).show()
        } else if (sessionPackage.packageAgreementAccepted) {
            payWithValidCredits(sessionPackage)
        } else {
            val siteID = PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""

            val selectedPackageScreenMode = PackageAgreementMode.Session.ordinal
            val agreementView = Intent(this, PkgAgreementActivity::class.java)
            agreementView.putExtra("packageID", sessionPackage.packageID)
            agreementView.putExtra("packageSubscriptionID", sessionPackage.packageSubscriptionID)
            agreementView.putExtra("siteID", siteID)
            agreementView.putExtra("pkgScreenMode", selectedPackageScreenMode)
            // The package is sent as JSON under "packageValidCredit", the same extra name
            // onActivityResult reads from the result to finish payment.
            agreementView.putExtra("packageValidCredit", Gson().toJson(sessionPackage))
            // Request code 3001 must match the check in onActivityResult.
            startActivityForResult(agreementView, 3001)
            overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
        }
    }

    private fun payWithValidCredits(sessionPackage: ValidCredit) {
        val siteID = PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""

        // Pays with the chosen package's subscription ID, using PaymentType.RequestBooking.value,
        // whereas payCasualRate sends the ordinal.
        bookingViewModel.makePaymentUsingCredits(
            paymentType = PaymentType.RequestBooking.value,
            checkoutID = privateSessionTypeInfo.templateID,
            paymentMethod = PaymentModeType.ValidCredits.value,
            sessionDate = selectedDate.toString(),
            siteID = siteID,
            packageSubscriptionID = sessionPackage.packageSubscriptionID,
            instructorID = privateInstructorsInfo.instructorID,
            sessionTime = getSessionTime()
        )
    }

    /**
     * Splits the slot on " - " and converts its first part from TimeFormat4 to TimeFormat5; a slot
     * without the separator is converted whole.
     */
    private fun getSessionTime(): String {
        return convertTime(
            slotDuration.split(" - ")[0], DateFormat.TimeFormat4.value,
            DateFormat.TimeFormat5.value
        )
    }

    private fun postBtnAction(value: BookingInfo) {
        val sessionStatusMsg: String = privateSessionTypeInfo.sessionName
        // Sets reload flags for the bookings, explore and home screens and stores "<session name>
        // booking confirmed" as the status message.
        PreferenceHelper.defaultPrefs(OFSApplication.context).apply {
            set("reloadMyBooking", true)
            set("reloadExplore", true)
            set("reloadHome", true)
            set(
                "sessionStatusMsg",
                "${sessionStatusMsg} booking confirmed"
            )
        }

        val videoIntent = Intent(this, BottomMenuTabsActivity::class.java)
        // SINGLE_TOP with CLEAR_TOP brings forward an existing tab activity in the task and clears
        // the activities above it.
        videoIntent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // The localized My Bookings tab label is passed as "reload_screen".
        videoIntent.putExtra("reload_screen", this.resources.getString(R.string.tabMyBookings))
        startActivity(videoIntent)
    }

    private val renderOnSuccess = Observer<BookingInfo?> {
        // Null booking results are ignored, so only a non-null BookingInfo leads to navigation.
        if (it != null) {
            postBtnAction(it)
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        if (it) {
            this.binding.progressBar.visibility = View.VISIBLE
            // Block touches while a request is running
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            this.binding.progressBar.visibility = View.GONE
            // Clearing the flag restores touch input once a request reports that it has stopped
            // loading.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        // errorType is used as an index into NetworkErrorType.values().
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    this.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(
                    this,
                    this.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                // With a credit request pending, "no data" means no credits, so booking continues
                // with an empty list and the flag is cleared. After a policy post, the policy flag
                // is cleared and credits are requested with callMyPackages armed. If neither flag
                // is set, nothing happens.
                if (callMyPackages) {
                    bookSession(arrayListOf())
                    callMyPackages = false
                } else if (policySubmitted) {
                    policySubmitted = false
                    callMyPackages = true
                    privateValidCreditViewModel.getValidCredits(
                        privateSessionTypeInfo.sessionTypeName,
                        selectedDate.toString()
                    )
                }
            }
            NetworkErrorType.NoDataLayout -> {
                LogEx.d(TAG, "This case is not applicable ")
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error opens MethodHelper's logout dialog instead of a toast.
                MethodHelper.logoutDialog(this)
            }
            else -> {
                LogEx.d(TAG, "else")
            }
        }
    }

}
