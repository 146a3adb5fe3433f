package com.solvilin.client.viewmodel.sites

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.Banner
import com.solvilin.client.data.response.City
import com.solvilin.client.data.response.Country
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.SiteListRowModel
import com.solvilin.client.data.response.Sites
import com.solvilin.client.data.response.SitesListResponse
import com.solvilin.client.data.response.State
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SitesViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "SitesViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val _sites = MutableLiveData<SitesListResponse?>()
    val sitesLiveData: LiveData<SitesListResponse?> = _sites

    private val _isViewLoading = MutableLiveData<Boolean>()
    @get:JvmName("getIsViewLoading")
    val isViewLoading: LiveData<Boolean> = _isViewLoading
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val _validateButton = MutableLiveData<Boolean>()
    val validateButton: LiveData<Boolean> = _validateButton

    /**
     * a site is chosen: the next button may be used
     */
    fun validateButton(isSelected: Boolean) {
        _validateButton.value = isSelected
    }

    fun getAllSites() {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        repository.getAllSites().enqueue(object : Callback<NetworkResponseArray<Sites>> {
            override fun onResponse(call: Call<NetworkResponseArray<Sites>>, response: Response<NetworkResponseArray<Sites>>) {
                _isViewLoading.postValue(false)
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    if (body.success) {
                        val sites = ArrayList(body.data ?: arrayListOf())
                        _sites.value = SitesListResponse(sites, siteRows(sites))
                    } else {
                        val type = when (body.errorCode) {
                            4000 -> NetworkErrorType.LogicError
                            4001 -> NetworkErrorType.NoDataLayout
                            else -> NetworkErrorType.NoDataMessage
                        }
                        _onMessageError.value = NetworkErrorInfo(type.ordinal, body.message)
                    }
                } else if (response.errorBody() != null) {
                    val errorResponse = Gson().fromJson(response.errorBody()?.string(), ErrorInfo::class.java)
                    LogEx.d(TAG, errorResponse.message)
                    val type = if (errorResponse.message == ServerErrorType.Cancelled.name ||
                        errorResponse.message == ServerErrorType.RequestTimeOut.name
                    ) NetworkErrorType.NoResponse else NetworkErrorType.ServerError
                    _onMessageError.value = NetworkErrorInfo(type.ordinal, errorResponse.message)
                }
            }

            override fun onFailure(call: Call<NetworkResponseArray<Sites>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                val error = when {
                    t.toString().contains("java.net.SocketTimeoutException") -> ServerErrorType.RequestTimeOut
                    t.toString().contains("com.google.gson.JsonSyntaxException") -> ServerErrorType.JsonParsingError
                    else -> ServerErrorType.UnknownError
                }
                _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, error.errorType)
            }
        })
    }

    /**
     * the rows of the site picker: the sites' banners, then each country with its states and their sites
     */
    private fun siteRows(sites: List<Sites>): List<SiteListRowModel> {
        val rows = ArrayList<SiteListRowModel>()
        sites.filter { it.locationBanner.isNotEmpty() }.forEach {
            rows.add(SiteListRowModel(SiteListRowModel.BANNER, Banner(it.locationBanner, it.siteName, it.siteID, it.siteCountry)))
        }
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
