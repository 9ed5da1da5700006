/*
 * Launches MainHome against the local feed and checks the list, its progress dialog, the country
 * picker, the first-run and rating dialogs, the drawer items and the row taps. Started activities
 * are read from the application shadow's queue, dialogs through ShadowAlertDialog and toasts
 * through ShadowToast. Robolectric resets app state between tests, so each test begins on a first
 * run unless it launches twice itself.
 */
package com.cyrobex.dailybingwallpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.widget.Button;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainHomeTest extends AppTest {
    /**
     * The app's store page; the ad-free app's page is the same link with "wallpapers" replaced by
     * "wallpaperpro".
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.cyrobex.dailybingwallpapers";

    /**
     * Takes the oldest recorded start off the queue, or gives null when there is none, so each
     * call uses up one intent.
     */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Idling the main looper runs whatever the button's handler posted.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launchLoadsEightWallpapersThenRegistersTheJobAndAlarm() throws Exception {
        MainHome home = launch();
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        // Rows run from tomorrow, date(-1), back to six days ago, so row i shows date(i - 1).
        for (int i = 0; i < 8; i++)
            assertEquals(date(i - 1), row(list, i).date.getText().toString());
        // The newest row gets the "[Tomorrow] - " prefix, and its caption has the agency cut.
        assertEquals("[Tomorrow] - Scene of " + date(-1) + " in en-SG (\u00a9 Stand-in Photographer)",
                row(list, 0).caption.getText().toString());
        assertTrue(row(list, 1).caption.getText().toString().startsWith("[Today] - Scene of " + date(0)));
        // The progress message counts loaded entries as "index/total", and the last one shown is
        // for index 7 of 8.
        assertTrue(shadowOf(home.pd).getMessage().toString().startsWith("7/8"));
        assertEquals("Worldwide", ((Button) home.findViewById(R.id.clistbtn)).getText().toString());
        // Launching stores the display height that portrait scaling later uses.
        assertEquals(home.getResources().getDisplayMetrics().heightPixels, new DBWOptions(app).get_Dh());

        JobInfo job = home.getSystemService(JobScheduler.class).getPendingJob(24);
        // The job repeats every three hours: 3 × 60 × 60 × 1000 = 10,800,000 ms.
        assertEquals(3 * 60 * 60 * 1000, job.getIntervalMillis());
        // Any network is allowed because UpdateOverWifi is unset.
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        Intent alarm = shadowOf(shadowOf(home.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Scheduler_Reciever.class.getName(), alarm.getComponent().getClassName());
    }

    @Test
    public void failedLoadTurnsTheButtonIntoRefreshWhichRetries() throws Exception {
        feedDown();
        MainHome home = launch();
        Button button = home.findViewById(R.id.clistbtn);
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertEquals("Refresh", button.getText().toString());
        // With activity checks on, an intent that nothing can handle would throw, so a null from
        // started() shows that no start was attempted.
        shadowOf(app).checkActivities(true);
        // Row 0 is a "Loading..." placeholder with an empty link, so the tap starts nothing.
        row((RecyclerView) home.findViewById(R.id.my_recycler_view), 0).caption.performClick();
        assertNull(started());

        prefs.edit().putString("Host", feed.url()).commit();
        button.performClick();
        waitFor(() -> !home.pd.isShowing());
        assertEquals("Worldwide", button.getText().toString());
        // The job is registered once a load succeeds, here on the retry.
        assertNotNull(home.getSystemService(JobScheduler.class).getPendingJob(24));
    }

    @Test
    public void stalledFeedGivesUpAndOffersRefresh() throws Exception {
        // The socket accepts connections but never answers, so the load has to give up through its
        // own timeout. launch still returns because the progress dialog is dismissed when the load
        // gives up.
        try (ServerSocket stalled = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) {
            prefs.edit().putString("Host", "http://127.0.0.1:" + stalled.getLocalPort()).commit();
            MainHome home = launch();
            assertEquals("Refresh", ((Button) home.findViewById(R.id.clistbtn)).getText().toString());
        }
    }

    @Test
    public void pickedCountryIsSavedAndReloads() throws Exception {
        MainHome home = launch();
        home.findViewById(R.id.clistbtn).performClick();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The picker lists 11 markets; item 7 saves ja-JP under CC and Japan under Country.
        assertEquals(11, picker.getItems().length);
        picker.clickOnItem(7);
        assertEquals("ja-JP", prefs.getString("CC", null));
        assertEquals("Japan", prefs.getString("Country", null));
        waitFor(() -> !home.pd.isShowing());
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        // Row 7 is six days back and has no day prefix; the feed reports the new market.
        assertTrue(row(list, 7).caption.getText().toString().startsWith("Scene of " + date(6) + " in ja-JP"));
    }

    @Test
    public void firstRunOffersTheAdFreeAppOnce() throws Exception {
        launch();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Ads!", shadowOf(offer).getTitle());
        click(offer, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the ad-free app's store page.
        assertEquals(STORE.replace("wallpapers", "wallpaperpro"), started().getDataString());

        // The first launch cleared the first-run flag, so a second launch shows no offer.
        launch();
        assertNotEquals("Remove Ads!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void declinedOfferSaysWhereTheAdFreeAppIs() throws Exception {
        launch();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("You can find Ad-Free version link from menu", ShadowToast.getTextOfLatestToast());
        assertFalse(new DBWOptions(app).isfirst());
    }

    @Test
    public void backClosesTheDrawerThenAsksForARatingUntilRated() throws Exception {
        MainHome home = launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation; the closing below does animate.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // Advancing the looper a second, then calling computeScroll, lets the drawer finish
        // closing before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // With the drawer closed, back asks for a rating; the positive button opens the store,
        // marks the app rated and keeps the screen open.
        home.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, started().getDataString());
        assertTrue(new DBWOptions(app).israted());
        assertFalse(home.isFinishing());

        // Once the app is rated, back closes the screen without asking again.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void declinedRatingClosesTheScreen() throws Exception {
        MainHome home = launch();
        home.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Daily Bing Wallpaper", shadowOf(rate).getTitle());
        click(rate, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerItemsStartTheirScreens() throws Exception {
        MainHome home = launch();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.nav_settings, R.id.nav_archive, R.id.nav_share, R.id.rate, R.id.feedback,
                R.id.nav_adfree, R.id.nav_about, R.id.nav_privacy};
        String[] expected = {MyPreferenceActivity.class.getName(), ActivityArchive.class.getName(),
                Intent.ACTION_CHOOSER, STORE, "mailto:feedback@mail.example", STORE.replace("wallpapers", "wallpaperpro"),
                STORE, PrivacyPolicyActivity.class.getName()};
        // Each drawer item starts one intent: a screen is matched by component class, a link by
        // its data string, and the share chooser by its action.
        for (int i = 0; i < items.length; i++) {
            assertTrue(menu.performIdentifierAction(items[i], 0));
            Intent intent = started();
            assertEquals(expected[i], intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getData() != null ? intent.getDataString() : intent.getAction());
        }
    }

    @Test
    public void rowShowsItsWallpaperOpensItsLinkAndDownloadsOnce() throws Exception {
        MainHome home = launch();
        MyAdapter.ViewHolder row = row((RecyclerView) home.findViewById(R.id.my_recycler_view), 2);
        // List images are loaded at the 800x480 size.
        assertEquals(800, ((BitmapDrawable) row.image.getDrawable()).getBitmap().getWidth());

        row.caption.performClick();
        // The search text is the caption cut at "(", so the space before it becomes the trailing
        // "+".
        assertEquals("https://www.bing.com/search?q=Scene+of+" + date(1) + "+in+en-SG+", started().getDataString());

        row.download.performClick();
        waitFor(() -> "Wallpaper Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file is 1920 wide, the default DefResolution size.
        assertEquals(1920, ImageIO.read(ImageManipulation.picture(date(1), "en-SG")).getWidth());
        // A second tap finds the file for this date and market and skips the load.
        row.download.performClick();
        waitFor(() -> "Already Downloaded".equals(ShadowToast.getTextOfLatestToast()));
    }
}
