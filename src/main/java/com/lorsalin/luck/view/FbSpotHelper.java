/*
 * Process-wide holder of the current interstitial ad, shared between FbActivity, which creates and
 * loads it, and FbSpotActivity, which later asks it to show. It also records the package, channel
 * and ad position that FbSpotActivity passes in.
 */
package com.lorsalin.luck.view;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.lorsalin.lib.log.MyLog;

public class FbSpotHelper {

	private static final String TAG = "";
	private Context mContext;
	
	private InterstitialAd mInterstitialAd;	
	private String mPackageName;
	private int mSdkChannel;
	private int mAdPos;
	
	private static FbSpotHelper mInstance;
	/**
	 * Lazy creation without locking; the shown callers all run on the main thread.
	 */
	public static FbSpotHelper getInstance() {
		if (mInstance == null) {
			mInstance = new FbSpotHelper();
		}
		
		return mInstance;
	}

	public FbSpotHelper() {
	
	}
	
	/**
	 * Each call replaces the stored ad, so showInterstitial targets the most recently created one.
	 */
	public InterstitialAd initInterstitialAd(Context context, String key) {
		mInterstitialAd = new InterstitialAd(context, key);
		return mInterstitialAd;
	}
	
	public void setPackageName(String pkgName) {
		mPackageName = pkgName;
	}
	
	public void setSdkChannel(int sdkChannel) {
		mSdkChannel = sdkChannel;
	}
	
	public void setAdPos(int adPos) {
		mAdPos = adPos;
	}
	
    public void showInterstitial() {
    	MyLog.e(TAG, "FbSpotHelper.showInterstitial begin");
    	try {
    		// Shows only when an ad exists and reports loaded; a failed or timed-out load just
    		// logs not ready, and any thrown exception is printed instead of propagating.
    		if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
    			mInterstitialAd.show();
    			MyLog.e(TAG, "FbSpotHelper.showInterstitial ok");
    		} else {
    			MyLog.e(TAG, "FbSpotHelper.showInterstitial not ready");
    		}
        }
    	catch (Exception e) {
			e.printStackTrace();
		}
    	MyLog.e(TAG, "FbSpotHelper.showInterstitial end");
    }
	
}
