/*
 * Application class that, at process start, builds the dependency component and injects itself. It
 * then sets up static model data, the default font, a notification ringtone and the cached screen
 * size, and finally calls setup on mUrbanAirshipHelper. Static accessors expose the component,
 * screen size, ringtone beep and analytics session calls to the rest of the app. They read state
 * set in onCreate, so until it runs they hold null or zero.
 */
package ca.ab.gov.abrivers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import ca.ab.gov.abrivers.model.AdvisoryLevel;
import ca.ab.gov.abrivers.model.Basin;
import ca.ab.gov.abrivers.model.WaterLevel;
import ca.ab.gov.abrivers.model.WaterManagementAction;
import ca.ab.gov.abrivers.module.AppComponent;
import ca.ab.gov.abrivers.module.AppModule;
import ca.ab.gov.abrivers.module.DaggerAppComponent;
import ca.ab.gov.abrivers.utils.FontsOverride;
import ca.ab.gov.abrivers.utils.Log;
import ca.ab.gov.abrivers.utils.UrbanAirshipHelper;

import com.flurry.android.FlurryAgent;

import java.util.Map;

import javax.inject.Inject;

public class BasinsApp extends Application {

    public static final String PREFERENCES_NAME = "BASINS_PREFERENCES";

    @Inject
    UrbanAirshipHelper mUrbanAirshipHelper;

    private static Ringtone sRingtone;

    /**
     * Durations in milliseconds: 86,400,000 is 24 × 60 × 60 × 1000 for one day, HOURS is 60 ×
     * 60,000 and MINUTES is 60 × 1000.
     */
    public static final long DAYS = 86400000;
    public static final long HOURS = 3600000;
    public static final long MINUTES = 60000;
    public static final long SECONDS = 1000;

    /**
     * 7 × 86,400,000 = 604,800,000 ms.
     */
    public static final long WEEKS = 7 * DAYS;

    private static int sWidth;

    private static int sHeight;

    private static AppComponent sAppComponent;

    public static AppComponent getAppComponent() {
        return sAppComponent;
    }

    public static void setAppComponent(AppComponent appComponent) {
        sAppComponent = appComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so that classes from secondary dex files
        // can load.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("BasinsApp", "Starting production build.");

        sAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        // Injection must follow build and precede mUrbanAirshipHelper.setup below, or that field
        // would still be null.
        sAppComponent.inject(this);

        // Init static classes
        Basin.init(this);
        AdvisoryLevel.init(this);
        WaterLevel.init(this);
        WaterManagementAction.init(this);

        // Change the default font
        FontsOverride.setDefaultFont(this, "MONOSPACE", "DroidSans.ttf");

        // Init ringtone played by beep()
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        sRingtone = RingtoneManager.getRingtone(getApplicationContext(), notification);

        // Get screen dimensions
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        // The size is read only once, at startup, so getScreenWidth and getScreenHeight keep these
        // values and do not follow later rotation.
        display.getSize(size);
        sWidth = size.x;
        sHeight = size.y;

        // Init the UrbanAirshipHelper
        mUrbanAirshipHelper.setup(this);

        DebugUtils.initializeStetho(this);
    }

    public static void beep() {
        try {
            // Any exception is swallowed, including a NullPointerException when beep runs before
            // onCreate has set sRingtone.
            sRingtone.play();
        } catch (Exception ex) {
            // Do nothing
        }
    }

    public static int getScreenHeight() {
        return sHeight;
    }

    public static int getScreenWidth() {
        return sWidth;
    }

    /**
     * Starts the Flurry agent with the key from the flurry_api_key string resource, using the
     * application context rather than the activity.
     */
    public static void startFlurrySession(Activity activity) {
        new FlurryAgent.Builder()
                .build(activity.getApplicationContext(), activity.getResources().getString(R.string.flurry_api_key));
    }

    public static void endFlurrySession(Activity activity) {
        FlurryAgent.onEndSession(activity);
    }

    public static void logFlurryEvent(String eventName, Map<String, String> params) {
        FlurryAgent.logEvent(eventName, params);
    }

}
