/*
 * Turns a parsed feature collection into Area objects for map drawing. Each feature becomes one
 * Area of the given type, and each coordinate ring in its geometry becomes its own AreaPolygon
 * holding a single outer boundary.
 */
package ca.ab.gov.abrivers.model.basin

import ca.ab.gov.abrivers.data.Area
import ca.ab.gov.abrivers.data.AreaPolygon
import ca.ab.gov.abrivers.data.AreaType
import ca.ab.gov.abrivers.model.BaseFeatureProperties
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.Expose

class BasinResponse<T : BaseFeatureProperties> constructor(
        @Expose val type: String?,
        @Expose val crs: Crs?,
        @Expose val features: List<Feature<T>> = emptyList()
) {
    fun toAreas(areaType: AreaType): List<Area> {
        val areas = mutableListOf<Area>()
        for (feature in features) {
            // A feature with no geometry still yields an Area, but with no polygons, which
            // fillBasinArea then skips.
            val coordinates = feature.geometry?.coordinates ?: emptyList()
            val area = Area(areaType).apply {
                // fId stays null when the feature has no properties.
                this.fId = feature.properties?.fId
                this.name = feature.properties?.name ?: ""
            }
            // Each ring becomes a separate polygon, so a geometry with three rings gives an Area
            // with three polygons; none are added as holes.
            for (ring in coordinates) {
                val polygon = AreaPolygon()
                area.polygons.add(polygon)
                polygon.outerBoundaries = mutableListOf()
                // Each point is stored longitude first, then latitude
                val latLngs = mutableListOf<LatLng>().also {
                    // Reads second then first, so a point like [-114.07, 51.05] becomes
                    // LatLng(51.05, -114.07); a point with an extra third value still works.
                    for (point in ring) it.add(LatLng(point[1], point.first()))
                }
                polygon.outerBoundaries.add(latLngs)
            }
            areas.add(area)
        }
        return areas
    }
}
