/*
 * Fetches the client's packages filtered by the status string the screen passes, and publishes the
 * list as it arrives. The client ID is read from the default preferences on each call, and
 * requestList is given the no-internet layout as its error type.
 */
package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.MyPackagesInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * The client's packages and memberships ("" for all, "active" for the active ones).
 */
class MyPackagesViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "MyPackagesViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val myPackagesData = MutableLiveData<ArrayList<MyPackagesInfo>>()
    val myPackagesLiveData: LiveData<ArrayList<MyPackagesInfo>> = myPackagesData

    fun getMyPackages(packageStatus: String) {
        // A missing clientID falls back to an empty string.
        val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("clientID") ?: ""
        requestList({ repository.getMyPackages(clientID, packageStatus) }, NetworkErrorType.NoInternetLayout) {
            // Each answer replaces the whole list; nothing is merged with an earlier result.
            myPackagesData.value = it
        }
    }
}
