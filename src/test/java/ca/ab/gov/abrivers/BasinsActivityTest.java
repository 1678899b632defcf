/*
 * Robolectric tests that build a fresh BasinsActivity for each test and check which fragment is in
 * front. The activity keeps the map fragment under the tag "map" and puts any other screen under
 * the tag "screen". A missing "screen" fragment is read as the map being shown. Tests drive the
 * activity through drawer clicks, direct display calls, new intents and events posted on its bus,
 * idling between steps so queued work can finish.
 */
package ca.ab.gov.abrivers;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.event.NavigationDrawerOpened;
import ca.ab.gov.abrivers.event.ShowProgressDialogEvent;
import ca.ab.gov.abrivers.fragments.AdvisoriesFragment;
import ca.ab.gov.abrivers.fragments.AlarmsTabsFragment;
import ca.ab.gov.abrivers.fragments.DefinitionsFragment;
import ca.ab.gov.abrivers.fragments.DisclaimerFragment;
import ca.ab.gov.abrivers.fragments.ForecasterCommentsFragment;
import ca.ab.gov.abrivers.fragments.HelpFragment;
import ca.ab.gov.abrivers.fragments.IceObservationReportsFragment;
import ca.ab.gov.abrivers.fragments.MapFragment;
import ca.ab.gov.abrivers.fragments.MyStationsFragment;
import ca.ab.gov.abrivers.fragments.PrecipitationFragment;
import ca.ab.gov.abrivers.service.AlarmManifestLoader;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BasinsActivityTest {

    private BasinsActivity activity;

    @Before
    public void setUp() {
        TestApp.startServer();
        activity = Robolectric.buildActivity(BasinsActivity.class).setup().get();
        // Idling after setup lets start-up work queued by the activity settle before any test
        // inspects fragments or the map.
        TestApp.idle(2000);
    }

    /**
     * Returns null when no screen sits over the map; the drawer test pairs null with the map
     * fragment being visible.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentByTag("screen");
    }

    private MapFragment mapFragment() {
        return (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("map");
    }

    /**
     * getMapAsync hands the map to a callback, so a one-element array carries it out of the lambda
     * and idleUntil runs the looper until the callback has fired.
     */
    private GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapFragment().getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestApp.idleUntil(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void drawerOpensEachScreen() {
        List<Object> posted = new ArrayList<>();
        // Otto calls this anonymous subscriber for each NavigationDrawerOpened posted, so the list
        // size counts how many opens were announced.
        activity.bus.register(new Object() {
            @Subscribe
            public void onEvent(NavigationDrawerOpened event) {
                posted.add(event);
            }
        });
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation lets a short idle suffice; exactly one event must follow one
        // open.
        drawer.openDrawer(GravityCompat.START, false);
        TestApp.idle(500);
        assertEquals(1, posted.size());

        ListView entries = (ListView) ((ViewGroup) activity.findViewById(R.id.navigation_drawer)).getChildAt(0);
        // Each index is a drawer position; null marks positions 0 and 9, which must leave no
        // screen and show the map. Position 11, one past this array, is clicked after the loop and
        // must open a dialog.
        Class<?>[] screens = {null, MyStationsFragment.class, AdvisoriesFragment.class, ForecasterCommentsFragment.class,
                PrecipitationFragment.class, IceObservationReportsFragment.class, AlarmsTabsFragment.class,
                DefinitionsFragment.class, HelpFragment.class, null, DisclaimerFragment.class};
        for (int i = 0; i < screens.length; i++) {
            entries.performItemClick(null, i, i);
            TestApp.idle(300);
            if (screens[i] == null) {
                // The entry's text is the failure message, so a failing position names itself.
                assertNull(entries.getItemAtPosition(i).toString(), screen());
                assertTrue(mapFragment().isVisible());
            } else {
                assertEquals(screens[i], screen().getClass());
                assertFalse(mapFragment().isVisible());
            }
        }
        // The dialog is checked with no idle, so it must already be showing when the click
        // returns.
        entries.performItemClick(null, screens.length, screens.length);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backReturnsToTheMapWhichIsKept() {
        // The map fragment is taken before navigating, so the later visibility check proves the
        // same instance comes back rather than a new one.
        MapFragment map = mapFragment();
        activity.displayAdvisoriesFragment("Bow", false);
        TestApp.idle(300);
        assertEquals("Bow", screen().getArguments().getString("filterText"));

        // Back pops the advisories screen instead of finishing the activity.
        activity.onBackPressed();

        assertNull(screen());
        assertTrue(map.isVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void intentActionsOpenWhatTheyName() {
        activity.onNewIntent(new Intent(BasinsActivity.ACTION_SHOW_DEFINITIONS));
        TestApp.idle(300);
        assertEquals(DefinitionsFragment.class, screen().getClass());

        GoogleMap map = map();
        LatLng start = map.getCameraPosition().target;
        // Willow Creek, a water management area of the sample advisories
        activity.onNewIntent(new Intent(BasinsActivity.ACTION_SHOW_WMA_ADVISORY).putExtra("wmaAdvisoryId", 3001L));
        TestApp.idle(1500);
        assertNull(screen());
        LatLng wma = map.getCameraPosition().target;
        assertNotEquals(start, wma);
        // A box around the advisory's area: latitude 49 to 51 and longitude -115 to -113.
        assertTrue(wma.latitude > 49 && wma.latitude < 51 && wma.longitude > -115 && wma.longitude < -113);

        // Flood watch on the sub-basin of FID 1 (Upper Bow River)
        activity.displayDefinitionsFragment(false);
        activity.onNewIntent(new Intent(BasinsActivity.ACTION_SHOW_SUB_BASIN_ADVISORY).putExtra("subBasinAdvisoryalertId", 1001));
        TestApp.idle(1500);
        assertNull(screen());
        assertNotEquals(wma, map.getCameraPosition().target);
    }

    @Test
    public void progressAndUnreportedLoadErrorsAreShown() {
        // True shows the progress dialog and false hides it; both checks read the same latest
        // dialog.
        activity.bus.post(new ShowProgressDialogEvent("Loading data", true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.bus.post(new ShowProgressDialogEvent("Loading data", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An unreported load error posted on the bus is shown as a toast reading "Could not load
        // <resource type>: <message>".
        activity.bus.post(new AlarmManifestLoader.ResourceLoadError().withResourceType("Alarm Manifest").withMessage("not found"));
        assertEquals("Could not load Alarm Manifest: not found", ShadowToast.getTextOfLatestToast());
    }
}
