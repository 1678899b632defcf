/*
 * Shows a disclaimer of one type in a dialog with agree and disagree buttons, and reports the
 * choice to a listener. newInstance puts the type and the Parcelable listener into the arguments.
 * onCreateView reads them, wires the buttons and starts a manifest fetch. The result comes back as
 * a ResourceLoaded event on the Bus, received only between onResume and onPause, and a fetch
 * result also requests a sync. Each event with an entity is turned into a view model, rendered to
 * HTML and loaded into the WebView.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.listeners.ConfirmOrCancelDialogListener;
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

public class DisclaimerDialogFragment extends DialogFragment {
    /**
     * Read back from the arguments in onCreateView; both buttons call it.
     */
    private ConfirmOrCancelDialogListener mListener;

    ImageButton agree;
    ImageView disagree;
    WebView bodyText;
    private String disclaimerType;
    @Inject
    Bus bus;
    @Inject
    DisclaimerManifestLoader disclaimerManifestLoader;

    public static DisclaimerDialogFragment newInstance(String disclaimerType, ConfirmOrCancelDialogListener listener) {
        DisclaimerDialogFragment fragment = new DisclaimerDialogFragment();
        // The style must be set before the dialog is created, which is why it is set here in the
        // factory.
        fragment.setStyle(STYLE_NORMAL, R.style.LaunchDialog);
        Bundle arguments = new Bundle();
        arguments.putString("disclaimerType", disclaimerType);
        arguments.putParcelable("listener", listener);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BasinsApp.getAppComponent().inject(this);
        View rootView = inflater.inflate(R.layout.disclaimer_dialog, container, false);

        disclaimerType = getArguments().getString("disclaimerType");
        mListener = (ConfirmOrCancelDialogListener) getArguments().getParcelable("listener");
        agree = (ImageButton) rootView.findViewById(R.id.disclaimer_agree);
        disagree = (ImageView) rootView.findViewById(R.id.disclaimer_disagree);
        bodyText = (WebView) rootView.findViewById(R.id.content);

        // Each button calls the listener first and then dismisses, so the listener runs while the
        // dialog is still showing.
        this.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onConfirmButtonPressed();
                dismiss();
            }
        });
        this.disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelButtonPressed();
                dismiss();
            }
        });

        // Nothing is rendered here; the body stays empty until a ResourceLoaded event arrives
        // while registered.
        disclaimerManifestLoader.fetch();
        // The back key can cancel the dialog, but a touch outside it cannot; cancelling that way
        // calls neither listener method.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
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
        // Registering in onResume and unregistering in onPause keeps events from reaching a paused
        // dialog.
        this.bus.register(this);
    }

    @Subscribe
    public void onEvent(DisclaimerManifestLoader.ResourceLoaded resourceLoaded) {
        if (resourceLoaded.isFetch()) {
            // Only fetch results ask for a sync, and the fetched data is still rendered below, so
            // a later non-fetch result can replace it without asking again.
            disclaimerManifestLoader.sync();
        }
        if (resourceLoaded.getResource() == null) {
            return;
        }

        if (resourceLoaded.getResource().getEntity() == null) {
            return;
        }
        DisclaimerManifest manifest = resourceLoaded.getResource().getEntity();
        List<Disclaimer> disclaimers = manifest.getDisclaimers();
        // The disclaimer of the requested type; if none has it, getDefault gives null and
        // createViewModel throws on it.
        Disclaimer firstDisclaimer = getDefault(disclaimers);
        DisclaimerViewModel model = createViewModel(firstDisclaimer);
        String html = getDisclaimerHtml(model);
        this.bodyText.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /**
     * Linear search: with duplicate types the first in the list wins, and a null disclaimerType
     * matches nothing.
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
                "<body>");
        for (DisclaimerItemViewModel item : model.getItems()) {
            // Html.fromHtml(...).toString() reduces each description to plain text before wrapping
            // it, so "<b>Read</b> this" becomes "<p>Read this</p>".
            sb.append(String.format("<p>%s</p>", Html.fromHtml(item.getDescription()).toString()));
        }
        sb.append("</body></HTML>");
        return sb.toString();
    }
}
