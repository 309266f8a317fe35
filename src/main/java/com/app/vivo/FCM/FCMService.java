/*
 * Handles each push message in four steps: a local ACTION_RECEIVE_FCM broadcast so open screens
 * can react, the notification channel on Android O and later, a new notification id, then a
 * notification whose tap starts MainActivity. The static counter gives each message its own
 * notification and its own PendingIntent, so a newer message neither replaces an older one nor
 * changes where an older one leads.
 */
package com.app.vivo.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pp.library.Action;
import pp.library.Broadcast.PPBroadcast;

/**
 * Receives the push messages: tells the main screen to fetch its unread count again and posts a
 * notification whose tap opens the main screen with the message's text under "body1".
 */
public class FCMService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "messages";
    /**
     * Shared by every message in the process and bumped before use, so the first notification gets
     * 1; it starts again from 0 when the process restarts.
     */
    private static int notificationId;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Map.get gives null when the data has no "body" key; that null is passed on as the text
        // and the extra.
        String body = remoteMessage.getData().get("body");
        PPBroadcast.sendLocalBroadcast(new Intent(Action.ACTION_RECEIVE_FCM));

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing, so repeating this for every
            // message is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationId++;
        Intent intent = new Intent(this, MainActivity.class).putExtra("body1", body);
        // The request code is the notification id. With a shared code, FLAG_UPDATE_CURRENT would
        // overwrite the earlier intent's "body1", and every notification would open with the
        // newest text.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(notificationId, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
