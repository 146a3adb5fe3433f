package com.solvilin.client.viewmodel.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.StatsInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// The member's attendance stats (lifetime, last 30 days, locations, instructors, last twelve months)
class StatsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "StatsViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val _stats = MutableLiveData<StatsInfo>()
    fun getStatsLiveData(): LiveData<StatsInfo> = _stats

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = _onMessageError

    fun getStats() {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        val clientID = PreferenceHelper.defaultPrefs(getApplication())["clientID", ""] ?: ""
        repository.getStats(clientID).enqueue(object : Callback<NetworkResponse<StatsInfo>> {
            override fun onResponse(call: Call<NetworkResponse<StatsInfo>>, response: Response<NetworkResponse<StatsInfo>>) {
                _isViewLoading.postValue(false)
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    if (body.success) {
                        body.data?.let { _stats.value = it }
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

            override fun onFailure(call: Call<NetworkResponse<StatsInfo>>, t: Throwable) {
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
}
