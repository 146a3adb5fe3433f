/*
 * Loads the gift card types for the current site and client, and exposes them to the screen
 * through LiveData alongside a loading flag, an error descriptor and a button-enabled flag.
 * getGiftCardTypeList reads the two ids from default preferences and enqueues the repository call.
 * Its Retrofit callback then either publishes the data or turns the failure into a
 * NetworkErrorInfo whose first value is a NetworkErrorType ordinal. Both callbacks post loading
 * false before anything else, and the button flag is set on its own by buttonEnable.
 */
package com.solvilin.client.viewmodel.home

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.GiftCardTypeInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkErrorType.NoDataLayout
import com.solvilin.client.data.response.NetworkErrorType.NoDataMessage
import com.solvilin.client.data.response.NetworkErrorType.NoInternetLayout
import com.solvilin.client.data.response.NetworkErrorType.NoResponse
import com.solvilin.client.data.response.NetworkErrorType.ServerError
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GiftCardTypeSelectViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts as null, so observers get no list until a successful reply, and each success replaces
     * it whole with the payload's data.
     */
    private val giftCardTypeData = MutableLiveData<GiftCardTypeInfo>().apply { value = null }
    val giftCardTypeLiveData: LiveData<GiftCardTypeInfo> = giftCardTypeData
    /**
     * Set true before the request and posted false by both callbacks and the offline branch;
     * postValue delivers later, so an error set with value can reach observers before the flag
     * clears.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading
    /**
     * Carries a NetworkErrorType ordinal plus either the server's message or a ServerErrorType
     * errorType string.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError
    private val _isButtonEnable = MutableLiveData<Boolean>()
    val isButtonEnable: LiveData<Boolean> = _isButtonEnable

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * Call on the main thread, since the offline branch and the callbacks write errors with
     * setValue; the network path returns at once and reports only through the callbacks.
     */
    fun getGiftCardTypeList() {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
            // A missing preference falls back to an empty string, so the request is still sent
            // rather than skipped.
            val siteId = preferences.get<String>("recentSiteID") ?: ""
            val clientId = preferences.get<String>("clientID") ?: ""
            getRepository.getGiftCardTypeList(siteId, clientId).enqueue(object : Callback<NetworkResponse<GiftCardTypeInfo>> {
                override fun onFailure(call: Call<NetworkResponse<GiftCardTypeInfo>>, t: Throwable) {
                    _isViewLoading.postValue(false)
                    // Classified by the throwable's text, which includes its class name: a
                    // SocketTimeoutException gives NoResponse with RequestTimeOut.errorType, and
                    // any throwable matching neither name gives UnknownError.
                    if (t.toString().contains("java.net.SocketTimeoutException")) {
                        _onMessageError.value = NetworkErrorInfo(NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType)
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                        _onMessageError.value = NetworkErrorInfo(NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType)
                    } else {
                        _onMessageError.value = NetworkErrorInfo(NoResponse.ordinal, ServerErrorType.UnknownError.errorType)
                    }
                }

                // Replies with a 2xx status go through the success and errorCode branch, while any
                // other status is handled by parsing the error body.
                override fun onResponse(call: Call<NetworkResponse<GiftCardTypeInfo>>, response: Response<NetworkResponse<GiftCardTypeInfo>>) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        // A null body emits nothing, leaving only the loading flag cleared.
                        response.body().let { responseBody ->
                            if (responseBody != null) {
                                if (responseBody.success) {
                                    giftCardTypeData.value = responseBody.data
                                } else {
                                    // 4000: logic error, 4001: no data
                                    responseBody.message?.let { message ->
                                        _onMessageError.value = NetworkErrorInfo(when (responseBody.errorCode) {
                                            // When success is false and message is null, no error
                                            // is emitted; otherwise any code other than 4000 or
                                            // 4001, such as 5002, falls to NoDataMessage, and
                                            // every case carries the server message.
                                            4000 -> {
                                                NetworkErrorType.LogicError.ordinal
                                            }
                                            4001 -> {
                                                NoDataLayout.ordinal
                                            }
                                            else -> {
                                                NoDataMessage.ordinal
                                            }
                                        }, message)
                                    }
                                }
                            }
                        }
                    } else {
                        // A missing error body emits nothing.
                        response.errorBody()?.let {
                            val errorInfo = it.errorInfo()
                            // A null parse result is reported as ServerError with
                            // UnknownError.errorType.
                            if (errorInfo == null) {
                                _onMessageError.value = NetworkErrorInfo(ServerError.ordinal, ServerErrorType.UnknownError.errorType)
                            } else {
                                // Compared against the enum constants' names, not the errorType
                                // strings used in onFailure; a match becomes NoResponse and keeps
                                // the server's text, anything else becomes ServerError.
                                if (errorInfo.message == ServerErrorType.Cancelled.name || errorInfo.message == ServerErrorType.RequestTimeOut.name) {
                                    _onMessageError.value = NetworkErrorInfo(NoResponse.ordinal, errorInfo.message)
                                } else {
                                    _onMessageError.value = NetworkErrorInfo(ServerError.ordinal, errorInfo.message)
                                }
                            }
                        }
                    }
                }

            })
        } else {
            // No request is made; posting false clears any loading state an earlier call left
            // behind.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NoInternetLayout.ordinal, "No Internet")
        }
    }

    /**
     * Stores the flag exactly as given, replacing the previous value; setValue needs the main
     * thread.
     */
    fun buttonEnable(isButtonEnable : Boolean) {
        _isButtonEnable.value = isButtonEnable
    }

    companion object {
        const val TAG = "GiftCardTypeSelectViewModel"
    }
}
