/*
 * Loads the client's payment history between two dates and offers a fixed list of period labels
 * for the billing history screen. The period list is filled once, at construction, so an observer
 * sees it straight away. The history LiveData changes only after getBillingHistory runs and its
 * list call answers. The client ID is read from the default preferences on each call.
 */
package com.solvilin.client.viewmodel.billing

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.BillingHistoryInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * The client's payments between two dates, and the periods to pick from (the last one chooses dates).
 */
class BillingHistoryViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "BillingHistoryViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * The four labels are read from resources in this order, so positions 0 to 3 run from ninety
     * days down to the date chooser.
     */
    private val periodsData = MutableLiveData<List<PeriodItem>>(
        listOf(R.string.labelLastNinetyDays, R.string.labelLastThirtyDays, R.string.labelLastWeek, R.string.labelChooseDate)
            .map { PeriodItem(application.resources.getString(it)) }
    )
    fun getPeriodsLiveData(): LiveData<List<PeriodItem>> = periodsData

    private val billingHistoryData = MutableLiveData<ArrayList<BillingHistoryInfo>?>()
    fun getBillingHistoryLiveData(): LiveData<ArrayList<BillingHistoryInfo>?> = billingHistoryData

    fun getBillingHistory(startDate: String, endDate: String) {
        // A missing clientID becomes an empty string, and the request still goes out with it.
        val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("clientID") ?: ""
        requestList({ repository.getBillingHistory(clientID, startDate, endDate) }, NetworkErrorType.NoInternetLayout) {
            billingHistoryData.value = it
        }
    }
}
