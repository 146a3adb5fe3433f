/*
 * Fetches the details of the most recently chosen site for the current client and exposes them, a
 * loading flag and error info as LiveData for a screen to observe. getSiteDetails reads the site
 * and client ids from default preferences and enqueues a Retrofit call. On success it writes
 * several fields, plus a Gson JSON copy of the whole data object, back into the same preferences
 * before publishing the data. Each failure path that publishes anything posts a NetworkErrorInfo
 * whose kind is a NetworkErrorType ordinal.
 */
package com.solvilin.client.viewmodel.sites

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SiteDetailsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "SiteDetailsViewModel"
    }

    /**
     * Created once per view model instance, so every getSiteDetails call shares this repository.
     */
    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    //********************************************************************************************************************
    // VARIABLE

    private val siteDetailsData = MutableLiveData<SiteDetailsInfo>()
    /**
     * Read-only view of siteDetailsData; it holds null until a successful response arrives.
     */
    val siteDetailsLiveData: LiveData<SiteDetailsInfo> = siteDetailsData

    /**
     * Set true just before a request is enqueued and false once it ends, or at once when there is
     * no connection.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * Each error carries a NetworkErrorType ordinal and a message; it is only replaced, never
     * cleared.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    //********************************************************************************************************************
    // UES CASE METHODS : FUNCTIONALITY
    init {
        // Setting null still counts as a value, so observers that attach before any response are
        // called once with null and must handle it.
        siteDetailsData.value = null
    }

    /**
     * Returns at once; results arrive later through the three LiveData fields. With a connection
     * the request is enqueued, and without one the error is set synchronously.
     */
    fun getSiteDetails() {
        if (MethodHelper.isConnectingToInternet()) {

            // postValue is used here, while the callbacks below use .value, which LiveData only
            // allows on the main thread.
            _isViewLoading.postValue(true)

            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            // A missing preference becomes an empty string, and the request is still sent with it.
            val siteId = prefs.get<String>("recentSiteID") ?: ""
            val clientId = prefs.get<String>("clientID") ?: ""

            val call = getRepository.getSiteDetails(siteId, clientId)

            call.enqueue(
                object : Callback<NetworkResponse<SiteDetailsInfo>> {
                    override fun onResponse(
                        call: Call<NetworkResponse<SiteDetailsInfo>>,
                        response: Response<NetworkResponse<SiteDetailsInfo>>
                    ) {
                        // Cleared before any branch, so loading ends even when the response yields
                        // neither data nor an error, as with a successful status and a null body.
                        _isViewLoading.postValue(false)

                        if (response.isSuccessful) {

                            val apiResponse = response.body()

                            if (apiResponse != null) {

                                if (apiResponse.success) {

                                    LogEx.d(TAG, "Site Details info ${apiResponse.data}")

                                    // Preferences are written before siteDetailsData is set, so an
                                    // observer reacting to the new data can already read these
                                    // keys.
                                    prefs["siteName"] = apiResponse.data?.siteName
                                    prefs["currencySymbol"] = apiResponse.data?.currencySymbol
                                    prefs["currencyCode"] = apiResponse.data?.currencyCode
                                    prefs["digitalLocation"] = apiResponse.data?.digitalLocation
                                    prefs["timezone"] = apiResponse.data?.timezone
                                    prefs["pendingProperties"] = apiResponse.data?.pendingProperties

                                    //converting siteDetails model to json string
                                    val siteDetails = Gson().toJson(apiResponse.data)
                                    // The full data object is kept under this key as a JSON string
                                    // alongside the separate fields above.
                                    prefs["siteDetailsResponse"] = siteDetails

                                    siteDetailsData.value = apiResponse.data

                                } else {

                                    // errorCode 4000 maps to LogicError, while 4001 and every
                                    // other code map to NoDataMessage. For example, code 4001 with
                                    // message "x" yields NetworkErrorInfo(NoDataMessage.ordinal,
                                    // "x"). A null message publishes nothing.
                                    when (apiResponse.errorCode) {
                                        4000 -> {
                                            apiResponse.message?.let {
                                                _onMessageError.value = NetworkErrorInfo(
                                                    NetworkErrorType.LogicError.ordinal,
                                                    it
                                                )
                                            }
                                        }
                                        4001 -> {
                                            apiResponse.message?.let {
                                                _onMessageError.value = NetworkErrorInfo(
                                                    NetworkErrorType.NoDataMessage.ordinal,
                                                    it
                                                )
                                            }
                                        }
                                        else -> {
                                            apiResponse.message?.let {
                                                _onMessageError.value = NetworkErrorInfo(
                                                    NetworkErrorType.NoDataMessage.ordinal,
                                                    it
                                                )
                                            }
                                        }
                                    }

                                }
                            }
                        } else {
                            val errorBody = response.errorBody()
                            if (errorBody != null) {
                                // If the error body cannot be turned into error info, a
                                // JsonParsingError server error is published. Because run is
                                // inline, the return leaves onResponse itself. A null errorBody
                                // publishes nothing.
                                val errorResponse = errorBody.errorInfo() ?: run {
                                    _onMessageError.value = NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal,
                                        ServerErrorType.JsonParsingError.errorType
                                    )
                                    return
                                }

                                LogEx.d(TAG, errorResponse.message)

                                // Error messages equal to the Cancelled or RequestTimeOut enum
                                // names are reported as NoResponse. Any other message is reported
                                // as ServerError with the server's text.
                                if (errorResponse.message == ServerErrorType.Cancelled.name || errorResponse.message == ServerErrorType.RequestTimeOut.name) {
                                    _onMessageError.value = NetworkErrorInfo(
                                        NetworkErrorType.NoResponse.ordinal,
                                        errorResponse.message
                                    )
                                } else {
                                    _onMessageError.value = NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal,
                                        errorResponse.message
                                    )
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<NetworkResponse<SiteDetailsInfo>>, t: Throwable) {
                        LogEx.d(TAG, "$t")
                        _isViewLoading.postValue(false)

                        // Matching uses the throwable's string form, which begins with its class
                        // name. For example, "java.net.SocketTimeoutException: timeout" maps to
                        // RequestTimeOut, and anything unmatched maps to UnknownError.
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            _onMessageError.value = NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.RequestTimeOut.errorType
                            )
                        } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                            _onMessageError.value = NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.JsonParsingError.errorType
                            )
                        } else {
                            _onMessageError.value = NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.UnknownError.errorType
                            )
                        }
                    }
                })
        } else {
            // No request is made in this case. The loading flag is posted false and the error is
            // set synchronously with the literal "No Internet".
            _isViewLoading.postValue(false)

            _onMessageError.value = NetworkErrorInfo(
                NetworkErrorType.NoInternetMessage.ordinal,
                "No Internet"
            )
        }
    }

}
