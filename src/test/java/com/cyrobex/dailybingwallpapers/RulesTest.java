/*
 * Checks rules that need no running screen: URL resizing, caption cutting, the scale, blur and
 * darken steps, and which change_wallpaper results toast under the two toast settings.
 */
package com.cyrobex.dailybingwallpapers;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTest {

    @Test
    public void imageUrlsTakeTheirSizeWithOrWithoutOne() {
        String base = "http://host/th?id=OHR.Scene_EN-SG";
        assertEquals(base + "_1920x1080.jpg", ImageURL_Manip.get_update_res(base));
        // An existing size suffix is replaced rather than added to.
        assertEquals(base + "_800x480.jpg", ImageURL_Manip.get_recycler_res(base + "_1920x1080.jpg"));
        assertEquals(base + "_1080x1920.jpg", ImageURL_Manip.get_potriat_url(base + "_800x480.jpg"));
    }

    @Test
    public void cutCopyrightDropsTheAgencyAndKeepsTheBracket() {
        assertEquals("Bay, Kerala (\u00a9 A Name)", ImageURL_Manip.cut_copyright("Bay, Kerala (\u00a9 A Name/Agency)"));
        assertEquals("Bay (\u00a9 A Name)", ImageURL_Manip.cut_copyright("Bay (\u00a9 A Name)"));
        // Here "/" sits at index 3 and "(" at index 10, so the slash is before the bracket and the
        // caption stays whole.
        assertEquals("Day/night (\u00a9 A Name)", ImageURL_Manip.cut_copyright("Day/night (\u00a9 A Name)"));
    }

    @Test
    public void wallpaperIsScaledToTheDisplayBlurredAndDarkened() {
        DBWOptions o = new DBWOptions(app);
        o.put_display(90, 160);
        o.setblurradius(2);
        ImageManipulation imp = new ImageManipulation(app);
        // A 10×10 picture, black in columns 0 to 4 and white in 5 to 9.
        Bitmap half = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.WHITE);
        for (int y = 0; y < 10; y++)
            for (int x = 0; x < 5; x++)
                half.setPixel(x, y, Color.BLACK);

        Bitmap portrait = imp.scale_portrait(half);
        assertEquals(90, portrait.getWidth());
        assertEquals(160, portrait.getHeight());

        Bitmap blurred = imp.blur(half);
        // With radius 2, pixel 0 averages columns 0 to 2, which are all black.
        assertEquals(Color.BLACK, blurred.getPixel(0, 5));
        assertEquals(Color.WHITE, blurred.getPixel(9, 5));
        // Pixel 4 averages columns 2 to 6: three black and two white, so 2 × 255 / 5 = 102. The
        // column pass keeps 102, since every row is the same.
        assertEquals(Color.rgb(102, 102, 102), blurred.getPixel(4, 5));

        Bitmap dark = imp.darkenBitMap(half.copy(Bitmap.Config.ARGB_8888, true));
        // A black layer at alpha 100 over white leaves about 255 × 155 / 255 = 155.
        assertTrue(Color.red(dark.getPixel(9, 5)) < 200);
        assertEquals(Color.BLACK, dark.getPixel(0, 5));
    }

    @Test
    public void toastsFollowTheirSettings() {
        AlarmReciever.change_wallpaper task = new AlarmReciever.change_wallpaper(app, false);
        prefs.edit().putBoolean("ToastWallpaperDownload", false).commit();
        task.onPostExecute("3");
        assertEquals("Wallpaper Updated", ShadowToast.getTextOfLatestToast());
        task.onPostExecute("2");
        // With ToastWallpaperDownload off, result "2" shows no toast, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());

        prefs.edit().putBoolean("ToastNotifi", false).commit();
        task.onPostExecute("1");
        // With ToastNotifi off as well, result "1" also shows nothing.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
