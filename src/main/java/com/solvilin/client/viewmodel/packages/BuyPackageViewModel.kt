package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.BuyPackageFilterInfo
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.viewmodel.ApiCallbacks

/**
 * The packages of the current site on sale, split into intro offers and the other packages
 * with their categories as sections, in the site's sort order.
 */
class BuyPackageViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "BuyPackageViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val buyPackagesData = MutableLiveData<BuyPackageFilterInfo>()
    fun getBuyPackagesLiveData(): LiveData<BuyPackageFilterInfo> = buyPackagesData

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val callbacks = ApiCallbacks(TAG, _isViewLoading, _onMessageError)

    fun getBuyPackages(sessionTypeID: String) {
        if (!callbacks.online()) return
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        repository.getBuyPackages(prefs.get<String>("clientID"), prefs.get<String>("recentSiteID"), sessionTypeID)
            .enqueue(callbacks.ofList<BuyPackagesInfo> { list ->
                val packages = (list ?: arrayListOf()).sortedBy { it.sortOrder }
                val others = ArrayList(packages.filter { !it.introOffer })
                buyPackagesData.value = BuyPackageFilterInfo(
                    ArrayList(packages.filter { it.introOffer }),
                    ArrayList(others.map { it.category }.distinct()),
                    others
                )
            })
    }
}
