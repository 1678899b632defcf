/*
 * Builds the legend dialog for a station chart from two manifests that arrive as Otto bus events.
 * onCreateDialog creates the LegendDialog, injects the bus, restores the station from its JSON
 * argument and registers. onDestroyView unregisters. The station manifest handler stores the list
 * of station exceptions. While the current station number matches one of them, the dialog shows
 * that exception's single legend in place of the general chart legends. Both handlers ignore
 * events flagged as fetches and react only to cached ones.
 */
package ca.ab.gov.abrivers.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.dialogs.LegendDialog;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationChartLegend;
import ca.ab.gov.abrivers.model.StationChartLegendItem;
import ca.ab.gov.abrivers.model.StationChartLegendManifest;
import ca.ab.gov.abrivers.model.StationException;
import ca.ab.gov.abrivers.model.StationExceptionLegend;
import ca.ab.gov.abrivers.model.StationExceptionLegendItem;
import ca.ab.gov.abrivers.model.StationManifest;
import ca.ab.gov.abrivers.service.StationChartLegendManifestLoader;
import ca.ab.gov.abrivers.service.StationManifestLoader;
import ca.ab.gov.abrivers.viewmodel.LegendDialogViewModel;
import ca.ab.gov.abrivers.viewmodel.LegendItemViewModel;
import ca.ab.gov.abrivers.viewmodel.LegendViewModel;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class StationChartLegendDialogFragment extends DialogFragment
{
	private static final String ARGUMENT_STATION_KEY = "station";

	@Inject Bus bus;

	/**
	 * The dialog is created in onCreateDialog, and both event handlers write view models into it.
	 */
	private LegendDialog dialog;

	/**
	 * The station is decoded from the arguments in onCreateDialog. Its station number is the key
	 * used to look up exceptions.
	 */
	Station station;

	/**
	 * This stays null until a cached station manifest arrives, and getException treats null as
	 * meaning no exception.
	 */
	List<StationException> exceptions;

	public static StationChartLegendDialogFragment newInstance(final Station station)
	{
		final StationChartLegendDialogFragment frag = new StationChartLegendDialogFragment();

		final Bundle args = new Bundle();

		final String stationJson = new Gson().toJson(station);
		args.putString(ARGUMENT_STATION_KEY, stationJson);

		frag.setArguments(args);

		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The dialog and station are set before bus.register, because the handlers use both, and
		// an event delivered during registration would otherwise find them null.
		dialog = new LegendDialog(getActivity());

		BasinsApp.getAppComponent().inject(this);

		final String stationJson = getArguments().getString(ARGUMENT_STATION_KEY);
		station = new Gson().fromJson(stationJson, Station.class);

		bus.register(this);

		return dialog;
	}

	@Subscribe
	@SuppressWarnings("unused")
	public void onEvent(final StationChartLegendManifestLoader.ResourceLoaded event)
	{
		// Only care about cached entities
		if (event.isFetch()) return;
		if (event.getResource() == null) return;
		if (event.getResource().getEntity() == null) return;
		if (event.getResource().getEntity().getLegends() == null) return;

		// The order in which the manifests arrive does not matter. If a matching exception is
		// already known, its legend wins. Otherwise the general legends are shown, and a later
		// station manifest that matches replaces them.
		if (getException(station.getStationNumber()) != null) showExceptionLegend();
		else dialog.setViewModel(createViewModel(event.getResource().getEntity().getLegends()));
	}

	@Subscribe @SuppressWarnings("unused")
	public void onEvent(StationManifestLoader.ResourceLoaded event) {
		if (event.isFetch()) return;

		// Each cached station manifest replaces the stored exception list, even when the current
		// station has no entry in it.
		exceptions = event.getResource().getEntity().getExceptions();
		if (getException(station.getStationNumber()) != null) showExceptionLegend();
	}

	/**
	 * Wraps one exception legend in the same structure that createViewModel produces: one titled
	 * group holding the exception legend's items. HTML markup is stripped from the title only, and
	 * item descriptions are copied as they are.
	 */
	private LegendDialogViewModel createExceptionViewModel(StationExceptionLegend legend) {
		LegendDialogViewModel viewModel = new LegendDialogViewModel();
		viewModel.setTitle(getString(R.string.station_chart_legend_title));
		List<LegendViewModel> legendViews = new ArrayList<>();
		viewModel.setLegends(legendViews);

		LegendViewModel legendVM = new LegendViewModel();
		legendVM.setTitle(Html.fromHtml(legend.getTitle()).toString());
		legendViews.add(legendVM);

		List<LegendItemViewModel> itemViews = new ArrayList<>();
		for (StationExceptionLegendItem item : legend.getLegendItems())
			itemViews.add(createExceptionItemView(item));

		legendVM.setItems(itemViews);

		return viewModel;
	}

	/**
	 * Creates one LegendViewModel per chart legend, in list order. Each title is converted from
	 * HTML to plain text with Html.fromHtml. The lists are attached to their parents before they
	 * are filled, so each parent holds the finished contents through the same reference.
	 */
	private LegendDialogViewModel createViewModel(final List<StationChartLegend> legends)
	{
		final LegendDialogViewModel viewModel = new LegendDialogViewModel();

		viewModel.setTitle(getString(R.string.station_chart_legend_title));

		final List<LegendViewModel> legendViews = new ArrayList<>();

		viewModel.setLegends(legendViews);

		for (final StationChartLegend legend : legends)
		{
			final LegendViewModel legendVM = new LegendViewModel();

			legendVM.setTitle(Html.fromHtml(legend.getTitle()).toString());

			legendViews.add(legendVM);

			final List<LegendItemViewModel> itemViews = new ArrayList<>();

			for (final StationChartLegendItem item : legend.getLegendItems())
				itemViews.add(createItemView(item));

			legendVM.setItems(itemViews);
		}

		return viewModel;
	}

	/**
	 * Both callers run this only after getException returned a non-null result for the same
	 * station number, so stationException is not null here.
	 */
	private void showExceptionLegend() {
		StationException stationException = getException(station.getStationNumber());
		StationExceptionLegend stationExceptionLegend = stationException.getLegend();
		dialog.setViewModel(createExceptionViewModel(stationExceptionLegend));
	}

	private LegendItemViewModel createItemView(final StationChartLegendItem item)
	{
		final LegendItemViewModel viewModel = new LegendItemViewModel();
		viewModel.setDescription(item.getDescription());
		return viewModel;
	}

	private LegendItemViewModel createExceptionItemView(final StationExceptionLegendItem item)
	{
		final LegendItemViewModel viewModel = new LegendItemViewModel();
		viewModel.setDescription(item.getDescription());
		return viewModel;
	}

	/**
	 * A linear search that returns the first exception whose station number equals the argument.
	 * It returns null when the list or the number is null, or when nothing matches. The argument
	 * is the receiver of equals, so an entry with a null number simply does not match.
	 */
	private StationException getException(String stationNumber) {
		if (exceptions == null) return null;
		if (stationNumber == null) return null;

		for (StationException exception : exceptions) {
			if (stationNumber.equals(exception.getStationNumber())) {
				return exception;
			}
		}
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// This pairs with the register call in onCreateDialog. Without it, the bus would keep
		// delivering events to this fragment after its dialog view is gone.
		bus.unregister(this);
	}

}
