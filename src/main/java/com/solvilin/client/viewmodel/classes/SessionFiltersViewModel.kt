/*
 * Loads the instructor list for the site id kept in preferences through an asynchronous Retrofit
 * call, and hands every result to the UI only through LiveData. A response with success set
 * publishes its data to instructorListLiveData. Every other outcome becomes a NetworkErrorInfo on
 * onMessageError, whose errorType is a NetworkErrorType ordinal; that covers being offline,
 * transport failures, application-level errors and non-2xx responses. isViewLoading goes true when
 * a request starts and false on each completion path.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.InstructorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SessionFiltersViewModel(application: Application) : AndroidViewModel(application) {

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    private val instructorListData = MutableLiveData<ArrayList<InstructorInfo>?>()
    val instructorListLiveData: LiveData<ArrayList<InstructorInfo>?> get() = instructorListData

    init {
        // Starting at null lets observers tell a list that is not loaded yet apart from a loaded
        // one, which replaces this value on success.
        instructorListData.value = null
    }

    private val _isViewLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean>
        get() = _isViewLoading

    private val _onMessageError: MutableLiveData<NetworkErrorInfo?> = MutableLiveData<NetworkErrorInfo?>()
    val onMessageError: LiveData<NetworkErrorInfo?>
        get() = _onMessageError

    private val _onValidateButton: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val onValidateButton: LiveData<Boolean>
        get() = _onValidateButton

    fun getInstructorList() {
        // Without a connection no request is sent; the else branch clears the loading flag and
        // reports NoInternetLayout instead.
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val prefs = PreferenceHelper.defaultPrefs(context = OFSApplication.context)
            // A missing preference falls back to an empty site id, which is still sent rather than
            // skipping the call.
            val siteId = prefs.getString("recentSiteID", null) ?: ""
            getRepository.getInstructorList(siteId).enqueue(object : Callback<NetworkResponseArray<InstructorInfo>> {
                override fun onFailure(call: Call<NetworkResponseArray<InstructorInfo>>, t: Throwable) {
                    LogEx.d(TAG, "$t")
                    _isViewLoading.postValue(false)
                    // Failures are classified by searching the throwable's string form, which
                    // begins with its class name. A SocketTimeoutException maps to RequestTimeOut,
                    // a Gson JsonSyntaxException to JsonParsingError and anything else to
                    // UnknownError, all with errorType NoResponse.
                    val data = if (("$t").contains(other = "java.net.SocketTimeoutException")) {
                        NetworkErrorInfo(errorType = NetworkErrorType.NoResponse.ordinal, msg = ServerErrorType.RequestTimeOut.errorType)
                    } else if ("$t".contains(other = "com.google.gson.JsonSyntaxException")) {
                        NetworkErrorInfo(errorType = NetworkErrorType.NoResponse.ordinal, msg = ServerErrorType.JsonParsingError.errorType)
                    } else {
                        NetworkErrorInfo(errorType = NetworkErrorType.NoResponse.ordinal, msg = ServerErrorType.UnknownError.errorType)
                    }
                    _onMessageError.value = data
                }

                override fun onResponse(call: Call<NetworkResponseArray<InstructorInfo>>, response: Response<NetworkResponseArray<InstructorInfo>>) {
                    _isViewLoading.postValue(false)
                    // isSuccessful only means an HTTP status from 200 to 299. The body's own
                    // success flag still chooses between data and an error, and a null body
                    // publishes nothing beyond clearing the loading flag.
                    if (response.isSuccessful) {
                        response.body()?.let { instructor ->
                            LogEx.d(TAG, "Instructor Info ${instructor.data}")
                            if (instructor.success) {
                                instructorListData.value = instructor.data
                            } else {
                                // The server errorCode picks the category: 4000 gives LogicError,
                                // 4001 gives NoDataLayout, and any other code, such as 5000, gives
                                // NoDataMessage. If the body has no message, no error is
                                // published.
                                val type = when (instructor.errorCode) {
                                    4000 -> { NetworkErrorType.LogicError.ordinal }
                                    4001 -> { NetworkErrorType.NoDataLayout.ordinal }
                                    else -> NetworkErrorType.NoDataMessage.ordinal
                                }
                                instructor.message?.let {
                                    val data = NetworkErrorInfo(errorType = type, msg = it)
                                    _onMessageError.value = data
                                }
                            }
                        }
                    } else {
                        LogEx.d(TAG, "${response.errorBody()}")
                        response.errorBody()?.let { error ->
                            val errorInfo: ErrorInfo = error.errorInfo() ?: run {
                                _onMessageError.value = NetworkErrorInfo(errorType = NetworkErrorType.ServerError.ordinal, msg = ServerErrorType.UnknownError.errorType)
                                return
                            }
                            LogEx.d(TAG, errorInfo.message)
                            // Messages equal to the Cancelled or RequestTimeOut enum names count
                            // as no-response errors, and any other message as a ServerError; both
                            // keep the server text as msg.
                            when (errorInfo.message) {
                                ServerErrorType.Cancelled.name,
                                ServerErrorType.RequestTimeOut.name -> {
                                    val data = NetworkErrorInfo(errorType = NetworkErrorType.NoResponse.ordinal, msg = errorInfo.message)
                                    _onMessageError.value = data
                                }
                                else -> {
                                    val data = NetworkErrorInfo(errorType = NetworkErrorType.ServerError.ordinal, msg = errorInfo.message)
                                    _onMessageError.value = data
                                }
                            }
                        }
                    }
                }
            })
        } else {
            _isViewLoading.postValue(false)
            val data = NetworkErrorInfo(errorType = NetworkErrorType.NoInternetLayout.ordinal, msg = "No Internet")
            _onMessageError.value = data
        }
    }

    fun getFilterSelectedOrNot(selectedFilters: LinkedHashMap<String, String>) {
        // An empty selection disables the button, and one or more entries enable it, whatever
        // their values.
        _onValidateButton.value = selectedFilters.size > 0
    }

    fun getNewsFeedFilterSelectedOrNot(selectedFilters: HashMap<String, ArrayList<String>>) {
        // The news feed map follows the same rule, judged by key count only, so a key mapped to an
        // empty list still enables the button.
        _onValidateButton.value = selectedFilters.size > 0
    }

    companion object {
        const val TAG: String = "FiltersViewModel"
    }
}
