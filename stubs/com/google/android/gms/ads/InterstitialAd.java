// Stand-in for Google Mobile Ads (not served by a registry here): no ad is fetched; loading marks
// the ad loaded at once, showing tells the listener it was shown and closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Loads at once, ignoring the request, unlike the real SDK.
     */
    public void loadAd(AdRequest request) {
        mLoaded = true;
        if (mListener != null) {
            mListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            Log.i("InterstitialAd", "google ad shown");
            if (mListener != null) {
                mListener.onAdClosed();
            }
        }
    }
}
