package com.solvilin.client.viewmodel.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.BillingHistoryInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiCallbacks

/**
 * The client's payments between two dates, and the periods to pick from (the last one chooses dates).
 */
class BillingHistoryViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "BillingHistoryViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val periodsData = MutableLiveData<List<PeriodItem>>(
        listOf(R.string.labelLastNinetyDays, R.string.labelLastThirtyDays, R.string.labelLastWeek, R.string.labelChooseDate)
            .map { PeriodItem(application.resources.getString(it)) }
    )
    fun getPeriodsLiveData(): LiveData<List<PeriodItem>> = periodsData

    private val billingHistoryData = MutableLiveData<ArrayList<BillingHistoryInfo>?>()
    fun getBillingHistoryLiveData(): LiveData<ArrayList<BillingHistoryInfo>?> = billingHistoryData

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val callbacks = ApiCallbacks(TAG, _isViewLoading, _onMessageError)

    fun getBillingHistory(startDate: String, endDate: String) {
        if (!callbacks.online()) return
        val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("clientID") ?: ""
        repository.getBillingHistory(clientID, startDate, endDate)
            .enqueue(callbacks.ofList<BillingHistoryInfo> { billingHistoryData.value = it })
    }
}
