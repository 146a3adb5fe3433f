package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.MyPackagesInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiCallbacks

/**
 * The client's packages and memberships ("" for all, "active" for the active ones).
 */
class MyPackagesViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "MyPackagesViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val myPackagesData = MutableLiveData<ArrayList<MyPackagesInfo>>()
    val myPackagesLiveData: LiveData<ArrayList<MyPackagesInfo>> = myPackagesData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val callbacks = ApiCallbacks(TAG, _isViewLoading, _onMessageError)

    fun getMyPackages(packageStatus: String) {
        if (!callbacks.online()) return
        val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("clientID") ?: ""
        repository.getMyPackages(clientID, packageStatus)
            .enqueue(callbacks.ofList<MyPackagesInfo> { myPackagesData.value = it ?: arrayListOf() })
    }
}
