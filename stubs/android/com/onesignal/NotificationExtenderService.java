// Stand-in for OneSignal Android SDK 3.x (com.onesignal:OneSignal 3.16.1 is served but built on the support library, which is not):
// the app's hook on each received push, declared as a service in the manifest. onNotificationProcessing decides:
// false lets the push be shown as it is; true means the app handled it (displayNotification shows it with the app's
// OverrideSettings). Pushes reach it through OneSignal.receiveNotification (or an Intent carrying notificationID / title /
// body / additionalData extras when started as a service).
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NotificationExtenderService extends Service {
    private static final String CHANNEL = "fcm_fallback_notification_channel";
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private OSNotificationReceivedResult current;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    /** Shows the push being processed as a notification, extended by the settings' extender. */
    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings settings) {
        Context context = this;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(current.payload.title)
                .setContentText(current.payload.body)
                .setAutoCancel(true);
        if (settings != null && settings.extender != null) builder.extend(settings.extender);
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = nextId.getAndIncrement();
        manager.notify(result.androidNotificationId, builder.build());
        return result;
    }

    /** Processes one received push (in the given context when not started as a service); shows it as it is unless the app handled it. */
    boolean process(Context context, OSNotificationPayload payload) {
        if (getBaseContext() == null) attachBaseContext(context);
        current = new OSNotificationReceivedResult();
        current.payload = payload;
        boolean handled = onNotificationProcessing(current);
        if (!handled) displayNotification(null);
        return handled;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OSNotificationPayload payload = new OSNotificationPayload();
        if (intent != null) {
            payload.notificationID = intent.getStringExtra("notificationID");
            payload.title = intent.getStringExtra("title");
            payload.body = intent.getStringExtra("body");
            String data = intent.getStringExtra("additionalData");
            try {
                if (data != null) payload.additionalData = new JSONObject(data);
            } catch (JSONException ignored) {
            }
        }
        process(this, payload);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
