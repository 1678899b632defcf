/*
 * Opens a chart dialog for one station, with a weekly flag. newInstance serialises the station to
 * JSON with Gson and stores it with the flag in the fragment arguments, so both survive when the
 * system recreates the fragment. onCreateDialog injects the loader and bus, reads both values back
 * and builds a StationChartDialog from all of them.
 */
package ca.ab.gov.abrivers.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.dialogs.StationChartDialog;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.service.StationChartLoader;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class StationChartDialogFragment extends DialogFragment
{
	private static final String ARGUMENT_STATION_KEY = "station";
	private static final String ARGUMENT_WEEKLY_KEY = "weekly";

	@Inject StationChartLoader stationLoader;
	@Inject Bus bus;

	/**
	 * This constructor must stay public and empty. A fragment restored by the system is built
	 * through it, and its station and flag come only from the arguments that newInstance set.
	 */
	public StationChartDialogFragment()
	{
	}

	public static StationChartDialogFragment newInstance(final Station station, boolean weekly)
	{
		final StationChartDialogFragment frag = new StationChartDialogFragment();

		final Bundle args = new Bundle();

		final String stationJson = new Gson().toJson(station);
		args.putString(ARGUMENT_STATION_KEY, stationJson);
		args.putBoolean(ARGUMENT_WEEKLY_KEY, weekly);

		frag.setArguments(args);

		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Injection must come before the dialog is constructed, or the dialog would receive a null
		// loader and bus.
		BasinsApp.getAppComponent().inject(this);

		final Bundle args = getArguments();
		final String stationJson = args.getString(ARGUMENT_STATION_KEY);
		final boolean weekly = args.getBoolean(ARGUMENT_WEEKLY_KEY);
		// If the station key is absent, stationJson is null and Gson returns null, so the dialog
		// gets a null station.
		final Station station = new Gson().fromJson(stationJson, Station.class);

		return new StationChartDialog(getContext(), station, stationLoader, bus, weekly);
	}
}
