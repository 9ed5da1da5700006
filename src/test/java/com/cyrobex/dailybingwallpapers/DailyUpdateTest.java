/*
 * Drives the daily update through AlarmReciever.change_wallpaper, the WallpaperUpdate job, the
 * Scheduler_Reciever broadcast and NotificationService. It then reads the results from
 * Robolectric's wallpaper, notification and toast shadows and from the pictures folder. Each test
 * turns on only the preferences it needs, on top of the Host setting that AppTest points at the
 * local feed.
 */
package com.cyrobex.dailybingwallpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DailyUpdateTest extends AppTest {

    /**
     * Runs one task and waits, with AppTest.waitFor driving the main looper, until its status is
     * FINISHED. Returns the latest toast text, or null if no toast has been shown.
     */
    String run(boolean force) throws InterruptedException {
        AlarmReciever.change_wallpaper task = new AlarmReciever.change_wallpaper(app, force);
        task.execute();
        waitFor(() -> task.getStatus() == AlarmReciever.change_wallpaper.Status.FINISHED);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * which is FLAG_SYSTEM or FLAG_LOCK; gives null for a screen that was never set.
     */
    Bitmap wallpaper(int which) {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(which);
    }

    Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    /**
     * Sums the three channels, from 0 for black up to 765 for white, so two pixels can be compared
     * for darkness.
     */
    static int brightness(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    @Test
    public void jobSetsBothScreensSavesOnceAndStoresTheDate() throws Exception {
        prefs.edit().putBoolean("DailyUpdate", true).putBoolean("PortraitMode", true).putBoolean("DarkenWallpaper", true).commit();
        // onStartJob returning true means the work goes on in the background, so the test waits
        // for its toast.
        assertTrue(Robolectric.setupService(WallpaperUpdate.class).onStartJob(null));
        waitFor(() -> "Wallpaper Updated and Downloaded".equals(ShadowToast.getTextOfLatestToast()));

        Bitmap home = wallpaper(WallpaperManager.FLAG_SYSTEM);
        assertEquals(1080, home.getWidth());
        assertEquals(1920, home.getHeight());
        // The same bitmap object is set on both screens.
        assertSame(home, wallpaper(WallpaperManager.FLAG_LOCK));
        // date(-1) is tomorrow, the date of the feed's newest entry, and en-SG is the market saved
        // by default.
        assertTrue(ImageManipulation.picture(date(-1), "en-SG").exists());
        // The wallpaper's corner is darker than the same corner in the saved JPEG, so the file
        // holds the picture before darkening.
        assertTrue(brightness(home.getPixel(0, 0)) < brightness(ImageIO.read(ImageManipulation.picture(date(-1), "en-SG")).getRGB(0, 0)));
        assertEquals("Wallpaper Downloaded", notification(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(date(-1), new DBWOptions(app).gettodayswallpaperdate());

        // Clearing the toasts first means a null below shows that the run itself showed no toast.
        ShadowToast.reset();
        // With today's date already stored, an unforced run shows nothing and leaves the same
        // bitmap in place.
        assertNull(run(false));
        assertSame(home, wallpaper(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper Updated", run(true));
        assertNotSame(home, wallpaper(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void portraitLockScreenAloneGetsThisRunsPortraitPicture() throws Exception {
        prefs.edit().putBoolean("DailyUpdate", true).putBoolean("PortraitMode", true)
                .putBoolean("HomeScreenUpdate", false).putBoolean("DownloadDailyWallpaper", false).commit();
        // AlarmReciever.image is static and lives past earlier tests; clearing it makes this run
        // fetch its own picture.
        AlarmReciever.image = null;
        assertEquals("Wallpaper Updated", run(false));
        assertNull(wallpaper(WallpaperManager.FLAG_SYSTEM));
        // Only the lock screen is set, and it gets the 1920-high portrait picture.
        assertEquals(1920, wallpaper(WallpaperManager.FLAG_LOCK).getHeight());
    }

    @Test
    public void withoutDailyUpdateThePictureIsNotifiedInstead() throws Exception {
        run(false);
        assertNull(wallpaper(WallpaperManager.FLAG_SYSTEM));
        Notification picture = notification(0);
        // Unlike the home list, the notification keeps the agency after the photographer's name.
        assertEquals("Scene of " + date(-1) + " in en-SG (\u00a9 Stand-in Photographer/Stand-in Feed)",
                picture.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainHome.class.getName(), shadowOf(picture.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmChangesTheWallpaperAndRenewsTheJobWithTheNetworkRule() throws Exception {
        prefs.edit().putBoolean("DailyUpdate", true).putBoolean("UpdateOverWifi", true).commit();
        // The broadcast reaches Scheduler_Reciever, which changes the wallpaper and registers job
        // 24 again.
        app.sendBroadcast(new Intent(app, Scheduler_Reciever.class));
        waitFor(() -> "Wallpaper Updated and Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1920, wallpaper(WallpaperManager.FLAG_SYSTEM).getWidth());
        // The home screen gets the 1920-wide picture and the lock screen the 1080-wide one.
        assertEquals(1080, wallpaper(WallpaperManager.FLAG_LOCK).getWidth());
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(24);
        // Because UpdateOverWifi is on, the job asks for an unmetered network.
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());
    }

    @Test
    public void pushMessageIsNotifiedAndOpensTheHomeScreen() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Checks that the manifest routes the messaging action to NotificationService.
        assertEquals(NotificationService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.setupService(NotificationService.class).onMessageReceived(new RemoteMessage("New wallpapers are in"));
        Notification message = notification(7);
        assertEquals("New wallpapers are in", message.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainHome.class.getName(), shadowOf(message.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void failuresLeaveNoToastNoDateAndNoCrash() throws Exception {
        prefs.edit().putBoolean("DailyUpdate", true).commit();
        feedDown();
        assertNull(run(false));
        // A failed run leaves the stored date at "0", so the next run tries again.
        assertEquals("0", new DBWOptions(app).gettodayswallpaperdate());

        // Every address answers with the feed, so the picture is no image and fails with no message.
        byte[] entry = "{\"images\":[{\"urlbase\":\"/th?id=A\",\"startdate\":\"1\",\"copyright\":\"A\"}]}".getBytes();
        // Port 0 lets the system choose a free port, which the Host setting then reads back.
        HttpServer notImages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notImages.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, entry.length);
            exchange.getResponseBody().write(entry);
            exchange.close();
        });
        notImages.start();
        prefs.edit().putString("Host", "http://127.0.0.1:" + notImages.getAddress().getPort()).commit();
        assertNull(run(false));
        // stop(0) closes the server without waiting for open exchanges.
        notImages.stop(0);
        assertEquals("0", new DBWOptions(app).gettodayswallpaperdate());
    }
}
