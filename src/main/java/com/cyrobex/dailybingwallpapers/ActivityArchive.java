/*
 * Shows a scrolling list of recent feed images with their captions. onCreate shows a progress
 * dialog, loads a banner ad and starts get_all_urls. get_all_urls downloads the feed JSON and
 * every thumbnail on a background thread and fills five parallel lists. Its onPostExecute then
 * passes those lists to MyAdapter and dismisses the dialog, so the lists are complete only after
 * that call.
 */
package com.cyrobex.dailybingwallpapers;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class ActivityArchive extends AppCompatActivity {
    RecyclerView list;
    /**
     * The five lists are parallel: entry i in each list belongs to the same feed item, because
     * doInBackground appends to all of them in one loop pass.
     */
    ArrayList<String> copyrights;
    ArrayList<Bitmap> images;
    ArrayList<String> urls;
    ArrayList<String> infolink;
    ArrayList<String> dates;
    DBWOptions o;
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive);
        list=findViewById(R.id.archivelist);
        copyrights=new ArrayList<>();
        images=new ArrayList<>();
        urls=new ArrayList<>();
        infolink=new ArrayList<>();
        dates=new ArrayList<>();
        pd=new ProgressDialog(this);
        pd.setMessage("Loading...");
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it, whether loading
        // succeeded or failed.
        pd.setCancelable(false);
        pd.show();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityArchive.this.finish();
            }
        });
        AdView adView=findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        o=new DBWOptions(this);
        new get_all_urls().execute();
    }

    class get_all_urls extends AsyncTask<String, String, String>
    {

        @Override
        protected String doInBackground(String... strings) {
            String res="";
            // Uses the same host and market as the rest of the app; n=8 asks the feed for up to
            // eight entries.
            String urlhead=o.gethost()+"/HPImageArchive.aspx?format=js&idx=7&n=8&mkt="+o.getmkt();
            try{
                res=Jsoup.connect(urlhead).ignoreContentType(true).get().text();
                JSONObject image_json=new JSONObject(res);
                JSONArray image_array=image_json.getJSONArray("images");
                for(int i=0;i<image_array.length();i++)
                {
                    String url=ImageURL_Manip.get_recycler_res(o.gethost()+image_array.getJSONObject(i).getString("urlbase"));
                    // get() blocks this background thread until Glide delivers the decoded
                    // thumbnail.
                    Bitmap current=Glide.with(ActivityArchive.this).load(url).asBitmap().into(-1,-1).get();
                    images.add(current);
                    urls.add(image_array.getJSONObject(i).getString("url"));
                    String copyact = image_array.getJSONObject(i).getString("copyright");
                    // Example: "Snowy peak, Alps (© Someone)" gives the name "Snowy peak, Alps "
                    // and a link ending in q=Snowy+peak,+Alps+, because every space, including the
                    // trailing one, becomes a plus. If there is no "(", indexOf returns -1,
                    // substring throws and the catch ends the loop.
                    int copyind = copyact.indexOf("(");
                    String name = copyact.substring(0, copyind);
                    String link = ("https://www.bing.com/search?q=" + name).replace(" ","+");
                    infolink.add(link);
                    copyrights.add(copyact);
                    dates.add(image_array.getJSONObject(i).getString("startdate"));
                }
                res="0";
            }
            catch (Exception ex)
            {
                // Any failure ends the loop. onPostExecute still runs with whatever the lists
                // hold, which is an empty list if the feed request itself failed.
                res="";
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, so the layout manager, adapter and dialog are handled here
            // and not in doInBackground.
            super.onPostExecute(s);
            LinearLayoutManager lm=new LinearLayoutManager(ActivityArchive.this);
            list.setLayoutManager(lm);
            MyAdapter adapter=new MyAdapter(copyrights,images,urls,infolink,dates,true);
            list.setAdapter(adapter);
            if(pd.isShowing())
                pd.dismiss();
        }
    }
}
