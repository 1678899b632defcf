/*
 * Shows spring runoff advisories as two tabs, a text advisory and a map, in a view pager under a
 * tab bar. Setup matches PrecipitationFragment: the TabHost is set up before tabs are added and
 * dropped from touch mode callbacks once attached. onResume returns to the first tab, the
 * advisory. Neither page receives arguments, and the tab titles are set as literal strings on the
 * inflated indicators.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.utils.PageAdapter;

public class SpringRunoffAdvisoriesFragment extends Fragment {

    public static final String TAB_ADVISORIES = "TAB_ADVISORIES";
    public static final String TAB_MAP = "TAB_MAP";

    private TabHost tabHost;
    private ViewPager viewPager;

    public SpringRunoffAdvisoriesFragment() {
    }

    /**
     * Marker event type with no fields; only its type carries meaning.
     */
    public static class ShowFragmentEvent {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasinsApp.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the forecaster comments layout, which must contain the tab host and view pager
        // ids looked up below.
        View v = inflater.inflate(R.layout.forecaster_comments_fragment, container, false);
        tabHost = v.findViewById(android.R.id.tabhost);
        tabHost.setup();
        viewPager = v.findViewById(R.id.viewpager);


        // The removal waits for attachment because TabHost registers itself with the view tree
        // observer when it attaches.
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
        tabHost.setCurrentTab(0);
    }

    private void initTabs() {
        PageAdapter pageAdapter = new PageAdapter(getChildFragmentManager(),
                getActivity(), tabHost, viewPager);

        View tabAdvisories = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_spring_runoff_advisories,
                tabHost.getTabWidget(), false);
        ((ImageView) tabAdvisories.findViewById(R.id.icon)).setImageResource(R.drawable.ic_tab_spring_runoff);
        ((TextView) tabAdvisories.findViewById(R.id.title)).setText("Advisory");
        // Null arguments: the advisory page gets its content from bus events, not from a bundle.
        pageAdapter.addTab(tabHost.newTabSpec(TAB_ADVISORIES).setIndicator(tabAdvisories), SpringRunoffAdvisoryFragment.class, null);

        View tabMap = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_spring_runoff_advisories,
                tabHost.getTabWidget(), false);
        ((ImageView) tabMap.findViewById(R.id.icon)).setImageResource(R.drawable.ic_tab_spring_runoff_map);
        ((TextView) tabMap.findViewById(R.id.title)).setText("Map");
        pageAdapter.addTab(tabHost.newTabSpec(TAB_MAP)
                .setIndicator(tabMap), SpringRunoffAdvisoryMapFragment.class, null);
    }
}
