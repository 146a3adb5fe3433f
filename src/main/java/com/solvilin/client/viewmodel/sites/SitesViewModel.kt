/*
 * Loads every site from the server and publishes it together with the rows of a site picker.
 * Separately, it holds whether the picker's next button may be used. getAllSites hands the
 * repository call to requestList from ApiViewModel. The callback given there builds the rows with
 * siteRows and sets one SitesListResponse that carries both the raw list and those rows.
 */
package com.solvilin.client.viewmodel.sites

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.Banner
import com.solvilin.client.data.response.City
import com.solvilin.client.data.response.Country
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SiteListRowModel
import com.solvilin.client.data.response.Sites
import com.solvilin.client.data.response.SitesListResponse
import com.solvilin.client.data.response.State
import com.solvilin.client.viewmodel.ApiViewModel

class SitesViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "SitesViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val _sites = MutableLiveData<SitesListResponse?>()
    val sitesLiveData: LiveData<SitesListResponse?> = _sites

    private val _validateButton = MutableLiveData<Boolean>()
    val validateButton: LiveData<Boolean> = _validateButton

    /**
     * a site is chosen: the next button may be used
     */
    fun validateButton(isSelected: Boolean) {
        _validateButton.value = isSelected
    }

    fun getAllSites() {
        // NoInternetLayout is passed as the error type of this request; the other view models
        // shown here leave that argument out.
        requestList({ repository.getAllSites() }, NetworkErrorType.NoInternetLayout) { sites ->
            _sites.value = SitesListResponse(sites, siteRows(sites))
        }
    }

    /**
     * the rows of the site picker: the sites' banners, then each country with its states and their sites
     */
    private fun siteRows(sites: List<Sites>): List<SiteListRowModel> {
        val rows = ArrayList<SiteListRowModel>()
        // Banner rows come first, one per site with a non-empty locationBanner, in the order of
        // the list. Such a site still appears again under its country below.
        sites.filter { it.locationBanner.isNotEmpty() }.forEach {
            rows.add(SiteListRowModel(SiteListRowModel.BANNER, Banner(it.locationBanner, it.siteName, it.siteID, it.siteCountry)))
        }
        // Countries, and the states within each, follow the natural order of their keys, while
        // sites keep list order within a state. For example, sites X(country B, state S), Y(A, T)
        // and Z(A, T) give the rows COUNTRY A, STATE T with Y and Z, COUNTRY B, STATE S with X.
        sites.groupBy { it.siteCountry }.toSortedMap().forEach { (country, countrySites) ->
            rows.add(SiteListRowModel(SiteListRowModel.COUNTRY, Country(country)))
            countrySites.groupBy { it.siteState }.toSortedMap().forEach { (state, stateSites) ->
                val cities = stateSites.map { City(it.siteName, it.siteID, it.siteCountry) }
                rows.add(SiteListRowModel(SiteListRowModel.STATE, State(state, cities)))
            }
        }
        return rows
    }
}
