package com.cyrobex.dailybingwallpapers;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import bing.FeedServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the feed stand-in for each test and points the app's host setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    FeedServer feed;
    Application app;
    SharedPreferences prefs;

    @Before
    public void startFeed() throws Exception {
        // A new server for each test, so tests share no feed state.
        feed = new FeedServer();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("DailyBingWallpaper", Context.MODE_PRIVATE);
        // commit rather than apply, so Host is stored before the app first reads it.
        prefs.edit().putString("Host", feed.url()).commit();
    }

    @After
    public void stopFeed() {
        feed.stop();
    }

    /** A host where nothing listens. */
    void feedDown() {
        // Port 1 on loopback refuses connections at once, so loads fail fast instead of timing
        // out.
        prefs.edit().putString("Host", "http://127.0.0.1:1").commit();
    }

    /** Runs the main looper, which AsyncTask results and Glide's blocking loads wait on, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Capped at 3000 rounds of 10 ms, about 30 s, so a stuck load fails the test instead of
        // hanging it.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts MainHome as Android would and lets its loads run out. */
    static MainHome launch() throws InterruptedException {
        // setup runs create, start and resume.
        MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
        waitFor(() -> !home.pd.isShowing());
        return home;
    }

    /** What a list shows at a position: a row built and bound as the list would. */
    static MyAdapter.ViewHolder row(RecyclerView list, int position) {
        MyAdapter adapter = (MyAdapter) list.getAdapter();
        MyAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** The feed's startdate idx days back. */
    static String date(int idx) {
        // Negative idx counts forward: date(-1) is tomorrow. The format is yyyyMMdd with no
        // separators.
        return LocalDate.now().minusDays(idx).format(DateTimeFormatter.BASIC_ISO_DATE);
    }
}
