/*
 * Builds a two-tab screen in which each tab is an AlarmsFragment, the first for high flow and the
 * second for low flow. onCreateView inflates the TabHost and ViewPager and sets up the TabHost.
 * initTabs then hands both to a PageAdapter, together with each tab's indicator and arguments
 * Bundle. The mode reaches each AlarmsFragment only through its Bundle under FLOW_MODE_KEY.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.utils.PageAdapter;
import ca.ab.gov.abrivers.views.SpinnerView;

public class AlarmsTabsFragment extends Fragment {

    /**
     * Tab tags; the strings, not the constant names, are what TabHost uses to tell the tabs apart.
     */
    public static final String TAB_HIGH_FLOW = "TAB_HIGH_FLOW";
    public static final String TAB_LOW_FLOW = "TAB_WEEKLY";
    private TabHost tabHost;
    private ViewPager viewPager;

    private SpinnerView spinnerView;

    public AlarmsTabsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alarms_tabs_fragment, container, false);
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // setup must run before any tab is added, since a TabHost found by id has not yet located
        // its TabWidget and content view.
        tabHost.setup();
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        // Each time the TabHost is attached to a window, its own touch-mode listener is taken off
        // the view tree observer, so touch-mode changes no longer reach it; detaching needs no
        // action.
        tabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ViewTreeObserver vto = tabHost.getViewTreeObserver();
                vto.removeOnTouchModeChangeListener(tabHost);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        // Runs after setup and the ViewPager lookup, because the PageAdapter takes both.
        initTabs();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTabs() {

        PageAdapter pageAdapter = new PageAdapter(getChildFragmentManager(), getActivity(), tabHost,
                viewPager);
        // Each tab gets its own freshly inflated indicator, because a View can have only one
        // parent.
        View indicatorView = null;
        ImageView imageView = null;

        // High Flow tab

        indicatorView = LayoutInflater.from(this.getActivity()).inflate(
                R.layout.tab_indicator_alarms, tabHost.getTabWidget(), false);
        imageView = (ImageView) indicatorView.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.highflowicon_on);

        Bundle hfBundle = new Bundle();
        hfBundle.putInt(AlarmsFragment.FLOW_MODE_KEY, AlarmsFragment.FLOW_MODE_HIGH);
        // Added first, so the high-flow tab is index 0 and the low-flow tab is index 1.
        pageAdapter.addTab(
                tabHost.newTabSpec(TAB_HIGH_FLOW).setIndicator(indicatorView),
                AlarmsFragment.class, hfBundle);

        // low flow tab
        indicatorView = LayoutInflater.from(this.getActivity()).inflate(
                R.layout.tab_indicator_alarms, tabHost.getTabWidget(), false);
        imageView = (ImageView) indicatorView.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.lowflowicon_on);
        Bundle lowFlowBundle = new Bundle();
        lowFlowBundle.putInt(AlarmsFragment.FLOW_MODE_KEY, AlarmsFragment.FLOW_MODE_LOW);
        pageAdapter.addTab(
                tabHost.newTabSpec(TAB_LOW_FLOW).setIndicator(indicatorView),
                AlarmsFragment.class, lowFlowBundle);

    }

}
