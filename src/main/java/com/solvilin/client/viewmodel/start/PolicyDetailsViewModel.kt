/*
 * Fetches the text of one policy of a site and publishes the data part of the reply.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.PolicyDetailsTextInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * The text of one site policy; a logged-in client gets the version they agreed to
 */
class PolicyDetailsViewModel(application: Application) : ApiViewModel(application) {

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val policyDetails = MutableLiveData<PolicyDetailsTextInfo>()
    val policyDetailsLiveData: LiveData<PolicyDetailsTextInfo> = policyDetails

    fun getPolicyDetails(siteID: String, policyID: String) {
        // The client ID is read from the default preferences on each call. When it is missing or
        // empty, the general policy text is requested; otherwise the client-specific text is
        // requested.
        val clientID = PreferenceHelper.defaultPrefs(OFSApplication.getContext()).getString("clientID", null)
        request({
            if (clientID.isNullOrEmpty()) repository.getPolicyDetailsText(siteID, policyID)
            else repository.getClientPolicyDetailsText(siteID, policyID, clientID)
        }) { policyDetails.value = it.data }
    }
}
