/*
 * Fetches the FAQ list from the repository and publishes it through LiveData, together with a
 * loading flag and an error descriptor. getFaq checks connectivity and enqueues the call. In the
 * Retrofit callback it either stores the returned list or turns a thrown error, an unsuccessful
 * reply or an HTTP error body into a NetworkErrorInfo keyed by a NetworkErrorType ordinal.
 * Throwables, received bodies and server error messages are logged under TAG along the way.
 */
package com.solvilin.client.viewmodel.more

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.FaqInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkErrorType.NoDataLayout
import com.solvilin.client.data.response.NetworkErrorType.NoDataMessage
import com.solvilin.client.data.response.NetworkErrorType.NoInternetLayout
import com.solvilin.client.data.response.NetworkErrorType.NoResponse
import com.solvilin.client.data.response.NetworkErrorType.ServerError
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HelpViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Null until the first successful reply; each success replaces the whole list with the
     * payload's data.
     */
    private val faqData = MutableLiveData<ArrayList<FaqInfo>>().apply { value = null }
    val faqLiveData: LiveData<ArrayList<FaqInfo>> = faqData

    /**
     * Exposed as faqViewLoading; true while a request is in flight and posted false by both
     * callbacks and the offline branch.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val faqViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * Exposed as faqMessageError; LiveData keeps only the latest value, so a new error overwrites
     * one the view has not handled yet.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val faqMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * Call on the main thread, because the offline branch and the callbacks write errors with
     * setValue; the request itself takes no arguments.
     */
    fun getFaq() {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            repository.getFaq()
                    .enqueue(object : Callback<NetworkResponseArray<FaqInfo>> {
                        override fun onFailure(call: Call<NetworkResponseArray<FaqInfo>>, t: Throwable) {
                            // Logged before classification, so the full throwable text is kept
                            // even though only the class name in it picks the error type.
                            LogEx.d(TAG, t.toString())
                            _isViewLoading.postValue(false)
                            // For example, a JsonSyntaxException from a malformed body gives
                            // NoResponse with JsonParsingError.errorType, and unmatched throwables
                            // give UnknownError.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                _onMessageError.value = NetworkErrorInfo(NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType)
                            } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                                _onMessageError.value = NetworkErrorInfo(NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType)
                            } else {
                                _onMessageError.value = NetworkErrorInfo(NoResponse.ordinal, ServerErrorType.UnknownError.errorType)
                            }
                        }

                        override fun onResponse(call: Call<NetworkResponseArray<FaqInfo>>, response: Response<NetworkResponseArray<FaqInfo>>) {
                            _isViewLoading.postValue(false)
                            if (response.isSuccessful) {
                                // A null body is skipped silently, leaving only the loading flag
                                // cleared.
                                response.body()?.let { faqBody ->
                                    LogEx.d(TAG, response.body().toString())
                                    if (faqBody.success) {
                                        faqData.value = faqBody.data
                                    } else {
                                        // 4000: logic error, 4001: no data
                                        faqBody.message?.let { message ->
                                            _onMessageError.value = NetworkErrorInfo(when (faqBody.errorCode) {
                                                // With success false and a null message nothing is
                                                // emitted; otherwise 4000 maps to LogicError, 4001
                                                // to NoDataLayout and any other code to
                                                // NoDataMessage, each paired with the server
                                                // message.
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
                            } else {
                                // A null error body emits nothing.
                                response.errorBody()?.let {
                                    val errorInfo = it.errorInfo()
                                    if (errorInfo == null) {
                                        _onMessageError.value = NetworkErrorInfo(ServerError.ordinal, ServerErrorType.UnknownError.errorType)
                                        // Because let is inline, this return exits onResponse
                                        // itself, so the run block below is never reached when
                                        // errorInfo is null.
                                        return
                                    }
                                    // run only groups the logging and classification, and
                                    // errorInfo is known to be non-null here because of the return
                                    // above.
                                    run {
                                        LogEx.d(TAG, errorInfo.message)
                                        // Matched against enum names: a Cancelled or
                                        // RequestTimeOut message is reported as NoResponse, and
                                        // everything else as ServerError with the server's text.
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
            // Nothing is enqueued; the flag is cleared and a NoInternetLayout error with a fixed
            // message is set.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NoInternetLayout.ordinal, "No Internet")
        }
    }

    companion object {
        const val TAG = "HelpViewModel"
    }
}
