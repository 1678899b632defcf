package com.urbanairship.push;

/**
 * Stand-in for the Airship SDK's PushManager (com.urbanairship.push), not served by Maven Central;
 * the push service itself is a device and cloud service. Keeps the enabled flags and the listener
 * that the service would hand posted and opened notifications to.
 */
public class PushManager {

    private boolean mPushEnabled;
    private boolean mUserNotificationsEnabled;
    private NotificationListener mNotificationListener;

    public void setPushEnabled(boolean enabled) {
        mPushEnabled = enabled;
    }

    public boolean isPushEnabled() {
        return mPushEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        mUserNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return mUserNotificationsEnabled;
    }

    public void setNotificationListener(NotificationListener listener) {
        mNotificationListener = listener;
    }

    public NotificationListener getNotificationListener() {
        return mNotificationListener;
    }
}
