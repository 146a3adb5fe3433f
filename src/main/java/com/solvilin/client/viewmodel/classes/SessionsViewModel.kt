/*
 * Loads session lists from the repository for the view and publishes them through LiveData,
 * together with a loading flag and error details. Both public fetch methods read the site, client,
 * digital-location flag and saved time zone from preferences. When the saved zone is not the
 * phone's zone, they widen the date range by a day on each side. Each returned session gets
 * display fields: either converted to the phone's time zone by setDataIfDigitalLocation, or copied
 * unchanged with the session zone's acronym. The list is then filtered, sorted by those display
 * fields and posted. Server, transport and connectivity failures all end in onMessageError, and
 * every path sets the loading flag back to false.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getDate
import com.solvilin.client.extensions.getNextDateFromADate
import com.solvilin.client.extensions.getNextSixMonthsDate
import com.solvilin.client.extensions.getPreviousDateFromADate
import com.solvilin.client.extensions.serverToLocal
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getAcronyms
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get

import java.util.TimeZone

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the latest fetched list, the loading state and the last error. The two fetch methods write
 * to the same LiveData, so whichever response arrives last is what observers see.
 */
class SessionsViewModel(application: Application):AndroidViewModel(application){

    /**
     * Holds the list shown to the view. It is the same ArrayList instance that was filled in the
     * response handler, already filtered and sorted.
     */
    private val sessionsListData = MutableLiveData<ArrayList<SessionInfo>>()
    val sessionsListLiveData: LiveData<ArrayList<SessionInfo>>
        get() = sessionsListData

    /**
     * Set to true when a request starts and back to false on every outcome. It uses postValue, so
     * the false may reach observers after a list or error that was set directly with value.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean>
        get() = _isViewLoading

    /**
     * Only the latest error is kept. A new fetch does not clear it, so an observer that attaches
     * later still receives the previous error.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo>
        get() = _onMessageError

    /**
     * Both fetch methods send their requests through this one repository, which is built from the
     * application passed to the constructor.
     */
    private val getRepository:GetRepository = RepositoryProvider.provideGetRepository(application)

    companion object {
        const val TAG = "SessionsViewModel"
    }


    init {
        // Setting null marks the LiveData as having a value, so an observer gets null before any
        // response arrives and must handle it.
        sessionsListData.value = null
    }

    /**
     * Fetches sessions for one calendar day and keeps only those whose displayed date equals
     * selectedCalendarDate. A null selectedCalendarDate is sent as is when the zones match. When
     * they differ, an empty string is passed to the date helpers instead.
     */
    fun getSessionsList(sessionCategory:String,selectedCalendarDate:String?) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)

            val preferenceHelper = PreferenceHelper.defaultPrefs(OFSApplication.context)

            // Missing preferences fall back to an empty string or false, and the request is still
            // sent with those values.
            val siteID = preferenceHelper.get<String>("recentSiteID") ?: ""
            val mainClientID = preferenceHelper.get<String>("clientID") ?: ""
            val isDigitalLocation = preferenceHelper.get<Boolean>("digitalLocation") ?: false

            val localTimeZone = preferenceHelper.get<String>("timezone") ?: ""
            // This is the zone ID the phone uses now, such as a region name. It is compared as a
            // string with the saved zone and with each session's zone.
            val phoneTimeZone = TimeZone.getDefault().id

            var fromDate = selectedCalendarDate
            var toDate = selectedCalendarDate

            // Widen the range by a day on each side when the saved time zone differs from the phone's
            if (localTimeZone != phoneTimeZone){
                // A session near midnight in another zone can fall on the selected day once
                // converted. For example, 23:30 the day before, in a zone three hours behind the
                // phone, shows as 02:30 on the selected day. Fetching the neighbouring days lets
                // the later filter find it.
                fromDate = getPreviousDateFromADate(selectedCalendarDate ?: "")
                toDate = getNextDateFromADate(selectedCalendarDate ?: "")
            }

            getRepository.getSessionsList(sessionCategory,siteID,mainClientID,fromDate,toDate)
                .enqueue (object : Callback<NetworkResponseArray<SessionInfo>> {

                    override fun onResponse(call: Call<NetworkResponseArray<SessionInfo>>,
                        response: Response<NetworkResponseArray<SessionInfo>>
                    ) {
                        // Runs for every HTTP response, before the body is checked, so the spinner
                        // stops even when nothing is posted.
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            val networkDataSuccessStatus: NetworkResponseArray<SessionInfo>? = response.body()
                            if (networkDataSuccessStatus != null) {
                                LogEx.d(TAG, "Session Info " + networkDataSuccessStatus.data.toString())

                                if (networkDataSuccessStatus.success) {

                                    // If success is true but data is null, no list and no error
                                    // are posted. Only the loading flag changes.
                                    if (networkDataSuccessStatus.data != null) {
                                        if (networkDataSuccessStatus.data.size > 0){

                                            val newSessionList = ArrayList<SessionInfo>()

                                            for (sessionInfo in networkDataSuccessStatus.data){
                                                // Converts to phone time only when the session's
                                                // zone differs from the phone's and either the site
                                                // is marked digital or the session itself is
                                                // "digital". In all other cases the server's date
                                                // and times are shown unchanged.
                                                if ((sessionInfo.timezone != phoneTimeZone) && (isDigitalLocation || sessionInfo.sessionLocationType == "digital")){

                                                    val session =
                                                        setDataIfDigitalLocation(
                                                            sessionInfo
                                                        )
                                                    newSessionList.add(session)
                                                }
                                                else{

                                                    // TimeZone.getTimeZone returns GMT for an ID it does
                                                    // not recognise, so the acronym then comes from
                                                    // GMT's display name.
                                                    val sessionTimeZone = TimeZone.getTimeZone(sessionInfo.timezone)
                                                    val getSessionDisplayName = sessionTimeZone.displayName
                                                    val timeZoneAcronyms = getAcronyms(getSessionDisplayName)

                                                    // The digital fields are what the filter, the sort
                                                    // and the view read. So they are filled even when no
                                                    // conversion happens.
                                                    sessionInfo.digitalSessionDate = sessionInfo.sessionDate
                                                    sessionInfo.digitalStartTime = sessionInfo.startTime
                                                    sessionInfo.digitalEndTime = sessionInfo.endTime
                                                    sessionInfo.digitalTimeZone = timeZoneAcronyms
                                                    newSessionList.add(sessionInfo)
                                                }
                                            }

                                            // This is an exact string match against the selected
                                            // date, which drops sessions that ended up on the
                                            // extra days. It only works if
                                            // getPreviousDateFromADate and serverToLocal produce
                                            // dates in the same format as selectedCalendarDate.
                                            val filteredSessionList = newSessionList.filter  {
                                                it.digitalSessionDate == selectedCalendarDate
                                            }

                                            // Sorts by plain text comparison of "date time". This
                                            // gives time order only when both parts use
                                            // fixed-width, zero-padded fields with the largest
                                            // unit first.
                                            val sortedSessionList = filteredSessionList.sortedBy {
                                                "${it.digitalSessionDate} ${it.digitalStartTime}"
                                            }

                                            // The same ArrayList is reused: it is emptied and
                                            // refilled with the sorted result, then posted.
                                            newSessionList.clear()

                                            newSessionList.addAll(sortedSessionList)

                                            sessionsListData.value = newSessionList

                                        }else{
                                            // Here data is an empty list, and posting it lets the
                                            // view show an empty state instead of a stale list.
                                            sessionsListData.value = networkDataSuccessStatus.data
                                        }
                                    }

                                } else {
                                    // Error codes other than 4000 and 4001 stay NoDataMessage. If
                                    // the server sends no message, no error is posted at all.
                                    var tempNetworkErrorType: Int = NetworkErrorType.NoDataMessage.ordinal
                                    when (networkDataSuccessStatus.errorCode) {
                                        4000 -> {
                                            tempNetworkErrorType = NetworkErrorType.LogicError.ordinal
                                        }
                                        4001 -> {
                                            tempNetworkErrorType = NetworkErrorType.NoDataLayout.ordinal
                                        }
                                    }
                                    if (networkDataSuccessStatus.message != null) {
                                        val networkErrorInfo = NetworkErrorInfo(tempNetworkErrorType, networkDataSuccessStatus.message)
                                        _onMessageError.value = networkErrorInfo
                                    }
                                }
                            }

                        } else {

                            // Non-2xx responses go here. Nothing is posted when errorBody is null.
                            LogEx.d(TAG, "${response.errorBody()}")

                            val errorResponse: ResponseBody? = response.errorBody()

                            if (errorResponse != null) {
                                val errorInfo = errorResponse.errorInfo()
                                // An error body that errorInfo cannot turn into an error object is
                                // reported as an unknown server error. The return ends onResponse.
                                if (errorInfo == null) {
                                    _onMessageError.value = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, ServerErrorType.UnknownError.errorType)
                                    return
                                }

                                LogEx.d("BuyPackageViewModel", errorInfo.message)

                                // The message is compared with the enum constant names, not with
                                // their errorType text. A match is reported as NoResponse, and any
                                // other message as ServerError.
                                if (errorInfo.message == ServerErrorType.Cancelled.name || errorInfo.message == ServerErrorType.RequestTimeOut.name) {
                                    val networkErrorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, errorInfo.message)
                                    _onMessageError.value = networkErrorInfo
                                } else {
                                    val networkErrorInfo = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, errorInfo.message)
                                    _onMessageError.value = networkErrorInfo
                                }
                            }
                        }
                    }

                    // Transport failures and body-parsing exceptions land here. The cause is found
                    // by searching t.toString(), which for standard exceptions starts with the
                    // class name. Every case is reported as NoResponse, with only the message text
                    // differing.
                    override fun onFailure(call: Call<NetworkResponseArray<SessionInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        val networkErrorInfo: NetworkErrorInfo =
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType)

                            } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                                NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType)
                            } else {
                                NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.UnknownError.errorType)
                            }
                        _onMessageError.value = networkErrorInfo
                    }
                })
        } else {
            // With no connection, no request is sent. The flag and an error are set right away,
            // and the list keeps its previous value.
            _isViewLoading.postValue(false)
            val networkErrorInfo = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            _onMessageError.value = networkErrorInfo
        }
    }

    /**
     * Fetches sessions from today to six months ahead, and keeps those whose displayed date is
     * today or later. The response handling matches getSessionsList except for the filter.
     */
    fun getWorkShopsList(sessionCategory:String){
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)

            val preferenceHelper = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val siteID = preferenceHelper.get<String>("recentSiteID") ?: ""
            val mainClientID = preferenceHelper.get<String>("clientID") ?: ""
            val isDigitalLocation = preferenceHelper.get<Boolean>("digitalLocation") ?: false

            val localTimeZone = preferenceHelper.get<String>("timezone") ?: ""
            val phoneTimeZone = TimeZone.getDefault().id

            // Both bounds come from the date helpers without a selected day. They are nullable
            // because the widened values come from getPreviousDateFromADate and
            // getNextDateFromADate.
            var todayDate: String? = currentDate()
            var sixMonthsDate: String? = getNextSixMonthsDate()

            // Widen the range by a day on each side when the saved time zone differs from the phone's
            if (localTimeZone != phoneTimeZone){
                // Widens the range by one day on each side, as in getSessionsList. The lower extra
                // day is removed again by the filter below, but the upper extra day is kept.
                todayDate = getPreviousDateFromADate(currentDate())
                sixMonthsDate = getNextDateFromADate(getNextSixMonthsDate())
            }

            getRepository.getSessionsList(sessionCategory,siteID,mainClientID,todayDate,sixMonthsDate)
                .enqueue (object : Callback<NetworkResponseArray<SessionInfo>> {

                    override fun onResponse(call: Call<NetworkResponseArray<SessionInfo>>,
                                            response: Response<NetworkResponseArray<SessionInfo>>
                    ) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            val networkDataSuccessStatus: NetworkResponseArray<SessionInfo>? = response.body()
                            if (networkDataSuccessStatus != null) {
                                LogEx.d(
                                    TAG,
                                    "Session Info " + networkDataSuccessStatus.data.toString()
                                )

                                if (networkDataSuccessStatus.success) {

                                    if (networkDataSuccessStatus.data != null) {
                                        if (networkDataSuccessStatus.data.size > 0){

                                            val newSessionList = ArrayList<SessionInfo>()

                                            for (sessionInfo in networkDataSuccessStatus.data){
                                                // Same rule as in getSessionsList: phone-local times
                                                // only for a zone mismatch combined with a digital
                                                // site or session.
                                                if ((sessionInfo.timezone != phoneTimeZone) && (isDigitalLocation || sessionInfo.sessionLocationType == "digital")){

                                                    val session =
                                                        setDataIfDigitalLocation(
                                                            sessionInfo
                                                        )
                                                    newSessionList.add(session)
                                                }
                                                else{

                                                    val sessionTimeZone = TimeZone.getTimeZone(sessionInfo.timezone)
                                                    val getSessionDisplayName = sessionTimeZone.displayName
                                                    val timeZoneAcronyms = getAcronyms(getSessionDisplayName)

                                                    sessionInfo.digitalSessionDate = sessionInfo.sessionDate
                                                    sessionInfo.digitalStartTime = sessionInfo.startTime
                                                    sessionInfo.digitalEndTime = sessionInfo.endTime
                                                    sessionInfo.digitalTimeZone = timeZoneAcronyms
                                                    newSessionList.add(sessionInfo)
                                                }
                                            }

                                            val filteredSessionList = newSessionList.filter  {
                                                // Both sides are parsed with the same DateFormat2
                                                // pattern, so the comparison uses dates rather than
                                                // text. currentDate() is read again for each
                                                // session, so a run that crosses midnight may
                                                // compare against two different days.
                                                val datePart = getDate(it.digitalSessionDate,DateFormat.DateFormat2.value)
                                                datePart >= getDate(currentDate(),DateFormat.DateFormat2.value)
                                            }

                                            val sortedSessionList = filteredSessionList.sortedBy {
                                                "${it.digitalSessionDate} ${it.digitalStartTime}"
                                            }

                                            newSessionList.clear()

                                            newSessionList.addAll(sortedSessionList)

                                            sessionsListData.value = newSessionList

                                        }else{
                                            // An empty data list is posted as is, so the view can
                                            // clear what it showed before.
                                            sessionsListData.value = networkDataSuccessStatus.data
                                        }
                                    }

                                } else {
                                    var tempNetworkErrorType: Int = NetworkErrorType.NoDataMessage.ordinal
                                    when (networkDataSuccessStatus.errorCode) {
                                        4000 -> {
                                            tempNetworkErrorType = NetworkErrorType.LogicError.ordinal
                                        }
                                        4001 -> {
                                            tempNetworkErrorType = NetworkErrorType.NoDataLayout.ordinal
                                        }
                                    }
                                    if (networkDataSuccessStatus.message != null) {
                                        val networkErrorInfo = NetworkErrorInfo(tempNetworkErrorType, networkDataSuccessStatus.message)
                                        _onMessageError.value = networkErrorInfo
                                    }
                                }
                            }

                        } else {

                            LogEx.d(TAG, "${response.errorBody()}")

                            val errorResponse: ResponseBody? = response.errorBody()

                            if (errorResponse != null) {
                                val errorInfo = errorResponse.errorInfo()
                                if (errorInfo == null) {
                                    _onMessageError.value = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, ServerErrorType.UnknownError.errorType)
                                    return
                                }

                                LogEx.d("BuyPackageViewModel", errorInfo.message)

                                // Cancellation and timeout names from the server are treated like
                                // a missing response, and everything else as a server error.
                                if (errorInfo.message == ServerErrorType.Cancelled.name || errorInfo.message == ServerErrorType.RequestTimeOut.name) {
                                    val networkErrorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, errorInfo.message)
                                    _onMessageError.value = networkErrorInfo
                                } else {
                                    val networkErrorInfo = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, errorInfo.message)
                                    _onMessageError.value = networkErrorInfo
                                }
                            }
                        }
                    }

                    // Same classification as the other onFailure: timeout, JSON syntax, or
                    // unknown, all reported as NoResponse.
                    override fun onFailure(call: Call<NetworkResponseArray<SessionInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        val networkErrorInfo: NetworkErrorInfo =
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType)

                            } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                                NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType)
                            } else {
                                NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.UnknownError.errorType)
                            }
                        _onMessageError.value = networkErrorInfo
                    }
                })
        } else {
            _isViewLoading.postValue(false)
            val networkErrorInfo = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            _onMessageError.value = networkErrorInfo
        }
    }

    /**
     * Converts one session's start date, start time and end time from the session's zone into the
     * phone's zone. It writes the results into the digital fields of the same object and returns
     * that object. If a conversion yields an empty string, the matching fields are left as they
     * were before the call, which can be unset.
     */
    private fun setDataIfDigitalLocation(

        sessionInfo: SessionInfo
    ):SessionInfo{

        // The date and start time are joined with a space, which is the input shape that
        // serverToLocal parses with DateFormat13.
        var sessionDate =
            "${sessionInfo.sessionDate} ${sessionInfo.startTime}"

        // The same instant is converted twice, once into a date with DateFormat2 and once into a
        // time with TimeFormat1. This way the displayed day can change when the time crosses
        // midnight.
        val localDate = serverToLocal(sessionDate,
            DateFormat.DateFormat13.value,
            DateFormat.DateFormat2.value,sessionInfo.timezone)

        val localStartTime = serverToLocal(sessionDate,
            DateFormat.DateFormat13.value,
            DateFormat.TimeFormat1.value,sessionInfo.timezone)

        val currentTimeZone = TimeZone.getDefault()
        val getDisplayName = currentTimeZone.displayName
        // The acronym shown is the phone's zone, because the converted times are in phone time.
        val timeZoneAcronyms = getAcronyms(getDisplayName)

        // The date, start time and acronym are written together or not at all, so a partial
        // conversion never mixes converted and server values among these three.
        if (localDate.isNotEmpty() && (localStartTime.isNotEmpty() && timeZoneAcronyms.isNotEmpty())){
            sessionInfo.digitalSessionDate = localDate
            sessionInfo.digitalStartTime = localStartTime
            sessionInfo.digitalTimeZone = timeZoneAcronyms
        }

        // Sessions with an empty endTime get no converted end time, and digitalEndTime keeps its
        // previous value.
        if (sessionInfo.endTime.isNotEmpty()) {
            // The end time is paired with the session's start date, so only its time part is
            // converted. The end date itself is never stored.
            sessionDate =
                sessionInfo.sessionDate + " " + sessionInfo.endTime

            val localEndTime = serverToLocal(
                sessionDate,
                DateFormat.DateFormat13.value,
                DateFormat.TimeFormat1.value,sessionInfo.timezone
            )

            if (localEndTime.isNotEmpty()) {
                sessionInfo.digitalEndTime = localEndTime
            }
        }
        // Returns the same object it received, already changed in place.
        return sessionInfo
    }
}
