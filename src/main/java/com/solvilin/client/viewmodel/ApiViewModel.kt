/*
 * Base view model that runs Retrofit calls and reports their state through two LiveData. request
 * and requestList pass their call to enqueue with a function that reads success, error code and
 * message from the response wrapper. enqueue checks connectivity, sets the loading flag, then on
 * the answer clears it and either hands the body to onData or posts a NetworkErrorInfo whose type
 * is a NetworkErrorType ordinal. Subclasses can post through postError or the protected backing
 * fields, and screens observe the public LiveData.
 */
package com.solvilin.client.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The loading flag and error message every screen observes, and the calls that post them
 * the way the app's view models do (4000 logic error, 4001 no data, other codes a message,
 * an HTTP failure a server error, no answer a no-response message).
 * Screens read both `isViewLoading` / `onMessageError` and `isViewLoading()` / `getOnMessageError()`.
 */
open class ApiViewModel(application: Application) : AndroidViewModel(application) {

    protected val _isViewLoading = MutableLiveData<Boolean>()
    /**
     * JvmName moves the property getter off the JVM name isViewLoading, which the function below
     * already takes.
     */
    @get:JvmName("getIsViewLoading")
    val isViewLoading: LiveData<Boolean> = _isViewLoading
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    protected val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    /**
     * Without this rename the getter would be getOnMessageError and clash with the function below.
     */
    @get:JvmName("getOnMessageErrorData")
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = _onMessageError

    protected fun postError(type: NetworkErrorType, message: String?) {
        // setValue needs the main thread; enqueue calls it from Retrofit callbacks, which Retrofit
        // on Android delivers on the main thread.
        _onMessageError.value = NetworkErrorInfo(type.ordinal, message)
    }

    /** enqueues a call answering one object; [onData] gets its data when the answer is a success */
    protected fun <T> request(
        call: () -> Call<NetworkResponse<T>>,
        offline: NetworkErrorType = NetworkErrorType.NoInternetMessage,
        onData: (NetworkResponse<T>) -> Unit
    ) = enqueue(call, offline, { Triple(it.success, it.errorCode, it.message) }, onData)

    /** enqueues a call answering a list */
    protected fun <T> requestList(
        call: () -> Call<NetworkResponseArray<T>>,
        offline: NetworkErrorType = NetworkErrorType.NoInternetMessage,
        onData: (ArrayList<T>) -> Unit
    ) = enqueue(call, offline, { Triple(it.success, it.errorCode, it.message) }, { onData(it.data ?: arrayListOf()) })

    /**
     * call is a factory, invoked only after the connectivity check, so no Call is built while
     * offline.
     */
    private fun <R> enqueue(
        call: () -> Call<R>,
        offline: NetworkErrorType,
        status: (R) -> Triple<Boolean, Int?, String?>,
        onData: (R) -> Unit
    ) {
        // Offline: the type the caller chose is posted and the loading flag is never set, so no
        // spinner is left to clear.
        if (!MethodHelper.isConnectingToInternet()) {
            postError(offline, "No Internet")
            return
        }
        // postValue, unlike the setValue in postError, works from any thread.
        _isViewLoading.postValue(true)
        call().enqueue(object : Callback<R> {
            override fun onResponse(call: Call<R>, response: Response<R>) {
                _isViewLoading.postValue(false)
                val body = response.body()
                // A 2xx answer with an empty body matches neither branch: loading is cleared and
                // nothing is posted.
                if (response.isSuccessful && body != null) {
                    val (success, errorCode, message) = status(body)
                    if (success) {
                        onData(body)
                    } else {
                        postError(
                            when (errorCode) {
                                // For example, success false with errorCode 4000 posts LogicError,
                                // 4001 posts NoDataLayout, and null or any other code posts
                                // NoDataMessage, each with the server's message.
                                4000 -> NetworkErrorType.LogicError
                                4001 -> NetworkErrorType.NoDataLayout
                                else -> NetworkErrorType.NoDataMessage
                            }, message
                        )
                    }
                } else if (response.errorBody() != null) {
                    // Non-2xx answer: the error body is parsed with errorInfo, and when that gives
                    // no message the HTTP status message is used instead.
                    val error: ErrorInfo? = response.errorBody()?.errorInfo()
                    val message = error?.message ?: response.message()
                    LogEx.d(javaClass.simpleName, message)
                    // A message equal to the enum name Cancelled or RequestTimeOut counts as no
                    // response; any other text is shown as a server error.
                    postError(
                        if (message == ServerErrorType.Cancelled.name || message == ServerErrorType.RequestTimeOut.name)
                            NetworkErrorType.NoResponse else NetworkErrorType.ServerError, message
                    )
                }
            }

            override fun onFailure(call: Call<R>, t: Throwable) {
                LogEx.d(javaClass.simpleName, t.toString())
                _isViewLoading.postValue(false)
                // Matched on the class name in the exception text: a SocketTimeoutException gives
                // RequestTimeOut, a Gson syntax error gives JsonParsingError, anything else
                // UnknownError; the enum's errorType is the message posted.
                val error = when {
                    t.toString().contains("java.net.SocketTimeoutException") -> ServerErrorType.RequestTimeOut
                    t.toString().contains("com.google.gson.JsonSyntaxException") -> ServerErrorType.JsonParsingError
                    else -> ServerErrorType.UnknownError
                }
                postError(NetworkErrorType.NoResponse, error.errorType)
            }
        })
    }
}
