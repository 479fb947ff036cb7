/*
 * Stand-in for the ads SDK's interstitial ad, which no registry here serves. It fetches and shows
 * nothing: loadAd marks the ad loaded, and show() clears that and tells the listener that the ad was
 * closed, as the real ad does when the user closes it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Marked loaded at once, with no listener call; the SDK loads over the network and reports
        // through onAdLoaded later.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (adListener != null) adListener.onAdClosed();
    }
}
