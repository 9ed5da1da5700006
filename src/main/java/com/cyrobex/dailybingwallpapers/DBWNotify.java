/*
 * Builds and posts the app's notifications. On Android O and later the constructor registers the
 * default channel, which every builder then uses through PRIMARY_CHANNEL. Each builder returns a
 * Notification.Builder with a PendingIntent attached, and notify builds it and posts it under an
 * id the caller chooses. Each builder has an O branch that uses the channel constructor and an
 * older branch without a channel. The NotificationManager is fetched once per instance and reused.
 */
package com.cyrobex.dailybingwallpapers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

public class DBWNotify extends ContextWrapper {

    /**
     * Channel id used by every builder on O and later; the channel must exist before such a
     * notification is posted, and the constructor creates it.
     */
    public static final String PRIMARY_CHANNEL = "default";
    private NotificationManager manager;

    public DBWNotify(Context base) {
        super(base);

        // Channels exist only from O, so older versions register nothing. Creating a channel whose
        // id already exists keeps the user's settings for it, so this can run on every
        // construction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL,
                    "Primary", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            // VISIBILITY_PRIVATE shows only a redacted form of these notifications on a secure
            // lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(channel);
        }
    }

    /**
     * Get a notification of type 1
     *
     * @param title   the title of the notification
     * @param message the body text for the notification
     * @return the builder for the notification
     */
    public Notification.Builder getNotification1(String title, String message, Bitmap image) {

        // The bitmap appears in the expanded view through BigPictureStyle, and tapping the
        // notification opens MainHome.
        Intent notificationIntent = new Intent(getApplicationContext(), MainHome.class);
        // With CLEAR_TOP and SINGLE_TOP, if MainHome is already in the task, the activities above
        // it are closed and the existing instance receives the intent instead of a new one
        // starting.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The other builders use request code 5 with FLAG_UPDATE_CURRENT too and share one
        // PendingIntent slot; downloadnotification uses 6, so its "Ad" extra reaches none of them.
        PendingIntent intent = PendingIntent.getActivity(this, 5, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(getSmallIcon())
                    .setStyle(new Notification.BigPictureStyle()
                            .bigPicture(image))
                    .setContentIntent(intent)
                    .setAutoCancel(true);
        } else {
            // Before O the title argument is ignored and a fixed app title is shown instead.
            return new Notification.Builder(getApplicationContext())
                    .setContentTitle("Daily Bing Wallpaper")
                    .setContentText(message)
                    .setSmallIcon(R.drawable.set_wallpaper)
                    .setStyle(new Notification.BigPictureStyle()
                            .bigPicture(image))
                    .setContentIntent(intent)
                    .setAutoCancel(true);
        }
    }

    /**
     * Get a notification of type 2
     *
     * @param title   the title of the notification
     * @param message the body text for the notification
     * @return the builder for the notification
     */
    public Notification.Builder getNotification2(String title, String message) {
        // Builds the same notification as getNotification1 without the picture, and it uses the
        // given title on every version.
        Intent notificationIntent = new Intent(getApplicationContext(), MainHome.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, 5, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(intent)
                    .setAutoCancel(true);
        } else {
            return new Notification.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(intent)
                    .setAutoCancel(true);
        }
    }

    public Notification.Builder downloadnotification(String title, String message) {
        Intent notificationIntent = new Intent(getApplicationContext(), MainHome.class);
        // Only this notification puts the "Ad" extra into the MainHome intent.
        notificationIntent.putExtra("Ad", true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With FLAG_UPDATE_CURRENT, if a matching PendingIntent already exists, its extras are
        // replaced with these, so the existing one stays valid and carries the current "Ad" value.
        PendingIntent intent = PendingIntent.getActivity(this, 6, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(intent)
                    .setAutoCancel(true);
        } else {
            return new Notification.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(intent)
                    .setAutoCancel(true);
        }
    }

    /**
     * For the same arguments this produces the same notification as getNotification2.
     */
    public Notification.Builder general(String title, String message) {
        Intent notificationIntent = new Intent(getApplicationContext(), MainHome.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, 5, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(intent)
                    .setAutoCancel(true);
        } else {
            return new Notification.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(getSmallIcon())
                    .setContentIntent(intent)
                    .setAutoCancel(true);
        }
    }


    public Notification.Builder ratenotification() {
        // Opens a store page through ACTION_VIEW instead of MainHome. It shares request code 5
        // with the MainHome builders, but its intent differs in action and data, so the system
        // keeps it as a separate PendingIntent.
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.dailybingwallpapers"));
        PendingIntent intent = PendingIntent.getActivity(this, 5, launchBrowser, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setContentTitle("Rate Daily Bing Wallpaper")
                    .setContentText("Any Feedback, Suggestions will be Appreciated")
                    .setSmallIcon(R.drawable.ic_star_black_24dp)
                    .setContentIntent(intent)
                    .setAutoCancel(true);
        } else {
            // Before O the title is the app name rather than the rate prompt.
            return new Notification.Builder(getApplicationContext())
                    .setContentTitle("Daily Bing Wallpaper")
                    .setContentText("Any Feedback, Suggestions will be Appreciated")
                    .setSmallIcon(R.drawable.ic_star_black_24dp)
                    .setContentIntent(intent)
                    .setAutoCancel(true);
        }
    }


    /**
     * Send a notification.
     *
     * @param id           The ID of the notification
     * @param notification The notification object
     */
    public void notify(int id, Notification.Builder notification) {
        // build() turns the builder into a Notification. Posting again under an id that is already
        // shown replaces that notification, so AlarmReciever's preview (0) and download (1)
        // notifications can both be visible at once.
        getManager().notify(id, notification.build());
    }

    /**
     * Get the notification manager.
     *
     * @return The system service NotificationManager
     */
    private NotificationManager getManager() {
        // Looked up on first use and then cached; on O and later the constructor triggers that
        // first lookup.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Get the small icon for this app
     *
     * @return The small icon resource id
     */
    private int getSmallIcon() {
        // The same drawable that getNotification1's pre-O branch names directly.
        return R.drawable.set_wallpaper;
    }
}
