/*
 * Shows the legend for station data tables, filled from a data table legend manifest that arrives
 * on the Otto bus. onCreateDialog creates the LegendDialog in its no-list layout, injects the bus
 * and registers. onDestroyView unregisters. Each cached manifest event rebuilds the whole view
 * model, while fetch events and events with missing parts are ignored.
 */
package ca.ab.gov.abrivers.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.dialogs.LegendDialog;
import ca.ab.gov.abrivers.model.DataTableLegend;
import ca.ab.gov.abrivers.model.DataTableLegendItem;
import ca.ab.gov.abrivers.model.DataTableLegendManifest;
import ca.ab.gov.abrivers.service.DataTableLegendManifestLoader;
import ca.ab.gov.abrivers.viewmodel.LegendDialogViewModel;
import ca.ab.gov.abrivers.viewmodel.LegendItemViewModel;
import ca.ab.gov.abrivers.viewmodel.LegendViewModel;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class StationDataLegendDialogFragment extends DialogFragment
{
	@Inject Bus bus;

	private LegendDialog dialog;

	public StationDataLegendDialogFragment()
	{
	}

	public static StationDataLegendDialogFragment newInstance()
	{
		return new StationDataLegendDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		dialog = new LegendDialog(getActivity());

		// Table list layout
		dialog.setListType(LegendDialog.LIST_TYPE_NONE);

		BasinsApp.getAppComponent().inject(StationDataLegendDialogFragment.this);

		// Registration comes last, so the dialog already exists when a handler sets a view model
		// on it.
		bus.register(this);

		return dialog;
	}

	@Subscribe
	@SuppressWarnings("unused")
	public void onEvent(final DataTableLegendManifestLoader.ResourceLoaded event)
	{
		// Only care about cached entities
		if (event.isFetch()) return;
		if (event.getResource() == null) return;
		if (event.getResource().getEntity() == null) return;
		if (event.getResource().getEntity().getLegends() == null) return;

		// A later cached event replaces the previous view model entirely rather than merging with
		// it.
		dialog.setViewModel(createViewModel(event.getResource().getEntity().getLegends()));
	}

	/**
	 * Creates one LegendViewModel per data table legend, in list order. Unlike the chart legend
	 * builder, titles are used unchanged without HTML conversion, and each item's description
	 * comes from getDescriptionPlainText.
	 */
	private LegendDialogViewModel createViewModel(final List<DataTableLegend> legends)
	{
		final LegendDialogViewModel viewModel = new LegendDialogViewModel();

		viewModel.setTitle(getString(R.string.station_data_legend_title));

		final List<LegendViewModel> legendViews = new ArrayList<>();

		viewModel.setLegends(legendViews);

		for (final DataTableLegend legend : legends)
		{
			final LegendViewModel legendVM = new LegendViewModel();

			legendVM.setTitle(legend.getTitle());

			legendViews.add(legendVM);

			final List<LegendItemViewModel> itemViews = new ArrayList<>();

			for (final DataTableLegendItem item : legend.getLegendItems())
				itemViews.add(createItemView(item));

			legendVM.setItems(itemViews);
		}

		return viewModel;
	}

	private LegendItemViewModel createItemView(final DataTableLegendItem item)
	{
		final LegendItemViewModel viewModel = new LegendItemViewModel();
		viewModel.setDescription(item.getDescriptionPlainText());
		return viewModel;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// This pairs with the register call in onCreateDialog, so no events reach the fragment
		// after its view is destroyed.
		bus.unregister(this);
	}

}
