// Stand-in for OneSignal Android SDK 3.x (com.onesignal:OneSignal 3.16.1 is served but built on the support library, which is not):
// the SDK entry: startInit(context)...init() registers the opened handler, sendTag keeps the user's tags (getTags
// reads them back). Push delivery is a device service, so receiveNotification / openNotification play its part:
// they hand a received push to the NotificationExtenderService the manifest declares, and an opened one to the handler.
package com.onesignal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    private static final JSONObject tags = new JSONObject();
    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }

    /** Sets a tag of this user; a null or empty value deletes it. */
    public static void sendTag(String key, String value) {
        synchronized (tags) {
            try {
                if (value == null || value.isEmpty()) tags.remove(key);
                else tags.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public static void getTags(GetTagsHandler handler) {
        synchronized (tags) {
            try {
                handler.tagsAvailable(new JSONObject(tags.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Delivers a received push: to the manifest's NotificationExtenderService if there is one, else shown as it is. */
    public static void receiveNotification(Context context, OSNotificationPayload payload) {
        if (payload.notificationID == null) payload.notificationID = UUID.randomUUID().toString();
        NotificationExtenderService service = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) for (ServiceInfo s : info.services) {
                Class<?> c = Class.forName(s.name);
                if (NotificationExtenderService.class.isAssignableFrom(c)) {
                    service = (NotificationExtenderService) c.getDeclaredConstructor().newInstance();
                    break;
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (service == null) {
            service = new NotificationExtenderService() {
                @Override
                protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
                    return false;
                }
            };
        }
        service.process(context, payload);
    }

    /** Delivers a push the user opened to the registered NotificationOpenedHandler. */
    public static void openNotification(OSNotificationPayload payload) {
        if (openedHandler == null) return;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = payload;
        openedHandler.notificationOpened(result);
    }
}
