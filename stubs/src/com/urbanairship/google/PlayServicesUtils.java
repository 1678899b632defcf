package com.urbanairship.google;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Stand-in for the Airship SDK's PlayServicesUtils (com.urbanairship.google), not served by Maven
 * Central. Looks for the Play Store and Play services packages on the device.
 */
public class PlayServicesUtils {

    private static final String TAG = "PlayServicesUtils";

    public static boolean isGooglePlayStoreAvailable(Context context) {
        return isInstalled(context, "com.android.vending");
    }

    /**
     * Logs when Play services is missing; a device would offer to install it.
     */
    public static void handleAnyPlayServicesError(Context context) {
        if (!isInstalled(context, "com.google.android.gms")) {
            Log.w(TAG, "Google Play services is not installed");
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
