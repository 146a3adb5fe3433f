/*
 * Shows the details of one package, fetched by the package and site ids passed in the intent, and
 * lets the user buy or activate it. onCreate reads the extras, connects the LiveData of
 * PackageDetailViewModel and BookingViewModel to observers, styles the screen and then requests
 * the detail. The content and button layouts stay hidden until the detail observer shows them and
 * stores the result in packagesdata. The select button then branches on the agreement flag and the
 * price: it opens the agreement screen, whose OK result starts a booking payment in
 * onActivityResult, or pays straight away for a free package, or opens the payment screen. A
 * booking success navigates according to the origin saved under the "parentBuyPackage" preference,
 * and one shared loading observer blocks touches and back presses while either view model is busy.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.AutoRenewInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PackageDetailedInfo
import com.solvilin.client.databinding.ActivityBuyapkgdetailScreenBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.setSecondaryColorOnSwitch
import com.solvilin.client.extensions.switchCheckedFalseTrackColor
import com.solvilin.client.extensions.switchDisabledTrackColor
import com.solvilin.client.extensions.switchEnabledTrackColor
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.PackageType
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.PackageDetailViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel

/**
 * Activity whose fields carry the request ids, the loaded detail and two UI flags between the
 * observers, the click handlers and onActivityResult.
 */
class BuyPackageDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBuyapkgdetailScreenBinding

    private lateinit var viewModel: PackageDetailViewModel
    /**
     * Assigned only by renderBuyPackageDetail and read by the select button and onActivityResult;
     * the button layout stays hidden until this is assigned.
     */
    private lateinit var packagesdata: PackageDetailedInfo
    /**
     * packageID and siteID start empty and keep that value when the intent lacks the extra; both
     * go into the detail request, and siteID is also forwarded to every payment call and to the
     * agreement and payment screens.
     */
    private var packageID = ""
    private var siteID = ""

    private lateinit var bookingViewModel: BookingViewModel
    /**
     * Follows the auto-renew toggle through its checked-change listener and is passed to every
     * makePayment call; it stays false unless the toggle becomes checked.
     */
    private var packageAutoRenew = false;
    /**
     * True while the loading observer shows the progress bar; onBackPressed does nothing while it
     * is set.
     */
    private var progressFlag = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBuyapkgdetailScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        statusBarColor(this, window);
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // setupIntent must run before setUpCall so the request carries the ids, and setupViewModel
        // must run before it so viewModel is initialised and the observers are registered before
        // the fetch starts.
        setupIntent()
        setupViewModel()
        setupUI()
        setUpCall();

        // LiveData delivers to these observers only once the activity is started, after onCreate
        // returns, so the toggle listener registered here is in place before setData calls
        // setAutoRenew.
        setClickEvents()
    }


    private fun setupIntent() {

        // A missing extra leaves the field at its empty default rather than null.
        intent.getStringExtra("packageID")?.let {
            packageID = it
        }

        intent.getStringExtra("siteID")?.let {
            siteID = it
        }
    }


    private fun setupUI() {

        // Applies the themed styles to the two buttons, the locations link text and the switch
        // before any data arrives.
        setContainedButton(this, binding.btnSelectAndContinue)
        setSecondaryColorContainedButton(this, binding.btnTryagain)

        binding.btnViewLocations.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        setSecondaryColorOnSwitch(binding.autoRenewToggleButton)

        // Runs after every layout pass and is never removed; when more content lies below
        // (canScrollVertically(1)), it switches the arrow to point down. It never sets the up
        // arrow.
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (binding.nestedScrollView.canScrollVertically(1)) {
                    binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown);
                }
            }
        })

       // Treats the user as at the bottom when scrollY reaches the last child's measured height
       // minus the viewport height while moving down. For example, with a 2000 px child and an 800
       // px viewport, any downward scroll to 1200 or beyond shows the up arrow, and any other
       // change, including scrolling back up, shows the down arrow.
       binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            if (binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1) != null) {

                // Only the last child is measured, and the null check above skips the update while
                // the scroll view has no children.
                val viewAtIndex = binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1)
                val scrollHeight: Int = viewAtIndex.measuredHeight

                if (scrollY >= scrollHeight - binding.nestedScrollView.measuredHeight && scrollY > oldScrollY) {
                    LogEx.d(TAG, "onScrollChange BOTTOm");
                    binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowup);
                } else {
                    LogEx.d(TAG, "onScrollChange TOP");
                    binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown);
                }
            }
        })

}



    private fun setClickEvents() {

        binding.btnSelectAndContinue.setOnClickListener({
            // Packages that need an agreement go through PkgAgreementActivity first; the payment
            // then starts from onActivityResult.
            if(packagesdata.packageAgreement)
            {
                var pkgScreenMode = PackageAgreementMode.Package.ordinal

                // A package counts as free only when both the amount and the setup fee convert to
                // 0, and then the agreement screen is opened in activate mode instead of package
                // mode.
                if (packagesdata.amount.toInt()==0 && packagesdata.setupFee.toInt()==0)
                {
                    pkgScreenMode =   PackageAgreementMode.PackageActivate.ordinal
                }

                // Bundles the four auto-renew fields so the next screen receives them together.
                var pkgAutoRenewInfo = AutoRenewInfo(packagesdata.autoRenew,packagesdata.autoRenewDescription,packagesdata.autoRenewControl, packagesdata.autoRenewDefault)

                val intent = Intent(this, PkgAgreementActivity::class.java)
                intent.putExtra("packageID", packagesdata.packageID)
                intent.putExtra("CheckoutPrice", packagesdata.amount)
                intent.putExtra("pkgScreenMode", pkgScreenMode)
                intent.putExtra("pkgAgreementText", packagesdata.packageAgreementText)
                intent.putExtra("pkgAutoRenewInfo", pkgAutoRenewInfo)
                intent.putExtra("siteID", siteID)
                // Request code 3001 is matched in onActivityResult, which sends the returned
                // signature id into makePayment.
                startActivityForResult(intent, 3001)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
            else
            {
                if (packagesdata.amount.toInt()==0 && packagesdata.setupFee.toInt()==0)
                {
                    // A free package with no agreement is booked at once with card mode, zero and
                    // empty strings, plus the current toggle value; the outcome arrives through
                    // renderOnSuccess or onMessageErrorObserverBookingViewModel.
                    bookingViewModel.makePayment(PaymentType.Packages, packagesdata.packageID, PaymentModeType.Card.value, "", packageAutoRenew, 0, "", "", siteID)
                }
                else
                {
                    var pkgAutoRenewInfo = AutoRenewInfo(packagesdata.autoRenew,packagesdata.autoRenewDescription,packagesdata.autoRenewControl, packagesdata.autoRenewDefault)
                    val intent = Intent(this, PaymentActivity::class.java)
                    intent.putExtra("checkoutID", packagesdata.packageID)
                    intent.putExtra("CheckoutPrice", packagesdata.amount)
                    intent.putExtra("paymentType", PaymentType.Packages.ordinal)
                    intent.putExtra("pkgAutoRenewInfo", pkgAutoRenewInfo)
                    intent.putExtra("siteID", siteID)
                    // Started without a result, so for paid packages this screen makes no payment
                    // call itself.
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        })

        binding.btnViewLocations.setOnClickListener({
            val intent = Intent(this, ViewLocationsActivity::class.java)
            // Uses the packageID from the intent rather than packagesdata.
            intent.putExtra("packageID", packageID)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        })

        binding.btnTryagain.setOnClickListener({
            // Hides all three layouts again and repeats the detail request.
            setUpCall()
        })

        // Fires for user taps and for programmatic isChecked changes made by setAutoRenew. Checked
        // shows the message and sets packageAutoRenew; unchecked makes the message INVISIBLE so it
        // keeps its space.
        binding.autoRenewToggleButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                switchEnabledTrackColor(binding.autoRenewToggleButton)
                binding.autoRenewMessage.visibility=View.VISIBLE
                packageAutoRenew=true;
            } else {
                switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
                binding.autoRenewMessage.visibility=View.INVISIBLE
                packageAutoRenew=false;
            }
        }
    }


    private fun setupViewModel() {

        // Both view models use the same factory with an empty argument array and are scoped to
        // this activity, so the provider returns the same instances across configuration changes.
        viewModel = ViewModelProvider(this, MyViewModelFactory(this.application, arrayOf())).get(
            PackageDetailViewModel::class.java)
        bookingViewModel = ViewModelProvider(this, MyViewModelFactory(this.application, arrayOf())).get(
            BookingViewModel::class.java )

        viewModel.buyPackageDetailedLiveData.observe(this, renderBuyPackageDetail)
        bookingViewModel.onBookingSuccess.observe(this, renderOnSuccess)

        // Both loading streams feed one observer, so the latest value from either stream sets the
        // progress bar, the touch blocking and progressFlag.
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)

        bookingViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        // Booking errors use their own observer because ServerError and NoResponse are handled
        // differently there.
        bookingViewModel.onMessageError.observe(this, onMessageErrorObserverBookingViewModel)
    }


    private fun setUpCall() {
        // All three layouts are hidden while fetching; the detail observer or one of the error
        // layouts makes one of them visible again.
        binding.mainLayout.visibility=View.GONE
        binding.btnLayout.visibility=View.GONE
        binding.noInternetAndNoDataErrorLayout.visibility=View.GONE
        viewModel.getBuyPackageDetail(packageID, siteID)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow uses the same origin-dependent navigation as back, and the result
        // still comes from super.
        if (item.itemId == android.R.id.home) {
            backPressed();
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onResume() {
        super.onResume()

        // The select button style is reapplied on each resume, in addition to setupUI.
        setContainedButton(this, binding.btnSelectAndContinue)
    }


    override fun onBackPressed() {
        // Ignore back presses while the progress bar is visible
        if (!progressFlag) {
            // Default back handling runs first, then backPressed applies the origin-dependent
            // navigation.
            super.onBackPressed()
            backPressed();
        }
    }

    fun backPressed() {
        // The default of -1 matches no enum ordinal, so when the preference is missing the
        // activity simply finishes.
        val buttonIndex = PreferenceHelper.defaultPrefs(this)
            .getInt("parentBuyPackage", -1)

        // When opened from a push notification, BottomMenuTabsActivity is brought forward with
        // CLEAR_TOP and SINGLE_TOP, which clears the activities above it, and is asked to reload
        // the tab named by tabMore.
        if (buttonIndex == NavigatePackageType.PushNotification.ordinal) {
            val intent = Intent(applicationContext, BottomMenuTabsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("reload_screen", resources.getString(R.string.tabMore))
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)

        } else {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }



    /**
     * Ignores null values; otherwise it shows the content and button layouts, then stores
     * packagesdata before setData and the analytics call read it.
     */
    private val renderBuyPackageDetail = Observer<PackageDetailedInfo>
    { packageinfo ->
        LogEx.d(TAG, "Package Detail Info $packageinfo")

        if (packageinfo != null)
        {
            binding.mainLayout.visibility=View.VISIBLE
            binding.btnLayout.visibility=View.VISIBLE
            binding.noInternetAndNoDataErrorLayout.visibility=View.GONE
            packagesdata = packageinfo
            setData(packageinfo)

            // Records a view event with the package name and type once per delivered detail.
            GTMLogger.logPackageEvent(this, "Packages", "view", packagesdata.packageName, packagesdata.packageType)
        }
    }


    /**
     * Runs after a successful booking; a null value is ignored.
     */
    private val renderOnSuccess = Observer<String?> { info ->
        LogEx.d(TAG, "Package Action Info $info")

        if (info != null) {

            // Unlike backPressed, this read defaults to 0, so a missing preference selects the
            // first NavigatePackageType constant. The stored int is used directly as an ordinal
            // index.
            val buttonIndex = PreferenceHelper.defaultPrefs(OFSApplication.context).getInt("parentBuyPackage", 0)
            val pkgType: NavigatePackageType = NavigatePackageType.values()[buttonIndex]

            when (pkgType) {
                // Home, More and PushNotification all set reloadHome and open MyPackagesActivity;
                // this activity is not finished in any branch.
                NavigatePackageType.Home -> {
                    PreferenceHelper.set(PreferenceHelper.defaultPrefs(OFSApplication.context), "reloadHome", true)
                    val intent = Intent(this, MyPackagesActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }

                NavigatePackageType.More -> {
                    PreferenceHelper.set(PreferenceHelper.defaultPrefs(OFSApplication.context), "reloadHome", true)
                    val intent = Intent(this, MyPackagesActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }

                NavigatePackageType.PushNotification -> {
                    PreferenceHelper.set(PreferenceHelper.defaultPrefs(OFSApplication.context), "reloadHome", true)
                    val intent = Intent(this, MyPackagesActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }

                // Session and Private return to the earlier booking screens with CLEAR_TOP and
                // SINGLE_TOP, which removes the activities stacked above an existing instance.
                NavigatePackageType.Session -> {
                    val intent = Intent(this, SessionDetailActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                }

                NavigatePackageType.Private -> {
                    val intent = Intent(this, PrivateReviewBookingActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Shared by both view models' loading streams.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")

        if (it) {
            progressFlag = true;
            binding.progressBar.visibility = View.VISIBLE
            // FLAG_NOT_TOUCHABLE makes the window ignore all touches, so buttons cannot be pressed
            // again during a request; the false branch clears it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            progressFlag = false;
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }


    private val onMessageErrorObserver = Observer<NetworkErrorInfo>
    {
        LogEx.d(TAG, "error $it")

        // errorType is used directly as an ordinal index into NetworkErrorType.
        val errorType = NetworkErrorType.values()[it.errorType]
        when (errorType) {

            NetworkErrorType.ServerError -> {
                // A server error shows the deep-link dialog with the message when the screen came
                // from a push notification; from any other origin, including a missing preference
                // (-1), it shows the logout dialog.
                val buttonIndex = PreferenceHelper.defaultPrefs(OFSApplication.context).getInt("parentBuyPackage", -1)
                if (buttonIndex == NavigatePackageType.PushNotification.ordinal) {
                    MethodHelper.deepLinkErrorDialog(this, it.msg)
                } else {
                    MethodHelper.logoutDialog(this)
                }
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }

            // Swaps the content for the no-data view and also hides Try again, so this state
            // offers no retry.
            NetworkErrorType.NoDataLayout -> {
                binding.mainLayout.visibility=View.GONE
                binding.btnLayout.visibility=View.GONE
                binding.noInternetAndNoDataErrorLayout.visibility=View.VISIBLE
                binding.imageViewNoData.visibility=View.VISIBLE
                binding.noInternetLogo.visibility=View.GONE
                binding.noDataTextView.visibility=View.VISIBLE
                binding.noInternetTitle.visibility=View.GONE
                binding.noInternetDescription.visibility=View.GONE
                binding.btnTryagain.visibility=View.GONE
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }

            // Shows the no-internet view but leaves btnTryagain's visibility unchanged, so after
            // an earlier NoDataLayout the retry button stays hidden.
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility=View.GONE
                binding.btnLayout.visibility=View.GONE
                binding.noInternetAndNoDataErrorLayout.visibility=View.VISIBLE
                binding.imageViewNoData.visibility=View.GONE
                binding.noInternetLogo.visibility=View.VISIBLE
                binding.noDataTextView.visibility=View.GONE
                binding.noInternetTitle.visibility=View.VISIBLE
                binding.noInternetDescription.visibility=View.VISIBLE
            }

            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, getResources().getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    private val onMessageErrorObserverBookingViewModel = Observer<NetworkErrorInfo>
    {
        LogEx.d(TAG, "error $it")

        // Uses the same ordinal mapping as the detail error observer.
        val errorType = NetworkErrorType.values()[it.errorType]
        when (errorType) {

            NetworkErrorType.ServerError -> {
                // During booking, a server error always shows the logout dialog, whatever the
                // origin.
                MethodHelper.logoutDialog(this)
            }

            // A missing booking response shows the toast and then opens MyPackagesActivity.
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
                val intent = Intent(this, MyPackagesActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataLayout -> {
                binding.mainLayout.visibility=View.GONE
                binding.btnLayout.visibility=View.GONE
                binding.noInternetAndNoDataErrorLayout.visibility=View.VISIBLE
                binding.imageViewNoData.visibility=View.VISIBLE
                binding.noInternetLogo.visibility=View.GONE
                binding.noDataTextView.visibility=View.VISIBLE
                binding.noInternetTitle.visibility=View.GONE
                binding.noInternetDescription.visibility=View.GONE
                binding.btnTryagain.visibility=View.GONE
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility=View.GONE
                binding.btnLayout.visibility=View.GONE
                binding.noInternetAndNoDataErrorLayout.visibility=View.VISIBLE
                binding.imageViewNoData.visibility=View.GONE
                binding.noInternetLogo.visibility=View.VISIBLE
                binding.noDataTextView.visibility=View.GONE
                binding.noInternetTitle.visibility=View.VISIBLE
                binding.noInternetDescription.visibility=View.VISIBLE
            }

            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, getResources().getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }


    /**
     * Fills the detail views from one PackageDetailedInfo. It is called from the detail observer
     * each time a non-null value arrives.
     */
    private fun setData(buyPackageDetailedInfo: PackageDetailedInfo) {

        // Loaded once and reused by every bold span below.
        val fontBold = getAvertaSemiBoldFont(this)

        binding.pkgName.text = buyPackageDetailedInfo.packageName
        binding.pkgPrice.text = getPriceText(buyPackageDetailedInfo.amount)
        binding.pkgPrice.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.location.text = buyPackageDetailedInfo.siteName

        // Only a positive setup fee shows the joining-fee row. For example, 25 shows it with the
        // formatted price, while 0 or -5 hides it.
        if (buyPackageDetailedInfo.setupFee.toInt() == 0) {
            binding.pkgJoiningFeesLayout.visibility = View.GONE
            binding.joiningFeesViewLine.visibility = View.GONE
        } else if (buyPackageDetailedInfo.setupFee.toInt() > 0) {
            binding.pkgJoiningFeesLayout.visibility = View.VISIBLE
            binding.joiningFeesViewLine.visibility = View.VISIBLE
            binding.joiningFeeVal.text = getPriceText(buyPackageDetailedInfo.setupFee)
        } else {
            binding.pkgJoiningFeesLayout.visibility = View.GONE
            binding.joiningFeesViewLine.visibility = View.GONE
        }

        // The billing row appears only for memberships that have a billing cycle; every other
        // package hides it and its divider.
        val isMembership = buyPackageDetailedInfo.packageType == PackageType.Membership.value
        if (isMembership && buyPackageDetailedInfo.billingCycle.isNotEmpty()) {

            // A non-empty period other than "Unlimited" produces the longer text with both labels;
            // otherwise only the cycle is shown.
            if (buyPackageDetailedInfo.expirationPeriod.isNotEmpty() && buyPackageDetailedInfo.expirationPeriod != "Unlimited") {

                val every = getResources().getString(R.string.labelEvery)
                val until = getResources().getString(R.string.labelUntilBilling)

                // Span offsets use fixed label widths
                val startAmountIndex = 6
                val completeStr = every +" "+ buyPackageDetailedInfo.billingCycle +" "+ until +" "+ buyPackageDetailedInfo.expirationPeriod

                val spannableString = SpannableString(completeStr)

                val typefaceSpan = CustomTypefaceSpan("", fontBold)
                // The offsets are fixed, so they match the text only when labelEvery is five
                // characters. With billingCycle "Month", the first bold span covers indices 6 to
                // 11.
                spannableString.setSpan(typefaceSpan, startAmountIndex, startAmountIndex + buyPackageDetailedInfo.billingCycle.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                val typefaceSpanTillBilling = CustomTypefaceSpan("", fontBold)
                // The second bold span starts seven characters after the cycle ends (6 + 5 + 1 + 6
                // = 18 for "Month") and runs to the end of the string, which includes the
                // expiration period.
                spannableString.setSpan(typefaceSpanTillBilling, startAmountIndex + buyPackageDetailedInfo.billingCycle.length + 1 + 6, completeStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                binding.billingCycle.text = spannableString
            } else {


                val every = getResources().getString(R.string.labelEvery)
                val startAmountIndex = 6

                val completeStr = every +" "+ buyPackageDetailedInfo.billingCycle

                val spannableString = SpannableString(completeStr)

                val typefaceSpan = CustomTypefaceSpan("", fontBold)
                // Bolds from index 6 to the end; with "Month" that is indices 6 to 11.
                spannableString.setSpan(typefaceSpan, startAmountIndex, completeStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                binding.billingCycle.text = spannableString
            }

            if (buyPackageDetailedInfo.earliestCancel.isEmpty()) {
                binding.earliestCancel.visibility = View.GONE
            } else {
                // Removes the final 11 characters before appending the minimum-commitment label;
                // earliestCancel must therefore be at least 11 characters long, or substring
                // throws.
                val subStr = buyPackageDetailedInfo.earliestCancel.substring(0, buyPackageDetailedInfo.earliestCancel.length - 11)
                binding.earliestCancel.text = subStr + " " +  getResources().getString(R.string.labelMinimumCommitment)
            }
        } else {
            binding.billingLayout.visibility = View.GONE
            binding.billingViewLine.visibility = View.GONE
        }

        // Free packages (amount and setup fee both 0) get the activate label and the auto-renew
        // section; paid packages hide that section, so packageAutoRenew keeps its false start
        // value.
        if (buyPackageDetailedInfo.amount.toInt() == 0 && buyPackageDetailedInfo.setupFee.toInt() == 0) {
                        binding.btnSelectAndContinue.text = getResources().getString(R.string.btnActivatePackage)
                        setAutoRenew(buyPackageDetailedInfo)
        } else {
                        binding.autoRenewLayout.visibility = View.GONE
                        binding.autoRenewViewLine.visibility = View.GONE
        }

        // When there is no description, no credit text and no shared locations, the three layouts
        // below keep the visibility set in the layout file.
        if (buyPackageDetailedInfo.packageDescription.isNotEmpty() || buyPackageDetailedInfo.creditApplied.isNotEmpty() || buyPackageDetailedInfo.sharedLocations) {

            if (buyPackageDetailedInfo.packageDescription.isEmpty()) {
                binding.descriptionLayout.visibility = View.GONE
            } else {
                binding.descriptionLayout.visibility = View.VISIBLE
                binding.descriptionString.text = buyPackageDetailedInfo.packageDescription
            }


            if (buyPackageDetailedInfo.creditApplied.isEmpty()) {
                binding.accessLayout.visibility = View.GONE
            } else {
                binding.accessLayout.visibility = View.VISIBLE

                if (buyPackageDetailedInfo.packageType != PackageType.Membership.value) {
                    // append adds to whatever text accessString already holds. Packages other than
                    // memberships list the credit and, if present, the expiration as bulleted
                    // lines; memberships list only the credit.
                    binding.accessString.append("\u2022 " + buyPackageDetailedInfo.creditApplied)

                    if (buyPackageDetailedInfo.expirationPeriod.isNotEmpty()) {
                        binding.accessString.append("\n" + "\u2022 " + buyPackageDetailedInfo.expirationPeriod)
                    }
                } else {
                    binding.accessString.append("\u2022 " + buyPackageDetailedInfo.creditApplied)
                }
            }


            // The locations button appears only for packages with shared locations, and it gets an
            // outlined rectangle background with grey12 and white colours.
            if (buyPackageDetailedInfo.sharedLocations) {
                binding.viewLocationLayout.visibility = View.VISIBLE

                setRectangleOutlinedDrawable(binding.btnViewLocations, 4, getColorCompat(this, R.color.grey12), getColorCompat(this, R.color.white), 75f)
            } else {
                binding.viewLocationLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Called only for free packages. It hides the section when MethodHelper.isNull reports any of
     * the three flags; otherwise it picks the message text and then the toggle state from the
     * default, autoRenew and control flags.
     */
    private fun setAutoRenew( buyPackageDetailedInfo: PackageDetailedInfo)
    {
        if (MethodHelper.isNull(buyPackageDetailedInfo.autoRenewDefault) || MethodHelper.isNull(buyPackageDetailedInfo.autoRenew) || MethodHelper.isNull(buyPackageDetailedInfo.autoRenewControl))
        {
            binding.autoRenewLayout.visibility = View.GONE
            binding.autoRenewViewLine.visibility = View.GONE
            binding.autoRenewMessage.visibility = View.INVISIBLE
        }
        else
        {
            // The resource flag chooses between a fixed message from resources and the server's
            // autoRenewDescription.
            if (resources.getBoolean(R.bool.changeAutoRenewMessage))
            {
                val message = getResources().getString(R.string.labelAutoRenewAutomaticallyRenew)
                binding.autoRenewMessage.text = message
            }
            else
            {
                binding.autoRenewMessage.text = buyPackageDetailedInfo.autoRenewDescription
            }

            // Whenever autoRenew is false the section is hidden. When it is true: control true
            // gives an enabled, unchecked toggle; control false with default false gives a
            // disabled, checked toggle; control false with default true gives a disabled,
            // unchecked toggle.
            if (!buyPackageDetailedInfo.autoRenewDefault && buyPackageDetailedInfo.autoRenew && buyPackageDetailedInfo.autoRenewControl)
            {
                // Clients displayed ->  (Toggle OFF, Interactive)
                binding.autoRenewToggleButton.isEnabled=true
                switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
                // The toggle starts unchecked, so setting false causes no state change, the
                // listener does not fire and packageAutoRenew stays false.
                binding.autoRenewToggleButton.isChecked = false
                binding.autoRenewMessage.visibility=View.INVISIBLE
            }
            else if (!buyPackageDetailedInfo.autoRenewDefault && buyPackageDetailedInfo.autoRenew && !buyPackageDetailedInfo.autoRenewControl)
            {
                // Clients displayed ->  (Toggle ON, Not interactive)
                binding.autoRenewToggleButton.isEnabled=false
                switchEnabledTrackColor(binding.autoRenewToggleButton)
                // The change to checked fires the checked-change listener, which sets
                // packageAutoRenew to true even though the user cannot change the disabled switch.
                binding.autoRenewToggleButton.isChecked = true
                binding.autoRenewMessage.visibility=View.VISIBLE
            }
            else if (!buyPackageDetailedInfo.autoRenewDefault && !buyPackageDetailedInfo.autoRenew)
            {
                // Clients displayed ->  (Toggle GONE, Hide)
                binding.autoRenewLayout.visibility=View.GONE
                binding.autoRenewViewLine.visibility = View.GONE
                binding.autoRenewMessage.visibility=View.INVISIBLE
            }
            else if (buyPackageDetailedInfo.autoRenewDefault && buyPackageDetailedInfo.autoRenew && buyPackageDetailedInfo.autoRenewControl)
            {
                // Clients displayed ->  (Toggle OFF and interactive)
                binding.autoRenewToggleButton.isEnabled=true
                // The default-on, user-controlled case still starts unchecked, so auto-renew is
                // sent as false unless the user turns it on.
                switchEnabledTrackColor(binding.autoRenewToggleButton)
                binding.autoRenewToggleButton.isChecked = false
                switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
                binding.autoRenewMessage.visibility=View.INVISIBLE
            }
            else if (buyPackageDetailedInfo.autoRenewDefault && buyPackageDetailedInfo.autoRenew && !buyPackageDetailedInfo.autoRenewControl)
            {
                // Clients displayed ->  (Toggle OFF Non-interactive)
                binding.autoRenewToggleButton.isEnabled=false
                switchDisabledTrackColor(binding.autoRenewToggleButton)
                binding.autoRenewToggleButton.isChecked = false
                switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
                binding.autoRenewMessage.visibility=View.INVISIBLE
            }
            else if (buyPackageDetailedInfo.autoRenewDefault && !buyPackageDetailedInfo.autoRenew)
            {
                // Clients displayed ->  (Toggle GONE, Hide)
                binding.autoRenewLayout.visibility=View.GONE
                binding.autoRenewViewLine.visibility = View.GONE
                binding.autoRenewMessage.visibility=View.INVISIBLE
            }
        }
    }


    /**
     * Only an OK result for request 3001 from the agreement screen leads to a payment; any other
     * result is passed to super and otherwise ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3001) {
                try {
                    var signatureID = ""
                    if(data!=null)
                     // A missing result intent or extra leaves the signature id empty, and the
                     // payment is still attempted.
                     signatureID= data.extras?.getString("packageSignatureID") ?: ""

                    // Any exception, such as packagesdata not yet being assigned, is caught and
                    // only printed, so no payment call is made in that case.
                    bookingViewModel.makePayment(PaymentType.Packages, packagesdata.packageID, PaymentModeType.Card.value, "", packageAutoRenew, 0, "", signatureID, siteID)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

     companion object {
        /**
         * Log tag used by every LogEx call in this activity.
         */
        const val TAG = "BuyPkgDetailActivity"
    }
}
