package com.solvilin.client.viewmodel.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ContactLessCheckInInfo
import com.solvilin.client.data.response.ContactLessCheckInPostInfo
import com.solvilin.client.data.response.ContactLessFormInfo
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.PoliciesInfo
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Contactless check-in at a site: the form and policies the site asks for, whether they are all answered,
 * and the check-in itself.
 */
class ContactLessCheckInViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "ContactLessCheckInViewModel"
    }

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    private val _contactLessCheckIn = MutableLiveData<ContactLessCheckInInfo?>()
    val contactLessCheckInLiveData: LiveData<ContactLessCheckInInfo?> = _contactLessCheckIn

    private val _contactLessCheckInPost = MutableLiveData<ContactLessCheckInPostInfo?>()
    val contactLessCheckInPostLiveData: LiveData<ContactLessCheckInPostInfo?> = _contactLessCheckInPost

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val formValid = MutableLiveData(false)
    private val policiesValid = MutableLiveData(false)

    /** true once every form field has an answer and every policy is accepted */
    val combinedValues = MediatorLiveData<Boolean>().apply {
        val update = Observer<Boolean> { value = formValid.value == true && policiesValid.value == true }
        addSource(formValid, update)
        addSource(policiesValid, update)
    }

    private var fields: HashMap<String, String> = hashMapOf()

    fun validateForm(form: List<ContactLessFormInfo>) {
        formValid.value = form.all { it.fieldValue.isNotEmpty() }
    }

    fun validatePolicies(policies: List<PoliciesInfo>) {
        policiesValid.value = policies.all { it.policyChecked }
    }

    fun postFields(fields: HashMap<String, String>) {
        this.fields = fields
    }

    fun getContactLessCheckIn(siteID: String, apiVersion: String) {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        formValid.value = false
        policiesValid.value = false
        val clientID = PreferenceHelper.defaultPrefs(getApplication()).getString("clientID", null) ?: ""
        getRepository.getContactLessCheckIn(siteID, clientID, apiVersion)
            .enqueue(Handler { _contactLessCheckIn.value = it })
    }

    fun postContactLessCheckIn(siteID: String) {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        val request = HashMap(fields)
        request["siteID"] = siteID
        request["clientID"] = PreferenceHelper.defaultPrefs(getApplication()).getString("clientID", null) ?: ""
        postRepository.postContactLessCheckIn(request).enqueue(Handler { _contactLessCheckInPost.value = it })
    }

    private inner class Handler<T>(private val onSuccess: (T?) -> Unit) : Callback<NetworkResponse<T>> {
        override fun onResponse(call: Call<NetworkResponse<T>>, response: Response<NetworkResponse<T>>) {
            _isViewLoading.postValue(false)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.success) {
                    onSuccess(body.data)
                } else {
                    val type = when (body.errorCode) {
                        4000 -> NetworkErrorType.LogicError
                        4001 -> NetworkErrorType.NoDataLayout
                        else -> NetworkErrorType.NoDataMessage
                    }
                    _onMessageError.value = NetworkErrorInfo(type.ordinal, body.message)
                }
            } else if (response.errorBody() != null) {
                val errorResponse = Gson().fromJson(response.errorBody()?.string(), ErrorInfo::class.java)
                val type = if (errorResponse.message == ServerErrorType.Cancelled.name ||
                    errorResponse.message == ServerErrorType.RequestTimeOut.name
                ) NetworkErrorType.NoResponse else NetworkErrorType.ServerError
                _onMessageError.value = NetworkErrorInfo(type.ordinal, errorResponse.message)
            }
        }

        override fun onFailure(call: Call<NetworkResponse<T>>, t: Throwable) {
            _isViewLoading.postValue(false)
            val error = when {
                t.toString().contains("java.net.SocketTimeoutException") -> ServerErrorType.RequestTimeOut
                t.toString().contains("com.google.gson.JsonSyntaxException") -> ServerErrorType.JsonParsingError
                else -> ServerErrorType.UnknownError
            }
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, error.errorType)
        }
    }
}
