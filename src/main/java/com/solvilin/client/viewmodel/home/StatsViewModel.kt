/*
 * Loads the logged-in client's attendance stats for the stats screen. getStats reads clientID from
 * the default preferences at call time and passes the no-internet layout as the error type. The
 * result goes to a single LiveData.
 */
package com.solvilin.client.viewmodel.home

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.StatsInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiViewModel

// The member's attendance stats (lifetime, last 30 days, locations, instructors, last twelve months)
class StatsViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "StatsViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val _stats = MutableLiveData<StatsInfo>()
    fun getStatsLiveData(): LiveData<StatsInfo> = _stats

    fun getStats() {
        // The preference get takes an empty-string default, and the elvis also covers a null
        // result.
        val clientID = PreferenceHelper.defaultPrefs(getApplication())["clientID", ""] ?: ""
        request({ repository.getStats(clientID) }, NetworkErrorType.NoInternetLayout) { body ->
            body.data?.let { _stats.value = it }
        }
    }
}
