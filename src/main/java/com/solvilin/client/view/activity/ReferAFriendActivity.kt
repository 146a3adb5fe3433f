/*
 * Shows a refer-a-friend screen. On creation it attaches three LiveData observers to
 * ReferAFriendViewModel and requests the referral data. While the request loads it shows a
 * progress bar and blocks touches. When data arrives, setData formats the credit text, reads site
 * and client details from preferences, builds a Firebase short dynamic link from them and stores
 * the finished invitation text in msg. The SMS and share buttons send whatever msg holds at tap
 * time. Errors map to toasts, an offline or empty layout, or a logout dialog.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.ReferAFriendDataInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivityReferafriendScreenBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.FBLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.more.ReferAFriendViewModel

class ReferAFriendActivity : AppCompatActivity() {
    private lateinit var binding: ActivityReferafriendScreenBinding
    /**
     * Mirrors the loading observer: true while a request runs, and onBackPressed ignores back
     * presses while it is set.
     */
    private var progressFlag = false
    private lateinit var referAFriendViewModel: ReferAFriendViewModel
    /**
     * Invitation text used by both share buttons. It starts empty and is filled only in the
     * short-link success listener, so a tap before that listener runs, or after link building
     * fails, shares an empty string.
     */
    private var msg = ""

    /**
     * Render ReferFriendDataInfo live data from LifeCycle Owner
     */
    private val renderReferAFriendData = Observer<ReferAFriendDataInfo> { listing ->
        if (listing != null) {
            // Only a non-null result hides both fallback layouts and reveals the share buttons; a
            // null emission leaves the screen as it was.
            binding.noDataLayout.visibility = View.GONE
            binding.noInternetLayout.visibility = View.GONE
            binding.shareViaSms.visibility = View.VISIBLE
            binding.moreOptions.visibility = View.VISIBLE
            setData(listing)
        }
    }

    /**
     * Observe view is loading or not using LifeCycle Owner
     */
    private val onViewLoadingObserver = Observer<Boolean> { isViewLoading ->
        LogEx.d(TAG, "isViewLoading $isViewLoading")
        if (isViewLoading) {
            progressFlag = true
            binding.progressBar.visibility = View.VISIBLE
            // Passing FLAG_NOT_TOUCHABLE as both flag and mask makes the window ignore touches, so
            // no button works during loading; the false branch clears it again.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            progressFlag = false
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Observes error message structure from Error Response
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an ordinal index into NetworkErrorType.values(), so a value outside
        // the enum's range throws ArrayIndexOutOfBoundsException instead of reaching the else
        // branch.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // The offline layout replaces the no-data layout; its try-again button in setupUI
            // hides it and requests the data again.
            NetworkErrorType.NoInternetLayout -> {
                binding.noDataLayout.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                binding.noDataLayout.visibility = View.VISIBLE
                binding.noInternetLayout.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error leads to MethodHelper's logout dialog rather than a message.
                MethodHelper.logoutDialog(this)
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReferafriendScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        statusBarColor(window)
        // The title is cleared before the toolbar becomes the action bar, so no title text shows.
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        // setupViewModel must run before getRefer so the lateinit view model exists and the
        // observers are attached; setupUI only touches the view model inside a click listener.
        setupUI()
        setupViewModel()
        //GET REFER FRIEND DATA
        referAFriendViewModel.getRefer()
    }

    /*
    * Setup UI
    * */
    private fun setupUI() {
        // Color.parseColor throws IllegalArgumentException if secondaryColor is not a colour
        // string it can parse.
        binding.creditLabel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        setOutlinedButton(binding.moreOptions)
        setContainedButton(binding.shareViaSms)
        setSecondaryColorContainedButton(binding.btnTryagain)

        //TRY GET REFERS AGAIN
        binding.btnTryagain.setOnClickListener {
            binding.noInternetLayout.visibility = View.GONE
            referAFriendViewModel.getRefer()
        }
    }

    /**
     * Initialize viewModel LiveData and Observer
     */
    private fun setupViewModel() {
        // A provider scoped to this activity returns the same view model across configuration
        // changes, and observers bound to this lifecycle are removed when it is destroyed.
        referAFriendViewModel = ViewModelProvider(
            this, MyViewModelFactory(application)
        ).get(ReferAFriendViewModel::class.java)
        referAFriendViewModel.referAFriendLiveData.observe(this, renderReferAFriendData)
        referAFriendViewModel.isViewLoading().observe(this, onViewLoadingObserver)
        referAFriendViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /*
    * Set data for refer friend
    * */
    private fun setData(data: ReferAFriendDataInfo) {
        val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // Get site details
        val siteDetailsJson = preferences.get<String>("siteDetailsResponse")
        val siteDetailType = ReferAFriendSiteDetailsType().type
        // Stored site-details JSON is parsed with the type from ReferAFriendSiteDetailsType and
        // cast to SiteDetailsInfo; only siteCountry is used, in the deep link.
        val clientInfo = Gson().fromJson<Any>(siteDetailsJson, siteDetailType) as SiteDetailsInfo
        // Get Recent site id
        val site_id_recent = preferences.get<String>("recentSiteID")

        // Get Site Name
        val site_name = preferences.get<String>("siteName")
        // Get client id
        val client_id = preferences.get<String>("clientID")
        // Get email
        val client_email = preferences.get<String>("email")

        // Get Currency
        val currencySymbol = preferences.get<String>("currencySymbol")
        // The currency symbol is prepended, e.g. "$" and "10" give "$10"; a missing symbol
        // preference is rendered as the text null.
        val receivingCredit = "$currencySymbol${data.receivingCredit}"
        val referFriend = "$currencySymbol${data.referralCredit}"
        // Labels are set only when both credit strings are non-empty, otherwise they keep their
        // layout text; toInt throws on non-numeric text. Example: receiving "0" and referral "5"
        // take the second branch, so labelReferPart6 is shown with "$5". Both "0" falls to the
        // else branch, which shows the same two-amount text as the first branch.
        if (data.receivingCredit.isNotEmpty() && data.referralCredit.isNotEmpty()) {
            if (data.receivingCredit.toInt() > 0 && data.referralCredit.toInt() > 0) {
                binding.creditLabel.text = resources.getString(
                    R.string.labelReferPart1,
                    receivingCredit,
                    referFriend
                )
                binding.creditDesc.text =
                    resources.getString(R.string.labelReferPart2, referFriend, receivingCredit)
            } else if (data.receivingCredit.toInt() == 0 && data.referralCredit.toInt() > 0) {
                binding.creditLabel.text = resources.getString(R.string.labelReferPart6, referFriend)
                binding.creditDesc.text =
                    resources.getString(R.string.labelReferPart3, referFriend)
            } else if (data.receivingCredit.toInt() > 0 && data.referralCredit.toInt() == 0) {
                binding.creditLabel.text =
                    resources.getString(R.string.labelReferPart5, receivingCredit)
                binding.creditDesc.text =
                    resources.getString(R.string.labelReferPart4, receivingCredit)
            } else {
                binding.creditLabel.text = resources.getString(
                    R.string.labelReferPart1,
                    receivingCredit,
                    referFriend
                )
                binding.creditDesc.text =
                    resources.getString(R.string.labelReferPart2, referFriend, receivingCredit)
            }
        }
        binding.available.text = resources.getString(
            R.string.labelReferFirstTime
        )

        //Share options----sms and more options
        val appStoreId = resources.getString(R.string.appStoreId)
        val bundleId = resources.getString(R.string.bundleId)
        val deepLink = resources.getString(R.string.deepLink)
        // The deep link carries client id, recent site id, site name and site country as query
        // values, inserted as they are, so a missing preference appears as null.
        val deepLinkUrl =
            "$deepLink/?invitedby=$client_id&inviteLocation=$site_id_recent&inviteSiteName=$site_name&inviteSiteCountryName=${clientInfo.siteCountry}"
        // The same deepLink string is used both as the link base and as the domain URI prefix.
        val builder: DynamicLink.Builder = FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLink(Uri.parse(deepLinkUrl))
            .setDomainUriPrefix(deepLink)
            // Open links with this app on Android
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder(packageName).build())
        // iOS parameters are added only when both the bundle id and app store id resources are
        // non-empty.
        if (bundleId.isNotEmpty() && appStoreId.isNotEmpty()) {
            // Open links with this app on iOS
            builder.setIosParameters(
                DynamicLink.IosParameters.Builder(bundleId).setAppStoreId(appStoreId).build()
            )
        }
        // Building the short link is asynchronous and only a success listener is attached, so on
        // failure msg keeps its previous value.
        builder.buildShortDynamicLink()
            .addOnSuccessListener { shortDynamicLink ->
                val mInvitationUrl = shortDynamicLink.shortLink
                LogEx.e(TAG, mInvitationUrl.toString())
                // Here toIntOrNull treats non-numeric credits as 0, unlike the toInt calls above.
                // Example: referral "5" and receiving "0" give the join message with site name and
                // link concatenated; every other case uses the formatted invite with receiving
                // credit, site name and link.
                if ((data.referralCredit.toIntOrNull() ?: 0) != 0 && (data.receivingCredit.toIntOrNull() ?: 0) == 0) {
                    msg =
                        "${resources.getString(R.string.labelPleaseJoinReferral)}${site_name}${
                            resources.getString(R.string.labelUseLinkReferral)
                        }$mInvitationUrl"
                } else {
                    msg = resources.getString(
                        R.string.labelReferInviteMessage,
                        receivingCredit,
                        site_name,
                        mInvitationUrl.toString()
                    )
                }
            }

        // The analytics event is sent only when both email and site name are present; the share
        // goes ahead either way.
        binding.shareViaSms.setOnClickListener {
            //Events
            client_email?.let { email ->
                site_name?.let { siteName ->
                    FBLogger.referFriend(this, email, siteName)
                }
            }
            val intent = Intent(Intent.ACTION_VIEW)
            //If I want to send message then add URL with sms: prefix
            intent.data = Uri.parse("sms:")
            intent.putExtra("sms_body", msg)
            startActivity(intent)
        }

        // Logs the same analytics event as the SMS button, then shares msg as plain text.
        binding.moreOptions.setOnClickListener {
            //Events
            client_email?.let { email ->
                site_name?.let { siteName ->
                    FBLogger.referFriend(this, email, siteName)
                }
            }
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg)
            // The chooser lists every app that handles text/plain sends.
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        }
    }

    /**
     * Toolbar home finishes with the back animation, and the call still falls through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Button styles are applied again on every resume, not only in setupUI.
        setOutlinedButton(binding.moreOptions)
        setContainedButton(binding.shareViaSms)
    }

    /**
     * While loading, back is swallowed entirely. Otherwise the superclass finishes the activity,
     * and backPressed calls finish again and applies the custom exit transition.
     */
    override fun onBackPressed() {
        if (!progressFlag) {
            super.onBackPressed()
            backPressed()
        }
    }

    fun backPressed() {
        finish()
        // overridePendingTransition is called right after finish so the back animations apply to
        // this activity's exit.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    companion object {
        const val TAG = "ReferAFriendActivity"
    }
}
