/*
 * Stand-in for Facebook's Audience Network SDK, which no registry here serves and whose ads come
 * from Facebook's servers, an ad service that is not rebuilt here. loadAd answers on the main
 * looper after a delay that stands for the network round trip: no fill, since there is no ad
 * network here, unless a test's own call to setFill(true) makes the next loads fill.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    public static final long ROUND_TRIP_MS = 1000L;
    private static boolean sFill;
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    /**
     * The context is ignored here, unlike the SDK, whose ad needs it to load.
     */
    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public static void setFill(boolean fill) {
        sFill = fill;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final boolean fill = sFill;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoaded = fill;
                if (fill) {
                    mListener.onAdLoaded(InterstitialAd.this);
                } else {
                    mListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        }, ROUND_TRIP_MS);
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void show() {
        mListener.onInterstitialDisplayed(this);
    }
}
