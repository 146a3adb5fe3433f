/*
 * Fetches the client's credits that can pay for a given session type and date at the site in
 * preferences, and publishes either the list or a NetworkErrorInfo through LiveData.
 * getValidCredits reads clientID and recentSiteID and enqueues one Retrofit call. Its callback
 * lowers the loading flag and routes the outcome to the list or to the error stream. Types and
 * texts follow the scheme of PrivateSessionTypeViewModel, but the offline, business-error and
 * unreadable-error-body cases differ.
 */
package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The client's packages that may pay for a private session of a session type on a date.
 */
class PrivateValidCreditViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PrivateValidCreditViewModel"
    }

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * The type is nullable, but this class only ever sets a list: null data on success becomes an
     * empty list.
     */
    private val _privateValidCredits = MutableLiveData<ArrayList<ValidCredit>?>()
    val privateValidCreditsLiveData: LiveData<ArrayList<ValidCredit>?> = _privateValidCredits

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    fun getValidCredits(sessionTypeName: String, sessionDate: String) {
        // Offline, the call is skipped and the loading flag is left as it was; the error type is
        // NoInternetMessage rather than a layout.
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        // Missing preferences are sent as empty strings, and the request still goes out.
        val clientID = prefs.getString("clientID", null) ?: ""
        val siteID = prefs.getString("recentSiteID", null) ?: ""
        repository.getValidCredits(clientID, sessionTypeName, sessionDate, siteID)
            .enqueue(object : Callback<NetworkResponseArray<ValidCredit>> {
                override fun onResponse(
                    call: Call<NetworkResponseArray<ValidCredit>>,
                    response: Response<NetworkResponseArray<ValidCredit>>
                ) {
                    // The flag is posted, so it can reach observers after the values set directly
                    // below.
                    _isViewLoading.postValue(false)
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        if (body.success) {
                            _privateValidCredits.value = body.data ?: arrayListOf()
                        } else {
                            // no valid credit: the review screen then offers the other payment methods
                            val type = if (body.errorCode == 4000) NetworkErrorType.LogicError else NetworkErrorType.NoDataMessage
                            // Only 4000 maps to LogicError; every other code, 4001 included, gives
                            // NoDataMessage, and the message is passed on even when it is null.
                            _onMessageError.value = NetworkErrorInfo(type.ordinal, body.message)
                        }
                    } else if (response.errorBody() != null) {
                        val errorResponse = response.errorBody()?.errorInfo()
                        // An unreadable error body does not return early: a null errorInfo yields
                        // a ServerError with the UnknownError text.
                        val type = if (errorResponse?.message == ServerErrorType.Cancelled.name ||
                            errorResponse?.message == ServerErrorType.RequestTimeOut.name
                        ) NetworkErrorType.NoResponse else NetworkErrorType.ServerError
                        _onMessageError.value = NetworkErrorInfo(type.ordinal, errorResponse?.message ?: ServerErrorType.UnknownError.errorType)
                    }
                }

                // A failure is classified by the class name in the Throwable's toString: a socket
                // timeout gives RequestTimeOut, a Gson syntax error gives JsonParsingError, and
                // anything else gives UnknownError, always typed NoResponse.
                override fun onFailure(call: Call<NetworkResponseArray<ValidCredit>>, t: Throwable) {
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
