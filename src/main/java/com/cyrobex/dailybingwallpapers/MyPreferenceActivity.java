package com.cyrobex.dailybingwallpapers;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Settings screen over the "DailyBingWallpaper" preferences that DBWOptions reads, each under the
 * same key and default.
 */
public class MyPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource, or the screen binds to the default
        // preferences file rather than the one DBWOptions reads.
        getPreferenceManager().setSharedPreferencesName("DailyBingWallpaper");
        addPreferencesFromResource(R.xml.preferences);

        // BlurRadius is kept as an int, so the list's choice goes through setblurradius.
        final DBWOptions o = new DBWOptions(this);
        ListPreference radius = (ListPreference) findPreference("BlurRadius");
        // Shows the stored int as the list's current choice.
        radius.setValue(Integer.toString(o.blurradius()));
        radius.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                // Every entry value in the list must be an integer string, or parseInt throws.
                // When false is returned, the list keeps its previous choice.
                return o.setblurradius(Integer.parseInt((String) value));
            }
        });
    }
}
