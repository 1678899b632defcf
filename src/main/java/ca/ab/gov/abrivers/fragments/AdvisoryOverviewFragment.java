/*
 * Shows when the current advisory manifest was issued, along with its streamflow overview text
 * rendered from HTML. Views are looked up in onCreateView after injection. The fragment listens on
 * the bus only between onResume and onPause, and during that time the loader's loading, loaded and
 * error events drive a spinner and setAdvisoryManifest. Events flagged as fetches are ignored, and
 * the loaded flag picks which error message is shown.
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
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;
import ca.ab.gov.abrivers.views.SpinnerView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

public class AdvisoryOverviewFragment extends Fragment {
    @Inject
    Bus bus;

    TextView dateText;
    TextView timeText;
    TextView bodyText;

    private SpinnerView spinnerView;

    /**
     * True while a non-null manifest is on screen; it selects the continue variant of the
     * load-error message.
     */
    private boolean loaded;

    @Inject
    AdvisoryManifestLoader advisoryManifestLoader;

    /**
     * The patterns give the year, month and day separated by dashes, and the 24-hour hours and
     * minutes, in the device's default locale and time zone.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BasinsApp.getAppComponent().inject(this);
        View view = inflater.inflate(R.layout.advisory_overview_fragment, container, false);
        dateText = view.findViewById(R.id.advisory_date);
        timeText = view.findViewById(R.id.advisory_time);
        bodyText = view.findViewById(R.id.advisory_body);
        spinnerView = view.findViewById(R.id.spinner);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
        spinnerView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Spinner state comes from the loader itself, because loading events sent while the
        // fragment was paused did not reach it.
        if (advisoryManifestLoader.isLoading()) {
            spinnerView.start(getString(R.string.advisory_overview_loading_message));
        } else {
            spinnerView.stop();
        }
        bus.register(this);
    }

    public void setAdvisoryManifest(AdvisoryManifest advisoryManifest) {
        // A null manifest clears all three fields and resets loaded, so a following error uses the
        // first-load message.
        if (advisoryManifest == null) {
            dateText.setText("");
            timeText.setText("");
            bodyText.setText("");
            loaded = false;
            return;
        }
        loaded = true;
        // A missing issue time blanks the date and time, but the body is still rendered.
        if (advisoryManifest.getIssuedAt() == null) {
            dateText.setText("");
            timeText.setText("");
        } else {
            dateText.setText(dateFormat.format(advisoryManifest.getIssuedAt()));
            timeText.setText(timeFormat.format(advisoryManifest.getIssuedAt()));
        }
        // From API 24 the two-argument fromHtml is used with flag 0, the legacy mode; older
        // versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            bodyText.setText(Html.fromHtml(advisoryManifest.getStreamflowAdvisoryOverview(), 0));
        } else {
            bodyText.setText(Html.fromHtml(advisoryManifest.getStreamflowAdvisoryOverview()));
        }
    }

    @Subscribe
    public void onEvent(AdvisoryManifestLoader.ResourceLoading resourceLoading) {
        if (resourceLoading.isFetch()) {
            // do nothing? maybe show a toast/snackbar/spinner or other progress indicator if we haven't cached
            return;
        }
        spinnerView.start(getString(R.string.advisory_overview_loading_message));
    }

    @Subscribe
    public void onEvent(AdvisoryManifestLoader.ResourceLoaded resourceLoaded) {
        if (resourceLoaded.isFetch()) {
            // do nothing? maybe show a toast/snackbar/spinner or other progress indicator if we haven't cached
            return;
        }
        spinnerView.stop();
        // The entity may be null, in which case setAdvisoryManifest clears the screen.
        setAdvisoryManifest(resourceLoaded.getResource().getEntity());
    }

    @Subscribe
    public void onEvent(AdvisoryManifestLoader.ResourceLoadError error) {
        if (error.isFetch()) {
            // do nothing? maybe show a toast/snackbar/spinner or other progress indicator if we haven't cached
            return;
        }
        // The template is filled with the error's message, and loaded is passed to the spinner as
        // well.
        if (loaded) {
            spinnerView.stop(String.format(getString(R.string.advisory_overview_load_error_continue_message), error.getMessage()), loaded);
        } else {
            spinnerView.stop(String.format(getString(R.string.advisory_overview_load_error_message), error.getMessage()), loaded);
        }
    }

}
