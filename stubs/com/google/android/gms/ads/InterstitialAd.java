/*
 * Stand-in for Google's ads SDK (not served here): an interstitial that is loaded as soon as it is
 * asked to load; show() shows nothing, writes one line to the log and uses the ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        Log.i("InterstitialAd", "show");
    }
}
