package com.solvilin.client.viewmodel.start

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
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.SessionDetailPolicy
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The site's policies the client has still to accept before a private session is booked.
 */
class PolicyViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PolicyViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val _privatePolicy = MutableLiveData<ArrayList<SessionDetailPolicy>?>()
    val privatePolicyLiveData: LiveData<ArrayList<SessionDetailPolicy>?> = _privatePolicy

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    fun getPrivatePolicies() {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        val clientID = prefs.getString("clientID", null) ?: ""
        val siteID = prefs.getString("recentSiteID", null) ?: ""
        repository.getPrivatePolicies(clientID, siteID).enqueue(object : Callback<NetworkResponseArray<SessionDetailPolicy>> {
            override fun onResponse(
                call: Call<NetworkResponseArray<SessionDetailPolicy>>,
                response: Response<NetworkResponseArray<SessionDetailPolicy>>
            ) {
                _isViewLoading.postValue(false)
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    if (body.success) {
                        _privatePolicy.value = body.data ?: arrayListOf()
                    } else {
                        // no pending policy is not an error for the review screen
                        val type = when (body.errorCode) {
                            4000 -> NetworkErrorType.LogicError
                            4001 -> NetworkErrorType.NoDataLayout
                            else -> NetworkErrorType.NoDataMessage
                        }
                        _onMessageError.value = NetworkErrorInfo(type.ordinal, body.message)
                    }
                } else if (response.errorBody() != null) {
                    val errorResponse = Gson().fromJson(response.errorBody()?.string(), ErrorInfo::class.java)
                    val type = if (errorResponse.message == ServerErrorType.Cancelled.name ||
                        errorResponse.message == ServerErrorType.RequestTimeOut.name
                    ) NetworkErrorType.NoResponse else NetworkErrorType.ServerError
                    _onMessageError.value = NetworkErrorInfo(type.ordinal, errorResponse.message)
                }
            }

            override fun onFailure(call: Call<NetworkResponseArray<SessionDetailPolicy>>, t: Throwable) {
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
