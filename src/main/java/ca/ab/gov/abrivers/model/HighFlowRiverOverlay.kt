/*
 * Describes a river segment drawn as a polyline in its advisory level's colour, at the default
 * shape width and z index 0. Equality extends the RiverOverlay check with the advisory level, and
 * hashCode folds the level in the same way so equal overlays hash alike.
 */
package ca.ab.gov.abrivers.model

import android.content.Context

import ca.ab.gov.abrivers.R

import com.google.android.gms.maps.model.LatLng

/**
 * Contains information needed to render a river segment with its high flow advisory level.
 */
class HighFlowRiverOverlay(
    val advisoryLevel: AdvisoryLevel,
    coordinates: List<LatLng>
) : RiverOverlay(coordinates) {

    /**
     * Zero places these segments beneath ice cover polylines, which use z index 1.
     */
    override val polylineZIndex: Int
        get() = 0

    override fun getPolylineWidth(context: Context): Int =
        context.resources.getDimensionPixelSize(R.dimen.default_shape_width)

    override val polylineColor: Int
        get() = advisoryLevel.polylineColor

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as HighFlowRiverOverlay

        if (advisoryLevel != other.advisoryLevel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + advisoryLevel.hashCode()
        return result
    }
}
