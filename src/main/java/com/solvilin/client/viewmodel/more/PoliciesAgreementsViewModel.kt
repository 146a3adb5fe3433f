/*
 * Fetches the policies agreed to and the package agreements signed by the client stored in
 * preferences, and exposes them through one LiveData. Each call to getPoliciesAndAgreementsList
 * reads clientID afresh and requests with the no-internet layout as the error type.
 */
package com.solvilin.client.viewmodel.more

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PoliciesAndAgreementsInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * The policies the client agreed to and the package agreements they signed.
 */
class PoliciesAgreementsViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "PoliciesAgreementsViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val policiesAndAgreementsData = MutableLiveData<PoliciesAndAgreementsInfo>()
    fun getPoliciesAndAgreementsLiveData(): LiveData<PoliciesAndAgreementsInfo> = policiesAndAgreementsData

    fun getPoliciesAndAgreementsList() {
        // A missing clientID is sent as an empty string; the request is not skipped.
        val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("clientID") ?: ""
        request({ repository.getPoliciesAndAgreementsList(clientID) }, NetworkErrorType.NoInternetLayout) {
            // A reply with null data is ignored, so the previous value stays and observers are not
            // called.
            it.data?.let { info -> policiesAndAgreementsData.value = info }
        }
    }
}
