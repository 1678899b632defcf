/*
 * Shows the user's saved stations in a swipeable list and keeps it in step with bus events.
 * onCreate injects the bus, the manager and the manifest loader, and onCreateView builds the list,
 * its adapter and the row-click listener. The adapter is fed station lists from the manifest and
 * low-flow loaders and saved key sets from MyStationsManager, all arriving as events while the
 * fragment is registered between onResume and onPause. Removing stations, by swipe or by the
 * delete-all menu action, goes through MyStationsManager and then posts ReloadMapPointsEvent. A
 * pending undo is discarded whenever the user moves on: row clicks, hiding, pausing or opening the
 * navigation drawer.
 */
package ca.ab.gov.abrivers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.activity.AddFavouriteStationsActivity;
import ca.ab.gov.abrivers.adapters.MyStationsListAdapter;
import ca.ab.gov.abrivers.event.NavigationDrawerOpened;
import ca.ab.gov.abrivers.event.ReloadMapPointsEvent;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationList;
import ca.ab.gov.abrivers.service.LowFlowStationsLoader;
import ca.ab.gov.abrivers.service.MyStationsManager;
import ca.ab.gov.abrivers.service.StationManifestLoader;
import ca.ab.gov.abrivers.views.SpinnerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.timroes.android.listview.EnhancedListView;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class MyStationsFragment extends Fragment {

    @Inject
    Bus bus;

    @Inject
    MyStationsManager myStationsManager;

    @Inject
    StationManifestLoader stationManifestLoader;

    /**
     * Fragment-manager tags for the three kinds of dialog opened from list rows.
     */
    private static final String TAG_STATION_DATA_TABLE = "my_station_data_table";
    private static final String TAG_STATION_CHART_WEEKLY = "my_station_chart_weekly";
    private static final String TAG_STATION_CHART_YEARLY = "my_station_chart_yearly";
    public static final String TAG = "MyStationsFragment";

    private MyStationsListAdapter myStationsListAdapter;
    private EnhancedListView myStationsList;
    private SpinnerView spinnerView;

    /**
     * Set once either station list arrives and never cleared; the error handler uses it to tell
     * whether there is data to fall back on.
     */
    private boolean loaded;

    public MyStationsFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasinsApp.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
       final View v = inflater.inflate(R.layout.my_stations_fragment, container, false);

        myStationsList = (EnhancedListView) v.findViewById(R.id.list);
        myStationsList.setUndoStyle(EnhancedListView.UndoStyle.MULTILEVEL_POPUP);
        // The undo popup stays up to 5000 ms, that is five seconds, after a dismissal.
        myStationsList.setUndoHideDelay(5000);
        myStationsList.setRequireTouchBeforeDismiss(false);

        myStationsList.setShouldSwipeCallback(new EnhancedListView.OnShouldSwipeCallback() {
            @Override
            public boolean onShouldSwipe(EnhancedListView listView, int position) {
                // The adapter is assigned further down, which works because this runs only when a
                // swipe begins; rows the adapter does not report as items cannot be swiped.
                return myStationsListAdapter.isItem(position);
            }
        });

        myStationsList.setDismissCallback(new EnhancedListView.OnDismissCallback() {
            @Override
            public EnhancedListView.Undoable onDismiss(EnhancedListView listView, int position) {
                final Station station = (Station) myStationsListAdapter.getItem(position);

                // The station's qualifier chooses the list: low-flow stations leave the low-flow
                // set and others leave the regular set. undo makes the same choice, so it restores
                // the set the station left.
                if (station.getStationQualifier().isLowFlow()) {
                    myStationsManager.excludeStationLowFlow(station);
                } else {
                    myStationsManager.excludeStation(station);
                }

                // The exclusion is applied at once rather than on discard, so the map reload is
                // requested straight away and again after an undo.
                bus.post(new ReloadMapPointsEvent());

                return new EnhancedListView.Undoable() {
                    @Override
                    public void undo() {
                        if (station.getStationQualifier().isLowFlow()) {
                            myStationsManager.includeStationLowFlow(station);
                        } else {
                            myStationsManager.includeStation(station);
                        }
                        bus.post(new ReloadMapPointsEvent());
                    }

                    @Override
                    public String getTitle() {
                        // Label for the undo entry, naming the removed station.
                        return "Deleted '" + station.getStationName() + "'";
                    }

                    // Nothing to do because the station was already excluded when it was
                    // dismissed; discarding only ends the chance to undo.
                    @Override
                    public void discard() {
                        // do nothing
                    }
                };
            }
        });

        myStationsList.enableSwipeToDismiss();
        myStationsList.setSwipeDirection(EnhancedListView.SwipeDirection.BOTH);
        myStationsList.setSwipingLayout(0);

        myStationsListAdapter = new MyStationsListAdapter(getActivity());
        myStationsList.setAdapter(myStationsListAdapter);

        myStationsListAdapter.setListener(new MyStationsListAdapter.Listener() {
            @Override
            public void tableClicked(Station station) {
                // Each click first settles any pending undo, so dismissed rows are final before a
                // dialog or activity opens; a null station opens nothing.
                myStationsList.discardUndo();
                if (station != null) {
                    StationDataDialogFragment stationDataDialogFragment = StationDataDialogFragment.newInstance(station);
                    stationDataDialogFragment.show(getFragmentManager(), TAG_STATION_DATA_TABLE);
                }
            }

            @Override
            public void weeklyClicked(Station station) {
                myStationsList.discardUndo();
                if (station != null) {
                    // true asks for the weekly chart, while yearlyClicked passes false for the
                    // yearly one.
                    StationChartDialogFragment stationChartDialogFragment = StationChartDialogFragment.newInstance(station, true);
                    stationChartDialogFragment.show(getFragmentManager(), TAG_STATION_CHART_WEEKLY);
                }
            }

            @Override
            public void yearlyClicked(Station station) {
                myStationsList.discardUndo();
                if (station != null) {
                    StationChartDialogFragment stationChartDialogFragment = StationChartDialogFragment.newInstance(station, false);
                    stationChartDialogFragment.show(getFragmentManager(), TAG_STATION_CHART_YEARLY);
                }
            }

            @Override
            public void addGroupClicked(int group) {
                myStationsList.discardUndo();
                // Rows are refreshed after the pending undo is settled, then the add-stations
                // screen opens for the given group index.
                myStationsListAdapter.notifyDataSetChanged();

                Intent intent = AddFavouriteStationsActivity.getStartIntent(getContext(), group);
                startActivity(intent);

            }
        });

        spinnerView = (SpinnerView) v.findViewById(R.id.spinner);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);

        return v;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.mystations, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_delete_all) {
            (new MaterialDialog.Builder(getActivity())
                    .title(getActivity().getString(R.string.confirm_delete_all_stations))
                    .content(getActivity().getString(R.string.confirm_delete_all_content))
                    .positiveText(getActivity().getString(R.string.confirm_delete_all_positive))
                    .negativeText(getActivity().getString(R.string.confirm_delete_all_negative))
                    .callback(
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    // Only Station rows are collected and other rows are skipped.
                                    // The same key set goes to both the regular and the low-flow
                                    // exclusions. For example, keys {A, B}, with A regular and B
                                    // low-flow, are passed whole to exclude and to excludeLowFlow,
                                    // so each station is removed whichever list it came from.
                                    Set<String> stationKeys = new HashSet<>();
                                    for (int i = 0; i < myStationsListAdapter.getCount(); i++) {
                                        Object object = myStationsListAdapter.getItem(i);
                                        if (object instanceof Station) {
                                            Station station = (Station) object;
                                            stationKeys.add(station.getKey());
                                        }
                                    }
                                    myStationsManager.exclude(stationKeys);
                                    myStationsManager.excludeLowFlow(stationKeys);
                                    bus.post(new ReloadMapPointsEvent());
                                }
                            }
                    )
            ).show();
            // Returns true as soon as the dialog is shown, before the user answers; the negative
            // button leaves every station in place.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding the fragment settles the pending undo, so deletions cannot be undone after
            // switching away.
            myStationsList.discardUndo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending deletions are made final before the fragment stops listening to the bus.
        myStationsList.discardUndo();
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loader events posted while paused were not received, so the spinner is set from the
        // loader's current state before registering again.
        if (stationManifestLoader.isLoading()) {
            spinnerView.start("Loading Station Manifest");
        } else {
            spinnerView.stop();
        }

        bus.register(this);
    }

    @Subscribe
    public void onEvent(StationManifestLoader.ResourceLoading resourceLoading) {
        // Events flagged as fetch are ignored, as in every loader handler here.
        if (resourceLoading.isFetch()) {
            return;
        }

        spinnerView.start("Loading Station Manifest");
    }

    @Subscribe
    public void onEvent(StationManifestLoader.ResourceLoaded resourceLoaded) {
        if (resourceLoaded.isFetch()) {
            return;
        }
        // Either loaded event sets loaded and stops the spinner, so whichever list arrives first
        // ends the loading display.
        loaded = true;
        spinnerView.stop();

        StationList stationList = new StationList(resourceLoaded.getResource().getEntity().getStations());
        myStationsListAdapter.setStationList(stationList);
    }

    @Subscribe
    public void onEvent(LowFlowStationsLoader.ResourceLoaded resourceLoaded) {
        if (resourceLoaded.isFetch()) {
            return;
        }
        loaded = true;
        spinnerView.stop();

        StationList stationList = new StationList(resourceLoaded.getResource().getEntity().getStations());
        myStationsListAdapter.setLowFlowStationList(stationList);
    }

    @Subscribe
    public void onEvent(StationManifestLoader.ResourceLoadError resourceLoadError) {
        if (resourceLoadError.isFetch()) {
            return;
        }

        // With data already loaded, the message offers to continue. For example, a message X
        // produces "Unable to load Station Manifest", X and "Tap to continue with existing data"
        // on three lines, and true is passed as the second argument.
        if (loaded) {
            spinnerView.stop(String.format("Unable to load Station Manifest\n%s\nTap to continue with existing data",
                    resourceLoadError.getMessage()), loaded);
        } else {
            spinnerView.stop(String.format("Unable to load Station Manifest\n%s",
                    resourceLoadError.getMessage()), loaded);
        }
    }

    @Subscribe
    public void onEvent(MyStationsManager.MyStationsEvent myStationsEvent) {
        // Regular and low-flow key sets come as separate events and go to separate adapter
        // setters.
        myStationsListAdapter.setMyStationKeys(myStationsEvent.getStationKeys());
    }

    @Subscribe
    public void onEvent(MyStationsManager.MyStationsLowFlowEvent myStationsLowFlowEvent) {
        myStationsListAdapter.setMyStationLowFlowKeys(myStationsLowFlowEvent.getStationKeys());
    }

    @Subscribe
    public void onEvent(NavigationDrawerOpened navigationDrawerOpened) {
        // Opening the drawer settles a pending undo, just as pausing does.
        myStationsList.discardUndo();
    }

}
