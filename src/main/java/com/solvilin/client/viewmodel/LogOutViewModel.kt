package com.solvilin.client.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider

/**
 * Logs the user out on the server; the screens then clear the session and go back to Landing
 */
class LogOutViewModel(application: Application) : ApiViewModel(application) {

    private val repository: PostRepository = RepositoryProvider.providePostRepository(application)

    private val _logOut = MutableLiveData<String>()
    @get:JvmName("getLogOutData")
    val logOutLiveData: LiveData<String> = _logOut
    fun getLogOutLiveData(): LiveData<String> = _logOut

    fun logOut() = request({ repository.logOut() }) { _logOut.value = it.data?.message ?: it.message ?: "" }
}
