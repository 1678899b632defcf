/*
 * Builds the navigation drawer as a plain list of titles. Each title comes from a string resource
 * in ENTRIES, and a tap maps that same resource id back to an action on BasinsActivity. Once
 * BasinsActivity passes in its DrawerLayout through setUp, the fragment also posts drawer open and
 * close events on the bus. It casts its host to BasinsActivity, so it only works inside that
 * activity.
 */
package ca.ab.gov.abrivers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.event.NavigationDrawerClosed;
import ca.ab.gov.abrivers.event.NavigationDrawerOpened;
import ca.ab.gov.abrivers.event.ShowMapTutorialEvent;
import ca.ab.gov.abrivers.fragments.AlarmsTabsFragment;
import ca.ab.gov.abrivers.fragments.DisclaimerFragment;
import ca.ab.gov.abrivers.fragments.HelpFragment;
import ca.ab.gov.abrivers.fragments.MyStationsFragment;
import ca.ab.gov.abrivers.fragments.PrecipitationFragment;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * The drawer's list of screens; each entry opens its screen in BasinsActivity.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * The array order is the list order. Each id is also the key that select dispatches on, and
     * for several entries it is passed as the screen's title.
     */
    private static final int[] ENTRIES = {
            R.string.title_map,
            R.string.title_my_stations,
            R.string.title_advisories,
            R.string.title_forecaster_comments,
            R.string.title_precipitation_maps,
            R.string.title_ice_observation_reports,
            R.string.title_alarms,
            R.string.title_definitions,
            R.string.title_help,
            R.string.title_map_tutorial,
            R.string.title_disclaimer,
            R.string.submit_photo,
    };

    @Inject
    Bus mBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus is injected here, before the view exists. setUp's listener uses it only when the
        // drawer later opens or closes.
        BasinsApp.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.navigation_drawer_fragment, container, false);
        String[] titles = new String[ENTRIES.length];
        for (int i = 0; i < ENTRIES.length; i++) {
            titles[i] = getString(ENTRIES[i]);
        }
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles));
        // position indexes titles and ENTRIES alike, because titles is built from ENTRIES in the
        // same order.
        list.setOnItemClickListener((parent, view, position, id) -> select(ENTRIES[position]));
        return list;
    }

    /**
     * Tells the app when the drawer opens and closes.
     */
    public void setUp(DrawerLayout drawerLayout) {
        // This listener is added next to the activity's toggle, so both receive the open and close
        // callbacks.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mBus.post(new NavigationDrawerOpened());
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mBus.post(new NavigationDrawerClosed());
            }
        });
    }

    private void select(int entry) {
        BasinsActivity activity = (BasinsActivity) requireActivity();
        // The drawer closes first for every entry, including the photo dialog, which then opens
        // over the current screen.
        activity.closeDrawer();
        if (entry == R.string.title_map) {
            activity.displayMap();
        } else if (entry == R.string.title_my_stations) {
            activity.displayFragment(new MyStationsFragment(), entry, false);
        } else if (entry == R.string.title_advisories) {
            // No filter text is passed from the drawer.
            activity.displayAdvisoriesFragment(null, false);
        } else if (entry == R.string.title_forecaster_comments) {
            activity.displayForecasterCommentsFragment(false);
        } else if (entry == R.string.title_precipitation_maps) {
            activity.displayFragment(new PrecipitationFragment(), entry, false);
        } else if (entry == R.string.title_ice_observation_reports) {
            activity.displayIceObservationReportsFragment(false);
        } else if (entry == R.string.title_alarms) {
            activity.displayFragment(new AlarmsTabsFragment(), entry, false);
        } else if (entry == R.string.title_definitions) {
            activity.displayDefinitionsFragment(false);
        } else if (entry == R.string.title_help) {
            activity.displayFragment(new HelpFragment(), entry, false);
        } else if (entry == R.string.title_map_tutorial) {
            // The tutorial is shown on the map, so any screen over the map is removed before the
            // event asks for the tutorial.
            activity.displayMap();
            mBus.post(new ShowMapTutorialEvent(true));
        } else if (entry == R.string.title_disclaimer) {
            activity.displayFragment(DisclaimerFragment.newInstance("default"), entry, false);
        } else if (entry == R.string.submit_photo) {
            activity.submitPhoto();
        }
    }
}
