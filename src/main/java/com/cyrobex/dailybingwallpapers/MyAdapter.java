/*
 * Shows one list row per wallpaper, reading position i from five parallel lists for its picture,
 * caption and date. A tap on the caption opens that row's info link. A tap on download starts a
 * background task that returns at once when a JPEG for the row's date and the saved market is
 * already on disk. Otherwise the task loads the picture at the DefResolution size with Glide,
 * saves it through ImageManipulation and shows the outcome as a toast. The adapter keeps the
 * caller's lists themselves, so rows show whatever those lists hold when they are next bound.
 */
package com.cyrobex.dailybingwallpapers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One row per wallpaper over the parallel lists it is given. The home screen hands it full image
 * bases in urls; the archive (archive true) hands it the feed's url, relative to the host.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private ArrayList<String> copyrights, urls, infolink, dates;
    private ArrayList<Bitmap> images;
    /**
     * When true, each url is relative and gets the Host setting put in front of it at download
     * time.
     */
    private boolean archive;

    public MyAdapter(ArrayList<String> copyrights, ArrayList<Bitmap> images, ArrayList<String> urls,
                     ArrayList<String> infolink, ArrayList<String> dates, boolean archive) {
        this.copyrights = copyrights;
        this.images = images;
        this.urls = urls;
        this.infolink = infolink;
        this.dates = dates;
        this.archive = archive;
    }

    /**
     * Looks up the four views of a list_item row once, so that each rebind only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView caption, date;
        Button download;

        ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            caption = v.findViewById(R.id.caption);
            date = v.findViewById(R.id.date);
            download = v.findViewById(R.id.download);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // These are final locals so the listeners hold this position's values; each bind sets new
        // listeners, so a recycled holder never acts for its earlier row.
        final String link = infolink.get(position), url = urls.get(position), date = dates.get(position);
        holder.image.setImageBitmap(images.get(position));
        holder.caption.setText(copyrights.get(position));
        holder.date.setText(date);
        holder.caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "Loading..." placeholders have no link yet.
                if (!link.isEmpty())
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context lets the task show its toast without holding on to the
                // view's screen.
                Context ct = view.getContext().getApplicationContext();
                new download(ct, archive ? new DBWOptions(ct).gethost() + url : url, date).execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return copyrights.size();
    }

    // Saves one wallpaper at the DefResolution size under its date and the saved market.
    private static class download extends AsyncTask<String, Void, String> {
        Context ct;
        String url, date;

        download(Context ct, String url, String date) {
            this.ct = ct;
            this.url = url;
            this.date = date;
        }

        @Override
        protected String doInBackground(String... params) {
            // The market is read when the task runs, so both the file-name check and the save use
            // the market saved at that moment.
            String mkt = new DBWOptions(ct).getmkt();
            if (ImageManipulation.file_exists(date, mkt))
                return "Already Downloaded";
            try {
                // get() blocks this background thread until Glide finishes; a failed load throws
                // and falls to the catch.
                Bitmap image = Glide.with(ct).load(ImageURL_Manip.get_download_res(ct, url)).asBitmap().into(-1, -1).get();
                if (ImageManipulation.save_image(date, image, mkt))
                    return "Wallpaper Downloaded";
            } catch (Exception e) {
            }
            // Reached when the save returns false or when any step throws.
            return "Download Failed";
        }

        @Override
        protected void onPostExecute(String res) {
            // Runs on the main thread with the string that doInBackground returned.
            Toast.makeText(ct, res, Toast.LENGTH_SHORT).show();
        }
    }
}
