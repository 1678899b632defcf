/*
 * Callbacks through which PhotoService reports a taken, selected, cancelled or failed photo.
 */
package ca.ab.gov.abrivers.service;

import android.net.Uri;

import java.io.File;

public interface PhotoListener {
    void photoTaken(File file);
    void photoSelected(Uri uri);
    void photoCancelled();

    void photoError(Exception e);
}
