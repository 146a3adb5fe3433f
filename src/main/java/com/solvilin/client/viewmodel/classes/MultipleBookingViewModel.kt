/*
 * Fetches the sessions in a booking series from the server and publishes them through LiveData for
 * a view to observe. getMultipleBooking checks connectivity, reads client and site IDs from
 * preferences and enqueues an asynchronous call. On success, the callback may convert each
 * session's date into the requested time zone through setDataIfDigitalLocation, then drops
 * sessions before the requested date. Failures become NetworkErrorInfo values posted on
 * onMessageError. isViewLoading is set true before the request and false in each finishing path.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.SessionSeriesInfo
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getDate
import com.solvilin.client.extensions.serverToLocal
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get

import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MultipleBookingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts as null and stays null until a successful response carries a non-null data list;
     * after that it holds either the filtered list or the server's list as is when that list is
     * empty.
     */
    private val multipleBookingData: MutableLiveData<ArrayList<SessionSeriesInfo>?> =
        MutableLiveData<ArrayList<SessionSeriesInfo>?>().apply {
            value = null
        }

    /**
     * Exposed read-only, so only this view model's callback writes the list.
     */
    fun getMultipleBookingLiveData(): LiveData<ArrayList<SessionSeriesInfo>?> {
        return multipleBookingData
    }

    /**
     * Written with postValue in every path, so it can be updated from any thread.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean>
        get() = _isViewLoading
    /**
     * Receives every failure case: offline, transport failure, a body with success false, and a
     * non-2xx response.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo>
        get() = _onMessageError

    private val repository: PostRepository = RepositoryProvider.providePostRepository(application)
    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    companion object {
        const val TAG = "MultipleBookingViewModel"
    }

    /**
     * sessionDate must match the DateFormat2 pattern because the filter parses it with that
     * pattern. sessionStartTime is joined to each item's date and parsed with DateFormat13.
     * timezone is compared as a string with the device time zone ID.
     */
    fun getMultipleBooking(
        sessionID: String,
        sessionDate: String,
        sessionStartTime: String,
        sessionLocationType:String,
        timezone:String
    ) {
        // Check internet connection
        if (MethodHelper.isConnectingToInternet()) {
            // Set progress bar visible
            _isViewLoading.postValue(true)
            // Get client ID, recent site ID and digital location flag from shared preferences
            val recentSiteID =
                PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("recentSiteID", null)
                    ?: ""
            // Missing preferences fall back to an empty string, so the request is still sent with
            // blank IDs rather than skipped.
            val clientID =
                PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("clientID", null)
                    ?: ""
            // Defaults to false. Together with sessionLocationType, it decides whether session
            // dates are converted into the requested time zone.
            val isForMultisiteDigitalLocation =
                PreferenceHelper.defaultPrefs(OFSApplication.context)["digitalLocation", false] ?: false

            // Device time zone
            val clientTimeZone = TimeZone.getDefault().id

            val responseData = this.getRepository.getMultipleBooking(clientID, recentSiteID, sessionID,sessionDate)
            // The call runs asynchronously. Retrofit on Android delivers these callbacks on the
            // main thread, which is why setValue can be used inside them.
            responseData.enqueue(object : Callback<NetworkResponseArray<SessionSeriesInfo>> {
                // Store getting error
                override fun onFailure(
                    call: Call<NetworkResponseArray<SessionSeriesInfo>>,
                    t: Throwable
                ) {
                    // Set progress bar invisible
                    _isViewLoading.postValue(false)
                    val errorInfo: NetworkErrorInfo
                    //Check for Socket timeout & parsing error
                    if (t.toString().contains("java.net.SocketTimeoutException")) {
                        // The failure is classified by the text of the throwable's toString, which
                        // starts with its class name. For example, a SocketTimeoutException maps
                        // to RequestTimeOut, a Gson JsonSyntaxException to JsonParsingError, and
                        // anything else to UnknownError, all with the NoResponse type.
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
                    _onMessageError.value = errorInfo
                }

                // Call back for getting successs response
                override fun onResponse(
                    call: Call<NetworkResponseArray<SessionSeriesInfo>>,
                    response: Response<NetworkResponseArray<SessionSeriesInfo>>
                ) {
                    // Set progress bar invisible
                    _isViewLoading.postValue(false)
                    // isSuccessful means an HTTP 2xx status. A 2xx with a null body posts nothing,
                    // and only the loading flag is cleared.
                    if (response.isSuccessful) {
                        // Check for response is not null
                        response.body()?.let {
                            LogEx.d("PaymentInfoViewModel", response.body().toString())
                            if (!it.success) {
                                val sessionMessage: Int
                                // Maps the server's errorCode to a display type: 4000 gives
                                // LogicError, 4001 gives NoDataLayout, and any other code gives
                                // NoDataMessage.
                                when (it.errorCode) {
                                    4000 -> {
                                        sessionMessage =
                                            NetworkErrorType.LogicError.ordinal
                                    }
                                    4001 ->{
                                        sessionMessage =
                                            NetworkErrorType.NoDataLayout.ordinal
                                    }
                                    else -> {
                                        sessionMessage =
                                            NetworkErrorType.NoDataMessage.ordinal
                                    }
                                }
                                // Post session invalid message
                                if (it.message != null) {
                                    // An error is posted only when the server supplied a message.
                                    // A failure with a null message leaves both the list and the
                                    // error unchanged.
                                    val errorInfo =
                                        NetworkErrorInfo(sessionMessage, it.message)
                                    _onMessageError.value = errorInfo
                                }
                            } else if (it.success) {
                                // A null data list posts nothing, so observers keep the previous
                                // list.
                                it.data?.let { responseData ->
                                    if (responseData.size > 0) {
                                        val data = ArrayList<SessionSeriesInfo>()
                                        for (item in responseData) {
                                            // updatedItem refers to the same object as item, so
                                            // both branches change the server's items in place.
                                            var updatedItem = item
                                            // Dates are converted only when the requested zone
                                            // differs from the device zone and the location is
                                            // digital, by preference flag or by a
                                            // sessionLocationType of "digital". If the zone equals
                                            // the device zone ID, the else branch copies
                                            // sessionDate unchanged.
                                            if (timezone != clientTimeZone && (isForMultisiteDigitalLocation || sessionLocationType == "digital")) {
                                                updatedItem =
                                                    setDataIfDigitalLocation(updatedItem, timezone, sessionStartTime)
                                            }else{
                                                updatedItem.digitalSessionDate=item.sessionDate
                                            }
                                            data.add(updatedItem)
                                        }
                                        // Keep only sessions on or after the requested date
                                        val datePattern = DateFormat.DateFormat2.value
                                        // The filter compares parsed dates, not strings. A session
                                        // dated the same day as sessionDate is kept, since
                                        // compareTo returns 0 and the test is >= 0.
                                        val filteredData = data
                                            .filter {
                                                getDate(it.digitalSessionDate,datePattern)
                                                    .compareTo(getDate(sessionDate,datePattern)) >= 0
                                            }
                                        // The same list instance is cleared and refilled with the
                                        // kept items before it is published.
                                        data.clear()
                                        data.addAll(filteredData)
                                        multipleBookingData.value = data
                                    } else {
                                        // An empty server list is published as is, so observers
                                        // receive an empty list rather than null.
                                        multipleBookingData.value = it.data
                                    }
                                }
                            }
                        }
                    } else {
                        // Get error response from server
                        response.errorBody()?.let { body ->
                            val errorInfo: NetworkErrorInfo
                            // Parsing error response into ErrorInfo Object
                            val errorResponse: ErrorInfo? = body.errorInfo()
                            // An error body that cannot be parsed is reported as a ServerError
                            // with UnknownError. return@let leaves only this let block.
                            if (errorResponse == null) {
                                errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.UnknownError.errorType
                                )
                                _onMessageError.value = errorInfo
                                return@let
                            }
                            // The server message is matched against the enum constant names
                            // Cancelled and RequestTimeOut. Those are reported as NoResponse;
                            // every other message is reported as a ServerError carrying the
                            // server's text.
                            if (errorResponse.message == ServerErrorType.Cancelled.name
                                || errorResponse.message == ServerErrorType.RequestTimeOut.name
                            ) {
                                errorInfo =
                                    NetworkErrorInfo(
                                        NetworkErrorType.NoResponse.ordinal,
                                        errorResponse.message
                                    )
                                _onMessageError.value = errorInfo
                            } else {
                                errorInfo = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    errorResponse.message
                                )
                                _onMessageError.value = errorInfo
                            }
                        }
                    }
                }
            })
        } else {
            // Set progress bar invisible
            _isViewLoading.postValue(false)
            // Set no internet layout & message
            val errorInfo =
                NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            // In the offline branch no request is made; only the no-internet layout type is
            // posted.
            _onMessageError.value = errorInfo
        }
    }
    /**
     * Joins the item's sessionDate and sessionStartTime with a space, then passes that string to
     * serverToLocal with the DateFormat13 input pattern, the DateFormat2 output pattern and
     * timezone. A non-empty result replaces digitalSessionDate. An empty result leaves whatever
     * value the field already had, and the date filter then uses that value. The same object is
     * changed and returned.
     */
    private fun setDataIfDigitalLocation(sessionData:SessionSeriesInfo, timezone:String,
                                         sessionStartTime: String): SessionSeriesInfo {
        val convertDateTime = String.format("%s %s",sessionData.sessionDate,sessionStartTime)
        val dateTime = serverToLocal(
            convertDateTime, DateFormat.DateFormat13.value,
            DateFormat.DateFormat2.value,
            timezone)
        if (dateTime.isNotEmpty()) {
            sessionData.digitalSessionDate = dateTime
        }
        return sessionData
    }
}
