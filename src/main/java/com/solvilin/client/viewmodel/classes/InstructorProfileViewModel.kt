/*
 * Fetches one instructor's profile over the network and publishes it, a loading flag and any error
 * through LiveData for an observing screen. getInstructorProfile checks connectivity, reads the
 * client ID, site ID and a location flag from default preferences, and enqueues a repository call.
 * In the callback it fills each upcoming session's display fields, either converted to the phone's
 * time zone or copied from the server values, then drops past sessions and sorts the rest before
 * publishing. Each failure path becomes a NetworkErrorInfo on onMessageError, and the loading flag
 * is set back to false on every path.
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
import com.solvilin.client.data.response.InstructorProfileInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.UpcomingInstructorSessions
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getAcronyms
import com.solvilin.client.extensions.getCurrentDate
import com.solvilin.client.extensions.getDate
import com.solvilin.client.extensions.serverToLocal
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InstructorProfileViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts as null (set in init) and only ever receives a non-null profile afterwards, so
     * observers can treat null as not loaded yet.
     */
    private val instructorProfileData = MutableLiveData<InstructorProfileInfo?>()
    val instructorProfileLiveData: LiveData<InstructorProfileInfo?>
        get() {
            return instructorProfileData
        }
    /**
     * Written with postValue, so it can be updated from any thread; observers see true while a
     * request is in flight.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> get() = _isViewLoading
    /**
     * Carries an error type as an enum ordinal plus a message for the screen to show; nothing is
     * written here on a successful load.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError
    private val getRepository: GetRepository
    /**
     * The no-internet branch calls setValue on the calling thread, and LiveData only allows
     * setValue on the main thread, so this method must be called from the main thread.
     */
    fun getInstructorProfile(instructorID: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val preferences = PreferenceHelper.defaultPrefs(OFSApplication.getContext())
            // Missing preference values become empty strings and are still sent to the repository.
            val recentSiteID = preferences.getString(
                    "recentSiteID", null
            ) ?: ""
            val clientID = preferences.getString(
                    "clientID", null
            ) ?: ""
            // When true, every session in a foreign zone is converted, not only those whose
            // location type is "digital".
            val isAllLocation = preferences.getBoolean("digitalLocation", false)

            // A zone ID such as "Asia/Kolkata", compared as a plain string against each session's
            // timezone field.
            val phoneTimeZone = TimeZone.getDefault().id

            val call = getRepository.getInstructorProfile(clientID, recentSiteID,instructorID) as Call<NetworkResponse<InstructorProfileInfo?>?>
            call.enqueue(object : Callback<NetworkResponse<InstructorProfileInfo?>?> {
                override fun onResponse(
                    call: Call<NetworkResponse<InstructorProfileInfo?>?>,
                    response: Response<NetworkResponse<InstructorProfileInfo?>?>
                ) {
                    // Cleared before any branching, so an empty body, a null data field or an
                    // error all end the loading state.
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        val responseModel = response.body()
                        if (responseModel != null) {
                            if (responseModel.success) {
                                val instructorDetail = responseModel.data
                                if (instructorDetail != null) {
                                    val tempUpcomingSession: ArrayList<UpcomingInstructorSessions> = ArrayList()

                                    for (session in instructorDetail.upcomingSession) {
                                        // This is the same object as in the response list, so both
                                        // branches mutate the server's session objects.
                                        var newSession = session
                                        // Digital sessions in another time zone are shown in the phone's time zone
                                        if(newSession.timezone != phoneTimeZone && (isAllLocation || session.sessionLocationType == "digital")) {
                                            newSession = setDataIfDigitalLocation(newSession)
                                        }else{
                                            // Java's TimeZone returns GMT for an unknown ID, so an
                                            // unrecognised timezone string still yields a label,
                                            // just not the right one.
                                            val zone = TimeZone.getTimeZone(newSession.timezone)
                                            val zoneName = zone.displayName
                                            val acronym = zoneName.getAcronyms()
                                            // Same-zone or non-digital sessions keep the server's
                                            // date and times, so the filter and sort below can use
                                            // the digital fields for every session.
                                            newSession.digitalSessionDate = newSession.sessionDate
                                            newSession.digitalStartTime = newSession.startTime
                                            newSession.digitalEndTime = newSession.endTime
                                            newSession.digitalTimeZone = acronym
                                        }
                                        tempUpcomingSession.add(newSession)
                                    }

                                    // Keep sessions from today onward, ordered by date
                                    val list1 =
                                        tempUpcomingSession.filter {
                                            // Each session date is parsed with DateFormat2 and
                                            // compared with today's date in the same format, so a
                                            // session dated today is kept and yesterday's is
                                            // dropped.
                                            it.digitalSessionDate.getDate(
                                                com.solvilin.client.extensions.DateFormat.DateFormat2.value
                                            )
                                                .compareTo(
                                                    getCurrentDate(com.solvilin.client.extensions.DateFormat.DateFormat2.value)
                                                ) >= 0
                                        }.sortedBy { it.digitalSessionDate }
                                    tempUpcomingSession.clear()
                                    tempUpcomingSession.addAll(list1)
                                    // The profile is published with the filtered list in place of
                                    // the server's list.
                                    instructorDetail.upcomingSession = tempUpcomingSession

                                    instructorProfileData.setValue(instructorDetail)
                                }


                            } else {
                                // For example errorCode 4000 gives LogicError, 4001 gives
                                // NoDataLayout, and any other code, such as 500, gives
                                // NoDataMessage.
                                val networkErrorType: Int =
                                    when (responseModel.errorCode) {
                                        4000 -> NetworkErrorType.LogicError.ordinal
                                        4001 -> NetworkErrorType.NoDataLayout.ordinal
                                        else -> NetworkErrorType.NoDataMessage.ordinal
                                    }
                                val errorMessage = responseModel.message
                                // A failed response without a message publishes no error, so the
                                // screen only sees loading end.
                                if (errorMessage != null) {
                                    val networkErrorInfo = NetworkErrorInfo(
                                        networkErrorType, errorMessage
                                    )
                                    _onMessageError.setValue(networkErrorInfo)
                                }
                            }
                        }
                    } else {
                        // With no error body the callback returns without publishing any error.
                        val errorResponse = response.errorBody() ?: return
                        val errorInfo = errorResponse.errorInfo()
                        if (errorInfo == null) {
                            _onMessageError.setValue(NetworkErrorInfo(
                                NetworkErrorType.ServerError.ordinal, ServerErrorType.UnknownError.errorType
                            ))
                            return
                        }
                        // The message is matched against the enum constant names; these two are
                        // reported as NoResponse, while any other server message is reported as
                        // ServerError.
                        if(errorInfo.message == ServerErrorType.Cancelled.name || errorInfo.message == ServerErrorType.RequestTimeOut.name){
                            val noInternetNetwork = NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal, errorInfo.message
                            )
                            _onMessageError.setValue(noInternetNetwork)
                            return
                        }
                        val networkErrorInfo = NetworkErrorInfo(
                            NetworkErrorType.ServerError.ordinal, errorInfo.message
                        )
                        _onMessageError.setValue(networkErrorInfo)

                    }
                }

                // Failures are told apart only by the exception's text, so a timeout or a Gson
                // parse error gets a specific message and anything else gets UnknownError.
                override fun onFailure(call: Call<NetworkResponse<InstructorProfileInfo?>?>, t: Throwable) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    when {
                        t.toString().contains("java.net.SocketTimeoutException") -> {
                            val noInternetNetwork = NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType
                            )
                            _onMessageError.setValue(noInternetNetwork)
                            return
                        }
                        t.toString().contains("com.google.gson.JsonSyntaxException") -> {
                            val noInternetNetwork = NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType
                            )
                            _onMessageError.setValue(noInternetNetwork)
                            return
                        }
                        else -> {
                            val noInternetNetwork = NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal, ServerErrorType.UnknownError.errorType
                            )
                            _onMessageError.setValue(noInternetNetwork)
                            return
                        }
                    }
                }
            })
        } else {
            // No request is made here; the NoInternetLayout type is published at once.
            _isViewLoading.postValue(false)

            val noInternetNetwork = NetworkErrorInfo(
                NetworkErrorType.NoInternetLayout.ordinal, "No Internet"
            )
            _onMessageError.setValue(noInternetNetwork)
        }
    }

    /**
     * Reads date plus start time in DateFormat13 in the session's own zone and converts them
     * through serverToLocal, returning the same object it was given.
     */
    private fun setDataIfDigitalLocation(upcomingSession: UpcomingInstructorSessions):UpcomingInstructorSessions{

        val sessionDate =
            (upcomingSession.sessionDate + " " + upcomingSession.startTime).serverToLocal(
                DateFormat.DateFormat13.value, DateFormat.DateFormat2.value, upcomingSession.timezone)
        val startTime =
            (upcomingSession.sessionDate + " " + upcomingSession.startTime).serverToLocal(
                DateFormat.DateFormat13.value, DateFormat.TimeFormat1.value, upcomingSession.timezone)
        val zone = TimeZone.getDefault()
        val zoneName = zone.displayName
        val acronym = zoneName.getAcronyms()
        // The three fields are written together or not at all, so an empty conversion result
        // leaves the date, start time and zone label as they came from the server.
        if (sessionDate.isNotEmpty() && startTime.isNotEmpty() && acronym.isNotEmpty()) {
        upcomingSession.digitalSessionDate = sessionDate
        upcomingSession.digitalStartTime = startTime
        upcomingSession.digitalTimeZone = acronym
        }
        // End time is converted on its own and only when present; it reuses the session date, so
        // an end time that runs past midnight is still converted against the start date.
        if(upcomingSession.endTime.isNotEmpty()){
            val endTime =
                (upcomingSession.sessionDate + " " + upcomingSession.endTime).serverToLocal(
                    DateFormat.DateFormat13.value, DateFormat.TimeFormat1.value, upcomingSession.timezone)
            if (endTime.isNotEmpty()) {
                upcomingSession.digitalEndTime = endTime
            }

        }

        return upcomingSession

        }

    init {
        // The repository must be in place before getInstructorProfile runs, which construction
        // guarantees.
        getRepository = RepositoryProvider.provideGetRepository(application)
        instructorProfileData.value = null
    }
    companion object {
        /**
         * Tag passed to LogEx for this class's log lines.
         */
        const val TAG = "InstructorProfileViewModel"
    }
}
