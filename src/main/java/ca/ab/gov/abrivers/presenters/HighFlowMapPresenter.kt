/*
 * Draws major basin outlines and colors sub-basins by the highest advisory level found in the
 * shared advisory manifest. update clears the view and redraws every area, while
 * getSubBasinAdvisoryAt answers a location by finding the first advised sub-basin that contains
 * it. Both go through getSubBasinAdvisoryStatus, which falls back to the view's basin color when
 * no advisory is found.
 */
package ca.ab.gov.abrivers.presenters

import android.graphics.Color
import ca.ab.gov.abrivers.data.Area
import ca.ab.gov.abrivers.data.AreaType
import ca.ab.gov.abrivers.fragments.FlowMapPresenterView
import ca.ab.gov.abrivers.utils.BasinFillColor
import com.google.android.gms.maps.model.LatLng
import kotlin.math.roundToInt

class HighFlowMapPresenter(view: FlowMapPresenterView) : MapPresenterBase(view) {
    override fun update() {
        // Without a map, nothing is drawn and the view is not cleared either.
        if (map == null) return
        view.clearMap()
        for (area in areas) {
            when (area.areaType) {
                // Major basins get outlines only, because a null fill color leaves no fill set.
                AreaType.MajorBasin -> fillBasinArea(area, null, area.strokeColor, area.strokeWidth)
                AreaType.SubBasin -> {
                    val status = getSubBasinAdvisoryStatus(area)
                        // The alpha is scaled to 60% and rounded, so alpha 255 becomes 153 and
                        // alpha 100 becomes 60; the red, green and blue values are kept.
                        area.fillColor = Color.argb((0.6f * Color.alpha(status.color)).roundToInt(),
                            Color.red(status.color), Color.green(status.color), Color.blue(status.color))
                        // Sub-basins without an advisory get a fill color stored but are not
                        // drawn. The stored color already has its 60% alpha, so it is drawn as is.
                        if (status.hasAdvisory)
                            fillBasinArea(area, BasinFillColor(area.fillColor, 1f), area.strokeColor, area.strokeWidth)
                }
            }
        }
    }

    fun getSubBasinAdvisoryAt(location: LatLng): BasinAdvisory? {
        // Only sub-basins with an advisory are tested, and list order decides which one wins when
        // areas overlap; a location outside all of them gives null.
        val subBasin = areas.firstOrNull { it.areaType == AreaType.SubBasin
                && getSubBasinAdvisoryStatus(it).hasAdvisory
                && it.contains(location) }
        return if (subBasin != null) getSubBasinAdvisoryStatus(subBasin) else null
    }

    private fun getSubBasinAdvisoryStatus(area: Area): BasinAdvisory {
        val defaultFillColor = view.basinsColor
        // With no manifest or no matching status, the color falls back to the view's basin color.
        val status = advisoryManifest?.getMinorBasinStatus(area.fId)
        val color = status?.highestAdvisoryLevel?.color ?: defaultFillColor
        return BasinAdvisory(area, status, color)
    }
}
