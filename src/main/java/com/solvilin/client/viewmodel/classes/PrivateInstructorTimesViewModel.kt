package com.solvilin.client.viewmodel.classes

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.errorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PrivateInstructorTimesInfo
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.helpers.MethodHelper

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrivateInstructorTimesViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PrivateInstructorTimesViewModel"
    }

    private val privateInstructorTimesData: MutableLiveData<ArrayList<PrivateInstructorTimesInfo>> = MutableLiveData()
    val privateInstructorTimesLiveData: LiveData<ArrayList<PrivateInstructorTimesInfo>>
        get() = privateInstructorTimesData

    private val _isViewLoading: MutableLiveData<Boolean> = MutableLiveData()
    val isViewLoading: LiveData<Boolean>
        get() = _isViewLoading

    /**
     * Keeps the last error, so an observer that subscribes again, such as after a configuration
     * change, receives it again.
     */
    private val _onMessageError: MutableLiveData<NetworkErrorInfo> = MutableLiveData()
    val onMessageError: LiveData<NetworkErrorInfo>
        get() = _onMessageError

    private val _isButtonEnable: MutableLiveData<Boolean> = MutableLiveData()
    val isButtonEnable: LiveData<Boolean>
        get() = _isButtonEnable

    private val getRepository: GetRepository

    init {
        getRepository = RepositoryProvider.provideGetRepository(application)
        // Setting null, unlike leaving it unset, makes every new observer receive an initial null
        // before any fetch, so observers must accept null.
        privateInstructorTimesData.value = null
    }

    fun getPrivateInstructorTimesList(templateID: String, instructorID: String, sessionDate: String){
        if (MethodHelper.isConnectingToInternet()){
            _isViewLoading.postValue(true)
            getRepository.getPrivateInstructorTimesList(templateID, instructorID, sessionDate)
                .enqueue(object : Callback<NetworkResponseArray<PrivateInstructorTimesInfo>> {
                    override fun onFailure(call: Call<NetworkResponseArray<PrivateInstructorTimesInfo>>, t: Throwable) {
                        _isViewLoading.postValue(false)
                        // Throwable.toString() begins with the class name, so this matches a
                        // timeout by its name text. Any failure whose text lacks these names falls
                        // through to UnknownError.
                        if(t.toString().contains("java.net.SocketTimeoutException")){
                            // Setting value directly must happen on the main thread, which is
                            // where Retrofit delivers enqueue callbacks by default on Android.
                            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType)
                        }
                        else if (t.toString().contains("com.google.gson.JsonSyntaxException")){
                            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType)
                        }
                        else{
                            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.UnknownError.errorType)
                        }
                    }

                    override fun onResponse(call: Call<NetworkResponseArray<PrivateInstructorTimesInfo>>, response: Response<NetworkResponseArray<PrivateInstructorTimesInfo>>) {
                        // postValue is applied on a later main-thread pass, so observers receive
                        // the data or error set below before isViewLoading turns false.
                        _isViewLoading.postValue(false)
                        if(response.isSuccessful){
                            // A successful response with a null body emits neither data nor an
                            // error.
                            response.body()?.let {
                                if(it.success){
                                    privateInstructorTimesData.value = it.data
                                }
                                else{
                                    // Server error codes: 4000 maps to LogicError and 4001 to
                                    // NoDataLayout. Any other code keeps NoDataMessage.
                                    var type = NetworkErrorType.NoDataMessage.ordinal
                                    if(it.errorCode == 4000){
                                        type = NetworkErrorType.LogicError.ordinal
                                    }
                                    else if(it.errorCode == 4001){
                                        type = NetworkErrorType.NoDataLayout.ordinal
                                    }
                                    // A failed body without a message emits no error at all.
                                    it.message?.let { it1 ->
                                        _onMessageError.value = NetworkErrorInfo(type, it1)
                                    }
                                }
                            }
                        }
                        else{
                            // With no error body, nothing is emitted.
                            response.errorBody()?.let {
                                val errorResponse = it.errorInfo()
                                if (errorResponse == null){
                                    _onMessageError.value = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, ServerErrorType.UnknownError.errorType)
                                }
                                else if (errorResponse.message == ServerErrorType.Cancelled.name || errorResponse.message == ServerErrorType.RequestTimeOut.name){
                                    _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, errorResponse.message)
                                }
                                else{
                                    _onMessageError.value = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, errorResponse.message)
                                }
                            }
                        }
                    }
                })
        }
        else{
            // When offline, no request is made and the error is set at once.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
        }
    }

    fun buttonEnable(isButtonEnable: Boolean){
        _isButtonEnable.value = isButtonEnable
    }
}
