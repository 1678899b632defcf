package com.urbanairship.push;

import android.os.Bundle;

/**
 * Stand-in for the Airship SDK's PushMessage (com.urbanairship.push), not served by Maven Central:
 * the extras a push arrived with.
 */
public class PushMessage {

    private final Bundle mPushBundle;

    public PushMessage(Bundle pushBundle) {
        mPushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return mPushBundle;
    }
}
