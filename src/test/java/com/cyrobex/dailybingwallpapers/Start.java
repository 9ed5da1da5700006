package com.cyrobex.dailybingwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start, not one of the tests: runs the feed stand-in, points the host setting at it,
 * launches MainHome under Robolectric as Android would, lets the eight loads finish and prints
 * what the screen then shows.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        MainHome home = launch();
        System.out.println("Feed stand-in: " + feed.url());
        // Expects the launch to have opened an alert dialog; Robolectric's getLatestAlertDialog
        // gives null when none was shown.
        System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        System.out.println("Country button: " + ((Button) home.findViewById(R.id.clistbtn)).getText());
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        // Prints one line per adapter item, date then caption, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            MyAdapter.ViewHolder row = row(list, i);
            System.out.println(row.date.getText() + "  " + row.caption.getText());
        }
    }
}
