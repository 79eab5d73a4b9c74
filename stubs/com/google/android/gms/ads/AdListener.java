// Stand-in for Google Mobile Ads (not served by a registry here): no ad is fetched.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
