/*
 * Drives a password-reset screen: it checks an email address locally and sends it to the server,
 * exposing each outcome through a read-only LiveData backed by a private mutable one.
 * resetPassword checks connectivity, raises the loading flag, then enqueues the request. The
 * callback clears the flag and publishes either the returned data or a NetworkErrorInfo built from
 * the kind of failure. The two validate methods make no network call and only set the email-error
 * and button-enabled flags, so the view can call them on every edit.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import android.util.Patterns

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.network.ResetPasswordRequest
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ResetPasswordInfo
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResetPassViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "ResetPassViewModel"
    }

    //Live Data
    private val reSetPasswordInfoData = MutableLiveData<ResetPasswordInfo>()
    val reSetPasswordInfoLiveData: LiveData<ResetPasswordInfo> = reSetPasswordInfoData

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val _onValidateEmail = MutableLiveData<Boolean>()
    val onValidateEmail: LiveData<Boolean> = _onValidateEmail

    private val _onValidateButton = MutableLiveData<Boolean>()
    val onValidateButton: LiveData<Boolean> = _onValidateButton

    private val postRepository: PostRepository

    init {

        // Setting null explicitly gives the LiveData a value, so an observer attached before any
        // reply is called once with null and must allow for it.
        reSetPasswordInfoData.value = null
        // The repository is obtained once per ViewModel and reused for every reset request.
        postRepository = RepositoryProvider.providePostRepository(application)

    }

    /**
     * With no connection this publishes a NoInternetMessage error at once and sends nothing;
     * otherwise the outcome arrives later through the Retrofit callback.
     */
    fun resetPassword(userEmail: String) {

        if (MethodHelper.isConnectingToInternet()) {

            _isViewLoading.postValue(true)

            postRepository.resetPassword(ResetPasswordRequest(email = userEmail))
                .enqueue(object : Callback<NetworkResponse<ResetPasswordInfo>> {
                    override fun onFailure(
                        call: Call<NetworkResponse<ResetPasswordInfo>>,
                        t: Throwable
                    ) {

                        LogEx.e(TAG, "Inside OnError")

                        _isViewLoading.postValue(false)

                        // The failure kind is chosen by matching the exception's string form,
                        // which begins with its class name. For example, a SocketTimeoutException
                        // gives NoResponse with the RequestTimeOut text, and any unmatched
                        // exception gives the UnknownError text.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            val networkErrorInfo = NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.RequestTimeOut.errorType
                            )
                            _onMessageError.value = networkErrorInfo
                        } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                            val networkErrorInfo = NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.JsonParsingError.errorType
                            )
                            _onMessageError.value = networkErrorInfo
                        } else {
                            val networkErrorInfo = NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.UnknownError.errorType
                            )
                            _onMessageError.value = networkErrorInfo
                        }
                    }

                    override fun onResponse(
                        call: Call<NetworkResponse<ResetPasswordInfo>>,
                        response: Response<NetworkResponse<ResetPasswordInfo>>
                    ) {
                        _isViewLoading.postValue(false)

                        // isSuccessful covers HTTP statuses 200 to 299. A successful status with a
                        // null body publishes nothing.
                        if (response.isSuccessful) {

                            response.body()?.let { viewResponse ->

                                if (viewResponse.success) {

                                    // The data is passed on exactly as the server sent it, so
                                    // observers may receive null here as well.
                                    reSetPasswordInfoData.value =viewResponse.data

                                } else {

                                    // Error code 4000 maps to LogicError and every other code maps
                                    // to NoDataMessage. If the server sent no message, the elvis
                                    // operator returns from onResponse and no error is published,
                                    // although loading has already been cleared.
                                    val networkErrorInfo = NetworkErrorInfo(
                                        (when (viewResponse.errorCode) {
                                            4000 -> {
                                                NetworkErrorType.LogicError.ordinal
                                            }
                                            else -> {
                                                NetworkErrorType.NoDataMessage.ordinal
                                            }
                                        }),
                                        viewResponse.message ?: return
                                    )
                                    _onMessageError.value = networkErrorInfo

                                }
                            }
                        } else {
                            // For statuses outside the 2xx range, the error body is parsed into
                            // ErrorInfo. If that parse fails, the view gets ServerError with the
                            // JsonParsingError text and the method returns early.
                            response.errorBody()?.let { value ->
                                val errorInfo: ErrorInfo = value.errorInfo() ?: run {
                                    val networkErrorInfo = NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal,
                                        ServerErrorType.JsonParsingError.errorType
                                    )
                                    _onMessageError.value = networkErrorInfo
                                    return
                                }
                                LogEx.d(TAG, errorInfo.message)
                                // Messages equal to the Cancelled or RequestTimeOut enum names are
                                // reported as NoResponse, like a failed connection. Every other
                                // server message is passed through as ServerError.
                                if (errorInfo.message == ServerErrorType.Cancelled.name || errorInfo.message == ServerErrorType.RequestTimeOut.name) {
                                    val networkErrorInfo = NetworkErrorInfo(
                                        NetworkErrorType.NoResponse.ordinal,
                                        errorInfo.message
                                    )
                                    _onMessageError.value = networkErrorInfo
                                } else {
                                    val networkErrorInfo = NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal,
                                        errorInfo.message
                                    )
                                    _onMessageError.value = networkErrorInfo
                                }
                            }
                        }
                    }
                })
        } else {
            val networkErrorInfo =
                NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = networkErrorInfo
        }
    }

    /**
     * A value of true means the field should show an error. A valid address gives false, and an
     * invalid one gives true only when it is non-empty, so a blank field shows no error. For
     * example, "abc" gives true and "" gives false.
     */
    fun validateEmailValidOrNot(userEmail: String) {

        val isEmailValid: Boolean = Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()

        if (isEmailValid)
            _onValidateEmail.value = false
        else {

                _onValidateEmail.value = userEmail.isNotEmpty()
        }
    }

    fun validateButton(userEmail: String) {

        // The Android email pattern never matches an empty string, so blank input always leaves
        // the button disabled.
        val isEmailValid: Boolean = Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()

        _onValidateButton.value = isEmailValid && userEmail.isNotEmpty()
    }
}
