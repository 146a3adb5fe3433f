/*
 * Runs the sign-up form: it checks fields as the user types, submits the registration, and then
 * optionally records a referral code. Each field check writes its own Boolean LiveData flag, where
 * true means the field's error should be shown. validateButton combines all the same rules into
 * one flag that is true only when the form can be submitted. postSignUp and addReferral both use
 * the same Retrofit callback pattern: they toggle isViewLoading, publish data on success, and turn
 * every failure into a NetworkErrorInfo on onMessageError. addReferral reads the site and client
 * ids that a successful postSignUp saved to shared preferences, so it must be called after sign-up
 * succeeds.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.AddReferralRequest
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.AddReferralInfo
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.SignUpInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.onesignal.OneSignal
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every network outcome reaches the UI only through the LiveData pairs below, where the private
 * mutable value is exposed through a read-only getter.
 */
class SignUpViewModel(application: Application) :AndroidViewModel(application){
    private val signUpInfoData = MutableLiveData<SignUpInfo>()
    val signUpInfoLiveData: LiveData<SignUpInfo> get()=signUpInfoData

    private val addReferralData = MutableLiveData<String>()
    val addReferralLiveData: LiveData<String> get()=addReferralData

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> get()=_isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> get()=_onMessageError

    /**
     * For each name, email and phone flag, true means the field has invalid content, and false
     * means it is either valid or still empty.
     */
    private val _onValidateFirstName = MutableLiveData<Boolean>()
    val onValidateFirstName: LiveData<Boolean> get() = _onValidateFirstName

    private val _onValidateLastName = MutableLiveData<Boolean>()
    val onValidateLastName: LiveData<Boolean> get() = _onValidateLastName

    private val _onValidateEmail = MutableLiveData<Boolean>()
    val onValidateEmail: LiveData<Boolean> get() = _onValidateEmail

    private val _onValidatePhone = MutableLiveData<Boolean>()
    val onValidatePhone: LiveData<Boolean> get() = _onValidatePhone

    /**
     * The password error flags hold the same meaning as the field flags. _validateNewPassword and
     * _validateConfirmNewPassword are only ever set to true, never to false.
     */
    private val _validateNewPasswordError = MutableLiveData<Boolean>()
    val onValidateNewPasswordError: LiveData<Boolean> get() = _validateNewPasswordError

    private val _validateNewPassword = MutableLiveData<Boolean>()
    val onValidateNewPassword: LiveData<Boolean> get() = _validateNewPassword

    private val _validateConfirmNewPasswordError = MutableLiveData<Boolean>()
    val onValidateConfirmNewPasswordError: LiveData<Boolean> get() = _validateConfirmNewPasswordError

    private val _validateConfirmNewPassword = MutableLiveData<Boolean>()
    val onValidateConfirmNewPassword: LiveData<Boolean> get() = _validateConfirmNewPassword

    /**
     * True only when every field passes the rules in validateButton, so the submit control can be
     * enabled.
     */
    private val _validateButton = MutableLiveData<Boolean>()
    val onValidateButton: LiveData<Boolean> get() = _validateButton

    private val postRepository = RepositoryProvider.providePostRepository(application)

    /**
     * Setting null explicitly gives both LiveData a value, so a new observer is called at once
     * with null and must ignore it until real data arrives.
     */
    init {
        signUpInfoData.value = null
        addReferralData.value = null
    }

    /**
     * postFields is passed to the repository unchanged, so the caller decides the field names. The
     * loading flag is posted rather than set, which lets this be called from any thread.
     */
    fun postSignUp(postFields: HashMap<String, String>) {
        _isViewLoading.postValue(true)
        postRepository.postSignUp(postFields).enqueue(object : Callback<NetworkResponse<SignUpInfo>> {
            // Transport failures are classified by searching the throwable's text. For example, a
            // timeout whose text contains SocketTimeoutException becomes NoResponse with
            // RequestTimeOut, and anything unrecognised becomes UnknownError.
            override fun onFailure(call: Call<NetworkResponse<SignUpInfo>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                val errorInfo: NetworkErrorInfo = when {
                    t.toString().contains("java.net.SocketTimeoutException") -> NetworkErrorInfo(
                        NetworkErrorType.NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType
                    )
                    t.toString().contains("com.google.gson.JsonSyntaxException") -> NetworkErrorInfo(
                        NetworkErrorType.NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType
                    )
                    else -> NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.UnknownError.errorType)
                }
                // Assigning value directly requires this callback to run on the main thread.
                // Because the loading flag was posted, observers may see this error before they
                // see loading turn false.
                _onMessageError.value = errorInfo
            }

            override fun onResponse(call: Call<NetworkResponse<SignUpInfo>>, response: Response<NetworkResponse<SignUpInfo>>) {
                _isViewLoading.postValue(false)
                // Three error layers are handled: an HTTP success whose body reports
                // success=false, an HTTP error with a parseable error body, and an HTTP error
                // without one. A successful response with a null body emits nothing beyond
                // clearing the loading flag.
                if (response.isSuccessful) {
                    val networkResponse = response.body()
                    if (networkResponse != null) {
                        if (networkResponse.success) {
                            //Sending response to our Observer
                            LogEx.d(TAG, networkResponse.data?.message.toString())

                            // Throws if the application context has not been set. Every preference
                            // is written before signUpInfoData changes, so an observer that reacts
                            // by reading preferences, or by calling addReferral, finds clientID
                            // and recentSiteID already stored.
                            val sp = defaultPrefs(OFSApplication.context!!)
                            sp.set("clientID", networkResponse.data?.clientId)
                            sp.set("firstName", networkResponse.data?.firstName)
                            sp.set("lastName", networkResponse.data?.lastName)
                            sp.set("fullName", networkResponse.data?.firstName + " " + networkResponse.data?.lastName)
                            sp.set("email", networkResponse.data?.email)
                            sp.set("recentSiteID", networkResponse.data?.recentSiteID)
                            sp.set("helpEnabled", networkResponse.data?.helpEnabled)
                            // pendingProperties and userLoggedIn are always stored as true after a
                            // successful sign-up, whatever the response contains.
                            sp.set("pendingProperties", true)
                            sp.set("accessToken", networkResponse.data?.accessToken)
                            sp.set("userLoggedIn", true)
                            // The email and site id are attached as OneSignal tags so that push
                            // targeting can use them. Both values come from the same response data
                            // as the preferences.
                            OneSignal.sendTag("email", networkResponse.data?.email)
                            OneSignal.sendTag("siteID", networkResponse.data?.recentSiteID)

                            signUpInfoData.value = networkResponse.data
                        } else {
                            // Only errorCode 4006 and 4007 get local, translated messages shown as
                            // LogicError. Any other code shows the server's own message as
                            // NoDataMessage.
                            val errorTypeOrdinal: Int
                            val errorMessage: String?
                            when (networkResponse.errorCode) {
                                4006 -> {
                                    errorTypeOrdinal = NetworkErrorType.LogicError.ordinal
                                    errorMessage = OFSApplication.context?.resources?.getString(R.string.noSignUpError1)
                                }
                                4007 -> {
                                    errorTypeOrdinal = NetworkErrorType.LogicError.ordinal
                                    errorMessage = OFSApplication.context?.resources?.getString(R.string.noSignUpError2)
                                }
                                else -> {
                                    errorTypeOrdinal = NetworkErrorType.NoDataMessage.ordinal
                                    errorMessage = networkResponse.message
                                }
                            }
                            // The message can be null if the context is missing or the server sent
                            // no message. In that case no error is emitted, and the UI only sees
                            // loading end.
                            if (errorMessage != null) {
                                _onMessageError.value = NetworkErrorInfo(errorTypeOrdinal, errorMessage)
                            }
                        }
                    }
                } else {
                    val responseError = response.errorBody()
                    if (responseError != null) {
                        // This return leaves onResponse itself, because run is inline. A body that
                        // errorInfo cannot turn into an error object is therefore reported as
                        // UnknownError, and the code below is skipped.
                        val errorResponse = responseError.errorInfo() ?: run {
                            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.UnknownError.errorType)
                            return
                        }
                        LogEx.d(TAG, errorResponse.message)
                        // Every HTTP error body in sign-up is reported as NoResponse, carrying the
                        // server's message.
                        val errorType: NetworkErrorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, errorResponse.message)
                        _onMessageError.value = errorType
                    }
                }
            }
        })
    }

    /**
     * Must follow a successful postSignUp, because the request is built from the recentSiteID and
     * clientID saved there. If either key is missing, an empty string is sent instead.
     */
    fun addReferral(referralID: String) {
        _isViewLoading.postValue(true)

        val sp = defaultPrefs(OFSApplication.context!!)
        // The `?: ""` covers the preference getter returning null even though a default was given.
        // Argument order is site id, then referralID, then client id.
        val addReferral = AddReferralRequest(sp["recentSiteID", ""] ?: "", referralID, sp["clientID", ""] ?: "")
        postRepository.addReferral(addReferral).enqueue(object : Callback<NetworkResponse<AddReferralInfo>> {
            override fun onFailure(call: Call<NetworkResponse<AddReferralInfo>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                val errorInfo: NetworkErrorInfo = when {
                    t.toString().contains("java.net.SocketTimeoutException") -> NetworkErrorInfo(
                        NetworkErrorType.NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType
                    )
                    t.toString().contains("com.google.gson.JsonSyntaxException") -> NetworkErrorInfo(
                        NetworkErrorType.NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType
                    )
                    else -> NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.UnknownError.errorType)
                }
                _onMessageError.value = errorInfo
            }

            override fun onResponse(call: Call<NetworkResponse<AddReferralInfo>>, response: Response<NetworkResponse<AddReferralInfo>>) {
                _isViewLoading.postValue(false)
                if (response.isSuccessful) {
                    val networkResponse = response.body()
                    if (networkResponse != null) {
                        // On success only the server's message string is published. A null data or
                        // message publishes null, which observers already have to handle because
                        // of init.
                        if (networkResponse.success) {
                            //Sending response to our Observer
                            addReferralData.value = networkResponse.data?.message

                        } else {
                            var errorType: NetworkErrorType
                            // Referral codes map differently from sign-up codes: 4000 becomes
                            // LogicError, 4001 becomes NoDataLayout, and anything else becomes
                            // NoDataMessage. The server message is always used, and nothing is
                            // emitted if it is null.
                            when (networkResponse.errorCode) {
                                4000 -> {
                                    errorType = NetworkErrorType.LogicError
                                }
                                4001 -> {
                                    errorType = NetworkErrorType.NoDataLayout
                                }
                                else -> errorType = NetworkErrorType.NoDataMessage
                            }
                            if (networkResponse.message != null) {
                                val errorInfo = NetworkErrorInfo(errorType.ordinal, networkResponse.message)
                                _onMessageError.value = errorInfo
                            }
                        }
                    }
                } else {
                    val responseError = response.errorBody()
                    if (responseError != null) {
                        // Unlike sign-up, an error body that cannot be parsed here is reported as
                        // ServerError rather than NoResponse. The return again exits onResponse.
                        val errorResponse = responseError.errorInfo() ?: run {
                            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, ServerErrorType.UnknownError.errorType)
                            return
                        }
                        LogEx.d(TAG, errorResponse.message)
                        val errorType: NetworkErrorInfo
                        // The message is compared against the enum constant names, not their
                        // errorType values. A message equal to "Cancelled" or "RequestTimeOut" is
                        // treated as NoResponse, and any other message as ServerError.
                        if (errorResponse.message == ServerErrorType.Cancelled.name || errorResponse.message == ServerErrorType.RequestTimeOut.name)
                            errorType = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, errorResponse.message)
                        else errorType = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, errorResponse.message)
                        _onMessageError.value = errorType
                    }
                }
            }
        })
    }

    /**
     * Only a one-character name is flagged. For example, "A" gives true, while "" and "Al" give
     * false, so an untouched field shows no error.
     */
    fun validateFirstNameValidOrNot(firstName: String) {
        when {
            firstName.length < 2 -> {
                _onValidateFirstName.value = firstName.isNotEmpty()
            }
            else -> {
                _onValidateFirstName.value = false
            }
        }
    }

    /**
     * Same rule as the first name: only a single-character last name is flagged as an error.
     */
    fun validateLastNameValidOrNot(lastName: String) {
        when {
            lastName.length < 2 -> {
                _onValidateLastName.value = lastName.isNotEmpty()
            }
            else -> {
                _onValidateLastName.value = false
            }
        }
    }

    /**
     * A matching address clears the flag. A non-matching, non-empty string such as "a@" sets it to
     * true, and an empty string gives false.
     */
    fun validateEmailValidOrNot(userEmail: String) {
        when {
            Patterns.EMAIL_ADDRESS.matcher(userEmail).matches() -> {
                _onValidateEmail.value = false
            }
            else -> {
                _onValidateEmail.value = userEmail.isNotEmpty()
            }
        }
    }

    /**
     * Length is the only check, so any non-empty input shorter than seven characters is flagged.
     * For example, "12345" gives true and "1234567" gives false; the characters themselves are
     * never examined.
     */
    fun validatePhoneValidOrNot(phone: String) {
        when {
            phone.length < 7 -> {
                _onValidatePhone.value = phone.isNotEmpty()
            }
            else -> {
                _onValidatePhone.value = false
            }
        }
    }

    /**
     * A password of 1 to 7 characters raises the new-password error. For example, "abc" gives
     * true, and if the confirm field has text its error is cleared so that only one message shows.
     */
    fun validateNewPassword(newPassword: String, confirmNewPassword: String) {
        when {
            newPassword.length in 1..7 -> {
                _validateNewPasswordError.value = true
                if (confirmNewPassword.isNotEmpty())
                    _validateConfirmNewPasswordError.value = false
            }
            else -> {
                // Reached only when the new password is empty or has at least 8 characters. An
                // empty password clears its error flag, while a long one leaves that flag as it
                // was.
                when {
                    newPassword.isEmpty() -> _validateNewPasswordError.value = false
                    confirmNewPassword.isNotEmpty() -> {
                        when {
                            newPassword.length in 1..7 -> {
                                _validateNewPasswordError.value = true
                                _validateConfirmNewPasswordError.value = false
                            }
                            // With a long enough password, the confirm error tracks whether the
                            // two fields match. For example, "abcdefgh" against "abcdefgx" gives
                            // true, and identical strings give false.
                            newPassword != confirmNewPassword -> {
                                _validateNewPassword.value = true
                                _validateConfirmNewPasswordError.value = true
                            }
                            else -> {
                                _validateNewPassword.value = true
                                _validateConfirmNewPasswordError.value = false
                            }
                        }
                    }
                    else -> {
                        _validateConfirmNewPasswordError.value = false
                        _validateNewPassword.value = true
                    }
                }
            }
        }
    }

    /**
     * A mismatch is only judged when both fields have text. If either is empty, the error flag is
     * left unchanged and _validateConfirmNewPassword is set to true instead.
     */
    fun validateConfirmNewPassword(newPassword: String, confirmNewPassword: String) {
        when {
            confirmNewPassword.isNotEmpty() -> {
                when {
                    newPassword.isNotEmpty() -> {
                        when {
                            newPassword != confirmNewPassword -> {
                                _validateConfirmNewPasswordError.value = true
                            }
                            else -> {
                                _validateConfirmNewPasswordError.value = false
                            }
                        }
                    }
                    else -> {
                        _validateConfirmNewPassword.value = true
                    }
                }
            }
            else -> {
                _validateConfirmNewPassword.value = true
            }
        }
    }

    /**
     * Repeats the field rules in positive form: names of at least 2 characters, a pattern-matching
     * email, and equal passwords of at least 8 characters. The phone is checked only when
     * phoneFieldRequired is true. Every failing branch sets false, so the flag always reflects the
     * latest input.
     */
    fun validateButton(
        firstName: String, lastName: String, userEmail: String, phone: String, newPassword: String, confirmNewPassword: String, phoneFieldRequired: Boolean
    ) {
        when

        {
            phoneFieldRequired -> {
                when {
                    firstName.length >= 2 && lastName.length >= 2 && userEmail.isNotEmpty() && phone.isNotEmpty() && newPassword.length >= 8 && confirmNewPassword.length >= 8 -> {
                        when {
                            newPassword == confirmNewPassword -> {
                                when {
                                    Patterns.EMAIL_ADDRESS.matcher(userEmail).matches() -> {
                                        when {
                                            phone.length >= 7 -> {
                                                _validateButton.value = true
                                            }
                                            else -> {
                                                _validateButton.value = false
                                            }
                                        }
                                    }
                                    else -> {
                                        _validateButton.value = false
                                    }
                                }
                            }
                            else -> {
                                _validateButton.value = false
                            }
                        }
                    }
                    else -> {
                        _validateButton.value = false
                    }
                }
            }
            else -> {
                // When the phone is optional it is ignored entirely, so even a short or malformed
                // phone number still allows submission.
                when {
                    firstName.length >= 2 && lastName.length >= 2 && userEmail.isNotEmpty() && newPassword.length >= 8 && confirmNewPassword.length >= 8 -> {
                        when {
                            newPassword == confirmNewPassword -> {
                                when {
                                    Patterns.EMAIL_ADDRESS.matcher(userEmail).matches() -> {
                                        _validateButton.value = true
                                    }
                                    else -> {
                                        _validateButton.value = false
                                    }
                                }
                            }
                            else -> {
                                _validateButton.value = false
                            }
                        }
                    }
                    else -> {
                        _validateButton.value = false
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Log tag used by both network callbacks.
         */
        const val TAG = "SignUpViewModel"
    }
}
