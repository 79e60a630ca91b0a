/*
 * Shows a dimmed loading screen with a frame animation while a Facebook interstitial loads, then
 * hands off to FbSpotActivity to display it. loadInterstitialAd creates the ad through the
 * FbSpotHelper singleton, and the load callbacks and the 5-second Timer post message codes to
 * mHandler, so all UI work runs on the main thread. Whichever of load success, load failure or
 * timeout is handled stops the animation, clears mDisableBack and starts FbSpotActivity with the
 * package, channel and position extras. Until then the back key is swallowed, and once
 * mDisableBack is false the next onResume finishes this activity. A receiver for
 * close-system-dialogs broadcasts finishes it on a home-key press.
 */
package com.lorsalin.luck.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorsalin.lib.log.MyLog;
import com.lorsalin.luck.common.CommonDefine;
import com.ly.lucky.R;

import java.util.Timer;
import java.util.TimerTask;

public class FbActivity extends Activity {

    private static final String TAG = "FbActivity";
    /**
     * Codes posted to mHandler: the AD_REQUEST_* codes, ON_CLICK and ON_DISMISS_CLOSE_AD come from
     * the ad listener, and STOP_TIMER comes from the timeout task.
     */
    public static final int AD_REQUEST_SUCCEEDED = 101;
    public static final int AD_REQUEST_FAILED = 102;
    public static final int ON_SHOW_AD = 103;
    public static final int ON_DISMISS_CLOSE_AD = 104;
    public static final int ON_CLICK = 105;
    public static final int STOP_TIMER = 205;
    /**
     * Delay in milliseconds before the timer stops waiting for the ad and posts STOP_TIMER.
     */
    private final long PRELOAD_TIMEOUT = 5000L; // 5s
    private AnimationDrawable mFrameAnim;
    private LinearLayout mLLLoading;
    private Timer mTimer;
    private String mPackageName;
    private int mSdkChannel;
    /**
     * True while loading, so onKeyDown swallows BACK and onResume does not finish; each of the
     * three handled outcomes in mHandler sets it false.
     */
    public boolean mDisableBack = true;

    private InterstitialAd interstitialAd;
    private Context mContext;
    private ImageView im_scan;


    /**
     * Created during construction on the main thread with no Looper argument, so it binds to the
     * main looper; the Timer thread and the ad callbacks post here so their view changes run on
     * that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // The ad loaded within the timeout: stop the spinner and the timer, then let
                // FbSpotActivity show the ad held by FbSpotHelper.
                case AD_REQUEST_SUCCEEDED:

                    mDisableBack = false;
                    cleanAnim();
                    MyLog.e(TAG, "FbActivity cancleTimer succ");
                    // Cancelling here keeps a still-pending timeout from posting STOP_TIMER and
                    // starting FbSpotActivity a second time.
                    cancleTimer();

                    Intent intent = new Intent(FbActivity.this, FbSpotActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With SINGLE_TOP, a start that finds FbSpotActivity already on top of its
                    // task goes to that instance's onNewIntent instead of creating another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // The keys pck, channel and adposion must match what FbSpotActivity reads;
                    // adposion is always 0 here.
                    intent.putExtra("pck", mPackageName);
                    intent.putExtra("channel", mSdkChannel);
                    intent.putExtra("adposion", 0);
                    startActivity(intent);

                    break;
                // A load failure still opens FbSpotActivity with the same extras; its show attempt
                // finds no loaded ad and only logs.
                case AD_REQUEST_FAILED:

                    mDisableBack = false;
                    cleanAnim();
                    MyLog.e(TAG, "FbActivity cancleTimer failed");
                    cancleTimer();

                    Intent intentF = new Intent(FbActivity.this, FbSpotActivity.class);
                    intentF.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentF.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentF.putExtra("pck", mPackageName);
                    intentF.putExtra("channel", mSdkChannel);
                    intentF.putExtra("adposion", 0);
                    startActivity(intentF);

                    break;
                // Timeout path: the timer task has already cancelled the Timer, so only the flag,
                // the launch and the animation are handled here.
                case STOP_TIMER:
                    mDisableBack = false;

                    Intent intents = new Intent(FbActivity.this, FbSpotActivity.class);
                    intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intents.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    intents.putExtra("pck", mPackageName);
                    intents.putExtra("channel", mSdkChannel);
                    intents.putExtra("adposion", 0);
                    startActivity(intents);
                    cleanAnim();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_imitate_radar);
        MyLog.e(TAG, "FbActivity.onCreate = " + this);

        initView();
    }

    private void initView() {
        // The application context is kept in mContext because the receiver is registered on it,
        // and unregistering must use that same context.
        mContext = this.getApplicationContext();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims whatever lies behind this window by 0.75 and centres the window; the changed params
        // only apply once written back with setAttributes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.75f;
        getWindow().setAttributes(params);
        im_scan = findViewById(R.id.iv_scan);
        mLLLoading = findViewById(R.id.ll_bg);
        // initView also runs from onNewIntent, which first unregisters the previous receiver, so
        // onDestroy unregisters the only one.
        registerHomeKeyReceiver(mContext);
        // The spinner and the 5-second timeout start before the ad request, so a slow load still
        // ends after PRELOAD_TIMEOUT.
        initAnim();
        setTimer();
        String placementId = CommonDefine.SDK_KEY_FACEBOOK;
        MyLog.d(TAG, "placementId=" + placementId);
        loadInterstitialAd(placementId);
    }

    /**
     * Builds an eight-frame looping animation at 300 ms per frame, so one cycle lasts 2400 ms,
     * sets it as the scan image's background and starts it; a rerun from onNewIntent replaces
     * mFrameAnim.
     */
    public void initAnim() {
        mLLLoading.setVisibility(View.VISIBLE);
        mFrameAnim = new AnimationDrawable();
        mFrameAnim.addFrame(getResources().getDrawable(R.drawable.progress_1), 300);
        mFrameAnim.addFrame(getResources().getDrawable(R.drawable.progress_2), 300);
        mFrameAnim.addFrame(getResources().getDrawable(R.drawable.progress_3), 300);
        mFrameAnim.addFrame(getResources().getDrawable(R.drawable.progress_4), 300);
        mFrameAnim.addFrame(getResources().getDrawable(R.drawable.progress_5), 300);
        mFrameAnim.addFrame(getResources().getDrawable(R.drawable.progress_6), 300);
        mFrameAnim.addFrame(getResources().getDrawable(R.drawable.progress_7), 300);
        mFrameAnim.addFrame(getResources().getDrawable(R.drawable.progress_8), 300);
        mFrameAnim.setOneShot(false);
        im_scan.setBackgroundDrawable(mFrameAnim);
        startAnim();
    }

    /**
     * Stops the animation and hides the loading layout; it is called from each handler outcome and
     * again from onDestroy.
     */
    public void cleanAnim() {
        stopAnim();
        mLLLoading.setVisibility(View.GONE);
    }

    /**
     * The null and isRunning checks make repeated starts harmless; stopAnim mirrors them, so
     * cleanAnim can run twice.
     */
    private void startAnim() {
        if (mFrameAnim != null) {
            if (!mFrameAnim.isRunning()) {
                mFrameAnim.start();
            }
        }
    }

    /**
     * Stops only a running animation; a null mFrameAnim is skipped.
     */
    private void stopAnim() {
        if (mFrameAnim != null) {
            if (mFrameAnim.isRunning()) {
                mFrameAnim.stop();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.e(TAG, "FbActivity.onPause = " + this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyLog.e(TAG, "FbActivity.onPause = " + this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyLog.e(TAG, "FbActivity.onStart = " + this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLog.e(TAG, "FbActivity.onNewIntent = " + this);
        // mContext still holds the application context from the first initView, which is the
        // context the old receiver was registered on.
        unregisterHomeKeyReceiver(mContext);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (mDisableBack && keyCode == KeyEvent.KEYCODE_BACK) {
            MyLog.e(TAG, "FbActivity.onKeyDown back");
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        MyLog.e(TAG, "FbActivity.onRestart = " + this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MyLog.e(TAG, "FbActivity.onResume = " + this);
        // After the hand-off to FbSpotActivity, returning here finishes this screen instead of
        // showing the spent loading view; the first resume after onCreate sees true and stays.
        if (!mDisableBack) {
            finish();
        }
    }

    /**
     * Creates the ad through the FbSpotHelper singleton so FbSpotActivity can later show the same
     * instance, and attaches the listener before loadAd so no callback can arrive unheard.
     */
    private void loadInterstitialAd(String placementId) {
        MyLog.e(TAG, "FbActivity.loadInterstitialAd");

        interstitialAd =
                FbSpotHelper.getInstance()
                        .initInterstitialAd(this, placementId);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                MyLog.e(TAG, "FbActivity.onError");

                mHandler.sendEmptyMessage(AD_REQUEST_FAILED);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                MyLog.e(TAG, "FbActivity.onAdLoaded");
                mHandler.sendEmptyMessage(AD_REQUEST_SUCCEEDED);
            }

            @Override
            public void onAdClicked(Ad ad) {
                MyLog.e(TAG, "FbActivity.onAdClicked");
                // ON_CLICK and ON_DISMISS_CLOSE_AD have no case in mHandler and reach its default
                // branch.
                mHandler.sendEmptyMessage(ON_CLICK);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                MyLog.e(TAG, "FbActivity.onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                MyLog.e(TAG, "FbActivity.onInterstitialDismissed");
                mHandler.sendEmptyMessage(ON_DISMISS_CLOSE_AD);

            }
        });

        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeKeyReceiver(mContext);
        cleanAnim();
        cancleTimer();
    }

    //---------定时器Start--------
    public void setTimer() {
        // Cancels any earlier Timer first, so a repeated initView from onNewIntent leaves only one
        // pending timeout.
        cancleTimer();
        mTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it posts to mHandler instead of touching
                // views; cancelling afterwards ends that thread once this one-shot task returns.
                mHandler.sendEmptyMessage(STOP_TIMER);
                cancleTimer();
            }
        };
        mTimer.schedule(tt, PRELOAD_TIMEOUT);
    }

    /**
     * cancel and purge stop the Timer and drop its queued task; mTimer stays set, and a second
     * cancel has no effect, so calls from the handler, setTimer and onDestroy can overlap.
     */
    public void cancleTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    /**
     * Replaced on each initView, so the old one must be unregistered before registering again.
     */
    private HomeWatcherReceiver mHomeKeyReceiver = null;

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends with a reason extra when,
     * for example, the home or recents key is pressed.
     */
    private void registerHomeKeyReceiver(Context context) {
        MyLog.e(TAG, "FbActivity.registerHomeKeyReceiver");
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver(Context context) {
        MyLog.e(TAG, "FbActivity.unregisterHomeKeyReceiver");
        // Exceptions are caught and printed, such as IllegalArgumentException for a receiver that
        // is no longer registered, so teardown goes on.
        try {
            if (null != mHomeKeyReceiver) {
                if (context != null) {
                    context.unregisterReceiver(mHomeKeyReceiver);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so finish() closes the enclosing FbActivity.
     */
    class HomeWatcherReceiver extends BroadcastReceiver {

        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MyLog.e(TAG, "FbActivity.onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                MyLog.e(TAG, "FbActivity.reason: " + reason);

                // Only the homekey reason acts; recentapps, lock and assist are logged and
                // otherwise ignored.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // 短按Home键
                    MyLog.e(TAG, "FbActivity.homekey");
                    finish();
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // 长按Home键 或者 activity切换键
                    MyLog.e(TAG, "FbActivity.long press home key or activity switch");
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏
                    MyLog.e(TAG, "FbActivity.lock");
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    MyLog.e(TAG, "FbActivity.assist");
                }

            }

        }
    }
}
