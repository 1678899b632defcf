package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Maps SDK's CameraUpdateFactory (com.google.android.gms.maps). Only the updates
 * the app makes: move to a point, to a point and zoom, and fit a box.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, width, height, density) -> new CameraPosition(latLng, current.zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height, density) -> new CameraPosition(latLng, zoom));
    }

    /**
     * Centres the box and takes the largest zoom at which it fits inside the view less the padding
     * on each side. As on the real map, this needs a view that has been laid out.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): "
                        + "Map size can't be 0. The map view has not been laid out yet.");
            }
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west) {
                east += 1.0;
            }
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            double zoomX = zoomToFit(east - west, width - 2 * padding, density);
            double zoomY = zoomToFit(south - north, height - 2 * padding, density);
            LatLng center = new LatLng(Projection.latitude((north + south) / 2),
                    Projection.longitude((west + east) / 2));
            return new CameraPosition(center, (float) Math.min(zoomX, zoomY));
        });
    }

    /** The zoom at which a span of the world square takes the given pixels. */
    private static double zoomToFit(double span, int pixels, float density) {
        if (span <= 0) {
            return Double.MAX_VALUE;
        }
        // Padding that leaves no room is taken as one pixel here; the Maps SDK throws
        // IllegalStateException that the view is too small after padding.
        return Math.log(Math.max(pixels, 1) / (span * Projection.worldSizePx(0, density))) / Math.log(2);
    }
}
