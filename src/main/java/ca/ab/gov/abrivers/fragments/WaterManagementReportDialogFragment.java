/*
 * Shows a water management report. newInstance puts the Serializable view model into the fragment
 * arguments so it survives recreation, and onCreateDialog reads it back and passes it unchanged to
 * WaterManagementReportDialog.
 */
package ca.ab.gov.abrivers.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.dialogs.WaterManagementReportDialog;
import ca.ab.gov.abrivers.viewmodel.WaterManagementReportViewModel;

public class WaterManagementReportDialogFragment extends DialogFragment
{
	private static final String ARGUMENT_VIEW_MODEL = "viewModel";

	public static WaterManagementReportDialogFragment newInstance(final WaterManagementReportViewModel viewModel)
	{
		final WaterManagementReportDialogFragment frag = new WaterManagementReportDialogFragment();

		final Bundle args = new Bundle();
		args.putSerializable(ARGUMENT_VIEW_MODEL, viewModel);

		frag.setArguments(args);

		return frag;
	}

	public WaterManagementReportDialogFragment()
	{
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		final Bundle args = getArguments();
		// This assumes the arguments were set by newInstance with a WaterManagementReportViewModel
		// under this key.
		final WaterManagementReportViewModel viewModel = (WaterManagementReportViewModel) args.getSerializable(ARGUMENT_VIEW_MODEL);
		return new WaterManagementReportDialog(getActivity(), viewModel);
	}
}
