/*
 * Shows a legend dialog whose contents arrive as events on the Otto bus rather than being passed
 * in. onCreateDialog builds the LegendDialog, injects the bus and registers for events. Each
 * non-fetch ResourceLoaded event that carries legends is turned into a LegendDialogViewModel and
 * pushed to the dialog. Because the dialog is created before registration, the event handler can
 * always reach it. onDestroyView unregisters, so no further updates reach this fragment.
 */
package ca.ab.gov.abrivers.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.dialogs.LegendDialog;
import ca.ab.gov.abrivers.model.WaterManagementReportLegend;
import ca.ab.gov.abrivers.model.WaterManagementReportLegendItem;
import ca.ab.gov.abrivers.service.WaterManagementReportMetaDataManifestLoader;
import ca.ab.gov.abrivers.viewmodel.LegendDialogViewModel;
import ca.ab.gov.abrivers.viewmodel.LegendItemViewModel;
import ca.ab.gov.abrivers.viewmodel.LegendViewModel;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WaterManagementReportLegendDialogFragment extends DialogFragment {
	
	@Inject
	Bus bus;
	
	private LegendDialog dialog;

	public static WaterManagementReportLegendDialogFragment newInstance() {
		return new WaterManagementReportLegendDialogFragment();
	}

	/**
	 * Injection and registration happen here rather than in a constructor, so the bus field is
	 * null until the dialog is first created. Registering last guarantees that dialog is already
	 * assigned when the first event is delivered to onEvent.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new LegendDialog(getActivity());
		dialog.setListType(LegendDialog.LIST_TYPE_LOWER_ROMAN);
		
        BasinsApp.getAppComponent().inject(this);
        
        bus.register(this);
		
		return dialog;
	}
	
	@Subscribe
	public void onEvent(WaterManagementReportMetaDataManifestLoader.ResourceLoaded event) {
		// Fetch events and any null link in the resource, entity or legends chain are ignored, so
		// the dialog keeps whatever view model it last had.
		if (event.isFetch()) return;
		if (event.getResource() == null) return;
		if (event.getResource().getEntity() == null) return;
		if (event.getResource().getEntity().getLegends() == null) return;

		dialog.setViewModel(createViewModel(event.getResource().getEntity().getLegends()));
	}
	
	/**
	 * Builds one legend view model per legend, in source order, and one item per legend item that
	 * carries only its description. For example, legends with 3 and 1 items yield two legends
	 * holding 3 and 1 item view models.
	 */
	private LegendDialogViewModel createViewModel(List<WaterManagementReportLegend> legends) {
		LegendDialogViewModel viewModel = new LegendDialogViewModel();
		
		viewModel.setTitle(getString(R.string.water_management_legend_title));
		
		List<LegendViewModel> legendViewModels = new ArrayList<>();
		viewModel.setLegends(legendViewModels);
		
		for(WaterManagementReportLegend legend : legends) {
			
			LegendViewModel legendViewModel = new LegendViewModel();
			legendViewModel.setTitle(legend.getTitle());
			legendViewModels.add(legendViewModel);
			
			List<LegendItemViewModel> itemViewModels = new ArrayList<>();
			legendViewModel.setItems(itemViewModels);
			
			for (WaterManagementReportLegendItem item : legend.getLegendItems()) {
				itemViewModels.add(createItemView(item));
			}
		}
		
		return viewModel;
	}

	private LegendItemViewModel createItemView(WaterManagementReportLegendItem item) {
		LegendItemViewModel itemViewModel = new LegendItemViewModel();
		itemViewModel.setDescription(item.getDescription());
		
		return itemViewModel;
	}

	/**
	 * Balances the register call made in onCreateDialog, so the bus stops delivering events once
	 * the view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		bus.unregister(this);
	}
}
