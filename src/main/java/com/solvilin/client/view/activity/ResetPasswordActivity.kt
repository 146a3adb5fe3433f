/*
 * Drives a password-reset screen built around one email field and one reset button. setupUI wires
 * listeners that send each text change and each button tap to ResetPassViewModel. setupViewModel
 * then subscribes five LiveData observers, which update the error styling, the button style, a
 * progress bar that also blocks touches, error toasts and, on a non-null reset result, a toast
 * plus a full-screen confirmation dialog. Closing that dialog returns to LandingActivity, while
 * back and toolbar-home finish this screen with a reverse animation.
 */
package com.solvilin.client.view.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.ResetPasswordInfo
import com.solvilin.client.databinding.ActivityResetpasswordScreenBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.hideKeyboard
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.start.ResetPassViewModel

class ResetPasswordActivity: AppCompatActivity() {

    private lateinit var binding: ActivityResetpasswordScreenBinding
    /**
     * Assigned in setupViewModel, which runs after setupUI, but the click and text listeners only
     * read it when they fire, which happens after onCreate has returned.
     */
    private lateinit var viewModel: ResetPassViewModel

    companion object {
        const val TAG = "ResetPasswordActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetpasswordScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        // The title is cleared before the toolbar becomes the action bar, so no text title shows,
        // though the home item still reaches onOptionsItemSelected.
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        setupUI()
        setupViewModel()
    }

    private fun setupUI() {
        // The button starts in the disabled style, and only onValidateButtonObserver switches it
        // to the contained style.
        setDisabledButton(this, binding.btnResetPassword)
        binding.btnResetPassword.setOnClickListener {
            hideKeyboard()
            // Nothing is returned here; the outcome arrives later through
            // reSetPasswordInfoLiveData, isViewLoading or onMessageError.
            viewModel.resetPassword(binding.emailAddressTextInputEditText.text.toString())
        }

        binding.emailAddressTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Both checks re-read the whole field instead of using the changed range, so every
                // keystroke revalidates the full text, and the answers come back through
                // onValidateEmail and onValidateButton.
                viewModel.validateEmailValidOrNot(binding.emailAddressTextInputEditText.text.toString())
                viewModel.validateButton(binding.emailAddressTextInputEditText.text.toString())
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
    }

    private fun setupViewModel() {
        // The provider is scoped to this activity, so the same view model instance survives
        // configuration changes, and the factory supplies the application.
        viewModel= ViewModelProvider(this,
            MyViewModelFactory(application)).get(ResetPassViewModel::class.java)
        viewModel.reSetPasswordInfoLiveData.observe(this, renderReSetPasswordInfoData)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        viewModel.onValidateEmail.observe(this, onValidateEmailObserver)
        viewModel.onValidateButton.observe(this, onValidateButtonObserver)
    }

    private val renderReSetPasswordInfoData = Observer<ResetPasswordInfo?> { resetPasswordInfo ->
        LogEx.d(TAG, "data updated $resetPasswordInfo")
        // A null value is ignored, and a non-null value shows its message and then the success
        // dialog.
        resetPasswordInfo?.let {
           Toast.makeText(this,resetPasswordInfo.message,Toast.LENGTH_SHORT).show()
            showSuccessDialog()
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            binding.progressBar.visibility = View.VISIBLE
            // While loading, the whole window ignores touches, which blocks a second submit; the
            // flag must be cleared on false or the screen stays frozen.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { networkErrorInfo ->
        LogEx.d(TAG, "error $networkErrorInfo")
        // errorType is used as an ordinal index into NetworkErrorType.values(), so a value outside
        // that range throws before the when is reached.
        val errorType = NetworkErrorType.values()[networkErrorInfo.errorType]
        when (errorType) {
            NetworkErrorType.LogicError -> Toast.makeText(this, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
            // This case alone shows a local string instead of the server-supplied msg.
            NetworkErrorType.NoInternetMessage -> Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoDataMessage -> Toast.makeText(this, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.ServerError -> Toast.makeText(this, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoResponse -> Toast.makeText(this, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }

    private val onValidateEmailObserver = Observer<Boolean> {
        LogEx.d(TAG, "onValidateEmail $it")
        // A value of true means the email is invalid, so the underline takes secondaryColor and
        // the error text is shown; false restores grey16 and hides the text.
        if (it){
            binding.emailLine.setBackgroundColor(getColorCompat(this, R.color.secondaryColor))
            binding.emailErrorTextview.visibility = View.VISIBLE
            binding.emailErrorTextview.text = resources.getString(R.string.invalidEmailId)
        } else {
            binding.emailLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.emailErrorTextview.visibility = View.GONE
        }
    }

    private val onValidateButtonObserver = Observer<Boolean> {
        LogEx.d(TAG, "onValidateButton $it")
        if (it)
            setContainedButton(this, binding.btnResetPassword)
        else
            setDisabledButton(this, binding.btnResetPassword)
    }

    private fun showSuccessDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_sent_email)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val cancelButton = dialog.findViewById<View>(R.id.btnClose) as ImageButton

        // The size is applied after show; copyFrom keeps the window's existing attributes and
        // overrides only width and height, so the dialog fills the screen.
        dialog.show()
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = lp

        cancelButton.setOnClickListener {
            val intent = Intent(this, LandingActivity::class.java).apply {
                // If LandingActivity is already in the task, every activity above it, including
                // this one, is cleared, and the existing instance receives the intent instead of
                // being recreated.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow reuses the same exit path as the back key.
        if (item.itemId==android.R.id.home)
            backPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // backPressed runs after the default back handling so that the reverse transition is
        // applied to this exit.
        backPressed()
    }

    fun backPressed() {
        finish()
        // The override is called right after finish so that it applies to this activity's exit
        // animation.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
