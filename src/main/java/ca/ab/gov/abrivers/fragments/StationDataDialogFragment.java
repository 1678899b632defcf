/*
 * Opens a data dialog for one station. newInstance stores the station as Gson JSON in the fragment
 * arguments. onCreateDialog injects the data loader and bus, decodes the station and hands all
 * three to StationDataDialog.
 */
package ca.ab.gov.abrivers.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.dialogs.StationDataDialog;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.service.StationDataLoader;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class StationDataDialogFragment extends DialogFragment
{
	private static final String ARGUMENT_STATION_KEY = "station";

	@Inject StationDataLoader stationLoader;
	@Inject Bus bus;

	public static StationDataDialogFragment newInstance(final Station station)
	{
		final StationDataDialogFragment frag = new StationDataDialogFragment();

		final Bundle args = new Bundle();

		final String stationJson = new Gson().toJson(station);
		args.putString(ARGUMENT_STATION_KEY, stationJson);

		frag.setArguments(args);

		return frag;
	}

	public StationDataDialogFragment()
	{
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		// The qualified this is the fragment itself. Injection must come before the
		// StationDataDialog constructor call, which reads both injected fields.
		BasinsApp.getAppComponent().inject(StationDataDialogFragment.this);

		final Bundle args = getArguments();
		final String stationJson = args.getString(ARGUMENT_STATION_KEY);
		// A missing station key leaves stationJson null, and Gson then returns a null station.
		final Station station = new Gson().fromJson(stationJson, Station.class);

		return new StationDataDialog(getActivity(), station, stationLoader, bus);
	}
}
