/*
 * Shows a list of policies the user must accept, then submits the acceptance either as part of
 * sign-up or as a separate session-policy call. onCreate reads the policy list (JSON), the screen
 * type and the sign-up fields from the intent, then wires four view models before building the UI,
 * so every observer exists before any request is made. Each policy row has a checkbox and two
 * clickable text spans. Row position is the shared index into allPolicyId and
 * allCheckBoxStateList, and the submit button is enabled only while every stored state is true.
 * Server replies arrive through LiveData observers that chain further requests and pick the next
 * screen.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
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
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.Policies
import com.solvilin.client.data.response.SignUpInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivityTermsactivityScreenBinding
import com.solvilin.client.databinding.PoliciesRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper.checkRedirectToPropertiesOrHome
import com.solvilin.client.helpers.MethodHelper.isConnectingToInternet
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.viewmodel.LogOutViewModel
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.BookingViewModel
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel
import com.solvilin.client.viewmodel.start.SignUpViewModel
import java.lang.reflect.Type
import java.util.Arrays

class PoliciesActivity : AppCompatActivity() {
    /**
     * Every lateinit field below is assigned in onCreate, setupViewModel or setupUI, so none of
     * them may be read before onCreate runs.
     */
    private lateinit var binding: ActivityTermsactivityScreenBinding
    private lateinit var siteDetailsViewModel: SiteDetailsViewModel
    private lateinit var signUpViewModel: SignUpViewModel
    private lateinit var logOutViewModel: LogOutViewModel
    /**
     * Holds a PolicyScreenType ordinal. A missing extra gives 0, which is the enum's first
     * constant.
     */
    private var policyScreenType: Int = 0
    /**
     * Assigned only when the "policiesList" extra is present. setupUI then reads it without a
     * check, so callers must always supply that extra.
     */
    private lateinit var policiesList: ArrayList<Policies>
    private lateinit var bookingViewModel: BookingViewModel
    /**
     * Only the sign-up path reads this map, and postSignUp writes the joined policy IDs into it
     * before it is posted.
     */
    private lateinit var signUpPostFields: HashMap<String, String>
    /**
     * Policy IDs in row order. Index i matches layout child i and allCheckBoxStateList[i].
     */
    private lateinit var allPolicyId: ArrayList<String>
    /**
     * Checkbox state per row, in the same order as allPolicyId. The checked-change listener keeps
     * it in step with the UI.
     */
    private lateinit var allCheckBoxStateList: ArrayList<Boolean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTermsactivityScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        // The title is cleared before the toolbar becomes the action bar, so the layout's own
        // header text is the only title shown.
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        policyScreenType = intent.getIntExtra(
            "policyScreenType", 0
        )
        val policiesListExtra = intent.getStringExtra("policiesList")
        if (policiesListExtra != null) {
            // A TypeToken keeps the generic ArrayList<Policies> type, so Gson builds Policies
            // objects and not plain maps.
            val listType: Type = object : TypeToken<ArrayList<Policies>>() {}.type
            policiesList = Gson().fromJson(policiesListExtra, listType)
        }

        // The cast to HashMap<String, String> is unchecked. A map holding other value types would
        // fail only later, when its entries are read as strings.
        val signUpPostFieldsExtra = intent.getSerializableExtra("signUpPostFields")
        if (signUpPostFieldsExtra != null) {
            signUpPostFields = signUpPostFieldsExtra as HashMap<String, String>
        }
        // The view models must exist before setupUI runs, because the click listeners it installs
        // call into them.
        setupViewModel()
        setupUI()
    }

    /**
     * Gets each view model through the same factory and attaches its observers, with this activity
     * as the lifecycle owner. The observer properties are initialised when the activity object is
     * built, so they are non-null here.
     */
    private fun setupViewModel() {
        signUpViewModel = ViewModelProvider(
            this, MyViewModelFactory(application)
        )[SignUpViewModel::class.java]
        signUpViewModel.signUpInfoLiveData.observe(
            this@PoliciesActivity, renderSignUpInfoData
        )
        signUpViewModel.addReferralLiveData.observe(
            this@PoliciesActivity, renderAddReferralData
        )
        // All four view models feed the same loading and error observers. The most recent emission
        // from any of them decides whether the spinner shows and touches are blocked.
        signUpViewModel.isViewLoading.observe(
            this@PoliciesActivity, isViewLoadingObserver
        )
        signUpViewModel.onMessageError.observe(
            this@PoliciesActivity, onMessageErrorObserver
        )
        siteDetailsViewModel = ViewModelProvider(
            this, MyViewModelFactory(application)
        )[SiteDetailsViewModel::class.java]
        siteDetailsViewModel.siteDetailsLiveData.observe(
            this@PoliciesActivity, renderSiteDetails
        )
        siteDetailsViewModel.isViewLoading.observe(
            this@PoliciesActivity, isViewLoadingObserver
        )
        siteDetailsViewModel.onMessageError.observe(
            this@PoliciesActivity, onMessageErrorObserver
        )
        bookingViewModel = ViewModelProvider(
            this, MyViewModelFactory(application)
        )[BookingViewModel::class.java]
        bookingViewModel.onPolicySuccess.observe(
            this@PoliciesActivity, renderOnPolicySuccess
        )
        bookingViewModel.isViewLoading.observe(
            this@PoliciesActivity, isViewLoadingObserver
        )
        bookingViewModel.onMessageError.observe(
            this@PoliciesActivity, onMessageErrorObserver
        )
        logOutViewModel = ViewModelProvider(
            this, MyViewModelFactory(application)
        )[LogOutViewModel::class.java]
        logOutViewModel.logOutLiveData.observe(this@PoliciesActivity, renderLogOutData)
        logOutViewModel.isViewLoading.observe(this@PoliciesActivity, isViewLoadingObserver)
        logOutViewModel.onMessageError.observe(
            this@PoliciesActivity, onMessageErrorObserver
        )
    }

    /**
     * Sets toolbar and logout state from the entry point, builds the agree heading, resets the two
     * row lists and renders the rows. The lists must be empty before showPolicies runs so that row
     * index and list index stay equal.
     */
    private fun setupUI() {
        // When entered from login there is no back arrow, and logout is the only way out besides
        // accepting.
        if (policyScreenType == PolicyScreenType.FromLogin.ordinal) {
            binding.toolbar.navigationIcon = null
            binding.logOut.visibility = View.VISIBLE
        } else {
            binding.toolbar.navigationIcon = ContextCompat.getDrawable(
                this@PoliciesActivity,
                R.drawable.ic_back
            )
            binding.logOut.visibility = View.GONE
        }
        val pref = defaultPrefs(OFSApplication.getContext())
        val siteName = pref.getString("siteName", null)
        // Falls back to a fixed heading when no site name is stored, for example null or "".
        if (siteName.isNullOrEmpty()) {
            binding.doYouAgreeText.text = "Do you agree to\nSolviLin's terms?"
        } else {
            val termsText = "Do you agree to\n$siteName's terms?"
            binding.doYouAgreeText.text = termsText
        }
        binding.logOut.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // The button starts disabled. Only the checkbox listener re-enables it, once every row is
        // checked.
        setDisabledButton(this, binding.btnCreateAccount)
        allCheckBoxStateList = ArrayList()
        allPolicyId = ArrayList()
        binding.logOut.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                logOutViewModel.logOut()
            }
        })
        binding.btnCreateAccount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Sign-up path: postSignUp must run first so that the policy IDs are inside
                // signUpPostFields when the map is posted.
                if (policyScreenType == PolicyScreenType.FromSignUp.ordinal) {
                    postSignUp()
                    if (isConnectingToInternet()) {
                        signUpViewModel.postSignUp(signUpPostFields)
                    } else {
                        Toast.makeText(
                            this@PoliciesActivity,
                            resources.getString(R.string.noInternetLongText),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // joinToString uses ", " by default, so IDs "3" and "7" are sent as "3, 7",
                    // the same format postSignUp produces.
                    val policyIds = allPolicyId.joinToString()
                    bookingViewModel.postSessionPolicies(policyIds)
                }
            }
        })
        // From login the same button submits the policies instead of creating an account, so only
        // its label changes.
        if (policyScreenType == PolicyScreenType.FromLogin.ordinal) {
            binding.btnCreateAccount.text = resources.getString(R.string.btnSubmit)
        }

        showPolicies(policiesList)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow goes through onBackPressed, so the login-specific exit rule
        // applies to it too. The item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * From login, finishAffinity closes this task's activities rather than returning to a screen
     * the user has not finished. Every other entry closes with the back transition.
     */
    override fun onBackPressed() {
        if (policyScreenType != PolicyScreenType.FromLogin.ordinal) {
            super.onBackPressed()
            backPressed()
        } else finishAffinity()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out
        )
    }

    /**
     * Runs after sign-up succeeds. If both referrer values are stored, a referral is added first
     * and its observer fetches site details afterwards. Otherwise site details are fetched
     * directly. TextUtils.isEmpty treats null and "" alike.
     */
    private val renderSignUpInfoData = Observer<SignUpInfo?> { signUpInfo ->
        if (signUpInfo != null) {
            val pref = defaultPrefs(this@PoliciesActivity)
            val referrerId = pref.getString("referrerId", null)
            val referrerSiteId = pref.getString("referrerSiteId", null)
            if (!TextUtils.isEmpty(referrerId) && !TextUtils.isEmpty(referrerSiteId)) {
                if (isConnectingToInternet()) {
                    // The elvis fallback is never used, since the isEmpty check above already
                    // rules out null.
                    signUpViewModel.addReferral(referrerId ?: "")
                } else {
                    Toast.makeText(
                        this@PoliciesActivity,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                if (isConnectingToInternet()) {
                    siteDetailsViewModel.getSiteDetails()
                } else {
                    Toast.makeText(
                        this@PoliciesActivity,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
    }

    /**
     * The second step of the referral chain: it shows the server's message, then continues to site
     * details exactly as the no-referrer branch does.
     */
    private val renderAddReferralData = Observer<String?> { responseString ->
        if (responseString != null) {
            Toast.makeText(
                this@PoliciesActivity,
                responseString, Toast.LENGTH_SHORT
            ).show()
            if (isConnectingToInternet()) {
                siteDetailsViewModel.getSiteDetails()
            } else {
                Toast.makeText(
                    this@PoliciesActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * The last step of sign-up. It logs the registration event, then opens PropertiesActivity when
     * properties are pending or when checkRedirectToPropertiesOrHome says so, and
     * BottomMenuTabsActivity otherwise.
     */
    private val renderSiteDetails = Observer<SiteDetailsInfo?> { siteDetailsInfo ->
        if (siteDetailsInfo != null) {
            LogEx.d(TAG, "Site Details $siteDetailsInfo")
            GTMLogger.logEvent(this@PoliciesActivity, "Signup", "register", "Manual")
            if (siteDetailsInfo.pendingProperties) {
                val intent = Intent(this@PoliciesActivity, PropertiesActivity::class.java)
                intent.putExtra("screenType", "signUp")
                startActivity(intent)
                overridePendingTransition(
                    R.anim.activity_in,
                    R.anim.activity_out
                )
            } else {
                if (checkRedirectToPropertiesOrHome(this@PoliciesActivity)) {
                    val intent = Intent(this@PoliciesActivity, PropertiesActivity::class.java)
                    intent.putExtra("screenType", "signUp")
                    startActivity(intent)
                    overridePendingTransition(
                        R.anim.activity_in,
                        R.anim.activity_out
                    )
                } else {
                    // This branch starts the home screen without overriding the transition, unlike
                    // the other two.
                    val intent = Intent(this@PoliciesActivity, BottomMenuTabsActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * On a non-null logout reply, all default preferences are cleared. NEW_TASK with CLEAR_TASK
     * then makes LandingActivity the only activity in a fresh task.
     */
    private val renderLogOutData = Observer<String?> { responseString ->
        if (responseString != null) {
            defaultPrefs(application).edit().clear().apply()
            val intent = Intent(this@PoliciesActivity, LandingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            overridePendingTransition(
                R.anim.activity_back_in,
                R.anim.activity_back_out
            )
        }
    }

    /**
     * Shows the progress bar and sets FLAG_NOT_TOUCHABLE while any request runs, so the window
     * ignores taps and the button cannot be pressed twice. Clearing the flag restores touch.
     */
    private val isViewLoadingObserver = Observer<Boolean> { isViewLoading ->
        LogEx.d(TAG, "isViewLoading $isViewLoading")
        if (isViewLoading) {
            binding.progressBar.visibility = View.VISIBLE
            this@PoliciesActivity.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            this@PoliciesActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Maps errorType to a NetworkErrorType by ordinal. A null emission fails at !!, and an
     * errorType outside the enum's range fails at the array index. No-internet types show the
     * fixed string, other listed types show the server message, and the rest show nothing.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo?> { it ->
        LogEx.d(TAG, "error $it")
        when (NetworkErrorType.values()[it!!.errorType]) {
            NetworkErrorType.NoDataMessage -> Toast.makeText(
                this@PoliciesActivity, it.msg,
                Toast.LENGTH_SHORT
            ).show()

            NetworkErrorType.NoDataLayout -> Toast.makeText(
                this@PoliciesActivity, it.msg,
                Toast.LENGTH_SHORT
            ).show()

            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this@PoliciesActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }

            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(
                    this@PoliciesActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }

            NetworkErrorType.NoResponse -> Toast.makeText(
                this@PoliciesActivity,
                it.msg, Toast.LENGTH_SHORT
            ).show()

            NetworkErrorType.LogicError -> Toast.makeText(
                this@PoliciesActivity, it.msg,
                Toast.LENGTH_SHORT
            ).show()

            NetworkErrorType.ServerError -> Toast.makeText(
                this@PoliciesActivity, it.msg,
                Toast.LENGTH_SHORT
            ).show()
            else -> {}
        }
    }

    /**
     * Runs after postSessionPolicies succeeds and ignores the reply value. It clears the stored
     * pendingPolicies, then chooses the next screen in this priority: password reset, then pending
     * properties, then the shared redirect check.
     */
    private val renderOnPolicySuccess = Observer<String?> { _ ->
        val pref = defaultPrefs(this@PoliciesActivity)
        val isPasswordReset = pref.getBoolean("passwordReset", false)
        val isPendingProperties = pref.getBoolean("pendingProperties", false)
        PreferenceHelper.set(pref, "pendingPolicies", "")

        if (isPasswordReset) {
            val intent = Intent(this@PoliciesActivity, CreateNewPassActivity::class.java)
            startActivity(intent)
            overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
        } else if (isPendingProperties) {
            val intent = Intent(this@PoliciesActivity, PropertiesActivity::class.java)
            intent.putExtra("screenType", "customProperty")
            startActivity(intent)
            overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
        } else {
            if (checkRedirectToPropertiesOrHome(this@PoliciesActivity)) {
                val intent = Intent(this@PoliciesActivity, PropertiesActivity::class.java)
                intent.putExtra("screenType", "customProperty")
                startActivity(intent)
                overridePendingTransition(
                    R.anim.activity_in,
                    R.anim.activity_out
                )
            } else {
                val intent = Intent(this@PoliciesActivity, BottomMenuTabsActivity::class.java)
                startActivity(intent)
                overridePendingTransition(
                    R.anim.activity_in,
                    R.anim.activity_out
                )
            }
        }
    }

    /**
     * Returns true for an empty list, because the loop then finds nothing unchecked.
     */
    private fun IsAllPolicyCheckedOrNot(): Boolean {
        for (i in 0 until allCheckBoxStateList.size) {
            if (!allCheckBoxStateList[i]) {
                return false
            }
        }
        return true
    }

    /**
     * Builds one row per policy. Nothing is drawn and the button stays disabled when the list is
     * empty. Each row gets its position as a tag, and the click handlers use that tag to index the
     * parallel lists.
     */
    private fun showPolicies(policiesArrayList: ArrayList<Policies>) {

        if (policiesArrayList.size > 0) {
            val avertaSemiBoldTypeface = getAvertaSemiBoldFont(this@PoliciesActivity)
            // Existing rows are removed so that indexOfChild below starts from 0 and lines up with
            // the freshly emptied lists.
            binding.layoutPolicies.removeAllViews()
            val iAgree = resources.getString(R.string.labelPolicyAgreeText)

            for (policies in policiesArrayList) {
                val layoutPoliciesRowItemBinding = PoliciesRowBinding.inflate(
                    layoutInflater
                )

                var readPolicyText: String
                // Long policy names are shortened so the row text stays within 100 characters
                if ((iAgree + " " + policies.policyName).length > 100) {

                    val fulltext = policies.policyName
                    // For example, if the agree label plus a space is 20 characters and the name
                    // is 90, the total of 110 is over 100. The name is then cut to its first 81
                    // characters and "..." is added.
                    val shortendtext = fulltext.substring(0, 81)
                    readPolicyText = " $shortendtext..."
                } else {
                    readPolicyText = " " + policies.policyName
                }
                // The ID is added in the same order as the row, which keeps index i meaning row i.
                allPolicyId.add(policies.policyID)

                readPolicyText = iAgree + readPolicyText
                val spannable = SpannableStringBuilder(readPolicyText)

                // This span covers the policy name. Tapping it opens PolicyDetailsActivity for the
                // ID at the row's tagged position, along with the stored recent site ID.
                val policyListener1 = object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor(ColorHelper.secondaryColor)
                        ds.typeface = avertaSemiBoldTypeface
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        val position = widget.tag as Int
                        val pref = defaultPrefs(OFSApplication.getContext())
                        val siteId = pref.getString("recentSiteID", null)
                        val intent = Intent(applicationContext, PolicyDetailsActivity::class.java)
                        intent.putExtra("policyID", allPolicyId[position])
                        intent.putExtra("siteID", siteId)
                        startActivity(intent)
                        overridePendingTransition(
                            R.anim.activity_in,
                            R.anim.activity_out
                        )
                    }
                }

                // This span covers the agree label. Tapping it flips the checkbox, which fires the
                // checked-change listener below and so updates the state list and the button.
                val policyListener2 = object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor(ColorHelper.secondaryColor)
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        val isChecked = !layoutPoliciesRowItemBinding.policyCheckBox.isChecked
                        layoutPoliciesRowItemBinding.policyCheckBox.isChecked = isChecked
                    }
                }

                // The start index is where the text after the label begins, which is right after
                // the label. So this span runs from the leading space through the end of the name.
                spannable.setSpan(
                    policyListener1, readPolicyText.indexOf(
                        readPolicyText.substring(iAgree.length)
                    ), readPolicyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The text always begins with the label, so this span runs from 0 to the label's
                // length and does not overlap the name span.
                spannable.setSpan(
                    policyListener2, readPolicyText.indexOf(iAgree), (iAgree).length, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Without LinkMovementMethod, taps on the ClickableSpans would not reach their
                // onClick handlers.
                layoutPoliciesRowItemBinding.policyText.movementMethod = LinkMovementMethod.getInstance()

                layoutPoliciesRowItemBinding.policyText.setText(spannable, TextView.BufferType.SPANNABLE)
                setRectangleOutlinedDrawable(
                    layoutPoliciesRowItemBinding.policyLayout,
                    4,
                    getColorCompat(this@PoliciesActivity, R.color.grey12),
                    getColorCompat(this@PoliciesActivity, R.color.white),
                    12f
                )

                binding.layoutPolicies.addView(layoutPoliciesRowItemBinding.root)
                // The initial state is read from the freshly inflated checkbox, so the list
                // matches whatever default the row layout sets.
                allCheckBoxStateList.add(layoutPoliciesRowItemBinding.policyCheckBox.isChecked)
                // The position is taken after addView, so the first row gets 0, the second 1, and
                // so on, matching the list indexes.
                val positionTag = binding.layoutPolicies.indexOfChild(layoutPoliciesRowItemBinding.root)
                layoutPoliciesRowItemBinding.policyText.tag = positionTag
                layoutPoliciesRowItemBinding.policyCheckBox.tag = positionTag

                // Tapping anywhere on the row card toggles the checkbox too, through the same
                // listener.
                layoutPoliciesRowItemBinding.policyLayout.setOnClickListener {
                    val isChecked = !layoutPoliciesRowItemBinding.policyCheckBox.isChecked
                    layoutPoliciesRowItemBinding.policyCheckBox.isChecked = isChecked
                }

                // Records the new state at the tagged position and recolours the checkbox tint and
                // outline. It then refreshes the count text and enables the button only when every
                // row is checked.
                layoutPoliciesRowItemBinding.policyCheckBox.setOnCheckedChangeListener { buttonView, b ->
                    val position = buttonView.tag as Int
                    allCheckBoxStateList[position] = b
                    if (b) {
                        layoutPoliciesRowItemBinding.policyCheckBox.buttonTintList = ColorStateList.valueOf(
                            Color.parseColor(ColorHelper.secondaryColor)
                        )
                        setRectangleOutlinedDrawable(
                            layoutPoliciesRowItemBinding.policyLayout,
                            4, Color.parseColor(ColorHelper.secondaryColor),
                            getColorCompat(this@PoliciesActivity, R.color.white), 12f
                        )
                    } else {
                        layoutPoliciesRowItemBinding.policyCheckBox.buttonTintList = ColorStateList.valueOf(
                            getColorCompat(this@PoliciesActivity, R.color.grey40)
                        )
                        setRectangleOutlinedDrawable(
                            layoutPoliciesRowItemBinding.policyLayout,
                            4, getColorCompat(this@PoliciesActivity, R.color.grey12),
                            getColorCompat(this@PoliciesActivity, R.color.white), 12f
                        )
                    }
                    setPendingPoliciesText()
                    if (IsAllPolicyCheckedOrNot()) {
                        setContainedButton(this@PoliciesActivity, binding.btnCreateAccount)
                    } else {
                        setDisabledButton(this@PoliciesActivity, binding.btnCreateAccount)
                    }
                }
            }

            // Sets the initial count text once all rows exist, since no checkbox event has fired
            // yet.
            setPendingPoliciesText()
        }
    }

    /**
     * The counter holds unchecked rows, so size minus counter is the checked count. For example, 3
     * rows with 1 unchecked show 2 of 3. The line is shown only when there are two or more
     * policies, and otherwise stays INVISIBLE so it still takes up layout space.
     */
    fun setPendingPoliciesText() {
        var checkedCount = 0
        for (checkedValue in allCheckBoxStateList) {
            if (!checkedValue) {
                checkedCount++
            }
        }
        if (allCheckBoxStateList.size > 1) {
            binding.pendingPoliciesTextView.visibility = View.VISIBLE
            binding.pendingPoliciesTextView.text =
                (allCheckBoxStateList.size - checkedCount).toString() + " " +
                        resources.getString(R.string.labelOf) + " " + allCheckBoxStateList.size +
                        " " + resources.getString(R.string.labelPoliciesSelected)
        } else {
            binding.pendingPoliciesTextView.visibility = View.INVISIBLE
        }
    }

    /**
     * Arrays.toString turns ["3", "7"] into "[3, 7]". Removing the brackets leaves "3, 7", which
     * is stored under the Policies sign-up key.
     */
    private fun postSignUp() {
        val policyIds = Arrays.toString(allPolicyId.toTypedArray())
        val strPolicyIds = policyIds.replace("[", "").replace("]", "")
        signUpPostFields[SignUpFieldType.Policies.value] = strPolicyIds
    }

    companion object {
        /**
         * Log tag used by the LogEx calls in the observers.
         */
        const val TAG = "PoliciesActivity"
    }
}
