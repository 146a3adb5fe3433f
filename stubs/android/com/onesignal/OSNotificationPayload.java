// Stand-in for OneSignal Android SDK 3.x (com.onesignal:OneSignal 3.16.1 is served but built on the support library, which is not):
// what a push carries.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
}
