/*
 * Handles each incoming push before it is shown. It displays the notification with the launcher
 * icon as the large icon and a fixed color, then saves the push's id, body, type, raw extra data
 * and receipt time to the local notification database on an IO thread. Returning true tells the
 * push library the notification was handled here, so it is not displayed a second time.
 */
package com.solvilin.client.onesignal

import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.database.NotificationData
import com.solvilin.client.database.NotificationDb
import com.solvilin.client.extensions.LogEx
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyNotificationExtenderService : NotificationExtenderService() {
  override fun onNotificationProcessing(receivedResult: OSNotificationReceivedResult): Boolean {
    val mBuilder = OverrideSettings()
    mBuilder.extender = NotificationCompat.Extender { builder ->
      // Uses the launcher icon as large icon and black as the notification color
      val icon =
        (BitmapFactory.decodeResource(OFSApplication.context!!.resources, R.drawable.ic_launcher))

      builder.setLargeIcon(icon)
      // -16777216 is 0xFF000000, which is opaque black as an ARGB int.
      builder.setColor(-16777216)
    }
    val notif = displayNotification(mBuilder)
    LogEx.d(
      "OneSignalExample",
      "Notification displayed with id: " + notif.androidNotificationId
    )
    // Keeps the push for the notifications list
    val payload = receivedResult.payload
    // Missing payload fields become empty strings, so a record is built for every push. pushTime
    // is the receipt time, formatted with a 12-hour clock and an AM/PM marker in the device
    // locale.
    val data = NotificationData(
      pushID = payload.notificationID ?: "", pushText = payload.body ?: "",
      pushType = payload.additionalData?.optString("pushType") ?: "", pushData = payload.additionalData?.toString() ?: "",
      pushTime = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date()))
    // The write runs on the IO scheduler to keep the database call off the caller's thread. Errors
    // are only logged and nothing waits for the result, so the return value does not depend on the
    // save.
    Completable.fromAction { NotificationDb.getDatabase(OFSApplication.context!!).notificationDao().saveNotifications(data) }
      .subscribeOn(Schedulers.io()).subscribe({}, { LogEx.e("OneSignalExample", it.message, it) })
    return true
  }
}
