/*
 * Shows the alarms list for one flow mode, high or low, chosen by the arguments Bundle. The Bus is
 * injected in onCreateView, and the fragment listens on it only between onStart and onStop. When a
 * non-fetch alarm manifest result arrives, updateResource picks that mode's alarms and texts. It
 * sorts the alarms by station name and flattens them, with a header, into one mixed list for
 * AlarmListAdapter.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.adapters.AlarmListAdapter;
import ca.ab.gov.abrivers.model.Alarm;
import ca.ab.gov.abrivers.model.AlarmManifest;
import ca.ab.gov.abrivers.model.AlarmsListHeaderModel;
import ca.ab.gov.abrivers.model.StationAlarm;
import ca.ab.gov.abrivers.service.AlarmManifestLoader;
import ca.ab.gov.abrivers.service.Resource;
import ca.ab.gov.abrivers.utils.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class AlarmsFragment extends Fragment {

    /**
     * Argument key read in onCreateView; the two mode values below are what AlarmsTabsFragment
     * puts under it.
     */
    public static final String FLOW_MODE_KEY = "FLOW_MODE";
    public static final int FLOW_MODE_HIGH = 1;
    public static final int FLOW_MODE_LOW = 2;

    @Inject
    Bus mBus;

    /**
     * High or low flow
     */
    private int mFlowMode;

    public AlarmsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        BasinsApp.getAppComponent().inject(this);
        View rootView = inflater.inflate(R.layout.alarms_fragment, container, false);

        // Expects an arguments Bundle, since getArguments() is dereferenced directly. An absent
        // key falls back to FLOW_MODE_HIGH, and updateResource treats any value other than
        // FLOW_MODE_HIGH as low flow.
        mFlowMode = getArguments().getInt(FLOW_MODE_KEY, FLOW_MODE_HIGH);
        return rootView;
    }

    public int getFlowMode() {
        return this.mFlowMode;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBus is already set here, because injection happens in onCreateView, which runs before
        // onStart; events are received only until onStop unregisters.
        this.mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mBus.unregister(this);
    }

    @Subscribe
    public void onEvent(AlarmManifestLoader.ResourceLoaded resourceLoaded) {
        if (resourceLoaded.isFetch()) {
            // ignore fetches
            return;
        }
        updateResource(resourceLoaded.getResource());
    }

    private void updateResource(Resource<AlarmManifest> resource) {
        Log.d("NAS", "Got AlarmManifestLoader.ResourceLoaded.");
        // With no view, the manifest is dropped and nothing is kept for later.
        if (getView() != null) {
            ListView lv = (ListView) getView().findViewById(R.id.alarms_list);

            AlarmManifest alarmManifest = resource.getEntity();

            List<Alarm> alarmList;
            String prelimText;
            String noteText;

            if (this.mFlowMode == FLOW_MODE_HIGH) {
                alarmList = alarmManifest.getAlarms();
                // The <p> tags are removed before Html.fromHtml, and toString keeps only the plain
                // text, so "<p>Flow <b>high</b></p>" becomes "Flow high".
                prelimText = android.text.Html.fromHtml(alarmManifest.getPreliminaryText().replace("<p>", "").replace("</p>", "")).toString();
                noteText = android.text.Html.fromHtml(alarmManifest.getNoteText().replace("<p>", "").replace("</p>", "")).toString();
            } else {
                alarmList = alarmManifest.getAlarmsLowFlow();
                prelimText = android.text.Html.fromHtml(alarmManifest.getPreliminaryTextLowFlow().replace("<p>", "").replace("</p>", "")).toString();
                noteText = android.text.Html.fromHtml(alarmManifest.getNoteTextLowFlow().replace("<p>", "").replace("</p>", "")).toString();
            }

            List<Object> modelList = new ArrayList<>();

            // Sorts the returned list in place with String.compareTo, which is case-sensitive:
            // "Zama" sorts before "athabasca".
            Collections.sort(alarmList, new Comparator<Alarm>() {
                @Override
                public int compare(Alarm lhs, Alarm rhs) {
                    return lhs.getStationName().compareTo(rhs.getStationName());
                }
            });
            // The header is always at index 0, and each Alarm is followed by its own
            // StationAlarms. So alarm A with two station alarms and alarm B with one give [header,
            // A, a1, a2, B, b1].
            modelList.add(new AlarmsListHeaderModel(prelimText, noteText));
            for (Alarm a : alarmList) {
                modelList.add(a);
                for (StationAlarm sa : a.getStationAlarms()) {
                    modelList.add(sa);
                }
            }
            lv.setAdapter(new AlarmListAdapter(this, modelList));
        }
    }
}
