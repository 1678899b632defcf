/*
 * Shows a disclaimer of one type as an embedded page with no buttons or listener. newInstance
 * stores the type in the arguments, and onCreateView injects the Bus and loader, reads the type
 * and starts a manifest fetch. The ResourceLoaded event arrives on the Bus while the fragment is
 * registered between onResume and onPause. A fetch result also triggers a sync, and each event
 * with an entity is rendered as a lower-roman numbered list in the WebView.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.Disclaimer;
import ca.ab.gov.abrivers.model.DisclaimerItem;
import ca.ab.gov.abrivers.model.DisclaimerManifest;
import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;
import ca.ab.gov.abrivers.viewmodel.DisclaimerItemViewModel;
import ca.ab.gov.abrivers.viewmodel.DisclaimerViewModel;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DisclaimerFragment extends Fragment {
    WebView bodyText;
    /**
     * Package-visible and set from the arguments in onCreateView; getDefault compares against it.
     */
    String disclaimerType;
    @Inject
    Bus bus;

    @Inject
    DisclaimerManifestLoader disclaimerManifestLoader;

    public static DisclaimerFragment newInstance(String disclaimerType) {
        DisclaimerFragment fragment = new DisclaimerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("disclaimerType", disclaimerType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection has to come before the fetch below, which uses the injected loader.
        BasinsApp.getAppComponent().inject(this);
        View rootView = inflater.inflate(R.layout.disclaimer_fragment, container, false);
        this.bodyText = (WebView) rootView.findViewById(R.id.content);

        disclaimerType = getArguments().getString("disclaimerType");
        // Starts loading only; the page stays blank until an event is handled.
        disclaimerManifestLoader.fetch();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.bus.register(this);
    }

    @Subscribe
    public void onEvent(DisclaimerManifestLoader.ResourceLoaded resourceLoaded) {
        // Every fetch result requests a sync and is still rendered, so the page may be drawn
        // twice, first from the fetch and then from a later result.
        if (resourceLoaded.isFetch()) {
            disclaimerManifestLoader.sync();
        }
        // A missing resource or entity leaves whatever the WebView shows now untouched.
        if (resourceLoaded.getResource() == null) {
            return;
        }

        if (resourceLoaded.getResource().getEntity() == null) {
            return;
        }
        DisclaimerManifest manifest = resourceLoaded.getResource().getEntity();
        List<Disclaimer> disclaimers = manifest.getDisclaimers();
        // The disclaimer of the requested type; if none has it, getDefault returns null and
        // createViewModel throws.
        Disclaimer firstDisclaimer = getDefault(disclaimers);
        DisclaimerViewModel model = createViewModel(firstDisclaimer);
        String html = getDisclaimerHtml(model);
        this.bodyText.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /**
     * Returns the first disclaimer whose type equals disclaimerType, or null when none does or
     * disclaimerType is null.
     */
    public Disclaimer getDefault(List<Disclaimer> disclaimers) {
        for (Disclaimer disclaimer : disclaimers) {
            if (disclaimer.getDisclaimerType().equals(disclaimerType)) {
                return disclaimer;
            }
        }
        return null;
    }

    private DisclaimerViewModel createViewModel(Disclaimer firstDisclaimer) {
        DisclaimerViewModel model = new DisclaimerViewModel();

        List<DisclaimerItemViewModel> items = new ArrayList<>();
        for (DisclaimerItem disclaimerItem : firstDisclaimer.getDisclaimerItems()) {
            items.add(createItemView(disclaimerItem));
        }
        model.setItems(items);
        return model;
    }

    private DisclaimerItemViewModel createItemView(DisclaimerItem disclaimerItem) {
        DisclaimerItemViewModel model = new DisclaimerItemViewModel();
        model.setDescription(disclaimerItem.getDescriptionPlainText());
        return model;
    }

    private String getDisclaimerHtml(DisclaimerViewModel model) {
        StringBuilder sb = new StringBuilder();
        sb.append("<HTML><HEAD><LINK href=\"disclaimer.css\" " +
                "type=\"text/css\" rel=\"stylesheet\"/></HEAD>" +
                "<body><ol style=\"list-style-type: lower-roman\">\n");
        for (DisclaimerItemViewModel item : model.getItems()) {
            sb.append(String.format("<li><p>%s</p></li>", Html.fromHtml(item.getDescription()).toString()));
        }
        sb.append("</ol></body></HTML>");
        return sb.toString();
    }
}
