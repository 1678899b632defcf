/*
 * Shows a fixed glossary list covering advisory levels, water levels, ice cover states and water
 * management actions. onCreateView builds one flat list of mixed types, in which each section is a
 * heading string followed by that section's entries. It gives the whole list to
 * DefinitionsAdapter, which receives every type together.
 */
package ca.ab.gov.abrivers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.adapters.DefinitionsAdapter;
import ca.ab.gov.abrivers.model.AdvisoryLevel;
import ca.ab.gov.abrivers.model.WaterLevel;
import ca.ab.gov.abrivers.model.WaterManagementAction;

import java.util.ArrayList;
import java.util.List;

public class DefinitionsFragment extends Fragment {


    public DefinitionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BasinsApp.getAppComponent().inject(this);
        View rootView = inflater.inflate(R.layout.definitions_fragment, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.list);

        // Order in this list is the display order: each heading must come directly before its
        // entries.
        List<Object> modelList = new ArrayList<>();

        modelList.add(getString(R.string.definitions_level_definition));

        modelList.addAll(AdvisoryLevel.getDefinitiveAdvisoryLevels());

        modelList.add(getString(R.string.definitions_water_level_definition));

        modelList.addAll(WaterLevel.getDefinitiveWaterLevels());

        modelList.add(getString(R.string.definitions_ice_cover_definition));

        // The ice cover entries are constants kept on MapFragment, added one by one in this order.
        modelList.add(MapFragment.ICD_OPEN_WATER);
        modelList.add(MapFragment.ICD_INTACT_ICE_COVER);
        modelList.add(MapFragment.ICD_INTERMITTENT_ICE_COVER);
        modelList.add(MapFragment.ICD_ICE_JAM);
        modelList.add(MapFragment.ICD_ICE_RUN);

        modelList.add(getString(R.string.definitions_water_management_action_definition));

        // Only these three actions are listed, in this order.
        modelList.add(WaterManagementAction.ANGLING);
        modelList.add(WaterManagementAction.TDL);
        modelList.add(WaterManagementAction.LICENCE);

        listView.setAdapter(new DefinitionsAdapter(this, modelList));
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}
