/*
 * Loads the referral credits of the site saved as recentSiteID and publishes them through
 * referAFriendLiveData. The site ID is read from the default preferences on every getRefer call,
 * so the values follow the current site.
 */
package com.solvilin.client.viewmodel.more

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.ReferAFriendDataInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * The credits the current site gives for a referral, to the client and to the friend.
 */
class ReferAFriendViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "ReferAFriendViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val referAFriendData = MutableLiveData<ReferAFriendDataInfo>()
    val referAFriendLiveData: LiveData<ReferAFriendDataInfo> = referAFriendData

    fun getRefer() {
        // No empty-string fallback is applied here, unlike the clientID reads elsewhere; the value
        // goes to getRefer exactly as the lookup returns it.
        val siteID = PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("recentSiteID")
        request({ repository.getRefer(siteID) }, NetworkErrorType.NoInternetLayout) {
            // Null data leaves the last credits in place and triggers no observer.
            it.data?.let { info -> referAFriendData.value = info }
        }
    }
}
