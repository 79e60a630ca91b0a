/*
 * Drives the app's launcher activity, FbActivity, to check its loading dialog and its single
 * hand-off to FbSpotActivity for each way the ad request can end: a timeout in real time, no fill,
 * or a loaded ad. launch builds the activity from the package manager's launcher intent, so the
 * manifest entry is checked as well. waitAndIdle and answerAdRequest move real and looper time
 * forward, and the helpers read the shadows' queue of started intents and ShadowLog. The fill flag
 * on InterstitialAd is static, so the After method resets it and cancels the timer to keep each
 * test from leaking into the next.
 */
package com.lorsalin.luck.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.InterstitialAd;
import com.lorsalin.luck.common.CommonDefine;
import com.ly.lucky.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FbActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause, resume and destroy the activity; the wildcard comes from building
     * the class by Class.forName.
     */
    private ActivityController<? extends Activity> controller;
    private FbActivity activity;

    /** A timer left running would hand off to FbSpotActivity in a later test. */
    @After
    public void stopTimer() {
        activity.cancleTimer();
        // The flag is static, so a test that set it true would otherwise make later loads fill.
        InterstitialAd.setFill(false);
    }

    /** Starts the app as the device does: the activity that its launcher intent names. */
    private void launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage("com.ly.lucky");
        // The launcher class is looked up by name, so if the manifest pointed elsewhere, the cast
        // below would throw.
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
        activity = (FbActivity) controller.get();
    }

    /** Lets real time pass for the timer and FbSpotActivity's delay, then runs what they posted. */
    private static void waitAndIdle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the clock until the stand-in's answer to the ad request arrives. */
    private static void answerAdRequest() {
        // ROUND_TRIP_MS is the delay loadAd posts its answer with, so idling for that long
        // delivers onAdLoaded or onError.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAd.ROUND_TRIP_MS));
    }

    private AnimationDrawable animation() {
        return (AnimationDrawable) activity.findViewById(R.id.iv_scan).getBackground();
    }

    private boolean homeReceiverRegistered() {
        // Matched on the action alone, so any receiver for ACTION_CLOSE_SYSTEM_DIALOGS counts.
        return shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /** Presses Back; Activity's own handling starts tracking the press, which a swallowed one skips. */
    private boolean backPassedOn() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(down);
        // The flag is written into this event object during dispatch, so it can be read back here;
        // a swallowed press leaves it clear and returns false.
        return (down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0;
    }

    private static int logged(String msg) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Exact match on the text; tag and level are ignored.
            if (item.msg.equals(msg)) {
                count++;
            }
        }
        return count;
    }

    /** Checks the one hand-off to FbSpotActivity and returns the intent that started it. */
    private Intent assertHandedOff() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FbSpotActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("pck"));
        assertEquals(0, started.getIntExtra("channel", -1));
        assertEquals(0, started.getIntExtra("adposion", -1));
        // A second pop gives null only if one activity was started, which catches a hand-off made
        // by both the timer and the ad callback.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(animation().isRunning());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bg).getVisibility());
        return started;
    }

    @Test
    public void launchShowsLoadingDialogAndRequestsAd() throws Exception {
        launch();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bg).getVisibility());
        assertTrue(animation().isRunning());
        assertEquals(8, animation().getNumberOfFrames());
        assertEquals(300, animation().getDuration(7));
        assertTrue(homeReceiverRegistered());
        // Read by reflection from the field named interstitialAd, so renaming that field breaks
        // this test.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitialAd");
        assertEquals(CommonDefine.SDK_KEY_FACEBOOK, ad.getPlacementId());

        // Back is swallowed while the dialog is loading.
        assertFalse(backPassedOn());
    }

    @Test
    public void timeoutHandsOffThenBackIsPassedOnAndResumeCloses() throws Exception {
        launch();
        // The sleep must outlast the timer; idle does not advance the looper clock, so the ad
        // answer posted at ROUND_TRIP_MS cannot cause this hand-off.
        waitAndIdle(6000);
        assertHandedOff();

        assertTrue(backPassedOn());
        // After the hand-off, coming back to the activity makes it finish.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noFillHandsOffAtOnceAndSpotShowsNothing() throws Exception {
        launch();
        // Without setFill the answer is onError, and the hand-off follows at once rather than
        // waiting for the timer.
        answerAdRequest();
        Intent started = assertHandedOff();

        Robolectric.buildActivity(FbSpotActivity.class, started).setup();
        waitAndIdle(1000);
        // With nothing loaded, FbSpotActivity logs not ready once and shows nothing.
        assertEquals(1, logged("FbSpotHelper.showInterstitial not ready"));
    }

    @Test
    public void loadedAdHandsOffAndSpotShowsItAgainOnNewIntent() throws Exception {
        InterstitialAd.setFill(true);
        launch();
        answerAdRequest();
        // Loading the ad cancels the timer exactly once.
        assertEquals(1, logged("FbActivity cancleTimer succ"));
        Intent started = assertHandedOff();

        ActivityController<FbSpotActivity> spot =
                Robolectric.buildActivity(FbSpotActivity.class, started).setup();
        waitAndIdle(1000);
        assertEquals(1, logged("FbActivity.onInterstitialDisplayed"));
        // The same intent delivered again shows the ad a second time; isAdLoaded stays true, so
        // show reports a second display.
        spot.newIntent(started);
        waitAndIdle(1000);
        assertEquals(2, logged("FbActivity.onInterstitialDisplayed"));

        // The sleeps so far come to 1000 + 1000 + 4000 = 6000 ms, so a timer still running would
        // have started a second activity by now.
        waitAndIdle(4000);
        assertNull("the hand-off stops the timeout", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeKeyClosesDialogOtherReasonsDoNot() throws Exception {
        launch();
        // homekey is sent last; the check at the top of each pass shows the earlier reasons left
        // the activity open.
        for (String reason : new String[] {"recentapps", "lock", "assist", "homekey"}) {
            assertFalse(activity.isFinishing());
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());

        controller.destroy();
        // Destroying the activity must unregister its receiver.
        assertFalse(homeReceiverRegistered());
    }
}
