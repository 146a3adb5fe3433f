/*
 * Runs the sign-in screen: the login button posts the typed email and password to LoginViewModel,
 * whose user result triggers a site-details fetch on SiteDetailsViewModel, and that result leads
 * to an optional autofill prompt and then navigation onward. Both view models feed the same
 * loading and error observers, so the progress bar and toasts react to either request. Text
 * watchers on the two fields drive live validation whose results come back as LiveData and restyle
 * the email underline and the login button. gotoDashboard picks the next screen from flags kept in
 * shared preferences.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.autofill.AutofillManager
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.instabug.library.Instabug
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.Policies
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.UserInfo
import com.solvilin.client.databinding.ActivityLoginScreenBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel
import com.solvilin.client.viewmodel.start.LoginViewModel

import java.lang.reflect.Type

/**
 * The observers are declared as properties at the bottom; their initializers run at construction,
 * before onCreate, so setupViewModel can register them, and they touch binding only inside
 * onChanged, after it has been inflated.
 */
class LoginActivity : AppCompatActivity() {

    companion object {
        /**
         * Tag passed to LogEx for this screen's debug output.
         */
        const val TAG = "LoginActivity"
    }

    //region Variables
    private lateinit var binding: ActivityLoginScreenBinding
    /**
     * Both view models come from a ViewModelProvider scoped to this activity, so they outlive
     * configuration changes while the activity is recreated and observes them again.
     */
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var siteDetailsViewModel: SiteDetailsViewModel
    /**
     * Assigned only on API 26 and later when the system service is available; every read of it
     * below sits behind the same SDK_INT check.
     */
    private lateinit var autoFillManager: AutofillManager
    //endregion

    //region Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this@LoginActivity, window)
        binding.toolbar.title = ""
        // The title is blanked before the toolbar becomes the action bar, so the bar shows no
        // title text.
        setSupportActionBar(binding.toolbar)
        // View models are created before setupUI so loginViewModel is initialized before any click
        // or text listener that uses it can fire.
        setupViewModel()
        setupUI()
    }

    private fun setupUI() {
        // Text class combined with the password variation masks the typed characters.
        binding.passwordTextInputEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.resetPasswordTextview.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // The button starts disabled; only a true value from onValidateButton switches it to the
        // contained style.
        setDisabledButton(this@LoginActivity, binding.btnLogin)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(AutofillManager::class.java)?.let {
                autoFillManager = it
            }
        }
        binding.btnLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends the current field contents; the outcome arrives later through userLiveData
                // or onMessageError, not as a return value.
                loginViewModel.postLogin(
                    binding.emailAddressTextInputEditText.text.toString(),
                    binding.passwordTextInputEditText.text.toString()
                )
            }
        })
        binding.resetPasswordTextview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the reset screen with the same forward transition used for every screen
                // opened from here.
                startActivity(Intent(this@LoginActivity, ResetPasswordActivity::class.java))
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        })
        binding.emailAddressTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Both fields are read directly instead of using s, so each check sees the current
                // email and password together; the email watcher runs both checks, while the
                // password watcher runs only the button check.
                loginViewModel.validateEmailValidOrNot(binding.emailAddressTextInputEditText.text.toString())
                loginViewModel.validateButton(
                    binding.emailAddressTextInputEditText.text.toString(),
                    binding.passwordTextInputEditText.text.toString()
                )
            }
        })
        binding.passwordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                loginViewModel.validateButton(
                    binding.emailAddressTextInputEditText.text.toString(),
                    binding.passwordTextInputEditText.text.toString()
                )
            }
        })
    }

    private fun setupViewModel() {
        loginViewModel = ViewModelProvider(
            this,
            MyViewModelFactory(application)
        )[LoginViewModel::class.java]
        loginViewModel.userLiveData.observe(this, renderUser)
        loginViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        loginViewModel.onMessageError.observe(this, onMessageErrorObserver)
        loginViewModel.onValidateEmail.observe(this, onValidateEmailObserver)
        loginViewModel.onValidateButton.observe(this, onValidateButtonObserver)
        siteDetailsViewModel = ViewModelProvider(
            this,
            MyViewModelFactory(application)
        )[SiteDetailsViewModel::class.java]
        siteDetailsViewModel.siteDetailsLiveData.observe(this, renderSiteDetails)
        siteDetailsViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        siteDetailsViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Called once site details have loaded. On API 26 and later, if autofill is supported but no
     * service is enabled and credentialSaveDialog is not stored as true, it shows the
     * enable-autofill dialog; otherwise it navigates straight on. Below API 26 it always
     * navigates.
     */
    private fun checkAutoFillEnable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Offer to enable an autofill service when it is supported but turned off
            if (!autoFillManager.isEnabled() && autoFillManager.isAutofillSupported) {
                val sharedPref = PreferenceHelper.defaultPrefs(application)
                val saveDialog = sharedPref.get<Boolean>("credentialSaveDialog", false)
                saveDialog?.let {
                    if (!saveDialog) {
                        val titleLabel = resources.getString(R.string.labelAutofillEnableTitle)
                        val messageLabel = resources.getString(R.string.labelAutofillEnableMessage)
                        showAlertdialog(this@LoginActivity, titleLabel, messageLabel)
                    } else {
                        gotoDashboard()
                    }
                }
            } else {
                gotoDashboard()
            }
            // Commits the autofill session after login and site details have loaded, which lets an
            // active autofill service offer to save the entered credentials; it runs whether the
            // dialog was shown or navigation started.
            autoFillManager.commit()
        } else {
            LogEx.d("TAG", "")
            gotoDashboard()
        }
    }

    /**
     * Builds a non-cancelable dialog from the custom layout so the user must pick No or Yes; each
     * choice ends in navigation, either directly or through onActivityResult.
     */
    private fun showAlertdialog(ctx: Activity, title: String, message: String) {
        val dialog = Dialog(ctx)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_save_password_dialog_layout)
        val titleVal = dialog.findViewById(R.id.title) as TextView
        titleVal.setText(title)
        val No = dialog.findViewById(R.id.textNo) as TextView
        val Yes = dialog.findViewById(R.id.textYes) as TextView
        val messageVal = dialog.findViewById(R.id.message) as TextView
        messageVal.setText(message)
        val rememberMe = dialog.findViewById(R.id.rememberMe) as CheckBox
        No.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val sharedPref = PreferenceHelper.defaultPrefs(this@LoginActivity)
                // Stores the checkbox state. Ticking it and pressing No saves true, so
                // checkAutoFillEnable skips the dialog on the next login. Leaving it unticked
                // saves false, so the dialog returns.
                sharedPref.set("credentialSaveDialog", rememberMe.isChecked)
                dialog.dismiss()
                gotoDashboard()
            }
        })
        Yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    // Opens the system screen for choosing an autofill service for this package,
                    // using request code 0 so onActivityResult can resume navigation.
                    val intent = Intent(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE)
                    intent.data = Uri.parse("package:" + applicationContext.packageName)
                    startActivityForResult(intent, 0)
                    dialog.dismiss()
                } catch (e: Exception) {
                    // If the settings screen cannot be launched, the dialog closes and navigation
                    // proceeds as if No had been chosen, but nothing is written to preferences.
                    dialog.dismiss()
                    gotoDashboard()
                }
            }
        })
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the autofill settings screen; navigation continues whatever resultCode
        // the user comes back with.
        if (requestCode == 0) {
            gotoDashboard()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home item goes through backPressed for the reverse transition; the item is
        // still passed to super and its result is returned.
        if (item!!.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Finishes with the back animation pair, as opposed to the activity_in/activity_out pair used
     * when opening screens.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Chooses the next screen in fixed priority: a pending password reset, then a non-empty
     * pending policies list, then pending properties, then MethodHelper's properties-or-home
     * check. For example, with passwordReset false and pendingPolicies stored as "[]", the string
     * has length 2 so it is parsed, yields an empty list and is skipped. If pendingProperties is
     * then true, PropertiesActivity opens with screenType customProperty.
     */
    private fun gotoDashboard() {
        val sharedPref = PreferenceHelper.defaultPrefs(this@LoginActivity)
        val pendingPoliciesListValues = sharedPref.get<String>("pendingPolicies")
        // A missing pendingPolicies value becomes an empty string, so the Gson parse below is
        // skipped and the list stays empty.
        val pendingPoliciesList = pendingPoliciesListValues ?: ""
        val isPasswordReset = sharedPref.get<Boolean>("passwordReset") ?: false
        val isPendingProperties = sharedPref.get<Boolean>("pendingProperties") ?: false
        var policiesListUpdated = ArrayList<Policies>()
        if (pendingPoliciesList.length > 0) {
            // The TypeToken keeps the generic element type, so Gson builds Policies objects rather
            // than untyped maps.
            val policyType: Type = object : TypeToken<ArrayList<Policies>>() {}.type
            val gson = Gson()
            policiesListUpdated = gson.fromJson<ArrayList<Policies>>(pendingPoliciesList, policyType)
        }
        if (isPasswordReset) {
            val getStartedActivity = Intent(this@LoginActivity, CreateNewPassActivity::class.java)
            startActivity(getStartedActivity)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else if (policiesListUpdated.isNotEmpty()) {
            val getStartedActivity = Intent(this@LoginActivity, PoliciesActivity::class.java)
            getStartedActivity.putExtra("policyScreenType", PolicyScreenType.FromLogin.ordinal)
            // The raw JSON string is passed on rather than the parsed list, and the policy screen
            // type travels as the enum ordinal.
            getStartedActivity.putExtra("policiesList", pendingPoliciesList)
            startActivity(getStartedActivity)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else if (isPendingProperties) {
            val getStartedActivity = Intent(this@LoginActivity, PropertiesActivity::class.java)
            getStartedActivity.putExtra("screenType", "customProperty")
            startActivity(getStartedActivity)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else {
            if (MethodHelper.checkRedirectToPropertiesOrHome(this@LoginActivity)) {
                val getStartedActivity = Intent(this@LoginActivity, PropertiesActivity::class.java)
                getStartedActivity.putExtra("screenType", "customProperty")
                startActivity(getStartedActivity)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                val getStartedActivity =
                    Intent(this@LoginActivity, BottomMenuTabsActivity::class.java)
                startActivity(getStartedActivity)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

        }
    }
    //endregion

    //region Observables
    private val renderUser: Observer<UserInfo?> = object : Observer<UserInfo?> {
        // Ignores null. For a user, it identifies them to Instabug when the instaBug boolean
        // resource is true, then starts the site-details request, the step between login and
        // navigation.
        override fun onChanged(userInfo: UserInfo?) {
            userInfo?.let {
                if (resources.getBoolean(R.bool.instaBug)) {
                    LogEx.d(TAG, "User Info ${userInfo.clientID}")
                    Instabug.identifyUser(userInfo.firstName, userInfo.email)
                }
                siteDetailsViewModel.getSiteDetails()
            }
        }
    }
    private val renderSiteDetails: Observer<SiteDetailsInfo> = object : Observer<SiteDetailsInfo> {
        // Non-null site details trigger the autofill check and navigation; a null value does
        // nothing.
        override fun onChanged(siteDetailsInfo: SiteDetailsInfo?) {
            siteDetailsInfo?.let {
                LogEx.d(TAG, "Site Details ${siteDetailsInfo}")
                checkAutoFillEnable()
            }

        }
    }
    /**
     * Shared by both view models, so the progress bar reflects whichever request last reported its
     * loading state.
     */
    private val isViewLoadingObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(isLoading: Boolean) {
            LogEx.d(TAG, "isViewLoading ${isLoading}")
            when {
                isLoading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                else -> {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
    }
    private val onMessageErrorObserver: Observer<NetworkErrorInfo> =
        object : Observer<NetworkErrorInfo> {
            override fun onChanged(value: NetworkErrorInfo?) {
                LogEx.d(TAG, "error ${value}")
                // errorType is used as an ordinal index into NetworkErrorType; error types other
                // than the four listed are ignored.
                when (NetworkErrorType.values()[value!!.errorType]) {
                    NetworkErrorType.NoInternetMessage -> {
                        Toast.makeText(
                            this@LoginActivity,
                            resources.getString(R.string.noInternetLongText),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    NetworkErrorType.LogicError -> {
                        Toast.makeText(this@LoginActivity,value.msg, Toast.LENGTH_SHORT).show()
                    }
                    NetworkErrorType.NoDataMessage -> {
                        Toast.makeText(this@LoginActivity, value.msg, Toast.LENGTH_SHORT).show()
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            // On an empty or missing response the autofill session is cancelled,
                            // so the credentials just typed are not offered for saving.
                            autoFillManager.cancel()
                        }
                    }
                    NetworkErrorType.NoResponse -> {
                        Toast.makeText(this@LoginActivity,value.msg,Toast.LENGTH_SHORT).show()
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            autoFillManager.cancel()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    private val onValidateEmailObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(isValidEmail: Boolean?) {
            LogEx.d(TAG, "onValidateEmail ${isValidEmail}")
            // A true value marks the email as invalid: the underline turns the secondary color and
            // the invalid-email message shows. False restores the grey line and hides the message.
            if (isValidEmail!!) {
                binding.emailLine.setBackgroundColor(getColorCompat(R.color.secondaryColor))
                binding.emailErrorTextview.visibility = View.VISIBLE
                binding.emailErrorTextview.text = resources.getString(R.string.invalidEmailId)
            } else {
                binding.emailLine.setBackgroundColor(getColorCompat(R.color.grey16))
                binding.emailErrorTextview.visibility = View.GONE
            }

        }
    }
    private val onValidateButtonObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(isEnabled: Boolean?) {
            LogEx.d(TAG, "onValidateButton ${isEnabled}")
            // True switches the login button to the enabled contained style; false returns it to
            // the disabled style set in setupUI.
            if (isEnabled!!) {
                setContainedButton(this@LoginActivity, binding.btnLogin)
            } else {
                setDisabledButton(this@LoginActivity, binding.btnLogin)
            }

        }
    }
    //endregion

}
