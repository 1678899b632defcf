package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's VisibleRegion (com.google.android.gms.maps.model): the box of the
 * map that the view shows.
 */
public final class VisibleRegion {

    /**
     * Only the box; the SDK's VisibleRegion also gives its four corners.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
