package com.cyrobex.dailybingwallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shapes a downloaded wallpaper before it is set, and keeps the saved ones in the pictures folder
 * as one JPEG per date and market.
 */
public class ImageManipulation {
    /**
     * Read once here; scale_portrait and blurrows take their sizes from it on each call.
     */
    DBWOptions o;
    public ImageManipulation(Context ct)
    {
        o=new DBWOptions(ct);
    }
    Bitmap scale_portrait(Bitmap image)
    {
        // Stretches to the stored display size without keeping the aspect ratio: a 10x10 picture
        // on a 90x160 display becomes 90x160.
        return Bitmap.createScaledBitmap(image, o.get_Dw(), o.get_Dh(), true);
    }
    /**
     * Box blur over blurradius pixels each way: each pass averages along the rows and writes the
     * result transposed, so the second pass blurs the columns and turns the image back.
     */
    Bitmap blur(Bitmap image)
    {
        // The output is always opaque, since Color.rgb sets alpha to 255 whatever the input alpha
        // was.
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass returns an h-wide, w-tall image, so the second pass is called with the
        // sides swapped to put it back.
        pixels = blurrows(blurrows(pixels, w, h), h, w);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
    private int[] blurrows(int[] in, int w, int h)
    {
        int r = o.blurradius();
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int red = 0, green = 0, blue = 0, n = 0;
                // Windows are cut at the edges, so the first and last pixels average only r+1
                // values. With r 2 and five black then five white pixels, pixel 4 averages three
                // black and two white: 2*255/5 = 102.
                for (int k = Math.max(0, x - r); k <= Math.min(w - 1, x + r); k++, n++) {
                    int c = in[y * w + k];
                    red += Color.red(c);
                    green += Color.green(c);
                    blue += Color.blue(c);
                }
                // Written transposed: row y of the input becomes column y of the output.
                out[x * h + y] = Color.rgb(red / n, green / n, blue / n);
            }
        return out;
    }
    Bitmap darkenBitMap(Bitmap image)
    {
        // Draws black at alpha 100 over the image in place, so white 255 becomes about 155. The
        // bitmap must be mutable, or the Canvas constructor throws.
        new Canvas(image).drawARGB(100, 0, 0, 0);
        return image;
    }
    static File picture(String date, String mkt)
    {
        // One file per date and market pair, so the same date saved under another market is a
        // separate file.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DailyBingWallpapers");
        return new File(dir, date + "_" + mkt + ".jpg");
    }
    static boolean file_exists(String date, String mkt)
    {
        return picture(date, mkt).exists();
    }
    static boolean save_image(String date, Bitmap image, String mkt)
    {
        File file = picture(date, mkt);
        // The mkdirs result is not checked; if the folder is missing, the stream below throws and
        // the method returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            // Any failure, from opening the file through compressing it, reports false and shows
            // no message.
            return false;
        }
    }
}
