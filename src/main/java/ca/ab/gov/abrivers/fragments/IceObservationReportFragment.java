/*
 * Shows one ice observation report for the river group named by a string key in the arguments, and
 * updates it from bus events. Loader events come as three families of types, peace, athabasca and
 * other, and each handler passes its group name to a shared processor. The processor drops events
 * for other groups and, except on errors, fetch events. Loading starts the spinner, loaded stops
 * it and fills the header and WebView body, and an error hides the divider and shows a message
 * chosen by whether a report was shown before.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.IceObservationReport;
import ca.ab.gov.abrivers.service.IceObservationReportLoader;
import ca.ab.gov.abrivers.service.ResourceLoader;
import ca.ab.gov.abrivers.views.SpinnerView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

/**
 * Fragment for displaying Ice Observation Reports.
 */
public class IceObservationReportFragment extends Fragment {
    /**
     * Argument key holding the river group name, which must be "peace", "athabasca" or "other" for
     * any event to match.
     */
    public static final String RIVER_KEY = "RIVER_KEY";

    @Inject
    Bus bus;

    @Inject
    IceObservationReportLoader iceObservationReportLoader;

    /**
     * Compared with each handler's group name. A value outside the three names means every event
     * is ignored.
     */
    String key;
    View rootView;
    TextView headingText;
    TextView titleText;
    TextView subtitleText;
    TextView issuedByText;
    TextView issuedAtText;
    WebView bodyText;
    ImageView divider;

    /**
     * Formats the issue time as date plus 24-hour time to the second, in the device's default zone
     * and locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SpinnerView spinnerView;

    // A flag to remember state for continuing
    private boolean loaded = false;

    public IceObservationReportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BasinsApp.getAppComponent().inject(this);

        rootView = inflater.inflate(R.layout.ice_observation_report_fragment, container, false);
        titleText = (TextView) rootView.findViewById(R.id.title);
        headingText = (TextView) rootView.findViewById(R.id.heading);
        subtitleText = (TextView) rootView.findViewById(R.id.subtitle);
        issuedByText = (TextView) rootView.findViewById(R.id.issued_by);
        issuedAtText = (TextView) rootView.findViewById(R.id.issued_at);
        bodyText = (WebView) rootView.findViewById(R.id.body);
        divider = (ImageView) rootView.findViewById(R.id.divider);
        spinnerView = (SpinnerView) rootView.findViewById(R.id.spinner);

        Bundle args = getArguments();
        // Defaults to the peace group when the argument is absent.
        key = args.getString(RIVER_KEY, "peace");

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The loading state is checked for this group's key only, so a load running for another
        // group does not start this spinner.
        if (iceObservationReportLoader.isLoading(key)) {
            spinnerView.start(getString(R.string.ice_report_loading_message));
        } else {
            spinnerView.stop();
        }

        bus.register(this);
    }

    private void setIceObservationReport(IceObservationReport report, String key) {
        this.loaded = true;
        // Shown with each report; hideReport makes it invisible again on an error.
        divider.setVisibility(View.VISIBLE);
        headingText.setText(report.getHeading());
        issuedByText.setText(report.getIssuedBy());
        issuedAtText.setText(dateFormat.format(report.getIssuedAt()));
        titleText.setText(report.getTitle());
        subtitleText.setText(report.getSubtitle());

        // Loaded with a base URL, the summary is read as UTF-8 HTML, not as URL-encoded data.
        bodyText.loadDataWithBaseURL(null, report.getSummary(), "text/html", "utf-8", null);
    }

    @Subscribe
    public void onEvent(IceObservationReportLoader.PeaceResourceLoading event) {
        // The event type decides the group. The string passed here must match the values key can
        // take, or the event is dropped.
        processResourceLoadingEvent("peace", event);
    }

    @Subscribe
    public void onEvent(IceObservationReportLoader.PeaceResourceLoaded event) {
        processResourceLoadedEvent("peace", event);
    }

    @Subscribe
    public void onEvent(IceObservationReportLoader.PeaceResourceLoadError event) {
        processLoadErrorEvent("peace", event);
    }

    @Subscribe
    public void onEvent(IceObservationReportLoader.AthabascaResourceLoading event) {
        processResourceLoadingEvent("athabasca", event);
    }

    @Subscribe
    public void onEvent(IceObservationReportLoader.AthabascaResourceLoaded event) {
        processResourceLoadedEvent("athabasca", event);
    }

    @Subscribe
    public void onEvent(IceObservationReportLoader.AthabascaResourceLoadError event) {
        processLoadErrorEvent("athabasca", event);
    }

    @Subscribe
    public void onEvent(IceObservationReportLoader.OtherResourceLoading event) {
        processResourceLoadingEvent("other", event);
    }

    @Subscribe
    public void onEvent(IceObservationReportLoader.OtherResourceLoaded event) {
        processResourceLoadedEvent("other", event);
    }

    @Subscribe
    public void onEvent(IceObservationReportLoader.OtherResourceLoadError event) {
        processLoadErrorEvent("other", event);
    }

    private void hideReport() {
        divider.setVisibility(View.INVISIBLE);
    }

    private void processResourceLoadingEvent(String key, ResourceLoader.ResourceEvent event) {
        // Events for other groups are dropped first, since every fragment instance receives all
        // nine event types.
        if (!this.key.equals(key)) {
            return;
        }

        // Fetch events do not move the spinner; only non-fetch loads do.
        if (event.isFetch()) {
            return;
        }

        spinnerView.start(getString(R.string.ice_report_loading_message));
    }

    private void processResourceLoadedEvent(String key, ResourceLoader.ResourceEvent<IceObservationReport> event) {
        if (!this.key.equals(key)) {
            return;
        }

        if (event.isFetch()) {
            return;
        }

        spinnerView.stop();
        // Stops the spinner before filling the views, which also sets loaded.
        setIceObservationReport(event.getResource().getEntity(), event.getKey());
    }

    /**
     * Unlike the loading and loaded paths, this has no fetch check, so errors from fetch requests
     * also hide the divider and stop the spinner.
     */
    private void processLoadErrorEvent(String key, ResourceLoader.ResourceEvent<IceObservationReport> event) {
        if (!this.key.equals(key)) {
            return;
        }

        hideReport();

        // After a report has been shown, the continue message is used. Either message is formatted
        // with the event's message, and loaded is passed to the spinner as well.
        if (loaded) {
            spinnerView.stop(String.format(getString(R.string.ice_report_load_error_continue_message),
                    event.getMessage()), loaded);
        } else {
            spinnerView.stop(String.format(getString(R.string.ice_report_load_error_message),
                    event.getMessage()), loaded);
        }
    }
}
