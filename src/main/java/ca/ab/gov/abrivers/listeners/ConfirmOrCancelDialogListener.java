/*
 * Callback contract for confirm or cancel buttons that can be parcelled.
 */
package ca.ab.gov.abrivers.listeners;

import android.os.Parcelable;

public interface ConfirmOrCancelDialogListener extends Parcelable {

    void onConfirmButtonPressed();

    void onCancelButtonPressed();

}
