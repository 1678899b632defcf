/*
 * Offers two static hooks, taking an HTTP client and the application; both bodies are empty, so
 * calls do nothing.
 */
package ca.ab.gov.abrivers;

import android.app.Application;

import com.squareup.okhttp.OkHttpClient;

public class DebugUtils {
    public static void attachStetho(OkHttpClient okHttpClient) {}

    public static void initializeStetho(Application application) {}
}
