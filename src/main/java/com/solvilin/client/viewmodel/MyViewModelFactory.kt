package com.solvilin.client.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the app's view models, each of which takes the application
 */
class MyViewModelFactory(val application: Application, val params: Array<Any> = arrayOf()) : ViewModelProvider.Factory {
    /**
     * Every view model built here needs a public constructor taking exactly Application. Otherwise
     * getConstructor throws NoSuchMethodException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(Application::class.java).newInstance(application)
}
