/*
 * Runs the gift card redeem screen. The user types a code, the view model checks it and reports
 * the result through LiveData, and this activity turns each report into UI changes: the Apply
 * button style, a progress overlay, error toasts, or moving on to billing. The
 * "giftCardScreenType" extra is read first and decides where back navigation returns to. Every
 * path back starts BottomMenuTabsActivity with a "reload_screen" extra naming either the More tab
 * or the Home tab.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.RedeemGiftCardInfo
import com.solvilin.client.databinding.ActivityRedeemgiftcardScreenBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.billing.RedeemGiftCardViewModel

class RedeemGiftCardActivity : AppCompatActivity() {
    companion object {
        const val TAG = "RedeemGiftCardActivity"
    }

    /**
     * Set only when the intent has a "giftCardScreenType" extra; otherwise the first read in
     * backPressed or in the redeem observer throws UninitializedPropertyAccessException, so
     * callers must pass it.
     */
    private lateinit var giftCardScreenType: String

    private lateinit var redeemGiftCardViewModel: RedeemGiftCardViewModel
    private lateinit var binding: ActivityRedeemgiftcardScreenBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRedeemgiftcardScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setup
        setupIntent()
        // The view model must exist before setupUI attaches listeners that call it on every click
        // and keystroke.
        setupViewModel()
        setupUI()
    }

    private fun setupIntent() {
        intent.getStringExtra("giftCardScreenType")?.let { giftCardScreenType = it }
    }

    private fun setupViewModel() {
        // The factory gets an empty parameter array, so the view model is built only from the
        // application.
        val params = arrayOf<Any>()
        val myViewModelFactory =
            MyViewModelFactory(this.application, params)
        redeemGiftCardViewModel = ViewModelProvider(
            this,
            myViewModelFactory
        ).get(RedeemGiftCardViewModel::class.java)

        // The activity is the lifecycle owner, so LiveData delivers these updates only while it is
        // started and drops the observers when it is destroyed.
        redeemGiftCardViewModel.redeemGiftCardLiveData.observe(this, renderRedeemGiftCardData)
        redeemGiftCardViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        redeemGiftCardViewModel.onMessageError.observe(this, onMessageErrorObserver)
        redeemGiftCardViewModel.onValidateButton.observe(this, onValidateButtonObserver)
    }

    private fun setupUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.labelRedeemGiftCard)
        setSupportActionBar(binding.toolbar)

        // set state to disabled button
        setDisabledButton(this, binding.btnApply)

        binding.btnApply.setOnClickListener {
            // The raw field text is sent without trimming, so any checks on it happen in the view
            // model.
            redeemGiftCardViewModel.redeemGiftCard(binding.giftCardTextInputEditText.text.toString())
        }

        binding.giftCardTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // on text changed
                redeemGiftCardViewModel.validateButton(binding.giftCardTextInputEditText.text.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                backPressed()
            }
        }
        // Returns super's result even for home, so the Up press is not marked as consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super.onBackPressed finishes this activity first, then backPressed opens the tab screen.
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        // "more" reloads the More tab and any other value reloads the Home tab. CLEAR_TOP with
        // SINGLE_TOP reuses a BottomMenuTabsActivity already in the task, so it gets the extra via
        // onNewIntent and the activities above it are cleared.
        if (giftCardScreenType == "more") {
            val intent =
                Intent(applicationContext, BottomMenuTabsActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            intent.putExtra("reload_screen", resources.getString(R.string.tabMore))
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)

        } else {
            val intent =
                Intent(applicationContext, BottomMenuTabsActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }


    /**
     * observers
     */
    /**
     * return RedeemGiftCardInfo
     */
    private val renderRedeemGiftCardData = Observer<RedeemGiftCardInfo?> { data ->
        if (data != null) {
            // gift card
            if (giftCardScreenType == "more") {
                // Both screen types open BillingInfoActivity with the redeemed giftCardValue.
                // SINGLE_TOP avoids a second copy if it is already on top. A null emission does
                // nothing.
                val intent = Intent(this, BillingInfoActivity::class.java)
                intent.putExtra("giftCardValue", data.giftCardValue)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                val intent = Intent(this, BillingInfoActivity::class.java)
                intent.putExtra("giftCardValue", data.giftCardValue)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /**
     * show or hide progress bar
     */
    private val isViewLoadingObserver = Observer<Boolean> { isVisible ->
        LogEx.d(TAG, "isViewLoading $isVisible")
        // FLAG_NOT_TOUCHABLE blocks all touches on the window while loading, so a false value must
        // follow or the screen stays unresponsive.
        if (isVisible) {
            binding.progressBar.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * show error message
     * show error layout
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { networkErrorInfo ->
        LogEx.d(
            TAG,
            "error $networkErrorInfo"
        )
        // errorType is used as an ordinal into NetworkErrorType.values(). For example, 0 selects
        // the first declared constant, and an index outside the enum throws
        // ArrayIndexOutOfBoundsException.
        when (NetworkErrorType.values()[networkErrorInfo.errorType]) {
            NetworkErrorType.LogicError -> {
                // Clearing the field fires the TextWatcher, so validateButton runs again with an
                // empty string.
                binding.giftCardTextInputEditText.text!!.clear()
                Toast.makeText(
                   this,
                    networkErrorInfo.msg,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            NetworkErrorType.ServerError -> {
                // A server error opens the logout dialog instead of showing a toast.
                MethodHelper.logoutDialog(this)
            }
            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(
                    this,
                    networkErrorInfo.msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoDataLayout -> {
                Toast.makeText(this, networkErrorInfo.msg, Toast.LENGTH_SHORT)
                    .show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, networkErrorInfo.msg, Toast.LENGTH_SHORT)
                    .show()
            }
            else -> {}
        }
    }

    /**
     * Validate Button
     */
    private val onValidateButtonObserver = Observer<Boolean> { isEnable ->
        LogEx.d(
            TAG,
            "onValidateButton $isEnable"
        )
        if (isEnable) {
            // setContainedButton and setDisabledButton switch the button between its enabled and
            // disabled look. The initial disabled call in setupUI keeps it disabled until the
            // first true arrives.
            setContainedButton(this, binding.btnApply)
        } else {
            setDisabledButton(this, binding.btnApply)
        }
    }
}
