/*
 * Reacts to a tapped push by saving its pushType, when present, under the pushNotificationDeepLink
 * preference and then launching SplashActivity in a new task. data is cleared for each push, but
 * body keeps the last non-null body across calls.
 */
package com.solvilin.client.onesignal

import android.content.Intent
import com.solvilin.client.OFSApplication
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.SplashActivity
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import org.json.JSONObject

class MyNotificationOpenedHandler : OneSignal.NotificationOpenedHandler {

  private var data: JSONObject? = null
  /**
   * Not reset per call, so a push with a null body leaves the previous push's body in place.
   */
  private var body: String = ""

  override fun notificationOpened(result: OSNotificationOpenResult) {
    data = null // each push routes by its own data only
    if (!MethodHelper.isNull(result.notification.payload.additionalData)) {
      data = result.notification.payload.additionalData
    }

    if (!MethodHelper.isNull(result.notification.payload.body)) {
      body = result.notification.payload.body
    }

    val pref = PreferenceHelper.defaultPrefs(OFSApplication.context)
    // Only pushes whose extra data has a pushType key overwrite the preference; otherwise the
    // value stored by an earlier push stays.
    if (data != null && !MethodHelper.isNull(data!!)) {
      if (data!!.has("pushType")) {
        pref["pushNotificationDeepLink"] = data!!.getString("pushType")
      }
    }

    val intent = Intent(OFSApplication.context, SplashActivity::class.java)
    // The activity is started from the application context rather than an activity, which requires
    // FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    OFSApplication.context?.startActivity(intent)
  }
}
