package ca.ab.gov.abrivers.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.R;

/**
 * Asks the user to turn on location, shown when neither GPS nor network location is on; its
 * button opens the system's location settings.
 */
public class TurnOnLocationDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException if the dialog is created while the fragment
        // has no activity.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.turn_on_location_message)
                .setPositiveButton(R.string.turn_on_location_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Started from the fragment. The dialog closes on either button, and
                        // cancel does nothing more than close it.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
