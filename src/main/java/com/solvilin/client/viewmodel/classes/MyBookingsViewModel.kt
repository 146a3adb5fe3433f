/*
 * Loads the bookings for the client ID stored in preferences and adjusts each booking's shown
 * date, times and zone label. It keeps only bookings dated today or later, sorts them, and
 * publishes them with loading and error states as LiveData. getMyBookings checks connectivity,
 * reads two preferences and enqueues a repository call. Its callback either builds the list,
 * sending some bookings through setDataIfDigitalLocation, or maps the failure into a
 * NetworkErrorInfo on onMessageError. The calendar methods copy bookings into a local event table
 * and only return Rx Single or Completable objects, so the caller must subscribe to them.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.MyBookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.database.CalEvent
import com.solvilin.client.database.NotificationDb
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.getAcronyms
import com.solvilin.client.extensions.getCurrentDate
import com.solvilin.client.extensions.getDate
import com.solvilin.client.extensions.serverToLocal
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import io.reactivex.Completable
import io.reactivex.Single
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyBookingsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "MyBookingsViewModel"
    }
    /**
     * Starts as null, meaning nothing has loaded yet, because a successful response with no
     * bookings publishes an empty list instead.
     */
    private val myBookingData: MutableLiveData<ArrayList<MyBookingInfo>?> =
        MutableLiveData<ArrayList<MyBookingInfo>?>().apply { value = null }
    val myBookingLiveData: LiveData<ArrayList<MyBookingInfo>?>
        get() = myBookingData

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean>
        get() = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo>
        get() = _onMessageError

    /**
     * Both the repository and the DAO are fetched once, when the view model is built, and are
     * reused by every call.
     */
    private val getRepository = RepositoryProvider.provideGetRepository(application)
    private val calDao = NotificationDb.getDatabase(application).calEventDao()


    /**
     * Returns nothing: the result, the loading flag and any error arrive only through the LiveData
     * fields. Calling it again enqueues a new request without cancelling the earlier one.
     */
    fun getMyBookings() {
        val isConnectingToInternet: Boolean = MethodHelper.isConnectingToInternet()

        if (isConnectingToInternet) {
            _isViewLoading.postValue(true)
            val preferences: SharedPreferences =
                PreferenceHelper.defaultPrefs(OFSApplication.context)
            // A missing clientID becomes an empty string, and the request is still sent with it.
            val clientID: String =
                preferences.getString("clientID", null) ?: ""
            val digitalLocation: Boolean =
                preferences.getBoolean("digitalLocation", false)


            // The phone's zone ID is read once, before the request, and each booking's timezone ID
            // is compared with it.
            val phoneTimeZone: String = TimeZone.getDefault().id

            getRepository.getMyBookings(clientID = clientID)
                .enqueue(object : Callback<NetworkResponseArray<MyBookingInfo>> {
                    override fun onFailure(
                        call: Call<NetworkResponseArray<MyBookingInfo>>,
                        t: Throwable
                    ) {
                        // The loading flag is posted, but the error is assigned with .value, which
                        // must run on the main thread. That holds because Retrofit on Android
                        // delivers enqueue callbacks on the main thread by default.
                        _isViewLoading.postValue(false)

                        val error: NetworkErrorInfo =
                            when {
                                // The error kind is matched on the text of the throwable. A socket
                                // timeout maps to RequestTimeOut, a Gson syntax error to
                                // JsonParsingError, and anything else to UnknownError. All three
                                // use NoResponse as the network error type.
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
                        _onMessageError.value = error

                    }

                    override fun onResponse(
                        call: Call<NetworkResponseArray<MyBookingInfo>>,
                        response: Response<NetworkResponseArray<MyBookingInfo>>
                    ) {



                        // If the status is 2xx but the body is null, the only thing that happens
                        // is that loading is cleared at the end.
                        if (response.isSuccessful) {
                            if (response.body() != null) {

                                val responseData = response.body()

                                responseData?.let {
                                    // When success is false and message is null, no error is
                                    // emitted, so observers see only the loading flag turn off.
                                    if (it.success) {
                                        if (it.data != null) {
                                            if (it.data!!.size > 0) {
                                                val tempList = ArrayList<MyBookingInfo>()
                                                for (i in 0 until it.data!!.size) {
                                                    // A booking keeps its own times when its zone ID
                                                    // equals the phone's, or when neither the
                                                    // digitalLocation preference is set nor its type is
                                                    // "digital". For example, with the phone in
                                                    // Europe/Berlin, a booking in America/New_York whose
                                                    // type is not "digital" is copied as it is while the
                                                    // preference is false. The same booking with type
                                                    // "digital" is converted to the phone's zone.
                                                    if (it.data!![i].timezone == phoneTimeZone || !(digitalLocation || it.data!![i].sessionLocationType == "digital")) {

                                                        // TimeZone.getTimeZone falls back to GMT for an ID
                                                        // it does not recognise, so an unknown booking zone
                                                        // produces GMT's display name here.
                                                        val timeZoneFormat: String =
                                                            TimeZone.getTimeZone(it.data!![i].timezone).displayName

                                                        val timeZoneAcronyms = getAcronyms(
                                                            timeZoneFormat
                                                        )
                                                        // No Need to Update Time
                                                        it.data!![i].digitalSessionDate =
                                                            it.data!![i].sessionDate
                                                        it.data!![i].digitalStartTime =
                                                            it.data!![i].startTime
                                                        it.data!![i].digitalEndTime =
                                                            it.data!![i].endTime
                                                        it.data!![i].digitalTimeZone =
                                                            timeZoneAcronyms

                                                        tempList.add(it.data!![i])

                                                    } else {
                                                        // setDataIfDigitalLocation changes this same booking
                                                        // object and returns it, so the response data is
                                                        // changed in place.
                                                        tempList.add(setDataIfDigitalLocation(it.data!![i]))
                                                    }
                                                }
                                                // Keep only bookings from today onwards, ordered by date
                                                val resultTempList =
                                                    tempList.filter { time ->
                                                        getDate(
                                                            time.digitalSessionDate,
                                                            DateFormat.DateFormat2.value
                                                        ) >= getCurrentDate(
                                                            DateFormat.DateFormat2.value
                                                        )
                                                    }
                                                // Sorting compares the formatted date strings, not
                                                // parsed dates. sortedBy is stable, so bookings on
                                                // the same date keep the order they had in the
                                                // response.
                                                val sortedTempList = resultTempList.sortedBy { timeFormat -> timeFormat.digitalSessionDate }

                                                // tempList is reused to hold the sorted result, so
                                                // the published list contains only the filtered and
                                                // sorted bookings.
                                                tempList.clear()
                                                tempList.addAll(sortedTempList)

                                                myBookingData.value = tempList
                                            } else {
                                                // An empty data array is published as it is, which
                                                // lets observers tell "no bookings" apart from the
                                                // initial null.
                                                myBookingData.value = it.data
                                            }
                                        }
                                    } else {
                                        val message = it.message
                                        if (message != null) {
                                            val errorMessage: NetworkErrorInfo
                                            // The server code chooses how the screen shows its
                                            // message: 4000 gives LogicError, 4001 gives
                                            // NoDataLayout, and any other code gives
                                            // NoDataMessage.
                                            when (it.errorCode) {
                                                4000 -> {
                                                    errorMessage = NetworkErrorInfo(
                                                        NetworkErrorType.LogicError.ordinal,
                                                        message
                                                    )
                                                    _onMessageError.value = errorMessage
                                                }
                                                4001 -> {
                                                    errorMessage = NetworkErrorInfo(
                                                        NetworkErrorType.NoDataLayout.ordinal,
                                                        message
                                                    )
                                                    _onMessageError.value = errorMessage
                                                }
                                                else -> {
                                                    errorMessage = NetworkErrorInfo(
                                                        NetworkErrorType.NoDataMessage.ordinal,
                                                        message
                                                    )
                                                    _onMessageError.value = errorMessage
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Loading is cleared after every branch of the successful-status path,
                            // including a null body or null data.
                            _isViewLoading.postValue(false)
                        } else {
                            // Server side Exception
                            val errorBody = response.errorBody()
                            if (errorBody != null) {
                                // A null result from errorInfo is reported as a JSON parsing error
                                // with the ServerError type.
                                val errorMessage: ErrorInfo? = errorBody.errorInfo()

                                val error =
                                    if (errorMessage == null) {
                                        NetworkErrorInfo(
                                            NetworkErrorType.ServerError.ordinal,
                                            ServerErrorType.JsonParsingError.errorType
                                        )
                                    } else if (errorMessage.message == ServerErrorType.Cancelled.name || errorMessage.message == ServerErrorType.RequestTimeOut.name) {
                                        NetworkErrorInfo(
                                            NetworkErrorType.NoResponse.ordinal,
                                            errorMessage.message
                                        )
                                    } else {
                                        NetworkErrorInfo(
                                            NetworkErrorType.ServerError.ordinal,
                                            errorMessage.message
                                        )
                                    }

                                _onMessageError.value = error

                            }
                            // When the error body is null, no error is emitted and only loading is
                            // cleared.
                            _isViewLoading.postValue(false)
                        }
                    }

                })
        } else {
            // When offline, no request is made: loading is set false and a NoInternetLayout error
            // is emitted at once.
            _isViewLoading.postValue(false)
            val errorMessage =
                NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            _onMessageError.value = errorMessage
        }
    }

    /**
     * Hands back the DAO's Single unchanged. No threading is chosen here, so the subscriber
     * decides where the query runs.
     */
    fun getCalEvents(): Single<MutableList<CalEvent>> {
        return calDao.getAllCalenderList()
    }

    /**
     * Each CalEvent is built from the booking's original sessionDate, startTime, endTime and
     * timezone, not from the converted digital fields. An empty input passes an empty list to the
     * DAO.
     */
    fun insertAllEvent(events: List<MyBookingInfo>): Completable {
        val list = arrayListOf<CalEvent>()
        events.forEach { event ->
            list.add(CalEvent().apply {
                eventTitle = event.sessionName
                sessionDate = event.sessionDate
                startTime = event.startTime
                endTime = event.endTime
                timezone = event.timezone
            })
        }
        return calDao.insertAllEvents(list)
    }

    /**
     * Returns the DAO's Completable that removes every stored calendar event. Nothing is deleted
     * until it is subscribed.
     */
    fun deleteEvents(): Completable {
        return calDao.removeAllCalenderEvents()
    }


    /**
     * Reformats the date and the start time separately from the same "sessionDate startTime" text:
     * one into DateFormat2, the other into TimeFormat1. It reads the text in the booking's
     * timezone and labels the result with the phone zone's acronym.
     */
    private fun setDataIfDigitalLocation(myBooking: MyBookingInfo): MyBookingInfo {
        // Converts the session date and times from the booking's time zone to the phone's
        val digitalDate = serverToLocal(
            "${myBooking.sessionDate} ${myBooking.startTime}",
            DateFormat.DateFormat13.value, DateFormat.DateFormat2.value,
            timeZone = myBooking.timezone
        )
        val digitalTimeFormat = serverToLocal(
            "${myBooking.sessionDate} ${myBooking.startTime}",
            DateFormat.DateFormat13.value, DateFormat.TimeFormat1.value,
            timeZone = myBooking.timezone
        )
        // Here the phone zone's display name is used to build the acronym, while getMyBookings
        // compares zone IDs.
        val phoneTimeZone: String = TimeZone.getDefault().displayName
        val timeZoneAcronyms = getAcronyms(phoneTimeZone)
        // The date, start time and zone label are set only together. If any conversion comes back
        // empty, those three fields stay as they were on the object.
        if (digitalDate.isNotEmpty() && digitalTimeFormat.isNotEmpty() && timeZoneAcronyms.isNotEmpty()) {
            myBooking.digitalSessionDate = digitalDate
            myBooking.digitalStartTime = digitalTimeFormat
            myBooking.digitalTimeZone = timeZoneAcronyms
        }
        // The end time is optional. It is converted with sessionDate as its date, and
        // digitalEndTime is left unchanged when the end time is blank or its conversion is empty.
        if (myBooking.endTime.isNotEmpty()) {
            val endTime = serverToLocal(
                "${myBooking.sessionDate} ${myBooking.endTime}",
                DateFormat.DateFormat13.value, DateFormat.TimeFormat1.value,
                timeZone = myBooking.timezone
            )
            if (endTime.isNotEmpty()) {
                myBooking.digitalEndTime = endTime
            }
        }
        return myBooking
    }
}
