/*
 * Checks under Robolectric that DevicesUtils.runApps starts only the launcher activity of an
 * installed package. Null, empty and unknown names start nothing, while com.ly.lucky starts
 * FbActivity.
 */
package com.lorsalin.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lorsalin.luck.view.FbActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevicesUtilsTest {

    @Test
    public void runAppsStartsOnlyAPackagesLauncherActivity() {
        Application app = RuntimeEnvironment.getApplication();
        DevicesUtils.runApps(app, null);
        DevicesUtils.runApps(app, "");
        DevicesUtils.runApps(app, "com.example.absent");
        // getNextStartedActivity pops the queue, so null here means none of the three calls above
        // started anything.
        assertNull(shadowOf(app).getNextStartedActivity());

        DevicesUtils.runApps(app, "com.ly.lucky");
        assertEquals(FbActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
