/*
 * Receives the hand-off from FbActivity and shows the interstitial that FbSpotHelper already
 * holds. onCreate and onNewIntent each copy the pck, channel and adposion extras into the helper
 * singleton and call prepareToShowAd, which waits 750 ms on a background thread before posting to
 * mHandlerShow. That handler runs showAd on the main thread, and the helper shows the ad only if
 * it has finished loading. The other lifecycle overrides just log and call the superclass.
 */
package com.lorsalin.luck.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorsalin.lib.log.MyLog;

public class FbSpotActivity extends BaseActivity {
	private static final String TAG = "";
	private String mPckName;
	private int mChannel;
	private int mAdPos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.e(TAG, "FbSpotActivity.onCreate = " + this);		
		Intent intent = this.getIntent();
		// getExtras() is assumed non-null, and every start from FbActivity supplies all three
		// keys; getInt gives 0 for a missing key.
		mPckName = intent.getExtras().getString("pck");
		mChannel = intent.getExtras().getInt("channel");
		mAdPos = intent.getExtras().getInt("adposion");
		
		// These are stored in the singleton before the delayed show, so the helper holds this
		// launch's values.
		FbSpotHelper.getInstance().setPackageName(mPckName);
		FbSpotHelper.getInstance().setSdkChannel(mChannel);
		FbSpotHelper.getInstance().setAdPos(mAdPos);
		prepareToShowAd();
	}

    @Override
    protected void onStart() {
        MyLog.e(TAG, "FbSpotActivity.onStart = " + this);
        super.onStart();
    }

    @Override
    protected void onPause() {
        MyLog.e(TAG, "FbSpotActivity.onPause = " + this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        MyLog.e(TAG, "FbSpotActivity.onStop = " + this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MyLog.e(TAG, "FbSpotActivity.onDestroy = " + this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        MyLog.e(TAG, "FbSpotActivity.onBackPressed = " + this);
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	MyLog.e(TAG, "FbSpotActivity.onNewIntent = " + this);
        super.onNewIntent(intent);	
        // The new intent's extras replace the first launch's, and setIntent makes getIntent() return it.
        setIntent(intent);
		mPckName = intent.getExtras().getString("pck");
		mChannel = intent.getExtras().getInt("channel");
		mAdPos = intent.getExtras().getInt("adposion");
		FbSpotHelper.getInstance().setPackageName(mPckName);
		FbSpotHelper.getInstance().setSdkChannel(mChannel);
		FbSpotHelper.getInstance().setAdPos(mAdPos);
		// A repeated SINGLE_TOP launch lands here and schedules another show attempt.
		prepareToShowAd();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        MyLog.e(TAG, "FbSpotActivity.onPostCreate = " + this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        MyLog.e(TAG, "FbSpotActivity.onPostResume = " + this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        MyLog.e(TAG, "FbSpotActivity.onRestart = " + this);
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        MyLog.e(TAG, "FbSpotActivity.onRestoreInstanceState = " + this);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        MyLog.e(TAG, "FbSpotActivity.onResume = " + this);
        super.onResume();
        Context context = this.getApplicationContext();
        MyLog.e(TAG, "FbSpotActivity.onResume, context=" + context);
    }

    /**
     * Sleeping on a separate thread keeps the 750 ms delay off the main thread, and the send sits
     * in finally so an interrupt still triggers the show.
     */
    private void prepareToShowAd() {
    	MyLog.e(TAG, "FbSpotActivity.prepareToShowAd, loaded");
    	new Thread() {
    		@Override
			public void run() {
				try {
					sleep(750);
				} catch (InterruptedException e) {
				} finally {
					mHandlerShow.sendEmptyMessage(0);
				}
			}    		
    	}.start();
    }
    
    private void showAd() {   	
    	MyLog.e(TAG, "FbSpotActivity.showAd" + this);
    	FbSpotHelper.getInstance().showInterstitial();
    }
 
	
    /**
     * Initialised during construction on the main thread, so handleMessage runs there; every
     * message calls showAd, whatever its what value.
     */
    private Handler mHandlerShow = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			showAd();
		}
    };
}
