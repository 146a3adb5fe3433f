package com.solvilin.client.viewmodel.start

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.SessionDetailPolicy
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * The site's policies the client has still to accept before a private session is booked.
 */
class PolicyViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "PolicyViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val _privatePolicy = MutableLiveData<ArrayList<SessionDetailPolicy>?>()
    val privatePolicyLiveData: LiveData<ArrayList<SessionDetailPolicy>?> = _privatePolicy

    // no pending policy (4001, NoDataLayout) is not an error for the review screen
    fun getPrivatePolicies() {
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        val clientID = prefs.getString("clientID", null) ?: ""
        val siteID = prefs.getString("recentSiteID", null) ?: ""
        requestList({ repository.getPrivatePolicies(clientID, siteID) }) { _privatePolicy.value = it }
    }
}
