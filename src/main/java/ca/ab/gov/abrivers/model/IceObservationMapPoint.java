/*
 * Common view of a map marker: where it sits and which link it opens.
 */
package ca.ab.gov.abrivers.model;

import com.google.android.gms.maps.model.LatLng;

public interface IceObservationMapPoint {
    String getLink();
    LatLng getLatLng();
}
