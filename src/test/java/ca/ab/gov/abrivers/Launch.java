/*
 * Runs the app under Robolectric from the splash screen to the basin map and then through each
 * entry of the navigation drawer, capturing every screen on the way. If the splash added a
 * disclaimer dialog, it is captured and agreed to; otherwise the run waits longer for the splash
 * to move on. The intent the splash started is replayed to build BasinsActivity, because
 * Robolectric records started activities without launching them. For each screen, show first moves
 * tab indicators with placeTabs, then prints the visible text and writes a numbered PNG. The
 * screens field is shared across these calls and gives the numbers.
 */
package ca.ab.gov.abrivers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would and walks through it, printing what each screen shows and
 * saving a screenshot of it under target/screens. Needs the stand-in data server running (see
 * README); run with: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Count of screens captured so far; show increments it before use, so the first file is
     * 01-splash.png.
     */
    private int screens;

    @Test
    public void launch() throws IOException {
        TestApp.startServer();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.idle(1000);
        // FragmentManager gives null when no fragment carries this tag, and that null picks the
        // branch below.
        DialogFragment disclaimer = (DialogFragment) splash.get().getSupportFragmentManager().findFragmentByTag("disclaimer_confirmed");
        show("splash", splash.get().getWindow().getDecorView());
        if (disclaimer != null) {
            show("disclaimer", disclaimer.getDialog().getWindow().getDecorView());
            disclaimer.getDialog().findViewById(R.id.disclaimer_agree).performClick();
        } else {
            TestApp.idle(2500);
        }
        // Robolectric only records the intent the splash started, so it is rebuilt here as the map
        // activity.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        BasinsActivity main = Robolectric.buildActivity(BasinsActivity.class, next).setup().get();
        TestApp.idle(3000);
        show("map", main.getWindow().getDecorView());

        // Assumes the drawer's list is the first child of navigation_drawer.
        ListView drawer = (ListView) ((ViewGroup) main.findViewById(R.id.navigation_drawer)).getChildAt(0);
        // Screen numbers go on from the map, so the first entry is 04 when the disclaimer appeared
        // and 03 when it did not.
        for (int i = 0; i < drawer.getCount(); i++) {
            String entry = drawer.getItemAtPosition(i).toString();
            drawer.performItemClick(null, i, i);
            TestApp.idle(1500);
            show(entry, main.getWindow().getDecorView());
            main.displayMap();
        }
    }

    /**
     * Robolectric's TabHost keeps the tab indicators in the TabHost itself, over the content; a
     * device shows them in the tab bar, so they are moved there before the screenshot.
     */
    private static void placeTabs(View view) {
        if (view instanceof TabHost) {
            TabHost tabHost = (TabHost) view;
            // Every child past index 0 counts as an indicator and is moved, one at a time, until
            // only the first child is left.
            while (tabHost.getChildCount() > 1) {
                View indicator = tabHost.getChildAt(1);
                tabHost.removeViewAt(1);
                // The TabHost's FrameLayout dropped the weight that each indicator's layout gives.
                ((ViewGroup) tabHost.findViewById(android.R.id.tabs)).addView(indicator,
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // A TabHost is also a ViewGroup, so its remaining children and any nested tab hosts are
        // visited too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                placeTabs(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void show(String name, View root) throws IOException {
        placeTabs(root);
        // Measuring at the view's own size with EXACTLY and laying it out at its current bounds
        // places the moved indicators without changing the window's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        // Runs of characters other than a to z and 0 to 9 become one underscore: the fifth screen
        // named "Stations & Data" is saved as 05-stations_data.
        String title = String.format("%02d-%s", ++screens, name.toLowerCase().replaceAll("[^a-z0-9]+", "_"));
        System.out.println("==== " + name + " ====");
        System.out.println(TestApp.visibleText(root));
        // Bitmap.createBitmap rejects a width or height of 0, so a view not yet laid out still
        // gets a 1 by 1 image.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", title + ".png");
        file.getParentFile().mkdirs();
        // The stream is closed even if compress throws; PNG is lossless and ignores the quality
        // value of 100.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: " + file + ")");
    }
}
