package ca.ab.gov.abrivers;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.net.BindException;

import server.DataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the launcher share: the stand-in data server at the address that
 * service_root names, and letting the main looper run while the loaders work.
 */
public final class TestApp {

    public static final int PORT = 8080;

    private static DataServer server;

    private TestApp() {
    }

    /**
     * Serves stubs/data on this machine for the rest of the test run.
     */
    public static synchronized void startServer() {
        if (server == null) {
            try {
                server = DataServer.start(new File("stubs/data"), PORT);
            } catch (BindException e) {
                // Another test run on this machine already serves the same data there.
            } catch (IOException e) {
                throw new IllegalStateException("The stand-in data server could not start", e);
            }
        }
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper for about the given time, so the loaders' background threads can post
     * their results and the screens can show them.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The text a person would see in a view tree: every shown TextView, and the text of the page
     * each shown WebView holds.
     */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    /**
     * The page a WebView was given: its HTML without tags, or the address it loads.
     */
    public static String webText(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        ShadowWebView.LoadData data = shadowOf(webView).getLastLoadData();
        String html = page != null ? page.data : data != null ? data.data : null;
        if (html == null) {
            return String.valueOf(shadowOf(webView).getLastLoadedUrl());
        }
        return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof WebView) {
            text.append(webText((WebView) view)).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
