/*
 * Runs the sign-up screen: it asks the server which fields and policies apply, validates the form
 * while the user types, then either hands the form to the policies screen or posts the sign-up
 * itself. Three view models feed results back through LiveData observers. The loading and error
 * observers are shared by all three. A successful sign-up starts a chain: an optional referral
 * call, then a site-details call, then navigation to the properties or home screen. The phone
 * flags set from the primary-info response change both the visible form and how the Next button is
 * validated.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.Policies
import com.solvilin.client.data.response.PrimaryInfoValue
import com.solvilin.client.data.response.SignUpDataInfo
import com.solvilin.client.data.response.SignUpInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivitySignupScreenBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.profile.PropertiesViewModel
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel
import com.solvilin.client.viewmodel.start.SignUpViewModel
import java.util.Locale

/**
 * Screen state lives in the binding, the flags below and the three view models. Every server
 * result arrives through an observer registered in setupViewModel, so those registrations must
 * happen before any request is sent.
 */
class SignUpActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySignupScreenBinding
    private lateinit var signUpViewModel: SignUpViewModel
    private lateinit var siteDetailsViewModel: SiteDetailsViewModel
    private lateinit var viewModel: PropertiesViewModel
    /**
     * Filled only by renderSignUpData. Its size picks the Next button's label, and it is sent as
     * JSON to PoliciesActivity.
     */
    private lateinit var policiesList: ArrayList<Policies>
    /**
     * Keyed by SignUpFieldType values and rebuilt by postSignUp on every Next click. It is then
     * either passed as an intent extra or posted by signUpViewModel.
     */
    private lateinit var postFields: HashMap<String, String>

    /**
     * Both flags are assigned only in setData. phoneFieldRequired is passed into every
     * validateButton call, so it stays false until the primary info arrives.
     */
    private var phoneFieldAvailable = false
    private var phoneFieldRequired = false
    /**
     * An English country display name from the launching intent, or empty when the extra is
     * absent. setupUI uses it to choose the phone country picker's default.
     */
    private var selectedSiteCountry = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySignupScreenBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        statusBarColor(this, window)

        val siteCountry = intent.getStringExtra("selectedSiteCountry")

        if (siteCountry != null) {
            selectedSiteCountry = siteCountry
        }

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        // Created before the observers are registered, because renderSignUpData and postSignUp
        // write into these collections.
        policiesList = ArrayList()
        postFields = HashMap()

        // The view models must exist before setupUI, because its listeners call them. Both must
        // run before the first request, so its response has an observer.
        setupViewModel()
        setupUI()

        /**
         * Get Sign up primary info data
         */
        viewModel.getPrimaryInfoSignUpData()
    }

    private fun setupViewModel() {
        // All three view models come from the same factory. Each one reports loading and errors to
        // the same two observers, so any of them can show or hide the single progress bar.
        viewModel = ViewModelProvider(this, MyViewModelFactory(this.application)).get(PropertiesViewModel::class.java)
        viewModel.signUpLiveData.observe(this, renderSignUpData)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)

        signUpViewModel = ViewModelProvider(this, MyViewModelFactory(this.application)).get(SignUpViewModel::class.java)
        // A sign-up result triggers the referral or site-details call. A referral result then
        // triggers site details (see the observers below).
        signUpViewModel.signUpInfoLiveData.observe(this, renderSignUpInfoData)
        signUpViewModel.addReferralLiveData.observe(this, renderAddReferralData)
        signUpViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        signUpViewModel.onMessageError.observe(this, onMessageErrorObserver)
        // Each validation LiveData carries a Boolean. For the ...Error, name, email and phone
        // streams, true means show the error. For onValidateNewPassword and
        // onValidateConfirmNewPassword, true means clear it.
        signUpViewModel.onValidateFirstName.observe(this, renderValidateFirstName)
        signUpViewModel.onValidateLastName.observe(this, renderValidateLastName)
        signUpViewModel.onValidateEmail.observe(this, renderValidateEmail)
        signUpViewModel.onValidatePhone.observe(this, renderValidatePhone)
        signUpViewModel.onValidateNewPasswordError.observe(this, renderValidateNewPasswordError)
        signUpViewModel.onValidateNewPassword.observe(this, renderValidateNewPassword)
        signUpViewModel.onValidateConfirmNewPasswordError.observe(this, renderValidateConfirmNewPasswordError)
        signUpViewModel.onValidateConfirmNewPassword.observe(this, renderValidateConfirmNewPassword)
        signUpViewModel.onValidateButton.observe(this, renderValidateButton)

        siteDetailsViewModel =
            ViewModelProvider(this, MyViewModelFactory(this.application)).get(SiteDetailsViewModel::class.java)
        siteDetailsViewModel.siteDetailsLiveData.observe(this, renderSiteDetails)
        siteDetailsViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        siteDetailsViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        // Next and both error layouts stay hidden until renderSignUpData or onMessageErrorObserver
        // decides what to show.
        setSecondaryColorContainedButton(this, binding.btnTryagain)
        binding.btnNext.visibility = View.GONE
        binding.noInternetLayout.visibility = View.GONE
        binding.recordNotFoundLayout.visibility = View.GONE

        // Retry resets the screen to that same hidden state and asks for the primary info again.
        binding.btnTryagain.setOnClickListener {
            binding.btnNext.visibility = View.GONE
            binding.noInternetLayout.visibility = View.GONE
            binding.recordNotFoundLayout.visibility = View.GONE
            viewModel.getPrimaryInfoSignUpData()
        }

        // An absent country extra defaults the picker to Australia.
        if (selectedSiteCountry.isEmpty()) {
            binding.ccp.setCountryForNameCode("au")
        } else {
            // Each listed name is resolved by getCountryCode. For example, "New Zealand" matches
            // the ISO code whose English display country equals that text, which is "NZ". Any
            // unlisted name falls back to "au".
            when (selectedSiteCountry) {
                "United States" -> {
                    binding.ccp.setCountryForNameCode(getCountryCode(selectedSiteCountry))
                }
                "United Kingdom" -> {
                    binding.ccp.setCountryForNameCode(getCountryCode(selectedSiteCountry))
                }
                "New Zealand" -> {
                    binding.ccp.setCountryForNameCode(getCountryCode(selectedSiteCountry))
                }
                "China" -> {
                    binding.ccp.setCountryForNameCode(getCountryCode(selectedSiteCountry))
                }
                "Japan" -> {
                    binding.ccp.setCountryForNameCode(getCountryCode(selectedSiteCountry))
                }
                "Singapore" -> {
                    binding.ccp.setCountryForNameCode(getCountryCode(selectedSiteCountry))
                }
                "Indonesia" -> {
                    binding.ccp.setCountryForNameCode(getCountryCode(selectedSiteCountry))
                }
                else -> {
                    binding.ccp.setCountryForNameCode("au")
                }
            }
        }

        // The length rule is visible from the start as a grey hint. renderValidateNewPasswordError
        // later recolours it.
        binding.createNewPasswordLengthError.visibility = View.VISIBLE
        binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
        binding.createNewPasswordLengthError.setTextColor(ContextCompat.getColor(this, R.color.grey64))

        // Combining the text class with the password variation masks the typed characters in both
        // password fields.
        binding.createPasswordTextInputEditText.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.confirmPasswordTextInputEditText.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_VARIATION_PASSWORD

        // Next starts disabled and is enabled only when renderValidateButton receives true.
        setDisabledButton(this, binding.btnNext)
        // postSignUp runs first on every click, so both branches below use postFields built from
        // the current field values.
        binding.btnNext.setOnClickListener {

            //post sign up
            postSignUp()

            // The branch depends on the label renderSignUpData set. A non-empty policies list
            // gives the btnNext label and routes to the policies screen. Otherwise the sign-up is
            // posted from here.
            if (binding.btnNext.text.toString() == resources.getString(R.string.btnNext)) {
                binding.progressBar.setBackgroundColor(Color.WHITE)

                // Policies travel as a JSON string. postFields is a HashMap, so it goes into the
                // intent directly as a Serializable extra.
                val policiesListString = Gson().toJson(policiesList)

                //move to policy screen
                val intent = Intent(this, PoliciesActivity::class.java)
                // Only the enum's ordinal is sent, so the receiver must read it back against the
                // same constant order.
                intent.putExtra("policyScreenType", PolicyScreenType.FromSignUp.ordinal)
                intent.putExtra("signUpPostFields", postFields)
                intent.putExtra("policiesList", policiesListString)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

            } else {
                binding.progressBar.setBackgroundColor(Color.TRANSPARENT)

                // When offline, no request is made and only a toast is shown.
                if (MethodHelper.isConnectingToInternet()) {
                    signUpViewModel.postSignUp(postFields)
                } else {
                    Toast.makeText(this@SignUpActivity, resources.getString(R.string.noInternetLongText), LENGTH_SHORT)
                        .show()
                }
            }

        }

        // The two thresholds form a dead band. Passing above 170 shows the title and raises the
        // toolbar, and dropping below 90 reverses that. Between 90 and 170 the state depends on
        // direction: scrolling down to 120 from 0 leaves the title hidden, while scrolling up from
        // 200 to 120 keeps it shown.
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            LogEx.d(TAG, "$scrollY")
            if (scrollY > 170) {
                binding.toolbar.elevation = 8f
                binding.signUpTextView.visibility = View.VISIBLE
            }

            if(scrollY < 90){
                binding.toolbar.elevation = 0f
                binding.signUpTextView.visibility = View.GONE
            }
        })

        // A country change is only logged. The chosen code is read later, in postSignUp.
        binding.ccp.setOnCountryChangeListener {
            LogEx.d(TAG, binding.ccp.selectedCountryCode)
        }

        /**
         * First name edit text listener
         */
        binding.firstNameTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Reads every field from the binding rather than from s, so validateButton always sees
            // the full current form. phoneFieldRequired lets an empty phone pass when the server
            // marks it optional.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // validate the field, then refresh the button state
                signUpViewModel.validateFirstNameValidOrNot(
                    binding.firstNameTextInputEditText.text.toString()
                )
                signUpViewModel.validateButton(
                    binding.firstNameTextInputEditText.text.toString(),
                    binding.lastNameTextInputEditText.text.toString(),
                    binding.emailAddressTextInputEditText.text.toString(),
                    binding.phoneNumberInputEditText.text.toString(),
                    binding.createPasswordTextInputEditText.text.toString(),
                    binding.confirmPasswordTextInputEditText.text.toString(),
                    phoneFieldRequired
                )
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        /**
         * Last name edit text listener
         */
        binding.lastNameTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Same pattern as the first-name watcher: validate this field, then re-evaluate the
            // whole form for the button.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // validate the field, then refresh the button state
                signUpViewModel.validateLastNameValidOrNot(
                    binding.lastNameTextInputEditText.text.toString()
                )
                signUpViewModel.validateButton(
                    binding.firstNameTextInputEditText.text.toString(),
                    binding.lastNameTextInputEditText.text.toString(),
                    binding.emailAddressTextInputEditText.text.toString(),
                    binding.phoneNumberInputEditText.text.toString(),
                    binding.createPasswordTextInputEditText.text.toString(),
                    binding.confirmPasswordTextInputEditText.text.toString(),
                    phoneFieldRequired
                )
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        /**
         * Email edit text listener
         */
        binding.emailAddressTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Email validity comes back on onValidateEmail. The button state is recomputed from
            // all six fields.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // validate the field, then refresh the button state
                signUpViewModel.validateEmailValidOrNot(
                    binding.emailAddressTextInputEditText.text.toString()
                )
                signUpViewModel.validateButton(
                    binding.firstNameTextInputEditText.text.toString(),
                    binding.lastNameTextInputEditText.text.toString(),
                    binding.emailAddressTextInputEditText.text.toString(),
                    binding.phoneNumberInputEditText.text.toString(),
                    binding.createPasswordTextInputEditText.text.toString(),
                    binding.confirmPasswordTextInputEditText.text.toString(),
                    phoneFieldRequired
                )
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        /**
         * phone number edit text listener
         */
        binding.phoneNumberInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The phone is validated even when the field is optional or hidden. Whether it blocks
            // the button is decided by validateButton through phoneFieldRequired.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // validate the field, then refresh the button state
                signUpViewModel.validatePhoneValidOrNot(
                    binding.phoneNumberInputEditText.text.toString()
                )
                signUpViewModel.validateButton(
                    binding.firstNameTextInputEditText.text.toString(),
                    binding.lastNameTextInputEditText.text.toString(),
                    binding.emailAddressTextInputEditText.text.toString(),
                    binding.phoneNumberInputEditText.text.toString(),
                    binding.createPasswordTextInputEditText.text.toString(),
                    binding.confirmPasswordTextInputEditText.text.toString(),
                    phoneFieldRequired
                )
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        /**
         * create new password edit text listener
         */
        binding.createPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Both password values are passed, because editing the first password can also change
            // whether the confirmation still matches.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // validate the field, then refresh the button state
                signUpViewModel.validateNewPassword(
                    binding.createPasswordTextInputEditText.text.toString(),
                    binding.confirmPasswordTextInputEditText.text.toString()
                )
                signUpViewModel.validateButton(
                    binding.firstNameTextInputEditText.text.toString(),
                    binding.lastNameTextInputEditText.text.toString(),
                    binding.emailAddressTextInputEditText.text.toString(),
                    binding.phoneNumberInputEditText.text.toString(),
                    binding.createPasswordTextInputEditText.text.toString(),
                    binding.confirmPasswordTextInputEditText.text.toString(),
                    phoneFieldRequired
                )
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        /**
         * confirm password edit text listener
         */
        binding.confirmPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Matching is checked from the confirm side too, so typing in either field updates the
            // mismatch message.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // validate the field, then refresh the button state
                signUpViewModel.validateConfirmNewPassword(
                    binding.createPasswordTextInputEditText.text.toString(),
                    binding.confirmPasswordTextInputEditText.text.toString()
                )
                signUpViewModel.validateButton(
                    binding.firstNameTextInputEditText.text.toString(),
                    binding.lastNameTextInputEditText.text.toString(),
                    binding.emailAddressTextInputEditText.text.toString(),
                    binding.phoneNumberInputEditText.text.toString(),
                    binding.createPasswordTextInputEditText.text.toString(),
                    binding.confirmPasswordTextInputEditText.text.toString(),
                    phoneFieldRequired
                )
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

    }

    /**
     * The toolbar's home arrow closes the screen with the same back transition as the system back
     * key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * backPressed runs after super so the back transition is applied when leaving.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Shared by the home arrow and the back key, so both exits use the same animation.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * A non-null response shows Next and hides both error layouts. The primary info configures the
     * phone field. The policies replace the list and set Next's label. If policies is null, the
     * list and label keep their previous values.
     */
    private val renderSignUpData = Observer<SignUpDataInfo?> {
        if (it != null) {

            binding.btnNext.visibility = View.VISIBLE
            binding.noInternetLayout.visibility = View.GONE
            binding.recordNotFoundLayout.visibility = View.GONE

            it.primaryInfo?.let { primaryInfoValueList ->
                setData(primaryInfoValueList)
            }

            it.policies?.let { policiesArrayList ->
                policiesList.clear()
                policiesList.addAll(policiesArrayList)

                if (policiesList.size > 0) {
                    binding.btnNext.text = resources.getString(R.string.btnNext)
                } else {
                    binding.btnNext.text = resources.getString(R.string.btnCreateAccount)
                }
            }

        }
    }

    /**
     * Stops at the first entry named "phone". If no such entry exists, neither flag is assigned,
     * so both keep their earlier values (false initially) and the phone row is hidden.
     */
    private fun setData(primaryInfoValueList: ArrayList<PrimaryInfoValue>) {
        for (primaryInfo in primaryInfoValueList) {

            if (primaryInfo.fieldName == "phone") {
                phoneFieldAvailable = true
                phoneFieldRequired = primaryInfo.required
                break
            }
        }

        if (phoneFieldAvailable) {
            binding.phoneLayout.visibility = View.VISIBLE
            // Only the hint changes between required and optional. Whether an empty phone is
            // accepted is decided by validateButton.
            if (phoneFieldRequired) {
                binding.phoneNumberInputLayout.hint = resources.getString(R.string.placeHolderPhoneNumber)
            } else {
                binding.phoneNumberInputLayout.hint = resources.getString(R.string.placeHolderPhoneNumberOptional)
            }
        } else {
            binding.phoneLayout.visibility = View.GONE
        }
    }

    /**
     * After a successful sign-up, the referral call runs only when both stored referrer values are
     * non-empty. TextUtils.isEmpty treats null as empty. Otherwise the flow goes straight to site
     * details. Offline, the chain stops with a toast.
     */
    private val renderSignUpInfoData = Observer<SignUpInfo?> {
        if (it != null) {

            val sharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val referrerId: String? = sharedPreferences.getString("referrerId", null)
            val referrerSiteId: String? = sharedPreferences.getString("referrerSiteId", null)

            if (!TextUtils.isEmpty(referrerId) && !TextUtils.isEmpty(referrerSiteId)) {

                if (MethodHelper.isConnectingToInternet()) {
                    // The null check above already excludes null, so the elvis only satisfies the
                    // type. Only the referrer id is sent, not the site id.
                    signUpViewModel.addReferral(referrerId ?: "")
                } else {
                    Toast.makeText(
                        this@SignUpActivity, resources.getString(R.string.noInternetLongText),
                        LENGTH_SHORT
                    ).show()
                }
            } else {
                if (MethodHelper.isConnectingToInternet()) {
                    siteDetailsViewModel.getSiteDetails()
                } else {
                    Toast.makeText(
                        this@SignUpActivity, resources.getString(R.string.noInternetLongText),
                        LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * The server's referral message is toasted, then the flow joins the no-referral path by
     * requesting site details, so both paths end in renderSiteDetails.
     */
    private val renderAddReferralData = Observer<String?> {
        if (it != null) {

            Toast.makeText(
                this@SignUpActivity, it, LENGTH_SHORT
            ).show()

            if (MethodHelper.isConnectingToInternet()) {
                siteDetailsViewModel.getSiteDetails()
            } else {
                Toast.makeText(
                    this@SignUpActivity, resources.getString(R.string.noInternetLongText),
                    LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Logs the sign-up event, then routes. Pending properties always go to PropertiesActivity.
     * Otherwise MethodHelper decides between PropertiesActivity and the bottom-tab home. This
     * screen does not finish itself here.
     */
    private val renderSiteDetails = Observer<SiteDetailsInfo?> {
        if (it != null) {
            LogEx.d(TAG, "Site Details $it")
            GTMLogger.logEvent(this, "Signup", "register", "Manual")

            if (it.pendingProperties) {
                val intent = Intent(this@SignUpActivity, PropertiesActivity::class.java)
                intent.putExtra("screenType", "signUp")
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

            } else {
                if (MethodHelper.checkRedirectToPropertiesOrHome(this@SignUpActivity)) {
                    val intent = Intent(this@SignUpActivity, PropertiesActivity::class.java)
                    intent.putExtra("screenType", "signUp")
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else {
                    val intent = Intent(this@SignUpActivity, BottomMenuTabsActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Clearing first matters because the phone key is written only when the field is non-empty.
     * Without it, a phone from an earlier click would linger.
     */
    private fun postSignUp() {
        postFields.clear()

        val sharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // A missing stored site id is sent as an empty string rather than omitted.
        val siteId: String? = sharedPreferences.getString("recentSiteID", null)

        postFields[SignUpFieldType.SiteID.value] = siteId ?: ""
        postFields[SignUpFieldType.FirstName.value] = binding.firstNameTextInputEditText.text.toString()
        postFields[SignUpFieldType.LastName.value] = binding.lastNameTextInputEditText.text.toString()
        postFields[SignUpFieldType.Email.value] = binding.emailAddressTextInputEditText.text.toString()
        // The phone is sent as "+", then the picker's dialling code, then the typed digits. For
        // example, code "61" and "412345678" give "+61412345678".
        if (binding.phoneNumberInputEditText.text.toString().isNotEmpty()) postFields[SignUpFieldType.Phone.value] =
            ("+" + binding.ccp.selectedCountryCode + binding.phoneNumberInputEditText.text.toString())
        postFields[SignUpFieldType.Password.value] = binding.createPasswordTextInputEditText.text.toString()
        postFields[SignUpFieldType.ConfirmPassword.value] = binding.confirmPasswordTextInputEditText.text.toString()
    }

    /**
     * Expects a non-null Boolean, because a null value would make !! throw. While true,
     * FLAG_NOT_TOUCHABLE makes the window ignore touches. A false value clears the flag and hides
     * the progress bar.
     */
    private val isViewLoadingObserver = Observer<Boolean?> {
        LogEx.d(TAG, "isViewLoading $it")

        if (it!!) {
            binding.progressBar.visibility = View.VISIBLE
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * errorType is used as an index into NetworkErrorType.values(), so the enum's constant order
     * must match the numbers the view models send. An index out of range throws.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo?> {
        LogEx.d(TAG, "error $it")

        when (NetworkErrorType.values()[it!!.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this@SignUpActivity, resources.getString(R.string.noInternetLongText),
                    LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                binding.btnNext.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this@SignUpActivity, it.msg, LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this@SignUpActivity, it.msg, LENGTH_SHORT).show()
            }
            // The form is hidden here, so the scroll listener cannot reveal the title. It is
            // forced visible with the raised toolbar instead.
            NetworkErrorType.NoDataLayout -> {
                binding.toolbar.elevation = 8f
                binding.signUpTextView.visibility = View.VISIBLE

                binding.btnNext.visibility = View.GONE
                binding.noInternetLayout.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this@SignUpActivity, it.msg, LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                Toast.makeText(this@SignUpActivity, it.msg, LENGTH_SHORT).show()
            }
            else -> {
            }
        }
    }

    /**
     * Scans every ISO 3166 two-letter code and returns the first whose English display name equals
     * countryName exactly, including case. It returns null when nothing matches.
     */
    private fun getCountryCode(countryName: String): String? {
        val isoCountryCodes = Locale.getISOCountries()

        for (countryCode in isoCountryCodes) {
            val locale = Locale("", countryCode)

            if (locale.getDisplayCountry(Locale.ENGLISH) == countryName) {
                return countryCode
            }
        }
        return null
    }

    /**
     * True marks an invalid first name: the underline takes the secondary colour and the message
     * is shown. False restores the grey underline and hides the message.
     */
    private val renderValidateFirstName = Observer<Boolean?> {
        LogEx.d(TAG, "ValidateFirstName $it")

        if (it!!) {
            binding.fNameViewLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.secondaryColor))
            binding.fNameErrorTextview.visibility = View.VISIBLE
            binding.fNameErrorTextview.text = resources.getString(R.string.firstNameErrorMsg)
        } else {
            binding.fNameViewLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.grey16))
            binding.fNameErrorTextview.visibility = View.GONE
        }
    }

    /**
     * Same true-means-error rule as the first name, applied to the last-name underline and
     * message.
     */
    private val renderValidateLastName = Observer<Boolean?> {
        LogEx.d(TAG, "ValidateLastName $it")

        if (it!!) {
            binding.lNameViewLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.secondaryColor))
            binding.lNameErrorTextview.visibility = View.VISIBLE
            binding.lNameErrorTextview.text = resources.getString(R.string.lastNameErrorMsg)
        } else {
            binding.lNameViewLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.grey16))
            binding.lNameErrorTextview.visibility = View.GONE
        }
    }


    /**
     * True shows the invalid-email message. False hides it and restores the grey underline.
     */
    private val renderValidateEmail = Observer<Boolean?> {
        LogEx.d(TAG, "ValidateEmail $it")

        if (it!!) {
            binding.emailLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.secondaryColor))
            binding.emailErrorTextview.visibility = View.VISIBLE
            binding.emailErrorTextview.text = resources.getString(R.string.invalidEmailId)
        } else {
            binding.emailLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.grey16))
            binding.emailErrorTextview.visibility = View.GONE
        }
    }

    /**
     * True shows the minimum-digits message under the phone field.
     */
    private val renderValidatePhone = Observer<Boolean?> {
        LogEx.d(TAG, "ValidatePhone $it")

        if (it!!) {
            binding.phoneLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.secondaryColor))
            binding.phoneErrorTextview.visibility = View.VISIBLE
            binding.phoneErrorTextview.text = resources.getString(R.string.phoneNumberMinimumSevenDigits)
        } else {
            binding.phoneLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.grey16))
            binding.phoneErrorTextview.visibility = View.GONE
        }
    }

    /**
     * The message always stays visible. True colours both the underline and the text with the
     * secondary colour. False restores grey for both, returning the text to the initial hint look
     * set in setupUI.
     */
    private val renderValidateNewPasswordError = Observer<Boolean?> {
        LogEx.d(TAG, "ValidateNewPasswordError $it")

        binding.createNewPasswordLengthError.setTextColor(getColorCompat(this@SignUpActivity, R.color.secondaryColor))

        if (it!!) {
            binding.createPasswordLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.secondaryColor))
            binding.createNewPasswordLengthError.visibility = View.VISIBLE
            binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
        } else {
            binding.createPasswordLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.grey16))
            binding.createNewPasswordLengthError.visibility = View.VISIBLE
            binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
            binding.createNewPasswordLengthError.setTextColor(getColorCompat(this@SignUpActivity, R.color.grey64))
        }
    }

    /**
     * Acts only on true, hiding the length message once the password is acceptable. False changes
     * nothing and leaves the state set by renderValidateNewPasswordError.
     */
    private val renderValidateNewPassword = Observer<Boolean?> {
        LogEx.d(TAG, "ValidateNewPassword $it")

        if (it!!) {
            binding.createPasswordLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.grey16))
            binding.createNewPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * True means the two passwords differ. The mismatch message is shown and the underline takes
     * the secondary colour.
     */
    private val renderValidateConfirmNewPasswordError = Observer<Boolean?> {
        LogEx.d(TAG, "ValidateConfirmNewPasswordError $it")

        if (it!!) {
            binding.confirmPasswordLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.secondaryColor))
            binding.confirmNewPasswordLengthError.visibility = View.VISIBLE
            binding.confirmNewPasswordLengthError.text = resources.getString(R.string.passNotMatch)
        } else {
            binding.confirmPasswordLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }
    }


    /**
     * Like renderValidateNewPassword, this acts only on true and clears the mismatch state.
     */
    private val renderValidateConfirmNewPassword = Observer<Boolean?> {
        LogEx.d(TAG, "ValidateConfirmNewPassword $it")

        if (it!!) {
            binding.confirmPasswordLine.setBackgroundColor(getColorCompat(this@SignUpActivity, R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * The only observer that switches Next between enabled and disabled styling.
     */
    private val renderValidateButton = Observer<Boolean?> {
        LogEx.d(TAG, "ValidateButton $it")

        if (it!!) {
            setContainedButton(this@SignUpActivity, binding.btnNext)
        } else {
            setDisabledButton(this@SignUpActivity, binding.btnNext)
        }
    }

    companion object {
        /**
         * Tag used for every debug log in this screen.
         */
        const val TAG = "SignUpActivity"
    }
}
