package ca.ab.gov.abrivers;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import server.DataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the launcher share: the stand-in data server at the address that
 * service_root names, and letting the main looper run while the loaders work.
 */
public final class TestApp {

    /**
     * The server binds this port, so it has to agree with the port in the address service_root
     * names.
     */
    public static final int PORT = 8080;

    /**
     * Stays null until a bind succeeds, again after stopServer, and also when another run already
     * holds the port.
     */
    private static DataServer server;

    private TestApp() {
    }

    /**
     * Serves stubs/data on this machine for the rest of the test run, and creates the Picasso
     * provider that Android creates when the app starts (Robolectric only does so on demand).
     */
    public static synchronized void startServer() {
        // Done on every call, not only when the server first starts, so each test's app has the
        // provider before a screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The server outlives a single test; only the first successful call in a run starts it.
        if (server == null) {
            try {
                // A BindException leaves server null, so the next call tries to bind again and
                // stopServer has nothing to stop.
                server = DataServer.start(new File("stubs/data"), PORT);
            } catch (BindException e) {
                // Another test run on this machine already serves the same data there.
            } catch (IOException e) {
                // Any other I/O failure fails the test here, rather than as a failed request much
                // later.
                throw new IllegalStateException("The stand-in data server could not start", e);
            }
        }
    }

    /**
     * Does nothing when called twice or when the port belonged to another run.
     */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper for about the given time, so the loaders' background threads can post
     * their results, delayed posts come due, and the screens can show them.
     */
    public static void idle(long millis) {
        long start = System.currentTimeMillis();
        long ran = 0;
        while (ran < millis) {
            // The looper's clock moves on with real time, so delayed posts come due as on a device.
            long now = Math.min(System.currentTimeMillis() - start, millis);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - ran));
            ran = now;
            try {
                // Gives the loaders' threads real time to finish and post before the next step.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag for the caller, and returns without the last idle.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Runs what is due now, including posts made during the last sleep.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        // Real time, checked before each idle(50), so a call may run about 50 ms past the ten
        // seconds. A timeout returns false rather than throwing, so callers assert on the result.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(50);
        }
        return true;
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
        // A loadDataWithBaseURL page wins over a loadData page, whichever of the two came last.
        String html = page != null ? page.data : data != null ? data.data : null;
        if (html == null) {
            // String.valueOf yields "null" when the view was given nothing at all.
            return String.valueOf(shadowOf(webView).getLastLoadedUrl());
        }
        // Tags become spaces so the texts of adjacent elements stay apart:
        // "<b>Flood</b><i>watch</i>" gives "Flood watch".
        return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    private static void collect(View view, StringBuilder text) {
        // isShown is false when this view or any ancestor is hidden, and returning here skips the
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews add no blank line; every entry ends in a newline.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof WebView) {
            text.append(webText((WebView) view)).append('\n');
        }
        // A WebView is itself a ViewGroup, so its children are walked after its page text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
