/*
 * Starts the Airship push SDK with settings from app resources; once it is ready it turns on push
 * and user notifications and installs a listener. Only the open callback acts. It reads the action
 * names in the push payload and, when one matches a name registered for one of three activity
 * actions, opens BasinsActivity itself instead of leaving the open to Airship.
 * setPlayServicesErrorHandler is separate and handles Play Services errors only when the Play
 * Store is available.
 */
package ca.ab.gov.abrivers.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ca.ab.gov.abrivers.BasinsActivity;
import ca.ab.gov.abrivers.R;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.google.PlayServicesUtils;
import com.urbanairship.push.NotificationActionButtonInfo;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.NotificationListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UrbanAirshipHelper {

    private static final String TAG = "UrbanAirshipHelper";

    /**
     * Action names looked up in the Airship action registry; an entry may be known by several
     * names, and all of them are matched.
     */
    private static String[] ACTIVITY_ACTIONS = { "deep_link_action", "open_external_url_action", "landing_page_action" };

    public void setup(final Application application) {

        final Context context = application.getApplicationContext();

        // Defaults are applied first, so the production flag, accent colour and icons set after
        // them take precedence.
        AirshipConfigOptions options = new AirshipConfigOptions.Builder()
                .applyDefaultProperties(context)
                .setInProduction(context.getResources().getBoolean(R.bool.airship_in_production))
                .setNotificationAccentColor(context.getResources().getColor(R.color.white))
                .setNotificationIcon(R.drawable.ic_launcher_abrivers)
                .setNotificationLargeIcon(R.drawable.ic_launcher_abrivers)
                .build();

        // The callback runs when take off completes, and the notification listener is set only
        // from there.
        UAirship.takeOff(application, options, new UAirship.OnReadyCallback() {
            /**
             * Called when take off completes.
             *
             * @param airship The airship instance.
             */
            @Override
            public void onAirshipReady(UAirship airship) {

                airship.getPushManager().setPushEnabled(true);
                airship.getPushManager().setUserNotificationsEnabled(true);

                airship.getPushManager().setNotificationListener(new NotificationListener() {
                    @Override
                    public boolean onNotificationForegroundAction(NotificationInfo notification, NotificationActionButtonInfo actionButtonInfo) {
                        return false;
                    }

                    @Override
                    public void onNotificationBackgroundAction(NotificationInfo notification, NotificationActionButtonInfo actionButtonInfo) {

                    }

                    @Override
                    public void onNotificationPosted(NotificationInfo notification) {

                    }

                    // Returning true tells Airship the open was handled here, so it does not
                    // launch its own default activity; a push with no activity action returns
                    // false and Airship opens the app.
                    @Override
                    public boolean onNotificationOpened(NotificationInfo notification) {
                        return handleNotificationOpened(context, notification);
                    }

                    @Override
                    public void onNotificationDismissed(NotificationInfo notification) {

                    }
                });

            }
        });
    }

    private boolean handleNotificationOpened(Context context, NotificationInfo notificationInfo) {

        if (ACTIVITY_ACTIONS == null || ACTIVITY_ACTIONS.length == 0) {
            return false;
        }

        Bundle pushBundle = notificationInfo.getMessage().getPushBundle();

        Set<String> actions = new HashSet<>();

        // The actions entry is a JSON object whose keys are the action names carried by the push.
        String actionsPayload = pushBundle.getString("com.urbanairship.actions");

        // A missing payload or malformed JSON is logged and leaves actions empty, so the method
        // returns false below.
        try {
            JSONObject actionsJSON = new JSONObject(actionsPayload);
            Iterator<String> keys = actionsJSON.keys();
            while(keys.hasNext()) {
                actions.add(keys.next());
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
        }

        if (actions.isEmpty()) {
            return false;
        }

        Set<String> activityActions = new HashSet<>();

        for (String action: ACTIVITY_ACTIONS) {
            // Names not in the registry are skipped and add nothing.
            ActionRegistry.Entry entry = UAirship.shared().getActionRegistry().getEntry(action);
            if (entry != null) {
                activityActions.addAll(entry.getNames());
            }
        }

        // open the main screen if the push carries one of the activity actions
        if (activityActions.removeAll(actions)) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.setClass(context, BasinsActivity.class);
            // Needed because the context is the application context, which has no task of its own
            // to start an activity in.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(homeIntent);
            return true;
        }
        return false;
    }

    /**
     * Sets up the Google Play Services error handler.
     *
     * @param context - The current context.
     */
    public void setPlayServicesErrorHandler(Context context) {

        // Google Play services errors are only handled when the Play Store is available.

        if (PlayServicesUtils.isGooglePlayStoreAvailable(context)) {
            PlayServicesUtils.handleAnyPlayServicesError(context);
        }
    }

}
