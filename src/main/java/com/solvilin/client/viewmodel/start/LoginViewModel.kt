/*
 * Signs a user in and validates the login form, exposing each result through LiveData. postLogin
 * checks connectivity, sets the loading flag and queues the request. A successful reply is saved
 * field by field into preferences and sent to OneSignal as tags, then published on userLiveData.
 * Every failure path instead produces a NetworkErrorInfo on onMessageError. The two validate
 * methods do not touch the network and drive only the email error flag and the submit button
 * state. Every network outcome, including the offline path, clears the loading flag.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.LoginRequest
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.UserInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.onesignal.OneSignal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginViewModel (application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "LoginViewModel"
    }
    /**
     * This starts as an explicit null, so observers receive null on attach before any login.
     */
    private val _userInfo = MutableLiveData<UserInfo?>().apply {
        value = null
    }
    val userLiveData: LiveData<UserInfo?> = _userInfo

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /**
     * This holds true only for a non-empty email that fails the address pattern.
     * validateEmailValidOrNot sets it.
     */
    private val _onValidateEmail = MutableLiveData<Boolean>()
    val onValidateEmail: LiveData<Boolean> = _onValidateEmail

    private val _onValidateButton = MutableLiveData<Boolean>()
    val onValidateButton: LiveData<Boolean> = _onValidateButton

    private val repository: PostRepository = RepositoryProvider.providePostRepository(application)

    fun postLogin(userName:String,password:String){
        if(MethodHelper.isConnectingToInternet()){
            _isViewLoading.postValue(true)
            val loginRequest = LoginRequest(userName,password)
            val call = repository.postLogin(loginRequest)
            call.enqueue(object : Callback<NetworkResponse<UserInfo>> {
                override fun onResponse(call: Call<NetworkResponse<UserInfo>>, response: Response<NetworkResponse<UserInfo>>) {
                    // The loader is cleared first, so it hides even when a branch below posts no
                    // error.
                    _isViewLoading.postValue(false)
                    if(response.isSuccessful) {
                        if (response.body() != null) {
                            // The success flag alone selects the login path, and every data field
                            // below is read with a null-safe call.
                            if ((response.body() as NetworkResponse<UserInfo>).success) {
                                LogEx.d(
                                        TAG, "data " + (response.body() as NetworkResponse<UserInfo>).data
                                )
                                val prefs =
                                        PreferenceHelper.defaultPrefs(context = OFSApplication.context!!)
                                // Each user field goes under its own preference key. Because of
                                // data?., a missing field is written as null.
                                PreferenceHelper[prefs, "clientID"] = (response.body() as NetworkResponse<UserInfo>).data?.clientID
                                PreferenceHelper[prefs, "firstName"] = (response.body() as NetworkResponse<UserInfo>).data?.firstName
                                PreferenceHelper[prefs, "lastName"] = (response.body() as NetworkResponse<UserInfo>).data?.lastName
                                // fullName joins the two names with a single space; for example,
                                // "First" and "Last" give "First Last".
                                PreferenceHelper[prefs, "fullName"] = (response.body() as NetworkResponse<UserInfo>).data?.firstName +
                                        " " + (response.body() as NetworkResponse<UserInfo>).data?.lastName
                                PreferenceHelper[prefs, "email"] = (response.body() as NetworkResponse<UserInfo>).data?.email
                                PreferenceHelper[prefs, "recentSiteID"] = (response.body() as NetworkResponse<UserInfo>).data?.recentSiteID
                                PreferenceHelper[prefs, "pendingProperties"] = (response.body() as NetworkResponse<UserInfo>).data?.pendingProperties
                                PreferenceHelper[prefs, "profileImage"] = (response.body() as NetworkResponse<UserInfo>).data?.profileImage
                                PreferenceHelper[prefs, "helpEnabled"] = (response.body() as NetworkResponse<UserInfo>).data?.helpEnabled
                                PreferenceHelper[prefs, "accessToken"] = (response.body() as NetworkResponse<UserInfo>).data?.accessToken
                                PreferenceHelper[prefs, "passwordReset"] = (response.body() as NetworkResponse<UserInfo>).data?.passwordReset
                                PreferenceHelper[prefs, "siteCount"] = (response.body() as NetworkResponse<UserInfo>).data?.siteCount
                                // The pending policies are stored as a Gson JSON string instead of
                                // as an object.
                                PreferenceHelper[prefs, "pendingPolicies"] = Gson().toJson((response.body() as NetworkResponse<UserInfo>).data?.pendingPolicies)
                                // The logged-in flag is written after all user fields, so it is
                                // set only once those fields are saved.
                                PreferenceHelper[prefs, "userLoggedIn"] = true

                                //Setting tags for handling notification request
                                OneSignal.sendTag("email", (response.body() as NetworkResponse<UserInfo>).data?.email)
                                // siteID receives recentSiteID, the same value stored in
                                // preferences above.
                                OneSignal.sendTag("siteID", (response.body() as NetworkResponse<UserInfo>).data?.recentSiteID)

                                // The user is published after the preferences and tags are
                                // written, so an observer reacting to it can already read the
                                // stored fields.
                                _userInfo.value = (response.body() as NetworkResponse<UserInfo>).data
                            }else {
                                // For example, errorCode 4006 with the message "Locked" gives
                                // NetworkErrorInfo(LogicError.ordinal, "Locked"). Every other code
                                // becomes a no-data message, and a null message emits nothing.
                                val pair = when ((response.body() as NetworkResponse<UserInfo>).errorCode){
                                    4006 -> NetworkErrorType.LogicError.ordinal to (response.body() as NetworkResponse<UserInfo>).message
                                    else -> NetworkErrorType.NoDataMessage.ordinal to (response.body() as NetworkResponse<UserInfo>).message
                                }
                                if (pair.second != null) {
                                    val networkErrorInfo =
                                            NetworkErrorInfo(pair.first, pair.second as String)
                                    _onMessageError.value = networkErrorInfo
                                }
                            }
                        }
                    }else{
                        // Every non-2xx reply maps to the NoResponse type. If the error body
                        // cannot be parsed, errorMessage falls back to the UnknownError text. A
                        // missing error body emits nothing.
                        if (response.errorBody() != null){
                            val errorResponse = response.errorBody()?.errorInfo()
                            val errorMessage = errorResponse?.message ?: ServerErrorType.UnknownError.errorType
                            LogEx.d(TAG,errorMessage)
                            val networkErrorInfo = NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                errorMessage)
                            _onMessageError.value = networkErrorInfo
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<UserInfo>>, t: Throwable) {
                    LogEx.e(TAG,"Inside OnError")
                    _isViewLoading.postValue(false)
                    // The failure is classified by the throwable's text. A SocketTimeoutException
                    // gives the RequestTimeOut message, a Gson JsonSyntaxException gives
                    // JsonParsingError, and anything else gives UnknownError. All three use the
                    // NoResponse type.
                    val pair = when {
                        t.toString().contains("java.net.SocketTimeoutException") -> NetworkErrorType.NoResponse.ordinal to ServerErrorType.RequestTimeOut.errorType
                        t.toString().contains("com.google.gson.JsonSyntaxException") -> NetworkErrorType.NoResponse.ordinal to ServerErrorType.JsonParsingError.errorType
                        else -> NetworkErrorType.NoResponse.ordinal to ServerErrorType.UnknownError.errorType
                    }
                    val networkErrorInfo = NetworkErrorInfo(pair.first, pair.second)
                    _onMessageError.value =networkErrorInfo
                }
            })
        }else{
            // postValue reaches observers later, while the error below is set at once, so on the
            // main thread the error arrives first. When offline, this screen uses the
            // NoInternetMessage type.
            _isViewLoading.postValue(false)
            val networkErrorInfo = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value =networkErrorInfo
        }
    }

    fun validateEmailValidOrNot(userEmail: String) {
        val isEmailValid = Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()
        if (isEmailValid) {
            _onValidateEmail.value = false
        } else {
            _onValidateEmail.value = userEmail.isNotEmpty()
        }
    }

    fun validateButton(userEmail: String, password: String) {
        val isEmailValid = Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()
        _onValidateButton.value = isEmailValid && password.isNotEmpty()
    }
}
