/*
 * Serves two package detail views. One is a package on sale, fetched by site and package ID. The
 * other is one of the client's subscriptions, fetched with the client ID, whose auto-renew can
 * also be switched. The two details go to separate LiveData objects, so one view model can hold
 * both without either overwriting the other. The client ID is read from preferences on each call
 * that needs it.
 */
package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.network.UpdateAutoRenewRequest
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.MessageInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PackageDetailedInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * The detail of a package on sale, or of one of the client's packages and its auto-renew switch.
 */
class PackageDetailViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "PackageDetailViewModel"
    }

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    private val buyPackageDetailedData = MutableLiveData<PackageDetailedInfo>()
    val buyPackageDetailedLiveData: LiveData<PackageDetailedInfo> = buyPackageDetailedData

    private val packageDetailedData = MutableLiveData<PackageDetailedInfo>()
    val packageDetailedLiveData: LiveData<PackageDetailedInfo> = packageDetailedData

    private val autorenewDetailedData = MutableLiveData<MessageInfo>()
    val autorenewDetailedLiveData: LiveData<MessageInfo> = autorenewDetailedData

    private fun clientID(): String =
        PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("clientID") ?: ""

    fun getBuyPackageDetail(packageID: String, siteID: String) {
        // The repository takes the site ID first, although this method receives the package ID
        // first.
        request({ getRepository.getBuyPackageDetail(siteID, packageID) }, NetworkErrorType.NoInternetLayout) {
            // Null data is dropped, so the last detail stays shown; the same holds for the other
            // two calls.
            it.data?.let { info -> buyPackageDetailedData.value = info }
        }
    }

    fun getPackageDetail(packageSubscriptionID: String, siteID: String) {
        request({ getRepository.getPackageDetail(clientID(), siteID, packageSubscriptionID) }, NetworkErrorType.NoInternetLayout) {
            it.data?.let { info -> packageDetailedData.value = info }
        }
    }

    fun updateAutoRenew(packageSubscriptionID: String, autoRenew: Boolean) {
        // The Boolean is sent as the string "true" or "false".
        val body = UpdateAutoRenewRequest(clientID(), packageSubscriptionID, autoRenew.toString())
        // No error type is given here, unlike the two loads.
        request({ postRepository.updateAutoRenew(body) }) {
            it.data?.let { info -> autorenewDetailedData.value = info }
        }
    }
}
