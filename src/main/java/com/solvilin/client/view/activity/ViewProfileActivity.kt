/*
 * Shows the signed-in user's profile: name, email, and either a remote picture or a colored circle
 * with initials. There are also rows that open other screens and a log-out action. onCreate wires
 * two view models that share one loading observer and one error observer, and then setupUI reads
 * cached values from default preferences. Stored site-details JSON decides whether the
 * edit-profile row is shown, and site details are fetched only when the cache does not already
 * allow editing and a recent site id exists. A local "ProfileImage" broadcast is listened for
 * while the screen is alive and is sent again when leaving.
 */
package com.solvilin.client.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivityProfileScreenBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getUserShortName
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.viewmodel.LogOutViewModel
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel

class ViewProfileActivity : AppCompatActivity() {

    companion object {
        const val TAG = "ProfileActivity"
    }

    private lateinit var binding: ActivityProfileScreenBinding
    private lateinit var siteDetailsViewModel: SiteDetailsViewModel
    /**
     * Set only in setupUI when cached site-details JSON is non-empty; every read is guarded with
     * isInitialized.
     */
    private lateinit var siteDetailsInfo: SiteDetailsInfo
    private lateinit var logOutViewModel: LogOutViewModel
    /**
     * Holds the credential save flag between reading it and writing it back around the preference
     * wipe in renderLogOutData.
     */
    private var saveDialogFlagValue = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(window)

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // Must run before setupUI, which may call siteDetailsViewModel.getSiteDetails() and binds
        // a click that uses logOutViewModel; reversing the order would touch uninitialized
        // lateinit properties.
        setupViewModel()
        setupUI()
    }

    private fun setupViewModel() {
        logOutViewModel = ViewModelProvider(this,
            MyViewModelFactory(application)
        )[LogOutViewModel::class.java]
        logOutViewModel.getLogOutLiveData().observe(this, renderLogOutData)
        logOutViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        logOutViewModel.onMessageError.observe(this, onMessageErrorObserver)

        siteDetailsViewModel = ViewModelProvider(this,
            MyViewModelFactory(application)
        )[SiteDetailsViewModel::class.java]
        siteDetailsViewModel.siteDetailsLiveData.observe(this, renderSiteDetails)
        // Both view models feed the same loading and error observers, so a false from either one
        // hides the progress bar and restores touches, even if the other request is still running.
        siteDetailsViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        siteDetailsViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Reacts to a non-null log-out result: it wipes stored data except one flag and restarts the
     * app at LandingActivity.
     */
    private val renderLogOutData = Observer<String> {

        if (it != null) {

            /*Keep the credential save dialog flag across the preference reset*/
            val sharedPrefs = defaultPrefs(application)
            // Must be read before the clear below, which would drop it; for example, a stored true
            // is written back as true after the wipe.
            saveDialogFlagValue =
                sharedPrefs.getBoolean("credentialSaveDialog", false)

            defaultPrefs(application).edit().clear().apply()

            // Only when the isCyclicPower resource is true is the separate "ic_ble_devices" file
            // emptied as well; the safe-call chain skips this when OFSApplication.context is null.
            if (resources.getBoolean(R.bool.isCyclicPower))
                OFSApplication.context?.getSharedPreferences(
                    "ic_ble_devices",
                    Context.MODE_PRIVATE
                )?.edit()?.clear()?.apply()

            saveDialogFlag(saveDialogFlagValue)

            val intent = Intent(this, LandingActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes this and every other activity in the task, so Back
            // from LandingActivity cannot return to the profile.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)

        }

    }

    /**
     * The emitted object is only logged; siteChangedParam re-reads the stored JSON, so the edit
     * row reflects preferences, not this value.
     */
    private val renderSiteDetails = Observer<SiteDetailsInfo> {
        if (it != null) {
            LogEx.d(TAG, "Site Details $it")
            siteChangedParam()
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        // While loading, FLAG_NOT_TOUCHABLE makes the window ignore touches so no row can be
        // tapped; the false branch removes both the spinner and the flag.
        if (it) {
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

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an ordinal index into NetworkErrorType.values(), so it must lie
        // within 0 until the enum's size or the lookup throws.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage, NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.LogicError, NetworkErrorType.NoDataMessage, NetworkErrorType.NoDataLayout, NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // A server error opens the logout dialog instead of a toast; any type not listed falls
            // to the empty else branch and shows nothing.
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            else -> {
            }
        }
    }

    /**
     * Writes under the same key read in renderLogOutData; the parameter shadows the field of the
     * same name.
     */
    private fun saveDialogFlag(saveDialogFlagValue: Boolean) {
        LogEx.d("LoginActivity", "Site Details $saveDialogFlagValue")
        val sharedPrefs = defaultPrefs(application)
        sharedPrefs["credentialSaveDialog"] = saveDialogFlagValue
    }

    private fun setupUI() {
        /*Bind broadcast*/
        LocalBroadcastManager.getInstance(this).registerReceiver(
            profileImageReceiver, IntentFilter("ProfileImage")
        )
        /*Load data*/
        val sharedPrefs = defaultPrefs(this)
        // Missing names become empty strings, so only a first name "Ann" yields a full name of
        // "Ann " with a trailing space.
        val firstName = sharedPrefs.getString("firstName", null) ?: ""
        val lastName = sharedPrefs.getString("lastName", null) ?: ""
        // Left nullable, but the trim further down uses !!, so an email must be stored before this
        // screen opens.
        val email = sharedPrefs.getString("email", null)
        val profileImage = sharedPrefs.getString("profileImage", null) ?: ""
        val recentSiteId = sharedPrefs.getString("recentSiteID", null) ?: ""
        val siteDetailsResponse = sharedPrefs.getString("siteDetailsResponse", null)
        val type = object : TypeToken<SiteDetailsInfo>() {}.type
        // Parsed only when non-empty; otherwise siteDetailsInfo stays uninitialized and the
        // isInitialized check below is false.
        if (!siteDetailsResponse.isNullOrEmpty()) {
            siteDetailsInfo =
                Gson().fromJson(siteDetailsResponse, type)
        }

        // Cached editProfile true shows the row directly; otherwise a non-empty recent site id
        // triggers a fetch, whose observer calls siteChangedParam, and with no site id the cached
        // JSON is checked as is.
        if (::siteDetailsInfo.isInitialized && siteDetailsInfo.editProfile) {
            siteChangedParam()
        } else {
            if (recentSiteId.isNotEmpty()) {
                siteDetailsViewModel.getSiteDetails()
            } else {
                siteChangedParam()
            }
        }

        // A picture is loaded only for a non-empty URL that does not contain the
        // "/image/no_image.jpg" path; anything else falls back to the initials circle.
        if (!TextUtils.isEmpty(profileImage) && !profileImage.contains("/image/no_image.jpg")) {
            binding.profileImageView.visibility = View.VISIBLE
            binding.noProfileImageLayout.visibility = View.GONE
            // Glide is given the application context rather than this activity, and the !! throws
            // if that context is null; the secondary color fills the view while loading.
            Glide.with(OFSApplication.context!!)
                .load(profileImage)
                .placeholder(
                    ColorDrawable(
                        Color.parseColor(
                            ColorHelper.secondaryColor
                        )
                    )
                )
                .into(binding.profileImageView)
        } else {
            binding.profileImageView.visibility = View.GONE
            binding.noProfileImageLayout.visibility = View.VISIBLE

            binding.noProfileImageLayout.setCircleContainedDrawable(
                Color.parseColor(ColorHelper.secondaryColor)
            )
            // Initials are set only in this fallback branch, since they are hidden when a picture
            // is shown.
            binding.userName.text = getUserShortName(firstName, lastName)
        }
        binding.fullName.text = "$firstName $lastName"
        binding.email.text = email!!.trim()

        binding.editProfileLayout.setOnClickListener {
            // Clears the stored country list before opening PropertiesActivity in "editProfile"
            // mode.
            sharedPrefs["countryList"] = ""
            val intent = Intent(this, PropertiesActivity::class.java)
            intent.putExtra("screenType", "editProfile")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        binding.billingHistoryLayout.setOnClickListener {
            val intent = Intent(this, BillingHistoryActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        binding.visitHistoryLayout.setOnClickListener {
            val intent = Intent(this, VisitHistoryActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        binding.policiesAgreementLayout.setOnClickListener {
            val intent = Intent(this, PoliciesAndAgreementsActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        binding.changePasswordLayout.setOnClickListener {
            val intent = Intent(this, ChangePasswordActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        binding.logOutLayout.setOnClickListener {
            // The result arrives through renderLogOutData, and the loading observer blocks touches
            // until it does.
            logOutViewModel.logOut()
        }
    }

    /**
     * Re-parses the stored JSON on each call and can only make the edit row visible, never hide
     * it, so with no JSON or editProfile false the layout's default visibility stays.
     */
    private fun siteChangedParam() {
        val sharedPrefs = defaultPrefs(this)
        val siteDetailsResponse = sharedPrefs.getString("siteDetailsResponse", null)
        val type = object : TypeToken<SiteDetailsInfo>() {}.type
        if (!siteDetailsResponse.isNullOrEmpty()) {
            val siteDetails: SiteDetailsInfo =
                Gson().fromJson(siteDetailsResponse, type)
            if (siteDetails.editProfile) {
                binding.editProfileLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Refreshes name and picture from preferences on each "ProfileImage" broadcast using the same
     * rules as setupUI, but leaves the email unchanged; it is registered in setupUI and
     * unregistered in onDestroy.
     */
    private val profileImageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val sharedPrefs = defaultPrefs(OFSApplication.context)
            val firstName = sharedPrefs.getString("firstName", null) ?: ""
            val lastName = sharedPrefs.getString("lastName", null) ?: ""
            binding.fullName.text = "$firstName $lastName"
            val profileImage = sharedPrefs.getString("profileImage", null) ?: ""
            if (!TextUtils.isEmpty(profileImage) && !profileImage.contains("/image/no_image.jpg")) {
                binding.profileImageView.visibility = View.VISIBLE
                binding.noProfileImageLayout.visibility = View.GONE
                Glide.with(OFSApplication.context!!)
                    .load(profileImage)
                    .placeholder(
                        ColorDrawable(
                            Color.parseColor(
                                ColorHelper.secondaryColor
                            )
                        )
                    )
                    .into(binding.profileImageView)
            } else {
                binding.profileImageView.visibility = View.GONE
                binding.noProfileImageLayout.visibility = View.VISIBLE
                binding.noProfileImageLayout.setCircleContainedDrawable(
                    Color.parseColor(ColorHelper.secondaryColor)
                )
                binding.userName.text = getUserShortName(firstName, lastName)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home arrow runs the same exit path as Back, and the item is then still
            // passed to super.
            android.R.id.home -> {
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Pairs with the registration in setupUI so the receiver does not outlive the activity's
        // views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileImageReceiver)
        super.onDestroy()
    }

    /**
     * super.onBackPressed already finishes the activity, and backPressed then sends the broadcast,
     * calls finish again and replaces the exit animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * The broadcast carries no extras, so receivers re-read preferences themselves; this
     * activity's own receiver is still registered here, so it refreshes its views too before
     * finishing.
     */
    fun backPressed() {
        /*Send ProfileImage broadcast*/
        val intent: Intent = Intent("ProfileImage")
        val bm: LocalBroadcastManager = LocalBroadcastManager.getInstance(this)
        bm.sendBroadcast(intent)

        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
