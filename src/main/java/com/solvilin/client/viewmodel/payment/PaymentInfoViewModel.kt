/*
 * Runs two requests for a payment screen: fetching the payment details for a checkout and applying
 * a referral bonus. Each public method checks connectivity and raises the shared loading flag. It
 * then enqueues a Retrofit call; when that call completes, the flag is lowered and either the
 * result goes to the method's own LiveData or the failure becomes a NetworkErrorInfo on the shared
 * error stream. Both methods write the same loading and error LiveData, so overlapping calls
 * interleave their updates there. showPaymentInfo sends nothing unless a client ID is already
 * saved in preferences.
 */
package com.solvilin.client.viewmodel.payment

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.AddReferralBonusRequest
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.AddReferralInfo
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper

import retrofit2.Call
import retrofit2.Response

/**
 * Error values are set with setValue, so the public methods must be called on the main thread;
 * Retrofit's Android callback executor delivers onResponse and onFailure there as well.
 */
class PaymentInfoViewModel(application: Application): AndroidViewModel(application) {
    companion object{
        const val TAG = "PaymentInfoViewModel"
    }

    /**
     * Used only for the referral POST; the payment lookup goes through getRepository.
     */
    private val repository: PostRepository = RepositoryProvider.providePostRepository(application)
    private val getRepository: GetRepository =
        RepositoryProvider.provideGetRepository(application)

    //live data is used here to observe object state that is being fetched from the repositories
    private val myPaymentData = MutableLiveData<PaymentInfo?>().apply { value = null }
    /**
     * Starts as null, so observers see null before any fetch; on success it receives
     * networkResponse.data, which may itself be null.
     */
    val myPaymentLiveData: LiveData<PaymentInfo?> = myPaymentData

    /**
     * Receives the message text of a successful referral response, or null when the response data
     * or its message is absent.
     */
    private val addReferralSuccess = MutableLiveData<String?>().apply { value = null }
    val addReferralSuccessLiveData : LiveData<String?> = addReferralSuccess

    //Loaders and alert indicators are better here, the observers will help to observe the updates
    private val _isViewLoading = MutableLiveData<Boolean>()

    /**
     * Written with postValue, which is deferred to the main thread, so observers may receive an
     * error set with setValue before they see the loading flag turn false.
     */
    val isViewLoading: LiveData<Boolean> get() = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()

    /**
     * Shared by both requests; the first field of each NetworkErrorInfo is a NetworkErrorType
     * ordinal and the second is a message or error-type string.
     */
    val onMessageError: LiveData<NetworkErrorInfo> get() = _onMessageError


    /**
     * Passes every argument unchanged to the repository together with the stored client ID; the
     * outcome arrives later through myPaymentLiveData or onMessageError, never as a return value.
     */
    fun showPaymentInfo(
        siteID: String,
        checkoutID: String,
        paymentType: String,
        applyAccountCredits:String,
        couponCode:String,
        instructorID: String,
        sessionTime:String,
        sessionDate:String,
        giftCardAmount : Double
    ) {
        if (MethodHelper.isConnectingToInternet()) {
            this._isViewLoading.postValue(true)
            // Reads clientID from the default preferences; a missing entry is turned into an empty
            // string so that one check covers both cases.
            val storedClientID: String? =
                PreferenceHelper.get(
                    PreferenceHelper.defaultPrefs(OFSApplication.context),"clientID")
            val clientID = storedClientID ?: ""
            // Without a stored client ID, no request is sent and no error is emitted.
            if (clientID.isNotEmpty()) {
                getRepository.showPaymentInfo(
                    clientID,
                    siteID,
                    checkoutID,
                    paymentType,
                    applyAccountCredits,
                    couponCode,
                    instructorID,
                    sessionTime,
                    sessionDate,
                    giftCardAmount
                ).enqueue(object : retrofit2.Callback<NetworkResponse<PaymentInfo>?> {
                    // Classifies transport failures by searching the throwable's text for
                    // exception class names. For example, a timeout whose toString contains
                    // java.net.SocketTimeoutException yields (NoResponse ordinal,
                    // RequestTimeOut.errorType). Every branch uses the NoResponse type; only the
                    // detail string differs.
                    override fun onFailure(call: Call<NetworkResponse<PaymentInfo>?>, t: Throwable) {
                        LogEx.e(TAG, "Inside OnError")
                        _isViewLoading.postValue(false)
                        val errorInfo: NetworkErrorInfo
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            errorInfo =
                                NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    ServerErrorType.RequestTimeOut.errorType
                                )
                        } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                            errorInfo =
                                NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    ServerErrorType.JsonParsingError.errorType
                                )
                        } else {
                            errorInfo =
                                NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    ServerErrorType.UnknownError.errorType
                                )
                        }
                        this@PaymentInfoViewModel._onMessageError.value = errorInfo
                    }

                    override fun onResponse(
                        call: Call<NetworkResponse<PaymentInfo>?>,
                        response: Response<NetworkResponse<PaymentInfo>?>
                    ) {
                        // Lowered before any branching, so every outcome below ends the loading
                        // state, including those that emit nothing.
                        _isViewLoading.postValue(false)
                        // isSuccessful covers HTTP codes 200 to 299; any other status goes to the
                        // error-body branch.
                        if (response.isSuccessful) {
                            val networkResponse: NetworkResponse<PaymentInfo>? = response.body()
                            // A successful status with an empty body emits neither data nor an
                            // error.
                            if (networkResponse != null) {
                                LogEx.d(TAG, response.body().toString())
                                if (networkResponse.success) {
                                    // data may be null even when success is true, in which case
                                    // observers receive null.
                                    myPaymentData.value = networkResponse.data
                                } else {
                                    // Maps the server's application error code to a display type:
                                    // 4000 gives LogicError, 4001 gives NoDataLayout, and any
                                    // other code gives NoDataMessage.
                                    val type: Int = when (networkResponse.errorCode) {
                                        4000 ->
                                            NetworkErrorType.LogicError.ordinal
                                        4001 ->
                                            NetworkErrorType.NoDataLayout.ordinal
                                        else -> NetworkErrorType.NoDataMessage.ordinal
                                    }
                                    // When the server sends no message, the failure produces no
                                    // error emission at all.
                                    networkResponse.message?.let { message ->
                                        val errorInfo =
                                            NetworkErrorInfo(
                                                type,
                                                message
                                            )
                                        this@PaymentInfoViewModel._onMessageError.value = errorInfo
                                    }
                                }
                            }
                        } else {
                            LogEx.d(TAG, response.errorBody().toString())
                            // A null error body emits nothing.
                            response.errorBody()?.let {
                                val errorObject = it.errorInfo()
                                // An error object that errorInfo() cannot supply is reported as
                                // ServerError with UnknownError text, and return@let skips the
                                // message checks below.
                                if (errorObject == null) {
                                    this@PaymentInfoViewModel._onMessageError.value =
                                        NetworkErrorInfo(
                                            NetworkErrorType.ServerError.ordinal,
                                            ServerErrorType.UnknownError.errorType
                                        )
                                    return@let
                                }
                                LogEx.d(TAG, errorObject.message)
                                // Messages equal to the Cancelled or RequestTimeOut enum names are
                                // reported with the NoResponse type. Any other text, such as a
                                // server-supplied rejection, is reported as ServerError with the
                                // text unchanged.
                                if (errorObject.message != ServerErrorType.Cancelled.name &&
                                    errorObject.message != ServerErrorType.RequestTimeOut.name
                                ) {
                                    val errorInfo =
                                        NetworkErrorInfo(
                                            NetworkErrorType.ServerError.ordinal,
                                            errorObject.message
                                        )
                                    this@PaymentInfoViewModel._onMessageError.value = errorInfo
                                } else {
                                    val errorInfo =
                                        NetworkErrorInfo(
                                            NetworkErrorType.NoResponse.ordinal,
                                            errorObject.message
                                        )
                                    this@PaymentInfoViewModel._onMessageError.value = errorInfo
                                }
                            }
                        }
                    }

                })
            }
        } else {
            // Offline path: no request is made, and the error is set synchronously with the
            // NoInternetLayout type.
            this._isViewLoading.postValue(false)
            //Emit the error to my View
            val errorInfo =
                NetworkErrorInfo(
                    NetworkErrorType.NoInternetLayout.ordinal,
                    "No Internet"
                )
            this@PaymentInfoViewModel._onMessageError.value = errorInfo
        }
    }

    /**
     * Posts a referral bonus request for the most recently used site; on success, only the
     * response's message string is published, to addReferralSuccessLiveData.
     */
    fun addReferralBonus(
        referralID: String,
        receiverID: String
        ) {
        if (MethodHelper.isConnectingToInternet()) {
            this._isViewLoading.postValue(true)
            // recentSiteID may be null and is sent as null. The !! below throws
            // NullPointerException before any request if the application context is null.
            val recentSiteID: String? =
                PreferenceHelper.get(
                    PreferenceHelper.defaultPrefs(OFSApplication.context!!),
                    "recentSiteID")
            repository.addReferralBonus(
                AddReferralBonusRequest(
                    siteID = recentSiteID,
                    referralID = referralID,
                    receiverID = receiverID
                )
            ).enqueue(object : retrofit2.Callback<NetworkResponse<AddReferralInfo>?> {
                // Uses the same throwable classification as the payment lookup: every failure gets
                // the NoResponse type, with timeout, JSON-parsing or unknown detail text.
                override fun onFailure(
                    call: Call<NetworkResponse<AddReferralInfo>?>,
                    t: Throwable
                ) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val errorInfo: NetworkErrorInfo
                    if (t.toString().contains("java.net.SocketTimeoutException")) {
                        errorInfo =
                            NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.RequestTimeOut.errorType
                            )
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                        errorInfo =
                            NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.JsonParsingError.errorType
                            )
                    } else {
                        errorInfo =
                            NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.UnknownError.errorType
                            )
                    }
                    this@PaymentInfoViewModel._onMessageError.value = errorInfo
                }

                override fun onResponse(
                    call: Call<NetworkResponse<AddReferralInfo>?>,
                    response: Response<NetworkResponse<AddReferralInfo>?>
                ) {
                    // Lowered first, so the loading state ends whichever branch below runs.
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        val networkResponse: NetworkResponse<AddReferralInfo>? = response.body()
                        if (networkResponse != null) {
                            if (networkResponse.success) {
                                // Publishes null when the response data or its message is absent.
                                addReferralSuccess.value = networkResponse.data?.message
                            } else {
                                // Unlike the payment lookup, 4001 maps to NoDataMessage here, so
                                // only 4000 gets a distinct type.
                                val type: Int = when (networkResponse.errorCode) {
                                    4000 ->
                                        NetworkErrorType.LogicError.ordinal
                                    4001 -> NetworkErrorType.NoDataMessage.ordinal
                                    else -> NetworkErrorType.NoDataMessage.ordinal
                                }
                                // As in the payment lookup, a missing message means no error is
                                // emitted.
                                networkResponse.message?.let { message ->
                                    val errorInfo =
                                        NetworkErrorInfo(
                                            type,
                                            message
                                        )
                                    this@PaymentInfoViewModel._onMessageError.value = errorInfo
                                }
                            }
                        }
                    } else {
                        // Same error-body handling as the payment lookup, except that the raw
                        // error body is not logged first.
                        response.errorBody()?.let {
                            val errorObject = it.errorInfo()
                            if (errorObject == null) {
                                this@PaymentInfoViewModel._onMessageError.value =
                                    NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal,
                                        ServerErrorType.UnknownError.errorType
                                    )
                                return@let
                            }
                            LogEx.d(TAG, errorObject.message)
                            // A message equal to Cancelled or RequestTimeOut by enum name is
                            // reported as NoResponse; any other message is reported as
                            // ServerError.
                            if (errorObject.message != ServerErrorType.Cancelled.name &&
                                errorObject.message != ServerErrorType.RequestTimeOut.name
                            ) {
                                val errorInfo =
                                    NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal,
                                        errorObject.message
                                    )
                                this@PaymentInfoViewModel._onMessageError.value = errorInfo
                            } else {
                                val errorInfo =
                                    NetworkErrorInfo(
                                        NetworkErrorType.NoResponse.ordinal,
                                        errorObject.message
                                    )
                                this@PaymentInfoViewModel._onMessageError.value = errorInfo
                            }
                        }
                    }
                }

            })
        } else {
            // Uses NoInternetMessage where showPaymentInfo uses NoInternetLayout; the error is set
            // synchronously on the calling thread.
            this._isViewLoading.postValue(false)
            //Emit the error to my View
            val errorInfo =
                NetworkErrorInfo(
                    NetworkErrorType.NoInternetMessage.ordinal,
                    "No Internet"
                )
            this@PaymentInfoViewModel._onMessageError.value = errorInfo
        }
    }


}
