package ca.ab.gov.abrivers.utils;

/**
 * The app's log: android.util.Log that takes a null message (callers pass e.getMessage()).
 */
public class Log {

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so a missing exception message
        // still logs.
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable t) {
        // The throwable is passed on whole, so its stack trace is logged even when the message is
        // null.
        android.util.Log.e(tag, String.valueOf(message), t);
    }
}
