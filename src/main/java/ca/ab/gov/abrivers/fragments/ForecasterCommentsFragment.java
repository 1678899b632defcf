/*
 * Hosts the forecaster comment topics as tabs, with a ViewPager behind them. onCreate injects the
 * bus. onCreateView sets up the TabHost, finds the pager and builds three tabs through
 * PageAdapter, each a ForecasterCommentFragment whose arguments carry a topic key. Each onResume
 * registers on the bus and goes back to the first tab, and onPause unregisters.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.utils.Log;
import ca.ab.gov.abrivers.utils.PageAdapter;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * The fragment that houses tabHost for Forecaster comments.
 */


public class ForecasterCommentsFragment extends Fragment {

    /**
     * Tags passed to newTabSpec to identify each tab.
     */
    public static final String TAB_WEATHER = "TAB_WEATHER";
    public static final String TAB_RIVER = "TAB_RIVER";
    public static final String TAB_FLOOD = "TAB_FLOOD";
    public static final String TAB_WATER = "TAB_WATER";
    public static final String TAB_FLOW = "TAB_FLOW";

    private TabHost tabHost;
    private ViewPager viewPager;

    @Inject
    Bus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasinsApp.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.forecaster_comments_fragment, container, false);

        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before any tab is added, so this comes
        // before initTabs.
        tabHost.setup();
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // Once attached, stop the tab host from listening to touch mode changes.
        tabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removes the TabHost itself from the tree observer's touch-mode listeners.
                // Because this runs on every attach, the removal is repeated if the view is
                // detached and attached again.
                ViewTreeObserver vto = tabHost.getViewTreeObserver();
                vto.removeOnTouchModeChangeListener(tabHost);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        // Needs both tabHost and viewPager, so it must run after they are assigned above.
        initTabs();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
        // Each resume selects tab 0, which is Weather because it is added first. A tab chosen
        // before pausing is therefore not kept.
        tabHost.setCurrentTab(0);
    }

    /**
     * Tab order is Weather, Rivers, Flood.
     */
    private void initTabs() {
        // PageAdapter receives both the TabHost and the ViewPager. Tabs are added in order, so
        // Weather, Rivers and Flood become tabs 0, 1 and 2.
        PageAdapter pageAdapter = new PageAdapter(getChildFragmentManager(), getActivity(), tabHost, viewPager);

        // Tab for weather conditions.
        View weatherView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_forecaster_comments, tabHost.getTabWidget(), false);
        ImageView weatherIcon = (ImageView) weatherView.findViewById(R.id.icon);
        weatherIcon.setImageResource(R.drawable.ic_tab_forecastercomments_weather);
        TextView weatherTitle = (TextView) weatherView.findViewById(R.id.title);
        weatherTitle.setText("Weather");

        Bundle weatherArgs = new Bundle();
        // The WEATHER key makes that child fragment show only the weather conditions comment.
        weatherArgs.putInt(ForecasterCommentFragment.FORECASTER_KEY, ForecasterCommentFragment.WEATHER);
        pageAdapter.addTab(tabHost.newTabSpec(TAB_WEATHER).setIndicator(weatherView),
                ForecasterCommentFragment.class, weatherArgs);

        // Tab for rivers.
        View riverView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_forecaster_comments, tabHost.getTabWidget(), false);
        ImageView riverIcon = (ImageView) riverView.findViewById(R.id.icon);
        riverIcon.setImageResource(R.drawable.ic_tab_forecastercomments_rivers);
        TextView riverTitle = (TextView) riverView.findViewById(R.id.title);
        riverTitle.setText("Rivers");

        Bundle riverArgs = new Bundle();
        // The RIVERS key makes the child combine the three river-related comments.
        riverArgs.putInt(ForecasterCommentFragment.FORECASTER_KEY, ForecasterCommentFragment.RIVERS);
        pageAdapter.addTab(tabHost.newTabSpec(TAB_RIVER).setIndicator(riverView),
                ForecasterCommentFragment.class, riverArgs);

        // Tab for Flood Hazard Identification.
        View floodView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_forecaster_comments, tabHost.getTabWidget(), false);
        ImageView floodIcon = (ImageView) floodView.findViewById(R.id.icon);
        floodIcon.setImageResource(R.drawable.ic_tab_forecastercomments_flood_identification);
        TextView floodTitle = (TextView) floodView.findViewById(R.id.title);
        floodTitle.setText("Flood");

        Bundle floodArgs = new Bundle();
        // The FLOOD key selects the flood hazard identification comment.
        floodArgs.putInt(ForecasterCommentFragment.FORECASTER_KEY, ForecasterCommentFragment.FLOOD);
        pageAdapter.addTab(tabHost.newTabSpec(TAB_FLOOD).setIndicator(floodView),
                ForecasterCommentFragment.class, floodArgs);

        Log.d("TAG","added tabs for forecaster");
    }
}
