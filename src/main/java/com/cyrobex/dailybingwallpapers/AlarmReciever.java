/*
 * Fetches the newest feed entry and, depending on the saved options, sets it as the home and lock
 * screen wallpaper, posts a notification and saves a copy. change_wallpaper does the network,
 * image and file work in doInBackground and returns a state code: 0 for nothing, 1 for wallpaper
 * set, 2 for saved and 3 for both. onPostExecute turns that code into a toast on the main thread.
 * The static image field holds the last bitmap a run produced. The stored wallpaper date stops a
 * run from redoing a date it has already handled, unless force is set.
 */
package com.cyrobex.dailybingwallpapers;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class AlarmReciever {
    static Bitmap image;

    public static class change_wallpaper extends AsyncTask<String, String, String>{
        String im_url,date,copyright;
        Context ct;
        WallpaperManager wm;
        DBWOptions o;
        boolean force;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * forcechange bypasses both the date check and the autoupdate option, so a forced run sets
         * the wallpaper even for a date that was already handled.
         */
        public change_wallpaper(Context ct,boolean forcechange) {
            this.ct = ct;
            this.wm = WallpaperManager.getInstance(this.ct);
            o=new DBWOptions(ct);
            force=forcechange;
        }

        @Override
        protected String doInBackground(String... strings) {
            String urlhead=o.getserviceurl();
            try{
                // A stalled connection gives up after 10 seconds instead of blocking this task.
                String res=Jsoup.connect(urlhead).timeout(10000).ignoreContentType(true).get().text();
                JSONObject image_json=new JSONObject(res);
                JSONArray image_array=image_json.getJSONArray("images");
                // getserviceurl asks for a single entry (n=1), so index 0 is the only entry read.
                // im_url is the base from which ImageURL_Manip derives every size.
                im_url =o.gethost() +  image_array.getJSONObject(0).getString("urlbase");
                String url=ImageURL_Manip.get_update_res(im_url);
                date=image_array.getJSONObject(0).getString("startdate");
                copyright =image_array.getJSONObject(0).getString("copyright");

                int state =0;
                // Example: if the stored date equals the feed's startdate and force is false, this
                // whole block is skipped and "0" is returned.
                if(!date.equals(o.gettodayswallpaperdate()) || force)
                {
                    if((o.autoupdate()) || force)
                    {
                        // currenturl starts as the update-size URL, and portrait mode swaps in the
                        // portrait URL before loading.
                        ImageManipulation imp = new ImageManipulation(ct);
                        String currenturl = url;
                        if (o.portraitmode()) {
                            currenturl = ImageURL_Manip.get_potriat_url(im_url);
                        }
                        if(o.homescreenupdate()) {
                            image = Glide.with(ct).load(currenturl).asBitmap().into(-1, -1).get();
                            if (o.portraitmode()) {
                                image = imp.scale_portrait(image);
                            }
                            if (o.isblur()) {
                                image = imp.blur(image);
                            }
                            if(o.darken())
                            {
                                // darkenBitMap receives a mutable ARGB_8888 copy of the image, not
                                // the loaded bitmap itself.
                                image = imp.darkenBitMap(image.copy(Bitmap.Config.ARGB_8888, true));
                            }
                            // On N and later, FLAG_SYSTEM limits this call to the home screen.
                            // Older versions have a single wallpaper, which the plain call sets.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                wm.setBitmap(image, null, true, WallpaperManager.FLAG_SYSTEM);
                            } else {
                                wm.setBitmap(image);
                            }
                            state = 1;
                        }
                        // A separate lock screen wallpaper exists only from N, so below that
                        // version this branch is skipped.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                        {
                            if(o.lockscreenupdate()){
                                // In portrait mode with the home screen set, image already holds
                                // its result, including blur and darken. Otherwise a raw portrait
                                // image is loaded, so the lock screen never gets those effects.
                                if(!o.portraitmode() || !o.homescreenupdate())
                                {
                                    currenturl=ImageURL_Manip.get_potriat_url(im_url);
                                    image = Glide.with(ct).load(currenturl).asBitmap().into(-1,-1).get();
                                }
                                wm.setBitmap(image, null, true, WallpaperManager.FLAG_LOCK);
                                state = 1;
                            }
                        }
                    }
                    else if(o.pushnotification())
                    {
                        String pre = ImageURL_Manip.get_recycler_res(url);
                        Bitmap downimg = Glide.with(ct).load(pre).asBitmap().into(-1, -1).get();
                        image = downimg;
                        DBWNotify alt = new DBWNotify(ct);
                        alt.notify(0, alt.getNotification1("Daily Bing Wallpaper", copyright, downimg));
                    }
                    // Runs whether or not a wallpaper was set. file_exists checks for a saved file
                    // per date and market, so a forced rerun for the same date does not download
                    // again.
                    if(o.autodownload())
                    {
                        if (!ImageManipulation.file_exists(date, o.getmkt())) {
                            String currenturl = ImageURL_Manip.get_download_res(ct,url);
                            image=Glide.with(ct).load(currenturl).asBitmap().into(-1,-1).get();
                            // state becomes 2 or 3, depending on whether a wallpaper was set
                            // earlier. Notification id 1 keeps this separate from the preview
                            // notification, which uses id 0.
                            if(ImageManipulation.save_image(date,image,o.getmkt()))
                            {
                                state +=2;
                                if(o.pushnotification())
                                {
                                    DBWNotify alt = new DBWNotify(ct);
                                    alt.notify(1, alt.downloadnotification("Wallpaper Downloaded", "Downloaded " + copyright));
                                }
                            }

                        }
                    }
                    // Stored even when no option did anything, so later runs for the same date
                    // stop at the date check unless forced.
                    o.settodayswallpaperdate(date);
                }
                return Integer.toString(state);
            }
            catch (Exception ex)
            {
                // On error the exception message goes to onPostExecute. It matches no case there,
                // so no toast is shown; a null message goes as "null".
                return String.valueOf(ex.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // toastnotification is the master switch: when it is off, no toast appears for any
            // state.
            if(!o.toastnotification())
                return;
            // Example: state 3 with update toasts on and download toasts off becomes "1" and shows
            // "Wallpaper Updated". With both off, "3" stays and its case shows nothing.
            if(s.equals("3"))
            {
                if(o.toastonupdate() && !o.toastondownload())
                    s="1";
                if(!o.toastonupdate() && o.toastondownload())
                    s="2";
            }
            switch (s)
            {
                case "1":{
                    if(o.toastonupdate())
                        Toast.makeText(ct,"Wallpaper Updated",Toast.LENGTH_LONG).show();
                    break;
                }
                case "2":
                {
                    if(o.toastondownload())
                        Toast.makeText(ct,"Wallpaper Downloaded",Toast.LENGTH_LONG).show();
                    break;
                }
                case "3":
                {
                    if(o.toastonupdate() && o.toastondownload())
                        Toast.makeText(ct,"Wallpaper Updated and Downloaded",Toast.LENGTH_LONG).show();
                    break;
                }

            }

        }
    }
}
