/*
 * Runs checkout for packages, sessions, invites, request bookings and other PaymentType values.
 * Extras read in setupIntent fix what is bought, and setUpCall asks PaymentInfoViewModel for the
 * price with the current promo code and account-credit choice. Each price result goes through
 * renderPaymentInfo, which redraws the screen and enables Pay. Changing the promo code, the
 * credits or the card calls setUpCall again. pay sends everything to BookingViewModel, whose
 * outcomes arrive in renderOnSuccess, renderRefundResponse, renderOnRefund or the shared error
 * observer. setupIntent and setupViewModel must run before setUpCall, which needs both the extras
 * and the view model.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.RefundRequest
import com.solvilin.client.data.response.AutoRenewInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.data.response.RefundResponseInfo
import com.solvilin.client.databinding.ActivityPaymentBinding
import com.solvilin.client.databinding.BottomSheetPromoCodeBinding
import com.solvilin.client.databinding.BottomSheetUseAccountcreditsBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorOnSwitch
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.view.adapters.PaymentMethodType
import com.solvilin.client.viewmodel.payment.BookingViewModel
import com.solvilin.client.viewmodel.payment.PaymentDialogViewModel
import com.solvilin.client.viewmodel.payment.PaymentInfoViewModel

/**
 * Checkout: shows what is paid for and its price (showPaymentInfo) with a promo code, the account
 * credits and, for a gift card, its amount applied; pays with the card on file (entered through
 * GenerateTokenActivity) or the account credits, then returns to the screen the purchase belongs to.
 */
class PaymentActivity : AppCompatActivity() {

    companion object {
        const val TAG = "PaymentActivity"
        /**
         * Request code for card entry; onActivityResult reloads the price only for this code with
         * RESULT_OK.
         */
        const val EDIT_CARD = 3001
    }

    private lateinit var binding: ActivityPaymentBinding
    private lateinit var paymentInfoViewModel: PaymentInfoViewModel
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var dialogViewModel: PaymentDialogViewModel
    /**
     * Set only while the promo sheet is open, so the validation observer can enable or disable its
     * apply button; the dismiss listener clears it.
     */
    private var promoSheet: BottomSheetPromoCodeBinding? = null

    private var paymentType = PaymentType.Packages
    private var checkoutID = ""
    private var checkoutPrice = 0.0
    private var siteID = ""
    private var signatureID = ""
    private var sessionDate = ""
    private var sessionTime = ""
    private var instructorID = ""
    private var spotID = ""
    private var spotName = ""
    private var giftCardInfo = ""
    private var giftCardAmount = 0.0
    private var autoRenewInfo: AutoRenewInfo? = null
    /**
     * couponCode is what the next price request and payment send; acceptedCouponCode is the code
     * of the last price that loaded, used to roll back a refused code.
     */
    private var couponCode = ""
    private var acceptedCouponCode = ""
    /**
     * 0 or 1, flipped by the account-credits sheet; sent as a string to showPaymentInfo and as an
     * Int to makePayment.
     */
    private var applyAccountCredits = 0
    private var paymentInfo: PaymentInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.paymentTitle)
        setSupportActionBar(binding.toolbar)
        setupIntent()
        setupViewModel()
        setClickEvents()
        setUpCall()
    }

    private fun setupIntent() {
        // The extra is a PaymentType ordinal; without it the first constant is used, and a value
        // outside the enum's range throws.
        paymentType = PaymentType.values()[intent.getIntExtra("paymentType", 0)]
        checkoutID = intent.getStringExtra("checkoutID") ?: ""
        checkoutPrice = intent.getDoubleExtra("CheckoutPrice", 0.0)
        // Extra first, then the last site kept in preferences, then empty.
        siteID = intent.getStringExtra("siteID")
            ?: PreferenceHelper.defaultPrefs(this).get<String>("recentSiteID") ?: ""
        signatureID = intent.getStringExtra("packageSignatureID") ?: ""
        sessionDate = intent.getStringExtra("sessionDate") ?: ""
        sessionTime = intent.getStringExtra("sessionTime") ?: ""
        instructorID = intent.getStringExtra("instructorID") ?: ""
        spotID = intent.getStringExtra("spotID") ?: ""
        spotName = intent.getStringExtra("spotName") ?: ""
        giftCardInfo = intent.getStringExtra("giftCardInfo") ?: ""
        giftCardAmount = intent.getDoubleExtra("giftCardAmount", 0.0)
        // A missing extra gives null, and setAutoRenew then returns without showing the auto-renew
        // row.
        autoRenewInfo = intent.getSerializableExtra("pkgAutoRenewInfo") as AutoRenewInfo?
    }

    private fun setupViewModel() {
        val factory = MyViewModelFactory(application)
        paymentInfoViewModel = ViewModelProvider(this, factory).get(PaymentInfoViewModel::class.java)
        bookingViewModel = ViewModelProvider(this, factory).get(BookingViewModel::class.java)
        dialogViewModel = ViewModelProvider(this, factory).get(PaymentDialogViewModel::class.java)
        paymentInfoViewModel.myPaymentLiveData.observe(this, renderPaymentInfo)
        // Both view models report loading and errors to the same two observers, so price and
        // payment requests share one progress bar and one error handling.
        paymentInfoViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        paymentInfoViewModel.onMessageError.observe(this, onMessageErrorObserver)
        bookingViewModel.onBookingSuccess.observe(this, renderOnSuccess)
        bookingViewModel.onRefundResponseSuccess.observe(this, renderRefundResponse)
        bookingViewModel.onRefundSuccess.observe(this, renderOnRefund)
        bookingViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        bookingViewModel.onMessageError.observe(this, onMessageErrorObserver)
        // Turns the validation result into the apply button's state; with no sheet open the result
        // is ignored.
        dialogViewModel.onValidationPromoCode.observe(this) { valid ->
            promoSheet?.let { if (valid) setContainedButton(this, it.btnApplyPromoCode) else setDisabledButton(this, it.btnApplyPromoCode) }
        }
    }

    private fun setUpCall() {
        // Re-requests the whole price from the current state; the response arrives in
        // renderPaymentInfo and failures in onMessageErrorObserver.
        paymentInfoViewModel.showPaymentInfo(
            siteID, checkoutID, paymentType.value, applyAccountCredits.toString(), couponCode,
            instructorID, sessionTime, sessionDate, giftCardAmount
        )
    }

    private fun setClickEvents() {
        setSecondaryColorOnSwitch(binding.autoRenewToggleButton)
        // promo codes are sent with package checkouts only (BookingViewModel.makePayment)
        binding.promoCodeLayout.visibility = if (paymentType == PaymentType.Packages) View.VISIBLE else View.GONE
        binding.promoCodeLayout.setOnClickListener { showPromoCodeSheet() }
        binding.accountCreditLayout.setOnClickListener { showAccountCreditsSheet() }
        binding.paymentMethodLayout.setOnClickListener { openCardEntry() }
        binding.btnPay.setOnClickListener { pay() }
    }

    private val renderPaymentInfo = Observer<PaymentInfo?> { info ->
        LogEx.d(TAG, "Payment Info $info")
        // A null result is ignored and the previous price stays on screen.
        info ?: return@Observer
        paymentInfo = info
        // The price loaded with couponCode, so that code becomes the one to roll back to if a
        // later code is refused.
        acceptedCouponCode = couponCode
        // The first non-empty name wins, in this order: an empty packageName and sessionName
        // "Yoga" give "Yoga".
        binding.itemName.text = listOf(info.packageName, info.sessionName, info.giftCardName, info.invoiceName, info.paymentName)
            .firstOrNull { it.isNotEmpty() } ?: ""
        // Times join as "start - end", or just the one present; every empty part is dropped and
        // the rest go on separate lines, so date "Mon 5", times "9:00" and "10:00" and site
        // "Downtown" give three lines.
        binding.itemDescription.text = listOf(
            info.sessionDate, listOf(info.startTime, info.endTime).filter { it.isNotEmpty() }.joinToString(" - "),
            info.instructor, info.billingCycle, info.invoiceDate, info.siteName
        ).filter { it.isNotEmpty() }.joinToString("\n")
        // Cleared first because this runs on every price reload; otherwise rows from earlier
        // results would stay and repeat.
        binding.amountDetailsLayout.removeAllViews()
        info.amountDetails.forEach { amount ->
            binding.amountDetailsLayout.addView(TextView(this).apply { text = "${amount.key}  ${getPriceText(amount.value)}" })
        }
        binding.promoCodeValue.text = if (info.promoCodeApplied) "$couponCode  -${getPriceText(info.promoCodeValue)}"
        else resources.getString(R.string.labelAdd)
        // The credits row shows only when the client has credits; its value shows the used amount
        // once applied, otherwise what is available.
        binding.accountCreditLayout.visibility = if (info.accountCredits > 0) View.VISIBLE else View.GONE
        binding.accountCreditValue.text = if (info.accountCreditApplied) "-${getPriceText(info.accountCreditsUsed)}"
        else resources.getString(R.string.labelAvailable, getPriceText(info.accountCredits))
        val card = info.paymentMethod
        if (hasCard(info)) {
            binding.cardImage.visibility = View.VISIBLE
            binding.cardImage.setImageResource(
                when (card.paymentMethodType) {
                    PaymentMethodType.Visa.paymentMethodType -> R.drawable.ic_img_visacard
                    PaymentMethodType.Mastercard.paymentMethodType -> R.drawable.ic_img_mastercard
                    PaymentMethodType.Amex.paymentMethodType -> R.drawable.img_amexcard
                    PaymentMethodType.Bank.paymentMethodType -> R.drawable.bank
                    else -> R.drawable.img_card
                }
            )
            // Masked digits: the bank account's last four when present, else the card's last four.
            binding.cardNumber.text = "\u2022\u2022\u2022\u2022 " + card.banklast4.ifEmpty { card.paymentMethodLast4 }
        } else {
            binding.cardImage.visibility = View.GONE
            binding.cardNumber.text = resources.getString(R.string.labelAddCard)
        }
        binding.totalValue.text = getPriceText(info.total)
        binding.btnPay.text = resources.getString(R.string.btnPayAmount, getPriceText(info.total))
        // Pay is enabled after every loaded price, including one that follows a refused promo
        // code.
        setContainedButton(this, binding.btnPay)
        setAutoRenew()
    }

    /**
     * A payment method counts only if it has the last four digits of a card or a bank account; a
     * method with both empty is treated as no card.
     */
    private fun hasCard(info: PaymentInfo) =
        info.paymentMethod != null && (info.paymentMethod.paymentMethodLast4.isNotEmpty() || info.paymentMethod.banklast4.isNotEmpty())

    /**
     * Shows auto-renew only for package checkouts whose package offers it. When the client may not
     * control it, the toggle is forced on and locked: autoRenewControl false with autoRenewDefault
     * false still gives a checked, disabled toggle.
     */
    private fun setAutoRenew() {
        val renew = autoRenewInfo
        if (paymentType != PaymentType.Packages || renew == null || !renew.autoRenew) return
        binding.autoRenewLayout.visibility = View.VISIBLE
        binding.autoRenewMessage.text = renew.autoRenewDescription
        binding.autoRenewToggleButton.isChecked = renew.autoRenewDefault || !renew.autoRenewControl
        binding.autoRenewToggleButton.isEnabled = renew.autoRenewControl
    }

    private fun pay() {
        // Does nothing until a price has loaded.
        val info = paymentInfo ?: return
        // Credits pay only when they bring the total to exactly 0.0; a total above zero with no
        // card opens card entry instead of paying, and a zero total without credits goes as a card
        // payment.
        val byCredits = info.total == 0.0 && info.accountCreditApplied
        if (!byCredits && info.total > 0 && !hasCard(info)) {
            openCardEntry()
            return
        }
        // Auto-renew is sent true only when its row was shown and the toggle is on; a hidden row
        // sends false whatever the toggle says.
        bookingViewModel.makePayment(
            paymentType, checkoutID,
            if (byCredits) PaymentModeType.AccountCredits.value else PaymentModeType.Card.value,
            sessionDate, binding.autoRenewLayout.visibility == View.VISIBLE && binding.autoRenewToggleButton.isChecked,
            applyAccountCredits, couponCode, signatureID, siteID, spotID, spotName, sessionTime, instructorID, giftCardInfo
        )
    }

    private fun openCardEntry() {
        // The site goes along so the card is saved for the same site whose price is shown; the
        // EDIT_CARD result reloads the price to show the new card.
        val intent = Intent(this, GenerateTokenActivity::class.java)
        intent.putExtra("siteID", siteID)
        startActivityForResult(intent, EDIT_CARD)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    private fun showPromoCodeSheet() {
        val sheet = BottomSheetDialog(this)
        val sheetBinding = BottomSheetPromoCodeBinding.inflate(layoutInflater)
        promoSheet = sheetBinding
        sheet.setContentView(sheetBinding.root)
        sheet.setOnDismissListener { promoSheet = null }
        sheetBinding.promoCodeErrorTextview.visibility = View.GONE
        // Every edit revalidates the trimmed text, which drives the apply button through
        // onValidationPromoCode.
        sheetBinding.promoCodeTextInputEditText.doAfterTextChanged { dialogViewModel.validDatePromoCode(it.toString().trim()) }
        sheetBinding.promoCodeTextInputEditText.setText(couponCode)
        dialogViewModel.validDatePromoCode(couponCode)
        // Apply stores the trimmed code and reloads the price; cancel and done close the sheet
        // without changing the code.
        sheetBinding.btnApplyPromoCode.setOnClickListener {
            couponCode = sheetBinding.promoCodeTextInputEditText.text.toString().trim()
            sheet.dismiss()
            setUpCall()
        }
        sheetBinding.cancelPromoCode.setOnClickListener { sheet.dismiss() }
        sheetBinding.donePromoCode.setOnClickListener { sheet.dismiss() }
        sheet.show()
    }

    private fun showAccountCreditsSheet() {
        // Does nothing until a price has loaded, because the sheet shows the available amount from
        // it.
        val info = paymentInfo ?: return
        val sheet = BottomSheetDialog(this)
        val sheetBinding = BottomSheetUseAccountcreditsBinding.inflate(layoutInflater)
        sheet.setContentView(sheetBinding.root)
        sheetBinding.accountCreditTitle.text = resources.getString(R.string.labelAvailable, getPriceText(info.accountCredits))
        // Input and slider are hidden, so credits are applied all or nothing; the button reads
        // Remove when they are applied.
        sheetBinding.etAccountCredit.visibility = View.GONE
        sheetBinding.seekBar.visibility = View.GONE
        sheetBinding.btnApplyAccountCredit.text =
            resources.getString(if (applyAccountCredits == 1) R.string.btnRemoveAccountCredits else R.string.btnApplyAccountCredits)
        setContainedButton(this, sheetBinding.btnApplyAccountCredit)
        sheetBinding.btnApplyAccountCredit.setOnClickListener {
            // Flips 0 to 1 or 1 to 0, then reloads the price with the new choice.
            applyAccountCredits = 1 - applyAccountCredits
            sheet.dismiss()
            setUpCall()
        }
        sheetBinding.cancelAccountCredit.setOnClickListener { sheet.dismiss() }
        sheetBinding.doneAccountCredit.setOnClickListener { sheet.dismiss() }
        sheet.show()
    }

    /** the purchase went through: back to where it belongs */
    private val renderOnSuccess = Observer<String?> { message ->
        message ?: return@Observer
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        // Reload flags in preferences tell other screens to refresh; packages also flag the
        // purchase list.
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        prefs["reloadHome"] = true
        if (paymentType == PaymentType.Packages) prefs["reloadPurchase"] = true
        // A referral bonus is requested only on the client's first payment, and only when the
        // response carried a referral id.
        paymentInfo?.takeIf { it.firstPayment && it.referralID.isNotEmpty() }
            ?.let { paymentInfoViewModel.addReferralBonus(it.referralID, prefs["clientID", ""] ?: "") }
        val intent = when (paymentType) {
            // The ordinal kept in parentBuyPackage picks the return screen; a missing or
            // out-of-range value gives null from getOrNull and lands in MyPackagesActivity, as do
            // Home, More and PushNotification.
            PaymentType.Packages -> when (NavigatePackageType.values().getOrNull(prefs.get<Int>("parentBuyPackage") ?: 0)) {
                NavigatePackageType.Session -> Intent(this, SessionDetailActivity::class.java)
                NavigatePackageType.Private -> Intent(this, PrivateReviewBookingActivity::class.java)
                else -> Intent(this, MyPackagesActivity::class.java)
            }
            PaymentType.Sessions, PaymentType.Invites, PaymentType.RequestBooking -> {
                prefs["reloadMyBooking"] = true
                prefs["reloadExplore"] = true
                // Built from the preference sessionStatusName: "Pilates" gives "Pilates booking
                // confirmed", and a missing value leaves " booking confirmed".
                prefs["sessionStatusMsg"] = "${prefs.get<String>("sessionStatusName") ?: ""} booking confirmed"
                Intent(this, BottomMenuTabsActivity::class.java)
                    .putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
            }
            else -> Intent(this, BottomMenuTabsActivity::class.java)
                .putExtra("reload_screen", resources.getString(R.string.tabHome))
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task, if
        // there is one, and closes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /** paid, but the class filled up meanwhile: the unconfirmed payment is refunded */
    private val renderRefundResponse = Observer<RefundResponseInfo> { info ->
        AlertDialog.Builder(this)
            .setMessage(info.msg)
            .setCancelable(false)
            .setPositiveButton(R.string.btnOk) { _, _ ->
                val id = info.unConfirmedPaymentID ?: ""
                // OK with an unconfirmed payment id asks for the refund, whose result comes to
                // renderOnRefund; without an id the screen just closes. The dialog is not
                // cancelable, so OK is the only way out.
                if (id.isNotEmpty()) bookingViewModel.makeRefundRequest(RefundRequest(id)) else backPressed()
            }
            .show()
    }

    /**
     * A null message is ignored; otherwise the refund confirmation is shown and checkout closes.
     */
    private val renderOnRefund = Observer<String?> { message ->
        message ?: return@Observer
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        backPressed()
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        if (it) {
            binding.progressBar.visibility = View.VISIBLE
            // While loading, the window ignores touches, so Pay or a sheet can't be tapped again
            // mid-request; the flag is cleared when loading ends.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is a NetworkErrorType ordinal.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage, NetworkErrorType.NoInternetLayout ->
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
            // The card on file was refused: the message stays longer and card entry opens, and its
            // success reloads the price.
            NetworkErrorType.RetryPaymentUpdateCard -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_LONG).show()
                openCardEntry()
            }
            else -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
                // A mismatch means the failed request carried a new code: with accepted "" and a
                // refused "SAVE10", couponCode returns to "" and the price reloads. If that reload
                // also fails, the codes now match, so the rollback doesn't repeat.
                if (couponCode != acceptedCouponCode) {
                    // the new promo code was refused: back to the price before it
                    couponCode = acceptedCouponCode
                    setUpCall()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled card entry leaves the shown price as it is.
        if (requestCode == EDIT_CARD && resultCode == Activity.RESULT_OK) setUpCall()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) backPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
