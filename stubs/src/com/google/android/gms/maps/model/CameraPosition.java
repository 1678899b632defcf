package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's CameraPosition (com.google.android.gms.maps.model): where the
 * camera looks and how far it is zoomed in. The stand-in map neither tilts nor rotates.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        // A null target is kept here; the Maps SDK throws.
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
