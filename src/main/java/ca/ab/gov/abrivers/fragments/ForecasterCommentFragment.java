/*
 * Shows the forecaster comments for one topic, chosen by an integer key in the fragment arguments,
 * and refreshes them from Otto bus events. onCreateView injects the dependencies, inflates the
 * views and reads the key. onResume matches the spinner to the loader's state and registers on the
 * bus, and onPause unregisters, so events arrive only while the fragment is resumed. Non-fetch
 * loader events drive the spinner, and a loaded event hands its manifest to setForecasterManifest,
 * which joins the selected comments into HTML paragraphs.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.ForecasterComment;
import ca.ab.gov.abrivers.model.ForecasterManifest;
import ca.ab.gov.abrivers.service.ForecasterManifestLoader;
import ca.ab.gov.abrivers.views.SpinnerView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment used to display a Forecaster comment.
 */
public class ForecasterCommentFragment extends Fragment {
    /**
     * Argument key under which the host passes one of the topic constants below.
     */
    public static final String FORECASTER_KEY = "FORECASTER_KEY";
    /**
     * Topic keys. Only RIVERS, WEATHER and FLOOD select comments in setForecasterManifest, so with
     * WATER or FLOW the comment list stays empty and the body is blank.
     */
    public static final int RIVERS= 0;
    public static final int WEATHER = 1;
    public static final int FLOOD = 2;
    public static final int WATER = 3;
    public static final int FLOW = 4;

    @Inject
    Bus bus;

    @Inject
    ForecasterManifestLoader forecasterManifestLoader;

    View rootView;
    TextView dateText;
    TextView timeText;
    TextView bodyText;

    private SpinnerView spinnerView;

    /**
     * No time zone or locale is set, so both formats use the device defaults. An issue time shows
     * as a date such as 2020-04-01 and a 24-hour time such as 14:30.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    // A flag to remember state for continuing
    private boolean loaded = false;

    /**
     * Topic key read from the arguments in onCreateView. It defaults to RIVERS when the argument
     * is absent.
     */
    int key;

    public ForecasterCommentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before onResume, which uses both injected fields.
        BasinsApp.getAppComponent().inject(this);

        rootView = inflater.inflate(R.layout.forecaster_comment_fragment, container, false);
        dateText = (TextView) rootView.findViewById(R.id.advisory_date);
        timeText = (TextView) rootView.findViewById(R.id.advisory_time);
        bodyText = (TextView) rootView.findViewById(R.id.advisory_body);
        spinnerView = (SpinnerView) rootView.findViewById(R.id.spinner);

        Bundle args = getArguments();
        key = args.getInt(FORECASTER_KEY, RIVERS);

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

        // Loading events posted while the fragment was paused were never received, so the spinner
        // is set here from the loader's current state.
        if (forecasterManifestLoader.isLoading()) {
            spinnerView.start(getString(R.string.forecaster_comments_loading_message));
        } else {
            spinnerView.stop();
        }

        bus.register(this);
    }

    /**
     * Also subscribed, so a ForecasterManifest posted directly on the bus is shown the same way as
     * one carried by a loaded event.
     */
    @Subscribe
    public void setForecasterManifest(ForecasterManifest manifest) {
        this.loaded = true;

        List<ForecasterComment> comments = new ArrayList<>();
        // The Rivers topic combines three comments in a fixed order: river conditions, preliminary
        // flow data and water supply report, one paragraph each.
        if (key == RIVERS) {
            comments.add(manifest.getRiverConditions());
            comments.add(manifest.getPreliminaryFlowData());
            comments.add(manifest.getWaterSupplyReport());
        } else if (key == WEATHER) {
            comments.add(manifest.getWeatherConditions());
        } else if (key == FLOOD) {
            comments.add(manifest.getFloodHazardIdentificationProgram());
        }
        // The fields are cleared first, so a manifest with no issue date does not leave the
        // previous date and time on screen.
        dateText.setText("");
        timeText.setText("");
        bodyText.setText("");

        Date forecastDate = manifest.getIssuedAt();
        if (forecastDate != null) {
            dateText.setText(dateFormat.format(forecastDate));
            timeText.setText(timeFormat.format(forecastDate));
        }

        StringBuilder html = new StringBuilder();
        for (ForecasterComment comment : comments) {
            // Null comments and null texts are skipped. For example, if preliminary flow data is
            // null, the Rivers body has two paragraphs instead of three.
            if (comment != null && comment.getText() != null) {
                html.append("<p>").append(comment.getText()).append("</p>");
            }
        }

        // On API 24 and later the overload that takes a mode flag is used; older platforms only
        // have the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            bodyText.setText(Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            bodyText.setText(Html.fromHtml(html.toString()));
        }

        // Without a movement method, links in the HTML would be shown but could not be tapped.
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Subscribe
    public void onEvent(ForecasterManifestLoader.ResourceLoading event) {
        // Fetch events are ignored, so only non-fetch loads change the spinner.
        if (event.isFetch()) {
            return;
        }

        spinnerView.start(getString(R.string.forecaster_comments_loading_message));
    }

    @Subscribe
    public void onEvent(ForecasterManifestLoader.ResourceLoaded event) {
        if (event.isFetch()) {
            return;
        }

        spinnerView.stop();
        // Reuses the same handler as a manifest posted directly, which also sets loaded.
        setForecasterManifest(event.getResource().getEntity());
    }

    @Subscribe
    public void onEvent(ForecasterManifestLoader.ResourceLoadError event) {
        if (event.isFetch()) {
            return;
        }

        // Once content has been shown, the continue message is used instead. Either message is
        // formatted with the event's message as its argument, and loaded is passed to the spinner
        // as well.
        if (loaded) {
            spinnerView.stop(String.format(getString(R.string.forecaster_comments_load_error_continue_message),
                    event.getMessage()), loaded);
        } else {
            spinnerView.stop(String.format(getString(R.string.forecaster_comments_load_error_message),
                            event.getMessage()), loaded);
        }
    }
}
