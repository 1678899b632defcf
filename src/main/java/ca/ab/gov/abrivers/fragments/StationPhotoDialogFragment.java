/*
 * Shows one station photo. newInstance stores the Serializable view model in the fragment
 * arguments. onCreateDialog reads it back and fills a PhotoDialog with a fixed title, the view
 * model's description and its image URL.
 */
package ca.ab.gov.abrivers.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.dialogs.PhotoDialog;
import ca.ab.gov.abrivers.viewmodel.StationPhotoViewModel;

public class StationPhotoDialogFragment extends DialogFragment
{
	private static final String ARGUMENTS_VIEW_MODEL = "station_photo_view_model";

	public static StationPhotoDialogFragment newInstance(final StationPhotoViewModel viewModel)
	{
		final StationPhotoDialogFragment frag = new StationPhotoDialogFragment();

		final Bundle args = new Bundle();
		args.putSerializable(ARGUMENTS_VIEW_MODEL, viewModel);

		frag.setArguments(args);

		return frag;
	}

	public StationPhotoDialogFragment()
	{
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		final Bundle args = getArguments();
		// This requires the fragment to have been made by newInstance, which stored a
		// StationPhotoViewModel under this key. The cast and the calls below depend on that.
		final StationPhotoViewModel viewModel = (StationPhotoViewModel) args.getSerializable(ARGUMENTS_VIEW_MODEL);
		final PhotoDialog dialog = new PhotoDialog(getActivity());
		dialog.setTitle(getString(R.string.fragment_title_station_photo));
		dialog.setDescription(viewModel.getDescription());
		dialog.setImageUrl(viewModel.getImageUrl());
		return dialog;
	}
}
