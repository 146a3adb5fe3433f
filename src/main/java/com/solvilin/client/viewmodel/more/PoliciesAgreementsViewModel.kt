package com.solvilin.client.viewmodel.more

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.PoliciesAndAgreementsInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiCallbacks

/**
 * The policies the client agreed to and the package agreements they signed.
 */
class PoliciesAgreementsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PoliciesAgreementsViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val policiesAndAgreementsData = MutableLiveData<PoliciesAndAgreementsInfo>()
    fun getPoliciesAndAgreementsLiveData(): LiveData<PoliciesAndAgreementsInfo> = policiesAndAgreementsData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = _onMessageError

    private val callbacks = ApiCallbacks(TAG, _isViewLoading, _onMessageError)

    fun getPoliciesAndAgreementsList() {
        if (!callbacks.online()) return
        val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("clientID") ?: ""
        repository.getPoliciesAndAgreementsList(clientID)
            .enqueue(callbacks.of<PoliciesAndAgreementsInfo> { it?.let { info -> policiesAndAgreementsData.value = info } })
    }
}
