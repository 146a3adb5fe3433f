/*
 * Redeems a gift card code with the server and publishes the outcome through LiveData for a view
 * to observe. redeemGiftCard checks connectivity, reads the client and recent site IDs from
 * default preferences and enqueues an asynchronous request. Its callback clears the loading flag,
 * then either publishes the returned card info or maps the failure to a NetworkErrorInfo on
 * onMessageError. Failures come from four paths: a success=false payload, a non-2xx error body, a
 * transport exception, or no connection. validateButton separately reports whether the entered
 * code may be submitted.
 */
package com.solvilin.client.viewmodel.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.network.RedeemGiftCardRequest
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.RedeemGiftCardInfo
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedeemGiftCardViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set to null in init, so an observer receives null until a successful response replaces it.
     */
    private val redeemGiftCardData: MutableLiveData<RedeemGiftCardInfo>
    val redeemGiftCardLiveData: LiveData<RedeemGiftCardInfo>
        get() = redeemGiftCardData
    private val _isViewLoading = MutableLiveData<Boolean>()
    /**
     * Updated with postValue, so it can be set from any thread and each update reaches observers
     * later on the main thread.
     */
    val isViewLoading = _isViewLoading as LiveData<Boolean>
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError = _onMessageError as LiveData<NetworkErrorInfo>
    private val _onValidateButton = MutableLiveData<Boolean>()
    val onValidateButton = _onValidateButton as LiveData<Boolean>

    private val repository: PostRepository

    companion object {
        const val TAG = "RedeemGiftCardViewModel"
    }

    init {
        repository = RepositoryProvider.providePostRepository(application)
        redeemGiftCardData = MutableLiveData()
        redeemGiftCardData.value = null
    }

    fun redeemGiftCard(giftCardCode: String) {

        if (MethodHelper.isConnectingToInternet()) {

            // If the response arrives before this pending post is dispatched, postValue keeps only
            // the newest value, so observers may see only false.
            _isViewLoading.postValue(true)

            var prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)

            // A missing preference becomes an empty string, so the request is still sent with a
            // blank ID rather than skipped.
            var siteId: String? = prefs["recentSiteID", null]
            if (siteId == null)
                siteId = ""
            var clientId: String? = prefs["clientID", null]
            if (clientId == null)
                clientId = ""

            val redeemRequest = RedeemGiftCardRequest(clientId, siteId, giftCardCode)
            // With Retrofit's default Android executor the callbacks run on the main thread, which
            // the direct .value assignments below rely on.
            repository.redeemGiftCard(redeemRequest).enqueue(object :
                Callback<NetworkResponse<RedeemGiftCardInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponse<RedeemGiftCardInfo>>,
                    response: Response<NetworkResponse<RedeemGiftCardInfo>>
                ) {

                    _isViewLoading.postValue(false)

                    // A 2xx response can still carry success=false. A null body posts nothing
                    // beyond the cleared loading flag.
                    if (response.isSuccessful) {

                        response.body()?.let {


                            if (it.success) {//Data Found Case

                                redeemGiftCardData.value = it.data
                            } else {//DataPayload success = false
                                var errorType = 0
                                // Example: errorCode 4000 gives LogicError; 4001, any other code
                                // and null all give NoDataMessage, so the else branch behaves like
                                // 4001.
                                when (it.errorCode) {
                                    4000 -> {//Logical Error
                                        errorType = NetworkErrorType.LogicError.ordinal
                                    }
                                    4001 -> {//No Data message
                                        errorType = NetworkErrorType.NoDataMessage.ordinal
                                    }
                                    else -> {//Default Case  //ErrorCode: null
                                        errorType = NetworkErrorType.NoDataMessage.ordinal
                                    }
                                }

                                // A payload without a message publishes no error, so the view only
                                // sees loading end.
                                it.message?.let {
                                        message ->
                                    val errorInfo = NetworkErrorInfo(errorType, message)
                                    _onMessageError.value = errorInfo

                                }
                            }
                        }
                    } else {    //Server Errors
                        // If the error body cannot be parsed, a generic unknown server error is
                        // posted and return@let leaves only this lambda.
                        response.errorBody()?.let {
                            //error processing code
                            val errorInfo = it.errorInfo()
                            if (errorInfo == null) {
                                _onMessageError.value = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.UnknownError.errorType
                                )
                                return@let
                            }
                            LogEx.d(TAG, errorInfo.message)
                            // The message is compared with enum constant names. Cancelled or
                            // RequestTimeOut are reported as NoResponse and every other message as
                            // ServerError, with the text passed through.
                            if (errorInfo.message == ServerErrorType.Cancelled.name ||
                                errorInfo.message == ServerErrorType.RequestTimeOut.name
                            ) {
                                val errorInfo2 = NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    errorInfo.message
                                )
                                _onMessageError.value = errorInfo2
                            } else {
                                val errorInfo2 = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    errorInfo.message
                                )
                                _onMessageError.value = errorInfo2
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<RedeemGiftCardInfo>>, t: Throwable) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    // The throwable's toString includes its class name, so a socket timeout maps
                    // to RequestTimeOut, a Gson syntax error to JsonParsingError and anything else
                    // to UnknownError, all typed NoResponse.
                    var errorInfo = if (t.toString().contains("java.net.SocketTimeoutException")) {
                        NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType)
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                        NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType)
                    } else {
                        NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.UnknownError.errorType)
                    }
                    _onMessageError.value = errorInfo
                }
            })
        } else {
            //No Internet
            _isViewLoading.postValue(false)
            // No request is made. The fixed text is paired with the NoInternetLayout type.
            val errorInfo =
                NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            _onMessageError.value = errorInfo
        }
    }

    fun validateButton(giftCardCode: String) {
        // Only the length is checked, so whitespace counts: " " enables the button while ""
        // disables it.
        _onValidateButton.value = giftCardCode.length > 0
    }
}
