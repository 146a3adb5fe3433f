/*
 * Drives the booking and payment screens' server calls. Each public method checks connectivity,
 * raises a loading flag, reads the stored clientID, builds a request and enqueues it on a Retrofit
 * repository. Each callback lowers the loading flag and turns the reply into at most one LiveData
 * update: either a success message on the channel for that action, or a NetworkErrorInfo on the
 * shared onMessageError channel. That error is chosen from the body's errorCode, a parsed error
 * body or the failure's exception text. All methods write the same loading and error channels, and
 * results use setValue, so the public methods must be called on the main thread.
 */
package com.solvilin.client.viewmodel.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.DeleteRepository
import com.solvilin.client.data.network.PaymentRequest
import com.solvilin.client.data.network.PostConfirmWaitlistRequest
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.network.PostWaitlistRequest
import com.solvilin.client.data.network.RefundRequest
import com.solvilin.client.data.network.SessionPoliciesRequest
import com.solvilin.client.data.network.UpdateResourceBookingRequest
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.MessageInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.RefundResponseInfo
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.BookingType
import com.solvilin.client.view.activity.PaymentModeType
import com.solvilin.client.view.activity.PaymentType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds one private MutableLiveData per outcome and exposes each through a read-only LiveData, so
 * views can observe but only this class writes. LiveData keeps its last value and hands it to
 * every new observer. A screen that subscribes again, for example after rotation, therefore
 * receives the most recent success or error a second time.
 */
class BookingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * True while a request is in flight. It is set with postValue both when a call starts and when
     * it ends, so the change reaches observers on a later main-thread pass. The success and error
     * channels are set synchronously, so observers may see a result before this flag turns false.
     * Every method shares this one flag, so with two calls running, the first to finish clears it.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * Receives the server message after postSessionPolicies succeeds, or an empty string when the
     * reply carries none.
     */
    private val _onPolicySuccess = MutableLiveData<String>()
    val onPolicySuccess: LiveData<String> = _onPolicySuccess

    /**
     * Nullable because makePaymentRequest forwards data?.message unchanged when a paid booking
     * succeeds; observers must treat null as a success with no text.
     */
    private val _onBookingSuccess = MutableLiveData<String?>()
    val onBookingSuccess: LiveData<String?> = _onBookingSuccess

    /**
     * Set only by makeRefundRequest on success, with the same nullable message forwarding as
     * onBookingSuccess.
     */
    private val _onRefundSuccess = MutableLiveData<String?>()
    val onRefundSuccess: LiveData<String?> = _onRefundSuccess

    /**
     * Common success channel for session actions; BookingInfo pairs a BookingType ordinal with the
     * server message. Book comes from free or pay-later payments and from credit payments,
     * WaitList from joinWaitlist, and ConfirmWaitList from confirmWaitlist. Cancel comes from
     * declineWaitlist, cancelBooking and declineInvite alike, so the type alone does not tell
     * those three apart.
     */
    private val _onSessionBookingSuccess = MutableLiveData<BookingInfo>()
    val onSessionBookingSuccess: LiveData<BookingInfo> = _onSessionBookingSuccess

    /**
     * Set only by updateResourceBooking on success.
     */
    private val _updateResourceBookingSuccess = MutableLiveData<String>()
    val updateResourceBookingSuccess: LiveData<String> = _updateResourceBookingSuccess

    /**
     * Single error channel for every method. NetworkErrorInfo carries a NetworkErrorType ordinal
     * plus text. The ordinal separates no connectivity (NoInternetMessage), transport failures and
     * odd statuses (NoResponse), rejected requests with a parsed error body (ServerError), and
     * business error codes taken from a successful body.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /**
     * Carries the two session-full outcomes of a payment: errorCode 4006 with the
     * unConfirmedPaymentID or an empty string, and 4007 with an empty ID. Although it is named
     * like a success, every value here comes from a payment whose body reported success false.
     */
    private val _onRefundResponseSuccess = MutableLiveData<RefundResponseInfo>()
    val onRefundResponseSuccess: LiveData<RefundResponseInfo> = _onRefundResponseSuccess

    /**
     * Plain UI state with no network role; it changes only through isButtonEnabled.
     */
    private val _isButtonEnabled = MutableLiveData<Boolean>()
    val isButtonEnabled: LiveData<Boolean> = _isButtonEnabled

    /**
     * Serves the POST calls: payment, waitlist join and confirm or decline, session policies,
     * refund and resource booking update.
     */
    private val repository: PostRepository = RepositoryProvider.providePostRepository(application)
    /**
     * Serves cancelBooking and declineInvite.
     */
    private val deleteRepository: DeleteRepository = RepositoryProvider.provideDeleteRepository(application)

    /**
     * Entry point for non-credit payments. payType picks which optional fields go into the
     * PaymentRequest; parameters a branch does not pass are left out of that branch's constructor
     * call. The reply is handled by makePaymentRequest, which needs paymentMethod to choose
     * between onBookingSuccess and onSessionBookingSuccess.
     */
    fun makePayment(
        payType: PaymentType, checkoutID: String, paymentMethod: String, sessionDate: String = "",
        autoRenew: Boolean = false, applyAccountCredits: Int = 0, coupanCode: String = "",
        signatureID: String = "", siteID: String, spotID: String = "", spotName: String = "",
        sessionTime: String = "", instructorID: String = "", giftCardInfo: String = "") {
        // Offline callers get an immediate NoInternetMessage error, and no request is built.
        if (MethodHelper.isConnectingToInternet()) {
            // Raised before the request is built; the callbacks in makePaymentRequest post false
            // on every response and every failure.
            _isViewLoading.postValue(true)
            // The clientID is read from default preferences on every call. When none is stored it
            // becomes an empty string and the request still goes out. OFSApplication.context must
            // be non-null here, or the !! throws.
            val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context!!)
                .getString("clientID", null) ?: ""
            when (payType) {
                // Packages is the only branch that sends autoRenew (as the string "true" or
                // "false"), the coupon code and the signature ID, passed positionally after
                // applyAccountCredits.
                PaymentType.Packages -> {
                    LogEx.d("PaymentType", "Packages")
                    val paymentRequest =
                        PaymentRequest(
                            clientID, siteID, checkoutID, payType.value, paymentMethod,
                            applyAccountCredits, autoRenew.toString(), coupanCode, signatureID
                        )
                    makePaymentRequest(paymentRequest, paymentMethod)
                }
                // Sessions and Invites build identical requests: the session date plus the chosen
                // spot's ID and name.
                PaymentType.Sessions -> {
                    LogEx.d("PaymentType", "Sessions")
                    val paymentRequest = PaymentRequest(
                        clientID, siteID, checkoutID, payType.value, paymentMethod,
                        applyAccountCredits, sessionDate = sessionDate,
                        spotID = spotID, spotName = spotName
                    )
                    makePaymentRequest(paymentRequest, paymentMethod)
                }
                // Request bookings identify the slot by date, time and instructor instead of by
                // spot.
                PaymentType.RequestBooking -> {
                    LogEx.d("PaymentType", "Request Booking")
                    val paymentRequest = PaymentRequest(
                        clientID, siteID, checkoutID, payType.value, paymentMethod,
                        applyAccountCredits, sessionTime = sessionTime, sessionDate = sessionDate,
                        instructorID = instructorID
                    )
                    makePaymentRequest(paymentRequest, paymentMethod)
                }
                // RetryPayment and MasterOutstanding send only the six leading fields: client,
                // site, checkout, type value, method and credits.
                PaymentType.RetryPayment -> {
                    LogEx.d("PaymentType", "Retry Payment")
                    val paymentRequest =
                        PaymentRequest(
                            clientID,siteID,checkoutID, payType.value, paymentMethod, applyAccountCredits
                        )
                    makePaymentRequest(paymentRequest, paymentMethod)
                }
                PaymentType.MasterOutstanding -> {
                    LogEx.d("PaymentType", "MasterOutstanding")
                    makePaymentRequest(PaymentRequest(clientID, siteID, checkoutID, payType.value, paymentMethod, applyAccountCredits), paymentMethod)
                }
                PaymentType.Invites -> {
                    LogEx.d("PaymentType", "Invites")
                    val paymentRequest = PaymentRequest(
                        clientID, siteID, checkoutID, payType.value, paymentMethod,
                        applyAccountCredits, sessionDate = sessionDate,
                        spotID = spotID, spotName = spotName
                    )
                    makePaymentRequest(paymentRequest, paymentMethod)
                }
                // Only gift card purchases carry giftCardInfo.
                PaymentType.GiftCard -> {
                    val paymentRequest =
                        PaymentRequest(
                            clientID,siteID, checkoutID, payType.value, paymentMethod, applyAccountCredits,
                            giftCardInfo = giftCardInfo
                        )
                    makePaymentRequest(paymentRequest, paymentMethod)
                }
                else -> {}
            }
        } else {
            _isViewLoading.postValue(false)
            // Example: with no connectivity, onMessageError observers receive
            // NoInternetMessage.ordinal with the text "No Internet". The same branch ends every
            // network method in this class.
            val info = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = info
        }
    }

    /**
     * Sends a PaymentRequest and maps the reply. paymentMethod is not sent again; it only decides
     * which success channel fires. Unlike the other callbacks, this one checks the raw status code
     * before anything else.
     */
    private fun makePaymentRequest(
        paymentRequest: PaymentRequest,
        paymentMethod: String
    ) {
        // enqueue runs the call off the main thread, and Retrofit on Android delivers the callback
        // on the main thread, which the setValue calls below rely on.
        repository.makePayment(paymentRequest).enqueue(
            object : Callback<NetworkResponse<MessageInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponse<MessageInfo>>,
                    response: Response<NetworkResponse<MessageInfo>>
                ) {
                    // Any status other than 200 is reported as a generic server error
                    if (response.code() == 200) {
                        // Both the 200 branch and the non-200 branch lower the flag, so every
                        // response clears it.
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.let {
                                if (it.success) {
                                    // Payments other than free sessions and join-pay-later report
                                    // the bare message on onBookingSuccess. Those two report
                                    // BookingType.Book through onSessionBookingSuccess, as the
                                    // credit path does. Example: paymentMethod equal to
                                    // PaymentModeType.FreeSession.value with message "Booked"
                                    // yields BookingInfo(Book.ordinal, "Booked").
                                    if (paymentMethod != PaymentModeType.FreeSession.value &&
                                        paymentMethod != PaymentModeType.JoinPayLater.value) {
                                        _onBookingSuccess.value = it.data?.message
                                    } else {
                                        val msg: String = it.data?.message ?: ""
                                        val bookingInfo = BookingInfo(
                                            BookingType.Book.ordinal,
                                            msg)
                                        _onSessionBookingSuccess.value = bookingInfo
                                    }
                                } else {
                                    // Maps the body's errorCode to a NetworkErrorType ordinal.
                                    // Payment calls recognise 4000, 4001, 4006, 4007 and 4008; any
                                    // other code falls back to NoDataMessage, the same result as
                                    // 4001.
                                    val errorType: Int
                                    when (it.errorCode) {
                                        4000 -> errorType = NetworkErrorType.LogicError.ordinal
                                        4001 -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                        4006 -> errorType = NetworkErrorType.SessionFullWithWaitlist.ordinal
                                        4007 -> errorType = NetworkErrorType.SessionFullNoWaitlist.ordinal
                                        4008 -> errorType = NetworkErrorType.RetryPaymentUpdateCard.ordinal
                                        else -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                    }
                                    // A failed body without a message posts nothing at all, so the
                                    // screen sees only the loading flag turn false.
                                    val msg: String? = it.message
                                    msg?.let { message ->
                                        if (errorType == NetworkErrorType.SessionFullWithWaitlist.ordinal) {
                                            // 4006 forwards the body's unConfirmedPaymentID with
                                            // the message, and a missing ID becomes an empty
                                            // string. Example: errorCode 4006, message "Full" and
                                            // ID "p1" give
                                            // RefundResponseInfo(SessionFullWithWaitlist.ordinal,
                                            // "Full", "p1").
                                            val id = it.unConfirmedPaymentID ?: ""
                                            val refundResponse = RefundResponseInfo(errorType,
                                                message, id)
                                            _onRefundResponseSuccess.value = refundResponse
                                        } else if (errorType ==
                                            NetworkErrorType.SessionFullNoWaitlist.ordinal) {
                                            // 4007 always sends an empty ID.
                                            val refundResponse = RefundResponseInfo(errorType,
                                                message, "")
                                            _onRefundResponseSuccess.value = refundResponse
                                        } else if (errorType ==
                                            NetworkErrorType.RetryPaymentUpdateCard.ordinal) {
                                            // 4008 goes to onMessageError like the fallback below;
                                            // observers tell them apart only by the
                                            // RetryPaymentUpdateCard ordinal.
                                            val errorInfo = NetworkErrorInfo(errorType, message)
                                            _onMessageError.value = errorInfo
                                        } else {
                                            val errorInfo = NetworkErrorInfo(errorType, message)
                                            _onMessageError.value = errorInfo
                                        }
                                    }
                                }
                            }
                        } else {
                            LogEx.d(TAG, "${response.errorBody()}")
                            if (response.errorBody() != null) {
                                // string() consumes the OkHttp body stream, so the error body can
                                // be read only once.
                                val gson = Gson()
                                val errorModel = gson.fromJson(
                                    response.errorBody()!!.string(),
                                    ErrorInfo::class.java
                                )
                                LogEx.d(TAG, errorModel.message)
                                // Server messages equal to the enum constant names "Cancelled" or
                                // "RequestTimeOut" are reported as NoResponse. Every other message
                                // is reported as ServerError with the server's text unchanged.
                                if (errorModel.message
                                    == ServerErrorType.Cancelled.name ||
                                    errorModel.message ==
                                    ServerErrorType.RequestTimeOut.name) {
                                    val errorInfo = NetworkErrorInfo(
                                        NetworkErrorType.NoResponse.ordinal,
                                        errorModel.message)
                                    _onMessageError.value = errorInfo
                                } else {
                                    val errorInfo = NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal,
                                        errorModel.message)
                                    _onMessageError.value = errorInfo
                                }
                            }
                        }
                    } else {
                        // Example: a 404 and a 201 both end here as NoResponse with the fixed text
                        // "Server error 500", whatever the real status was.
                        _isViewLoading.postValue(false)
                        val errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            "Server error 500")
                        _onMessageError.value = errorInfo
                    }

                }

                // Retrofit calls onFailure when no HTTP response was obtained or the body could
                // not be converted. The throwable is classified by searching its toString(), which
                // holds the class name followed by the message. A matching class name that appears
                // only inside the message also counts.
                override fun onFailure(call: Call<NetworkResponse<MessageInfo>>, t: Throwable) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val errorInfo: NetworkErrorInfo
                    // Example: a SocketTimeoutException's toString() starts with
                    // "java.net.SocketTimeoutException", so it becomes NoResponse with
                    // RequestTimeOut.errorType. All three outcomes share the NoResponse type and
                    // differ only in text.
                    if (t.toString().contains("java.net.SocketTimeoutException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType)
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType)
                    } else {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType)
                    }
                    _onMessageError.value = errorInfo
                }
            })
    }


    /**
     * Pays using a package subscription, and every success is reported as BookingType.Book on
     * onSessionBookingSuccess, whatever paymentMethod is. Unlike makePayment, the payment type
     * arrives as a raw string, and no account credits, coupon or signature are passed.
     */
    fun makePaymentUsingCredits(
        paymentType: String, checkoutID: String, paymentMethod: String,
        sessionDate: String = "", siteID: String, packageSubscriptionID: String, spotID: String = "",
        spotName: String = "", sessionTime: String = "", instructorID: String = ""
    ) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context!!)
                .getString("clientID", null) ?: ""
            // All optional session fields go into every request; callers leave the ones their
            // booking kind lacks at their empty-string defaults.
            val paymentRequest =
                PaymentRequest(
                    clientID, siteID, checkoutID, paymentType, paymentMethod, packageSubscriptionID = packageSubscriptionID,
                    sessionTime = sessionTime, sessionDate = sessionDate, instructorID = instructorID,
                    spotID = spotID, spotName = spotName
                )
            // Same payment endpoint as makePaymentRequest, but this callback has no status-200
            // gate and no free-session split.
            repository.makePayment(paymentRequest).enqueue(object : Callback<NetworkResponse<MessageInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponse<MessageInfo>>,
                    response: Response<NetworkResponse<MessageInfo>>
                ) {
                    // The flag is cleared on any HTTP response. Non-2xx replies fall through to
                    // the error-body branch instead of the fixed "Server error 500" used by
                    // makePaymentRequest.
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.success) {
                                // Example: a success with null data yields
                                // BookingInfo(Book.ordinal, "").
                                val msg: String = it.data?.message ?: ""
                                val bookingInfo = BookingInfo(
                                    BookingType.Book.ordinal,
                                    msg)
                                _onSessionBookingSuccess.value = bookingInfo
                            } else {
                                // Same five-code mapping and routing as makePaymentRequest: 4006
                                // and 4007 go to onRefundResponseSuccess, and every other code
                                // with a message goes to onMessageError.
                                val errorType: Int
                                when (it.errorCode) {
                                    4000 -> errorType = NetworkErrorType.LogicError.ordinal
                                    4001 -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                    4006 -> errorType = NetworkErrorType.SessionFullWithWaitlist.ordinal
                                    4007 -> errorType = NetworkErrorType.SessionFullNoWaitlist.ordinal
                                    4008 -> errorType = NetworkErrorType.RetryPaymentUpdateCard.ordinal
                                    else -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                }
                                val msg: String? = it.message
                                msg?.let { message ->
                                    when (errorType) {
                                        NetworkErrorType.SessionFullWithWaitlist.ordinal -> {
                                            val id = it.unConfirmedPaymentID ?: ""
                                            val refundResponse = RefundResponseInfo(errorType,
                                                message, id)
                                            _onRefundResponseSuccess.value = refundResponse
                                        }
                                        NetworkErrorType.SessionFullNoWaitlist.ordinal -> {
                                            val refundResponse = RefundResponseInfo(errorType, message, "")
                                            _onRefundResponseSuccess.value = refundResponse
                                        }
                                        NetworkErrorType.RetryPaymentUpdateCard.ordinal -> {
                                            val errorInfo = NetworkErrorInfo(errorType, message)
                                            _onMessageError.value = errorInfo
                                        }
                                        else -> {
                                            val errorInfo = NetworkErrorInfo(errorType, message)
                                            _onMessageError.value = errorInfo
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        LogEx.d(TAG, "${response.errorBody()}")
                        if (response.errorBody() != null) {
                            // When the errorInfo() extension returns null, the reply is reported
                            // as a ServerError carrying JsonParsingError text.
                            val errorModel = response.errorBody()?.errorInfo()
                            if (errorModel == null) {
                                _onMessageError.value = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.JsonParsingError.errorType
                                )
                                // return leaves onResponse only; the loading flag was already
                                // cleared at the top of the callback.
                                return
                            }
                            LogEx.d(TAG, errorModel.message)
                            if (errorModel.message
                                == ServerErrorType.Cancelled.name || errorModel.message
                                == ServerErrorType.RequestTimeOut.name
                            ) {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    errorModel.message
                                )
                                _onMessageError.value = errorInfo
                            } else {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    errorModel.message
                                )
                                _onMessageError.value = errorInfo
                            }
                        }
                    }
                }

                // Same exception-text classification as the payment callback, so timeouts, JSON
                // syntax errors and everything else all map to NoResponse.
                override fun onFailure(call: Call<NetworkResponse<MessageInfo>>, t: Throwable) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val errorInfo: NetworkErrorInfo
                    if (t.toString().contains("java.net.SocketTimeoutException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType
                        )
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType
                        )
                    } else {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType
                        )
                    }
                    _onMessageError.value = errorInfo
                }
            })
        } else {
            _isViewLoading.postValue(false)
            val info = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = info
        }
    }

    /**
     * Puts the client on a session's waitlist. The optional packageSubscriptionID, paymentMethod
     * and bookingID default to empty strings and are always placed in the PostWaitlistRequest.
     */
    fun joinWaitlist(
        sessionID: String, sessionDate: String, packageSubscriptionID: String = "",
        paymentMethod: String = "", bookingID: String = "") {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context!!)
                .getString("clientID", null) ?: ""
            // The argument order differs from this method's parameters: the request constructor
            // takes the method before the subscription ID, so keep the two in step when changing
            // either.
            val postWaitlist = PostWaitlistRequest(clientID, sessionID, sessionDate,
                paymentMethod, packageSubscriptionID, bookingID)
            // Waitlist joins reuse NetworkResponse<MessageInfo>, so only a message comes back on
            // success.
            repository.joinWaitlist(postWaitlist).enqueue(object : Callback<NetworkResponse<MessageInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponse<MessageInfo>>,
                    response: Response<NetworkResponse<MessageInfo>>
                ) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.let {
                            // A successful join reports BookingType.WaitList with the server
                            // message, or an empty string if there is none.
                            if (it.success) {
                                val bookingInfo = BookingInfo(
                                    BookingType.WaitList.ordinal, it.data?.message ?: ""
                                )
                                _onSessionBookingSuccess.value = bookingInfo
                            } else {
                                // Non-payment calls map only 4000 to LogicError. 4001 and every
                                // other code become NoDataMessage, so 4006 to 4008 carry no
                                // special meaning here.
                                val errorType: Int
                                when (it.errorCode) {
                                    4000 -> errorType = NetworkErrorType.LogicError.ordinal
                                    4001 -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                    else -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                }
                                it.message?.let { message ->
                                    val errorInfo = NetworkErrorInfo(errorType, message)
                                    _onMessageError.value = errorInfo
                                }
                            }
                        }
                    } else {
                        LogEx.d(TAG, "${response.errorBody()}")
                        if (response.errorBody() != null) {
                            // The elvis with run both posts the parse error and returns from
                            // onResponse, which lets errorModel be non-null below.
                            val errorModel = response.errorBody()?.errorInfo() ?: run {
                                _onMessageError.value = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.JsonParsingError.errorType
                                )
                                return
                            }
                            LogEx.d(TAG, errorModel.message)
                            if (errorModel.message == ServerErrorType.Cancelled.name ||
                                errorModel.message == ServerErrorType.RequestTimeOut.name
                            ) {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    errorModel.message
                                )
                                _onMessageError.value = errorInfo
                            } else {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    errorModel.message
                                )
                                _onMessageError.value = errorInfo
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<MessageInfo>>, t: Throwable) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val errorInfo: NetworkErrorInfo
                    if (t.toString().contains("java.net.SocketTimeoutException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType
                        )
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType
                        )
                    } else {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType
                        )
                    }
                    _onMessageError.value = errorInfo
                }
            })
        } else {
            _isViewLoading.postValue(false)
            val info = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = info
        }
    }

    /**
     * Accepts a waitlist offer. The request carries the fixed action "inviteclients" in its fourth
     * position. declineWaitlist calls the same repository method with "bookingCancel" there, so
     * that argument alone separates accepting from declining.
     */
    fun confirmWaitlist(waitListID: String,
                        packageSubscriptionID: String,
                        spotID: String = "",
                        spotName: String = ""
    ) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context!!)
                .getString("clientID", null) ?: ""
            // Spot ID and name default to empty strings and go into every confirmation.
            val postWaitlist = PostConfirmWaitlistRequest(
                clientID,  waitListID, packageSubscriptionID, "inviteclients",
                spotID, spotName)
            repository.confirmWaitlist(postWaitlist).enqueue(object : Callback<NetworkResponse<MessageInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponse<MessageInfo>>,
                    response: Response<NetworkResponse<MessageInfo>>
                ) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.success) {
                                // Accepting reports BookingType.ConfirmWaitList, which differs
                                // from the Book type that payments produce.
                                val bookingInfo = BookingInfo(
                                    BookingType.ConfirmWaitList.ordinal, it.data?.message ?: "")
                                _onSessionBookingSuccess.value = bookingInfo
                            } else {
                                val errorType: Int
                                when (it.errorCode) {
                                    4000 -> errorType = NetworkErrorType.LogicError.ordinal
                                    4001 -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                    else -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                }
                                it.message?.let { message ->
                                    val errorInfo = NetworkErrorInfo(errorType, message)
                                    _onMessageError.value = errorInfo
                                }
                            }
                        }
                    } else {
                        LogEx.d(TAG, "${response.errorBody()}")
                        if (response.errorBody() != null) {
                            val errorModel = response.errorBody()?.errorInfo() ?: run {
                                _onMessageError.value = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.JsonParsingError.errorType
                                )
                                return
                            }
                            LogEx.d(TAG, errorModel.message)
                            if (errorModel.message == ServerErrorType.Cancelled.name ||
                                errorModel.message == ServerErrorType.RequestTimeOut.name) {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal, errorModel.message)
                                _onMessageError.value = errorInfo
                            } else {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal, errorModel.message)
                                _onMessageError.value = errorInfo
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<MessageInfo>>, t: Throwable) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val errorInfo: NetworkErrorInfo
                    if (t.toString().contains("java.net.SocketTimeoutException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType)
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType)
                    } else {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType)
                    }
                    _onMessageError.value = errorInfo
                }
            })
        } else {
            _isViewLoading.postValue(false)
            val info = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = info
        }
    }

    /**
     * Declines a waitlist offer through the confirm endpoint. Only the waitlist ID identifies the
     * entry; the subscription ID is empty and no spot fields are passed.
     */
    fun declineWaitlist(waitListID: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val clientID = PreferenceHelper.defaultPrefs(
                OFSApplication.context!!).getString("clientID", null) ?: ""
            val postWaitlist = PostConfirmWaitlistRequest(clientID, waitListID, "", "bookingCancel")
            repository.confirmWaitlist(postWaitlist).enqueue(object : Callback<NetworkResponse<MessageInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponse<MessageInfo>>,
                    response: Response<NetworkResponse<MessageInfo>>
                ) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.success) {
                                // Success is reported as BookingType.Cancel, the same type that
                                // cancelBooking and declineInvite produce.
                                val bookingInfo = BookingInfo(
                                    BookingType.Cancel.ordinal, it.data?.message ?: "")
                                _onSessionBookingSuccess.value = bookingInfo
                            } else {
                                val errorType: Int
                                when (it.errorCode) {
                                    4000 -> errorType = NetworkErrorType.LogicError.ordinal
                                    4001 -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                    else -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                }
                                it.message?.let { message ->
                                    val errorInfo = NetworkErrorInfo(errorType, message)
                                    _onMessageError.value = errorInfo
                                }
                            }
                        }
                    } else {
                        LogEx.d(TAG, "${response.errorBody()}")
                        if (response.errorBody() != null) {
                            val errorModel = response.errorBody()?.errorInfo() ?: run {
                                _onMessageError.value = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.JsonParsingError.errorType
                                )
                                return
                            }
                            LogEx.d(TAG, errorModel.message)
                            if (errorModel.message == ServerErrorType.Cancelled.name ||
                                errorModel.message == ServerErrorType.RequestTimeOut.name) {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal, errorModel.message)
                                _onMessageError.value = errorInfo
                            } else {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal, errorModel.message)
                                _onMessageError.value = errorInfo
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<MessageInfo>>, t: Throwable) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val errorInfo: NetworkErrorInfo
                    if (t.toString().contains("java.net.SocketTimeoutException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType)
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType)
                    } else {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType)
                    }
                    _onMessageError.value = errorInfo
                }
            })
        } else {
            _isViewLoading.postValue(false)
            val info = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = info
        }
    }

    /**
     * Cancels an existing booking through the delete repository, passing the stored clientID and
     * bookingID as separate arguments rather than a request object.
     */
    fun cancelBooking(bookingID: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val clientID = PreferenceHelper.defaultPrefs(
                OFSApplication.context!!).getString("clientID", null) ?: ""
            deleteRepository.cancelBooking(clientID, bookingID).enqueue(object : Callback<NetworkResponse<MessageInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponse<MessageInfo>>,
                    response: Response<NetworkResponse<MessageInfo>>
                ) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.success) {
                                // Example: a success carrying message "Done" yields
                                // BookingInfo(Cancel.ordinal, "Done") on onSessionBookingSuccess.
                                val bookingInfo = BookingInfo(
                                    BookingType.Cancel.ordinal, it.data?.message ?: "")
                                _onSessionBookingSuccess.value = bookingInfo
                            } else {
                                val errorType: Int
                                when (it.errorCode) {
                                    4000 -> errorType = NetworkErrorType.LogicError.ordinal
                                    4001 -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                    else -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                }
                                it.message?.let { message ->
                                    val errorInfo = NetworkErrorInfo(errorType, message)
                                    _onMessageError.value = errorInfo
                                }
                            }
                        }
                    } else {
                        LogEx.d(TAG, "${response.errorBody()}")
                        if (response.errorBody() != null) {
                            val errorModel = response.errorBody()?.errorInfo() ?: run {
                                _onMessageError.value = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.JsonParsingError.errorType
                                )
                                return
                            }
                            LogEx.d(TAG, errorModel.message)
                            if (errorModel.message == ServerErrorType.Cancelled.name ||
                                errorModel.message == ServerErrorType.RequestTimeOut.name) {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal, errorModel.message)
                                _onMessageError.value = errorInfo
                            } else {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal, errorModel.message)
                                _onMessageError.value = errorInfo
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<MessageInfo>>, t: Throwable) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val errorInfo: NetworkErrorInfo
                    if (t.toString().contains("java.net.SocketTimeoutException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType)
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType)
                    } else {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType)
                    }
                    _onMessageError.value = errorInfo
                }
            })
        } else {
            _isViewLoading.postValue(false)
            val info = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = info
        }
    }

    /**
     * Declines a session invite identified by session ID and date, also through the delete
     * repository. Reply handling matches cancelBooking, down to the Cancel booking type.
     */
    fun declineInvite(sessionID: String, sessionDate: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val clientID = PreferenceHelper.defaultPrefs(OFSApplication.context!!)
                .getString("clientID", null) ?: ""
            deleteRepository.declineInvite(clientID, sessionID, sessionDate).enqueue(object : Callback<NetworkResponse<MessageInfo>> {
                override fun onResponse(call: Call<NetworkResponse<MessageInfo>>, response: Response<NetworkResponse<MessageInfo>>) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.success) {
                                val bookingInfo = BookingInfo(
                                    BookingType.Cancel.ordinal, it.data?.message ?: "")
                                _onSessionBookingSuccess.value = bookingInfo
                            } else {
                                val errorType: Int
                                when (it.errorCode) {
                                    4000 -> errorType = NetworkErrorType.LogicError.ordinal
                                    4001 -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                    else -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                }
                                it.message?.let { message ->
                                    val errorInfo = NetworkErrorInfo(errorType, message)
                                    _onMessageError.value = errorInfo
                                }
                            }
                        }
                    } else {
                        LogEx.d(TAG, "${response.errorBody()}")
                        if (response.errorBody() != null) {
                            val errorModel = response.errorBody()?.errorInfo() ?: run {
                                _onMessageError.value = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.JsonParsingError.errorType
                                )
                                return
                            }
                            LogEx.d(TAG, errorModel.message)
                            if (errorModel.message == ServerErrorType.Cancelled.name ||
                                errorModel.message == ServerErrorType.RequestTimeOut.name) {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal, errorModel.message)
                                _onMessageError.value = errorInfo
                            } else {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal, errorModel.message)
                                _onMessageError.value = errorInfo
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<MessageInfo>>, t: Throwable) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val errorInfo: NetworkErrorInfo
                    if (t.toString().contains("java.net.SocketTimeoutException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType)
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")
                    ) {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType)
                    } else {
                        errorInfo = NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType)
                    }
                    _onMessageError.value = errorInfo
                }
            })
        } else {
            _isViewLoading.postValue(false)
            val info = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = info
        }
    }

    //To add Session Policies
    fun postSessionPolicies(policyString: String) {
        // Sends the policy text for the stored client and reports success on onPolicySuccess
        // instead of the booking channels.
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val clientID = PreferenceHelper
                .defaultPrefs(OFSApplication.context).getString(
                    "clientID", null) ?: ""
            repository.postSessionPolicies(SessionPoliciesRequest(clientID, policyString)).enqueue(object : Callback<NetworkResponse<MessageInfo>> {
                override fun onResponse(call: Call<NetworkResponse<MessageInfo>>, response: Response<NetworkResponse<MessageInfo>>) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.success) {
                                // Success text is never null here: a missing message becomes an
                                // empty string.
                                _onPolicySuccess.value = (it.data?.message ?: "")
                            } else {
                                val errorType: Int
                                when (it.errorCode) {
                                    4000 -> errorType = NetworkErrorType.LogicError.ordinal
                                    4001 -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                    else -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                }
                                it.message?.let { message ->
                                    val errorInfo = NetworkErrorInfo(errorType, message)
                                    _onMessageError.value = errorInfo
                                }
                            }
                        }
                    } else {
                        // The log call sits inside the null check, so a non-2xx reply with no
                        // error body logs nothing and posts nothing.
                        if (response.errorBody() != null) {
                            LogEx.d(TAG, "${response.errorBody()}")
                            val errorModel = response.errorBody()?.errorInfo() ?: run {
                                _onMessageError.value = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.JsonParsingError.errorType
                                )
                                return
                            }
                            LogEx.d(TAG, errorModel.message)
                            if (errorModel.message == ServerErrorType.Cancelled.name
                                || errorModel.message == ServerErrorType.RequestTimeOut.name) {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    errorModel.message)
                                _onMessageError.value = errorInfo
                            } else {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal, errorModel.message)
                                _onMessageError.value = errorInfo
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<MessageInfo>>, t: Throwable) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val errorInfo: NetworkErrorInfo
                    if (t.toString().contains("java.net.SocketTimeoutException")
                    ) {
                        errorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType)
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")
                    ) {
                        errorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType)
                    } else {
                        errorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType)
                    }
                    _onMessageError.value = errorInfo
                }
            })
        } else {
            _isViewLoading.postValue(false)
            val info = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = info
        }
    }

    /**
     * Sends a caller-built RefundRequest as is. No clientID is read from preferences, so the
     * caller supplies the whole request.
     */
    fun makeRefundRequest(refundRequest: RefundRequest) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            repository.makeRefund(refundRequest).enqueue(object : Callback<NetworkResponse<MessageInfo>> {
                override fun onResponse(call: Call<NetworkResponse<MessageInfo>>,
                                        response: Response<NetworkResponse<MessageInfo>>) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.success) {
                                // The refund message is forwarded even when null.
                                _onRefundSuccess.value = it.data?.message
                            } else {
                                val errorType: Int
                                when (it.errorCode) {
                                    4000 -> errorType = NetworkErrorType.LogicError.ordinal
                                    4001 -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                    else -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                }
                                it.message?.let { message ->
                                    val errorInfo = NetworkErrorInfo(errorType, message)
                                    _onMessageError.value = errorInfo
                                }
                            }
                        }
                    } else {
                        LogEx.d(TAG, "${response.errorBody()}")
                        if (response.errorBody() != null) {
                            val errorModel = response.errorBody()?.errorInfo() ?: run {
                                _onMessageError.value = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.JsonParsingError.errorType
                                )
                                return
                            }
                            LogEx.d(TAG, errorModel.message)
                            if (errorModel.message == ServerErrorType.Cancelled.name
                                || errorModel.message == ServerErrorType.RequestTimeOut.name) {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    errorModel.message)
                                _onMessageError.value = errorInfo
                            } else {
                                val errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal, errorModel.message)
                                _onMessageError.value = errorInfo
                            }
                        }
                    }
                }

                // Every failure here, whatever the throwable, is reported as NoResponse with
                // JsonParsingError text. Unlike the payment and waitlist callbacks, it does not
                // look for timeouts.
                override fun onFailure(call: Call<NetworkResponse<MessageInfo>>, t: Throwable) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val errorInfo: NetworkErrorInfo
                    errorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,
                        ServerErrorType.JsonParsingError.errorType)
                    _onMessageError.value = errorInfo
                }
            })
        } else {
            _isViewLoading.postValue(false)
            val info = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = info
        }
    }

    /**
     * Sends a caller-built resource booking update; like makeRefundRequest, it reads no clientID.
     */
    fun updateResourceBooking(updateResourceBookingRequest: UpdateResourceBookingRequest) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            repository.updateResourceBooking(updateResourceBookingRequest).enqueue(
                object : Callback<NetworkResponse<MessageInfo>> {
                    override fun onResponse(call: Call<NetworkResponse<MessageInfo>>,
                                            response: Response<NetworkResponse<MessageInfo>>) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.let {
                                if (it.success) {
                                    // Success forwards the message from data, which may be null,
                                    // into this channel.
                                    _updateResourceBookingSuccess.value = it.data?.message
                                } else {
                                    val errorType: Int
                                    when (it.errorCode) {
                                        4000 -> errorType = NetworkErrorType.LogicError.ordinal
                                        4001 -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                        else -> errorType = NetworkErrorType.NoDataMessage.ordinal
                                    }
                                    it.message?.let { message ->
                                        val errorInfo = NetworkErrorInfo(errorType, message)
                                        _onMessageError.value = errorInfo
                                    }
                                }
                            }
                        } else {
                            LogEx.d(TAG, "${response.errorBody()}")
                            if (response.errorBody() != null) {
                                // A null parse result posts JsonParsingError text as a ServerError
                                // and returns from the callback.
                                val errorModel = response.errorBody()?.errorInfo() ?: run {
                                    _onMessageError.value = NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal,
                                        ServerErrorType.JsonParsingError.errorType
                                    )
                                    return
                                }
                                LogEx.d(TAG, errorModel.message)
                                if (errorModel.message == ServerErrorType.Cancelled.name
                                    || errorModel.message == ServerErrorType.RequestTimeOut.name) {
                                    val errorInfo = NetworkErrorInfo(
                                        NetworkErrorType.NoResponse.ordinal,
                                        errorModel.message)
                                    _onMessageError.value = errorInfo
                                } else {
                                    val errorInfo = NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal, errorModel.message)
                                    _onMessageError.value = errorInfo
                                }
                            }
                        }
                    }

                    // As with refunds, every failure becomes NoResponse with JsonParsingError
                    // text.
                    override fun onFailure(call: Call<NetworkResponse<MessageInfo>>, t: Throwable) {
                        LogEx.e(TAG, "Inside OnError")
                        _isViewLoading.postValue(false)
                        val errorInfo: NetworkErrorInfo
                        errorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType)
                        _onMessageError.value = errorInfo
                    }
                })
        } else {
            _isViewLoading.postValue(false)
            val info = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = info
        }
    }

    /**
     * TAG labels every debug and error log written by this view model.
     */
    companion object {
        const val TAG = "BookingViewModel"
    }

    /**
     * Sets the flag synchronously with setValue, so it must be called on the main thread. It makes
     * no network call and does no connectivity check.
     */
    fun isButtonEnabled(isButtonEnabled: Boolean) {
        _isButtonEnabled.value = isButtonEnabled
    }

}
