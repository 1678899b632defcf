/*
 * Robolectric tests that drive BasinsActivity against the server TestApp starts. They open the
 * advisories list and the screens its rows and banners lead to, then assert on the visible text,
 * on the fragment tagged "screen", on the intents the activity starts and on the map camera.
 * Events posted on the activity's bus deliver loader results and errors without the network. Two
 * tests feed AdvisoryListViewModelFactory with JSON built by the helpers to check grouping,
 * ordering, filtering and colours apart from the UI. After each action that schedules work, a test
 * idles the main looper through TestApp before asserting.
 */
package ca.ab.gov.abrivers;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.ab.gov.abrivers.activity.WaterShortageAdvisoryActivity;
import ca.ab.gov.abrivers.factories.AdvisoryListViewModelFactory;
import ca.ab.gov.abrivers.fragments.AdvisoryOverviewFragment;
import ca.ab.gov.abrivers.fragments.DefinitionsFragment;
import ca.ab.gov.abrivers.fragments.ForecasterCommentsFragment;
import ca.ab.gov.abrivers.fragments.SpringRunoffAdvisoriesFragment;
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.ForecasterManifest;
import ca.ab.gov.abrivers.model.SpringRunoffAdvisory;
import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;
import ca.ab.gov.abrivers.service.ForecasterManifestLoader;
import ca.ab.gov.abrivers.service.Resource;
import ca.ab.gov.abrivers.service.SpringRunoffAdvisoryLoader;
import ca.ab.gov.abrivers.viewmodel.BasinDividerViewModel;
import ca.ab.gov.abrivers.viewmodel.BasinStatusViewModel;
import ca.ab.gov.abrivers.viewmodel.StreamStatusViewModel;
import ca.ab.gov.abrivers.viewmodel.WaterManagementAdvisoryStatusViewModel;
import ca.ab.gov.abrivers.views.PinnedSectionListView;
import ca.ab.gov.abrivers.views.SpinnerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The advisories list and the screens it leads to (advisory overview, water shortage advisory,
 * definitions, spring runoff), opened in BasinsActivity and fed by the stand-in data server. The
 * screen is tall enough for the whole advisories list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
public class AdvisoriesTest {

    /**
     * Kept so tests can hand later intents to the same running activity through newIntent, the way
     * the app's own relaunches reach it.
     */
    private ActivityController<BasinsActivity> controller;
    private BasinsActivity activity;

    @Before
    public void start() {
        // The server must be up before the activity is built, because its first loads start during
        // setup; idling for two seconds lets them finish before each test body runs.
        TestApp.startServer();
        controller = Robolectric.buildActivity(BasinsActivity.class).setup();
        activity = controller.get();
        TestApp.idle(2000);
    }

    @Test
    public void advisoriesListBasinsWithTheirAdvisoriesAndFilterBySearch() {
        View root = openAdvisories();
        String all = TestApp.visibleText(root.findViewById(R.id.advisory_list));
        // Visible text is joined with newlines in layout order, so each contains() checks a run of
        // rows in sequence: basin name, date and time, level label, river, status, then the
        // Sub-basin and River texts.
        assertTrue(all, all.contains("Bow River\n2026-12-11\n21:00\nFlood Watch:\nBow River at Calgary\nNEW\nSub-basin\nRiver\n"));
        // Highwood River comes from the polyline file, Rosebud River is a low-flow advisory.
        assertTrue(all, all.contains("High Streamflow Advisory:\nElbow River\nUPDATED\nSub-basin\nRiver\nHighwood River\n"));
        assertTrue(all, all.contains("Red Deer River\n2026-12-11\n21:00\nLow Streamflow Advisory:\nRosebud River\nNEW\n"));

        // Padding and upper case in the query show that the filter trims it and ignores case; only
        // the matching river and its basin header remain.
        search(root, " ELBOW ");
        assertEquals("Bow River\n2026-12-11\n21:00\nHigh Streamflow Advisory:\nElbow River\nUPDATED\nSub-basin\nRiver\n",
                TestApp.visibleText(root.findViewById(R.id.advisory_list)));
        search(root, "");
        // An empty query restores the exact full text, not just a similar one.
        assertEquals(all, TestApp.visibleText(root.findViewById(R.id.advisory_list)));

        // A message's pending dismissal does not hide a spinner started again before it.
        SpinnerView spinner = root.findViewById(R.id.spinner);
        // stop schedules a hide 500 ms later; restarting at once and then idling a full second,
        // past that deadline, shows the pending hide is cancelled.
        spinner.stop("Done", 500, false);
        spinner.start("Loading");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // The error resource carries no data, only the message "timed out", which the screen
        // appends to its older-data notice.
        activity.bus.post(new AdvisoryManifestLoader.ResourceLoadError().withResource(
                new Resource<AdvisoryManifest>("advisories", "", Resource.LOAD_SYNC, Resource.SOURCE_NET, null, "timed out")));
        assertTrue(TestApp.visibleText(root).contains("Could not update advisories, showing older data: timed out"));
    }

    @Test
    public void advisoryRowsOpenDefinitionsOverviewMapAndWaterShortage() {
        // Each step reopens the list because the click before it replaced the screen fragment; the
        // level label opens the definitions, while the row body opens the overview.
        row(openAdvisories(), "Bow River at Calgary").findViewById(R.id.advisory_label).performClick();
        assertTrue(screen() instanceof DefinitionsFragment);

        row(openAdvisories(), "Elbow River").performClick();
        assertTrue(screen() instanceof AdvisoryOverviewFragment);

        row(openAdvisories(), "Bow River at Calgary").findViewById(R.id.sub_basin_button).performClick();
        Intent subBasin = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasinsActivity.ACTION_SHOW_SUB_BASIN_ADVISORY, subBasin.getAction());
        // The sub-basin button relaunches BasinsActivity itself, with an action and the row's
        // alert id as an int extra.
        assertEquals(1001, subBasin.getIntExtra("subBasinAdvisoryalertId", 0));
        LatLng before = cameraTarget();
        // Handling the intent closes the screen fragment and moves the map camera, checked against
        // the target read just before it.
        controller.newIntent(subBasin);
        TestApp.idle(1500);
        assertEquals(null, screen());
        assertNotEquals(before, cameraTarget());

        row(openAdvisories(), "Highwood River").findViewById(R.id.river_button).performClick();
        Intent river = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasinsActivity.ACTION_SHOW_RIVER_ADVISORY, river.getAction());
        // Before starting its intent, the river button stores the river's polyline as flat
        // latitude, longitude pairs, here three points.
        assertEquals(Arrays.asList(50.58, -114.4, 50.7, -114.0, 50.79, -113.82), activity.sharedPrefs.getRiverAdvisoryPolylinePoints());
        controller.newIntent(river);
        TestApp.idle(1500);
        // The camera centres on the polyline's bounds: latitudes 50.58 to 50.79 give 50.685, and
        // longitudes -114.4 to -113.82 give -114.11, each within 0.01.
        assertEquals(50.685, cameraTarget().latitude, 0.01);
        assertEquals(-114.11, cameraTarget().longitude, 0.01);

        row(openAdvisories(), "Willow Creek").performClick();
        Intent lowFlow = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaterShortageAdvisoryActivity.class.getName(), lowFlow.getComponent().getClassName());
        // Low-flow rows open WaterShortageAdvisoryActivity with the alert id as a long extra,
        // unlike the int extra of the sub-basin intent.
        assertEquals(3001, lowFlow.getLongExtra("alertId", 0));
    }

    @Test
    public void bannersShowSpringRunoffAndForecasterCommentsAndOpenThem() {
        View root = openAdvisories();
        CardView spring = root.findViewById(R.id.topBannerCard);
        assertEquals(View.VISIBLE, spring.getVisibility());
        assertEquals("Higher than normal spring runoff is expected in the Bow and Oldman basins.",
                ((TextView) root.findViewById(R.id.topBannerText)).getText().toString().trim());
        // The card colour is compared with the resolved resource colour, since the view holds an
        // ARGB value rather than the resource id.
        assertEquals(colour(R.color.advisory_level_yellow), spring.getCardBackgroundColor().getDefaultColor());

        CardView forecast = root.findViewById(R.id.topBannerForecastCard);
        assertEquals("Forecaster comments: rain expected on the eastern slopes",
                ((TextView) root.findViewById(R.id.topBannerForecastText)).getText().toString());
        assertEquals(colour(R.color.advisory_level_amber), ((ColorDrawable) forecast.getBackground()).getColor());
        activity.bus.post(new ForecasterManifestLoader.ResourceLoaded().withResource(new Resource<>("forecaster", "",
                Resource.LOAD_SYNC, Resource.SOURCE_NET, gson().fromJson("{\"comments_in_ticker\":true,\"comments_in_ticker_description\":\"Hex\",\"comments_in_ticker_colour\":\"#123456\"}", ForecasterManifest.class), null)));
        // The posted colour "#123456" replaces the amber background as 0xFF123456, fully opaque.
        assertEquals(0xFF123456, ((ColorDrawable) forecast.getBackground()).getColor());

        forecast.performClick();
        assertTrue(screen() instanceof ForecasterCommentsFragment);
        openAdvisories().findViewById(R.id.topBannerCard).performClick();
        // The extra idle lets the fragment transaction from the banner click complete before the
        // screen is checked.
        TestApp.idle(500);
        assertTrue(screen() instanceof SpringRunoffAdvisoriesFragment);

        root = openAdvisories();
        activity.bus.post(springRunoff("off"));
        // A status of "off" hides the spring banner on the list that is already open, without
        // reopening it.
        assertEquals(View.GONE, root.findViewById(R.id.topBannerCard).getVisibility());

        // A long summary with no space to cut at, such as a link, is cut at 150 characters.
        String link = "https://rivers.alberta.ca/" + "a".repeat(150);
        activity.bus.post(new SpringRunoffAdvisoryLoader.ResourceLoaded().withResource(new Resource<>("spring", "", Resource.LOAD_SYNC, Resource.SOURCE_NET,
                gson().fromJson("{\"spring-runoff-advisory-status\":\"on\",\"spring-runoff-advisory-summary\":\"" + link + "\"}", SpringRunoffAdvisory.class), null)));
        // The cut text is followed by "... " and the learn-more string from the resources.
        assertEquals(link.substring(0, 150) + "... " + activity.getString(R.string.learn_more),
                ((TextView) root.findViewById(R.id.topBannerText)).getText().toString());
    }

    @Test
    public void advisoryOverviewShowsDateTimeAndOverview() {
        activity.displayAdvisoryOverviewFragment(false);
        TestApp.idle(500);
        // The overview screen shows the manifest's date, time and overview text, trimmed of
        // surrounding whitespace.
        assertEquals("2026-12-11\n21:00\nRain on the eastern slopes is raising rivers in the Bow and Oldman basins. "
                + "Ice is affecting levels in the north.", TestApp.visibleText(screen().getView()).trim());
    }

    @Test
    public void waterShortageAdvisoryShowsTheAdvisoryAndLeadsToMapAndDefinitions() {
        // Built from getStartIntent for alert 3002, as BasinsActivity would start it.
        WaterShortageAdvisoryActivity advisory = Robolectric.buildActivity(WaterShortageAdvisoryActivity.class,
                WaterShortageAdvisoryActivity.getStartIntent(activity, 3002)).setup().get();
        String text = TestApp.visibleText(advisory.findViewById(android.R.id.content));
        assertTrue(text, text.contains("Pincher Creek\nLow streamflow advisory for Pincher Creek\n"
                + "Flows in Pincher Creek are below the water conservation objective.\n\n"
                + "Water users should check their licence conditions.\n\n\n2026-12-08 21:00\n2026-12-11 21:00\n"));
        // drawn reports the resource each action icon was created from; for this advisory only the
        // TDL action shows its "on" icon.
        assertEquals(R.drawable.angling_icon_off, drawn(advisory, R.id.angling_water_management_action_view));
        assertEquals(R.drawable.tdl_icon_on, drawn(advisory, R.id.tdl_water_management_action_view));
        assertEquals(R.drawable.licence_icon_off, drawn(advisory, R.id.license_water_management_action_view));

        advisory.findViewById(R.id.view_map_button).performClick();
        Intent map = shadowOf(advisory).getNextStartedActivity();
        // The map button's intent carries the advisory id as the long extra wmaAdvisoryId.
        assertEquals(3002, map.getLongExtra("wmaAdvisoryId", 0));
        // The definitions are opened first so the test can see that handling the map intent clears
        // the screen fragment.
        activity.displayDefinitionsFragment(false);
        LatLng before = cameraTarget();
        controller.newIntent(map);
        TestApp.idle(2000);
        assertEquals(null, screen());
        assertNotEquals(before, cameraTarget());

        advisory = Robolectric.buildActivity(WaterShortageAdvisoryActivity.class,
                WaterShortageAdvisoryActivity.getStartIntent(activity, 3002)).setup().get();
        advisory.findViewById(R.id.water_management_action_layout).performClick();
        // The action layout's intent, delivered to BasinsActivity, opens the definitions.
        controller.newIntent(shadowOf(advisory).getNextStartedActivity());
        assertTrue(screen() instanceof DefinitionsFragment);
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void definitionsListEachKindUnderPinnedHeaders() throws Exception {
        activity.displayDefinitionsFragment(false);
        TestApp.idle(300);
        ListView list = screen().getView().findViewById(R.id.list);
        assertTrue(list instanceof PinnedSectionListView);
        List<String> headers = new ArrayList<>();
        int waterLevels = 0;
        for (int i = 0; i < list.getCount(); i++) {
            // Section headers are the String items in the adapter; the other items are
            // definitions.
            if (list.getItemAtPosition(i) instanceof String) {
                headers.add((String) list.getItemAtPosition(i));
                // When the second header is found, headers.size() becomes 2 and its position is
                // kept; later headers leave waterLevels unchanged.
                waterLevels = headers.size() == 2 ? i : waterLevels;
            }
        }
        assertEquals(Arrays.asList("Advisory Levels", "Water Levels", "Ice Cover", "Water Management Actions"), headers);
        assertTrue(TestApp.visibleText(list).startsWith("Advisory Levels\n"));

        // Past the first rows, the header of the section on screen stays pinned at the top.
        list.setSelection(waterLevels + 2);
        TestApp.idle(300);
        // The pinned view is read by reflection from the library's private mPinnedSection field
        // and the view field of the object it holds.
        java.lang.reflect.Field pinned = de.halfbit.pinnedsection.PinnedSectionListView.class.getDeclaredField("mPinnedSection");
        pinned.setAccessible(true);
        Object section = pinned.get(list);
        java.lang.reflect.Field view = section.getClass().getField("view");
        view.setAccessible(true);
        View header = (View) view.get(section);
        assertEquals("Water Levels", ((TextView) header.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void springRunoffShowsTheAdvisoryAndItsMap() throws IOException {
        // Posting ShowFragmentEvent opens the spring runoff screen without going through the
        // banner.
        activity.bus.post(new SpringRunoffAdvisoriesFragment.ShowFragmentEvent());
        TestApp.idle(500);
        assertEquals("2026-12-11\n21:00\nSpring runoff outlook\nSnowpack above normal in the mountains may raise spring flows.",
                tab(0).trim());

        // Switching to tab 1 makes the map page show; the longer idle lets its image load.
        tab(1);
        ImageView image = page(1).findViewById(R.id.image);
        TestApp.idle(1500);
        int shown = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
        // One pixel is compared with the same image decoded straight from the data file, which
        // shows the loaded bitmap is that image.
        assertEquals(BitmapFactory.decodeStream(new FileInputStream("stubs/data/spring_runoff_map.png")).getPixel(5, 5), shown);
        assertEquals(View.GONE, page(1).findViewById(R.id.empty_view).getVisibility());

        activity.bus.post(springRunoff("off"));
        // Turning the advisory off swaps the map page to its empty view.
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void factoryGroupsEachBasinsRowsByLevelAndFiltersByName() {
        // Basin 4 has three streams and its minor basin repeats Bow River with alert 1; low-flow
        // basin 5 has three areas, one of them ended.
        AdvisoryManifest manifest = manifest("{\"issued-at\":\"2026-12-11 21:00:00\","
                + "\"basin-status\":[{\"basin-number\":\"4\",\"stream-status\":["
                + stream("Bow River", 1, "flood-watch", "New") + "," + stream("Elbow River", 2, "flood-watch", "New") + ","
                + stream("Ghost River", 3, "flood-warning", "New") + "]}],"
                + "\"minor-basin-status\":[{\"basin-number\":\"4\",\"minor-basin-fid\":\"7\",\"stream-status\":[" + stream("Bow River", 1, "flood-watch", "New") + "]}],"
                + "\"low_flow_advisories\":[{\"basin-number\":\"5\",\"WMAs_with_advisories\":["
                + wma("Rosebud River", 31, "New") + "," + wma("Kneehills Creek", 32, "New") + "," + wma("Old Creek", 33, "Ended") + "]}]}");
        AdvisoryListViewModelFactory factory = new AdvisoryListViewModelFactory();

        // Bow River, listed in the major and the minor basin, is one row; Old Creek's advisory has ended.
        List<Object> rows = factory.create(manifest, null, null);
        // Within the Bow basin, Flood Warning sorts before Flood Watch, and names are alphabetical
        // within a level; basin 5 appears as Red Deer River with Kneehills before Rosebud.
        assertEquals(Arrays.asList("Bow River", "Flood Warning:", "Ghost River", "Flood Watch:", "Bow River", "Elbow River", "",
                "Red Deer River", "Low Streamflow Advisory:", "Kneehills Creek", "Rosebud River", ""), describe(rows));

        // A filtered list keeps only the matching rows, with their basin header, level label and
        // divider; "creek" matches only Kneehills, because Old Creek's advisory has ended.
        assertEquals(Arrays.asList("Bow River", "Flood Watch:", "Elbow River", ""), describe(factory.create(manifest, null, "  elBOW ")));
        assertEquals(Arrays.asList("Red Deer River", "Low Streamflow Advisory:", "Kneehills Creek", ""), describe(factory.create(manifest, null, "creek")));
        assertEquals(describe(rows), describe(factory.create(manifest, null, "")));
        // No match gives an empty list, with no basin header left behind, and a null manifest also
        // gives an empty list.
        assertEquals(0, factory.create(manifest, null, "none such").size());
        assertEquals(0, factory.create(null, null, "").size());
    }

    @Test
    public void listPutsTheHighestLevelFirstAndColoursTheBasinByIt() {
        AdvisoryManifest manifest = manifest("{\"issued-at\":\"2026-12-11 21:00:00\",\"basin-status\":[{\"basin-number\":\"2\",\"stream-status\":["
                + stream("Ended Creek", 1, "none", "Ended") + "," + stream("Ice River", 2, "ice-advisory", "New") + ","
                + stream("High River", 3, "high-stream-advisory", "New") + "," + stream("Jam River", 4, "ice-jam-watch", "New") + ","
                + stream("Watch River", 5, "flood-watch", "New") + "]}],"
                + "\"low_flow_advisories\":[{\"basin-number\":\"5\",\"WMAs_with_advisories\":[" + wma("Rosebud River", 31, "New") + "]}]}");
        List<Object> rows = new AdvisoryListViewModelFactory().create(manifest, null, null);

        // The levels come out as Flood Watch, Ice Jam Flood Watch, High Streamflow Advisory, Ice
        // Advisory, then Advisory Ended, each with its own label; basin 2 appears as Oldman River.
        assertEquals(Arrays.asList("Oldman River", "Flood Watch:", "Watch River", "Ice Jam Flood Watch:", "Jam River",
                "High Streamflow Advisory:", "High River", "Ice Advisory:", "Ice River", "Advisory Ended:", "Ended Creek", "",
                "Red Deer River", "Low Streamflow Advisory:", "Rosebud River", ""), describe(rows));
        assertEquals(R.color.advisory_level_amber, ((BasinStatusViewModel) rows.get(0)).getAdvisoryLevelColorResourceId());
        // describe adds label strings that are not rows, so in rows itself index 7 is the Red Deer
        // basin: the Oldman header, five streams and a divider come first.
        assertEquals(R.color.advisory_level_purple, ((BasinStatusViewModel) rows.get(7)).getAdvisoryLevelColorResourceId());
    }

    private View openAdvisories() {
        // The 1500 ms idle lets the advisories load and the list lay out before its root view is
        // returned.
        activity.displayAdvisoriesFragment(null, false);
        TestApp.idle(1500);
        return screen().getView();
    }

    private void search(View root, String text) {
        ((EditText) root.findViewById(R.id.search)).setText(text);
        TestApp.idle(300);
    }

    /**
     * The advisories list row that shows the given name.
     */
    private View row(View root, String name) {
        // Only rows currently laid out are searched. Requiring a newline after the name stops a
        // short name from matching a longer one that starts with it.
        ViewGroup list = root.findViewById(R.id.advisory_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.visibleText(list.getChildAt(i)).contains(name + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row for " + name);
    }

    private Fragment screen() {
        // Returns null when no fragment tagged "screen" is shown, which tests use to check that a
        // screen was closed.
        return activity.getSupportFragmentManager().findFragmentByTag("screen");
    }

    /**
     * Switches the tab, lets the page settle, then returns that page's visible text.
     */
    private String tab(int index) {
        ((TabHost) screen().getView().findViewById(android.R.id.tabhost)).setCurrentTab(index);
        TestApp.idle(300);
        return TestApp.visibleText(page(index));
    }

    private View page(int index) {
        ViewPager pager = screen().getView().findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private LatLng cameraTarget() {
        Fragment map = activity.getSupportFragmentManager().findFragmentByTag("map");
        // A one-element array lets the lambda hand back the target; the short idle runs the
        // getMapAsync callback, and the result is null if it has not run.
        final LatLng[] target = new LatLng[1];
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> target[0] = m.getCameraPosition().target);
        TestApp.idle(100);
        return target[0];
    }

    private int colour(int id) {
        return ContextCompat.getColor(activity, id);
    }

    private static int drawn(android.app.Activity activity, int id) {
        // Robolectric's shadow records the resource id a drawable was created from, which lets
        // tests tell on and off icons apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Object springRunoff(String status) {
        SpringRunoffAdvisory advisory = gson().fromJson("{\"spring-runoff-advisory-status\":\"" + status + "\"}", SpringRunoffAdvisory.class);
        return new SpringRunoffAdvisoryLoader.ResourceLoaded().withResource(new Resource<>("spring", "", Resource.LOAD_SYNC, Resource.SOURCE_NET, advisory, null));
    }

    private static Gson gson() {
        // The date format matches manifest timestamps such as "2026-12-11 21:00:00".
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    private static AdvisoryManifest manifest(String json) {
        return gson().fromJson(json, AdvisoryManifest.class);
    }

    private static String stream(String name, int alertId, String level, String status) {
        // The level becomes a key set to 1; for example stream("Bow River", 1, "flood-watch",
        // "New") gives {"name":"Bow River","alert-id":1,"advisory-status":"New","flood-watch":1}.
        return "{\"name\":\"" + name + "\",\"alert-id\":" + alertId + ",\"advisory-status\":\"" + status + "\",\"" + level + "\":1}";
    }

    private static String wma(String name, int alertId, String status) {
        return "{\"WMA_name\":\"" + name + "\",\"alert-id\":" + alertId + ",\"advisory-status\":\"" + status + "\"}";
    }

    /**
     * Each row as the list shows it first: a basin's name, a level label where a level starts, a
     * river or area name, and "" for the divider after each basin.
     */
    private static List<String> describe(List<Object> rows) {
        // A label is added only for rows that mark themselves as headers, so each label appears
        // once, at the start of its level group.
        List<String> text = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof BasinStatusViewModel) {
                text.add(((BasinStatusViewModel) row).getBasinName());
            } else if (row instanceof StreamStatusViewModel) {
                StreamStatusViewModel stream = (StreamStatusViewModel) row;
                if (stream.isAdvisoryLabelHeader()) {
                    text.add(stream.getAdvisoryLabel());
                }
                text.add(stream.getStreamName());
            } else if (row instanceof WaterManagementAdvisoryStatusViewModel) {
                WaterManagementAdvisoryStatusViewModel area = (WaterManagementAdvisoryStatusViewModel) row;
                if (area.isAdvisoryLevelHeader()) {
                    text.add(area.getAdvisoryLabel());
                }
                text.add(area.getAdvisoryName());
            } else if (row instanceof BasinDividerViewModel) {
                text.add("");
            }
        }
        return text;
    }
}
