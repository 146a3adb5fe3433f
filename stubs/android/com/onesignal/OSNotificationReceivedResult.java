// Stand-in for OneSignal Android SDK 3.x (com.onesignal:OneSignal 3.16.1 is served but built on the support library, which is not):
// a push as handed to the NotificationExtenderService.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
