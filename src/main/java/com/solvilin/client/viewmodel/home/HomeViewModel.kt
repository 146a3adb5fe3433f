/*
 * Holds the home screen's state and fills it from three network calls: the home summary, a booking
 * check-in and a list of scan records. Each public method reads its ids from the default
 * preferences, then calls a repository through Retrofit's enqueue. The callback puts its result
 * into a private MutableLiveData that the UI sees through a read-only LiveData. All three calls
 * report problems on the same error LiveData as a NetworkErrorInfo that pairs a NetworkErrorType
 * ordinal with a message. `getHome` and `postCheckIn` also raise and clear the shared loading
 * flag, and `getEvoltData` clears it when a response arrives.
 */
package com.solvilin.client.viewmodel.home

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.CheckInRequest
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.CheckInInfo
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.EvoltScanInfo
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.NextBooking
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getAcronyms
import com.solvilin.client.extensions.serverToLocal
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Takes the Application from AndroidViewModel so the repositories can be built from it when the
 * ViewModel is created.
 */
class HomeViewModel(application: Application) :
    AndroidViewModel(application) {
    companion object {
        /**
         * Log tag for the LogEx calls in `postCheckIn`; the scan-record callbacks log under the
         * literal "TAG" instead.
         */
        const val TAG = "HomeViewModel"
    }

    /**
     * Starts as null, so observers get null until the first successful home response sets a
     * HomeInfo.
     */
    private val _homeDetail: MutableLiveData<HomeInfo?> = MutableLiveData(null)
    val homeDetailLiveData: LiveData<HomeInfo?> = _homeDetail

    private val _checkIn: MutableLiveData<CheckInInfo?> = MutableLiveData(null)
    val checkInLiveData: LiveData<CheckInInfo?> = _checkIn

    private val _evoltScan: MutableLiveData<EvoltScanInfo?> = MutableLiveData(null)
    val evoltScanLiveData: LiveData<EvoltScanInfo?> = _evoltScan

    /**
     * Written with postValue, so the update reaches observers on the main thread even when it is
     * posted from elsewhere.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * One error stream for every request in this class; observers tell cases apart by the
     * errorType ordinal, not by which call failed.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /**
     * The three repositories are created once per ViewModel and reused by every call.
     */
    private val getRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository = RepositoryProvider.providePostRepository(application)
    private val evoltRepo = RepositoryProvider.provideEvoltRepository(application)

    /**
     * Loads the home summary and rewrites each next booking's display fields before publishing it
     * to homeDetailLiveData.
     */
    fun getHome() {
        // When there is no connection, no request is sent and the NoInternetLayout error further
        // down is emitted instead.
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // Defaults stand in for missing preference keys: empty ids and a non-digital location.
            var siteId = ""
            var clientId = ""
            var digitalLocation = false
            val pref = PreferenceHelper.defaultPrefs(OFSApplication.context)
            pref.get<String>("recentSiteID")?.let {
                siteId = it
            }
            pref.get<String>("clientID")?.let {
                clientId = it
            }
            pref.get<Boolean>("digitalLocation")?.let {
                digitalLocation = it
            }
            // The device's zone id, for example "America/New_York", is compared as a plain string
            // with each booking's timezone id below.
            val tz = TimeZone.getDefault()
            val currentDeviceTimeZone = tz.id
            getRepository.getHome(
                clientID = clientId,
                siteID = siteId,
            ).enqueue(object : Callback<NetworkResponse<HomeInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponse<HomeInfo>>,
                    response: Response<NetworkResponse<HomeInfo>>,
                ) {
                    // Only HTTP 200 goes into the body handling; every other status falls to the
                    // generic "Server error" branch at the end.
                    if (response.code() == 200) {
                        if (response.isSuccessful) {
                            response.body()?.let { response ->
                                if (response.success) {
                                    response.data?.let {
                                        // A booking is converted to device time only when its
                                        // timezone id differs from the device's and either the
                                        // saved digitalLocation flag is true or its
                                        // sessionLocationType is exactly "digital". For example,
                                        // on a device in "America/New_York", a "digital" booking
                                        // in "Europe/London" is converted. The same booking in
                                        // "America/New_York" is copied unchanged.
                                        val nextBookingList = ArrayList<NextBooking>()
                                        //Check whether it is digital
                                        it.nextBooking.forEach { nextBooking ->
                                            val nextBookingInfo =
                                                if (nextBooking.timezone != currentDeviceTimeZone && (digitalLocation || nextBooking.sessionLocationType == "digital")) setDataIfDigitalLocation(
                                                    nextBooking
                                                ) else {
                                                    // Unconverted bookings keep their own date and
                                                    // times, and only the zone label comes from the
                                                    // booking's zone. TimeZone.getTimeZone falls back to
                                                    // GMT for an id it does not recognise.
                                                    val timeZone =
                                                        TimeZone.getTimeZone(nextBooking.timezone)
                                                    val abbreviation = timeZone.displayName
                                                    val splitString = abbreviation.getAcronyms()
                                                    nextBooking.digitalSessionDate =
                                                        nextBooking.sessionDate
                                                    nextBooking.digitalStartTime =
                                                        nextBooking.startTime
                                                    nextBooking.digitalEndTime =
                                                        nextBooking.endTime
                                                    nextBooking.digitalTimeZone =
                                                        splitString
                                                    nextBooking
                                                }
                                            nextBookingList.add(nextBookingInfo)
                                        }
                                        // The converted list replaces the one on the received
                                        // HomeInfo, and that same object is published.
                                        it.nextBooking = nextBookingList
                                        // setValue must run on the main thread, and Retrofit on
                                        // Android delivers enqueue callbacks there.
                                        _homeDetail.value = it
                                    }

                                    // Cleared on a successful response whether or not data was
                                    // present.
                                    _isViewLoading.postValue(false)
                                } else {
                                    _isViewLoading.postValue(false)
                                    // Server error codes map to UI states: 4000 to LogicError,
                                    // 4001 to NoDataLayout, and any other code to NoDataMessage.
                                    val errorType = when (response.errorCode) {
                                        4000 -> {
                                            NetworkErrorType.LogicError.ordinal
                                        }
                                        4001 -> {
                                            NetworkErrorType.NoDataLayout.ordinal
                                        }
                                        else -> {
                                            NetworkErrorType.NoDataMessage.ordinal
                                        }
                                    }
                                    val message = response.message
                                    // A failure without a message emits no error, so observers
                                    // only see the loading flag go false.
                                    if (message != null) {
                                        val error = NetworkErrorInfo(errorType, message)
                                        _onMessageError.value = error
                                    }

                                }
                            }
                        } else {
                            _isViewLoading.postValue(false)
                            response.errorBody()?.let {
                                // Parses the raw error body with Gson into ErrorInfo to read its
                                // message.
                                val gson = Gson()
                                val errorInfo =
                                    gson.fromJson(it.string(), ErrorInfo::class.java)
                                // Setting Error Message
                                if (errorInfo.message != ServerErrorType.Cancelled.name && errorInfo.message != ServerErrorType.RequestTimeOut.name) {
                                    // A message equal to the Cancelled or RequestTimeOut enum name
                                    // is reported as NoResponse; any other message is reported as
                                    // ServerError.
                                    val error = NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal,
                                        errorInfo.message
                                    )
                                    _onMessageError.value = error
                                } else {
                                    val error = NetworkErrorInfo(
                                        NetworkErrorType.NoResponse.ordinal,
                                        errorInfo.message
                                    )
                                    _onMessageError.value = error
                                }
                            }

                        }
                    } else {
                        // Any non-200 status, such as 404 or 500, gets the same fixed "Server
                        // error" message no matter what the body says.
                        _isViewLoading.postValue(false)
                        val error =
                            NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, "Server error")
                        _onMessageError.value = error
                    }
                }

                // Transport failures are sorted by text match on the throwable.
                // SocketTimeoutException's toString starts with its class name, so
                // "java.net.SocketTimeoutException: timeout" becomes a RequestTimeOut NoResponse
                // error. A JsonSyntaxException becomes JsonParsingError, and anything else becomes
                // UnknownError.
                override fun onFailure(call: Call<NetworkResponse<HomeInfo>>, t: Throwable) {
                    _isViewLoading.postValue(false)
                    val error = if (t.toString().contains("java.net.SocketTimeoutException")) {
                        NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType
                        )
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                        NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType
                        )
                    } else {
                        NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType
                        )
                    }
                    _onMessageError.value = error
                }
            })
        } else {
            // The loading flag is cleared here even though nothing set it, so the UI leaves any
            // earlier loading state.
            _isViewLoading.postValue(false)
            val error =
                NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            _onMessageError.value = error
        }
    }

    /**
     * Converts a booking's date and times from its own timezone into device-local strings and
     * writes them to the digital fields. It changes the given object in place and returns that
     * same instance.
     */
    private fun setDataIfDigitalLocation(nextBooking: NextBooking): NextBooking {
        // Date and start time are joined with one space so that serverToLocal can parse them as a
        // single value in the CalendarDateFormat pattern.
        val combinedString =
            nextBooking.sessionDate + " " + nextBooking.startTime
        //Need toString in local date,time format
        val strSessionDate = combinedString.serverToLocal(
            DateFormat.CalendarDateFormat.value,
            DateFormat.DateFormat2.value, nextBooking.timezone
        )
        // The same combined string is parsed again and formatted with the TimeFormat3 pattern,
        // giving the local start time instead of the date.
        val strStartTime = combinedString.serverToLocal(
            DateFormat.CalendarDateFormat.value,
            DateFormat.TimeFormat3.value, nextBooking.timezone
        )
        //Acronym of the device timezone
        val tz = TimeZone.getDefault()
        // The label comes from the device zone, not the booking's, because the converted times are
        // shown in device time.
        val abbreviation = tz.displayName
        val splitString = abbreviation.getAcronyms()

        // The digital date, start time and zone label are written only together, and only when all
        // three strings are non-empty. If any of them is empty, the booking keeps whatever digital
        // values it already had.
        if (strSessionDate.length > 0 && strStartTime.length > 0 && splitString.length > 0) {
            nextBooking.digitalSessionDate = strSessionDate
            nextBooking.digitalStartTime = strStartTime
            nextBooking.digitalTimeZone = splitString
        }
        // The end time is converted separately, using the session date, so an empty end time
        // leaves digitalEndTime untouched.
        if (nextBooking.endTime.length > 0) {
            val endTiming =
                (nextBooking.sessionDate + " " + nextBooking.endTime)
            val timing = endTiming.serverToLocal(
                DateFormat.CalendarDateFormat.value,
                DateFormat.TimeFormat3.value, nextBooking.timezone
            )
            // An empty conversion result also leaves the previous digitalEndTime in place.
            if (timing.length > 0) {
                nextBooking.digitalEndTime = timing
            }
        }
        return nextBooking
    }

    /*
 * Check-In
 */
    fun postCheckIn(bookingId: String) {
        // Sends a check-in for one booking. The result goes to checkInLiveData and any failure
        // goes to the shared error stream.
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // A missing clientID preference is sent as an empty string.
            var clientId: String = ""
            val pref = PreferenceHelper.defaultPrefs(OFSApplication.context)
            pref.get<String>("clientID")?.let {
                clientId = it
            }

            postRepository.postCheckIn(
                CheckInRequest(
                    bookingID = bookingId,
                    clientId = clientId
                )
            ).enqueue(object : Callback<NetworkResponse<CheckInInfo>> {

                // Uses the same throwable text matching as the home request, plus a log line.
                override fun onFailure(
                    call: Call<NetworkResponse<CheckInInfo>>,
                    t: Throwable
                ) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val error = if (t.toString().contains("java.net.SocketTimeoutException")) {
                        NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType
                        )
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                        NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType
                        )
                    } else {
                        NetworkErrorInfo(
                            NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType
                        )
                    }
                    _onMessageError.value = error
                }

                override fun onResponse(
                    call: Call<NetworkResponse<CheckInInfo>>,
                    response: Response<NetworkResponse<CheckInInfo>>
                ) {
                    // Cleared as soon as any HTTP response arrives, before the body is examined.
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.let { response ->
                            if (response.success) {
                                LogEx.d(TAG, "data ${response.data}")
                                // Publishes the data as received; a successful response with no
                                // data publishes null.
                                _checkIn.value = response.data
                            } else {
                                // Same mapping as the home request: 4000 to LogicError, 4001 to
                                // NoDataLayout, and any other code to NoDataMessage.
                                val errorType = when (response.errorCode) {
                                    4000 -> {
                                        NetworkErrorType.LogicError.ordinal
                                    }
                                    4001 -> {
                                        NetworkErrorType.NoDataLayout.ordinal
                                    }
                                    else -> {
                                        NetworkErrorType.NoDataMessage.ordinal
                                    }
                                }
                                val message = response.message
                                // As in `getHome`, a failure without a message emits no error.
                                if (message != null) {
                                    val error = NetworkErrorInfo(errorType, message)
                                    LogEx.d(TAG, error.errorType.toString())
                                    _onMessageError.value = error
                                }
                            }
                        }
                    } else {
                        // Unlike `getHome`, any unsuccessful status, not only 200, reaches this
                        // error-body parsing.
                        response.errorBody()?.let {
                            val errorInfo = it.errorInfo()
                            // When the error body cannot be turned into ErrorInfo, a
                            // JsonParsingError is reported and return@let skips the message
                            // handling below.
                            if (errorInfo == null) {
                                _onMessageError.value = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.JsonParsingError.errorType
                                )
                                return@let
                            }
                            LogEx.d(TAG, errorInfo.message)
                            // Setting Error Message
                            if (errorInfo.message != ServerErrorType.Cancelled.name && errorInfo.message != ServerErrorType.RequestTimeOut.name) {
                                val error = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    errorInfo.message
                                )
                                LogEx.d(TAG, error.errorType.toString())
                                _onMessageError.value = error

                            } else {
                                val error = NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    errorInfo.message
                                )
                                LogEx.d(TAG, error.errorType.toString())
                                _onMessageError.value = error
                            }

                        }
                    }
                }
            })
        } else {
            // No request is sent while offline; the flag is cleared and the NoInternetLayout error
            // is emitted.
            _isViewLoading.postValue(false)
            val error =
                NetworkErrorInfo(
                    NetworkErrorType.NoInternetLayout.ordinal,
                    "No Internet"
                )
            LogEx.d(TAG, error.errorType.toString())
            _onMessageError.value = error
        }
    }

    /**
     * Fetches scan records for the stored email. It skips the connectivity check and does not set
     * the loading flag before sending the request.
     */
    fun getEvoltData() {
        val pref = PreferenceHelper.defaultPrefs(OFSApplication.context)
        var email = ""
        // A missing email preference sends an empty string to getEvoltRecords.
        pref.get<String>("email")?.let {
            email = it
        }
        evoltRepo.getEvoltRecords(email)
            .enqueue(object : Callback<EvoltScanInfo> {
                override fun onResponse(
                    call: Call<EvoltScanInfo>,
                    response: Response<EvoltScanInfo>,
                ) {
                    // Cleared on every HTTP response, whether it succeeded or not.
                    _isViewLoading.postValue(false)
                    Log.d("TAG", "Revolt Response Successful check==" + response.isSuccessful)

                    if (response.isSuccessful) {
                        response.body()?.let {
                            // Success is decided by the body's type field being exactly "success",
                            // not by the HTTP status alone.
                            if (it.type == "success") {
                                Log.d("TAG", "Revolt Response Success check==" + it)
                                _evoltScan.value = it
                            } else {
                                // Error cases for scan records carry an empty message, so the UI
                                // has only the EvoltError ordinal to go on.
                                val error =
                                    NetworkErrorInfo(NetworkErrorType.EvoltError.ordinal, "")
                                _onMessageError.value = error
                            }
                        }
                    } else {
                        val error =
                            NetworkErrorInfo(NetworkErrorType.EvoltError.ordinal, "")
                        _onMessageError.value = error
                    }
                }

                // A transport failure is only logged here; neither the error stream nor the
                // loading flag changes.
                override fun onFailure(call: Call<EvoltScanInfo>, t: Throwable) {
                    Log.d("TAG", "evolt Response Failure==check$t.toString() ")
                }
            })
    }

}
