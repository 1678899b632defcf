/*
 * Shows a weekly or yearly chart image for one station, delivered by a StationChartLoader through
 * an Otto event bus. When attached, the dialog shows the spinner if a load is already running,
 * registers on the bus and asks the loader to sync. The three event handlers accept only non-fetch
 * events for the same station and period, and they start the spinner, show the image or report an
 * error. Detaching unregisters from the bus and stops the spinner.
 */
package ca.ab.gov.abrivers.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.fragments.StationChartLegendDialogFragment;
import ca.ab.gov.abrivers.fragments.StationDataLegendDialogFragment;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.service.StationChartLoader;
import ca.ab.gov.abrivers.utils.ConnectivityUtil;
import ca.ab.gov.abrivers.views.SpinnerView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

public class StationChartDialog extends Dialog
{
    private final static String TAG_STATION_DATA_REPORT_LEGEND = "station_data_report_legend";
    private final static String TAG_STATION_CHART_LEGEND = "station_chart_legend";

    private ImageView imageView;
    private Station station;
    private boolean weekly;
    private SpinnerView spinnerView;
    private StationChartLoader stationChartLoader;
    /**
     * Set once an image has been shown, and passed to the spinner when a later error arrives.
     */
    private boolean loaded;
    private Bus bus;
    private Context mContext;

    public StationChartDialog(final Context context, final Station station, StationChartLoader stationChartLoader, Bus bus, boolean weekly)
    {
        super(context, R.style.BasinsDialogTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.station_chart_dialog);

        mContext = context;
        imageView = findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        TextView title = findViewById(R.id.title);
        spinnerView = findViewById(R.id.spinner);
        View legendButton = findViewById(R.id.legend_button);
        setCanceledOnTouchOutside(true);

        this.station = station;
        this.stationChartLoader = stationChartLoader;
        this.bus = bus;
        this.weekly = weekly;

        // The title names the period, week or year, before the station name.
        if (weekly) {
            title.setText(context.getString(R.string.week) + " - " + station.getStationName());
        } else {
            title.setText(context.getString(R.string.year) + " - " + station.getStationName());
        }

        // Low-flow stations open the station data legend, and other stations open a chart legend
        // built for the station.
        if (station.isLowFlow()) {
            legendButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    StationDataLegendDialogFragment legendDialog = StationDataLegendDialogFragment.newInstance();
                    legendDialog.show(((FragmentActivity)context).getSupportFragmentManager(), TAG_STATION_DATA_REPORT_LEGEND);
                }
            });


        } else {
            legendButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    StationChartLegendDialogFragment legendDialog = StationChartLegendDialogFragment.newInstance(station);
                    legendDialog.show(((FragmentActivity)context).getSupportFragmentManager(), TAG_STATION_DATA_REPORT_LEGEND);
                }
            });

            // For stations that are not low-flow, the legend button stays visible only for station
            // types "R" and "L".
            if (!Arrays.asList(new String[]{"R", "L"}).contains(station.getStationType())) {
                legendButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Checks for a load already in progress so the spinner shows at once instead of waiting
        // for the next loading event.
        if (stationChartLoader.isLoading(station.getKey(), weekly)) {
            spinnerView.start(String.format(mContext
                                                    .getString(R.string.station_chart_loading_message), weekly ? mContext
                    .getString(R.string.weekly) : mContext
                                                       .getString(R.string.yearly), station.getStationName()));
        } else {
            spinnerView.stop();
        }
        // Registering before sync lets events the loader posts during sync reach this dialog.
        bus.register(this);
        stationChartLoader.sync(station.getKey(), weekly);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        bus.unregister(this);
        spinnerView.stop();
    }

    /**
     * Starts the spinner when a load for this station and period begins; fetch events never change
     * the dialog.
     */
    @Subscribe
    public void onEvent(StationChartLoader.ResourceLoading event)
    {
        if (event.isFetch()) {
            return;
        }
        boolean sameType = (weekly == event.isWeekly());
        boolean sameStation = event.isFor(station);
        if (sameType && sameStation) {
            spinnerView.start(String.format(mContext
                                                    .getString(R.string.station_chart_loading_message), weekly ? mContext
                    .getString(R.string.weekly) : mContext
                                                       .getString(R.string.yearly), station.getStationName()));
        }
    }

    @Subscribe
    public void onEvent(StationChartLoader.ResourceLoaded event)
    {
        if (event.isFetch()) {
            return;
        }
        boolean sameType = (weekly == event.isWeekly());
        boolean sameStation = event.isFor(station);
        // Only an image for this station and period replaces the view, and loaded is then set for
        // later errors.
        if (sameType && sameStation) {
            loaded = true;
            spinnerView.stop();
            imageView.setImageBitmap(event.getResource().getEntity());
        }
    }

    @Subscribe
    public void onEvent(StationChartLoader.ResourceLoadError event)
    {
        if (event.isFetch()) {
            return;
        }
        boolean sameType = (weekly == event.isWeekly());
        boolean sameStation = event.isFor(station);
        // An error for a different station or period changes nothing.
        if (!sameType || !sameStation) {
            return;
        }
        // The detailed error message is shown only with a connection, and otherwise the generic
        // unavailable message.
        if (ConnectivityUtil.isInternetAvailable(getContext())) {
            spinnerView.stop(String.format(mContext
                                                   .getString(R.string.station_chart_load_error_message), weekly ? mContext
                    .getString(R.string.weekly) : mContext.getString(R.string.yearly), station
                    .getStationName(), event.getMessage()), loaded);
        } else {
            spinnerView.stop(getContext().getString(R.string.station_data_data_unavailable), loaded);
        }
    }
}
