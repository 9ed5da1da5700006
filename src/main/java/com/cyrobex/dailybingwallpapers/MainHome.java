/*
 * Shows the eight most recent Bing daily images for a chosen market in a list, fetching them one
 * request at a time, and sets up background wallpaper updates once all eight are in. onCreate
 * fills five index-aligned lists (bitmaps, captions, image URLs, search links, start dates) with
 * placeholders, binds them to a MyAdapter and starts load_wallpapers. Each run of that task
 * replaces one slot and starts the next run from onPostExecute. The lists, the progress dialog pd,
 * the market code cc and the country label are shared by the activity and its tasks. A failed run
 * turns the country button into a Refresh button that restarts from the first image.
 */
package com.cyrobex.dailybingwallpapers;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.navigation.NavigationView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MainHome extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Non-cancelable progress dialog shared by every load task; each task shows it if hidden and
     * dismisses it on failure or on completion.
     */
    ProgressDialog pd;
    /**
     * Created in onCreate before any load starts, because the tasks read the host, market and
     * flags from it, and load_wallpapers reads the host when the task object is built.
     */
    DBWOptions o;
    private AdView mAdView;
    /**
     * Slot i of each of these five lists describes the same image, and MyAdapter always receives
     * all five together.
     */
    private ArrayList<Bitmap> wlist = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> copyrights = new ArrayList<>();
    private ArrayList<String> infolink = new ArrayList<>();
    private ArrayList<String> dates = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * cc is the market code appended as mkt= to each request; country is the button label restored
     * after a successful run. Both start from DBWOptions and change when a country is picked.
     */
    private String cc, country;
    /**
     * Only requested after all eight images have loaded and the app is rated, and only shown from
     * onBackPressed.
     */
    private InterstitialAd interstitialAd = new InterstitialAd(this);
    /**
     * removeAdsDialog is built once in onCreate; mAlertDialog holds the rating prompt shown on
     * back press.
     */
    private AlertDialog removeAdsDialog, mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Passes the screen width and height in pixels to the options.
        o = new DBWOptions(getApplicationContext());
        o.put_display(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        //Setup Navigation Drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Button b = findViewById(R.id.clistbtn);
        // The button starts with the saved country label; after a failed load it also serves as
        // the Refresh control (see clist_click).
        b.setText(o.getcountry());
        cc = o.getmkt();
        country = o.getcountry();

        // pd must exist before arr_emplty_list, since that call starts the first load task, whose
        // onPreExecute shows it.
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        clist_click();
        // The ad unit is set here, before the final step of the load chain can call loadAd.
        interstitialAd.setAdUnitId(getString(R.string.fullad));
        // cc and country are already set at this point, which matters because the task started
        // here reads both.
        arr_emplty_list();

        removeAdsDialog = buildRemoveAdsDialog();
        // Shown only while o.isfirst() is true; both buttons of this prompt call o.firstdone().
        if (o.isfirst())
            removeAdsDialog.show();
    }

    /**
     * Schedules the periodic WallpaperUpdate job only when no_of_jobs reports no pending jobs for
     * this app, so each completed chain does not add another job.
     */
    void schedule_job(Context context) {
        if (no_of_jobs() == 0) {
            ComponentName componentName = new ComponentName(context, WallpaperUpdate.class);

            // Id 24 is the same id that Scheduler_Reciever cancels and schedules again.
            JobInfo.Builder builder = new JobInfo.Builder(24, componentName);

            // 3 * 60 * 60 * 1000 = 10,800,000 ms, a three-hour period.
            builder.setPeriodic(3 * 60 * 60 * 1000);   //Time in Milliseconds
            // The Wi-Fi-only setting maps to an unmetered-network requirement; otherwise any
            // connection is enough.
            if (o.overwifionly())
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
            else
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm for 23:59 of the current day that broadcasts to
     * Scheduler_Reciever. Seconds and milliseconds keep their current values and the date is not
     * moved forward, so a call at 23:59 or later gives a time already past, which AlarmManager
     * delivers at once.
     */
    void schedue_alarm() {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(MainHome.this, Scheduler_Reciever.class);
        // Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent on every call, so
        // each set() replaces the earlier alarm rather than adding one.
        PendingIntent pi = PendingIntent.getBroadcast(MainHome.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);

    }

    /**
     * Builds the non-cancelable first-run prompt. Either button calls o.firstdone(); Yes then
     * opens the ad-free listing on the Play Store.
     */
    private AlertDialog buildRemoveAdsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Remove Ads!");
        builder.setCancelable(false);
        builder.setMessage("Tired of Ads? Get Ad-Free version and also get extended feature of Daily Bing Wallpaper.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                o.firstdone();
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.cyrobex.dailybingwallpaperpro"));
                startActivity(in);

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                o.firstdone();
                Toast.makeText(getApplicationContext(),
                        "You can find Ad-Free version link from menu", Toast.LENGTH_LONG).show();
            }
        });
        return builder.create();
    }

    /**
     * Builds the rating prompt used by onBackPressed. Rate App opens the store page and calls
     * o.rated(); No finishes the activity.
     */
    private AlertDialog rateapp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Daily Bing Wallpaper");
        builder.setMessage("If you like the App consider rating it on play store.");
        builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.cyrobex.dailybingwallpapers"));
                startActivity(in);
                o.rated();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        return builder.create();
    }


    private void showNativeAd() {}


    /**
     * Seeds all five lists with eight identical placeholder entries before any download.
     * load_wallpapers writes by index with set(), which throws on a list shorter than the index,
     * so this seeding must come first. It then calls recyler_view_init to show the placeholders
     * and start loading.
     */
    void arr_emplty_list() {
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.set_wallpaper);
        for (int i = 0; i < 8; i++) {
            wlist.add(b);
            copyrights.add("Loading...");
            urls.add("");
            infolink.add("");
            dates.add("");
        }
        recyler_view_init();
    }

    /**
     * Binds an adapter over the shared lists, then starts the chain with C = -1.
     */
    void recyler_view_init() {
        mRecyclerView = findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        MyAdapter adapter = new MyAdapter(copyrights, wlist, urls, infolink, dates, false);
        mRecyclerView.setAdapter(adapter);

        new load_wallpapers().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The button's current text chooses its action: after a failed load it reads "Refresh" and
     * restarts the chain from the first image; otherwise it opens the country picker.
     */
    public void clist_click() {

        final Button b = findViewById(R.id.clistbtn);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (b.getText().equals("Refresh")) {
                    new load_wallpapers().execute();
                } else {
                    b.setTextColor(getResources().getColor(R.color.countrybutton));
                    country_dialog();
                }
            }
        });
    }

    /**
     * Cancels any job with id 0, then returns how many jobs this app still has pending;
     * schedule_job adds its job only when this is 0.
     */
    int no_of_jobs() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(0);
        List<JobInfo> pending = jobScheduler.getAllPendingJobs();
        return pending.size();
    }


    /**
     * commandArray and arr_vals are index-aligned: position 6 sets the label "India" and cc
     * "en-IN", and "Worldwide" maps to "en-SG".
     */
    public void country_dialog() {


        final String[] commandArray = {"Australia", "Brazil", "Canada", "China", "France", "Germany",
                "India", "Japan", "U.S.", "U.K.", "Worldwide"};
        final String[] arr_vals = {"en-AU", "pt-BR", "en-CA", "zh-CN", "fr-FR", "de-DE",
                "en-IN", "ja-JP", "en-US", "en-GB", "en-SG"};
        final Button b = findViewById(R.id.clistbtn);
        SharedPreferences sharedPreferences = getSharedPreferences("DailyBingWallpaper", Context.MODE_PRIVATE);
        // The button first shows the saved "Country" preference, or the literal "Country" when
        // none is stored.
        String temp = sharedPreferences.getString("Country", "Country");
        b.setText(temp);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Country");
        builder.setItems(commandArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {

                b.setText(commandArray[pos]);
                cc = arr_vals[pos];
                country = commandArray[pos];

                SharedPreferences sharedPreferences = getSharedPreferences("DailyBingWallpaper", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // The choice is saved under "CC" and "Country" with apply(), which writes in the
                // background; the new chain then starts with the updated cc.
                editor.putString("CC", cc);
                editor.putString("Country", commandArray[pos]);
                editor.apply();
                dialog.dismiss();
                new load_wallpapers().execute();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Back closes an open drawer first. Otherwise, until the app is rated, it shows the rating
     * prompt instead of leaving; once rated it shows the interstitial if one has finished loading,
     * then runs the default back action.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        if (o.israted() == false) {
            mAlertDialog = rateapp();
            mAlertDialog.show();
        } else {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each drawer entry opens an activity or an external intent; every path, unknown ids included,
     * closes the drawer and returns true so the item is shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_settings) {
            Intent i = new Intent(this, MyPreferenceActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_archive) {
            Intent i = new Intent(this, ActivityArchive.class);
            startActivity(i);
        } else if (id == R.id.nav_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(
                    android.content.Intent.EXTRA_SUBJECT, "Daily Bing Wallpaper");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "Download this Awesome Wallpaper App " +
                            "https://play.google.com/store/apps/details?id=com.cyrobex.dailybingwallpapers"
            );
            startActivity(Intent.createChooser(sharingIntent, "Share Via"));
        } else if (id == R.id.rate) {
            Intent openUrl = new Intent(Intent.ACTION_VIEW);
            openUrl.setData(Uri.parse(
                    "https://play.google.com/store/apps/details?id=com.cyrobex.dailybingwallpapers"));
            startActivity(openUrl);
        } else if (id == R.id.feedback) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("mailto:feedback@mail.example"));
            startActivity(i);
        } else if (id == R.id.nav_adfree) {
            Intent openUrl = new Intent(Intent.ACTION_VIEW);
            openUrl.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.cyrobex.dailybingwallpaperpro"));
            startActivity(openUrl);
        } else if (id == R.id.nav_about) {
            Intent openUrl = new Intent(Intent.ACTION_VIEW);
            openUrl.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.cyrobex.dailybingwallpapers"));
            startActivity(openUrl);
        } else if (id == R.id.nav_privacy) {
            Intent i = new Intent(this, PrivacyPolicyActivity.class);
            startActivity(i);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // Loads one wallpaper per run (index C + 1) and chains the next run until all 8 are loaded
    private class load_wallpapers extends AsyncTask<String, Void, Bitmap> {
        /**
         * Holds the idx of this run's request, then the slot it filled. Example: new
         * load_wallpapers() requests idx=-1, fills slot 0 and leaves C at 0; load_wallpapers(0)
         * then requests idx=0, fills slot 1, and so on up to C = 7.
         */
        int C;
        /**
         * Requests one image (n=1); mkt is appended in onPreExecute and idx in doInBackground.
         */
        String url = o.gethost() + "/HPImageArchive.aspx?format=js&n=1";
        String image_url, date;

        public load_wallpapers() {
            C = -1;
        }

        public load_wallpapers(int index) {
            C = index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // cc is read when the task starts, so a country change affects only runs started after
            // it.
            url += "&mkt=" + cc;
            mRecyclerView = findViewById(R.id.my_recycler_view);
            // pd stays up across the whole chain; each run shows it only if it is not already
            // showing.
            if (!pd.isShowing())
                pd.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Works on a copy so that url keeps only the host, format, count and market.
            String url1 = url;
            url1 += "&idx=" + Integer.toString(C);
            try {
                // A stalled connection gives up after 10 seconds, which ends the chain like any
                // other failure.
                String text = Jsoup.connect(url1).timeout(10000).ignoreContentType(true).get().text();
                JSONObject jsono = new JSONObject(text);
                JSONArray jsona = jsono.getJSONArray("images");
                image_url = jsona.getJSONObject(0).getString("urlbase");
                // urlbase is a path, so the host is prefixed to it to form the full image URL.
                image_url = o.gethost() + image_url;
                // The text fields of slot C + 1 are written here on the background thread, before
                // the bitmap is fetched.
                copyrights.set(C + 1, ImageURL_Manip.cut_copyright(jsona.getJSONObject(0).getString("copyright")));

                date = jsona.getJSONObject(0).getString("startdate");

                urls.set(C + 1, image_url);
                String link = copyrights.get(C + 1).substring(0, copyrights.get(C + 1).indexOf("("));
                link = "https://www.bing.com/search?q=" + link.replace(" ", "+");
                infolink.set(C + 1, link);

                dates.set(C + 1, date);

                // get() blocks until Glide has downloaded and decoded the image from the URL that
                // get_recycler_res returns, which is why this runs in doInBackground.
                FutureTarget<Bitmap> futureTarget =
                        Glide.with(MainHome.this)
                                .load(ImageURL_Manip.get_recycler_res(image_url))
                                .asBitmap()
                                .into(-1, -1);

                Bitmap bitmap = futureTarget.get();
                // Incremented only on success, so onPostExecute sees the slot just filled; any
                // exception returns null with C unchanged.
                C++;
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap res) {
            super.onPostExecute(res);
            Button b = findViewById(R.id.clistbtn);
            // A null result stops the chain: the button becomes a white Refresh control and pd is
            // dismissed, while slots already loaded stay in the list.
            if (res == null) {
                Toast.makeText(getApplicationContext(), "Something went wrong!",
                        Toast.LENGTH_SHORT).show();
                b.setText("Refresh");
                b.setTextColor(Color.WHITE);
                if (pd.isShowing())
                    pd.dismiss();
                return;
            }
            b.setText(country);
            b.setTextColor(getResources().getColor(R.color.countrybutton));

            // The bitmap goes into the slot whose text fields doInBackground already wrote.
            wlist.set(C, res);
            if (C < 7) {
                // Counts loaded images: after slot 2 the message reads "3/8" followed by that
                // slot's caption.
                pd.setMessage(Integer.toString(C + 1) + "/8 " + '\n' + copyrights.get(C));

                mRecyclerView = findViewById(R.id.my_recycler_view);

                // Slot 0 gets the [Tomorrow] prefix after slot 6 loads, and slot 1 gets [Today]
                // after slot 5 loads; later runs only write higher slots, so each prefix is added
                // once per chain.
                if (C == 6) {
                    String toset = "[Tomorrow] - " + copyrights.get(0);
                    copyrights.set(0, toset);
                } else if (C == 5) {
                    String toset = "[Today] - " + copyrights.get(1);
                    copyrights.set(1, toset);
                }
                // A new adapter is set on every step so that the list shows the image just loaded.
                mAdapter = new MyAdapter(copyrights, wlist, urls, infolink, dates, false);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // The next run requests idx = C and fills slot C + 1; no run is started once C
                // reaches 7.
                new load_wallpapers(C).execute();

            } else { //When all 8 images were loaded
                // After all eight, the interstitial is requested only if the app is rated, and
                // then the periodic job and the 23:59 alarm are set up.
                if (o.israted()) {
                    AdRequest ad = new AdRequest.Builder().build();
                    interstitialAd.loadAd(ad);
                }
                schedule_job(getApplicationContext());
                schedue_alarm();
                if (pd.isShowing())
                    pd.dismiss();
            }
        }
    }

    class get_all_urls extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
            copyrights.clear();
            wlist.clear();
            urls.clear();
            infolink.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            // The market here comes from o.getmkt(), not from the cc field.
            String MAIN_URL = o.gethost() + "/HPImageArchive.aspx?format=js&idx=-1&n=8&mkt=";
            MAIN_URL += o.getmkt();

            try {
                String text = Jsoup.connect(MAIN_URL).timeout(10000).ignoreContentType(true).get().text();
                JSONObject jsono = new JSONObject(text);
                JSONArray jsona = jsono.getJSONArray("images");
                for (int i = 0; i < jsona.length(); i++) {
                    String urlj = o.gethost() + jsona.getJSONObject(i).getString("urlbase");

                    urlj = ImageURL_Manip.get_recycler_res(urlj);

                    FutureTarget<Bitmap> futureTarget =
                            Glide.with(MainHome.this)
                                    .load(urlj)
                                    .asBitmap()
                                    .into(-1, -1);
                    // Blocks until each image is decoded; the lists are appended to from the
                    // background thread.
                    Bitmap res = futureTarget.get();

                    wlist.add(res);
                    urls.add(jsona.getJSONObject(i).getString("url"));
                    infolink.add(jsona.getJSONObject(i).getString("copyrightlink"));

                    String copyright = jsona.getJSONObject(i).getString("copyright");
                    copyrights.add(copyright);

                    String startdate = jsona.getJSONObject(i).getString("startdate");
                    dates.add(startdate);
                }
            } catch (Exception e) {
                return "1";
            }
            return "0";
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Button b = findViewById(R.id.clistbtn);
            // Any result other than "0" switches the button to Refresh, as a failed
            // load_wallpapers run does.
            if (!res.equals("0")) {
                Toast.makeText(getApplicationContext(), "Check your Internet :-(", Toast.LENGTH_SHORT).show();
                b.setText("Refresh");
                b.setTextColor(Color.WHITE);
                if (pd.isShowing())
                    pd.dismiss();
            } else {
                mRecyclerView = findViewById(R.id.my_recycler_view);
                LinearLayoutManager manager = new LinearLayoutManager(MainHome.this);
                mRecyclerView.setLayoutManager(manager);

                // The day labels go on the first two entries, and the adapter is created only
                // after every entry is in place.
                String toset = "[Tomorrow] - " + copyrights.get(0);
                copyrights.set(0, toset);
                toset = "[Today] - " + copyrights.get(1);
                copyrights.set(1, toset);
                MyAdapter adapter = new MyAdapter(copyrights, wlist, urls, infolink, dates, false);
                mRecyclerView.setAdapter(adapter);

                if (pd.isShowing())
                    pd.dismiss();
                b.setText(country);
                b.setTextColor(getResources().getColor(R.color.countrybutton));
            }
        }
    }

}
