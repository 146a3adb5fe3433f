/*
 * Loads a client's visit history for a date range and exposes it, together with a fixed list of
 * period choices, through LiveData. init fills the period list once from string resources and
 * leaves the history null. getVisitHistory checks connectivity, reads the client ID from default
 * preferences and enqueues the request. Its callback clears the loading flag, then publishes the
 * list or maps the failure to a NetworkErrorInfo on onMessageError. The error mapping matches
 * RedeemGiftCardViewModel except that errorCode 4001 becomes NoDataLayout; onSelectedTabChanged
 * only logs the index.
 */
package com.solvilin.client.viewmodel.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.VisitHistoryInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

class VisitHistoryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Null until the first successful response. Each later success replaces the whole list.
     */
    private val visitHistoryData: MutableLiveData<ArrayList<VisitHistoryInfo>>
    val visitHistoryLiveData: LiveData<ArrayList<VisitHistoryInfo>>
        get() = visitHistoryData

    /**
     * Assigned once in init and never changed afterwards by this class.
     */
    private val periodsData: MutableLiveData<List<PeriodItem>>
    val periodsLiveData: LiveData<List<PeriodItem>>
        get() = periodsData

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading = _isViewLoading as LiveData<Boolean>
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError = _onMessageError as LiveData<NetworkErrorInfo>

    private val getRepository: GetRepository

    companion object {
        const val TAG = "VisitHistoryViewModel"
    }

    init {
        getRepository = RepositoryProvider.provideGetRepository(application)
        visitHistoryData = MutableLiveData()
        visitHistoryData.value = null
        periodsData = MutableLiveData()
        // Index 0 is the ninety-day label and index 3 the choose-date entry. Labels come from
        // resources, so they follow the device locale at creation time.
        val records = arrayListOf(
            PeriodItem(application.resources.getString(R.string.labelLastNinetyDays)),
            PeriodItem(application.resources.getString(R.string.labelLastThirtyDays)),
            PeriodItem(application.resources.getString(R.string.labelLastWeek)),
            PeriodItem(application.resources.getString(R.string.labelChooseDate))
        )
        periodsData.value = records
    }

    /**
     * Selecting a tab does not load anything here. Callers must invoke getVisitHistory themselves.
     */
    fun onSelectedTabChanged(selectedIndex: Int) {
        LogEx.d(TAG, selectedIndex.toString())
    }

    /**
     * Both dates are passed to the repository unchanged. Their format and order are not checked
     * here.
     */
    fun getVisitHistory(startDate: String, endDate: String) {

        if (MethodHelper.isConnectingToInternet()) {

            // A posted value is delivered later on the main thread. If false is posted before this
            // reaches observers, only false is seen.
            _isViewLoading.postValue(true)

            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)

            // A missing clientID becomes an empty string, and the request is still sent with it.
            val clientId = prefs.get<String>("clientID", null) ?: ""
            // With Retrofit's default Android executor the callbacks run on the main thread, which
            // the .value assignments below require.
            getRepository.getVisitHistory(clientId, startDate, endDate).enqueue(object :
                Callback<NetworkResponseArray<VisitHistoryInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponseArray<VisitHistoryInfo>>,
                    response: Response<NetworkResponseArray<VisitHistoryInfo>>
                ) {

                    _isViewLoading.postValue(false)

                    // A 2xx response may still report success=false. A null body posts nothing
                    // except the cleared loading flag.
                    if (response.isSuccessful) {

                        response.body()?.let {


                            if (it.success) {//Data Found Case

                                visitHistoryData.value = it.data
                            } else {//DataPayload success = false
                                var errorType: Int
                                // Example: errorCode 4000 gives LogicError and 4001 gives
                                // NoDataLayout. Any other value, including null, such as 5000,
                                // falls to NoDataMessage.
                                when (it.errorCode) {
                                    4000 -> {//Logical Error
                                        errorType = NetworkErrorType.LogicError.ordinal
                                    }
                                    4001 -> {//No Data layout
                                        errorType = NetworkErrorType.NoDataLayout.ordinal
                                    }
                                    else -> {//Default case
                                        errorType = NetworkErrorType.NoDataMessage.ordinal
                                    }
                                }

                                // Without a message no error is published, so the screen only sees
                                // loading stop.
                                it.message?.let {
                                        message ->
                                    val errorInfo = NetworkErrorInfo(errorType, message)
                                    _onMessageError.value = errorInfo

                                }
                            }
                        }
                    } else {    //Server Errors
                        // An unparseable error body yields an unknown server error. return@let
                        // then exits just this lambda, skipping the classification below.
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
                            // The message is matched against enum names. Cancelled and
                            // RequestTimeOut become NoResponse, and any other message becomes
                            // ServerError with its text kept.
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

                override fun onFailure(
                    call: Call<NetworkResponseArray<VisitHistoryInfo>>,
                    t: Throwable
                ) {
                    _isViewLoading.postValue(false)
                    // The throwable's class name appears in toString. A socket timeout maps to
                    // RequestTimeOut, a Gson syntax error to JsonParsingError, and all else to
                    // UnknownError, each typed NoResponse.
                    val errorInfo = if (t.toString().contains("java.net.SocketTimeoutException")) {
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
            // Offline, no request is sent. The NoInternetLayout type is published with fixed text.
            val errorInfo =
                NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            _onMessageError.value = errorInfo
        }
    }
}
