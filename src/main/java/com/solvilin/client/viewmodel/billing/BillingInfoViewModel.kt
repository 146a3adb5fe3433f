package com.solvilin.client.viewmodel.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.AccountBalancePreferenceRequest
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.AccountBalancePreferenceInfo
import com.solvilin.client.data.response.BillingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiCallbacks

/**
 * The client's card, account balance and payments at the current site, and whether the balance
 * is used for recurring payments.
 */
class BillingInfoViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "BillingInfoViewModel"
    }

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    private val billingInfoData = MutableLiveData<BillingInfo?>()
    val billingInfoLiveData: LiveData<BillingInfo?> = billingInfoData

    private val accountBalancePreferenceInfoData = MutableLiveData<AccountBalancePreferenceInfo?>()
    val accountBalancePreferenceInfoLiveData: LiveData<AccountBalancePreferenceInfo?> = accountBalancePreferenceInfoData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val callbacks = ApiCallbacks(TAG, _isViewLoading, _onMessageError)

    private fun pref(key: String): String =
        PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>(key) ?: ""

    fun getBillingInformation() {
        if (!callbacks.online()) return
        getRepository.getBillingInformation(pref("recentSiteID"), pref("clientID"))
            .enqueue(callbacks.of<BillingInfo> { billingInfoData.value = it })
    }

    /** accountCreditRecurring: "true" or "false" */
    fun postAccountBalancePreference(accountCreditRecurring: String) {
        if (!callbacks.online(NetworkErrorType.NoInternetMessage)) return
        postRepository.postAccountBalancePreference(
            AccountBalancePreferenceRequest(pref("clientID"), pref("recentSiteID"), accountCreditRecurring)
        ).enqueue(callbacks.of<AccountBalancePreferenceInfo> { accountBalancePreferenceInfoData.value = it })
    }
}
