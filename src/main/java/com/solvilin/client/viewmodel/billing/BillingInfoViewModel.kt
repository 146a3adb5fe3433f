/*
 * Holds the billing screen's data: it fetches the card, balance and payments for the recent site,
 * and posts whether the account balance should pay recurring charges. Both calls read recentSiteID
 * and clientID through pref at call time, so a site change is picked up on the next call without a
 * new view model. Each result lands in its own LiveData.
 */
package com.solvilin.client.viewmodel.billing

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.AccountBalancePreferenceRequest
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.AccountBalancePreferenceInfo
import com.solvilin.client.data.response.BillingInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * The client's card, account balance and payments at the current site, and whether the balance
 * is used for recurring payments.
 */
class BillingInfoViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "BillingInfoViewModel"
    }

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    private val billingInfoData = MutableLiveData<BillingInfo?>()
    val billingInfoLiveData: LiveData<BillingInfo?> = billingInfoData

    private val accountBalancePreferenceInfoData = MutableLiveData<AccountBalancePreferenceInfo?>()
    val accountBalancePreferenceInfoLiveData: LiveData<AccountBalancePreferenceInfo?> = accountBalancePreferenceInfoData

    /**
     * Reads a string preference and gives an empty string when the lookup yields null.
     */
    private fun pref(key: String): String =
        PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>(key) ?: ""

    fun getBillingInformation() {
        // The repository takes the site ID before the client ID here. A null data field is posted
        // as null, so observers must handle it.
        request({ getRepository.getBillingInformation(pref("recentSiteID"), pref("clientID")) }, NetworkErrorType.NoInternetLayout) {
            billingInfoData.value = it.data
        }
    }

    /** accountCreditRecurring: "true" or "false" */
    fun postAccountBalancePreference(accountCreditRecurring: String) {
        // The request body takes the client ID first and the site ID second, the reverse of the
        // load call. No error type is passed to request here, unlike the load.
        val body = AccountBalancePreferenceRequest(pref("clientID"), pref("recentSiteID"), accountCreditRecurring)
        request({ postRepository.postAccountBalancePreference(body) }) {
            accountBalancePreferenceInfoData.value = it.data
        }
    }
}
