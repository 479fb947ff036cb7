/*
 * Stand-in for the ads SDK's listener, which no registry here serves: the app overrides what it needs.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdClosed exists here; the SDK's AdListener also has onAdLoaded and other callbacks.
     */
    public void onAdClosed() {
    }
}
