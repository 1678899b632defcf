/*
 * Keeps a TabHost and a ViewPager in step: the tab bar shows labels over empty views and the pager
 * shows one fragment per tab. Tabs are added in order with addTab, and each tab's index becomes
 * its page position. Choosing a tab moves the pager through onTabChanged, and swiping moves the
 * tab through onPageSelected and onPageScrolled. With the longer constructor, the scroll view
 * holding the tabs is also scrolled to centre the selected tab.
 */
package ca.ab.gov.abrivers.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class PageAdapter extends FragmentPagerAdapter implements
        ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    /**
     * One entry per tab, in the order added; each index is both the tab index and the page
     * position.
     */
    private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
    private Context context;
    private TabHost mTabHost;
    private ViewPager mViewPager;

    //Optional allows for scroll
    private int screenWidth = 0;
    private HorizontalScrollView horizontalScrollView = null;


    /**
     * Records how to create a tab's fragment from its class and arguments; instance caches the
     * fragment after getItem first creates it.
     */
    static final class TabInfo {
        private final String tag;
        private final Class<?> clss;
        private final Bundle args;
        public Fragment instance;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Supplies an empty zero-size view as TabHost content, since the visible content lives in the
     * pager.
     */
    public static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Registers itself as the tab listener and as the pager's adapter and page listener before any
     * tab exists. The offscreen limit of 3 keeps up to three pages on each side of the current one
     * alive.
     */
    public PageAdapter(FragmentManager fm, Context context, TabHost tabHost, ViewPager pager) {
        super(fm);
        this.context = context;
        mTabHost = tabHost;
        mViewPager = pager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(3);
    }

    public PageAdapter(FragmentManager fragmentManager, Context context, TabHost tabHost,
                       ViewPager viewPager, HorizontalScrollView horizontalScrollView, int screenWidth){
        this(fragmentManager, context, tabHost, viewPager);

        this.horizontalScrollView = horizontalScrollView;
        this.screenWidth = screenWidth;
    }


    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        //This may always have a 0 size
        tabSpec.setContent(new DummyTabFactory(this.context));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, clss, args);
        tabInfos.add(info);

        mTabHost.addTab(tabSpec);
        // Tells the pager the count changed so it picks up the new page.
        notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        // Creates the fragment once from its class name and args, then returns the cached instance
        // on later calls.
        TabInfo tabInfo = tabInfos.get(position);
        if(tabInfo.instance == null)
            tabInfo.instance = Fragment.instantiate(this.context, tabInfo.clss.getName(), tabInfo.args);


        return tabInfo.instance;
    }


    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Reads the pager's current item, not position, so the tab follows the settled page during
        // a scroll.
        int pos = mViewPager.getCurrentItem();
        mTabHost.setCurrentTab(pos);
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = mTabHost.getTabWidget();
        // Descendant focus is blocked while the tab switches, so the tabs cannot take focus during
        // the change; the earlier setting is then restored.
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mTabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);

        //Work on scroll calculation
        if (horizontalScrollView != null) {
            // Scroll to current tab
            // Centres the tab on screen: its left edge plus half its width minus half the screen.
            // For example, 400 + 100/2 - 1080/2 = -90, which is clamped to 0.
            int scrollPos = widget.getChildAt(position).getLeft() + (widget.getChildAt(position).getWidth() / 2) - screenWidth / 2;
            if (scrollPos < 0)
                scrollPos = 0;
            horizontalScrollView.scrollTo(scrollPos, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onTabChanged(String tabId) {
        // The pager selection reports back through onPageSelected with the same index, so the tab
        // bar and the pager settle on one position.
        int pos = this.mTabHost.getCurrentTab();
        this.mViewPager.setCurrentItem(pos);
    }
}
