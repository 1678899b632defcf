/*
 * Robolectric tests of the station dialogs shown over BasinsActivity: the data table, the weekly
 * and yearly charts, the photo and the legends. They also check how station keys name the server's
 * files and how station data JSON is parsed and bound. setUp waits for both station manifests,
 * because station() looks numbers up in both lists. show() shows a dialog fragment, idles, and
 * returns the dialog window's decor view for view lookups. Some tests parse JSON directly through
 * the loader's fromJsonStream and bind it with StationDataListAdapter, with no dialog.
 */
package ca.ab.gov.abrivers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.adapters.StationDataListAdapter;
import ca.ab.gov.abrivers.event.ViewStationEvent;
import ca.ab.gov.abrivers.fragments.MapFragment;
import ca.ab.gov.abrivers.fragments.StationChartDialogFragment;
import ca.ab.gov.abrivers.fragments.StationDataDialogFragment;
import ca.ab.gov.abrivers.fragments.WaterManagementReportDialogFragment;
import ca.ab.gov.abrivers.model.LowFlowStations;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationData;
import ca.ab.gov.abrivers.model.StationManifest;
import ca.ab.gov.abrivers.viewmodel.WaterManagementReportViewModel;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The station data table, the weekly and yearly charts, the station photo and the legends, each
 * opened as the app opens it, over BasinsActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StationDialogsTest {

    private BasinsActivity activity;

    @Before
    public void setUp() {
        TestApp.startServer();
        activity = Robolectric.buildActivity(BasinsActivity.class).setup().get();
        // The wait is asserted, so a test fails here at once if either manifest never loads.
        assertTrue(TestApp.idleUntil(() -> activity.stationManifestLoader.produceResourceLoaded() != null
                && activity.lowFlowStationsLoader.produceResourceLoaded() != null));
    }

    @Test
    public void dataTableShowsTheRowsNewestFirstWithColouredCells() {
        // The string is only the fragment tag; the station is passed to newInstance.
        View table = show(StationDataDialogFragment.newInstance(station("05BH004")), "table");
        assertEquals("Data - Bow River at Calgary", text(table, R.id.title));
        ListView list = table.findViewById(R.id.station_data_list);
        // The count is rows of data only, without the header views.
        assertEquals(24, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Adapter position 0 is the column header row.
        assertEquals("[Date/Time, Water Level (m), Discharge (m3/s)]", cells((LinearLayout) list.getAdapter().getView(0, null, list)).toString());
        List<String> newest = cells((LinearLayout) list.getAdapter().getView(1, null, list));
        List<String> next = cells((LinearLayout) list.getAdapter().getView(2, null, list));
        // Cells 1 and 2 of the newest row are water level and discharge, with discharge shown to
        // two decimals.
        assertEquals("[1.68, 216.00]", newest.subList(1, 3).toString());
        // The first cells are compared as strings, so this holds only while the timestamp text
        // sorts in time order.
        assertTrue(newest.get(0).compareTo(next.get(0)) > 0);
        // The load is over, so the loader no longer counts the station as loading.
        assertFalse(activity.stationDataLoader.isLoading("R:Q:05BH004"));
        // The spinner is hidden once the load is over.
        assertEquals(View.GONE, table.findViewById(R.id.spinner).getVisibility());

        // A low flow table colours the cells its data marks.
        View lowFlow = show(StationDataDialogFragment.newInstance(station("05AB021")), "low flow table");
        ListView lowFlowList = lowFlow.findViewById(R.id.station_data_list);
        // Position 1 is the first data row, and child 1 is its first value cell.
        LinearLayout row = (LinearLayout) lowFlowList.getAdapter().getView(1, null, lowFlowList);
        // getCreatedFromResId gives the drawable resource the cell background was built from.
        assertEquals(R.drawable.station_data_cell_color_red, shadowOf(row.getChildAt(1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void dataTableSaysWhenItsDataCannotBeHad() {
        // A station number the server has no file for.
        Station missing = new Gson().fromJson("{\"station_number\":\"05XX000\",\"station_name\":\"Nowhere Creek\","
                + "\"station_type\":\"R\",\"data_type\":\"Q\"}", Station.class);
        View online = show(StationDataDialogFragment.newInstance(missing), "online");
        // The error text is shown inside the spinner area and names the station and the reason.
        assertTrue(TestApp.visibleText(online.findViewById(R.id.spinner)).contains("Could not load data for Nowhere Creek: not found"));

        // Without a connection the table says only that the data is unavailable.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A new dialog is shown after the network is cleared, so its load takes the offline path.
        View offline = show(StationDataDialogFragment.newInstance(missing), "offline");
        assertEquals(View.GONE, offline.findViewById(R.id.spinner).getVisibility());
        // Offline, the spinner is gone and the empty view holds only this text, with no reason.
        assertEquals("Data unavailable\n", TestApp.visibleText(offline.findViewById(R.id.empty_view)));
    }

    @Test
    public void chartsShowTheWeeklyOrYearlyImageOrTheirError() {
        // The boolean true selects the weekly chart, false the yearly one.
        View weekly = show(StationChartDialogFragment.newInstance(station("05BH004"), true), "weekly");
        assertEquals("Week - Bow River at Calgary", text(weekly, R.id.title));
        Bitmap chart = ((BitmapDrawable) ((ImageView) weekly.findViewById(R.id.image)).getDrawable()).getBitmap();
        // Widths are compared, because the shown bitmap should match the served file's size.
        assertEquals(BitmapFactory.decodeFile("stubs/data/stationdata/R_Q_05BH004_weekfig.png").getWidth(), chart.getWidth());
        // The chart loader tracks loading per key and per chart kind.
        assertFalse(activity.stationChartLoader.isLoading("R:Q:05BH004", true));
        assertEquals(View.GONE, weekly.findViewById(R.id.spinner).getVisibility());

        View yearly = show(StationChartDialogFragment.newInstance(station("05BH004"), false), "yearly");
        assertEquals("Year - Bow River at Calgary", text(yearly, R.id.title));
        assertTrue(((ImageView) yearly.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

        // 05AA024 has no weekly chart on the server, so the error replaces the image.
        View missing = show(StationChartDialogFragment.newInstance(station("05AA024"), true), "missing");
        assertEquals("Could not load weekly chart for Oldman River near Brocket: not found\n",
                TestApp.visibleText(missing.findViewById(R.id.spinner)));
    }

    @Test
    public void photoButtonOfAStationShowsItsPhotoWithTitleAndDescription() {
        // Posting the event shows the station's spray, which holds the photo button.
        activity.bus.post(new ViewStationEvent(station("05BH004"), MapFragment.FlowMode.HIGH));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The spray's photo button; StationSprayView.show leaves the spray itself INVISIBLE for
        // any station but the tutorial's, so the button is clicked without being on screen.
        activity.findViewById(R.id.photo_button).performClick();
        TestApp.idle(200);
        DialogFragment photo = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG_STATION_PHOTO);
        View view = photo.getDialog().getWindow().getDecorView();
        ImageView image = view.findViewById(R.id.image);
        // The photo loads after the dialog opens, so the test waits for a drawable before reading
        // the text.
        assertTrue(TestApp.idleUntil(() -> image.getDrawable() != null));
        assertEquals("Station Photo", text(view, R.id.title));
        // The description gives the photo's time, then its caption, on two lines.
        assertEquals("2026-12-11 21:00:00\nBow River at Calgary, looking downstream", text(view, R.id.description));
    }

    @Test
    public void legendsShowTheirTitleAndItems() {
        View lowFlowTable = show(StationDataDialogFragment.newInstance(station("05AB021")), "low flow table");
        // The low flow table's legend has a title, a heading and one body line.
        assertEquals("Data Table Legend\nData table\nValues are preliminary and may change. Times are Mountain Standard Time. A blank cell means no data.\n",
                legend(lowFlowTable, "station_data_report_legend"));

        View chart = show(StationChartDialogFragment.newInstance(station("05BH004"), true), "chart");
        // The chart legend has two sections, each a heading followed by its text.
        assertEquals("Chart Legend\nCharts\nBlue line: recorded values. Dashed line: historical median.\n"
                + "Thresholds\nYellow: high streamflow advisory. Red: flood warning.\n", legend(chart, "station_data_report_legend"));

        // A station with a legend of its own in the station manifest shows that one instead.
        View ownLegend = show(StationChartDialogFragment.newInstance(station("05AA024"), false), "own legend");
        assertEquals("Chart Legend\nOldman River charts\nFlow is regulated by the Oldman Dam. Winter values are estimated.\n",
                legend(ownLegend, "station_data_report_legend"));

        // The view model holds the report's title and its path on the server.
        View report = show(WaterManagementReportDialogFragment.newInstance(
                new WaterManagementReportViewModel("Daily", "/reports/05AA024_daily.html")), "report");
        assertEquals("Water Management Legend\nWater management reports\nReports are updated daily. Values are preliminary.\n",
                legend(report, "water_management_report_legend"));
    }

    @Test
    public void stationKeysNameTheServersFiles() {
        Station lowFlow = station("05AB021");
        // Low flow stations get a WS prefix; key parts are joined by colons.
        assertEquals("WS:R:05AB021", lowFlow.getKey());
        // The resource prefix uses the same parts joined by underscores.
        assertEquals("WS_R_05AB021", lowFlow.getResourcePrefix());
        // The data table's file is the prefix plus _table.json.
        assertTrue(activity.stationDataLoader.getFromNetwork(lowFlow.getKey()).getUrl().endsWith("/stationdata/WS_R_05AB021_table.json"));
        String bow = station("05BH004").getKey();
        assertEquals("R:Q:05BH004", bow);
        // createKey with true gives the weekly key, which maps to _weekfig.png; with false, it
        // maps to _yearfig.png.
        assertTrue(activity.stationChartLoader.getFromNetwork(activity.stationChartLoader.createKey(bow, true)).getUrl()
                .endsWith("/stationdata/R_Q_05BH004_weekfig.png"));
        assertTrue(activity.stationChartLoader.getFromNetwork(activity.stationChartLoader.createKey(bow, false)).getUrl()
                .endsWith("/stationdata/R_Q_05BH004_yearfig.png"));
    }

    @Test
    public void stationDataRowsAreNewestFirstAndTheCurrentRowOfTodayIsMarked() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Timestamps are written in a Mountain time zone, the zone the data table legend names.
        format.setTimeZone(TimeZone.getTimeZone("America/Denver"));
        long now = System.currentTimeMillis();
        // Robolectric's clock, which "today" is read from, starts elsewhere: set it to now.
        SystemClock.setCurrentTimeMillis(now);
        // Worked times: current is 5 s ago, older 1 h ago, forecast 2 h ahead.
        String current = format.format(new Date(now - 5000));
        String older = format.format(new Date(now - 3600000));
        String forecast = format.format(new Date(now + 7200000));
        // Sent as a one-element array, with a row of nothing, and a row that carries colours.
        String json = "[{\"columnarray\":[\"Timestamp\",\"Flow\"],\"ts_unitsymbols\":[\"m3/s\"],\"data\":["
                + "[\"" + older + "\",1.5],[null,null],[\"" + forecast + "\",3.0],"
                + "{\"values\":[\"" + current + "\",2.25],\"colours\":[\"\",\"wsTblCellYellow\"]}]}]";
        // The key is a plain R:Q key, so the JSON is parsed as an ordinary station table.
        StationData data = activity.stationDataLoader.fromJsonStream("R:Q:1", new ByteArrayInputStream(json.getBytes()), StationData.class);

        List<StationData.Entry> entries = data.getEntries();
        // Of four rows, the all-null row is dropped, leaving three.
        assertEquals(3, entries.size());
        // Entries are sorted newest first, so the future row comes first.
        assertEquals(forecast, entries.get(0).data[0]);
        assertEquals(current, entries.get(1).data[0]);
        assertEquals(older, entries.get(2).data[0]);
        // The forecast row is newest, but the current row is the newest one not in the future.
        assertEquals(entries.get(1), data.getCurrentEntry());

        // The adapter is bound directly to the parsed data, without any dialog.
        StationDataListAdapter adapter = new StationDataListAdapter(activity);
        adapter.setStationData(data);
        ListView list = new ListView(activity);
        // Position 1 shows the current row's value, 2.25, not the forecast's 3.0.
        TextView currentValue = (TextView) ((LinearLayout) adapter.getView(1, null, list)).getChildAt(1);
        assertEquals("2.25", currentValue.getText().toString());
        // The current row's value is bold.
        assertEquals(Typeface.BOLD, currentValue.getTypeface().getStyle());
        // The "wsTblCellYellow" colour gives the yellow cell drawable.
        assertEquals(R.drawable.station_data_cell_color_yellow, shadowOf(currentValue.getBackground()).getCreatedFromResId());
        TextView olderValue = (TextView) ((LinearLayout) adapter.getView(2, null, list)).getChildAt(1);
        // The older row's value is not bold, whether it has no typeface or a regular one.
        assertFalse(olderValue.getTypeface() != null && olderValue.getTypeface().isBold());
        // The row recycled for an entry without colours drops its yellow.
        adapter.getView(2, (View) currentValue.getParent(), list);
        assertNull(currentValue.getBackground());

        // A low flow table without a SourceCompare series leaves the bubble empty.
        String noCompare = "{\"data\":[{\"values\":[\"" + older + "\",0.9],\"colours\":[\"\",\"\"]}],"
                + "\"ts_metadata\":[{\"ts_data_sequence\":\"1\",\"ts_type\":\"Threshold\"}]}";
        // A WS key makes the loader treat the JSON as a low flow table.
        assertEquals("", activity.stationDataLoader.fromJsonStream("WS:R:1",
                new ByteArrayInputStream(noCompare.getBytes()), StationData.class).getStationDataBubbleText());
    }

    @Test
    public void aLowFlowStationDetailOpensItsTableOnceItsDataIsIn() {
        // The advisory manifest must be loaded too before the spray can sync a low flow station.
        assertTrue(TestApp.idleUntil(() -> activity.advisoryManifestLoader.produceResourceLoaded() != null));
        // The spray's station name is filled in only once its data has synced, so its text marks
        // readiness.
        TextView value = activity.findViewById(R.id.station_name);
        // Low flow mode, which 05AB021 belongs to.
        activity.bus.post(new ViewStationEvent(station("05AB021"), MapFragment.FlowMode.LOW));
        // Tapped while the spray still waits to sync its data, the station detail opens nothing.
        activity.findViewById(R.id.station_detail).performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG_STATION_DATA_TABLE));

        // Once the name appears, the spray has synced and a click opens the table.
        assertTrue(TestApp.idleUntil(() -> value.getText().length() > 0));
        activity.findViewById(R.id.station_detail).performClick();
        assertTrue(TestApp.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(MapFragment.TAG_STATION_DATA_TABLE) instanceof StationDataDialogFragment));
    }

    /**
     * Searches the main manifest, then the low flow list; the first station with the number wins,
     * and AssertionError is thrown if none has it.
     */
    private Station station(String number) {
        // The stations are copied into a new list, so addAll does not change the list held by the
        // manifest.
        List<Station> stations = new ArrayList<>(((StationManifest) activity.stationManifestLoader.produceResourceLoaded().getResource().getEntity()).getStations());
        stations.addAll(((LowFlowStations) activity.lowFlowStationsLoader.produceResourceLoaded().getResource().getEntity()).getStations());
        for (Station station : stations) {
            if (station.getStationNumber().equals(number)) {
                return station;
            }
        }
        throw new AssertionError("no station " + number);
    }

    private View show(DialogFragment fragment, String tag) {
        fragment.show(activity.getSupportFragmentManager(), tag);
        // One and a half seconds let the dialog's data or chart load before its views are read.
        TestApp.idle(1500);
        // The decor view is returned so the title, list, spinner and image can all be found from
        // one root.
        return fragment.getDialog().getWindow().getDecorView();
    }

    /**
     * Taps the dialog's legend button and returns what the legend shows.
     */
    private String legend(View dialog, String tag) {
        dialog.findViewById(R.id.legend_button).performClick();
        TestApp.idle(300);
        DialogFragment legend = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        String text = TestApp.visibleText(legend.getDialog().getWindow().getDecorView());
        // The legend is dismissed so a later call with the same tag finds the next legend, not
        // this one.
        legend.dismiss();
        TestApp.idle(100);
        return text;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads each child of a table row as a TextView, in column order.
     */
    private static List<String> cells(LinearLayout row) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            cells.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return cells;
    }
}
