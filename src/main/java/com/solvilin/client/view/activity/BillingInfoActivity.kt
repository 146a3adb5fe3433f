/*
 * Shows the user's billing details: the first saved payment method, the account credit balance
 * with its recurring toggle, the current site name and an optional gift card entry. onCreate
 * builds the view model and attaches its observers before loadData, so the fetch started in
 * setupCall reaches them: billingInfoLiveData feeds setData, accountBalancePreferenceInfoLiveData
 * shows a toast, isViewLoading drives the progress bar and touch blocking, and onMessageError
 * swaps mainLayout for the shared error layout. Site data is read from default preferences
 * (siteCount, siteDetailsResponse, siteName, recentSiteID). Child screens started with request
 * codes 2001 (site change) and 3001 (payment method) rerun loadData when they return RESULT_OK.
 */
package com.solvilin.client.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.AccountBalancePreferenceInfo
import com.solvilin.client.data.response.BillingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivityBillingInformationBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.PaymentMethodType
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.billing.BillingInfoViewModel

@Suppress("unused")
class BillingInfoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBillingInformationBinding
    /**
     * Bound to binding.root instead of being inflated, so its views sit inside the activity layout
     * itself, and showing the error layout means hiding mainLayout.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    /**
     * Assigned in setupViewModel, which must run before loadData because setupCall and the click
     * handlers all call into it.
     */
    private lateinit var billingInfoViewModel: BillingInfoViewModel

    companion object {
        const val TAG = "BillingInfoActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBillingInformationBinding.inflate(layoutInflater)
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        setupViewModel()
        loadData()
    }

    /**
     * Rerun after a successful site change or payment method result; setOnClickListener keeps a
     * single listener per view, so the repeated setClickEvents replaces the handlers rather than
     * stacking them.
     */
    private fun loadData() {
        setupUI()
        setupCall()
    }

    @SuppressLint("SetTextI18n")
    private fun setupUI() {
        val preferences = PreferenceHelper.defaultPrefs(this)
        // A null count, or any count other than 1, leaves the location row visible.
        val getOrSetSiteCount = preferences.get<Int>("siteCount")
        // With a single site there is no location to change
        if (getOrSetSiteCount != null && getOrSetSiteCount == 1) {
            binding.locationLayout.visibility = View.GONE
            binding.view1.visibility = View.GONE
        }
        val intent = intent
        val value = intent.getStringExtra("giftCardValue")
        if (value != null) {
            showSuccessDialog(value)
        }
        statusBarColor(this, window)
        // Cleared so that only the custom toolBarTitle TextView shows the title.
        binding.toolbar!!.title = ""
        binding.toolBarTitle.text = resources.getString(R.string.billingInformationTitle)
        setSupportActionBar(binding.toolbar)

        // ColorHelper.secondaryColor is parsed with Color.parseColor, which throws
        // IllegalArgumentException for a malformed color string.
        binding.change.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.editCard.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        setSecondaryColorContainedButton(
            this,
            noInternetNoDataLayoutBinding.btnTryagain,
        )

        val getOrSetSite = preferences.get<String>("siteDetailsResponse")
        val getOrSetSiteName = preferences.get<String>("siteName")
        val siteType = object : TypeToken<SiteDetailsInfo>() {}.type
        // Requires siteDetailsResponse to hold site JSON: Gson returns null for a null string, and
        // the cast to the non-null SiteDetailsInfo would then throw.
        val siteDetailsInfo = Gson().fromJson<Any>(getOrSetSite, siteType) as SiteDetailsInfo
        setRectangleOutlinedDrawable(
            binding.giftCardLayout, 2,
            getColorCompat(this, R.color.grey12),
            getColorCompat(this, R.color.white), 8F,
        )
        // The gift card row is shown only for sites whose details allow redeemGiftCard.
        binding.giftCardLayout.visibility =
            if (siteDetailsInfo.redeemGiftCard) View.VISIBLE else View.GONE
        binding.locationName.text = getOrSetSiteName
        // Runs last in setupUI, so each loadData reads the current recentSiteID into the
        // listeners.
        setClickEvents()
    }

    private fun setupViewModel() {
        billingInfoViewModel = ViewModelProvider(
            this,
            MyViewModelFactory(
                application,
                arrayOf(),
            ),
        ).get(BillingInfoViewModel::class.java)
        // The activity is the LifecycleOwner, so updates are delivered only while it is started
        // and the observers are dropped when it is destroyed.
        observeViewModel()
    }

    private fun observeViewModel() {
        billingInfoViewModel.billingInfoLiveData.observe(this, renderBillingInfoData)
        billingInfoViewModel.accountBalancePreferenceInfoLiveData.observe(
            this,
            renderAccountBalancePreferenceInfoData,
        )
        billingInfoViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        billingInfoViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupCall() {
        // The result comes back asynchronously, through billingInfoLiveData, the loading flag or
        // onMessageError, not as a return value.
        billingInfoViewModel.getBillingInformation()
    }

    private fun setClickEvents() {
        val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
        var siteID = preferences.get<String>("recentSiteID")
        // A missing ID becomes an empty string, so the siteID extra is always a String.
        if (siteID == null) {
            siteID = ""
        }
        binding.change.setOnClickListener {
            val moveToSiteChange =
                Intent(this@BillingInfoActivity, SiteChangeActivity::class.java)
            // The code 2001 is matched in onActivityResult, which sets the reload flags and calls
            // loadData.
            startActivityForResult(moveToSiteChange, 2001)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        binding.editCard.setOnClickListener {
            val moveToGenerateTokenSample =
                Intent(this@BillingInfoActivity, GenerateTokenActivity::class.java)
            moveToGenerateTokenSample.putExtra("siteID", siteID)
            // Editing and adding share request code 3001, so a RESULT_OK from either one refreshes
            // this screen.
            startActivityForResult(moveToGenerateTokenSample, 3001)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        binding.addPaymentMethodLayout.setOnClickListener {
            val moveToGenerateTokenSample =
                Intent(this@BillingInfoActivity, GenerateTokenActivity::class.java)
            moveToGenerateTokenSample.putExtra("siteID", siteID)
            startActivityForResult(moveToGenerateTokenSample, 3001)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        binding!!.giftCardLayout.setOnClickListener {
            val moveToGenerateTokenSample =
                Intent(this@BillingInfoActivity, RedeemGiftCardActivity::class.java)
            moveToGenerateTokenSample.putExtra("giftCardScreenType", "billingInfo")
            // Started without a request code, so returning from this screen does not pass through
            // onActivityResult.
            startActivity(moveToGenerateTokenSample)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        // Retry only refetches billing info; the header and listeners are not rebuilt.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener { setupCall() }
        binding.acRecurringCheckBox.setOnClickListener {
            // A click listener fires after the checkbox has toggled, so isChecked is already the
            // new state; the tint and the posted value follow it, e.g. unchecking sends "false"
            // and greys the box.
            if (binding.acRecurringCheckBox.isChecked) {
                binding.acRecurringCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                binding.acRecurringCheckBox.isChecked = true
                // The server's reply arrives on accountBalancePreferenceInfoLiveData and is shown
                // as a toast.
                billingInfoViewModel.postAccountBalancePreference(accountCreditRecurring = "true")
            } else {
                binding.acRecurringCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey40))
                binding.acRecurringCheckBox.isChecked = false
                billingInfoViewModel.postAccountBalancePreference(accountCreditRecurring = "false")
            }
        }
    }

    /**
     * Called whenever an item in your options menu is selected.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes with the back animation, but super still runs and its result is
        // returned.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * finish comes before overridePendingTransition so that the back animation applies to this
     * exit.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    @SuppressLint("SetTextI18n")
    private fun setData(data: BillingInfo) {
        // A null list leaves both layouts as they were, while an empty list or a blank type for
        // the first entry shows the add layout; only paymentMethod[0] is ever displayed.
        if (data.paymentMethod != null) {
            if (data.paymentMethod.size > 0) {
                if (data.paymentMethod[0]!!.paymentMethodType != "") {
                    binding.addPaymentMethodLayout.visibility = View.GONE
                    binding.cardLayout.visibility = View.VISIBLE
                    // For example, type "bank" with banklast4 "6789" shows "**** 6789", and any
                    // other type shows bullets followed by paymentMethodLast4.
                    if (data.paymentMethod[0]!!.paymentMethodType == "bank") {
                        val bankLast4 = data.paymentMethod[0]!!.banklast4
                        // An empty bankLast4 leaves cardNumber with whatever text it had before.
                        if (bankLast4.length > 0) {
                            binding.cardNumber.text = "**** $bankLast4"
                        }
                    } else {
                        binding.cardNumber.text = "•••• " + data.paymentMethod[0]!!.paymentMethodLast4
                    }
                    val setPaymentMethod = data.paymentMethod[0]!!.paymentMethodType
                    // The icon is chosen by comparing the type string with each PaymentMethodType
                    // value; a type that matches none keeps the previous image.
                    if (setPaymentMethod == PaymentMethodType.Visa.paymentMethodType) {
                        binding!!.cardImage.setImageResource(R.drawable.ic_img_visacard)
                    } else if (setPaymentMethod == PaymentMethodType.Mastercard.paymentMethodType) {
                        binding.cardImage.setImageResource(R.drawable.ic_img_mastercard)
                    } else if (setPaymentMethod == PaymentMethodType.Amex.paymentMethodType) {
                        binding.cardImage.setImageResource(R.drawable.img_amexcard)
                    } else if (setPaymentMethod == PaymentMethodType.Bank.paymentMethodType) {
                        binding.cardImage.setImageResource(R.drawable.bank)
                    } else if (setPaymentMethod == PaymentMethodType.Card.paymentMethodType) {
                        binding.cardImage.setImageResource(R.drawable.img_card)
                    }
                }else{
                    binding.addPaymentMethodLayout.visibility = View.VISIBLE
                    binding.cardLayout.visibility = View.GONE
                }
            }else{
                binding.addPaymentMethodLayout.visibility = View.VISIBLE
                binding.cardLayout.visibility = View.GONE
            }
        }

        // accountCredit is formatted by getPriceText into the displayed balance.
        binding.accountBalanceValue.text =
            "${getPriceText(data.accountCredit)}"

        // Setting isChecked from code does not fire the checkbox's OnClickListener, so showing the
        // server's value posts nothing back.
        if (data.accountCreditRecurring){
            binding.acRecurringCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
            binding.acRecurringCheckBox.isChecked = true
        }else{
            binding.acRecurringCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey40))
            binding.acRecurringCheckBox.isChecked = false
        }
    }


    /**
     * Null emissions are ignored; real data hides the error layout and shows mainLayout before
     * setData fills it in.
     */
    private val renderBillingInfoData =
        Observer<BillingInfo?> { data ->
            if (data != null) {
                LogEx.d(BillingInfoActivity.TAG, data.toString())
                binding.mainLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
                setData(data)

            }
        }


    /**
     * Shows the server's message after a recurring-credit preference post.
     */
    private val renderAccountBalancePreferenceInfoData =
        Observer<AccountBalancePreferenceInfo?> { data ->
            if (data != null) {
                Toast.makeText(this@BillingInfoActivity, data.message, Toast.LENGTH_LONG).show()
            }
        }

    /**
     * Only RESULT_OK for 2001 or 3001 acts; 2001 also sets the other screens' reload flags before
     * loadData, and cancellations or other codes do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
                try {
                    // Site changed: other screens must reload their data
                    val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
                    preferences["reloadMyBooking"] = true
                    preferences["reloadExplore"] = true
                    preferences["reloadHome"] = true
                    loadData()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } else {
            try {
                if (requestCode == 3001) {
                    if (resultCode == Activity.RESULT_OK && requestCode == 3001) {
                        // Refetches so that a newly added or edited payment method appears.
                        loadData()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Every true must be followed by a false, otherwise FLAG_NOT_TOUCHABLE keeps the window
     * ignoring touches.
     */
    private val isViewLoadingObserver = Observer<Boolean?> { isLoading ->
        LogEx.d(TAG, "isViewLoading $isLoading")
        if (isLoading!!) {
            binding.progressBar.visibility = View.VISIBLE
            // Block touches while loading
            this@BillingInfoActivity.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            )
        } else {
            binding.progressBar.visibility = View.GONE
            this@BillingInfoActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo?> { data ->
        LogEx.d(TAG, "error $data")
        // errorType is used as an ordinal index into NetworkErrorType.values(), so 0 maps to the
        // first declared constant, and a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        when (NetworkErrorType.values()[data!!.errorType]) {
            NetworkErrorType.NoInternetMessage ->{
                Toast.makeText(this, this.resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            // A full-screen no-connection state whose visible retry button calls setupCall.
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle
                    .text = resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    resources.getString(R.string.noInternetLongText)
                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                setSecondaryColorContainedButton(
                    this,
                    noInternetNoDataLayoutBinding.btnTryagain,
                )
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            NetworkErrorType.LogicError -> Toast.makeText(this@BillingInfoActivity, data.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoDataMessage -> Toast.makeText(this@BillingInfoActivity, data.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoDataLayout -> {
                binding.mainLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                // These sizes are in pixels and are set on the shared logo's params; the
                // NoInternetLayout branch does not reset them, so they carry over if that state is
                // shown later.
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.recordNotFound)
                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                // In the no-data state there is no retry, so the screen stays on the no-data
                // layout until another billing result arrives.
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this@BillingInfoActivity, data.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError->{
                // ServerError opens MethodHelper.logoutDialog; error types not listed here are
                // ignored.
                MethodHelper.logoutDialog(this@BillingInfoActivity)
            }else->{}
        }
    }


    /**
     * Builds the gift card confirmation dialog; for value "25" the text is the start label, then
     * getPriceText(25.0), then the end label, and a non-numeric value throws
     * NumberFormatException.
     */
    private fun showSuccessDialog(value: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_redeem_gift_card)
        // A transparent window background lets the rounded white drawable set on
        // giftCardDialogLayout show its corners.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        val dialogLayout = dialog.findViewById<RelativeLayout>(R.id.giftCardDialogLayout)
        setRectangleContainedDrawable(dialogLayout,
            Color.WHITE, 16f)


        val ok = dialog.findViewById(R.id.ok) as TextView
        val aGiftCard = dialog.findViewById(R.id.aGiftCard) as TextView
        aGiftCard!!.text = resources.getString(R.string.labelGiftCardPopupStartText) + " " + getPriceText(value.toDouble()) + " " + resources.getString(R.string.labelGiftCardPopupEndText)


        val lp = WindowManager.LayoutParams()
        // The window's current attributes are copied first, so only the width and height change to
        // WRAP_CONTENT.
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp

        dialog.show()
        // OK refetches billing info before dismissing, so the balance shown includes the redeemed
        // gift card.
        ok!!.setOnClickListener {
            billingInfoViewModel.getBillingInformation()
            dialog.dismiss()
        }
    }
}
