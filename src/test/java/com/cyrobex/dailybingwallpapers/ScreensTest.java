/*
 * Opens ActivityArchive, PrivacyPolicyActivity and MyPreferenceActivity under Robolectric. It
 * checks the archive rows and their download, the back arrow, the policy text, and that settings
 * choices reach DBWOptions.
 */
package com.cyrobex.dailybingwallpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {

    /**
     * Waits for the progress dialog to go away, which happens whether the load succeeds or fails.
     */
    ActivityArchive archive() throws InterruptedException {
        ActivityArchive archive = Robolectric.buildActivity(ActivityArchive.class).setup().get();
        waitFor(() -> !archive.pd.isShowing());
        return archive;
    }

    @Test
    public void archiveListsTheEightOlderWallpapersAndItsArrowCloses() throws Exception {
        ActivityArchive archive = archive();
        RecyclerView list = archive.findViewById(R.id.archivelist);
        assertEquals(8, list.getAdapter().getItemCount());
        // The archive lists the eight days before the home list's range, date(7) to date(14).
        for (int i = 0; i < 8; i++)
            assertEquals(date(7 + i), row(list, i).date.getText().toString());

        // Archive urls are relative; the adapter puts the host in front, and the file is saved
        // under date(7).
        row(list, 0).download.performClick();
        waitFor(() -> "Wallpaper Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ImageManipulation.picture(date(7), "en-SG").exists());

        archive.findViewById(R.id.back).performClick();
        assertTrue(archive.isFinishing());
    }

    @Test
    public void archiveWithTheFeedDownDropsItsDialog() throws Exception {
        feedDown();
        RecyclerView list = archive().findViewById(R.id.archivelist);
        // The load failed, yet the dialog was dismissed, or archive() would have failed its wait.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void privacyPolicyShowsUnderItsToolbar() {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("Privacy Policy", ((Toolbar) privacy.findViewById(R.id.toolbar)).getTitle());
        ArrayList<View> policy = new ArrayList<>();
        privacy.getWindow().getDecorView().findViewsWithText(policy, "daily image feed", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, policy.size());
    }

    /** Taps a preference in the settings list, and a choice in the dialog it opens. */
    static void choose(MyPreferenceActivity settings, String key, int choice) {
        Preference preference = settings.findPreference(key);
        // The preference's order is used as its list position, so the order must match its row on
        // the screen.
        settings.getListView().performItemClick(null, preference.getOrder(), 0);
        ShadowLooper.idleMainLooper();
        // A negative choice is for checkbox preferences, which open no dialog.
        if (choice >= 0)
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsChangeWhatDBWOptionsReturns() {
        MyPreferenceActivity settings = Robolectric.buildActivity(MyPreferenceActivity.class).setup().get();
        DBWOptions o = new DBWOptions(app);
        choose(settings, "isFuture", -1);
        // Toggling isFuture from its default makes the service URL ask for idx=0.
        assertEquals(feed.url() + "/HPImageArchive.aspx?format=js&n=1&idx=0&mkt=en-SG", o.getserviceurl());
        choose(settings, "DefResolution", 1);
        // Choice 1 is 1366x768, which replaces the size in the download URL.
        assertEquals("/th?id=OHR.X_1366x768.jpg", ImageURL_Manip.get_download_res(app, "/th?id=OHR.X_1920x1080.jpg"));
        choose(settings, "BlurRadius", 4);
        // Choice 4 is stored as the int 20 through setblurradius.
        assertEquals(20, o.blurradius());
    }
}
