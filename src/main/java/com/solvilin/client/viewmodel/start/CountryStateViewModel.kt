/*
 * Fetches the list of countries and, on request, the states of one country. Each fetch hands a
 * repository call to requestList and puts the result into its own LiveData.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.CountryInfo
import com.solvilin.client.data.response.StateInfo
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * The countries, and the states of one country, offered when an address is entered
 */
class CountryStateViewModel(application: Application) : ApiViewModel(application) {

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val countryList = MutableLiveData<ArrayList<CountryInfo>>()
    val countryListLiveData: LiveData<ArrayList<CountryInfo>> = countryList

    private val stateList = MutableLiveData<ArrayList<StateInfo>>()
    val stateListLiveData: LiveData<ArrayList<StateInfo>> = stateList

    fun getCountryList() = requestList({ repository.getCountryList() }) { countryList.value = it }

    /**
     * Each call replaces the state list, so observers end up with the states from whichever
     * response is handled last.
     */
    fun getStateList(countryID: String) = requestList({ repository.getStateList(countryID) }) { stateList.value = it }
}
