/*
 * Each test starts its own activity through start() and reaches a screen by clicking the drawer
 * entry whose text matches a string resource. Small helpers do the input and inspection: a
 * synthetic swipe, reading a view drawn into a bitmap, finding overlay tips and clicking text in a
 * view tree. The photo test writes a red JPEG and returns it to the activity as an activity
 * result. It then finds the upload the data server kept in UPLOADS by name suffix and modification
 * time. The push test calls the Airship notification listener directly and reads which activity
 * the application was asked to start.
 */
package ca.ab.gov.abrivers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ca.ab.gov.abrivers.fragments.HelpFragment;
import ca.ab.gov.abrivers.fragments.PhotoPublishFragment;
import ca.ab.gov.abrivers.model.DisclaimerManifest;
import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;
import ca.ab.gov.abrivers.service.Resource;
import ca.ab.gov.abrivers.views.ShowTipsView;

import com.google.gson.Gson;
import com.urbanairship.UAirship;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.NotificationListener;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help, the map tutorial, the disclaimer screen, photo submission and push notifications, each
 * reached as a user or the push service would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpDisclaimerPhotoPushTest {

    /**
     * Uploads are looked up in the "uploads" folder of the system temporary directory; uploaded()
     * matches names ending in "-" plus the expected name.
     */
    private static final File UPLOADS = new File(System.getProperty("java.io.tmpdir"), "uploads");

    @Test
    public void helpPagesSwipeWithTheIndicatorFollowing() {
        BasinsActivity activity = start();
        openFromDrawer(activity, R.string.title_help);

        ViewPager pager = activity.findViewById(R.id.coach_mark);
        View indicator = activity.findViewById(R.id.circle_indicator);
        // The help pager holds ten pages.
        assertEquals(10, pager.getAdapter().getCount());
        // The filled circle's position before the swipe; moving to page 1 must shift it to the
        // right.
        float before = filledCircleX(indicator);

        swipeLeft(pager);

        assertEquals(1, pager.getCurrentItem());
        Fragment help = activity.getSupportFragmentManager().findFragmentByTag("screen");
        // The page is found by the tag "android:switcher:<pager id>:<position>", the form the
        // support library's FragmentPagerAdapter gives its page fragments.
        Fragment page = ((HelpFragment) help).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.coach_mark + ":1");
        ImageView image = page.getView().findViewById(R.id.coach_image);
        // The drawable must come from the second coaching image, proving page 1 really rendered.
        assertEquals(R.drawable.abrivers_coaching_2_mapview_zoom_med, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(filledCircleX(indicator) > before);
    }

    @Test
    public void mapTutorialWalksThroughTipsSeenBefore() {
        BasinsActivity activity = start();
        // The tutorial shows the station the map takes from the station list.
        assertTrue(TestApp.idleUntil(() -> activity.stationManifestLoader.produceResourceLoaded() != null));
        TestApp.idle(500);
        // Tip "id2" is marked as already seen, and commit writes it at once. The loop still
        // expects all nine tips in order, so the tutorial shows a tip even after it has been seen.
        activity.getSharedPreferences("showtips", Context.MODE_PRIVATE).edit().putBoolean("id2", true).commit();

        openFromDrawer(activity, R.string.title_map_tutorial);

        int[] titles = {R.string.map_tutorial_tip1_title, R.string.map_tutorial_tip2_title, R.string.map_tutorial_tip3_title,
                R.string.map_tutorial_tip4_title, R.string.map_tutorial_tip5_title, R.string.map_tutorial_tip6_title,
                R.string.map_tutorial_tip7_title, R.string.map_tutorial_tip8_title, R.string.map_tutorial_tip9_title};
        for (int title : titles) {
            // Each round idles two seconds so the next tip can be added before it is looked for.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            ShowTipsView tip = findTip(activity);
            assertNotNull(activity.getString(title), tip);
            assertTrue(TestApp.visibleText(tip).contains(activity.getString(title)));
            clickText(tip, activity.getString(R.string.show_tips_got_it));
        }
        // After the ninth "got it" no tip may remain on screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(findTip(activity));
    }

    @Test
    public void disclaimerScreenListsTheDefaultDisclaimerInLowerRoman() {
        BasinsActivity activity = start();
        openFromDrawer(activity, R.string.title_disclaimer);

        WebView content = activity.findViewById(R.id.content);
        // The WebView content arrives through loadDataWithBaseURL, so the test waits until
        // Robolectric has recorded such a call.
        assertTrue(TestApp.idleUntil(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null));
        String html = shadowOf(content).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<ol style=\"list-style-type: lower-roman\">"));
        // Splitting on "<li>" yields one more piece than there are items, so subtracting one
        // counts them: three items give four pieces.
        assertEquals(3, html.split("<li>").length - 1);
        assertTrue(TestApp.webText(content).contains("The data shown are preliminary and may change without notice."));

        // The default disclaimer is found wherever the manifest lists it.
        activity.bus.post(new DisclaimerManifestLoader.ResourceLoaded().withResource(new Resource<>("disclaimer", "",
                Resource.LOAD_SYNC, Resource.SOURCE_NET, new Gson().fromJson("{\"Alberta_Rivers_disclaimers\":[{\"disclaimer_type\":\"other\"},"
                + "{\"disclaimer_type\":\"default\",\"disclaimer_text\":[{\"description\":\"Second\"}]}]}", DisclaimerManifest.class), null)));
        // Only the text of the entry typed "default" is shown, although it comes second in the
        // manifest.
        assertEquals("Second", TestApp.webText(content));
    }

    @Test
    public void photoTakenOrPickedIsSentWithItsDescription() throws IOException {
        BasinsActivity activity = start();
        ShadowActivity shadowActivity = shadowOf(activity);
        // With a camera feature reported, item 0 of the photo dialog takes a picture and item 1
        // picks one.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);

        // Take one: the camera writes the picture to the file behind the address it was given.
        chooseFromPhotoDialog(activity, 0);
        Intent capture = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The service holds the photo location as a URI string, so it is parsed and its path used
        // to write the file the camera would fill.
        try (OutputStream out = new FileOutputStream(Uri.parse(activity.photoService.getCurrentPhotoPath()).getPath())) {
            writeJpeg(out);
        }
        // No result data is passed, since a capture result is read from the file given in
        // EXTRA_OUTPUT.
        shadowActivity.receiveResult(capture, Activity.RESULT_OK, null);

        PhotoPublishFragment publish = (PhotoPublishFragment) activity.getSupportFragmentManager().findFragmentByTag("screen");
        assertTrue(showsThePhoto(publish));
        // The taken file's name is kept because the upload is named after it.
        String taken = publish.getArguments().getString("file_name");
        ((EditText) publish.getView().findViewById(R.id.description)).setText("Ice on the river");
        // The send time is taken a second early so that a file stamped with a coarse modification
        // time still passes the lastModified check in uploaded().
        long sent = System.currentTimeMillis() - 1000;
        publish.getView().findViewById(R.id.send_photo_button).performClick();
        assertTrue(sentAndClosed(activity));

        assertEquals(activity.getString(R.string.photo_upload_success), ShadowToast.getTextOfLatestToast());
        // Beside the photo the server keeps a "<photo name>.txt" file holding "description: " plus
        // the text and a newline.
        assertEquals("description: Ice on the river\n", new String(Files.readAllBytes(uploaded(new File(taken).getName() + ".txt", sent).toPath())));

        // Pick one, and send it from the keyboard with no description.
        File picked = new File(activity.getCacheDir(), "gallery.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            writeJpeg(out);
        }
        chooseFromPhotoDialog(activity, 1);
        Intent pick = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowActivity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        publish = (PhotoPublishFragment) activity.getSupportFragmentManager().findFragmentByTag("screen");
        assertTrue(showsThePhoto(publish));
        sent = System.currentTimeMillis() - 1000;
        ((EditText) publish.getView().findViewById(R.id.description)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(sentAndClosed(activity));

        assertEquals(activity.getString(R.string.photo_upload_success), ShadowToast.getTextOfLatestToast());
        // A picked photo is uploaded as "selected_photo.jpg" whatever its source file was called,
        // and an empty description still writes its line.
        assertEquals("description: \n", new String(Files.readAllBytes(uploaded("selected_photo.jpg.txt", sent).toPath())));

        // A pick that cannot be read leaves the map showing and says so.
        chooseFromPhotoDialog(activity, 1);
        // "missing.jpg" is never created, so reading the pick fails.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), "missing.jpg"))));
        assertEquals(activity.getString(R.string.photo_error), ShadowToast.getTextOfLatestToast());
        // On failure no publish screen is left in front of the map.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("screen"));
    }

    @Test
    public void openingAPushWithAnActivityActionOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        UAirship airship = UAirship.shared();
        assertTrue(airship.getPushManager().isPushEnabled());
        assertTrue(airship.getPushManager().getUserNotificationsEnabled());
        NotificationListener listener = airship.getPushManager().getNotificationListener();

        // A push with the "^d" action and a URL is reported handled, and BasinsActivity is started
        // with ACTION_MAIN.
        assertTrue(listener.onNotificationOpened(push("{\"^d\":\"https://localhost/map\"}")));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BasinsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, opened.getAction());

        // Airship opens the app itself for a push it is told was not handled.
        assertFalse(listener.onNotificationOpened(push("{\"add_tags_action\":\"rivers\"}")));
        // A push with no actions extra at all is also reported unhandled.
        assertFalse(listener.onNotificationOpened(push(null)));
        // Neither unhandled push made the application start an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Each call starts the server before building an activity and idles two seconds after setup,
     * so the activity's start-up loads can finish.
     */
    private static BasinsActivity start() {
        TestApp.startServer();
        BasinsActivity activity = Robolectric.buildActivity(BasinsActivity.class).setup().get();
        TestApp.idle(2000);
        return activity;
    }

    /**
     * Entries are matched by their text, not by position; a missing entry fails the test with its
     * title.
     */
    private static void openFromDrawer(BasinsActivity activity, int title) {
        ListView drawer = (ListView) ((ViewGroup) activity.findViewById(R.id.navigation_drawer)).getChildAt(0);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (drawer.getItemAtPosition(i).equals(activity.getString(title))) {
                drawer.performItemClick(null, i, i);
                TestApp.idle(300);
                return;
            }
        }
        throw new AssertionError("No drawer entry " + activity.getString(title));
    }

    /**
     * Waits for a sent photo to take the publish screen away; the app config request queues behind
     * the start-up loads, which are slow on a busy machine.
     */
    private static boolean sentAndClosed(BasinsActivity activity) {
        BooleanSupplier closed = () -> activity.getSupportFragmentManager().findFragmentByTag("screen") == null;
        // Because || short-circuits, the second wait runs only when the first gives up, doubling
        // the time allowed.
        return TestApp.idleUntil(closed) || TestApp.idleUntil(closed);
    }

    private static void chooseFromPhotoDialog(BasinsActivity activity, int item) {
        openFromDrawer(activity, R.string.submit_photo);
        // The latest dialog is the photo source list opened by the drawer entry, and item selects
        // the source from it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        TestApp.idle(300);
    }

    /**
     * Moves from 90% to 10% of the width in 20 ms steps, so on a 1000-pixel-wide pager the finger
     * travels from 900 to 100. The one-second idle lets the pager settle on the next page.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float w = view.getWidth();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.6f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, w * 0.3f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * The mean x of the white (filled) pixels the indicator draws.
     */
    private static float filledCircleX(View indicator) {
        // The indicator is drawn into its own bitmap so that its pixels can be read.
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        long sum = 0;
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only fully opaque white counts as filled. Pixels at x = 10 and x = 12 give a
                // mean of 11.
                if (bitmap.getPixel(x, y) == 0xFFFFFFFF) {
                    sum += x;
                    count++;
                }
            }
        }
        // With no white pixel the mean would divide by zero, so at least one is required.
        assertTrue(count > 0);
        return (float) sum / count;
    }

    /**
     * Only direct children of the decor view are searched, where the tips are looked for; null
     * means no tip is showing.
     */
    private static ShowTipsView findTip(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ShowTipsView) {
                return (ShowTipsView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Walks the tree depth first and clicks every TextView whose text equals the given string, not
     * just the first.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** A red picture, told apart from the grey placeholder that the publish screen shows first. */
    private static void writeJpeg(OutputStream out) {
        // JPEG is lossy, so showsThePhoto tests for a red channel above 200 rather than for exact
        // red.
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    private static boolean showsThePhoto(PhotoPublishFragment publish) {
        ImageView photo = publish.getView().findViewById(R.id.photo);
        return TestApp.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0)) > 200);
    }

    /**
     * The file the data server kept since the given time under a name ending in the given one.
     */
    private static File uploaded(String name, long since) {
        // Returns the first match in listing order among files changed at or after the given time.
        for (File file : UPLOADS.listFiles()) {
            if (file.getName().endsWith("-" + name) && file.lastModified() >= since) {
                return file;
            }
        }
        throw new AssertionError("Not uploaded: " + name);
    }

    private static NotificationInfo push(String actions) {
        Bundle extras = new Bundle();
        if (actions != null) {
            // Airship reads a push's actions as JSON from the "com.urbanairship.actions" extra; a
            // null argument leaves the extra out.
            extras.putString("com.urbanairship.actions", actions);
        }
        return new NotificationInfo(new PushMessage(extras));
    }
}
