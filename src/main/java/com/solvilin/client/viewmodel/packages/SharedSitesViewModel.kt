/*
 * Lists the sites where a given package can be used. getLocations reads the client ID from
 * preferences, falling back to an empty string. It passes that ID with the package ID to
 * requestList, with the no-internet layout as the error type.
 */
package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SharedSitesInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * The sites a shared package can be used at.
 */
class SharedSitesViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "SharedSitesViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val shareSitesData = MutableLiveData<ArrayList<SharedSitesInfo>>()
    fun getShareSitesLiveData(): LiveData<ArrayList<SharedSitesInfo>> = shareSitesData

    fun getLocations(packageID: String) {
        val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("clientID") ?: ""
        requestList({ repository.getLocations(clientID, packageID) }, NetworkErrorType.NoInternetLayout) {
            // Each answer replaces the whole list in shareSitesData; nothing from an earlier call
            // is kept.
            shareSitesData.value = it
        }
    }
}
