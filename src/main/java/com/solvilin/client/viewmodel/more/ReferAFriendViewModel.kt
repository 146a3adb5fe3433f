package com.solvilin.client.viewmodel.more

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.ReferAFriendDataInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiCallbacks

/**
 * The credits the current site gives for a referral, to the client and to the friend.
 */
class ReferAFriendViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "ReferAFriendViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val referAFriendData = MutableLiveData<ReferAFriendDataInfo>()
    val referAFriendLiveData: LiveData<ReferAFriendDataInfo> = referAFriendData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val callbacks = ApiCallbacks(TAG, _isViewLoading, _onMessageError)

    fun getRefer() {
        if (!callbacks.online()) return
        repository.getRefer(PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("recentSiteID"))
            .enqueue(callbacks.of<ReferAFriendDataInfo> { it?.let { info -> referAFriendData.value = info } })
    }
}
