/*
 * Loads one session's details from the repository and publishes them, or a classified error,
 * through read-only LiveData for the UI to observe. getSessionDetail checks connectivity, reads
 * the client id and the digital-location flag from preferences, and enqueues an asynchronous
 * request. When the request succeeds, the callback fills the session's digital* fields and
 * publishes the session. It converts times with setDataIfDigitalLocation when the session is
 * digital and in another zone than the phone, and otherwise copies the server values unchanged.
 * Every other outcome maps to a NetworkErrorInfo whose first field is an enum ordinal, so
 * reordering those enums changes the codes observers receive.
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
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.SessionDetailInfo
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

class SessionDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts as null (see init) and is written only from the success path of the request callback,
     * always with the digital* fields already filled.
     */
    private val sessionDetailData = MutableLiveData<SessionDetailInfo>()
    val sessionDetailLiveData: LiveData<SessionDetailInfo> = sessionDetailData

    /**
     * Set true when a request is enqueued and false on every completion path, including the
     * offline branch, so a spinner bound to it never stays stuck.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * Each error path emits at most one value; a rejected response without a message or an HTTP
     * error without a body emits nothing.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    init {
        // Observers therefore receive null before the first load completes and must handle it.
        sessionDetailData.value = null
    }

    fun getSessionDetail(sessionID: String, sessionDate: String, siteID: String) {
        // Offline calls never reach the repository; they go straight to the NoInternetLayout error
        // at the bottom.
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
            // Preferences are read on every call, so changing the digital-location setting takes
            // effect on the next load; missing keys fall back to an empty id and false.
            val clientID = preferences.get<String>("clientID") ?: ""
            val digitalLocation = preferences.get<Boolean>("digitalLocation") ?: false

            // Captured once per call and compared as an exact id string, e.g. "Europe/Paris"
            // against the session's timezone field.
            val phoneTimeZone = TimeZone.getDefault().id

            // Arguments go in the order clientID, siteID, sessionID, sessionDate, which differs
            // from this method's parameter order, so keep them aligned when editing.
            getRepository.getSessionDetail(clientID, siteID, sessionID, sessionDate, "").enqueue(
                object : Callback<NetworkResponse<SessionDetailInfo>> {
                    override fun onFailure(
                        call: Call<NetworkResponse<SessionDetailInfo>>, t:
                        Throwable
                    ) {
                        _isViewLoading.postValue(false)
                        // Transport failures are classified by substring of the throwable's text,
                        // e.g. a SocketTimeoutException becomes RequestTimeOut; all three cases
                        // share the NoResponse ordinal.
                        val errorInfo: NetworkErrorInfo = when {
                            t.toString().contains("java.net.SocketTimeoutException") -> {
                                NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    ServerErrorType.RequestTimeOut.errorType
                                )
                            }
                            t.toString().contains("com.google.gson.JsonSyntaxException") -> {
                                NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    ServerErrorType.JsonParsingError.errorType
                                )
                            }
                            else -> {
                                NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    ServerErrorType.UnknownError.errorType
                                )
                            }
                        }
                        _onMessageError.value = errorInfo
                    }

                    override fun onResponse(
                        call: Call<NetworkResponse<SessionDetailInfo>>,
                        response: Response<NetworkResponse<SessionDetailInfo>>
                    ) {
                        // Loading is cleared before any body checks, so it ends even when no data
                        // or error is published.
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            // A null body, or success with null data, publishes nothing beyond
                            // clearing the loading flag.
                            response.body()?.let { body ->
                                if (body.success) {
                                    // Handle the success
                                    val data = body.data
                                    data?.let { it ->
                                        //Check for repeat sessions for digital location settings: [start]
                                        if (it.timezone != phoneTimeZone && (digitalLocation || it.sessionLocationType == "digital")) {
                                            // Converted only when the session's zone differs from
                                            // the phone's and the session is digital by preference
                                            // or by type; e.g. a "digital" session in
                                            // America/New_York viewed from Europe/Paris.
                                            sessionDetailData.value = setDataIfDigitalLocation(it)
                                        } else {
                                            // Same zone or a physical session: the server values
                                            // are copied as is so the UI can always read the
                                            // digital* fields; an unknown zone id makes
                                            // TimeZone.getTimeZone fall back to GMT.
                                            val timeZone: TimeZone =
                                                TimeZone.getTimeZone(it.timezone)
                                            val sessionTimeZoneAcronyms = getAcronyms(
                                                timeZone.displayName
                                            )
                                            it.digitalSessionDate = it.sessionDate
                                            it.digitalStartTime = it.startTime
                                            it.digitalEndTime = it.endTime
                                            it.digitalTimeZone = sessionTimeZoneAcronyms

                                            // Continuous sessions also need the schedule range and
                                            // every schedule entry mirrored, or those digital
                                            // fields stay unset.
                                            if (it.continuousSession) {
                                                it.continuousSchedule.digitalStartDate =
                                                    it.continuousSchedule.startDate
                                                it.continuousSchedule.digitalEndDate =
                                                    it.continuousSchedule.endDate

                                                for (scheduleDetail in it.continuousSchedule.scheduleDetail) {
                                                    scheduleDetail.digitalSessionDate =
                                                        scheduleDetail.sessionDate
                                                    scheduleDetail.digitalStartTime =
                                                        scheduleDetail.startTime
                                                    scheduleDetail.digitalEndTime =
                                                        scheduleDetail.endTime
                                                }
                                            }
                                            sessionDetailData.value = it
                                        }
                                    }
                                    //Check for repeat sessions for digital location settings: [end]
                                } else {
                                    // Handle server code related errors
                                    val errorCode = body.errorCode
                                    // Server error codes pick the layout, e.g. 4000 gives
                                    // LogicError, 4001 gives NoDataLayout, and anything else gives
                                    // NoDataMessage.
                                    val errorType = when (errorCode) {
                                        4000 -> NetworkErrorType.LogicError.ordinal
                                        4001 -> NetworkErrorType.NoDataLayout.ordinal
                                        else -> NetworkErrorType.NoDataMessage.ordinal
                                    }
                                    val serverMessage = body.message

                                    // Without a server message, no error is emitted at all.
                                    serverMessage?.let {
                                        val errorInfo = NetworkErrorInfo(errorType, it)
                                        _onMessageError.value = errorInfo
                                    }
                                }
                            }
                        } else {
                            // Handle HTTP specific errors
                            LogEx.d(TAG, "${response.errorBody()}")
                            // A missing error body emits nothing; an unparsable one becomes
                            // ServerError with UnknownError.
                            response.errorBody()?.let {
                                val errorInfo = it.errorInfo()
                                if (errorInfo == null) {
                                    _onMessageError.value = NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal,
                                        ServerErrorType.UnknownError.errorType
                                    )
                                    return@let
                                }
                                LogEx.d(TAG, errorInfo.message)

                                // Matching is against the enum constant names by exact text, so
                                // cancellations and timeouts are reported as NoResponse, like
                                // transport failures.
                                if (errorInfo.message == ServerErrorType.Cancelled.name || errorInfo.message == ServerErrorType.RequestTimeOut.name) {
                                    val errorInfoNew = NetworkErrorInfo(
                                        NetworkErrorType.NoResponse.ordinal,
                                        errorInfo.message
                                    )
                                    _onMessageError.value = errorInfoNew
                                } else {
                                    val errorInfoNew = NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal,
                                        errorInfo.message
                                    )
                                    _onMessageError.value = errorInfoNew
                                }
                            }
                        }
                    }
                }
            )
        } else {
            // Posted rather than set, unlike the error value below, which observers may see first.
            _isViewLoading.postValue(false)
            val errorInfoNew =
                NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            _onMessageError.value = errorInfoNew
        }
    }

    //Converts the session and schedule times to the phone's time zone: [start]

    private fun setDataIfDigitalLocation(data: SessionDetailInfo): SessionDetailInfo {
        // Mutates the passed object in place and returns the same instance; each local value is
        // built by joining a date and a time with one space and parsing it with DateFormat13 in
        // the session's zone.
        val preparedStartDate =
            data.sessionDate.toString() + " " + data.startTime.toString()
        // Date and start time come from the same start string, so the shown date follows the start
        // moment, not the end time.
        val digitalSessionDate =
            serverToLocal(
                preparedStartDate,
                DateFormat.DateFormat13.value,
                DateFormat.DateFormat2.value,
                data.timezone
            )
        val digitalStartTime = serverToLocal(
            preparedStartDate,
            DateFormat.DateFormat13.value,
            DateFormat.TimeFormat1.value,
            data.timezone
        )
        var digitalContinuousStartDate = ""
        var digitalContinuousEndDate = ""
        // The phone's zone acronym replaces the session's, since the converted times are shown in
        // the phone's zone.
        val timeZone: java.util.TimeZone = java.util.TimeZone.getDefault()
        val displayName = timeZone.getDisplayName()
        val userTimeZone = getAcronyms(displayName)
        if (data.continuousSession) {
            // The range start is paired with the session-level startTime, not with a schedule
            // entry's time.
            val preparedContinuousStartDate =
                data.continuousSchedule.startDate.toString() + " " + data.startTime.toString()

            digitalContinuousStartDate =
                serverToLocal(
                    preparedContinuousStartDate,
                    DateFormat.DateFormat13.value,
                    DateFormat.DateFormat2.value,
                    data.timezone
                )


            // "Unending" passes through unconverted; being non-empty, it still satisfies the range
            // check below.
            digitalContinuousEndDate = if (data.continuousSchedule.endDate == "Unending") {
                "Unending"
            } else {
                val preparedContinuousEndDate =
                    data.continuousSchedule.endDate.toString() + " " + data.endTime.toString()

                serverToLocal(
                    preparedContinuousEndDate,
                    DateFormat.DateFormat13.value,
                    DateFormat.DateFormat2.value,
                    data.timezone
                )
            }
        }

        // All three values must be non-empty, else the session date, start time and zone fields
        // are left untouched.
        if (digitalSessionDate.isNotEmpty() && digitalStartTime.isNotEmpty() && userTimeZone.isNotEmpty()) {
            data.digitalSessionDate = digitalSessionDate
            data.digitalStartTime = digitalStartTime
            data.digitalTimeZone = userTimeZone
        }

        // Sessions without an end time skip this step, so digitalEndTime keeps whatever value it
        // already had.
        if (data.endTime.isNotEmpty()) {
            val preparedEndDate =
                data.sessionDate.toString() + " " + data.endTime.toString()
            val digitalEndTime = serverToLocal(
                preparedEndDate,
                DateFormat.DateFormat13.value,
                DateFormat.TimeFormat1.value,
                data.timezone
            )
            if (digitalEndTime.isNotEmpty()) {
                data.digitalEndTime = digitalEndTime
            }
        }

        if (data.continuousSession) {
            // The range is written only as a pair, so a failed conversion never leaves a
            // half-updated start and end.
            if (digitalContinuousStartDate.isNotEmpty() && digitalContinuousEndDate.isNotEmpty()) {
                data.continuousSchedule.digitalStartDate = digitalContinuousStartDate
                data.continuousSchedule.digitalEndDate = digitalContinuousEndDate
            }

            // Each entry is converted with the session-level zone, since the entries carry no zone
            // of their own.
            for (scheduleDetail in data.continuousSchedule.scheduleDetail) {
                val preparedScheduleDetailStartDate =
                    scheduleDetail.sessionDate.toString() + " " + scheduleDetail.startTime.toString()

                val digitalScheduleDetailDate =
                    serverToLocal(
                        preparedScheduleDetailStartDate,
                        DateFormat.DateFormat13.value,
                        DateFormat.DateFormat2.value,
                        data.timezone
                    )
                val digitalScheduleDetailStartTime = serverToLocal(
                    preparedScheduleDetailStartDate,
                    DateFormat.DateFormat13.value,
                    DateFormat.TimeFormat1.value,
                    data.timezone
                )

                // Entry date and start time are set together or not at all, as at the session
                // level.
                if (digitalScheduleDetailDate.isNotEmpty() && digitalScheduleDetailStartTime.isNotEmpty()) {
                    scheduleDetail.digitalSessionDate = digitalScheduleDetailDate
                    scheduleDetail.digitalStartTime = digitalScheduleDetailStartTime
                }

                if (scheduleDetail.endTime.isNotEmpty()) {
                    val preparedScheduleEndDate =
                        scheduleDetail.sessionDate.toString() + " " + scheduleDetail.endTime.toString()

                    val digitalScheduleDetailEndTime = serverToLocal(
                        preparedScheduleEndDate,
                        DateFormat.DateFormat13.value,
                        DateFormat.TimeFormat1.value,
                        data.timezone
                    )
                    // An empty conversion result leaves the entry's digitalEndTime unchanged.
                    if (digitalScheduleDetailEndTime.isNotEmpty()) {
                        scheduleDetail.digitalEndTime = digitalScheduleDetailEndTime
                    }
                }
            }
        }

        // The same instance is returned, so the caller publishes the object that was just mutated.
        return data
    }
    //Converts the session and schedule times to the phone's time zone: [end]

    companion object {
        /**
         * Tag for the LogEx.d calls in the HTTP-error path.
         */
        const val TAG = "SessionDetailViewModel"
    }
}
