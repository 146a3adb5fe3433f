/*
 * Shows the details of one purchased package, either a session package or a membership, and lets
 * the user change auto-renew, open a locations list or open a suspension screen. onCreate binds
 * the views, reads three ids from the launching intent, registers four LiveData observers on
 * PackageDetailViewModel, styles the views, then asks the view model for the detail. A successful
 * result reveals the main layout and fills it through populateData, which branches on package type
 * and status. Network errors either show a toast or swap in a shared no-internet/no-data layout
 * whose try-again button reruns the same request. autoRenewStatus is shared by showAutoRenew and
 * the toggle listener so that only user taps send an auto-renew update.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.solvilin.client.R
import com.solvilin.client.data.response.MessageInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PackageDetailedInfo
import com.solvilin.client.databinding.ActivityMypackagedetailScreenBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.setSecondaryColorOnSwitch
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.switchCheckedFalseTrackColor
import com.solvilin.client.extensions.switchDisabledTrackColor
import com.solvilin.client.extensions.switchEnabledTrackColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.PackageStatusType
import com.solvilin.client.view.adapters.PackageType
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.PackageDetailViewModel

class MyPackageDetailActivity : AppCompatActivity() {
    companion object {
        const val TAG: String = "MyPackageDetailActivity"
        const val IGNORE_TEXT = "ignore"
    }

    private lateinit var binding: ActivityMypackagedetailScreenBinding
    /**
     * Bound to the same root as the main binding, so it reaches the error layout already inside
     * this screen instead of inflating a second copy; both bindings therefore share one view
     * hierarchy.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var viewModel: PackageDetailViewModel
    /**
     * The three ids default to empty strings and stay empty when the matching intent extra is
     * missing; they are then passed unchanged to getPackageDetail and to ViewLocationsActivity.
     */
    private var packageSubscriptionID: String = ""
    private var siteID: String = ""
    private var packageID: String = ""
    /**
     * Last known auto-renew state. The toggle listener compares against it to tell a user tap from
     * a programmatic isChecked change, so it must be updated before the switch is set in code.
     */
    private var autoRenewStatus: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMypackagedetailScreenBinding.inflate(layoutInflater)
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        statusBarColor(this, this.window)
        binding.toolbar?.title = ""
        setSupportActionBar(binding.toolbar)
        // Order matters: the ids must be read and viewModel assigned before setUpCall, which uses
        // both; calling it earlier would hit the uninitialized lateinit viewModel and throw.
        setupIntent()
        setupViewModel()
        setupUI()
        setUpCall()
        setClickEvents()
    }

    private fun setupIntent() {
        // Each extra is optional; a null result leaves the previous value in place.
        intent?.getStringExtra("packageSubscriptionID")?.let { packageSubscriptionID = it }
        intent?.getStringExtra("packageID")?.let { packageID = it }
        intent?.getStringExtra("siteID")?.let { siteID = it }
    }

    private fun setupUI() {
        setOutlinedButton(this, binding.btnSuspendMembership)
        setSecondaryColorContainedButton(this, noInternetNoDataLayoutBinding.btnTryagain)
        // Color.parseColor throws IllegalArgumentException unless ColorHelper.secondaryColor holds
        // a parseable color string such as a #RRGGBB value.
        binding.pkgPrice.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.billingAmount.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.btnViewLocations.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        setRectangleOutlinedDrawable(binding.btnViewLocations, 3, getColorCompat(R.color.grey12), getColorCompat(R.color.white), 50f)
        setSecondaryColorOnSwitch(binding.autoRenewToggleButton)
        // This listener is never removed, so it runs on every layout pass. It only ever sets the
        // down arrow, and only when the content can still scroll downward (direction 1); it never
        // sets the up arrow.
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // scrollable
                if (binding.nestedScrollView.canScrollVertically(1)) {
                    binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown)
                }
            }
        })
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener {
            v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // on scroll change we are checking when users scroll as bottom.
            if (binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1) != null) {
                // The up arrow appears only while moving down at or past the bottom. Example:
                // child height 2000 and scroll view height 800 give a threshold of 1200; scrollY
                // 1250 after 1200 shows the up arrow, while any upward scroll (scrollY below
                // oldScrollY) shows the down arrow, even at the bottom.
                if (scrollY >= (binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1).measuredHeight - binding.nestedScrollView.measuredHeight) && scrollY > oldScrollY) {
                    LogEx.d(TAG, "onScrollChange BOTTOm")
                    binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowup)
                } else {
                    LogEx.d(TAG, "onScrollChange TOP")
                    binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown)
                }
            }
        })
    }

    private fun setClickEvents() {
        // Passes packageID, not the subscription id, to the locations screen.
        binding.btnViewLocations.setOnClickListener {
            val intent = Intent(this@MyPackageDetailActivity, ViewLocationsActivity::class.java)
            intent.putExtra("packageID", packageID)
            startActivity(intent)
            this@MyPackageDetailActivity.overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
        }
        // Retry goes through setUpCall, which hides both the main content and the error layout
        // until a new result or error arrives.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener { setUpCall() }
        // A change that matches autoRenewStatus sends no request. Example: showAutoRenew sets
        // autoRenewStatus to true and then checks the switch, so isChecked equals the status and
        // nothing is sent; a later user tap to false differs, so updateAutoRenew(id, false) runs
        // and the status becomes false.
        binding.autoRenewToggleButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != autoRenewStatus) viewModel.updateAutoRenew(packageSubscriptionID, isChecked)
            autoRenewStatus = isChecked
        }
        binding.btnSuspendMembership?.setOnClickListener {
            // Starts the suspension screen with no extras.
            startActivity(Intent(this, SuspendMembershipActivity::class.java))
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /*Observer*/
    private val renderPackageDetail: Observer<PackageDetailedInfo> = Observer {
        // A non-null detail means the load worked: the main and button layouts are shown, the
        // suspend button and the separator line are hidden, the error layout is hidden, and then
        // the views are filled.
        if (it != null) {
            LogEx.d(TAG, "Package Detail Info $it")
            binding.mainLayout.visibility = View.VISIBLE
            binding.btnLayout.visibility = View.VISIBLE
            binding.line2.visibility = View.GONE
            binding.btnSuspendMembership?.visibility = View.GONE

            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            populateData(it)
        }
    }

    /**
     * Each branch sets only the views it names; any view it leaves alone keeps its layout default
     * or whatever an earlier call set, because nothing is reset first.
     */
    private fun populateData(pkgDetailInfo: PackageDetailedInfo) {
        binding.pkgName.text = pkgDetailInfo.packageName
        // Joining Fees
        if (pkgDetailInfo.setupFee > 0.0) {
            binding.pkgJoiningFeesLayout.visibility = View.VISIBLE
            binding.joiningFeesViewLine.visibility = View.VISIBLE
            binding.joiningFeeVal.text = pkgDetailInfo.setupFee.getPriceText()
        } else {
            binding.pkgJoiningFeesLayout.visibility = View.GONE
            binding.joiningFeesViewLine.visibility = View.GONE
        }

        // The on-hold message row depends only on status, so it applies to every package type.
        if(pkgDetailInfo.packageStatus == PackageStatusType.OnHold.value){
            binding.onHoldViewLine.visibility = View.VISIBLE
            binding.onHoldLayout.visibility = View.VISIBLE
            binding.onHoldMessage.text = pkgDetailInfo.packageStatusMsg
        }else{
            binding.onHoldViewLine.visibility = View.GONE
            binding.onHoldLayout.visibility = View.GONE
        }

        // Session packages show credits and expiry in grey, show the one-off price, and hide the
        // billing rows.
        if (pkgDetailInfo.packageType == PackageType.SessionPackage.value) {
            binding.statusAndCredit.setTextColor(getColorCompat(R.color.grey64))

            // When expirationDate is null, neither status text is written in this branch.
            if (pkgDetailInfo.expirationDate != null) {
                if (pkgDetailInfo.expirationDate!!.length > 0) {
                    // A null credit count is treated as 0, and any count of 1000 or more is shown
                    // as unlimited. Example: 5 gives "5 <remaining> • " and 1200 gives
                    // "<unlimited> • ".
                    if (pkgDetailInfo.creditsRemaining ?: 0 >= 1000) {
                        binding.statusAndCredit.text =
                            "${this@MyPackageDetailActivity.resources.getString(R.string.labelUnlimited)} \u2022 "
                    } else {
                        binding.statusAndCredit.text =
                            "${pkgDetailInfo.creditsRemaining ?: 0} ${this@MyPackageDetailActivity.resources.getString(R.string.labelRemaining)} \u2022 "
                    }

                    // The date is compared with the localized unending label. A match shows that
                    // label alone; any other value is shown after the expires-on label.
                    if (pkgDetailInfo.expirationDate == this@MyPackageDetailActivity.resources.getString(
                            R.string.labelUnending
                        )
                    ) {
                        binding.statusAndCreditDate.text =
                            "${this@MyPackageDetailActivity.resources.getString(R.string.labelUnending)} "
                    } else {
                        binding.statusAndCreditDate.text =
                            "${this@MyPackageDetailActivity.resources.getString(R.string.labelExpiresOnMessage)} ${pkgDetailInfo.expirationDate}"
                    }
                } else {
                    // An empty expiry date hides the date view, so the credit text here has no
                    // trailing bullet.
                    binding.statusAndCreditDate.visibility = View.GONE
                    if (pkgDetailInfo.creditsRemaining ?: 0 >= 1000) {
                        binding.statusAndCredit.text =
                            "${this@MyPackageDetailActivity.resources.getString(R.string.labelUnlimited)}"
                    } else {
                        binding.statusAndCredit.text =
                            "${pkgDetailInfo.creditsRemaining} ${this@MyPackageDetailActivity.resources.getString(R.string.labelRemaining)} "
                    }
                }
            }
            binding.pkgPrice.visibility = View.VISIBLE
            binding.pkgPrice.text = pkgDetailInfo.amount.getPriceText()
            binding.scheduleStatusText.visibility = View.GONE
            binding.location.text = pkgDetailInfo.siteName
            binding.pkgBillingLayout.visibility = View.GONE
            binding.billingViewLine.visibility = View.GONE
            binding.btnLayout.visibility = View.VISIBLE
            binding.line2.visibility = View.GONE
            binding.btnSuspendMembership?.visibility = View.GONE
        } else if (pkgDetailInfo.packageType == PackageType.Membership.value) {
            binding.pkgPrice.visibility = View.GONE
            binding.location.text = pkgDetailInfo.siteName
            binding.pkgBillingLayout.visibility = View.VISIBLE
            binding.billingViewLine.visibility = View.VISIBLE

            // Status values not matched below leave the status views unchanged.
            when(pkgDetailInfo.packageStatus){
                PackageStatusType.Active.value->{
                    binding.btnLayout.visibility = View.VISIBLE
                    binding.line2.visibility = View.GONE
                    binding.btnSuspendMembership?.visibility = View.GONE
                    // A null next billing date writes no status text; an empty one shows only the
                    // status name and hides the date view.
                    if (pkgDetailInfo.nextBillingDate != null) {
                        if (pkgDetailInfo.nextBillingDate!!.length > 0) {
                            binding.statusAndCredit.text = "${pkgDetailInfo.packageStatus} \u2022 "
                            binding.statusAndCreditDate.text =
                                "${this@MyPackageDetailActivity.resources.getString(R.string.labelNextBillingOn)} ${pkgDetailInfo.nextBillingDate}"
                        } else {
                            binding.statusAndCredit.text = "${pkgDetailInfo.packageStatus}"
                            binding.statusAndCreditDate.visibility = View.GONE
                        }
                    }
                    binding.statusAndCredit.setTextColor(getColorCompat(R.color.green))

                    // Requires scheduledStatus to be non-null; the !! throws a
                    // NullPointerException otherwise.
                    if (pkgDetailInfo.scheduledStatus!!.isEmpty()) {
                        binding.scheduleStatusText.visibility = View.GONE
                    } else {
                        binding.scheduleStatusText.visibility = View.VISIBLE
                        binding.scheduleStatusText.text = pkgDetailInfo.scheduledStatus
                    }
                    // A pending suspension end colors the scheduled-status text orange and takes
                    // priority over a cancellation date, which colors it red; an empty
                    // cancellation date hides it. A null value on either check leaves the text as
                    // set above.
                    if (pkgDetailInfo.suspensionEnd != null) {
                        if (pkgDetailInfo.suspensionEnd!!.isNotEmpty()) {
                            binding.scheduleStatusText.visibility = View.VISIBLE
                            binding.scheduleStatusText.setTextColor(getColorCompat(R.color.orange))
                        } else {
                            if (pkgDetailInfo.cancellationDate != null) {
                                if (pkgDetailInfo.cancellationDate!!.isNotEmpty()) {
                                    binding.scheduleStatusText.visibility = View.VISIBLE
                                    binding.scheduleStatusText.setTextColor(getColorCompat(R.color.red))
                                } else {
                                    binding.scheduleStatusText.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
                // Suspended memberships hide the name and price block and show the status in
                // orange, as "<suspended> <until> <end date>" when an end date exists, followed by
                // the next billing date after a bullet.
                PackageStatusType.Suspended.value->{
                    binding.btnLayout.visibility = View.VISIBLE
                    binding.line2.visibility = View.GONE
                    binding.btnSuspendMembership?.visibility = View.GONE
                    binding.statusAndCredit.visibility = View.VISIBLE
                    binding.statusLayout.visibility = View.VISIBLE
                    binding.pkgNamePriceLayout.visibility = View.GONE
                    if (pkgDetailInfo.suspensionEnd != null) {
                        if (pkgDetailInfo.suspensionEnd!!.isNotEmpty()) {
                            binding.statusAndCredit.text =
                                "${this@MyPackageDetailActivity.resources.getString(R.string.labelSuspended)} ${this.resources.getString(R.string.labelUntil)} ${pkgDetailInfo.suspensionEnd} "
                            if (pkgDetailInfo.nextBillingDate != null) {
                                if (pkgDetailInfo.nextBillingDate!!.isNotEmpty()) {
                                    binding.statusAndCreditDate.text =
                                        "\u2022 ${this.resources.getString(R.string.labelNextBillingOn)} ${pkgDetailInfo.nextBillingDate}"
                                } else {
                                    // The text is cleared as well as hidden, so the view holds no
                                    // stale date.
                                    binding.statusAndCreditDate.text = ""
                                    binding.statusAndCreditDate.visibility = View.GONE
                                }
                            }
                            binding.statusAndCredit.setTextColor(getColorCompat(R.color.orange))
                        } else {
                            binding.statusAndCredit.text =
                                "${this@MyPackageDetailActivity.resources.getString(R.string.labelSuspended)}"
                            binding.statusAndCredit.setTextColor(getColorCompat(R.color.orange))
                            binding.statusAndCreditDate.visibility = View.GONE
                        }
                    }
                }
                // On-hold memberships also hide the name and price block; the orange on-hold label
                // is followed by the next billing date only when one is present.
                PackageStatusType.OnHold.value->{
                    binding.pkgNamePriceLayout.visibility = View.GONE
                    if (pkgDetailInfo.nextBillingDate != null) {
                        if (pkgDetailInfo.nextBillingDate!!.isNotEmpty()) {
                            binding.statusAndCredit.setTextColor(getColorCompat(R.color.orange))
                            binding.statusAndCredit.text = resources.getString(R.string.labelOnHold) + " "
                            binding.statusAndCreditDate.text =
                                "\u2022 ${this.resources.getString(R.string.labelNextBillingOn)} ${pkgDetailInfo.nextBillingDate}"
                        } else {
                            binding.statusAndCredit.setTextColor(getColorCompat(R.color.orange))
                            binding.statusAndCredit.text = resources.getString(R.string.labelOnHold)
                            binding.statusAndCreditDate.visibility = View.GONE
                        }
                    }
                }
            }
            // An empty billing cycle hides the billing rows, overriding the VISIBLE values set at
            // the start of this branch.
            if (pkgDetailInfo.billingCycle.isEmpty()) {
                binding.pkgBillingLayout.visibility = View.GONE
                binding.billingViewLine.visibility = View.GONE
            } else {
                binding.pkgBillingLayout.visibility = View.VISIBLE
                binding.billingViewLine.visibility = View.VISIBLE
                binding.billingAmount.text = pkgDetailInfo.amount.getPriceText()
                // Every occurrence of the localized commitment label in earliestCancel is replaced
                // with the minimum-commitment label; text without that label is shown unchanged.
                binding.commitment.text = pkgDetailInfo.earliestCancel.replace(
                    resources.getString(
                        R.string.labelCommitment
                    ),
                    resources.getString(R.string.labelMinimumCommitment)
                )
                // Compared with the literal "Unlimited", not a resource string. Example: cycle
                // "Month" and period "6 Months" give " <every> Month <until> 6 Months"; a period
                // of "Unlimited" or an empty one gives " <every> Month".
                if (pkgDetailInfo.expirationPeriod.isNotEmpty() && pkgDetailInfo.expirationPeriod != "Unlimited") {
                    binding.billingCycle.text =
                        " ${this.resources.getString(R.string.labelSmallEvery)} ${pkgDetailInfo.billingCycle} ${
                            this@MyPackageDetailActivity.resources.getString(
                                R.string.labelUntil
                            )
                        } ${pkgDetailInfo.expirationPeriod}"
                } else {
                    binding.billingCycle.text =
                        " ${this.resources.getString(R.string.labelSmallEvery)} ${pkgDetailInfo.billingCycle}"
                }
            }
            // An empty earliestCancel hides the commitment view; otherwise the same replaced text
            // is written again, without changing the view's visibility.
            if (pkgDetailInfo.earliestCancel.isEmpty()) {
                binding.commitment.visibility = View.GONE
            } else {
                binding.commitment.text = pkgDetailInfo.earliestCancel.replace(
                    resources.getString(
                        R.string.labelCommitment
                    ),
                    resources.getString(R.string.labelMinimumCommitment)
                )
            }
        }

        // The auto-renew row is shown when auto-renew is on or when the user is allowed to control
        // it; it is hidden only when both are false.
        if (pkgDetailInfo.autoRenew || pkgDetailInfo.autoRenewControl) {
            binding.autoRenewLayout.visibility = View.VISIBLE
            binding.autoRenewViewLine.visibility = View.VISIBLE
            showAutoRenew(pkgDetailInfo)
        } else {
            binding.autoRenewLayout.visibility = View.GONE
            binding.autoRenewViewLine.visibility = View.GONE
        }

        // An empty description hides the whole description block.
        if (pkgDetailInfo.packageDescription.length > 0) {
            binding.descriptionLayout.visibility = View.VISIBLE
            binding.descriptionString.text = pkgDetailInfo.packageDescription
        } else {
            binding.descriptionLayout.visibility = View.GONE
        }

        showAccessBlock(pkgDetailInfo)
    }

    private fun showAccessBlock(pkgDetailInfo: PackageDetailedInfo) {
        // An empty creditApplied hides the access block; the shared-locations row below is handled
        // separately either way.
        if (pkgDetailInfo.creditApplied.length == 0) {
            binding.accessLayout.visibility = View.GONE
        } else {
            binding.accessLayout.visibility = View.VISIBLE

            if (pkgDetailInfo.packageType == PackageType.Membership.value) {
                // append adds to whatever accessString already holds rather than replacing it.
                binding.accessString.append("\u2022 ${pkgDetailInfo.creditApplied}")
            } else {
                binding.accessString.append("\u2022 ${pkgDetailInfo.creditApplied}")
                // Session packages add the expiration period on its own bulleted line. Example:
                // "All classes" and "3 Months" give "• All classes\n• 3 Months".
                if (pkgDetailInfo.expirationPeriod.isNotEmpty()) {
                    binding.accessString.append("\n\u2022 ${pkgDetailInfo.expirationPeriod}")
                }
            }
        }
        // viewLocationLayout is nullable in the binding, so the safe call skips layouts that lack
        // it.
        if (pkgDetailInfo.sharedLocations) {
            binding.viewLocationLayout?.visibility = View.VISIBLE
        } else {
            binding.viewLocationLayout?.visibility = View.GONE
        }
    }

    private fun showAutoRenew(pkgDetailInfo: PackageDetailedInfo) {
        // Set before isChecked is assigned below, so the checked-change listener sees a matching
        // value and sends no update.
        autoRenewStatus = pkgDetailInfo.autoRenew
        // A resource flag chooses between a fixed localized message and the description sent with
        // the package.
        if (this@MyPackageDetailActivity.resources.getBoolean(R.bool.changeAutoRenewMessage)) {
            binding.autoRenewMessage.text =
                "${this.resources.getString(R.string.labelAutoRenewAutomaticallyRenew)}"
        } else {
            binding.autoRenewMessage.text = pkgDetailInfo.autoRenewDescription
        }
        // Four cases: with control and on, the switch is checked and enabled with the message
        // shown; with control and off, it is enabled with the message gone; without control, it is
        // disabled, and when off the message is INVISIBLE, so it keeps its space.
        if (pkgDetailInfo.autoRenewControl) {
            if (pkgDetailInfo.autoRenew) {
                binding.autoRenewToggleButton.isChecked = true
                binding.autoRenewMessage.visibility = View.VISIBLE
                switchEnabledTrackColor(binding.autoRenewToggleButton)
            } else {
                binding.autoRenewToggleButton.isChecked = false
                binding.autoRenewMessage.visibility = View.GONE
                switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
            }
            binding.autoRenewToggleButton.isEnabled = true
        } else {
            if (pkgDetailInfo.autoRenew) {
                binding.autoRenewToggleButton.isChecked = true
                binding.autoRenewMessage.visibility = View.VISIBLE
                switchDisabledTrackColor(binding.autoRenewToggleButton)
            } else {
                binding.autoRenewToggleButton.isChecked = false
                binding.autoRenewMessage.visibility = View.INVISIBLE
                switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
            }
            binding.autoRenewToggleButton.isEnabled = false
        }
    }

    /**
     * Shows the message returned by an auto-renew update as a short toast; null values are
     * ignored.
     */
    private val renderAutoRenew: Observer<MessageInfo> = Observer {
        if (it != null) {
            LogEx.d(TAG, "AutoRenew Info $it.message")
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * While loading, FLAG_NOT_TOUCHABLE makes the window ignore all touch input. It stays in place
     * until a false value arrives.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            binding.progressBar.visibility = View.VISIBLE
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) // clear FLAG_NOT_TOUCHABLE to make the screen touchable
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an index into NetworkErrorType.values(), so it must follow the
        // enum's declaration order; an out-of-range value throws ArrayIndexOutOfBoundsException.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    this.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Replaces the content with the no-connection layout and restyles the retry button;
            // the purchase-package part of the shared layout is hidden.
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btnLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    this.resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    this.resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(this, noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text =
                    this.resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // The no-data layout shows a record-not-found title with no description and no retry
            // button.
            NetworkErrorType.NoDataLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btnLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_noclassicon)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    this.resources.getString(R.string.recordNotFound)
                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // A server error opens the logout dialog from MethodHelper instead of showing a
            // message.
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this@MyPackageDetailActivity)
            }
            else -> {
            }
        }
    }

    private fun setupViewModel() {
        // The ViewModel is scoped to this activity, and the factory receives the Application.
        viewModel =
            ViewModelProvider(this, MyViewModelFactory(this.application)).get(PackageDetailViewModel::class.java)
        // Observers are tied to this activity's lifecycle, so LiveData calls them only while it is
        // started and removes them when it is destroyed.
        viewModel.packageDetailedLiveData.observe(this, renderPackageDetail)
        viewModel.autorenewDetailedLiveData.observe(this, renderAutoRenew)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Hides the content, the buttons and the error layout before requesting, so only the observer
     * that handles the result or the error decides what is shown next.
     */
    private fun setUpCall() {
        binding.mainLayout.visibility = View.GONE
        binding.btnLayout.visibility = View.GONE
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
        viewModel.getPackageDetail(packageSubscriptionID, siteID)
    }

    /**
     * The home (up) button finishes the activity with the back animation; the item is still passed
     * to super, and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Restyles the suspend button on every resume, including each return from screens opened here.
     */
    override fun onResume() {
        super.onResume()
        setOutlinedButton(this, binding.btnSuspendMembership)
    }

    /**
     * The default handling runs first, then backPressed applies the back transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        // overridePendingTransition must come right after finish for the custom exit animation to
        // apply.
        finish()
        this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
