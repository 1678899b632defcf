/*
 * Shows the help screens as a swipeable pager of coach-mark pages with a circle indicator.
 * onCreateView injects the bus, gives the pager a CoachMarkAdapter that supplies ten pages from
 * CoachMarkViewPagerFragment, installs DepthPageTransformer for the swipe animation, starts on
 * page 0 and links the indicator to the pager. The fragment stays registered on the bus only
 * between onResume and onPause.
 */
package ca.ab.gov.abrivers.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;

import com.squareup.otto.Bus;
import com.viewpagerindicator.CirclePageIndicator;

import javax.inject.Inject;

/**
 * Fragment showing the help screens as a pager of coach marks.
 */
public class HelpFragment extends Fragment {
    @Inject
    Bus mBus;

    public HelpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BasinsApp.getAppComponent().inject(this);

        View rootView = inflater.inflate(R.layout.help_fragment, container, false);


        ViewPager coachMarkViewPager = (ViewPager) rootView.findViewById(R.id.coach_mark);
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        CoachMarkAdapter adapter = new CoachMarkAdapter(getActivity(), getChildFragmentManager());
        adapter.notifyDataSetChanged();
        coachMarkViewPager.setAdapter(adapter);

        // true reverses the drawing order, so the page on the left is drawn above the page on the
        // right as that page fades and shrinks behind it.
        coachMarkViewPager.setPageTransformer(true, new DepthPageTransformer());

        coachMarkViewPager.setCurrentItem(0);

        final CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_indicator);
        indicator.setViewPager(coachMarkViewPager);

        return rootView;
    }

    /**
     * Position is a page's offset from the centred page in page widths: 0 is centred, -1 is one
     * page to the left and 1 is one page to the right.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // These values are reset because a page that was on the right side may still be
                // faded, shifted or scaled.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        mBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBus.unregister(this);
    }

    public class CoachMarkAdapter extends FragmentPagerAdapter {
        Context context;
        /**
         * Fixed page count, so getItem and getPageTitle are asked only for positions 0 through 9.
         */
        private static final int HELP_SCREENS_COUNT = 10;

        public CoachMarkAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager does not already hold
            // the page for this position.
            return CoachMarkViewPagerFragment.newInstance(position);
        }

        @Override
        public String getPageTitle(int position) {
            // The title is looked up through the context stored at construction.
            return CoachMarkViewPagerFragment.getTitle(context, position);
        }

        @Override
        public int getCount() {
            return HELP_SCREENS_COUNT;
        }

    }
}
