/*
 * Shows the current spring runoff advisory: issue date and time, title and HTML body. It listens
 * on the bus only between onResume and onPause and reacts to the loader's loading, loaded and
 * error events, skipping any whose isFetch is true. A loaded event stops the spinner and renders
 * the resource's entity, and a SpringRunoffAdvisory posted directly on the bus is rendered too.
 * The loaded flag records whether anything has been shown yet, which chooses the error message and
 * is also passed to the spinner.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.SpringRunoffAdvisory;
import ca.ab.gov.abrivers.service.SpringRunoffAdvisoryLoader;
import ca.ab.gov.abrivers.views.SpinnerView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

public class SpringRunoffAdvisoryFragment extends Fragment {

    /**
     * Shared static formatters: the date prints as year-month-day and the time on a 24-hour clock,
     * so 2:05 pm prints as 14:05.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @Inject
    Bus bus;
    TextView dateText;
    TextView timeText;
    TextView titleText;
    TextView bodyText;
    @Inject
    SpringRunoffAdvisoryLoader mSpringRunoffAdvisoryLoader;
    View rootView;
    /**
     * Set on the first render and never cleared, so once any advisory has been shown, later errors
     * use the continue message.
     */
    private boolean loaded;
    private SpinnerView spinnerView;

    public SpringRunoffAdvisoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BasinsApp.getAppComponent().inject(this);

        rootView = inflater.inflate(R.layout.spring_runoff_advisory_fragment, container, false);

        dateText = (TextView) rootView.findViewById(R.id.advisory_date);
        timeText = (TextView) rootView.findViewById(R.id.advisory_time);
        titleText = (TextView) rootView.findViewById(R.id.advisory_title);
        bodyText = (TextView) rootView.findViewById(R.id.advisory_body);

        spinnerView = (SpinnerView) rootView.findViewById(R.id.spinner);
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
        // The loader may already be busy before this fragment registers, so the spinner state
        // comes straight from the loader instead of from an event that arrived while paused.
        if (mSpringRunoffAdvisoryLoader.isLoading()) {
            spinnerView.start(getString(R.string.spring_runoff_advisory_loading_message));
        } else {
            spinnerView.stop();
        }
        bus.register(this);
    }

    @Subscribe
    public void setSpringRunoffAdvisory(SpringRunoffAdvisory advisory) {
        loaded = true;
        // Date, time and body are cleared first so a partial advisory leaves none of the previous
        // values; the title is not cleared, so a missing title keeps the earlier text.
        dateText.setText("");
        timeText.setText("");
        bodyText.setText("");

        if (advisory != null) {
            if (advisory.getIssuedAt() != null) {
                dateText.setText(dateFormat.format(advisory.getIssuedAt()));
                timeText.setText(timeFormat.format(advisory.getIssuedAt()));
            }
            if (advisory.getTitle() != null) {
                titleText.setText(advisory.getTitle());
            }
            if (advisory.getDescription() != null) {
                // From API 24 the flagged overload is used; legacy mode separates block elements
                // with blank lines, as the older single-argument call does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    bodyText.setText(Html.fromHtml(advisory.getDescription(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    bodyText.setText(Html.fromHtml(advisory.getDescription()));
                }
            }
        }
    }

    @Subscribe
    public void onEvent(SpringRunoffAdvisoryLoader.ResourceLoading loading) {
        if (loading.isFetch()) return;
        spinnerView.start(getString(R.string.spring_runoff_advisory_loading_message));
    }

    @Subscribe
    public void onEvent(SpringRunoffAdvisoryLoader.ResourceLoaded loaded) {
        if (loaded.isFetch()) return;
        spinnerView.stop();
        // getResource() must not be null here; a null entity is handled by
        // setSpringRunoffAdvisory, which leaves date, time and body blank.
        setSpringRunoffAdvisory(loaded.getResource().getEntity());
    }

    @Subscribe
    public void onEvent(SpringRunoffAdvisoryLoader.ResourceLoadError e) {
        if (e.isFetch()) return;
        // Either message is a format string filled with the event's message, and both branches
        // pass loaded to the spinner as well.
        if (loaded) {
            spinnerView.stop(String.format(getString(R.string.spring_runoff_advisory_load_error_continue_message), e.getMessage()), loaded);
        } else {
            spinnerView.stop(String.format(getString(R.string.spring_runoff_advisory_load_error_message), e.getMessage()), loaded);
        }
    }
}
