/*
 * Holds a named map area's polygons and drawing style, and tests whether a point lies inside it.
 */
package ca.ab.gov.abrivers.data

import android.graphics.Color
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

class Area(val areaType: AreaType) {
    var fillColor = 0
    var strokeColor = Color.BLACK
    var strokeWidth = 2.5f

    var polygons: MutableList<AreaPolygon> = mutableListOf()
    var name: String? = null
    var fId: String? = null

    /**
     * A point counts as inside when any outer boundary of any polygon contains it, using
     * non-geodesic edges.
     */
    fun contains(latLng: LatLng): Boolean =
        polygons.any { polygon ->
            polygon.outerBoundaries.any { polyline -> PolyUtil.containsLocation(latLng, polyline, false) }
        }
}
