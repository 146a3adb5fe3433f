/*
 * Lets the user change their password through three masked fields: old, new and confirm. Each
 * keystroke passes the current field texts to ChangePassViewModel, and the LiveData observers
 * registered in setupViewModel redraw the underline colours, the hint lines and the button state.
 * A click sends all three values to changePassword, where the loading, error and success LiveData
 * take over. A non-null success message shows a toast, sets the reloadHome preference and returns
 * to BottomMenuTabsActivity. The text watchers read viewModel, so no field text may change before
 * setupViewModel has run.
 */
package com.solvilin.client.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityChangepasswordScreenBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.hideKeyboard
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.more.ChangePassViewModel

class ChangePasswordActivity : AppCompatActivity() {
    private lateinit var binding: ActivityChangepasswordScreenBinding
    companion object {
        const val TAG = "ChangePasswordActivity"
    }

    /**
     * Assigned only in setupViewModel; any use before that, including from a text watcher, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ChangePassViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChangepasswordScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        statusBarColor(this, window)

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        setupUI()
        setupViewModel()
    }

    @SuppressLint("SetTextI18n")
    private fun setupUI() {

        // Combining TYPE_CLASS_TEXT with the password variation makes the field mask its
        // characters.
        binding.oldPasswordTextInputEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        binding.newPasswordTextInputEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        binding.confirmNewPasswordTextInputEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        
        // The length rule starts visible as a grey hint; onValidateNewPasswordErrorObserver later
        // turns the same text red or back to grey.
        binding.newPasswordLengthError.visibility = View.VISIBLE
        binding.newPasswordLengthError.text = "Password must be at least 8 characters"
        binding.newPasswordLengthError.setTextColor(getColorCompat(R.color.grey64))

        // The button stays disabled until onValidateButton emits true.
        setDisabledButton(this,  binding.btnChangePassword)

        // The old password has no rule of its own here, so editing it only re-evaluates the button
        // from all three current texts.
        binding.oldPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.validateButton(binding.oldPasswordTextInputEditText.text.toString(),binding.newPasswordTextInputEditText.text.toString(),binding.confirmNewPasswordTextInputEditText.text.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // The new password affects both its length rule and the match with the confirm field, so
        // both checks run before the button check.
        binding.newPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.validateNewPassword(binding.newPasswordTextInputEditText.text.toString())
                viewModel.validateConfirmNewPassword(binding.newPasswordTextInputEditText.text.toString(),binding.confirmNewPasswordTextInputEditText.text.toString())
                viewModel.validateButton(binding.oldPasswordTextInputEditText.text.toString(),binding.newPasswordTextInputEditText.text.toString(),binding.confirmNewPasswordTextInputEditText.text.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // Editing the confirm field can only change the match result, so the length check is
        // skipped.
        binding.confirmNewPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.validateConfirmNewPassword(binding.newPasswordTextInputEditText.text.toString(),binding.confirmNewPasswordTextInputEditText.text.toString())
                viewModel.validateButton(binding.oldPasswordTextInputEditText.text.toString(),binding.newPasswordTextInputEditText.text.toString(),binding.confirmNewPasswordTextInputEditText.text.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // The request takes the texts as they are at click time; any further checking is left to
        // the view model.
        binding.btnChangePassword.setOnClickListener(View.OnClickListener {
            hideKeyboard(this)
            viewModel.changePassword(binding.oldPasswordTextInputEditText.text.toString(),binding.newPasswordTextInputEditText.text.toString(),binding.confirmNewPasswordTextInputEditText.text.toString())
        })
    }

    private fun setupViewModel() {
        // ViewModelProvider keyed to this activity returns the same ChangePassViewModel after a
        // configuration change. Observers bound to this lifecycle receive values only while the
        // activity is started.
        viewModel = ViewModelProvider(this, MyViewModelFactory(this.application)).get(ChangePassViewModel::class.java)
        viewModel.changePasswordInfoLiveData.observe(this,renderChangePasswordInfo)
        viewModel.isViewLoading().observe(this,isViewLoadingObserver)
        viewModel.getOnMessageError().observe(this,onMessageErrorObserver)
        viewModel.onValidateNewPasswordError.observe(this,onValidateNewPasswordErrorObserver)
        viewModel.onValidateNewPassword.observe(this,onValidateNewPasswordObserver)
        viewModel.onValidateConfirmNewPasswordError.observe(this,onValidateConfirmNewPasswordErrorObserver)
        viewModel.onValidateConfirmNewPassword.observe(this,onValidateConfirmNewPasswordObserver)
        viewModel.onValidateButton.observe(this,onValidateButtonObserver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The toolbar home arrow gets the same finish and reverse animation as Back, and the event
        // still reaches the superclass.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The superclass call runs first, then backPressed applies the reverse transition.
        super.onBackPressed()
        backPressed()
    }

    fun backPressed(){
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * A null value leaves the screen untouched; a non-null value is taken as the success message.
     */
    private val renderChangePasswordInfo = Observer<String?> {
        LogEx.d(TAG,"data updated $it")
        it?.let { string ->
            val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
            Toast.makeText(this,string, Toast.LENGTH_SHORT).show()
            finish()
            // The reloadHome flag is written after finish(), but before the home activity is
            // started.
            PreferenceHelper[preferences, "reloadHome"] = true
            val intent = Intent(applicationContext, BottomMenuTabsActivity::class.java)
            // CLEAR_TOP removes the activities above an existing BottomMenuTabsActivity, and
            // SINGLE_TOP delivers the intent to that instance instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // The reload_screen extra carries the home tab's string resource.
            intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG,"isViewLoading $it")
        if (it) {
            binding.progressBar.visibility = View.VISIBLE
        } else{
            binding.progressBar.visibility = View.GONE
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { info ->
        LogEx.d(TAG,"error $info")
        // errorType is used as an ordinal into NetworkErrorType.values(), so a value outside 0
        // until the enum's size throws ArrayIndexOutOfBoundsException.
        when (NetworkErrorType.values()[info.errorType]) {
            // Both no-internet variants show the same fixed string and ignore info.msg.
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this,resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(this,resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            // The data, response and logic cases show the message text carried by info.
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this,info.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                Toast.makeText(this,info.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this,info.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this,info.msg, Toast.LENGTH_SHORT).show()
            }
            // A server error opens the logout dialog and shows no toast.
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            else -> {}
        }
    }

    @SuppressLint("SetTextI18n")
    private val onValidateNewPasswordErrorObserver = Observer<Boolean> {
        LogEx.d(TAG,"onValidateNewPasswordError $it")
        // Red is applied first for both branches; the false branch overrides it with grey further
        // down.
        binding.newPasswordLengthError.setTextColor(Color.parseColor("#f76744"))

        // true gives a red underline and red hint; false resets the underline to grey16 and keeps
        // the hint visible in grey64.
        if (it) {
            binding.newPassLine.setBackgroundColor(Color.parseColor("#f76744"))
            binding.newPasswordLengthError.visibility = View.VISIBLE
            binding.newPasswordLengthError.text = "Password must be at least 8 characters"

        } else {
            // The length rule stays visible as a neutral grey hint
            binding.newPassLine.setBackgroundColor(getColorCompat(R.color.grey16))
            binding.newPasswordLengthError.visibility = View.VISIBLE
            binding.newPasswordLengthError.text = "Password must be at least 8 characters"

            binding.newPasswordLengthError.setTextColor(getColorCompat(R.color.grey64))
        }
    }

    /**
     * Only true is handled: the length hint is hidden and the underline goes grey. false changes
     * nothing here, so the appearance comes from the error observer.
     */
    private val onValidateNewPasswordObserver = Observer<Boolean> {
        LogEx.d(TAG,"onValidateNewPassword $it")
        if (it) {
            binding.newPassLine.setBackgroundColor(getColorCompat(R.color.grey16))
            binding.newPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * true shows the mismatch text under a red underline; false hides the text and restores the
     * grey underline.
     */
    private val onValidateConfirmNewPasswordErrorObserver = Observer<Boolean> {
        LogEx.d(TAG,"onValidateConfirmNewPasswordError $it")
        if (it) {
            binding.confirmNewPassLine.setBackgroundColor(Color.parseColor("#f76744"))
            binding.confirmNewPasswordLengthError.visibility = View.VISIBLE
            binding.confirmNewPasswordLengthError.text = "Password not match"

        } else {
            binding.confirmNewPassLine.setBackgroundColor(getColorCompat(R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * Like the new-password observer, only true is handled, by hiding the mismatch line.
     */
    private val onValidateConfirmNewPasswordObserver = Observer<Boolean> {
        LogEx.d(TAG,"onValidateConfirmNewPassword $it")
        if (it) {
            binding.confirmNewPassLine.setBackgroundColor(getColorCompat(R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * The button switches between the contained and disabled styles according to the combined
     * result from validateButton.
     */
    private val onValidateButtonObserver = Observer<Boolean> {
        LogEx.d(TAG,"onValidateButton $it")
        if (it){
            setContainedButton(this, binding.btnChangePassword)
        } else {
            setDisabledButton(this, binding.btnChangePassword)
        }
    }
}
