/*
 * Launches an installed app's main entry point, looked up by package name through the
 * PackageManager.
 */
package com.lorsalin.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DevicesUtils {

    public static void runApps(Context context, String PACKAGE_NAME) {
        // Null or empty names return without any lookup or launch.
        if (PACKAGE_NAME != null && PACKAGE_NAME.length() >= 1) {
            PackageManager manager = context.getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(PACKAGE_NAME);
            // 未安装或无启动入口时为null
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

}
