/*
 * Robolectric tests of My Stations and the favourites picker, driven through the UI of a
 * BasinsActivity built in setUp. setUp starts the test server, waits for both station loaders,
 * then registers this test on the activity's bus so the two onEvent methods count map reloads and
 * keep the latest MyStationsManager event. Tests open My Stations by clicking its drawer entry,
 * read the list's rows with rows, and check the favourites stored in SharedPrefs. The last test
 * calls MyStationsManager directly to check that regular and low flow favourites are kept and
 * stored apart.
 */
package ca.ab.gov.abrivers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.activity.AddFavouriteStationsActivity;
import ca.ab.gov.abrivers.event.ReloadMapPointsEvent;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.service.MyStationsManager;
import ca.ab.gov.abrivers.utils.SharedPrefs;

import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Stations and adding favourites, as opened from the drawer of BasinsActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStationsTest {

    /**
     * BOW is used as a regular favourite key; WILLOW goes through the low flow calls and store.
     */
    private static final String BOW = "R:Q:05BH004";
    private static final String WILLOW = "WS:R:05AB021";

    /**
     * JUnit builds a new test instance for each test, so the activity, the reload count and the
     * last event all start fresh.
     */
    private BasinsActivity activity;
    private int mapReloads;
    private MyStationsManager.MyStationsEvent lastEvent;

    @Before
    public void setUp() {
        TestApp.startServer();
        activity = Robolectric.buildActivity(BasinsActivity.class).setup().get();
        // setUp fails unless idleUntil reports that both loaders have produced their resource.
        assertTrue(TestApp.idleUntil(() -> activity.stationManifestLoader.produceResourceLoaded() != null
                && activity.lowFlowStationsLoader.produceResourceLoaded() != null));
        // Otto delivers to @Subscribe methods only after registration, so events posted while the
        // activity was loading are not counted.
        activity.bus.register(this);
    }

    @Subscribe
    public void onEvent(ReloadMapPointsEvent event) {
        mapReloads++;
    }

    @Subscribe
    public void onEvent(MyStationsManager.MyStationsEvent event) {
        lastEvent = event;
    }

    @Test
    public void myStationsShowsGroupsOpensDataAndRemovesStations() {
        // Four regular favourites and one low flow favourite.
        activity.myStationManager.include(new HashSet<>(Arrays.asList(BOW, "M:PC:05AA905", "M:SW:05BJ805", "L:HG:05CC802")));
        activity.myStationManager.includeLowFlow(new HashSet<>(Arrays.asList(WILLOW)));
        ListView list = openMyStations();
        // Nine rows: the group headers 2, 1, 0 and 3 in that order, with two stations under group
        // 2, one each under 1 and 0, and the low flow station under 3.
        assertEquals("[2, Bow River at Calgary, Sylvan Lake at Sylvan Lake, 1, Pincher Creek, 0, Little Elbow Summit, 3, Willow Creek near Claresholm]",
                rows(list).toString());

        // Table, Weekly and Yearly open the data table and the two charts of the row's station.
        String[] buttons = {"my_station_data_table", "my_station_chart_weekly", "my_station_chart_yearly"};
        // buttons and ids are paired by index: the button clicked at ids[i] is expected to show
        // the dialog fragment tagged buttons[i]. Row 1 is Bow, the first station under group 2.
        int[] ids = {R.id.station_table, R.id.station_weekly, R.id.station_yearly};
        for (int i = 0; i < ids.length; i++) {
            list.getChildAt(1).findViewById(ids[i]).performClick();
            TestApp.idle(500);
            DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(buttons[i]);
            assertTrue(TestApp.visibleText(shown.getDialog().getWindow().getDecorView()).contains("Bow River at Calgary"));
            shown.dismiss();
            TestApp.idle(200);
        }

        // A swipe removes the row, the map reloads its points, and undo brings the station back.
        ((de.timroes.android.listview.EnhancedListView) list).delete(1);
        TestApp.idle(1000);
        assertFalse(activity.sharedPrefs.getMyStationKeys().contains(BOW));
        assertFalse(rows(list).contains("Bow River at Calgary"));
        // Each change posts one map reload: 1 after the delete, 2 after undo, and 3 after delete
        // all.
        assertEquals(1, mapReloads);
        // The undo button lives in a popup window, so it is found through the latest popup rather
        // than in the list.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(de.timroes.android.listview.R.id.undo).performClick();
        TestApp.idle(500);
        assertTrue(rows(list).contains("Bow River at Calgary"));
        assertEquals(2, mapReloads);

        // Delete all asks first, then clears both kinds of favourites.
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Until the dialog is confirmed, nothing has been removed yet.
        assertTrue(rows(list).contains("Willow Creek near Claresholm"));
        clickButton(confirm.getWindow().getDecorView(), activity.getString(R.string.confirm_delete_all_positive));
        TestApp.idle(500);
        // Only the four group headers are left.
        assertEquals("[2, 1, 0, 3]", rows(list).toString());
        assertTrue(activity.sharedPrefs.getMyStationKeys().isEmpty());
        assertTrue(activity.sharedPrefs.getMyStationKeysLowFlow().isEmpty());
        assertEquals(3, mapReloads);
    }

    @Test
    public void addFavouritesFiltersByNameAndAddsTheTickedStations() {
        ListView list = openMyStations();
        // The "+" of the rivers and lakes group opens the picker for that kind.
        list.getChildAt(0).findViewById(R.id.addIcon).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AddFavouriteStationsActivity add = Robolectric.buildActivity(AddFavouriteStationsActivity.class, intent).setup().get();
        TestApp.idle(500);
        assertEquals("RIVERS AND LAKES", add.getSupportActionBar().getTitle());
        ListView stations = add.findViewById(R.id.fav_station_list);
        // Seven stations of this kind are offered; typing "bow" below narrows them to one.
        assertEquals(7, stations.getCount());

        ((EditText) add.findViewById(R.id.search)).setText("bow");
        TestApp.idle(200);
        assertEquals(1, stations.getCount());
        // The row is taken from the adapter, so its click and checkbox do not depend on list
        // children having been laid out.
        View row = stations.getAdapter().getView(0, null, stations);
        assertEquals("Bow River at Calgary", ((CheckBox) row.findViewById(R.id.station_check)).getText().toString());
        row.performClick();
        assertTrue(((CheckBox) row.findViewById(R.id.station_check)).isChecked());
        add.findViewById(R.id.done).performClick();
        // Done finishes the picker; the new favourite reaches preferences and the My Stations list
        // only after the looper runs.
        assertTrue(add.isFinishing());
        TestApp.idle(200);
        assertTrue(activity.sharedPrefs.getMyStationKeys().contains(BOW));
        assertTrue(rows(list).contains("Bow River at Calgary"));

        // Done with nothing ticked adds nothing.
        Intent lowFlow = AddFavouriteStationsActivity.getStartIntent(activity, 3);
        add = Robolectric.buildActivity(AddFavouriteStationsActivity.class, lowFlow).setup().get();
        TestApp.idle(500);
        assertEquals(3, ((ListView) add.findViewById(R.id.fav_station_list)).getCount());
        add.findViewById(R.id.done).performClick();
        assertTrue(activity.sharedPrefs.getMyStationKeysLowFlow().isEmpty());
        // The list differs from the empty one only by Bow.
        assertEquals("[2, Bow River at Calgary, 1, 0, 3]", rows(list).toString());
    }

    @Test
    public void managerKeepsFavouritesAndLowFlowFavouritesApartAndStoresThem() {
        MyStationsManager manager = activity.myStationManager;
        // include returns the keys passed, and its event reports them as included.
        assertEquals(new HashSet<>(Arrays.asList(BOW)), manager.include(new HashSet<>(Arrays.asList(BOW))));
        assertEquals(new HashSet<>(Arrays.asList(BOW)), lastEvent.getIncludedStationKeys());
        assertEquals(new HashSet<>(Arrays.asList(WILLOW)), manager.includeLowFlow(new HashSet<>(Arrays.asList(WILLOW))));
        // After the low flow add, the latest event's station keys still hold only BOW.
        assertEquals(new HashSet<>(Arrays.asList(BOW)), lastEvent.getStationKeys());

        // Removing both keys from the favourites leaves the low flow favourite in place.
        assertTrue(manager.exclude(new HashSet<>(Arrays.asList(BOW, WILLOW))).isEmpty());
        assertEquals(new HashSet<>(Arrays.asList(BOW, WILLOW)), lastEvent.getExcludedStationKeys());
        // A new SharedPrefs on BASINS_PREFERENCES shows that the manager wrote its changes to that
        // file.
        SharedPrefs stored = new SharedPrefs(activity.getSharedPreferences("BASINS_PREFERENCES", Context.MODE_PRIVATE));
        assertTrue(stored.getMyStationKeys().isEmpty());
        assertEquals(new HashSet<>(Arrays.asList(WILLOW)), stored.getMyStationKeysLowFlow());
    }

    /**
     * Clicks the drawer entry whose label matches title_my_stations; if no label matches, nothing
     * is clicked and the list found is whatever R.id.list is.
     */
    private ListView openMyStations() {
        ListView drawer = (ListView) ((ViewGroup) activity.findViewById(R.id.navigation_drawer)).getChildAt(0);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (drawer.getItemAtPosition(i).toString().equals(activity.getString(R.string.title_my_stations))) {
                drawer.performItemClick(null, i, i);
            }
        }
        TestApp.idle(500);
        return activity.findViewById(R.id.list);
    }

    /**
     * The list's rows: a group id for each group header, the name for each station.
     */
    private static List<Object> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof Station ? ((Station) item).getStationName() : item);
        }
        return rows;
    }

    /**
     * Searches depth first and keeps going after a match, so every button with this text gets
     * clicked.
     */
    private static void clickButton(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickButton(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
