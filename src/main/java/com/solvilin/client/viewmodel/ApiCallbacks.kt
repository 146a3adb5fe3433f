package com.solvilin.client.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solvilin.client.data.response.ErrorInfo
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
 * How the view models answer a studio API call: the loader goes off, success hands on the data,
 * success = false posts errorCode 4000 as LogicError, 4001 as [noData] and others as NoDataMessage,
 * an HTTP error body posts NoResponse (cancelled or timed out) or ServerError, a failure posts NoResponse.
 */
class ApiCallbacks(
    private val tag: String,
    private val loading: MutableLiveData<Boolean>,
    private val error: MutableLiveData<NetworkErrorInfo>,
    private val noData: NetworkErrorType = NetworkErrorType.NoDataLayout
) {

    /** true when online (the loader is then on); else posts [noInternet] */
    fun online(noInternet: NetworkErrorType = NetworkErrorType.NoInternetLayout): Boolean {
        if (MethodHelper.isConnectingToInternet()) {
            loading.postValue(true)
            return true
        }
        loading.postValue(false)
        error.value = NetworkErrorInfo(noInternet.ordinal, "No Internet")
        return false
    }

    fun <T> of(onData: (T?) -> Unit) = object : Callback<NetworkResponse<T>> {
        override fun onResponse(call: Call<NetworkResponse<T>>, response: Response<NetworkResponse<T>>) {
            val body = response.body()
            answer(response, body?.success, body?.errorCode, body?.message) { onData(body?.data) }
        }

        override fun onFailure(call: Call<NetworkResponse<T>>, t: Throwable) = failure(t)
    }

    fun <T> ofList(onData: (ArrayList<T>?) -> Unit) = object : Callback<NetworkResponseArray<T>> {
        override fun onResponse(call: Call<NetworkResponseArray<T>>, response: Response<NetworkResponseArray<T>>) {
            val body = response.body()
            answer(response, body?.success, body?.errorCode, body?.message) { onData(body?.data) }
        }

        override fun onFailure(call: Call<NetworkResponseArray<T>>, t: Throwable) = failure(t)
    }

    private fun answer(response: Response<*>, success: Boolean?, errorCode: Int?, message: String?, onData: () -> Unit) {
        loading.postValue(false)
        if (response.isSuccessful) {
            if (success == null) return
            if (success) {
                onData()
            } else if (message != null) {
                val type = when (errorCode) {
                    4000 -> NetworkErrorType.LogicError
                    4001 -> noData
                    else -> NetworkErrorType.NoDataMessage
                }
                error.value = NetworkErrorInfo(type.ordinal, message)
            }
        } else {
            response.errorBody()?.let {
                val errorInfo = Gson().fromJson(it.string(), ErrorInfo::class.java)
                LogEx.d(tag, errorInfo.message)
                val type = if (errorInfo.message == ServerErrorType.Cancelled.name ||
                    errorInfo.message == ServerErrorType.RequestTimeOut.name
                ) NetworkErrorType.NoResponse else NetworkErrorType.ServerError
                error.value = NetworkErrorInfo(type.ordinal, errorInfo.message)
            }
        }
    }

    private fun failure(t: Throwable) {
        LogEx.e(tag, "Inside OnError")
        loading.postValue(false)
        val kind = when {
            t.toString().contains("java.net.SocketTimeoutException") -> ServerErrorType.RequestTimeOut
            t.toString().contains("com.google.gson.JsonSyntaxException") -> ServerErrorType.JsonParsingError
            else -> ServerErrorType.UnknownError
        }
        error.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, kind.errorType)
    }
}
