/*
 * Shows the screen where a user types and confirms a new password, validates both fields as they
 * change, and routes to the next screen once the password is saved. Each text change sends the
 * current field contents to CreateNewPassViewModel. Its LiveData results drive the underline
 * colours, the hint and error texts, the button style, the spinner and the error toasts. When a
 * success message arrives, the passwordReset preference is cleared and stored pending policies or
 * properties decide where to go next, with the dashboard as the fallback. The text watchers call
 * viewModel, which is assigned only after setupUI has attached them.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.Policies
import com.solvilin.client.databinding.ActivityCreatenewpasswordScreenBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.hideKeyboard
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.start.CreateNewPassViewModel
import androidx.core.widget.NestedScrollView
import java.lang.reflect.Type

class CreateNewPassActivity : AppCompatActivity() {
    companion object {
        const val TAG = "CreateNewPassActivity"
    }

    private lateinit var viewModel: CreateNewPassViewModel
    private lateinit var binding: ActivityCreatenewpasswordScreenBinding

    /**
     * Acts only on a non-null message. It shows the message as a toast and then picks exactly one
     * destination in priority order: pending policies first, then pending properties, then
     * gotoDashboard. For example, a stored pendingPolicies value of "[]" parses to an empty list,
     * so the pendingProperties flag decides instead.
     */
    private val renderCreateNewPasswordInfo = Observer<String> {
        LogEx.d(TAG, "data updated $it")
        if (it != null) {
            Toast.makeText(this@CreateNewPassActivity, it, Toast.LENGTH_SHORT).show()

            val preferencesHelper = defaultPrefs(this@CreateNewPassActivity)
            preferencesHelper["passwordReset"] = false
            // A missing preference becomes "", so Gson is only asked to parse text that is not
            // empty, and policiesList stays an empty list otherwise.
            val policiesListString = preferencesHelper.getString("pendingPolicies", null) ?: ""
            val pendingPropertiesBool = preferencesHelper.getBoolean("pendingProperties", false)

            var policiesList: java.util.ArrayList<Policies> = ArrayList()
            if (policiesListString.isNotEmpty()) {
                val gson = Gson()
                val type: Type = object : TypeToken<java.util.ArrayList<Policies>>() {}.type
                policiesList = gson.fromJson(policiesListString, type) as java.util.ArrayList<Policies>
            }

            if (policiesList.isNotEmpty()) {
                val intent = Intent(this@CreateNewPassActivity, PoliciesActivity::class.java)
                // The extra is the enum's ordinal Int, not the enum itself, so the receiving
                // screen has to map it back by position.
                intent.putExtra("policyScreenType", PolicyScreenType.FromLogin.ordinal)
                // Passes the raw JSON string, not the parsed list, so PoliciesActivity receives
                // the same text that was stored.
                intent.putExtra("policiesList", policiesListString)
                startActivity(intent)
                this@CreateNewPassActivity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

            } else if (pendingPropertiesBool) {
                val intent = Intent(this@CreateNewPassActivity, PropertiesActivity::class.java)
                intent.putExtra("screenType", "customProperty")
                startActivity(intent)
                this@CreateNewPassActivity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                gotoDashboard()
            }
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) binding.progressBar.visibility = View.VISIBLE
        else binding.progressBar.visibility = View.GONE
    }

    /**
     * errorType is used as an index into NetworkErrorType.values(), so it must lie between 0 and
     * the number of constants minus one, or the lookup throws. Both no-internet kinds show a fixed
     * string. LogicError, NoData and NoResponse show the message from the error. ServerError opens
     * the logout dialog, and any other kind does nothing.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        val networkError = NetworkErrorType.values()[it.errorType]
        when (networkError) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this@CreateNewPassActivity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(this@CreateNewPassActivity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this@CreateNewPassActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this@CreateNewPassActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                Toast.makeText(this@CreateNewPassActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this@CreateNewPassActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            else -> {
            }
        }
    }

    /**
     * The eight-character hint stays visible in both branches, and only its colours change. An
     * error turns the underline and text secondaryColor. Otherwise the underline is grey16 and the
     * text grey64, which overrides the colour set just before the if.
     */
    private val onValidateNewPasswordErrorObserver = Observer<Boolean> {
        LogEx.d(TAG, "onValidateNewPasswordError $it")
        binding.createNewPasswordLengthError.setTextColor(getColorCompat(this, R.color.secondaryColor))
        if (it) {
            binding.createNewPassLine.setBackgroundColor(getColorCompat(this, R.color.secondaryColor))
            binding.createNewPasswordLengthError.visibility = View.VISIBLE
            binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
        } else {
            binding.createNewPassLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.createNewPasswordLengthError.visibility = View.VISIBLE
            binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
            binding.createNewPasswordLengthError.setTextColor(getColorCompat(this, R.color.grey64))
        }
    }

    /**
     * Reacts only to true, and hides the hint once the new password passes the view model's check;
     * false is left to the error observer.
     */
    private val onValidateNewPasswordObserver  : Observer<Boolean> = Observer<Boolean> {
        LogEx.d(TAG, "onValidateNewPassword $it")
        if (it) {
            binding.createNewPassLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.createNewPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * Shows the mismatch text and a secondaryColor underline under the confirmation field, and
     * hides them on false.
     */
    private val onValidateConfirmNewPasswordErrorObserver = Observer<Boolean> {
        LogEx.d(TAG, "onValidateConfirmNewPasswordError $it")
        if (it) {
            binding.confirmNewPassLine.setBackgroundColor(getColorCompat(this, R.color.secondaryColor))
            binding.confirmNewPasswordLengthError.visibility = View.VISIBLE
            binding.confirmNewPasswordLengthError.text = resources.getString(R.string.passNotMatch)
        } else {
            binding.confirmNewPassLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }
    }

    private val onValidateConfirmNewPasswordObserver  : Observer<Boolean> = Observer<Boolean> {
        LogEx.d(TAG, "onValidateConfirmNewPassword $it")
        if (it) {
            binding.confirmNewPassLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * Switches the save button between contained and disabled styles. The button's click listener
     * stays attached in both cases.
     */
    private val onValidateButtonObserver: Observer<Boolean> = Observer<Boolean> {
        LogEx.d(TAG, "onValidateButton $it")
        if (it) {
            setContainedButton(this, binding.btnSaveAndContinue)
        } else {
            setDisabledButton(this, binding.btnSaveAndContinue)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreatenewpasswordScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        setupUI()
        setupViewModel()
    }

    private fun setupUI() {
        // Combining the password variation with the text class makes both fields mask what is
        // typed.
        binding.createNewPasswordTextInputEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        binding.confirmNewPasswordTextInputEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT

        // The length hint starts visible in grey before any typing, matching the non-error state
        // that onValidateNewPasswordErrorObserver sets later.
        binding.createNewPasswordLengthError.visibility = View.VISIBLE
        binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
        binding.createNewPasswordLengthError.setTextColor(getColorCompat(this, R.color.grey64))
        binding.logOut.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        setDisabledButton(this, binding.btnSaveAndContinue)

        // The two thresholds leave a gap. Above 170 the toolbar gains elevation and shows its
        // title text, and below 90 both are removed. Between 90 and 170 the last state is kept, so
        // scrolling back from 200 to 120 leaves the title showing.
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            LogEx.d(TAG, scrollY.toString())
            if (scrollY > 170) {
                binding.toolbar.elevation = 8.0f
                binding.createNewPasswwordTextView.visibility = View.VISIBLE
            }
            if (scrollY < 90) {
                binding.toolbar.elevation = 0.0f
                binding.createNewPasswwordTextView.visibility = View.GONE
            }
        })


        // Clears every entry in the default preferences and starts LandingActivity in a new,
        // cleared task, so this screen cannot be returned to with back.
        binding.logOut.setOnClickListener {
            defaultPrefs(application).edit().clear().apply()
            val intent = Intent(this, LandingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }

        binding.createNewPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // A change to the new password reruns all three checks, because the confirmation match
            // and the button state depend on both fields.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.validateNewPassword(binding.createNewPasswordTextInputEditText.text.toString())
                viewModel.validateConfirmNewPassword(
                    binding.createNewPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )
                viewModel.validateButton(
                    binding.createNewPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        binding.confirmNewPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // A change to the confirmation field skips the length check, since that check reads
            // only the new password.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.validateConfirmNewPassword(
                    binding.createNewPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )
                viewModel.validateButton(
                    binding.createNewPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // The arguments go in this order: an empty string, then the confirmation text, then the
        // new password text. Swapping the two field values changes which text the view model reads
        // in each position.
        binding.btnSaveAndContinue.setOnClickListener {
            hideKeyboard(this)
            viewModel.createNewPassword(
                "",
                binding.confirmNewPasswordTextInputEditText.text.toString(),
                binding.createNewPasswordTextInputEditText.text.toString()
            )
        }


    }

    /**
     * The factory receives the application, and every observer is bound to this activity's
     * lifecycle. Updates are therefore delivered only while it is at least started, and the
     * observers are removed when it is destroyed.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, MyViewModelFactory(this.application)).get(
            CreateNewPassViewModel::class.java
        )

        viewModel.createNewPasswordInfoLiveData.observe(this, renderCreateNewPasswordInfo)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)

        viewModel.onValidateNewPasswordError.observe(this, onValidateNewPasswordErrorObserver)
        viewModel.onValidateNewPassword.observe(this, onValidateNewPasswordObserver)
        viewModel.onValidateConfirmNewPasswordError.observe(this, onValidateConfirmNewPasswordErrorObserver)
        viewModel.onValidateConfirmNewPassword.observe(this, onValidateConfirmNewPasswordObserver)
        viewModel.onValidateButton.observe(this, onValidateButtonObserver)

    }

    /**
     * When MethodHelper's check returns true, the user goes to PropertiesActivity with the same
     * customProperty screen type used for pending properties. Otherwise BottomMenuTabsActivity
     * opens with the default transition.
     */
    private fun gotoDashboard() {
        if (MethodHelper.checkRedirectToPropertiesOrHome(this)) {
            val intent = Intent(this, PropertiesActivity::class.java)
            intent.putExtra("screenType", "customProperty")
            startActivity(intent)
            this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else {
            val intent = Intent(this@CreateNewPassActivity, BottomMenuTabsActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * super.onBackPressed handles this activity first. backPressed then calls finishAffinity,
     * which also finishes the activities below it in the task that share its affinity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        this@CreateNewPassActivity.backPressed()
    }

    fun backPressed() {
        finishAffinity() // closes all activities of this task
    }

}
