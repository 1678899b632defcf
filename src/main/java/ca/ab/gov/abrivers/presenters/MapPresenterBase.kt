/*
 * Holds the state shared by map presenters and the helpers that draw it. Subclasses set map, areas
 * and advisoryManifest, then call fillBasinArea, which builds one set of polygon options per
 * AreaPolygon and posts each one to the handler to be added to the map and handed to the view.
 */
package ca.ab.gov.abrivers.presenters

import android.os.Handler
import ca.ab.gov.abrivers.data.Area
import ca.ab.gov.abrivers.fragments.FlowMapPresenterView
import ca.ab.gov.abrivers.model.AdvisoryManifest
import ca.ab.gov.abrivers.model.Basin
import ca.ab.gov.abrivers.utils.BasinFillColor
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.PolygonOptions

abstract class MapPresenterBase(var view: FlowMapPresenterView) : MapPresenter {
    var advisoryManifest: AdvisoryManifest? = null
    var areas: List<Area> = mutableListOf()
    var map: GoogleMap? = null
    /**
     * A Handler built with no arguments uses the looper of the thread that creates the presenter,
     * so the posted polygon additions run on that thread.
     */
    var handler = Handler()

    fun fillBasinArea(area: Area, fillColor: BasinFillColor?, strokeColor: Int, strokeWidth: Float) {
        if (area.polygons.isEmpty()) return
        for (polygon in area.polygons) {
            val polygonOptions = PolygonOptions().apply {
                // When fillColor is null, the polygon options keep their default fill.
                fillColor?.let { fillColor(it.value) }
                strokeColor(strokeColor)
                strokeWidth(strokeWidth)
                // All outer boundaries are appended to one point list, so several of them form a
                // single outline.
                for (outerBoundary in polygon.outerBoundaries) addAll(outerBoundary)
                for (innerBoundary in polygon.innerBoundaries) addHole(innerBoundary)
            }
            // The map is read again when the posted task runs, so the view receives null if the
            // map was cleared in between.
            if (map != null) handler.post { view.addPolygon(map?.addPolygon(polygonOptions)) }
        }
    }

    /**
     * Finds the Basin with the given number, then the Area whose name equals that basin's name. A
     * matching basin with no named area is skipped and the search goes on. A null basinNumber
     * matches only basins whose number is also null.
     */
    fun getBasinArea(areas: List<Area>, basins: List<Basin>, basinNumber: String?): Area? {
        for (basin in basins) {
            if (basin.basinNumber == basinNumber) {
                val area = areas.firstOrNull { it.name == basin.basinName }
                if (area != null) return area
            }
        }
        return null
    }
}
