package com.cyrobex.dailybingwallpapers;

import android.content.Context;

/**
 * Builds the feed's image URLs for each use. Every helper takes an image URL with or without its
 * "_WxH.jpg" part and returns it at the size that use needs.
 */
public class ImageURL_Manip {
    static String get_recycler_res(String url)
    {
        return resize(url, "800x480");
    }
    static String get_update_res(String url)
    {
        return resize(url, "1920x1080");
    }
    static String get_potriat_url(String url)
    {
        return resize(url, "1080x1920");
    }
    static String get_download_res(Context ct, String url)
    {
        // Reads DefResolution at call time, so a change in settings applies to the next download.
        return resize(url, new DBWOptions(ct).defaultresolution());
    }
    static String cut_copyright(String caption)
    {
        // Drops the agency after the photographer's name, as in "(© Name/Agency)"; the "(" stays,
        // since the search link is cut at it.
        int agency = caption.lastIndexOf("/");
        // Only a slash after the first "(" counts. With no "(" that index is -1. A slash before
        // the bracket, as in "Day/night (© A Name)", leaves the caption unchanged.
        if (agency > caption.indexOf("("))
            return caption.substring(0, agency) + ")";
        return caption;
    }
    private static String resize(String url, String size)
    {
        // Only a trailing "_digitsxdigits.jpg" is removed before the new size is added, so
        // "..._1920x1080.jpg" becomes "..._800x480.jpg". A URL without one just gains the suffix.
        return url.replaceFirst("_\\d+x\\d+\\.jpg$", "") + "_" + size + ".jpg";
    }
}
