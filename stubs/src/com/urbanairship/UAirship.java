package com.urbanairship;

import android.app.Application;

import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.push.PushManager;

/**
 * Stand-in for the Airship SDK's UAirship (com.urbanairship), not served by Maven Central; its push
 * service is a device and cloud service. Only what UrbanAirshipHelper calls: takeOff makes the
 * shared instance with a push manager and the action registry, then calls the ready callback.
 */
public class UAirship {

    private static UAirship sShared;

    private final PushManager mPushManager = new PushManager();
    private final ActionRegistry mActionRegistry = new ActionRegistry();

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    /**
     * Takes off at once, on the calling thread, and then calls the callback.
     */
    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        // A second takeOff replaces the instance here; the Airship SDK ignores it.
        sShared = new UAirship();
        if (readyCallback != null) {
            readyCallback.onAirshipReady(sShared);
        }
    }

    public static UAirship shared() {
        if (sShared == null) {
            throw new IllegalStateException("takeOff must be called first");
        }
        return sShared;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }

    public ActionRegistry getActionRegistry() {
        return mActionRegistry;
    }
}
