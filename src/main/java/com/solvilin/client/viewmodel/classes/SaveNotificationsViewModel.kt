/*
 * Gives screens access to stored notifications by opening NotificationDb for the application and
 * keeping its DAO. getNotificationData returns the DAO's RxJava Single unchanged, so the caller
 * handles scheduling and subscription.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.solvilin.client.database.NotificationDAO
import com.solvilin.client.database.NotificationData
import com.solvilin.client.database.NotificationDb

import io.reactivex.Single

class SaveNotificationsViewModel(application: Application) : AndroidViewModel(application) {
    private val notificationDAO: NotificationDAO = NotificationDb.getDatabase(application).notificationDao()

    fun getNotificationData(): Single<List<NotificationData>> = notificationDAO.getAllNotifications()
    companion object {
        const val TAG = "SaveNotificationsViewModel"
    }
}
