/*
 * Loads the packages on sale for a session type at the recent site and reshapes them for the buy
 * screen. The list is sorted by sortOrder, then split into intro offers and the rest. The
 * categories of the rest are collected as section headers. All three go out together in one
 * BuyPackageFilterInfo.
 */
package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.BuyPackageFilterInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiViewModel

/**
 * The packages of the current site on sale, split into intro offers and the other packages
 * with their categories as sections, in the site's sort order.
 */
class BuyPackageViewModel(application: Application) : ApiViewModel(application) {

    companion object {
        const val TAG = "BuyPackageViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val buyPackagesData = MutableLiveData<BuyPackageFilterInfo>()
    fun getBuyPackagesLiveData(): LiveData<BuyPackageFilterInfo> = buyPackagesData

    fun getBuyPackages(sessionTypeID: String) {
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        requestList({ repository.getBuyPackages(prefs.get<String>("clientID"), prefs.get<String>("recentSiteID"), sessionTypeID) },
            NetworkErrorType.NoInternetLayout) { list ->
            val packages = list.sortedBy { it.sortOrder }
            val others = ArrayList(packages.filter { !it.introOffer })
            // Categories come only from non-intro packages, deduplicated in order of first
            // appearance. A category used only by intro offers gets no section.
            buyPackagesData.value = BuyPackageFilterInfo(
                ArrayList(packages.filter { it.introOffer }),
                ArrayList(others.map { it.category }.distinct()),
                others
            )
        }
    }
}
