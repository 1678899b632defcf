/*
 * Drives the map screen end to end through BasinsActivity under Robolectric, with native graphics
 * so marker bitmaps hold real pixels. Each test starts the data server, opens the activity, and
 * waits in attach until the map has filled basin polygons and station markers. It then acts as a
 * user would, through camera moves, marker and map clicks, tab switches, bus posts and new
 * intents, and checks polygons, polylines, marker icons, shown fragments and visible text. The
 * fields controller, activity, fragment and map are shared by every helper, so open must run
 * first, and attach must run again after any recreate.
 */
package ca.ab.gov.abrivers.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsActivity;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.TestApp;
import ca.ab.gov.abrivers.activity.WaterShortageAdvisoryActivity;
import ca.ab.gov.abrivers.event.ShowMapTutorialEvent;
import ca.ab.gov.abrivers.model.AdvisoryLevel;
import ca.ab.gov.abrivers.model.ForecasterManifest;
import ca.ab.gov.abrivers.service.ForecasterManifestLoader;
import ca.ab.gov.abrivers.service.Resource;
import ca.ab.gov.abrivers.service.StationPhotoManifestLoader;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map screen's jobs, run through BasinsActivity with the stand-in map and the sample data of
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapFragmentTest {

    /**
     * Markers are matched by exact LatLng equality, so these values must equal the coordinates in
     * the sample data to the last digit. The second point serves as a map tap spot and as a place
     * the sub-basin deep link must bring into view.
     */
    private static final LatLng BOW_AT_CALGARY = new LatLng(51.0497, -114.051);
    private static final LatLng OLDMAN_SUB_BASIN = new LatLng(49.6, -113.9);

    /**
     * Set by open and attach. A recreate makes a new activity, fragment and map, so stale
     * references would point at the old ones until attach runs again.
     */
    private ActivityController<BasinsActivity> controller;
    private BasinsActivity activity;
    private MapFragment fragment;
    private GoogleMap map;

    /**
     * startServer sets up the Picasso provider on every call but starts the server only while none
     * is held, so later tests reuse the same one.
     */
    @Before
    public void setUp() {
        TestApp.startServer();
    }

    private void open() {
        // setup() takes the activity through create, start, resume and visible before the waits
        // below begin.
        controller = Robolectric.buildActivity(BasinsActivity.class).setup();
        attach();
    }

    private void attach() {
        activity = controller.get();
        // Lets the activity's fragment transactions run, so the fragment tagged "map" can be found
        // on the next line.
        TestApp.idle(500);
        fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("map");
        SupportMapFragment mapFragment = (SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map);
        // The callback is delivered on the main looper, so map stays null until a later idle runs
        // it. This is why the load condition checks map first.
        mapFragment.getMapAsync(googleMap -> map = googleMap);
        // The basins, the advisories and the stations have loaded; on a busy machine that can take
        // longer than one idleUntil.
        boolean loaded = false;
        // Up to three rounds of idleUntil, each of ten seconds at most, stopping at the first
        // round that succeeds. Success needs the map, at least one filled polygon and at least one
        // marker.
        for (int i = 0; i < 3 && !loaded; i++) {
            loaded = TestApp.idleUntil(() -> map != null && !filled().isEmpty() && !map.getMarkers().isEmpty());
        }
        assertTrue(loaded);
    }

    /** Moves the map as a user's pan and zoom would, and waits for the re-clustering. */
    private void look(LatLng target, float zoom) {
        // moveCamera applies at once. Callers that need a particular marker then use drawnAt,
        // which polls, instead of relying on this fixed wait alone.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
        TestApp.idle(2000);
    }

    /** The marker at the position, once the map has drawn it. */
    private Marker drawnAt(LatLng position) {
        // Fails the test if no marker at the position appears within idleUntil's ten seconds. The
        // lookup is repeated because the lambda cannot hand back the marker it found.
        assertTrue(TestApp.idleUntil(() -> markerAt(position) != null));
        return markerAt(position);
    }

    /**
     * Counts every marker at exactly this position. The ice tests use it to show that a tap did
     * not add a second marker at the same spot.
     */
    private int markersAt(LatLng position) {
        int count = 0;
        for (Marker marker : map.getMarkers()) {
            count += marker.getPosition().equals(position) ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns the first marker in the map's list with an equal position, or null when none
     * matches.
     */
    private Marker markerAt(LatLng position) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().equals(position)) {
                return marker;
            }
        }
        return null;
    }

    /** The marker drawn with the given image, as MapFragment draws its buttons. */
    private Marker markerDrawnWith(int drawableId) {
        // Renders the drawable at its intrinsic size into an ARGB_8888 bitmap. Bitmap.sameAs
        // compares size, config and every pixel, so only an icon drawn the same way matches.
        // Markers without an icon are skipped, and null means no marker matched.
        Drawable drawable = ContextCompat.getDrawable(activity, drawableId);
        Bitmap expected = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, expected.getWidth(), expected.getHeight());
        drawable.draw(new Canvas(expected));
        for (Marker marker : map.getMarkers()) {
            if (marker.getIcon() != null && marker.getIcon().getBitmap().sameAs(expected)) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Integer division picks the pixel just right of and below the true middle on even sizes: a 72
     * by 72 icon is read at (36, 36).
     */
    private static int centreColour(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private int colour(int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    private Fragment shown(String tag) {
        TestApp.idle(300);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String screenText() {
        return TestApp.visibleText(activity.getWindow().getDecorView());
    }

    /**
     * An open box of latitude 49 to 60 and longitude -120 to -110. A point on an edge counts as
     * outside.
     */
    private boolean inAlberta(LatLng point) {
        return point.latitude > 49 && point.latitude < 60 && point.longitude > -120 && point.longitude < -110;
    }

    /**
     * A polygon counts as filled when its fill alpha is non-zero. Outlines with a fully
     * transparent fill are left out, so the map can hold more polygons than this returns.
     */
    private List<Polygon> filled() {
        List<Polygon> polygons = new ArrayList<>();
        for (Polygon polygon : map.getPolygons()) {
            if (Color.alpha(polygon.getFillColor()) != 0) {
                polygons.add(polygon);
            }
        }
        return polygons;
    }

    /**
     * Only the alpha is scaled; RGB stays the same. An opaque colour's alpha becomes round(0.6 ×
     * 255) = round(153.0) = 153, and the result is compared exactly with polygon fill colours.
     */
    private int withAlpha60(int colorId) {
        int color = colour(colorId);
        return Color.argb(Math.round(0.6f * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The bus logs what a subscriber throws, rather than throwing it: none may have thrown. */
    private static void assertNoSubscriberFailed() {
        // Every entry logged under "AndroidBus" must have no throwable, and its message is the
        // failure text. Callers clear ShadowLog first so that older entries don't count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidBus")) {
            assertNull(item.msg, item.throwable);
        }
    }

    private void selectTab(String tag) {
        ((TabHost) fragment.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // Gives the tab change time to swap the drawn layers and re-cluster the markers before the
        // checks.
        TestApp.idle(1500);
    }

    @Test
    public void opensOnAlbertaWithBasinsAdvisoryFillsAndStationClusters() {
        open();

        assertTrue(inAlberta(map.getCameraPosition().target));

        // Six sub-basins carry a stream status: flood watch, high streamflow, flood warning, ice
        // advisory, advisory ended and ice jam watch; each is filled once, at 60 % of its colour.
        List<Integer> fills = new ArrayList<>();
        for (Polygon polygon : filled()) {
            fills.add(polygon.getFillColor());
        }
        assertEquals(6, fills.size());
        assertTrue(fills.contains(withAlpha60(R.color.advisory_level_red)));
        assertTrue(fills.contains(withAlpha60(R.color.advisory_level_green)));
        // More polygons than fills shows that unfilled outlines are drawn as well.
        assertTrue(map.getPolygons().size() > fills.size());

        // Far out the stations are clustered; close in, the Bow station has its own marker in its
        // flood watch colour.
        assertNull(markerAt(new LatLng(49.559, -113.817)));
        look(BOW_AT_CALGARY, 12);
        Marker bow = drawnAt(BOW_AT_CALGARY);
        // The icon's middle pixel must be exactly the opaque amber resource colour.
        assertEquals(colour(R.color.advisory_level_amber), centreColour(bow.getIcon().getBitmap()));
    }

    @Test
    public void tabsSwitchLayersAndStationsAndShowTheHighestAdvisory() {
        open();
        TabHost tabHost = fragment.getView().findViewById(android.R.id.tabhost);
        // Robolectric keeps a TabHost's tabs out of its TabWidget; their indicators are read from
        // the tab specs.
        View highFlowTab = shadowOf(shadowOf(tabHost).getSpecByTag(MapFragment.TAB_HIGH_FLOW)).getIndicatorAsView();
        View lowFlowTab = shadowOf(shadowOf(tabHost).getSpecByTag(MapFragment.TAB_LOW_FLOW)).getIndicatorAsView();
        ImageView highFlowIcon = highFlowTab.findViewById(R.id.icon);
        ImageView lowFlowAlert = lowFlowTab.findViewById(R.id.alert);
        // The Oldman flood warning is the highest level; the low flow tab has WMA advisories.
        assertTrue(((BitmapDrawable) highFlowIcon.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) ContextCompat.getDrawable(activity, R.drawable.highflowicon_red)).getBitmap()));
        assertTrue(((BitmapDrawable) lowFlowAlert.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) ContextCompat.getDrawable(activity, R.drawable.alerttriangle_purple)).getBitmap()));

        // At zoom 11 both the river station and the low flow station nearby would be drawn singly
        // if their layer were shown, so each null below comes from the tab, not from clustering.
        look(new LatLng(49.53, -113.9), 11);
        assertNotNull(drawnAt(new LatLng(49.559, -113.817)));
        assertNull(markerAt(new LatLng(49.49, -113.95)));

        selectTab(MapFragment.TAB_LOW_FLOW);
        // Only the water management areas are filled, in the low flow colour, and the low flow
        // station shows instead of the river station.
        assertFalse(filled().isEmpty());
        for (Polygon polygon : filled()) {
            assertEquals(withAlpha60(R.color.advisory_level_purple), polygon.getFillColor());
        }
        // The low flow tab draws no river lines at all.
        assertTrue(map.getPolylines().isEmpty());
        assertNotNull(drawnAt(new LatLng(49.49, -113.95)));
        assertNull(markerAt(new LatLng(49.559, -113.817)));

        selectTab(MapFragment.TAB_HIGH_FLOW);
        // Coming back to the high flow tab brings back all six sub-basin fills and the river
        // station.
        assertEquals(6, filled().size());
        assertNotNull(drawnAt(new LatLng(49.559, -113.817)));
    }

    @Test
    public void tappingAStationOpensItsButtonsAndDataAndEachButtonItsScreen() {
        open();
        look(BOW_AT_CALGARY, 12);
        // clickMarker acts as a user's tap on the marker, which selects the station.
        map.clickMarker(drawnAt(BOW_AT_CALGARY));

        // The station is drawn larger, with its buttons and the data it fetched.
        TextView bubble = fragment.getView().findViewById(R.id.station_name);
        assertTrue(TestApp.idleUntil(() -> bubble.getText().length() > 0));
        // The selected station's icon is 72 pixels wide.
        assertEquals(72, markerAt(BOW_AT_CALGARY).getIcon().getBitmap().getWidth());

        map.clickMarker(markerDrawnWith(R.drawable.btn_mapzoom_table_normal));
        assertTrue(shown(MapFragment.TAG_STATION_DATA_TABLE) instanceof StationDataDialogFragment);

        map.clickMarker(markerDrawnWith(R.drawable.btn_mapzoom_weekly_data_normal));
        // The weekly and yearly buttons both open a fragment under the same tag, and only the
        // "weekly" argument tells them apart. After the yearly tap, the fragment under that tag
        // carries false.
        assertTrue(shown(MapFragment.TAG_STATION_CHART_WEEKLY).getArguments().getBoolean("weekly"));
        map.clickMarker(markerDrawnWith(R.drawable.btn_mapzoom_yearly_data_normal));
        assertFalse(shown(MapFragment.TAG_STATION_CHART_WEEKLY).getArguments().getBoolean("weekly"));

        map.clickMarker(markerDrawnWith(R.drawable.btn_mapzoom_button_spillwayphoto_normal));
        assertTrue(shown(MapFragment.TAG_STATION_PHOTO) instanceof StationPhotoDialogFragment);

        map.clickMarker(markerDrawnWith(R.drawable.btn_mapzoom_report_normal));
        assertNotNull(shown(MapFragment.TAG_WATER_MANAGEMENT_STATION_REPORT));

        map.clickMarker(markerDrawnWith(R.drawable.btn_mapzoom_favourite_normal));
        // The station's key must now be among the favourites, and its button must be redrawn with
        // the pressed favourite image.
        assertTrue(fragment.myStationsManager.produce().getStationKeys().includes("R:Q:05BH004"));
        assertNotNull(markerDrawnWith(R.drawable.map_zoom_favourite_pressed));
    }

    @Test
    public void filterPanelShowsAndHidesStationKindsAndSlides() {
        open();
        look(new LatLng(56.75, -111.39), 12);
        // Rows are reached by child index, which matches their position only while the list is
        // unscrolled and every row is laid out. The index is passed as both position and id.
        ListView list = fragment.getView().findViewById(R.id.select_station_view);
        LatLng aerialPhoto = new LatLng(56.73, -111.38);
        LatLng sylvanLake = new LatLng(52.312, -114.096);
        assertNotNull(drawnAt(aerialPhoto));

        // Row 4 is Ice: a row tap hides the ice photos and lines as its checkbox does.
        list.performItemClick(list.getChildAt(4), 4, 4);
        TestApp.idle(2000);
        assertNull(markerAt(aerialPhoto));
        assertFalse(((CheckBox) list.getChildAt(4).findViewById(R.id.checkbox)).isChecked());
        // The line count with ice hidden is the baseline: checking the box must raise it, and
        // unchecking must return to it exactly.
        int linesWithoutIce = map.getPolylines().size();
        ((CheckBox) list.getChildAt(4).findViewById(R.id.checkbox)).performClick();
        TestApp.idle(2000);
        assertNotNull(drawnAt(aerialPhoto));
        assertTrue(map.getPolylines().size() > linesWithoutIce);
        ((CheckBox) list.getChildAt(4).findViewById(R.id.checkbox)).performClick();
        TestApp.idle(2000);
        assertNull(markerAt(aerialPhoto));
        assertEquals(linesWithoutIce, map.getPolylines().size());

        // Row 1, rivers and lakes.
        look(sylvanLake, 11);
        assertNotNull(drawnAt(sylvanLake));
        list.performItemClick(list.getChildAt(1), 1, 1);
        TestApp.idle(2000);
        assertNull(markerAt(sylvanLake));

        View panel = fragment.getView().findViewById(R.id.station_filter);
        View toggle = fragment.getView().findViewById(R.id.station_filter_toggle_button);
        toggle.performClick();
        TestApp.idle(1500);
        // The panel slides away by a negative left margin equal to its own width, and it is shown
        // again at margin 0.
        assertEquals(-panel.getWidth(), ((RelativeLayout.LayoutParams) panel.getLayoutParams()).leftMargin);
        toggle.performClick();
        TestApp.idle(1500);
        assertEquals(0, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).leftMargin);

        // After a rotation the ice photos stay hidden, as the filter still says.
        look(new LatLng(53.5, -114), 5);
        controller.recreate();
        attach();
        look(new LatLng(56.75, -111.39), 12);
        assertNull(markerAt(aerialPhoto));
    }

    @Test
    public void riverLinesIceCoverAndIcePhotosAndFronts() {
        open();
        // Two high flow lines and eight ice cover lines, in their level and cover colours.
        assertTrue(TestApp.idleUntil(() -> map.getPolylines().size() == 10));
        List<Integer> colours = new ArrayList<>();
        for (Polyline line : map.getPolylines()) {
            // ORing with 0xFF000000 forces full alpha, so a translucent line whose RGB matches a
            // resource colour still compares equal. A line with alpha 0x99 is compared as alpha
            // 0xFF, with its RGB unchanged.
            colours.add(line.getColor() | 0xFF000000);
        }
        assertEquals(10, colours.size());
        assertTrue(colours.contains(colour(R.color.advisory_level_amber)));
        assertTrue(colours.contains(colour(R.color.ice_cover_red)));

        // A pause and resume hands the loaders' last ice maps in again: each line and marker stays one.
        controller.pause().resume();
        TestApp.idle(2000);
        assertEquals(10, map.getPolylines().size());
        look(new LatLng(56.23, -117.29), 10);
        map.clickMarker(drawnAt(new LatLng(56.23, -117.29)));
        assertEquals(1, markersAt(new LatLng(56.23, -117.29)));
        TestApp.idle(2000);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.photo_layout).getVisibility());
        assertTrue(screenText().contains("Peace River at Peace River town"));
        fragment.getView().findViewById(R.id.photo_card).performClick();
        TestApp.idle(2000);
        // Tapping the photo card hides the photo layout as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.photo_layout).getVisibility());

        look(new LatLng(57.6, -116.3), 10);
        map.clickMarker(drawnAt(new LatLng(57.6, -116.3)));
        assertEquals(1, markersAt(new LatLng(57.6, -116.3)));
        TestApp.idle(2000);
        // An ice front marker opens a dialog instead of the photo layout, and the dialog's own
        // window holds its text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestApp.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Ice front near Fort Vermilion"));
    }

    @Test
    public void tappingAWaterManagementAreaOpensItsAdvisory() {
        open();
        selectTab(MapFragment.TAB_LOW_FLOW);
        Polygon area = filled().get(0);
        // The average of the ring's points is used as a tap spot inside the area. The check that
        // follows needs the activity to start the advisory screen for that area.
        LatLng inside = centreOf(area.getPoints());
        map.click(inside);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaterShortageAdvisoryActivity.class.getName(), started.getComponent().getClassName());
        // The alertId must be one of the three WMA advisories in the sample data. A missing extra
        // reads as 0 and fails.
        assertTrue(Arrays.asList(3001L, 3002L, 3003L).contains(started.getLongExtra("alertId", 0)));
    }

    /**
     * Assumes a closed ring whose last point repeats the first, and drops that point so it is not
     * counted twice. The ring (0,0),(0,2),(2,2),(2,0),(0,0) averages its first four points to
     * (1,1). The result lies inside for shapes such as convex ones.
     */
    private static LatLng centreOf(List<LatLng> ring) {
        double lat = 0;
        double lng = 0;
        for (LatLng point : ring.subList(0, ring.size() - 1)) {
            lat += point.latitude;
            lng += point.longitude;
        }
        return new LatLng(lat / (ring.size() - 1), lng / (ring.size() - 1));
    }

    @Test
    public void tickerCyclesTheAdvisoriesAndOpensThemOnTap() {
        open();
        View ticker = fragment.getView().findViewById(R.id.ticker);
        // The ticker's text is taken now and again after 6.5 seconds; it must have moved to a
        // different advisory by then.
        String first = TestApp.visibleText(ticker);
        TestApp.idle(6500);
        assertFalse(first.equals(TestApp.visibleText(ticker)));

        // A forecaster manifest with a hex colour colours the forecaster entry with it.
        ForecasterManifest manifest = new Gson().fromJson(
                "{\"comments_in_ticker\":true,\"comments_in_ticker_description\":\"Rain\",\"comments_in_ticker_colour\":\"#112233\"}",
                ForecasterManifest.class);
        // Posts what the forecaster manifest loader would post after a network sync, with no
        // message. This makes the fragment's subscriber handle the manifest directly.
        fragment.mBus.post(new ForecasterManifestLoader.ResourceLoaded().withResource(
                new Resource<>("Forecaster Manifest", "key", Resource.LOAD_SYNC, Resource.SOURCE_NET, manifest, null)));
        // The manifest's "#112233" becomes 0xFF112233, with full alpha added, on the shared
        // FORECASTER_COMMENTS level.
        assertEquals(0xFF112233, AdvisoryLevel.FORECASTER_COMMENTS.getColor());
        // A station photo event that carries no manifest is passed over.
        ShadowLog.clear();
        // An event built without withResource carries no resource. Its subscriber must handle it
        // without throwing.
        fragment.mBus.post(new StationPhotoManifestLoader.ResourceLoaded());
        assertNoSubscriberFailed();

        ticker.performClick();
        assertTrue(shown("screen") instanceof AdvisoriesFragment);
    }

    @Test
    public void theTutorialOpensItsStationWithItsData() {
        open();
        ShadowLog.clear();
        // Posting the tutorial event must select a station and fill in its name. The extra idle
        // lets later posts run before the log is checked for subscriber failures.
        fragment.mBus.post(new ShowMapTutorialEvent(true));
        TextView value = fragment.getView().findViewById(R.id.station_name);
        assertTrue(TestApp.idleUntil(() -> value.getText().length() > 0));
        TestApp.idle(500);
        assertNoSubscriberFailed();
    }

    @Test
    public void tappingTheMapShowsTheLegendForThatPlace() {
        open();
        map.click(OLDMAN_SUB_BASIN);
        TestApp.idle(300);
        View legend = fragment.getView().findViewById(R.id.legend_layout);
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertTrue(TestApp.visibleText(legend).contains(activity.getString(R.string.advisory_level_red_label)));
        // While the legend is open, map panning is turned off. It must be on again once the legend
        // closes.
        assertFalse(map.getUiSettings().isScrollGesturesEnabled());

        legend.findViewById(R.id.forecast_comments).performClick();
        assertTrue(shown("screen") instanceof ForecasterCommentsFragment);
        assertEquals(View.GONE, legend.getVisibility());
        assertTrue(map.getUiSettings().isScrollGesturesEnabled());
        // Returns to the map screen so the next clicks reach the map fragment again.
        activity.displayMap();

        // Near an ice cover line the legend lists its ice and offers the ice reports.
        map.click(new LatLng(56.5, -111.951));
        TestApp.idle(300);
        assertTrue(TestApp.visibleText(legend).contains(activity.getString(R.string.ice_cover_definition_ice_jam)));
        legend.findViewById(R.id.ice_observation).performClick();
        assertTrue(shown("screen") instanceof IceObservationReportsFragment);
        activity.displayMap();

        // The open legend lies over Reset view: a tap where both are drawn opens the advisories.
        map.click(OLDMAN_SUB_BASIN);
        TestApp.idle(300);
        // The advisories button and Reset view must overlap on screen. The tap must reach the
        // legend's button, which is drawn on top.
        tapWhereBoth(legend.findViewById(R.id.advisories), fragment.getView().findViewById(R.id.resetMapViewport));
        assertTrue(shown("screen") instanceof AdvisoriesFragment);
    }

    /** A finger's tap in the middle of where the two views overlap; whatever is on top there takes it. */
    private void tapWhereBoth(View view, View other) {
        // intersect overwrites overlap with the shared area and returns false when the views don't
        // meet. For (100,200,300,260) and (200,100,400,300) the overlap is (200,200,300,260), and
        // the tap lands at (250,230).
        Rect overlap = new Rect();
        Rect otherRect = new Rect();
        view.getGlobalVisibleRect(overlap);
        other.getGlobalVisibleRect(otherRect);
        assertTrue(overlap.intersect(otherRect));
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Down and up go through the decor view at window coordinates, so normal touch dispatch
        // picks the topmost view at that point. The 50 ms gap keeps the pair a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, overlap.exactCenterX(), overlap.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, overlap.exactCenterX(), overlap.exactCenterY(), 0));
        TestApp.idle(300);
    }

    @Test
    public void deepLinksFrameTheirAdvisory() {
        open();
        // newIntent delivers the deep link to the running activity. A WMA advisory must switch to
        // the low flow tab and zoom to 8 within 0.01.
        controller.newIntent(new Intent(BasinsActivity.ACTION_SHOW_WMA_ADVISORY).putExtra("wmaAdvisoryId", 3001L));
        TestApp.idle(1500);
        assertEquals(MapFragment.TAB_LOW_FLOW, ((TabHost) fragment.getView().findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertEquals(8f, map.getCameraPosition().zoom, 0.01);

        // The extra key is used as BasinsActivity spells it. The sub-basin link must switch to the
        // high flow tab and zoom in past 6 on the sub-basin.
        controller.newIntent(new Intent(BasinsActivity.ACTION_SHOW_SUB_BASIN_ADVISORY).putExtra("subBasinAdvisoryalertId", 1003));
        TestApp.idle(1500);
        assertEquals(MapFragment.TAB_HIGH_FLOW, ((TabHost) fragment.getView().findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(OLDMAN_SUB_BASIN));
        assertTrue(map.getCameraPosition().zoom > 6);

        // The points are flattened latitude and longitude pairs: (50.58, -114.4) and (50.7,
        // -114.0). The camera is expected at their middle, (50.64, -114.2).
        fragment.sharedPrefs.setRiverAdvisoryPolylinePoints(Arrays.asList(50.58, -114.4, 50.7, -114.0));
        controller.newIntent(new Intent(BasinsActivity.ACTION_SHOW_RIVER_ADVISORY));
        TestApp.idle(500);
        assertEquals(50.64, map.getCameraPosition().target.latitude, 0.01);
        assertEquals(-114.2, map.getCameraPosition().target.longitude, 0.01);
    }

    @Test
    public void myLocationAsksToTurnLocationOnOrFramesIt() {
        open();
        // The location permission is asked for, and the my location layer comes on once granted.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Grant result 0 is PERMISSION_GRANTED, so the my location layer must turn on.
        activity.onRequestPermissionsResult(MapFragment.REQUEST_MY_LOCATION_REQUESTCODE,
                MapFragment.REQUEST_MY_LOCATION_PERMISSIONS, new int[]{0});
        assertTrue(map.isMyLocationEnabled());

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network off, the my location button must ask, through a
        // TurnOnLocationDialog, for location to be turned on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        map.clickMyLocationButton();
        assertTrue(shown("TURN_ON_LOCATION") instanceof TurnOnLocationDialog);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(53.55);
        here.setLongitude(-113.49);
        // With GPS on and a last known fix, the button must centre the camera on that fix and zoom
        // in past 9.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        map.clickMyLocationButton();
        TestApp.idle(500);
        assertEquals(53.55, map.getCameraPosition().target.latitude, 0.01);
        assertEquals(-113.49, map.getCameraPosition().target.longitude, 0.01);
        assertTrue(map.getCameraPosition().zoom > 9);
    }

    @Test
    public void resetFramesAlbertaAndRotationKeepsTheCameraAndStation() {
        open();
        CameraPosition alberta = map.getCameraPosition();
        look(BOW_AT_CALGARY, 12);
        activity.findViewById(R.id.resetMapViewport).performClick();
        TestApp.idle(1000);
        // Reset must restore the opening target exactly and the opening zoom to within one level.
        assertEquals(alberta.target, map.getCameraPosition().target);
        assertEquals(alberta.zoom, map.getCameraPosition().zoom, 1);

        look(BOW_AT_CALGARY, 12);
        map.clickMarker(drawnAt(BOW_AT_CALGARY));
        // The table button being drawn shows the station is selected before the recreate.
        assertTrue(TestApp.idleUntil(() -> markerDrawnWith(R.drawable.btn_mapzoom_table_normal) != null));
        CameraPosition before = map.getCameraPosition();

        controller.recreate();
        attach();
        // After a rotation the camera must be where it was, and the selected station's buttons
        // must be drawn again.
        assertEquals(before.target, map.getCameraPosition().target);
        assertEquals(before.zoom, map.getCameraPosition().zoom, 0.001);
        assertTrue(TestApp.idleUntil(() -> markerDrawnWith(R.drawable.btn_mapzoom_table_normal) != null));
    }
}
