package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's GroundOverlay (com.google.android.gms.maps.model). Only the type:
 * android-maps-utils' GroundOverlayManager names it, but the app adds no ground overlays, so the
 * stand-in map never makes one.
 */
public final class GroundOverlay {

    private GroundOverlay() {
    }
}
