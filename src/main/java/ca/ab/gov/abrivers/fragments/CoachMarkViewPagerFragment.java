/*
 * Shows one coach mark image chosen by a page position. newInstance stores the position in the
 * arguments Bundle, and onCreateView reads it back and maps it to one of ten drawables. This lets
 * a ViewPager show the images in order by position.
 */
package ca.ab.gov.abrivers.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.R;

/**
 * Fragment to display a single coach mark image.
 * Images are shown on sequential fragments in the ViewPager as connected to the static newInstance factory.
 */
public class CoachMarkViewPagerFragment extends Fragment {

    private static final String KEY_POSITION = "position";

    /**
     * Keeping the position in arguments, not in a field, lets it survive when the system
     * re-creates the fragment.
     */
    static CoachMarkViewPagerFragment newInstance(int position) {

        CoachMarkViewPagerFragment coachMarkViewPagerFragment = new CoachMarkViewPagerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        coachMarkViewPagerFragment.setArguments(bundle);

        return coachMarkViewPagerFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.coach_mark_viewpager, container, false);

        ImageView coachImage = (ImageView) rootView.findViewById(R.id.coach_image);

        // The value is -1 when no position was stored, and that falls through the switch.
        int position =  getArguments().getInt(KEY_POSITION, -1);

        int resource = 0;

        // Positions 0 to 9 each map to one image. Any other value leaves resource at 0, and
        // setImageResource(0) sets no image, so the page is blank.
        switch (position) {
            case 0:
                resource = R.drawable.abrivers_coaching_1_mapview_initial;
                break;
            case 1:
                resource = R.drawable.abrivers_coaching_2_mapview_zoom_med;
                break;
            case 2:
                resource = R.drawable.abrivers_coaching_3_mapview_zoom;
                break;
            case 3:
                resource = R.drawable.abrivers_coaching_4_mystations;
                break;
            case 4:
                resource = R.drawable.abrivers_coaching_5_advisories;
                break;
            case 5:
                resource = R.drawable.abrivers_coaching_6_icelegend;
                break;
            case 6:
                resource = R.drawable.abrivers_coaching_7_lowflow;
                break;
            case 7:
                resource = R.drawable.abrivers_coaching_8_wateradvisory;
                break;
            case 8:
                resource = R.drawable.abrivers_coaching_9_pincolor;
                break;
            case 9:
                resource = R.drawable.abrivers_coaching_10_advisories;
                break;
        }

        coachImage.setImageResource(resource);
        return rootView;
    }

    /**
     * Returns an empty string for every position; the Context is not used.
     */
    static String getTitle(Context context, int position) {
        return "";
    }

}
