// Stand-in for the Facebook Audience Network SDK (not served by a registry here): no ad is
// fetched; loading marks the ad loaded at once, showing tells the listener it was shown and closed.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Succeeds at once without fetching, unlike the real SDK.
     */
    public void loadAd() {
        mLoaded = true;
        if (mListener != null) {
            mListener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        Log.i("InterstitialAd", "facebook ad shown");
        if (mListener != null) {
            mListener.onInterstitialDisplayed(this);
            mListener.onInterstitialDismissed(this);
        }
        return true;
    }
}
