/*
 * The launch screen. It paints the primary colour, asks the landing view model for the studio
 * settings and remembers any link the app was opened with. Success and failure of the settings
 * call both lead to route, so launching never stops on a failed request. route reads the login
 * state and pending steps from the preferences, starts exactly one next screen with the forward
 * transition, and finishes so back never returns to the splash.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.Policies
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.databinding.ActivitySplashScreenBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.start.LandingViewModel

/**
 * The launcher: loads the studio's settings (its colours), then opens Landing for a logged-out
 * member, or for a logged-in one the step LoginActivity would open: new password, policies,
 * profile properties or the main tabs. A link it was opened with is kept for the screens that follow it.
 */
class SplashActivity : AppCompatActivity() {

    companion object {
        const val TAG = "SplashActivity"
    }

    private lateinit var binding: ActivitySplashScreenBinding
    private lateinit var landingViewModel: LandingViewModel

    /**
     * Null results are skipped; a loaded settings object moves on to routing.
     */
    private val renderSettings = Observer<SettingsInfo?> { info ->
        if (info != null) route()
    }

    /**
     * A failed settings call is only logged, and routing continues without the studio's settings.
     */
    private val onMessageError = Observer<NetworkErrorInfo> { info ->
        LogEx.d(TAG, "settings not loaded: ${info.msg}")
        route()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Uses whatever primary colour is already known, since the settings have not arrived at
        // this point.
        binding.splashColorScreen.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))

        landingViewModel = ViewModelProvider(this, MyViewModelFactory(application))[LandingViewModel::class.java]
        landingViewModel.settingsLiveData.observe(this, renderSettings)
        landingViewModel.settingsMessageError.observe(this, onMessageError)
        // The reply arrives through the two observers above, which both end in route.
        landingViewModel.getSettings()
        // Stored in the preferences at launch, so later screens can read it.
        intent.data?.let { keepLink(it) }
    }

    /**
     * an opened link: an invite (ReferAFriendActivity's) leaves the referrer for sign-up,
     * any other link is kept for the home screen to follow
     */
    private fun keepLink(uri: Uri) {
        val prefs = PreferenceHelper.defaultPrefs(this)
        // A link wrapped in a "link" query parameter is unwrapped; otherwise the opened URI itself
        // is used. Example: .../open?link=<encoded invite URL> yields the inner invite URL.
        val link = uri.getQueryParameter("link")?.let { Uri.parse(it) } ?: uri
        // Whether invitedby is present is the only test that decides an invite from any other
        // link.
        val referrerId = link.getQueryParameter("invitedby")
        if (referrerId != null) {
            prefs["referrerId"] = referrerId
            prefs["referrerSiteId"] = link.getQueryParameter("inviteLocation")
            prefs["referrerSiteName"] = link.getQueryParameter("inviteSiteName")
            prefs["referrerSiteCountryName"] = link.getQueryParameter("inviteSiteCountryName")
        } else {
            // The full unwrapped link is stored for the home screen to follow later.
            prefs["externalDeepLink"] = link.toString()
        }
    }

    private fun route() {
        val prefs = PreferenceHelper.defaultPrefs(this)
        // Only an explicit true counts as logged in; a missing or false value leads to Landing.
        val next = if (prefs.get<Boolean>("userLoggedIn") != true) {
            Intent(this, LandingActivity::class.java)
        } else {
            val pendingPolicies = prefs.get<String>("pendingPolicies") ?: ""
            // Pending policies are stored as JSON text; an empty string, or JSON that parses to
            // null, means there are none to accept.
            val policies: ArrayList<Policies> = if (pendingPolicies.isNotEmpty())
                Gson().fromJson(pendingPolicies, object : TypeToken<ArrayList<Policies>>() {}.type) ?: ArrayList()
            else ArrayList()
            // The first matching step wins: password reset, then policies, then profile
            // properties, otherwise the main tabs.
            when {
                prefs.get<Boolean>("passwordReset") == true -> Intent(this, CreateNewPassActivity::class.java)
                policies.isNotEmpty() -> Intent(this, PoliciesActivity::class.java)
                    .putExtra("policyScreenType", PolicyScreenType.FromLogin.ordinal)
                    .putExtra("policiesList", pendingPolicies)
                // Properties open if they are flagged as pending or if the helper asks for that
                // redirect.
                prefs.get<Boolean>("pendingProperties") == true || MethodHelper.checkRedirectToPropertiesOrHome(this) ->
                    Intent(this, PropertiesActivity::class.java).putExtra("screenType", "customProperty")
                else -> Intent(this, BottomMenuTabsActivity::class.java)
            }
        }
        startActivity(next)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        // Finished after starting the next screen, so the splash leaves the back stack.
        finish()
    }
}
