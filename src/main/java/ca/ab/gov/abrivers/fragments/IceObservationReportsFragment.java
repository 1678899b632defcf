/*
 * Hosts ice observation reports in three tabs, Peace, Athabasca and Other. Each tab uses the same
 * IceObservationReportFragment class, given a river value under its RIVER_KEY argument. onCreate
 * injects the bus. onCreateView inflates the layout, prepares the TabHost and ViewPager, and hands
 * both to a PageAdapter built on the child fragment manager while the tabs are added. The bus is
 * registered only between onResume and onPause, and every resume returns to the first tab.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class IceObservationReportsFragment extends Fragment  {

    /**
     * Tags passed to newTabSpec, one per tab of the host.
     */
    public static final String TAB_ATHABASCA_RIVER = "TAB_ATHABASCA_RIVER";
    public static final String TAB_PEACE_RIVER = "TAB_PEACE_RIVER";
    public static final String TAB_OTHER_RIVERS = "TAB_OTHER_RIVERS";

    @Inject
    Bus bus;

    private TabHost mTabHost;
    private ViewPager mViewPager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasinsApp.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ice_observation_reports_fragment, container, false);
        mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
        // A TabHost obtained from an inflated layout must have setup() called before any tab is
        // added, since its tab widget and content area are not wired up until then.
        mTabHost.setup();
        mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
        mTabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Once attached, the TabHost is removed as a touch-mode listener on its view tree,
                // so touch-mode switches no longer reach its own handler.
                mTabHost.getViewTreeObserver().removeOnTouchModeChangeListener(mTabHost);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }

        });
        initTabs();
        return v;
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
        // Resets to index 0 on every resume, which is the Peace tab because it is added first; a
        // tab chosen before pausing is not restored.
        mTabHost.setCurrentTab(0);
    }

    private void initTabs() {
        // The adapter is given both the TabHost and the ViewPager and is rebuilt on each
        // onCreateView, so every new view gets its own instance.
        PageAdapter pageAdapter = new PageAdapter(getChildFragmentManager(), getActivity(), mTabHost, mViewPager);

        // PEACE
        View tabIndicatorPeace = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_ice_observation_report, mTabHost.getTabWidget(),false);
        TextView titleTextViewPeace = (TextView) tabIndicatorPeace.findViewById(R.id.title);
        titleTextViewPeace.setText(R.string.peace_river);
        Bundle peaceArgs = new Bundle();
        // The river value is the only thing that differs between the three tabs' arguments.
        peaceArgs.putString(IceObservationReportFragment.RIVER_KEY, "peace");
        // The order of addTab calls fixes the tab indexes: Peace is 0, Athabasca 1 and Other 2.
        pageAdapter.addTab(mTabHost.newTabSpec(TAB_PEACE_RIVER).setIndicator(tabIndicatorPeace), IceObservationReportFragment.class, peaceArgs);

        // ATHABASCA
        View tabIndicatorAthabasca = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_ice_observation_report, mTabHost.getTabWidget(),false);
        TextView titleTextViewAthabasca = (TextView) tabIndicatorAthabasca.findViewById(R.id.title);
        titleTextViewAthabasca.setText(R.string.athabasca_river);
        Bundle athabascaArgs = new Bundle();
        athabascaArgs.putString(IceObservationReportFragment.RIVER_KEY, "athabasca");
        pageAdapter.addTab(mTabHost.newTabSpec(TAB_ATHABASCA_RIVER).setIndicator(tabIndicatorAthabasca), IceObservationReportFragment.class, athabascaArgs);

        // OTHER
        View tabIndicatorOther = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator_ice_observation_report, mTabHost.getTabWidget(), false);

        TextView titleTextViewOther = (TextView) tabIndicatorOther.findViewById(R.id.title);
        titleTextViewOther.setText(R.string.other);
        Bundle otherArgs = new Bundle();
        otherArgs.putString(IceObservationReportFragment.RIVER_KEY, "other");
        pageAdapter.addTab(mTabHost.newTabSpec(TAB_OTHER_RIVERS).setIndicator(tabIndicatorOther), IceObservationReportFragment.class, otherArgs);

        Log.d("TAG","added tabs for ice observation reports");
    }



}
