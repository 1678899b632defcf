/*
 * Shows a station's latest data in a dialog with a title, a list under an inflated header, an
 * empty view, a loading spinner and a legend button. When the dialog is attached to a window it
 * registers with the Otto bus and asks the loader to sync the station's key. The loader's loading,
 * loaded and error events then drive the spinner, the list adapter and the message text, and
 * events flagged as fetch are ignored. Detaching stops the spinner and unregisters, so events
 * reach the dialog only while it is shown.
 */
package ca.ab.gov.abrivers.dialogs;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.adapters.StationDataListAdapter;
import ca.ab.gov.abrivers.fragments.StationChartLegendDialogFragment;
import ca.ab.gov.abrivers.fragments.StationDataLegendDialogFragment;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationData;
import ca.ab.gov.abrivers.service.StationDataLoader;
import ca.ab.gov.abrivers.utils.ConnectivityUtil;
import ca.ab.gov.abrivers.views.SpinnerView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

/**
 * Display the latest station data.
 */
public class StationDataDialog extends Dialog {
    private StationDataLoader stationDataLoader;
    private Bus bus;
    private TextView noConnectionView;
    private SpinnerView spinnerView;
    private StationDataListAdapter stationDataListAdapter;
    private Station station;
    private View headerView;

    /**
     * Set to true by the first loaded event for this station and never reset, then handed to
     * spinnerView.stop when a later error is shown.
     */
    private boolean loaded;//Track if data has been loaded

    private static final String TAG_STATION_CHART_LEGEND = "station_chart_legend";
    private static final String TAG_STATION_DATA_REPORT_LEGEND = "station_data_report_legend";

    public StationDataDialog(final FragmentActivity activity, Station station, StationDataLoader stationDataLoader, Bus bus) {
        super(activity, R.style.BasinsDialogTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.station = station;
        this.stationDataLoader = stationDataLoader;
        this.bus = bus;

        setContentView(R.layout.station_data_dialog);
        setCanceledOnTouchOutside(true);
        // Kept as a field because the loaded handler fills in its text later through
        // StationData.setHeaderText.
        headerView = LayoutInflater.from(activity).inflate(R.layout.station_data_list_header, null, false);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(String.format("Data - %s", station.getStationName()));
        spinnerView = findViewById(R.id.spinner);
        ListView stationDataList = findViewById(R.id.station_data_list);
        // The header is added before setAdapter, which older ListView versions require.
        stationDataList.addHeaderView(headerView);
        stationDataListAdapter = new StationDataListAdapter(activity);
        stationDataList.setAdapter(stationDataListAdapter);
        View emptyView = findViewById(R.id.empty_view);
        // The list shows this view while the adapter has no rows, which holds until a loaded event
        // with data arrives.
        stationDataList.setEmptyView(emptyView);
        setTitle(station.getStationName());
        noConnectionView = findViewById(R.id.connection_text);

        View legendButton = findViewById(R.id.legend_button);
        // Low-flow stations get the data report legend and all others get the chart legend; for
        // others the button is hidden unless the station type is "R" or "L", so a type such as "X"
        // or null hides it.
        if (station.isLowFlow()) {
            legendButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    StationDataLegendDialogFragment legend = StationDataLegendDialogFragment.newInstance();
                    legend.show(activity.getSupportFragmentManager(), TAG_STATION_DATA_REPORT_LEGEND);
                }
            });
        }
        else {
            legendButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    StationChartLegendDialogFragment legend = StationChartLegendDialogFragment.newInstance(station);
                    legend.show(activity.getSupportFragmentManager(), TAG_STATION_DATA_REPORT_LEGEND);
                }
            });

            if (!Arrays.asList("R", "L").contains(station.getStationType())) {
                legendButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A load may already be running before the dialog registers and so miss its loading event,
        // so the spinner's first state comes from asking the loader directly.
        if (stationDataLoader.isLoading(station.getKey())) {
            spinnerView.start(String.format(getContext().getResources().getString(R.string.station_data_loading_message), station.getStationName()));
        }
        else {
            spinnerView.stop();
        }
        // Registering before sync lets the dialog receive the events that the sync posts.
        bus.register(this);
        stationDataLoader.sync(station.getKey());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here leaves no spinner running once the dialog is gone, and unregistering ends
        // event delivery to a dismissed dialog.
        spinnerView.stop();
        bus.unregister(this);
    }

    @Subscribe
    public void onEvent(StationDataLoader.ResourceLoading resourceLoading) {
        if (resourceLoading.isFetch()) {
            return;
        }

        // Loading events for other stations leave the spinner as it is.
        if (resourceLoading.isFor(station)) {
            spinnerView.start(String.format(getContext().getResources().getString(R.string.station_data_loading_message), station.getStationName()));
        }
    }

    @Subscribe
    public void onEvent(StationDataLoader.ResourceLoaded resourceLoaded) {
        if (resourceLoaded.isFetch()) {
            return;
        }

        if (resourceLoaded.isFor(station)) {
            loaded = true;
            spinnerView.stop();
            StationData stationData = resourceLoaded.getResource().getEntity();
            // With data, the header text is filled, the adapter gets the data and the connection
            // text goes back to the unavailable message; without data, only that text changes, to
            // the empty-data message, and the list is left as it was.
            if (stationData.hasData()) {
                stationData.setHeaderText(getContext(), headerView);
                stationDataListAdapter.setStationData(stationData);
                resetErrorMessage();
            }
            else {
                setNoDataErrorMessage();
            }
        }
    }

    private void resetErrorMessage() {
        if (noConnectionView != null) {
            noConnectionView.setText(getContext().getString(R.string.station_data_data_unavailable));
        }
    }

    private void setNoDataErrorMessage() {
        if (noConnectionView != null) {
            noConnectionView.setText(getContext().getString(R.string.station_data_data_empty));
        }
    }

    @Subscribe
    public void onEvent(StationDataLoader.ResourceLoadError resourceLoadError) {
        if (resourceLoadError.isFetch()) {
            return;
        }

        // The error overlay appears only when the error is for this station and the internet is
        // reachable; it brings the spinner to the front on a dark blue background, shows the
        // formatted message and hides the connection text. Any other error, including one for
        // another station, just stops the spinner.
        if (resourceLoadError.isFor(station) && ConnectivityUtil.isInternetAvailable(getContext())) {
            spinnerView.bringToFront();
            spinnerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.darkBlue));
            spinnerView.stop(String.format(getContext().getResources().getString(R.string.station_data_load_error_message), station.getStationName(), resourceLoadError.getMessage()), loaded);
            noConnectionView.setVisibility(View.GONE);
        }
        else {
            spinnerView.stop();
        }
    }
}
