// Stand-in for OneSignal Android SDK 3.x (com.onesignal:OneSignal 3.16.1 is served but built on the support library, which is not):
// a push the user opened, as handed to the NotificationOpenedHandler.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
