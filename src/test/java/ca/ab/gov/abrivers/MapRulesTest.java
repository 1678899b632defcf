/*
 * Robolectric unit tests that each parse small model objects from inline JSON with one Gson and
 * check a single rule of the map code. The rules covered are: advisory level order for a stream;
 * the advisory ticker's entries and when it becomes visible; marker and cluster colours taken from
 * the manifest; how a point is matched to a sub-basin with an advisory; how GeoJSON basins and
 * zipped KML are read into areas; river line tests against map bounds; and the filter and ice
 * layer preferences. Presenters get inline view stubs that return 0 or null, so only the
 * presenter's own result is checked.
 */
package ca.ab.gov.abrivers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import ca.ab.gov.abrivers.data.Area;
import ca.ab.gov.abrivers.data.AreaParser;
import ca.ab.gov.abrivers.data.AreaPolygon;
import ca.ab.gov.abrivers.data.AreaType;
import ca.ab.gov.abrivers.fragments.FlowMapPresenterView;
import ca.ab.gov.abrivers.model.AdvisoryLevel;
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.HighFlowRiverOverlay;
import ca.ab.gov.abrivers.model.MajorBasinFeatureProperties;
import ca.ab.gov.abrivers.model.MarkerItem;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StreamStatus;
import ca.ab.gov.abrivers.model.WmaAdvisory;
import ca.ab.gov.abrivers.model.basin.BasinResponse;
import ca.ab.gov.abrivers.presenters.AdvisoryTickerPresenter;
import ca.ab.gov.abrivers.presenters.HighFlowMapPresenter;
import ca.ab.gov.abrivers.utils.SharedPrefs;
import ca.ab.gov.abrivers.utils.StationAttributeUtils;
import ca.ab.gov.abrivers.viewmodel.AdvisoryTickerStatusViewModel;
import ca.ab.gov.abrivers.views.AdvisoryTickerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.data.geojson.GeoJsonLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the map's jobs rest on: advisory level order, the ticker, marker colours, which
 * sub-basin a point falls in, how basin and KML areas are read, which river lines a view shows,
 * and the station filter keys.
 */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    /**
     * Models are built by parsing JSON rather than with constructors, so the JSON field names the
     * model classes expect are tested as well.
     */
    private final Gson gson = new Gson();

    /**
     * The counters are wrapped in braces, so stream("") parses "{}", a status with no counters at
     * all.
     */
    private StreamStatus stream(String counters) {
        return gson.fromJson("{" + counters + "}", StreamStatus.class);
    }

    private AdvisoryManifest manifest(String json) {
        return gson.fromJson(json, AdvisoryManifest.class);
    }

    @Test
    public void aStreamTakesItsHighestAdvisoryLevel() {
        // With both a watch and a warning counter set, the warning wins; a stream with no counters
        // reads as ADVISORY_ENDED.
        assertSame(AdvisoryLevel.FLOOD_WARNING, stream("\"flood-watch\":1,\"flood-warning\":1").getAdvisoryLevel());
        assertSame(AdvisoryLevel.ICE_JAM_WARNING, stream("\"ice-jam-watch\":1,\"ice-jam-warning\":1").getAdvisoryLevel());
        assertSame(AdvisoryLevel.ADVISORY_ENDED, stream("").getAdvisoryLevel());
    }

    @Test
    public void theTickerListsEveryBasinPastOneWithoutStreams() {
        // updateEntries clears this list before each fill, so it holds only the presenter's latest
        // entries.
        final List<AdvisoryTickerStatusViewModel> entries = new ArrayList<>();
        AdvisoryTickerPresenter presenter = new AdvisoryTickerPresenter(new AdvisoryTickerPresenter.View() {
            public int getLowFlowIconResourceId() { return 0; }
            public int getLowFlowNumberColor() { return 0; }
            public int getHighFlowIconResourceId() { return 0; }
            public int getForecasterCommentsIconResourceId() { return 0; }
            // Returns its second argument unchanged, so the asserted description shows that the
            // presenter passed the stream's name, Oldman, in that place.
            public String formatHighFlowTickerDescription(String advisoryText, String basinName) { return basinName; }
            public void updateEntries(List<AdvisoryTickerStatusViewModel> list) { entries.clear(); entries.addAll(list); }
            public void transition() { }
        });
        // Basin 1 has no stream-status and adds no entry; basin 2 has one stream with a flood
        // warning and adds one, so exactly one entry is expected.
        presenter.setAdvisoryManifest(manifest("{\"minor-basin-status\":[{\"basin-number\":\"1\"},"
                + "{\"basin-number\":\"2\",\"stream-status\":[{\"name\":\"Oldman\",\"alert-id\":7,\"flood-warning\":1}]}]}"));
        assertEquals(1, entries.size());
        assertEquals("Oldman", entries.get(0).getDescription());

        // A ticker attached before it has entries waits for them, then shows them.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdvisoryTickerView ticker = new AdvisoryTickerView(host);
        host.setContentView(ticker);
        // With no entries yet, the ticker stays GONE after the looper has run its pending work.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, ticker.getVisibility());
        ticker.updateEntries(entries);
        // Moves the main looper's clock on by six seconds and runs the delayed tasks that fall due
        // in that time, so the ticker's wait can finish.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, ticker.getVisibility());
    }

    @Test
    public void stationsAndClustersTakeTheColourOfTheirHighestAdvisory() {
        // Station A has a flood watch on open water and an ice advisory; B has an ice jam warning;
        // C is not in the manifest.
        AdvisoryManifest manifest = manifest("{\"stations-with-advisories\":{"
                + "\"A\":{\"openwater\":{\"alert-level\":\"flood-watch\"},\"ice\":{\"alert-level\":\"ice-advisory\"}},"
                + "\"B\":{\"ice\":{\"alert-level\":\"ice-jam-warning\"}}}}");
        Station watched = gson.fromJson("{\"station_number\":\"A\",\"station_type\":\"R\",\"data_type\":\"Q\"}", Station.class);
        Station warned = gson.fromJson("{\"station_number\":\"B\",\"station_type\":\"R\",\"data_type\":\"Q\"}", Station.class);
        Station plain = gson.fromJson("{\"station_number\":\"C\",\"station_type\":\"R\",\"data_type\":\"Q\"}", Station.class);
        // A low flow station goes by its thresholds, not by the manifest.
        Station lowFlow = gson.fromJson("{\"station_number\":\"B\",\"station_type\":\"R\",\"data_type\":\"watershortage\","
                + "\"thresholds\":[{\"ts_threshold_status\":\"close\"}]}", Station.class);

        assertEquals(R.color.advisory_level_amber, StationAttributeUtils.getAdvisoryLevelColorForStation(watched, manifest, 0));
        // A station missing from the manifest gives 0, the same value as the last argument passed.
        assertEquals(0, StationAttributeUtils.getAdvisoryLevelColorForStation(plain, manifest, 0));
        // This station shares number B with the ice jam warning station, yet comes out yellow, so
        // B's manifest entry plays no part for it.
        assertEquals(R.color.advisory_level_yellow, StationAttributeUtils.getAdvisoryLevelColorForStation(lowFlow, manifest, 0));
        // One red member makes the whole cluster red, even though the other two markers are
        // uncoloured and amber.
        assertEquals(R.color.advisory_level_red, StationAttributeUtils.getAdvisoryLevelColorForCluster(manifest, new ArrayList<>(Arrays.asList(
                new MarkerItem(new LatLng(50, -114), plain), new MarkerItem(new LatLng(50, -114), watched),
                new MarkerItem(new LatLng(50, -114), warned)))));
        // The spray's background keeps the flood watch's orange beside the ice advisory too.
        assertEquals(R.drawable.mapzoom_recent_data_orange, StationAttributeUtils.getStationDataBackgroundForAlertLevel(watched, manifest));
        // A station sent without its precipitation totals reads them as 0.
        assertEquals(0f, plain.getPtValueLast6h(), 0f);
    }

    @Test
    public void aRiverLineIsChosenForTheBoundsItRunsInto() {
        // The line runs from longitude -116 to -110 and reaches latitude 50.2 at its highest
        // point.
        HighFlowRiverOverlay river = new HighFlowRiverOverlay(AdvisoryLevel.FLOOD_WATCH,
                Arrays.asList(new LatLng(50, -116), new LatLng(50.2, -113), new LatLng(50, -110)));
        // The middle of the line's box lies west of these bounds.
        assertTrue(river.intersects(new LatLngBounds(new LatLng(49.5, -111.5), new LatLng(50.5, -109.5))));
        // These bounds start at latitude 51, north of the line's highest point at 50.2, so they do
        // not intersect.
        assertFalse(river.intersects(new LatLngBounds(new LatLng(51, -111.5), new LatLng(52, -109.5))));
    }

    @Test
    public void aPointFindsTheSubBasinWithAnAdvisoryAroundIt() {
        // A rectangle from latitude 49 to 50 and longitude -114.5 to -113; its fid "4" matches the
        // manifest's minor-basin-fid below.
        Area subBasin = new Area(AreaType.SubBasin);
        subBasin.setFId("4");
        AreaPolygon polygon = new AreaPolygon();
        polygon.getOuterBoundaries().add(Arrays.asList(
                new LatLng(49, -114.5), new LatLng(49, -113), new LatLng(50, -113), new LatLng(50, -114.5)));
        subBasin.getPolygons().add(polygon);

        // No view call's result matters here; getGeoJsonLayer returns null.
        HighFlowMapPresenter presenter = new HighFlowMapPresenter(new FlowMapPresenterView() {
            public int getWmaColor() { return 0; }
            public int getBasinsColor() { return 0; }
            public void addPolygon(Polygon polygon) { }
            public GeoJsonLayer getGeoJsonLayer(WmaAdvisory wmaAdvisory) { return null; }
            public void addWmaLayer(GeoJsonLayer wmaLayer) { }
            public void clearMap() { }
        });
        presenter.setAreas(Arrays.asList(subBasin));
        presenter.setAdvisoryManifest(manifest("{\"minor-basin-status\":[{\"minor-basin-fid\":\"4\","
                + "\"stream-status\":[{\"flood-warning\":1}]}]}"));

        assertSame(subBasin, presenter.getSubBasinAdvisoryAt(new LatLng(49.5, -113.9)).getBasinArea());
        // Latitude 50.5 is north of the rectangle, so no sub-basin is found.
        assertNull(presenter.getSubBasinAdvisoryAt(new LatLng(50.5, -113.9)));
        presenter.setAdvisoryManifest(manifest("{\"minor-basin-status\":[]}"));
        // The same point inside the rectangle now gives null: falling inside a polygon is not
        // enough without an advisory for that basin.
        assertNull(presenter.getSubBasinAdvisoryAt(new LatLng(49.5, -113.9)));
    }

    @Test
    public void basinAndKmlAreasKeepEveryPointAndTheirStyle() throws Exception {
        // GeoJSON positions are longitude, latitude and elevation in that order: [-114.07, 51.05,
        // 1040.0] must come out as LatLng(51.05, -114.07), with the elevation dropped.
        List<Area> basins = gson.<BasinResponse<MajorBasinFeatureProperties>>fromJson("{\"features\":[{\"geometry\":"
                + "{\"coordinates\":[[[-114.07,51.05,1040.0]]]}}]}", new TypeToken<BasinResponse<MajorBasinFeatureProperties>>() {}.getType())
                .toAreas(AreaType.MajorBasin);
        assertEquals(new LatLng(51.05, -114.07), basins.get(0).getPolygons().get(0).getOuterBoundaries().get(0).get(0));

        // Builds a KMZ in memory, a zip holding doc.kml, which AreaParser is given as a stream.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("doc.kml"));
            // KML coordinates are longitude,latitude,altitude triples separated by spaces; the
            // Placemark's style is reached through styleUrl #s.
            zip.write(("<kml><Document><Style id=\"s\"><LineStyle><color>ff0000ff</color><width>4</width></LineStyle></Style>"
                    + "<Placemark><name>Bow</name><styleUrl>#s</styleUrl><Polygon><outerBoundaryIs><LinearRing><coordinates>"
                    + "-114,51,0 -113,51,0 -113,52,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
                    + "</Document></kml>").getBytes("UTF-8"));
        }
        Area bow = new AreaParser(new ByteArrayInputStream(zipped.toByteArray()), AreaType.SubBasin).readAreas().get(0);
        assertEquals(Arrays.asList(new LatLng(51, -114), new LatLng(51, -113), new LatLng(52, -113)),
                bow.getPolygons().get(0).getOuterBoundaries().get(0));
        // KML writes colours as aabbggrr, so ff0000ff is alpha ff, blue 00, green 00, red ff,
        // which is opaque red, 0xffff0000, in Android's ARGB.
        assertEquals(0xffff0000, bow.getStrokeColor());
        assertEquals(4f, bow.getStrokeWidth(), 0);
    }

    @Test
    public void filterKeysToggleAndTheIceOverrideCanBeCleared() {
        // A preference file of its own, so the defaults checked below are those of an empty store.
        SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication()
                .getSharedPreferences("map_rules", Context.MODE_PRIVATE));
        // Rivers are among the filter keys before anything has been stored.
        assertTrue(prefs.getFilterKeys().contains(SharedPrefs.FILTER_RIVERS));
        prefs.excludeFilterKey(SharedPrefs.FILTER_RIVERS);
        assertFalse(prefs.getFilterKeys().contains(SharedPrefs.FILTER_RIVERS));
        prefs.includeFilterKey(SharedPrefs.FILTER_RIVERS);
        assertTrue(prefs.getFilterKeys().contains(SharedPrefs.FILTER_RIVERS));

        // Setting the ice layer preference marks it as overridden; clearing it removes the
        // override.
        prefs.setIceLayerPreference();
        assertTrue(prefs.isIceLayerPreferenceOverridden());
        prefs.clearIceLayerPreference();
        assertFalse(prefs.isIceLayerPreferenceOverridden());
    }
}
