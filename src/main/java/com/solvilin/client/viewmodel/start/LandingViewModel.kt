/*
 * Fetches the app settings from the server and turns the reply into either a settings value or an
 * error event that the screen observes. getSettings checks connectivity and then queues an
 * asynchronous request. The request's callback chooses among four outcomes: success, a failure
 * reported by the server, an HTTP error and a transport failure. On success the settings are
 * cached as JSON in preferences, and their colours and sign-up flag are copied into ColorHelper
 * before settingsLiveData changes. Loading state and errors travel on separate LiveData streams,
 * and every outcome, including offline, turns the loading flag off.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LandingViewModel (application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "LandingViewModel"
    }

    /**
     * This starts with an explicit null, so an observer attached before any fetch receives null
     * once rather than nothing.
     */
    private val _settingsInfo = MutableLiveData<SettingsInfo?>().apply {
        value = null
    }
    val settingsLiveData: LiveData<SettingsInfo?> = _settingsInfo

    private val _isViewLoading = MutableLiveData<Boolean>()
    val settingsViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * Each value pairs a NetworkErrorType ordinal with a message. The branches below pick the
     * type, so similar failures can surface differently depending on where they are detected.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val settingsMessageError: LiveData<NetworkErrorInfo> = _onMessageError


    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)

    fun getSettings() {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val prefs = PreferenceHelper.defaultPrefs(context = OFSApplication.context)
            val call = repository.getSettings()
            call.enqueue(object : Callback<NetworkResponse<SettingsInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponse<SettingsInfo>>,
                    response: Response<NetworkResponse<SettingsInfo>>
                ) {
                    // The loader is hidden before any body checks, so it is cleared even when a
                    // branch below emits no error.
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful){
                        if (response.body() != null) {
                            // This branch needs both the success flag and a non-null payload. A
                            // success reply without data falls to the next branch and is reported
                            // as a no-data message with the UnknownError text.
                            if ((response.body() as NetworkResponse<SettingsInfo>).success && (response.body() as NetworkResponse<SettingsInfo>).data != null){
                                LogEx.d(TAG,"Settings info "+(response.body() as NetworkResponse<SettingsInfo>).data)
                                // The whole settings object is cached as one JSON string under
                                // "settingsResponse", separately from the fields copied into
                                // ColorHelper.
                                val settingsResponse = Gson().toJson((response.body() as NetworkResponse<SettingsInfo>).data)
                                PreferenceHelper[prefs, "settingsResponse"] = settingsResponse
                                // ColorHelper is updated before settingsLiveData is set, so
                                // observers that react to the new settings already read the new
                                // colours.
                                ColorHelper.backgroundColor = (response.body() as NetworkResponse<SettingsInfo>).data?.backgroundColor.toString()
                                ColorHelper.primaryColor = (response.body() as NetworkResponse<SettingsInfo>).data?.primaryColor.toString()
                                ColorHelper.primaryTextColor = (response.body() as NetworkResponse<SettingsInfo>).data?.primaryTextColor.toString()
                                ColorHelper.secondaryColor = (response.body() as NetworkResponse<SettingsInfo>).data?.secondaryColor.toString()
                                ColorHelper.secondaryTextColor = (response.body() as NetworkResponse<SettingsInfo>).data?.secondaryTextColor.toString()
                                ColorHelper.signupAllowed = (response.body() as NetworkResponse<SettingsInfo>).data?.signupAllowed!!
                                _settingsInfo.value = (response.body() as NetworkResponse<SettingsInfo>).data
                            }else if ((response.body() as NetworkResponse<SettingsInfo>).success){
                                _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoDataMessage.ordinal, ServerErrorType.UnknownError.errorType)
                            }else {
                                // Server error code decides how the error is shown
                                val pair = when ((response.body() as NetworkResponse<SettingsInfo>).errorCode){
                                    // For example, errorCode 4001 with the message "Closed" gives
                                    // NetworkErrorInfo(NoDataLayout.ordinal, "Closed"). Any code
                                    // other than 4000 or 4001 becomes a no-data message.
                                    4000 -> NetworkErrorType.LogicError.ordinal to (response.body() as NetworkResponse<SettingsInfo>).message
                                    4001 -> NetworkErrorType.NoDataLayout.ordinal to (response.body() as NetworkResponse<SettingsInfo>).message
                                    else -> NetworkErrorType.NoDataMessage.ordinal to (response.body() as NetworkResponse<SettingsInfo>).message
                                }
                                // When the server message is null, no error event is sent, and the
                                // only visible effect is the hidden loader.
                                if (pair.second != null) {
                                    val networkErrorInfo =
                                        NetworkErrorInfo(pair.first, pair.second as String)
                                    _onMessageError.value = networkErrorInfo
                                }
                            }
                        }
                    }else{
                        // A non-2xx response with no error body emits nothing beyond hiding the
                        // loader.
                        if (response.errorBody() != null){
                            val errorResponse: ErrorInfo? = response.errorBody()?.errorInfo()
                            // An error body that cannot be parsed is reported as a generic server
                            // error. The return stops the name checks below from running on a
                            // null.
                            if (errorResponse == null) {
                                _onMessageError.value = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.UnknownError.errorType
                                )
                                return
                            }
                            LogEx.d(TAG,errorResponse.message)
                            // The message is compared with the enum constant names, so only an
                            // exact text such as "RequestTimeOut" or "Cancelled" counts as no
                            // response. Any other text becomes a server error.
                            if ((errorResponse.message==ServerErrorType.Cancelled.name)||(
                                        errorResponse.message==ServerErrorType.RequestTimeOut.name)){
                                val networkErrorInfo = NetworkErrorInfo(
                                    NetworkErrorType.NoResponse.ordinal,
                                    errorResponse.message
                                )
                                _onMessageError.value = networkErrorInfo
                            } else{
                                val networkErrorInfo = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    errorResponse.message
                                )
                                _onMessageError.value = networkErrorInfo
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<SettingsInfo>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)
                    // The throwable is matched by its text, and Throwable.toString begins with the
                    // class name. So "java.net.SocketTimeoutException: timeout" maps to the
                    // RequestTimeOut message. All three outcomes use the NoResponse type and
                    // differ only in their message.
                    val pair = when {
                        t.toString().contains("java.net.SocketTimeoutException") -> NetworkErrorType.NoResponse.ordinal to ServerErrorType.RequestTimeOut.errorType
                        t.toString().contains("com.google.gson.JsonSyntaxException") -> NetworkErrorType.NoResponse.ordinal to ServerErrorType.JsonParsingError.errorType
                        else -> NetworkErrorType.NoResponse.ordinal to ServerErrorType.UnknownError.errorType
                    }
                    val networkErrorInfo = NetworkErrorInfo(pair.first, pair.second)
                    _onMessageError.value =networkErrorInfo
                }
            })
        } else {
            // postValue is delivered later on the main thread, while the error below is set at
            // once. Called from the main thread, observers therefore see the error before the
            // loading change.
            _isViewLoading.postValue(false)
            // When offline, no request is made, and the error uses the NoInternetLayout type with
            // a fixed message.
            val networkErrorInfo = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            _onMessageError.value =networkErrorInfo
        }

    }

    /**
     * Both branches post the flag unchanged, so isLoading(x) is the same as posting x. postValue
     * lets a caller on any thread drive the same loading stream that getSettings uses.
     */
    fun isLoading(isLoading: Boolean){
        if(isLoading){
            _isViewLoading.postValue(isLoading)
        }else{
            _isViewLoading.postValue(isLoading)
        }
    }

}
