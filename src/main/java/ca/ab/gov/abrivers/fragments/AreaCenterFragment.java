/*
 * Shows the fixed area_center layout and nothing more: onCreateView inflates it without attaching
 * it to the container, leaving that to the fragment manager, and the fragment holds no state or
 * listeners.
 */
package ca.ab.gov.abrivers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.R;

public class AreaCenterFragment extends Fragment {

    public AreaCenterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.area_center, container, false);
    }

}
