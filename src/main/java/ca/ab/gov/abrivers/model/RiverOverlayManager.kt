/*
 * Keeps the in-memory set of river overlays and photo markers for the map, and answers location
 * and area queries over them. Ice cover overlays are added cumulatively, with equal ones skipped.
 * High flow overlays are replaced as a whole set, and each is detached from the map before
 * removal. Area queries go through each overlay's polygon test, and point queries through its path
 * tolerance. Callers then pick the most severe result, or the nearest one.
 */
package ca.ab.gov.abrivers.model

import android.content.Context

import ca.ab.gov.abrivers.data.Area
import ca.ab.gov.abrivers.data.AreaPolygon

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.squareup.otto.Bus

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin

class RiverOverlayManager(
        private val context: Context,
        private val bus: Bus
) {
    val overlays: MutableList<RiverOverlay> = mutableListOf()
    val icePhotoPoints: MutableList<MarkerItem> = mutableListOf()
    val iceFrontPhotoPoints: MutableList<MarkerItem> = mutableListOf()

    fun addIceCoverOverlays(iceCoverList: List<IceCoverOverlayArg>) {
        // Entries with no points are skipped before any overlay is built.
        for (arg in iceCoverList.filter { it.observationMapIceCover.points.isNotEmpty() }) {
            val overlay = IceRiverOverlay(
                    context,
                    arg.iceCoverDefinition,
                    getCoordinates(arg.observationMapIceCover.points),
                    arg.observationMapIceCover.type)
            // Relies on RiverOverlay equality, which compares coordinates and bounds, to skip
            // repeats.
            if (!overlays.contains(overlay)) {
                overlays.add(overlay)
            }
        }
    }

    fun removeIceCoverOverlays() {
        val iceOverlays = overlays
                .filterIsInstance<IceRiverOverlay>()
                .toMutableList()
        removePolylines(iceOverlays)
        overlays.removeAll(iceOverlays)
    }

    fun setHighFlowPolylineOverlays(highFlowPolylines: List<StreamStatus>?) {
        // Clears the previous high flow set first, so each call leaves only the overlays from this
        // list; a null list just clears them.
        removeHighFlowPolylineOverlays()
        for (polyline in highFlowPolylines ?: listOf()) {
            if (polyline.getLatLongPoints().isNotEmpty()) {
                val overlay = HighFlowRiverOverlay(
                        polyline.advisoryLevel,
                        getCoordinates(polyline.getLatLongPoints()))
                if (!overlays.contains(overlay)) {
                    overlays.add(overlay)
                }
            }
        }
    }

    private fun removeHighFlowPolylineOverlays() {
        val highFlowRiverOverlays = overlays
                .filterIsInstance<HighFlowRiverOverlay>()
                .toMutableList()
        removePolylines(highFlowRiverOverlays)
        overlays.removeAll(highFlowRiverOverlays)
    }

    fun createOverlayAerialPhotos(aerialPhotos: List<IceObservationMapAerialPhoto>) {
        // One offset is drawn per call and shared by every repeated marker in that call.
        val baseOffset = randomOffset()
        val markers = mutableListOf<MarkerItem>()
        for (ice in aerialPhotos) {

            val marker = MarkerItem(ice.latLng, ice)
            if (!markers.contains(marker)) {
                markers.add(marker)
            } else {
                // The original position is rounded to six decimals before the offset is added. For
                // example, a latitude of 53.1234567 becomes 53.123457, and with an angle of 0 it
                // becomes 53.123487.
                val newLatLng = LatLng(
                        convertTo6Decimal(ice.latLng.latitude) + baseOffset.first,
                        convertTo6Decimal(ice.latLng.longitude) + baseOffset.second
                )
                markers.add(MarkerItem(newLatLng, ice))
            }
        }

        // Aerial photo markers go into iceFrontPhotoPoints, while ice front markers go into
        // icePhotoPoints. The markers of a list handed in again replace those it gave before.
        iceFrontPhotoPoints.removeAll { it.tag in aerialPhotos }
        iceFrontPhotoPoints.addAll(markers)
    }

    fun createOverlayIceFronts(iceFronts: List<IceObservationMapIceFront>) {
        val baseOffset = randomOffset()
        val markers = mutableListOf<MarkerItem>()
        for (ice in iceFronts) {
            val marker = MarkerItem(ice.latLng, ice)
            if (!markers.contains(marker)) {
                markers.add(marker)
            } else {
                val newLatLng = LatLng(
                        convertTo6Decimal(ice.latLng.latitude) + baseOffset.first,
                        convertTo6Decimal(ice.latLng.longitude) + baseOffset.second
                )
                markers.add(MarkerItem(newLatLng, ice))
            }
        }

        icePhotoPoints.removeAll { it.tag in iceFronts }
        icePhotoPoints.addAll(markers)
    }

    /**
     * Returns null when nothing is stored at all, but returns an empty list when overlays exist
     * and none of them overlap the bounds.
     */
    fun getOverlaysForBounds(bounds: LatLngBounds): MutableList<RiverOverlay>? {
        if (overlays.isEmpty()) {
            return null
        }

        return overlays.filter { it.intersects(bounds) }.toMutableList()
    }

    fun removePolylines() {
        removePolylines(overlays)
    }

    /**
     * The parameter shadows the overlays field, so only the given subset is detached from the map.
     */
    fun removePolylines(overlays: List<RiverOverlay>) {
        if (overlays.isEmpty()) {
            return
        }

        for (overlay in overlays) {
            if (overlay.polyline != null) {
                overlay.removePolyline()
            }
        }
    }

    /**
     * An overlay that touches several polygons is added once for each of them.
     */
    fun getNearbyOverlays(polygons: List<AreaPolygon>): List<RiverOverlay> {
        val nearby = mutableListOf<RiverOverlay>()
        for (poly in polygons) {
            nearby.addAll(getNearbyOverlays(poly))
        }

        return nearby
    }

    fun getHighFlowOverlays(area: Area?): List<HighFlowRiverOverlay> {
        return area?.let {
            getNearbyOverlays(it.polygons)
                    .filterIsInstance<HighFlowRiverOverlay>()
                    .toMutableList()
        } ?: listOf()
    }

    fun getHighestSeverityHighFlowOverlay(area: Area?): HighFlowRiverOverlay? {
        // Compares on advisory level; null when the area is null or nothing matches, and on ties
        // the first match is kept.
        return getHighFlowOverlays(area).maxWithOrNull(Comparator { a, b ->
            a.advisoryLevel.level.compareTo(b.advisoryLevel.level)
        })
    }

    fun getNearestHighFlowOverlay(location: LatLng): HighFlowRiverOverlay? {
        // Only overlays within the 2000 metre path tolerance are candidates, and they are then
        // ranked by distance to their nearest vertex.
        return getNearbyOverlays(location).filterIsInstance<HighFlowRiverOverlay>().minByOrNull { it.distanceTo(location) }
    }

    fun getHighestSeverityIceOverlay(area: Area?): IceRiverOverlay? {
        return getIceOverlays(area).maxWithOrNull(Comparator { a, b ->
            a.iceCoverDefinition.severity.compareTo(b.iceCoverDefinition.severity)
        })
    }

    fun getIceOverlays(area: Area?): List<IceRiverOverlay> {
        return area?.let {
            getNearbyOverlays(it.polygons)
                    .filterIsInstance<IceRiverOverlay>()
                    .toMutableList()
        } ?: listOf()
    }

    fun getNearestIceOverlay(location: LatLng): IceRiverOverlay? {
        return getNearbyOverlays(location).filterIsInstance<IceRiverOverlay>().minByOrNull { it.distanceTo(location) }
    }

    fun getNearbyOverlays(polygon: AreaPolygon): List<RiverOverlay> {
        val nearby = mutableListOf<RiverOverlay>()
        for (overlay in overlays) {
            if (overlay.intersects(polygon)) {
                nearby.add(overlay)
            }
        }

        return nearby
    }

    fun getNearbyOverlays(location: LatLng): List<RiverOverlay> {
        val nearby = mutableListOf<RiverOverlay>()
        for (overlay in overlays) {
            if (overlay.intersects(location)) {
                nearby.add(overlay)
            }
        }

        return nearby
    }

    fun clearPhotoPoints() {
        icePhotoPoints.clear()
        iceFrontPhotoPoints.clear()
    }

    // Small offset in a random direction, used to separate markers at the same position
    private fun randomOffset(): Pair<Double, Double> {
        val angle = Math.random() * 2 * PI
        val distance = 0.00003
        return Pair(cos(angle) * distance, sin(angle) * distance)
    }

    private fun convertTo6Decimal(value: Double): Double {
        // Scales by one million, rounds to the nearest whole number and scales back.
        val n = 10.0.pow(6)

        return ((value * n).roundToLong() / n)
    }

    fun testConvertTo6Decimal(value: Double): Double {
        return convertTo6Decimal(value)
    }

    companion object {
        /**
         * Reads a flat list as alternating latitude and longitude. For example, [53.5, -113.5,
         * 53.6, -113.4] gives two points. A trailing odd value is dropped, and fewer than two
         * values give an empty list.
         */
        @JvmStatic fun getCoordinates(points: List<Double>): List<LatLng> {
            val coordinates = mutableListOf<LatLng>()
            for (i in 0..(points.size - 2) step 2) {
                coordinates.add(LatLng(points[i], points[i + 1]))
            }
            return coordinates
        }

        /**
         * Expects pairs in the form "lat,lng" separated by semicolons; an entry that lacks a comma
         * or a number throws.
         */
        @JvmStatic fun getCoordinates(points: String): List<LatLng> {
            val coordinates = points.split(";")
            val converted = mutableListOf<LatLng>()
            for (coordinate in coordinates) {
                val latLng = coordinate.split(",")
                converted.add(LatLng(latLng[0].toDouble(), latLng[1].toDouble()))
            }
            return converted
        }
    }
}
