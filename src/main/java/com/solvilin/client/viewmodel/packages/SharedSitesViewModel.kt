package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.SharedSitesInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiCallbacks

/**
 * The sites a shared package can be used at.
 */
class SharedSitesViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "SharedSitesViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val shareSitesData = MutableLiveData<ArrayList<SharedSitesInfo>>()
    fun getShareSitesLiveData(): LiveData<ArrayList<SharedSitesInfo>> = shareSitesData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = _onMessageError

    private val callbacks = ApiCallbacks(TAG, _isViewLoading, _onMessageError)

    fun getLocations(packageID: String) {
        if (!callbacks.online()) return
        val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("clientID") ?: ""
        repository.getLocations(clientID, packageID)
            .enqueue(callbacks.ofList<SharedSitesInfo> { shareSitesData.value = it ?: arrayListOf() })
    }
}
