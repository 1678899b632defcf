package com.urbanairship.push;

/**
 * Stand-in for the Airship SDK's NotificationActionButtonInfo (com.urbanairship.push), not served by
 * Maven Central: the notification button pressed. UrbanAirshipHelper only takes it as a parameter.
 */
public class NotificationActionButtonInfo {
}
