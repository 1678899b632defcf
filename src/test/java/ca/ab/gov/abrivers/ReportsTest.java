/*
 * Robolectric tests that open BasinsActivity's report screens and check what each tab page, dialog
 * or toast shows once the local server's data has loaded. A test may also post a load event on the
 * activity's bus and check the re-rendered result. Every test shares one activity built in start()
 * after the server is up. Screens are opened by clicking their title in the navigation drawer. The
 * helpers then find the screen fragment by its "screen" tag, switch its TabHost tab and read the
 * matching ViewPager page. Each test waits for a loader's produce method to return non-null, then
 * idles the looper so views are bound before asserting.
 */
package ca.ab.gov.abrivers;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import ca.ab.gov.abrivers.event.ViewStationEvent;
import ca.ab.gov.abrivers.fragments.MapFragment;
import ca.ab.gov.abrivers.model.Alarm;
import ca.ab.gov.abrivers.model.AlarmManifest;
import ca.ab.gov.abrivers.model.ForecasterManifest;
import ca.ab.gov.abrivers.model.StationAlarm;
import ca.ab.gov.abrivers.service.AlarmManifestLoader;
import ca.ab.gov.abrivers.service.ForecasterManifestLoader;
import ca.ab.gov.abrivers.service.Resource;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forecaster comments, precipitation maps, ice observation reports, alarms and water management
 * reports, opened as a user opens them in BasinsActivity, fed by the stand-in data server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsTest {

    /**
     * The activity under test, rebuilt by start() before each test; every helper reads its views
     * and fragments from it.
     */
    private BasinsActivity activity;

    @Before
    public void start() {
        // The server is started before the activity is built, because the activity's loaders may
        // fetch as soon as it is created.
        TestApp.startServer();
        // setup() takes the activity through create, start and resume, so its views and bus
        // subscriptions exist before any test posts events.
        activity = Robolectric.buildActivity(BasinsActivity.class).setup().get();
        // Two seconds of looper time let the first loads and fragment transactions finish before a
        // test begins.
        TestApp.idle(2000);
    }

    @Test
    public void forecasterCommentsShowEachTabsComments() {
        // The wait is on the forecaster loader having a loaded resource, not just on the screen
        // being open, so the tabs hold served comments.
        open(R.string.title_forecaster_comments, () -> activity.forecasterManifestLoader.produceResourceLoaded() != null);

        // Tab 0 is the weather tab; its visible text puts date, time and comment on separate
        // lines.
        String weather = tab(0);
        assertTrue(weather, weather.contains("2026-12-11\n21:00\nRain of 20 to 40 mm"));
        String rivers = tab(1);
        // The rivers tab must hold its own comments and none of the weather text, so each tab
        // shows only the comments meant for it.
        assertTrue(rivers, rivers.contains("Rivers in the Bow") && rivers.contains("Flow data are preliminary")
                && rivers.contains("Snowpack is near normal") && !rivers.contains("Rain of"));
        String flood = tab(2);
        assertTrue(flood, flood.contains("Flood hazard maps") && !flood.contains("Rivers in the Bow"));
        // page(2) is the flood tab's view; its body needs LinkMovementMethod for the links in its
        // text to respond to taps.
        TextView body = (TextView) page(2).findViewById(R.id.advisory_body);
        assertTrue(body.getMovementMethod() instanceof LinkMovementMethod);

        // A load error with a null entity and the message "timed out", arriving after a good load,
        // leaves the older data shown and adds a notice to tab 0.
        activity.bus.post(new ForecasterManifestLoader.ResourceLoadError().withResource(
                new Resource<ForecasterManifest>("forecaster", "", Resource.LOAD_SYNC, Resource.SOURCE_NET, null, "timed out")));
        assertTrue(tab(0).contains("showing older data: timed out"));
    }

    @Test
    public void precipitationMapsShowEachKindsMap() throws IOException {
        // The four map kinds load as separate resources, so the wait holds until daily, weekly,
        // monthly and event have each produced one.
        open(R.string.title_precipitation_maps, () -> activity.precipitationMapLoader.produceDailyResourceLoaded() != null
                && activity.precipitationMapLoader.produceWeeklyResourceLoaded() != null
                && activity.precipitationMapLoader.produceMonthlyResourceLoaded() != null
                && activity.precipitationMapLoader.produceEventResourceLoaded() != null);

        // Array order matches tab order: tab i must show the map named kinds[i].
        String[] kinds = {"daily", "weekly", "monthly", "event"};
        for (int i = 0; i < kinds.length; i++) {
            tab(i);
            ImageView image = (ImageView) page(i).findViewById(R.id.image);
            // One pixel at (5, 5) of the shown bitmap is compared with the same pixel of the
            // served file, a cheap check that each tab got its own map.
            int shown = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
            int served = BitmapFactory.decodeStream(new FileInputStream("stubs/data/precipmaps/" + kinds[i] + ".png")).getPixel(5, 5);
            assertEquals(kinds[i], served, shown);
        }
    }

    @Test
    public void iceObservationReportsShowEachRiversReport() {
        // Peace and Athabasca are expected to load and the third report to fail, so the wait is on
        // the third one's load error.
        open(R.string.title_ice_observation_reports, () -> activity.mIceObservationReportLoader.producePeaceResourceLoaded() != null
                && activity.mIceObservationReportLoader.produceAthabascaResourceLoaded() != null
                && activity.mIceObservationReportLoader.produceOtherResourceLoadError() != null);

        String peace = tab(0);
        // Title, subtitle, method, source and time must appear in this order, one per line.
        assertTrue(peace, peace.contains("Peace River Ice Report\nPeace River ice observations\nAerial survey\nRiver Forecast Centre\n2026-12-11 21:00:00\n"));
        assertTrue(peace, peace.contains("An ice front is advancing upstream"));
        // The summary goes to the page as UTF-8 HTML, not as URL-encoded data where % and # break it.
        assertEquals("utf-8", shadowOf((WebView) page(0).findViewById(R.id.body)).getLastLoadDataWithBaseURL().encoding);
        assertTrue(tab(1).contains("Athabasca River ice observations"));
        String other = tab(2);
        // The failing report's tab shows this prefix followed by the reason the load failed.
        assertTrue(other, other.contains("Could not load the ice report: "));
    }

    @Test
    public void alarmsListEachStationsAlarms() {
        open(R.string.title_alarms, () -> activity.alarmManifestLoader.produceResourceLoaded() != null);

        String high = tab(0);
        // The high flow tab starts with the note and preliminary text, then gives each station's
        // name, number and alarm on separate lines.
        assertTrue(high, high.contains("Alarms are sent when a station passes a threshold.\nData are preliminary.\n"
                + "Bow River at Calgary\n05BH004\nWater level above 2.5 m\n"));
        assertTrue(high, high.contains("Oldman River near Brocket\n05AA024\nDischarge above 250 m3/s\n"));
        String low = tab(1);
        // The low flow tab lists its own stations and none from the high flow list.
        assertTrue(low, low.contains("Low flow alarms are sent") && low.contains("Willow Creek near Claresholm")
                && !low.contains("Bow River"));
    }

    @Test
    public void waterManagementReportsOpenFromTheStationsReportButton() {
        // Report, picker and legend dialogs are all looked up by tag in the activity's fragment
        // manager.
        FragmentManager fm = activity.getSupportFragmentManager();

        // 05BH004 has a single report, so the button opens the report dialog straight away, with
        // no picker.
        tapReportButton("05BH004");
        WebView report = dialog(fm, MapFragment.TAG_WATER_MANAGEMENT_STATION_REPORT).findViewById(R.id.webview);
        // The WebView loads the report's path joined to the server's base URL.
        assertEquals("http://localhost:8080/reports/05BH004_daily.html", shadowOf(report).getLastLoadedUrl());
        // The legend opens as a second dialog over the report, under its own tag.
        dialog(fm, MapFragment.TAG_WATER_MANAGEMENT_STATION_REPORT).findViewById(R.id.legend_button).performClick();
        TestApp.idle(300);
        assertTrue(TestApp.visibleText(dialog(fm, "water_management_report_legend").getWindow().getDecorView())
                .contains(activity.getString(R.string.water_management_legend_title)));
        ((DialogFragment) fm.findFragmentByTag("water_management_report_legend")).dismiss();
        ((DialogFragment) fm.findFragmentByTag(MapFragment.TAG_WATER_MANAGEMENT_STATION_REPORT)).dismiss();
        // Both dialogs are dismissed and idled away so that the next lookups by the same tags
        // cannot find these.
        TestApp.idle(300);

        // 05AA024 has two reports, so a picker listing their titles opens first.
        tapReportButton("05AA024");
        ListView reports = dialog(fm, MapFragment.TAG_WATER_MANAGEMENT_REPORT_PICKER).findViewById(R.id.list);
        assertEquals("Daily flow report\nReservoir operations\n", TestApp.visibleText(reports));
        // Clicking position 1, the reservoir report, opens that report and closes the picker, as
        // the assertNull below checks.
        reports.performItemClick(reports.getChildAt(1), 1, 1);
        TestApp.idle(300);
        // A report opened from the picker has its own tag, distinct from one opened directly from
        // the button.
        report = dialog(fm, "water_management_report_picker_station_report").findViewById(R.id.webview);
        assertEquals("http://localhost:8080/reports/05AA024_reservoir.html", shadowOf(report).getLastLoadedUrl());
        assertNull(fm.findFragmentByTag(MapFragment.TAG_WATER_MANAGEMENT_REPORT_PICKER));

        // 05DF001 has no reports, so its spray hides the button; the tutorial spray shows it for
        // every station.
        tapReportButton("05DF001");
        // With no reports, the button shows only a toast.
        assertEquals(activity.getString(R.string.water_management_error_no_reports), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void riversTabSkipsMissingCommentsAndMatchesTitlesExactly() {
        // The screen first loads served data, so the manifest posted below replaces data already
        // on screen.
        open(R.string.title_forecaster_comments, () -> activity.forecasterManifestLoader.produceResourceLoaded() != null);
        // One comment is titled "River Conditions"; the other has a lower-case title that differs
        // in case only.
        ForecasterManifest manifest = new Gson().fromJson("{\"comments_in_ticker_description\":\"Rain\",\"comments\":["
                + "{\"title\":\"River Conditions\",\"text\":\"Ice jam upstream\"},"
                + "{\"title\":\"water supply report\",\"text\":\"Wrong case\"}]}", ForecasterManifest.class);
        activity.bus.post(new ForecasterManifestLoader.ResourceLoaded().withResource(
                new Resource<>("forecaster", "", Resource.LOAD_SYNC, Resource.SOURCE_NET, manifest, null)));
        TestApp.idle(300);

        // Only the "River Conditions" text reaches the rivers tab; the lower-case title's text
        // does not. The weather tab body is empty because the manifest has no comment for it.
        assertEquals("Ice jam upstream", ((TextView) page(1).findViewById(R.id.advisory_body)).getText().toString().trim());
        assertEquals("", ((TextView) page(0).findViewById(R.id.advisory_body)).getText().toString().trim());
    }

    @Test
    public void alarmsAreInStationNameOrderEachFollowedByItsOwnAlarms() {
        open(R.string.title_alarms, () -> activity.alarmManifestLoader.produceResourceLoaded() != null);
        // Stations are given out of name order, and Milk River has an empty alarm list.
        AlarmManifest manifest = new Gson().fromJson("{\"alarms_preliminary_text\":\"<p>Pre</p>\",\"alarms_note_text\":\"Note\",\"alarms\":["
                + "{\"station_name\":\"Red Deer River\",\"station_alarms\":[{\"alarm_name\":\"R1\"}]},"
                + "{\"station_name\":\"Athabasca River\",\"station_alarms\":[{\"alarm_name\":\"A1\"},{\"alarm_name\":\"A2\"}]},"
                + "{\"station_name\":\"Milk River\",\"station_alarms\":[]}]}", AlarmManifest.class);
        activity.bus.post(new AlarmManifestLoader.ResourceLoaded().withResource(
                new Resource<>("alarms", "", Resource.LOAD_SYNC, Resource.SOURCE_NET, manifest, null)));
        TestApp.idle(300);

        // The list holds Alarm items for stations and StationAlarm items for each alarm, and the
        // loop tells them apart by type.
        ListView list = (ListView) page(0).findViewById(R.id.alarms_list);
        StringBuilder order = new StringBuilder();
        // Position 0 is left out; only the rows after it are checked.
        for (int i = 1; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            order.append(item instanceof Alarm ? ((Alarm) item).getStationName() : ((StationAlarm) item).getAlarmName()).append(';');
        }
        // Worked order: stations sorted to Athabasca, Milk, Red Deer. Athabasca is followed by A1
        // and A2, Milk River by nothing, and Red Deer by R1.
        assertEquals("Athabasca River;A1;A2;Milk River;Red Deer River;R1;", order.toString());
    }

    /**
     * Opens the screen from the navigation drawer and waits until its data has come (ready).
     */
    private void open(int title, BooleanSupplier ready) {
        // The drawer's first child is the ListView of screen titles.
        ListView drawer = (ListView) ((ViewGroup) activity.findViewById(R.id.navigation_drawer)).getChildAt(0);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (drawer.getItemAtPosition(i).equals(activity.getString(title))) {
                // Every entry equal to the title string is clicked; a null view is enough for
                // performItemClick to reach the item click listener.
                drawer.performItemClick(null, i, i);
            }
        }
        // After the supplier turns true, another half second lets the views show the data.
        TestApp.idleUntil(ready);
        TestApp.idle(500);
    }

    /**
     * Picks the tab at the given index of the shown screen and returns the text its page shows.
     */
    private String tab(int index) {
        // The TabHost is inside the screen fragment's view, so this throws if no screen is shown.
        TabHost tabHost = (TabHost) screen().getView().findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(index);
        TestApp.idle(300);
        // The idle lets the tab change bind its page before the text is read.
        return TestApp.visibleText(page(index));
    }

    private View page(int index) {
        ViewPager pager = (ViewPager) screen().getView().findViewById(R.id.viewpager);
        // getItem gives the pager fragment for the index, and its view is the page; the cast
        // assumes a FragmentPagerAdapter.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private Fragment screen() {
        // Screens opened from the drawer are found under the tag "screen".
        return activity.getSupportFragmentManager().findFragmentByTag("screen");
    }

    private void tapReportButton(String stationNumber) {
        // The station manifest is needed to find the station, and the water management manifest to
        // know which reports it has.
        TestApp.idleUntil(() -> activity.stationManifestLoader.produceResourceLoaded() != null
                && activity.waterManagementManifestLoader.produceResourceLoaded() != null);
        // Posting ViewStationEvent is how the map is told to show a station's spray, here in high
        // flow mode.
        activity.bus.post(new ViewStationEvent(activity.stationManifestLoader.produceResourceLoaded()
                .getResource().getEntity().getStation(stationNumber), MapFragment.FlowMode.HIGH));
        // The long idle gives the spray time to appear and sync before its button is clicked.
        TestApp.idle(2500);
        activity.findViewById(R.id.report_button).performClick();
        TestApp.idle(500);
    }

    private static android.app.Dialog dialog(FragmentManager fm, String tag) {
        // Throws NullPointerException if no fragment has this tag.
        return ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
    }
}
