/*
 * Reads and writes the app's settings in one private SharedPreferences file. Each getter returns
 * the stored value, or a fixed default when the key is absent. Each setter puts a value through
 * the shared editor and commits it at once, returning whether the write succeeded. getserviceurl
 * combines the host, market and future flag into the single-entry feed request that AlarmReciever
 * uses.
 */
package com.cyrobex.dailybingwallpapers;

import android.content.Context;
import android.content.SharedPreferences;

public class DBWOptions {
    SharedPreferences sp;
    /**
     * One editor is kept for the object's lifetime and reused by every setter. commit writes
     * synchronously, so each setter waits until the file is written.
     */
    SharedPreferences.Editor saver;
    public DBWOptions(Context ct)
    {
        sp=ct.getSharedPreferences("DailyBingWallpaper",Context.MODE_PRIVATE);
        saver=sp.edit();
    }
    boolean autoupdate()
    {
        return sp.getBoolean("DailyUpdate",false);
    }
    boolean autodownload()
    {
        // Defaults differ by option: downloading, toasts, push notifications and both screen
        // targets start on, while automatic update, portrait, blur and darken start off.
        return sp.getBoolean("DownloadDailyWallpaper",true);
    }
    boolean overwifionly()
    {
        return sp.getBoolean("UpdateOverWifi",false);
    }
    boolean portraitmode()
    {
        return sp.getBoolean("PortraitMode",false);
    }
    boolean toastnotification()
    {
        return sp.getBoolean("ToastNotifi",true);
    }
    boolean toastonupdate()
    {
        return sp.getBoolean("ToastWallpaperUpdate",true);
    }
    boolean toastondownload()
    {
        return sp.getBoolean("ToastWallpaperDownload",true);
    }
    boolean pushnotification()
    {
        return sp.getBoolean("PushNotifi",true);
    }
    boolean homescreenupdate()
    {
        return sp.getBoolean("HomeScreenUpdate",true);
    }
    boolean lockscreenupdate()
    {
        return sp.getBoolean("LockScreenUpdate",true);
    }
    boolean isshared()
    {
        return sp.getBoolean("isShared",false);
    }
    boolean darken(){return sp.getBoolean("DarkenWallpaper",false);}
    boolean isblur()
    {
        return sp.getBoolean("BlurWallpaper",false);
    }
    int blurradius()
    {
        return  sp.getInt("BlurRadius",12);
    }
    boolean israted()
    {
        return sp.getBoolean("IsRated",false);
    }
    boolean isfirst()
    {
        return sp.getBoolean("IsFirst",true);
    }
    boolean setblurradius(int radius)
    {
        saver.putInt("BlurRadius",radius);
        return saver.commit();
    }
    boolean firstdone()
    {
        saver.putBoolean("IsFirst",false);
        return saver.commit();
    }
    boolean rated()
    {
        saver.putBoolean("IsRated",true);
        return saver.commit();
    }
    /**
     * Returns true at once if datestr is already stored; otherwise it stores datestr and returns
     * the commit result. Example: with "0" stored, a new date is written and true is returned, and
     * a second call with that date returns true without writing.
     */
    boolean notified(String datestr)
    {
        if(getnotified().equals(datestr))
            return true;
        else
        {
            saver.putString("NotifiedDate",datestr);
            return saver.commit();
        }
    }
    boolean put_display(int w,int h)
    {
        saver.putInt("Dw",w);
        saver.putInt("Dh",h);
        return saver.commit();
    }
    /**
     * Display size defaults to 1080 by 1920 until put_display stores the real values.
     */
    int get_Dw()
    {
        return  sp.getInt("Dw",1080);
    }
    int get_Dh()
    {
        return sp.getInt("Dh",1920);
    }
    String getnotified()
    {
        return sp.getString("NotifiedDate","0");
    }
    boolean setshared(Boolean b)
    {
        saver.putBoolean("isShared",b);
        return saver.commit();
    }
    boolean setfuture(Boolean b)
    {
        saver.putBoolean("isFuture",b);
        return saver.commit();
    }
    boolean isfuture()
    {
        return sp.getBoolean("isFuture",true);
    }
    String defaultresolution()
    {
        return sp.getString("DefResolution","1920x1080");
    }
    String getserviceurl()
    {
        // Example with default settings: isfuture is true, so the request ends in
        // n=1&idx=-1&mkt=en-SG; with the flag off, idx is 0.
        String urlhead = gethost() + "/HPImageArchive.aspx?format=js&n=1&idx=";
        String id="0";
        if(isfuture())
            id="-1";
        return urlhead + id + "&mkt=" + getmkt();
    }
    String gethost()
    {
        // Every feed and image URL starts here; the search links opened in the browser do not.
        return sp.getString("Host","https://www.bing.com");
    }
    String getmkt()
    {
        return sp.getString("CC","en-SG");
    }
    boolean settodayswallpaperdate(String date)
    {
        saver.putString("CurrentWallpaper",date);
        return saver.commit();
    }
    String getcountry()
    {
        return sp.getString("Country","Worldwide");
    }
    String gettodayswallpaperdate()
    {
        // Until a date has been stored, AlarmReciever compares the feed's startdate against this
        // default "0".
        return sp.getString("CurrentWallpaper","0");
    }

}
