/*
 * Hosts four precipitation map pages behind a tab bar, each page a PrecipitationMapFragment that
 * learns which map to show from a string in its arguments. onCreateView inflates the layout, sets
 * up the TabHost before any tab exists, and then calls initTabs. initTabs gives a PageAdapter the
 * tab host and view pager, then adds the tabs in order: daily, weekly, monthly, event. Each tab
 * gets its own inflated indicator view with its own icon. onResume selects the first tab, so
 * returning to this fragment always shows the daily map.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.utils.Log;
import ca.ab.gov.abrivers.utils.PageAdapter;
import ca.ab.gov.abrivers.views.SpinnerView;

public class PrecipitationFragment extends Fragment {

    /**
     * Tags that identify the four tabs in the TabHost; the order in which initTabs adds them, not
     * these values, decides tab positions.
     */
    public static final String TAB_DAILY = "TAB_DAILY";
    public static final String TAB_WEEKLY = "TAB_WEEKLY";
    public static final String TAB_MONTHLY = "TAB_MONTHLY";
    public static final String TAB_EVENT = "TAB_EVENT";

    private TabHost tabHost;
    private ViewPager viewPager;

    private SpinnerView spinnerView;

    public PrecipitationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasinsApp.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.precipitation_fragment, container, false);
        tabHost = v.findViewById(android.R.id.tabhost);
        // When a TabHost is found by id in an inflated layout, setup must run before any tab is
        // added; initTabs depends on this.
        tabHost.setup();
        viewPager = v.findViewById(R.id.viewpager);


        // Once attached, the tab host is removed as a touch mode listener from the view tree
        // observer, so it stops getting touch mode change callbacks. This waits for attachment
        // because TabHost registers itself with the observer when it attaches.
        tabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                tabHost.getViewTreeObserver().removeOnTouchModeChangeListener(tabHost);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {}
        });

        initTabs();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting on every resume means a tab picked earlier is not kept when the user comes
        // back.
        tabHost.setCurrentTab(0);
    }

    private void initTabs() {
        PageAdapter pageAdapter = new PageAdapter(getChildFragmentManager(),
                getActivity(), tabHost, viewPager);

        View tabdaily = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_precipitation_map,
                tabHost.getTabWidget(), false);
        ((ImageView) tabdaily.findViewById(R.id.icon)).setImageResource(R.drawable.ic_tab_precipitationmaps_day);
        // A fresh Bundle is made for each tab because the bundle object itself is passed to
        // addTab; overwriting one shared bundle could change the map key of a tab added earlier if
        // the adapter keeps the reference.
        Bundle arguments = new Bundle();
        arguments.putString(PrecipitationMapFragment.PRECIPITATION_MAP_KEY, PrecipitationMapFragment.DAILY);
        // The value stored under PRECIPITATION_MAP_KEY is what PrecipitationMapFragment reads to
        // decide which loader events it acts on.
        pageAdapter.addTab(tabHost.newTabSpec(TAB_DAILY).setIndicator(tabdaily), PrecipitationMapFragment.class, arguments);

        View tabweekly = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_precipitation_map,
                tabHost.getTabWidget(), false);
        ((ImageView) tabweekly.findViewById(R.id.icon)).setImageResource(R.drawable.ic_tab_precipitationmaps_week);
        arguments = new Bundle();
        arguments.putString(PrecipitationMapFragment.PRECIPITATION_MAP_KEY, PrecipitationMapFragment.WEEKLY);
        pageAdapter.addTab(tabHost.newTabSpec(TAB_WEEKLY).setIndicator(tabweekly), PrecipitationMapFragment.class, arguments);

        View tabmonthly = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_precipitation_map,
                tabHost.getTabWidget(), false);
        ((ImageView) tabmonthly.findViewById(R.id.icon)).setImageResource(R.drawable.ic_tab_precipitationmaps_month);
        arguments = new Bundle();
        arguments.putString(PrecipitationMapFragment.PRECIPITATION_MAP_KEY, PrecipitationMapFragment.MONTHLY);
        pageAdapter.addTab(tabHost.newTabSpec(TAB_MONTHLY).setIndicator(tabmonthly), PrecipitationMapFragment.class, arguments);

        View tabevent = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_precipitation_map,
                tabHost.getTabWidget(), false);
        ((ImageView) tabevent.findViewById(R.id.icon)).setImageResource(R.drawable.ic_tab_precipitationmaps_event);
        arguments = new Bundle();
        arguments.putString(PrecipitationMapFragment.PRECIPITATION_MAP_KEY, PrecipitationMapFragment.EVENT);
        pageAdapter.addTab(tabHost.newTabSpec(TAB_EVENT).setIndicator(tabevent), PrecipitationMapFragment.class, arguments);

        Log.d("TAG", "added tabs for forecaster");
    }
}
