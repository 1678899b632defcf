/*
 * Defines the shared behaviour of a river line drawn on the map, built from a list of coordinates.
 * It keeps an optional map polyline and a bounding box computed once at construction. It answers
 * three kinds of overlap questions: against a viewport box, against a point with a path tolerance,
 * and against an area polygon. Equality depends on the coordinates and that box.
 */
package ca.ab.gov.abrivers.model

import android.content.Context

import ca.ab.gov.abrivers.data.AreaPolygon

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.PolyUtil

import java.util.Objects

abstract class RiverOverlay(
        coordinatePoints: List<LatLng>
) {
    var polyline: Polyline? = null

    var coordinates: List<LatLng> = coordinatePoints

    /**
     * Stays null when the constructor list is empty, so such an overlay never intersects any
     * bounds.
     */
    private var overlayBounds: LatLngBounds? = null

    abstract val polylineColor: Int

    abstract fun getPolylineWidth(context: Context): Int

    abstract val polylineZIndex: Int

    init {
        // Starts the box at the first point, then widens it to take in each point in turn.
        for (i in coordinates.indices) {
            if (i == 0) {
                overlayBounds = LatLngBounds(coordinates[i], coordinates[i])
            }
            overlayBounds = overlayBounds?.including(coordinates[i])
        }
    }

    fun testSetCoordinates(customCoordinates: List<LatLng>) {
        coordinates = customCoordinates
    }

    /**
     * Uses a zero-length segment at each vertex, so the result is the smallest distance to any
     * vertex, not to the lines between them. It throws when the coordinates are empty.
     */
    fun distanceTo(location: LatLng): Double {
        return coordinates
                .minOf { PolyUtil.distanceToLine(location, it, it) }
    }

    fun intersects(bounds: LatLngBounds): Boolean {
        // True when the overlay's box overlaps the bounds, even where its centre lies outside.
        return overlayBounds?.let { box ->
            box.southwest.latitude <= bounds.northeast.latitude && bounds.southwest.latitude <= box.northeast.latitude &&
                    box.southwest.longitude <= bounds.northeast.longitude && bounds.southwest.longitude <= box.northeast.longitude
        } ?: false
    }

    fun intersects(location: LatLng): Boolean {
        // True when the point lies within 2000 metres of the geodesic path through the
        // coordinates.
        return PolyUtil.isLocationOnPath(location, coordinates, true, 2000.0)
    }

    /**
     * Only vertices are tested, so a line crossing a boundary with no vertex inside it gives
     * false.
     */
    fun intersects(poly: AreaPolygon): Boolean {
        for (boundary in poly.outerBoundaries) {
            for (point in coordinates) {
                if (PolyUtil.containsLocation(point, boundary, true)) {
                    return true
                }
            }
        }

        return false
    }

    fun removePolyline() {
        polyline?.remove()
        polyline = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RiverOverlay

        // Two distinct overlays with empty coordinates have null boxes and so never compare equal.
        val sameBounds = overlayBounds != null && other.overlayBounds != null && this.overlayBounds == other.overlayBounds
        if (coordinates != other.coordinates || !sameBounds) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(coordinates, overlayBounds)
    }
}
