/*
 * Shows each incoming Firebase Cloud Messaging message as a notification: onMessageReceived passes
 * the message's notification body, with a fixed title, to DBWNotify.general and posts the result
 * under notification id 7.
 */
package com.cyrobex.dailybingwallpapers;

import android.app.Notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationService extends FirebaseMessagingService {

    public NotificationService() { }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DBWNotify ntf = new DBWNotify(getApplicationContext());
        Notification.Builder notification = ntf.general("Daily Bing Wallpaper", remoteMessage.getNotification().getBody());
        ntf.notify(7, notification);
    }
}
