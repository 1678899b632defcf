/*
 * Lets the user pick stations to add to their favourites, for one data type set by the "dataType"
 * argument: snow pillow, precipitation, water level or flow, or low flow. Station lists and the
 * user's current favourite keys arrive as Otto bus events while the fragment is resumed. Each
 * event goes through a setter that ignores data from the other family (low flow versus the rest)
 * and then rebuilds the shown list. The rebuild drops stations already in favourites, sorts by
 * name, applies the type and search filters, and clears checks. The done button hands checked
 * stations to MyStationsManager and finishes the activity.
 */
package ca.ab.gov.abrivers.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.adapters.StationsListAdapter;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationKeySet;
import ca.ab.gov.abrivers.model.StationList;
import ca.ab.gov.abrivers.model.StationQualifier;
import ca.ab.gov.abrivers.service.LowFlowStationsLoader;
import ca.ab.gov.abrivers.service.MyStationsManager;
import ca.ab.gov.abrivers.service.StationManifestLoader;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class AddFavouriteStationsFragment extends Fragment {
    /**
     * Values of the "dataType" argument; any other value reaches setValues and gets no type filter
     * from its switch.
     */
    private static final int DATA_TYPE_SNOW_PILLOW = 0;
    private static final int DATA_TYPE_PRECIPITATION = 1;
    private static final int DATA_TYPE_WATER_LEVEL_OR_FLOW = 2;
    private static final int DATA_TYPE_LOW_FLOW = 3;

    private StationsListAdapter stationListAdapter;
    /**
     * Read once in onCreateView; every setter and the done button branch on it.
     */
    private int dataType;
    private EditText searchText;
    private TextWatcher mTextWatcher;

    // model
    private StationList stationList = StationList.EMPTY_INSTANCE;
    /**
     * Keys of stations already in favourites, whose stations are left out of the list.
     */
    private StationKeySet myStationKeys = StationKeySet.EMPTY_INSTANCE;
    /**
     * Result of the last rebuild, rebuilt from stationList on every setValues call.
     */
    private StationList filteredStationList = StationList.EMPTY_INSTANCE;

    /**
     * Low-flow counterparts of the three fields above, filled only when dataType is
     * DATA_TYPE_LOW_FLOW.
     */
    private StationList stationLowFlowList = StationList.EMPTY_INSTANCE;
    private StationKeySet myStationLowFlowKeys = StationKeySet.EMPTY_INSTANCE;
    private StationList filteredStationLowFlowList = StationList.EMPTY_INSTANCE;

    /**
     * Both injected fields stay null until onCreate runs the injection.
     */
    @Inject
    MyStationsManager myStationsManager;
    @Inject
    Bus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, which registers with bus and would fail on a null bus.
        BasinsApp.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_favourite_stations_fragment, container, false);
        // Arguments must be set; a missing "dataType" key reads as 0, the snow pillow type.
        dataType = getArguments().getInt("dataType");

        // station list
        ListView stationListView = (ListView) view.findViewById(R.id.fav_station_list);
        // Multiple choice lets the user check several stations before pressing done.
        stationListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        stationListAdapter = new StationsListAdapter(getActivity());
        stationListView.setAdapter(stationListAdapter);
        // search text
        searchText = (EditText) view.findViewById(R.id.search);
        // Each edit reruns the full rebuild from the stored list and keys, so filtering always
        // starts from the complete list and never narrows an earlier result.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (dataType == DATA_TYPE_LOW_FLOW) {
                    setLowFlowValues(stationLowFlowList, myStationLowFlowKeys);
                } else {
                    setValues(stationList, myStationKeys);
                }
            }
        };
        searchText.addTextChangedListener(mTextWatcher);
        // Setting the text runs afterTextChanged, which pushes the stored (at first empty) list to
        // the adapter before any bus event arrives.
        searchText.setText("");

        // button
        Button doneButton = (Button) view.findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard opened by the search box before the activity closes.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Low-flow picks go to a separate favourites set from the other data types.
                if (dataType == DATA_TYPE_LOW_FLOW) {
                    myStationsManager.includeLowFlowStations(stationListAdapter.getCheckedStations());
                } else {
                    myStationsManager.includeStations(stationListAdapter.getCheckedStations());
                }
                getActivity().finish();
            }
        });
        return view;
    }

    // allow fragment to reset it's operation
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the watcher keeps later text changes on the old view from triggering rebuilds;
        // the next onCreateView adds a new one.
        searchText.removeTextChangedListener(mTextWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with register in onResume so the fragment is subscribed only while resumed;
        // events posted while paused are not received here.
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
    }

    /**
     * Replaces only the station list and keeps the current favourite keys.
     */
    public void setStationList(StationList allStations) {
        if (dataType == DATA_TYPE_LOW_FLOW) {
            return;
        }
        setValues(allStations, myStationKeys);
    }

    /**
     * Replaces only the favourite keys and keeps the current station list.
     */
    public void setMyStationKeys(StationKeySet myStationKeys) {
        if (dataType == DATA_TYPE_LOW_FLOW) {
            return;
        }
        setValues(stationList, myStationKeys);
    }

    public void setStationLowFlowList(StationList allStations) {
        if (dataType != DATA_TYPE_LOW_FLOW) {
            return;
        }
        setLowFlowValues(allStations, myStationLowFlowKeys);
    }

    public void setMyStationLowFlowKeys(StationKeySet myStationKeys) {
        if (dataType != DATA_TYPE_LOW_FLOW) {
            return;
        }
        setLowFlowValues(stationLowFlowList, myStationKeys);
    }

    /**
     * Nulls become empty instances so the chained calls below never see null. Example: with
     * stations A, B and C where B's key is in myStationKeys, the list keeps A and C in name order
     * before the type and search filters.
     */
    public void setValues(StationList allStations, StationKeySet myStationKeys) {
        if (allStations == null) {
            allStations = StationList.EMPTY_INSTANCE;
        }
        if (myStationKeys == null) {
            myStationKeys = StationKeySet.EMPTY_INSTANCE;
        }
        // Stored so search edits and later setters can rebuild from the full data.
        this.stationList = allStations;
        this.myStationKeys = myStationKeys;

        // full list is list of all stations, without my stations
        filteredStationList = this.stationList.exclude(Station.createStationKeyFilter(myStationKeys)).sortStationList(Station.NAME_COMPARATOR);
        // filter list
        switch (dataType) {
            case DATA_TYPE_SNOW_PILLOW:
                filteredStationList = filteredStationList.include(StationQualifier.SNOW_PILLOW_FILTER);
                break;
            case DATA_TYPE_PRECIPITATION:
                filteredStationList = filteredStationList.include(StationQualifier.PRECIPITATION_FILTER);
                break;
            case DATA_TYPE_WATER_LEVEL_OR_FLOW:
                filteredStationList = filteredStationList.include(StationQualifier.WATER_LEVEL_OR_FLOW_FILTER);
                break;
        }
        // An empty search skips the name filter, so every station that passed the earlier filters
        // stays.
        String searchString = searchText.getText().toString();
        if (searchString.length() > 0) {
            filteredStationList = filteredStationList.include(Station.createStationNameFilter(searchString));
        }
        stationListAdapter.setStationList(filteredStationList);
        // clear information for previous view
        stationListAdapter.clearCheckedStations();
    }

    /**
     * Same steps as setValues for low-flow data, but it always applies LOW_FLOW_FILTER in place of
     * the per-type switch.
     */
    public void setLowFlowValues(StationList allStations, StationKeySet myStationKeys) {
        if (allStations == null) {
            allStations = StationList.EMPTY_INSTANCE;
        }
        if (myStationKeys == null) {
            myStationKeys = StationKeySet.EMPTY_INSTANCE;
        }
        this.stationLowFlowList = allStations;
        this.myStationLowFlowKeys = myStationKeys;

        // full list is list of all stations, without my stations
        filteredStationLowFlowList = this.stationLowFlowList.exclude(Station.createStationKeyFilter(myStationKeys)).sortStationList(Station.NAME_COMPARATOR);
        // filter list
        filteredStationLowFlowList = filteredStationLowFlowList.include(StationQualifier.LOW_FLOW_FILTER);
        String searchString = searchText.getText().toString();
        if (searchString.length() > 0) {
            filteredStationLowFlowList = filteredStationLowFlowList.include(Station.createStationNameFilter(searchString));
        }
        stationListAdapter.setStationList(filteredStationLowFlowList);
        // clear information for previous view
        stationListAdapter.clearCheckedStations();
    }

    @Subscribe
    public void onEvent(StationManifestLoader.ResourceLoaded resourceAvailable) {
        // Events whose isFetch() is true are ignored; the list is built only from the others.
        if (resourceAvailable.isFetch()) {
            return;
        }
        // Goes through setStationList, so it has no effect while showing low flow.
        setStationList(new StationList(resourceAvailable.getResource().getEntity().getStations()));
    }

    @Subscribe
    public void onEvent(LowFlowStationsLoader.ResourceLoaded resourceAvailable) {
        if (resourceAvailable.isFetch()) {
            return;
        }
        // Goes through setStationLowFlowList, so it is ignored unless showing low flow.
        setStationLowFlowList(new StationList(resourceAvailable.getResource().getEntity().getStations()));
    }

    @Subscribe
    public void onEvent(MyStationsManager.MyStationsEvent myStationsEvent) {
        // New keys trigger a rebuild, which also clears any checks.
        setMyStationKeys(myStationsEvent.getStationKeys());
    }

    @Subscribe
    public void onEvent(MyStationsManager.MyStationsLowFlowEvent myStationsEvent) {
        setMyStationLowFlowKeys(myStationsEvent.getStationKeys());
    }

}
