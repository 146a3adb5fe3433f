/*
 * Loads the private session types for the site stored under recentSiteID and publishes either the
 * list or a NetworkErrorInfo through LiveData for a screen to observe. getPrivateSessionTypeList
 * first checks connectivity, then raises the loading flag and enqueues a Retrofit call. Its
 * callback lowers the flag and sorts the outcome into the list, a business error from the body, an
 * error from the error body, or a transport failure, each error being a NetworkErrorType ordinal
 * plus a text. The button flag is separate state that the screen sets and reads back, and no
 * request touches it.
 */
package com.solvilin.client.viewmodel.classes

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
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The private session types the current site offers (first step of a private request).
 */
class PrivateSessionTypeViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PrivateSessionTypeViewModel"
    }

    /**
     * Holds the last list received. A successful body with null data becomes an empty list, so
     * observers get an empty list rather than null.
     */
    private val privateSessionTypeData: MutableLiveData<ArrayList<PrivateSessionTypeInfo>> = MutableLiveData()
    val privateSessionTypeLiveData: LiveData<ArrayList<PrivateSessionTypeInfo>>
        get() = privateSessionTypeData

    private val _isViewLoading: MutableLiveData<Boolean> = MutableLiveData()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError: MutableLiveData<NetworkErrorInfo> = MutableLiveData()
    val onMessageError: LiveData<NetworkErrorInfo>
        get() = _onMessageError

    private val _isButtonEnable: MutableLiveData<Boolean> = MutableLiveData()
    fun isButtonEnable(): LiveData<Boolean> = _isButtonEnable

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * requestBooking goes to the repository unchanged. A missing recentSiteID is sent as an empty
     * string rather than stopping the call.
     */
    fun getPrivateSessionTypeList(requestBooking: String) {
        if (MethodHelper.isConnectingToInternet()) {
            // postValue is delivered later on the main thread, while the results below use value
            // at once, so observers can see the list or error before the loading flag changes.
            _isViewLoading.postValue(true)
            val siteID = PreferenceHelper.defaultPrefs(getApplication()).getString("recentSiteID", null) ?: ""
            getRepository.getPrivateSessionTypeList(siteID, requestBooking)
                .enqueue(object : Callback<NetworkResponseArray<PrivateSessionTypeInfo>> {
                    override fun onFailure(call: Call<NetworkResponseArray<PrivateSessionTypeInfo>>, t: Throwable) {
                        _isViewLoading.postValue(false)
                        val error = when {
                            // Throwable.toString begins with the class name. So a
                            // SocketTimeoutException becomes RequestTimeOut, a Gson
                            // JsonSyntaxException becomes JsonParsingError, and anything else
                            // becomes UnknownError, all reported as NoResponse.
                            t.toString().contains("java.net.SocketTimeoutException") -> ServerErrorType.RequestTimeOut
                            t.toString().contains("com.google.gson.JsonSyntaxException") -> ServerErrorType.JsonParsingError
                            else -> ServerErrorType.UnknownError
                        }
                        _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, error.errorType)
                    }

                    override fun onResponse(
                        call: Call<NetworkResponseArray<PrivateSessionTypeInfo>>,
                        response: Response<NetworkResponseArray<PrivateSessionTypeInfo>>
                    ) {
                        _isViewLoading.postValue(false)
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            if (body.success) {
                                privateSessionTypeData.value = body.data ?: arrayListOf()
                            } else {
                                // The body's errorCode picks the type: 4000 gives LogicError, 4001
                                // gives NoDataLayout, and any other value gives NoDataMessage.
                                val type = when (body.errorCode) {
                                    4000 -> NetworkErrorType.LogicError
                                    4001 -> NetworkErrorType.NoDataLayout
                                    else -> NetworkErrorType.NoDataMessage
                                }
                                // With no message in the body nothing is published, and the screen
                                // only sees the loading flag turn off.
                                body.message?.let { _onMessageError.value = NetworkErrorInfo(type.ordinal, it) }
                            }
                        } else if (response.errorBody() != null) {
                            // Reached for non-2xx responses. A successful response with a null
                            // body falls through both branches and publishes nothing.
                            val errorResponse = response.errorBody()?.errorInfo()
                            // An error body that errorInfo cannot read is reported as a
                            // ServerError with the JsonParsingError text, and the return skips the
                            // mapping below.
                            if (errorResponse == null) {
                                _onMessageError.value = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, ServerErrorType.JsonParsingError.errorType)
                                return
                            }
                            // A message equal to an enum constant's name, such as "Cancelled" or
                            // "RequestTimeOut", counts as no response; any other text is a
                            // ServerError and is passed on verbatim.
                            val type = if (errorResponse.message == ServerErrorType.Cancelled.name ||
                                errorResponse.message == ServerErrorType.RequestTimeOut.name
                            ) NetworkErrorType.NoResponse else NetworkErrorType.ServerError
                            _onMessageError.value = NetworkErrorInfo(type.ordinal, errorResponse.message)
                        }
                    }
                })
        } else {
            // Offline, no call is made: the flag is lowered and a NoInternetLayout error with the
            // text "No Internet" is published.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
        }
    }

    fun buttonEnable(isButtonEnable: Boolean) {
        _isButtonEnable.value = isButtonEnable
    }
}
