/*
 * An empty fragment with no behaviour beyond what Fragment itself provides.
 */
package ca.ab.gov.abrivers.fragments;

import androidx.fragment.app.Fragment;

public class StationListFragment extends Fragment
{
}
