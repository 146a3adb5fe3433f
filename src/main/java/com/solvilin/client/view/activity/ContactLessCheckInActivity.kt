/*
 * Loads a site's contactless check-in form and policy list through ContactLessCheckInViewModel,
 * shows them in two RecyclerViews and either posts the check-in or opens the status screen marked
 * as failed. One postFields map and the two lists are created in setupUI and shared by reference
 * with both adapters and the view model, so onCreate has to run setupIntent before setupCall
 * (which needs siteID) and setupUI before any observer fires. LiveData observers drive the screen:
 * the loading flag, errors by type, loaded data, the post result and the button's validation
 * state. Clicking the button sends the joined policy IDs, then posts only if every form item is
 * checked in.
 */
package com.solvilin.client.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.solvilin.client.R
import com.solvilin.client.data.response.ContactLessCheckInInfo
import com.solvilin.client.data.response.ContactLessCheckInPostInfo
import com.solvilin.client.data.response.ContactLessFormInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PoliciesInfo
import com.solvilin.client.databinding.ActivityContactLessCheckInBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.ContactLessCheckInFormAdapter
import com.solvilin.client.view.adapters.ContactLessCheckInPoliciesAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.home.ContactLessCheckInViewModel

class ContactLessCheckInActivity : AppCompatActivity() {
    /**
     * Empty until setupIntent runs, and stays empty if the launching intent has no "siteID" extra;
     * it is still sent with every load and post.
     */
    private var siteID: String = ""
    /**
     * Sent with both load requests, the first one and the retry.
     */
    private val apiVersion: String = "2.0"
    /**
     * Created once in setupUI and given as the same instance to both adapters; the click handler
     * adds the "policies" key to it and then passes it to the view model.
     */
    private lateinit var postFields: HashMap<String, String>
    /**
     * Cleared and refilled on each load; the form adapter holds this same list, and the validation
     * observer reads each item's isCheckIn from it.
     */
    private lateinit var contactlessFormArray: ArrayList<ContactLessFormInfo>
    private lateinit var contactlessPoliciesArray: ArrayList<PoliciesInfo>

    private lateinit var contactLessCheckInFromAdapter: ContactLessCheckInFormAdapter
    private lateinit var contactLessCheckInPoliciesAdapter: ContactLessCheckInPoliciesAdapter

    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    private lateinit var viewModel: ContactLessCheckInViewModel

    /**
     * Taken from the intent and logged as the event label after a successful post.
     */
    var checkInType = ""

    private lateinit var binding: ActivityContactLessCheckInBinding

    /**
     * Set only in the enabled branch of onValidateButtonObserver: true when no form item is left
     * unchecked. The click handler uses it to choose between posting and showing the failure
     * screen.
     */
    private var checkInStatusFlag = false

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d("TAG", "isViewLoading $it")
        val visibility = if (it) View.VISIBLE else View.GONE
        binding.progressBar.visibility = visibility
        // block touches while loading
        if (it) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            // Without this the window would stay untouchable after a request ends.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { info ->
        LogEx.d("TAG", "error $info")
        // errorType is treated as an index into the declared enum constants, so 0 gives the first
        // constant; a value outside the range throws instead of reaching the else branch.
        val networkErrorType = NetworkErrorType.values()[info.errorType]

        when (networkErrorType) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // show no internet layout
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    resources.getString(R.string.noInternetLongText)
                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.VISIBLE
                this.setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text =
                    resources.getString(R.string.btnTryAgain)
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, info.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, info.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error shows the logout dialog from MethodHelper rather than a message.
                MethodHelper.logoutDialog(this)
            }
            // show no data layout
            NetworkErrorType.NoDataLayout -> {
                binding.mainLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                // Sets the logo to 300 by 300 pixels with FIT_XY. The view keeps these params, so
                // a later NoInternetLayout shows its image at this size too.
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.nodata_package)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.noDataFound)
                this.setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text =
                    resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.NoResponse -> {
                // The click handler disabled the button before posting, so it is turned back on
                // here to let the user try again.
                setContainedButton(binding.btnCheckIn)
                Toast.makeText(this, info.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {
            }
        }
    }

    /**
     * The lists are cleared before the null check. A retry therefore never duplicates items, and a
     * null result leaves both lists empty and the visible layouts unchanged.
     */
    private val renderContactLessCheckInData = Observer<ContactLessCheckInInfo?> { data ->
        contactlessFormArray.clear()
        contactlessPoliciesArray.clear()
        if (data != null) {
            binding.mainLayout.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            LogEx.d("TAG", " $data")

            // Each field's value and check-in state are reset before binding, so validation starts
            // with every item unchecked.
            for (item in data.contactlessForm) {
                item.fieldValue = ""
                item.isCheckIn = false
            }

            populateData(data)
        }
    }

    /**
     * On a successful post it logs the event, then opens the status screen with green and true.
     * finish removes this screen, so Back does not return to a submitted form.
     */
    private val renderContactLessCheckInPostData = Observer<ContactLessCheckInPostInfo?> { data ->
        if (data != null) {
            LogEx.d("TAG", " $data")
            GTMLogger.logEvent(this, "Contactless", "checkin", checkInType)
            val intent = Intent(this, ContactLessCheckInStatusActivity::class.java)
            val checkInStatusColor = getColorCompat(this, R.color.green)
            intent.putExtra("checkInStatusColor", checkInStatusColor)
            intent.putExtra("checkInStatus", true)
            startActivity(intent)
            overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
            finish()
        }
    }

    /**
     * Inside filter, it is a form item; outside, it is the Boolean from combinedValues. Example:
     * three items with two checked gives one unchecked item, so the button reads "continue", uses
     * the secondary text color, stays enabled, and the flag goes false.
     */
    private val onValidateButtonObserver = Observer<Boolean> {
        LogEx.d("TAG", "Button observer called - $it")
        val unCheckIn = contactlessFormArray.filter { !it.isCheckIn }
        if (it) {
            if (unCheckIn.isNotEmpty()) {
                binding.btnCheckIn.text = resources.getString(R.string.btnCheckinContinue)
                binding.btnCheckIn.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                checkInStatusFlag = false
                setContainedButton(binding.btnCheckIn)
            } else {
                binding.btnCheckIn.text = resources.getString(R.string.btnCheckin)
                binding.btnCheckIn.setTextColor(getColorCompat(this, R.color.white))
                checkInStatusFlag = true
                setContainedButton(binding.btnCheckIn)
            }
        } else {
            // When validation fails the button is disabled, but checkInStatusFlag keeps its last
            // value.
            binding.btnCheckIn.text = resources.getString(R.string.btnCheckin)
            binding.btnCheckIn.setTextColor(getColorCompat(this, R.color.white))
            setDisabledButton(binding.btnCheckIn)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactLessCheckInBinding.inflate(layoutInflater)
        // Binds to the same root because the error views are part of the activity layout, not a
        // separate window.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)

        setupIntent()
        setupViewModel()
        setupUI()
        setupCall()
    }

    private fun setupIntent() {
        // A missing extra becomes an empty string rather than null.
        siteID = intent.getStringExtra("siteID") ?: ""
        checkInType = intent.getStringExtra("checkInType") ?: ""
    }

    private fun setupViewModel() {
        // ViewModelProvider returns the same instance for this activity across configuration
        // changes, so the observers below attach to LiveData that may already hold values.
        viewModel =
            ViewModelProvider(this, MyViewModelFactory(application)).get(
                ContactLessCheckInViewModel::class.java
            )
        viewModel.contactLessCheckInLiveData.observe(this, renderContactLessCheckInData)
        viewModel.contactLessCheckInPostLiveData.observe(this, renderContactLessCheckInPostData)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        viewModel.combinedValues.observe(this, onValidateButtonObserver)
    }

    private fun setupUI() {
        statusBarColor(window)
        binding.toolbar.title = ""
        binding.toolbarTitle.setText(resources.getString(R.string.contactLessCheckinTitle))
        setSupportActionBar(binding.toolbar)
        setDisabledButton(binding.btnCheckIn)
        postFields = hashMapOf()
        contactlessFormArray = arrayListOf()
        contactlessPoliciesArray = arrayListOf()

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerViewContactlessCheckin.layoutManager = layoutManager
        binding.recyclerViewContactlessCheckin.itemAnimator = DefaultItemAnimator()

        val layoutManager2 = LinearLayoutManager(this)
        binding.recyclerViewContactlessCheckinPolicies.layoutManager = layoutManager2
        binding.recyclerViewContactlessCheckinPolicies.itemAnimator = DefaultItemAnimator()

        // Retry hides the error layout and loads again. The main layout comes back only when
        // renderContactLessCheckInData receives non-null data.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            viewModel.getContactLessCheckIn(siteID, apiVersion)
        }

        binding.btnCheckIn.setOnClickListener {
            hideKeyBord(it)
            // Policy IDs are joined with commas: IDs 3 and 7 give "3,7", and an empty list gives
            // "". Each click overwrites the previous value under "policies".
            val senStringPolicies = contactlessPoliciesArray.map { it.policyID }
            postFields["policies"] = TextUtils.join(",", senStringPolicies)
            // The fields go to the view model before the connectivity check, so they are updated
            // even when offline.
            viewModel.postFields(
                postFields
            )
            if (MethodHelper.isConnectingToInternet()) {
                // Disabled before either path runs. It is enabled again by the NoResponse error or
                // the next validation update.
                setDisabledButton(binding.btnCheckIn)

                if (checkInStatusFlag) {
                    viewModel.postContactLessCheckIn(siteID)
                } else {
                    val intent = Intent(this, ContactLessCheckInStatusActivity::class.java)
                    val checkInStatusColor = getColorCompat(this, R.color.red)
                    intent.putExtra("checkInStatusColor", checkInStatusColor)
                    intent.putExtra("checkInStatus", false)
                    startActivity(intent)
                    overridePendingTransition(
                        R.anim.activity_in,
                        R.anim.activity_out
                    )
                    finish()
                }

            } else {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun setupCall() {
        viewModel.getContactLessCheckIn(siteID, apiVersion)
    }

    private fun populateData(contactLessCheckInInfo: ContactLessCheckInInfo) {
        contactlessFormArray.addAll(contactLessCheckInInfo.contactlessForm)
        contactlessPoliciesArray.addAll(contactLessCheckInInfo.policies)

        contactLessCheckInFromAdapter = ContactLessCheckInFormAdapter(
            contactlessFormArray,
            this,
            postFields,
            viewModel
        )
        binding.recyclerViewContactlessCheckin.adapter = contactLessCheckInFromAdapter

        // With no policies, no policies adapter is built, so validatePolicies is called here
        // directly with the empty list.
        if (contactlessPoliciesArray.size == 0) {
            viewModel.validatePolicies(contactlessPoliciesArray)
        } else {
            contactLessCheckInPoliciesAdapter = ContactLessCheckInPoliciesAdapter(
                contactlessPoliciesArray,
                this,
                postFields,
                viewModel
            )
            binding.recyclerViewContactlessCheckinPolicies.adapter =
                contactLessCheckInPoliciesAdapter
        }
    }

    private fun hideKeyBord(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Closes the keyboard using the window token of the clicked view, with no flags.
        imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button closes the screen through backPressed, and super still runs afterwards.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super already finishes the activity. backPressed then calls finish again and applies the
        // back-transition animation.
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out
        )
    }

    companion object {
        const val TAG = "ContactLessCheckInActivity"
    }
}
