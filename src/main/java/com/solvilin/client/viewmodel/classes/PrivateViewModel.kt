/*
 * Loads the signed-in client's "private" list from the server and exposes it through three
 * LiveData streams: the list, a loading flag and error info. A caller invokes getMyPrivate, which
 * checks connectivity, reads the stored clientID and enqueues an asynchronous Retrofit call. The
 * callbacks then write either the data or a NetworkErrorInfo. Errors come from three sources: a
 * transport failure, a reply whose body reports success false, or a non-successful HTTP reply with
 * an error body. The loading flag is set true before the request and set false again on every
 * callback path.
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
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PrivateInfo
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Response

class PrivateViewModel(application: Application): AndroidViewModel(application) {
    /**
     * Null until a reply with success true arrives; after that it holds the body's data as given,
     * which the type allows to be null.
     */
    private val myPrivateData: MutableLiveData<ArrayList<PrivateInfo>?> = MutableLiveData<ArrayList<PrivateInfo>?>()
    val myPrivateLiveData: LiveData<ArrayList<PrivateInfo>?>
        get() = myPrivateData

    private val _isViewLoading =  MutableLiveData<Boolean>()
    val isViewLoading : LiveData<Boolean> = _isViewLoading
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError : LiveData<NetworkErrorInfo> = _onMessageError

    /**
     * Built from the application, so the repository does not depend on an activity's lifetime.
     */
    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    init {
        this.myPrivateData.value =  null

    }

    fun getMyPrivate(
    ) {
        when {

            MethodHelper.isConnectingToInternet() -> {
                _isViewLoading.postValue(true)
                // A missing clientID becomes an empty string through orEmpty, and the request is
                // still sent with it.
                val clientID = PreferenceHelper.defaultPrefs(context = OFSApplication.context).getString("clientID", null).orEmpty()

                val call = getRepository.getMyPrivate(clientID, "private")
                call.enqueue(object: retrofit2.Callback<NetworkResponseArray<PrivateInfo>> {
                    override fun onFailure(call: Call<NetworkResponseArray<PrivateInfo>>, t: Throwable) {
                        _isViewLoading.postValue(false)
                        val errorInfo= when {
                            // Matching is done on the text of the throwable's toString. Any
                            // failure other than these two becomes UnknownError, and all three
                            // cases are typed NoResponse.
                            t.toString().contains("java.net.SocketTimeoutException") -> NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType
                            )
                            t.toString().contains("com.google.gson.JsonSyntaxException") -> NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType
                            )
                            else -> NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal, ServerErrorType.UnknownError.errorType
                            )
                        }
                        _onMessageError.value = errorInfo
                    }

                    override fun onResponse(call: Call<NetworkResponseArray<PrivateInfo>>, response: Response<NetworkResponseArray<PrivateInfo>>) {
                        if(response.isSuccessful) {
                            val networkResponseArray = response.body()
                            // A null body updates neither the data nor the error; only the loading
                            // flag is cleared below.
                            networkResponseArray?.let {
                                    if(networkResponseArray.success){
                                        myPrivateData.value = networkResponseArray.data
                                    }
                                    else{
                                        // Example: errorCode 4000 gives LogicError and 4001 gives
                                        // NoDataLayout. Any other code, such as 5000, gives
                                        // NoDataMessage.
                                        val errorType = when (networkResponseArray.errorCode) {
                                            4000 -> NetworkErrorType.LogicError.ordinal
                                            4001 -> NetworkErrorType.NoDataLayout.ordinal
                                            else -> NetworkErrorType.NoDataMessage.ordinal
                                        }

                                        // When the message is null, nothing is emitted, even
                                        // though success was false.
                                        networkResponseArray.message?.let {
                                            val message = NetworkErrorInfo(errorType, msg = networkResponseArray.message)
                                            _onMessageError.value = message
                                        }

                                    }

                            }
                            _isViewLoading.postValue(false)
                        }else{
                            // A null error body emits no error; only the loading flag is cleared
                            // at the end of the branch.
                            response.errorBody()?.let{
                                val errors = it.errorInfo()
                                // When errorInfo() yields null, a generic ServerError with
                                // UnknownError is emitted. return@let leaves only this let block,
                                // so the loading flag below is still cleared.
                                if (errors == null) {
                                    _onMessageError.value = NetworkErrorInfo(
                                        NetworkErrorType.ServerError.ordinal, ServerErrorType.UnknownError.errorType
                                    )
                                    return@let
                                }

                                // Cancelled and timed-out requests are reported as "no response", others as server errors
                                when(errors.message){
                                    // The server message is compared with enum constant names. For
                                    // example, the message "RequestTimeOut" is reported as
                                    // NoResponse, while any other text is reported as ServerError.
                                    ServerErrorType.Cancelled.name,ServerErrorType.RequestTimeOut.name -> {
                                        val error = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, errors.message)
                                        _onMessageError.value = error
                                    }else -> {
                                    val error = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, errors.message)
                                    _onMessageError.value = error
                                }
                                }

                            }
                            _isViewLoading.postValue(false)
                        }
                    }
                })
            } else -> {
                // No request is made here. The loading flag is cleared and a NoInternetLayout
                // error carrying the text "No Internet" is emitted.
                _isViewLoading.postValue(false)
                val error = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
                _onMessageError.value = error
            }
        }
    }
    companion object {
        const val TAG = "PrivateViewModel"
    }
}
