// Stand-in for Google Mobile Ads' full-screen ad, which is not served: loading marks it ready and
// showing uses it up; nothing is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Ready at once, unlike the real ad, which becomes loaded only after an asynchronous
        // fetch.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
