package com.urbanairship.push;

/**
 * Stand-in for the Airship SDK's NotificationInfo (com.urbanairship.push), not served by Maven
 * Central: the push message a notification was made from.
 */
public class NotificationInfo {

    private final PushMessage mMessage;

    public NotificationInfo(PushMessage message) {
        mMessage = message;
    }

    public PushMessage getMessage() {
        return mMessage;
    }
}
