/*
 * Describes a river segment drawn as an ice cover polyline. Its colour comes from the definition's
 * colour resource, its width from the ice cover dimension, and its z index of 1 draws it above
 * high flow segments at 0. The definition and type string join RiverOverlay's fields in both
 * equals and hashCode.
 */
package ca.ab.gov.abrivers.model

import android.content.Context

import ca.ab.gov.abrivers.R

import com.google.android.gms.maps.model.LatLng

/**
 * Contains information needed to render a river segment with a polyline representing the ice cover.
 */
class IceRiverOverlay(private val context: Context, val iceCoverDefinition: IceCoverDefinition, coordinates: List<LatLng>, val type: String) :
    RiverOverlay(coordinates) {

    /**
     * Lowercase ice state labels that type can be compared against.
     */
    companion object {
        const val INTERMITTENT_ICE_COVER = "intermittent ice cover"
        const val INTACT_ICE_COVER = "intact ice cover"
        const val OPEN_WATER = "open water"
        const val ICE_RUN = "ice run"
        const val ICE_JAM = "ice jam"
        const val EMPTY = "empty"
    }

    override val polylineZIndex: Int
        get() = 1

    override fun getPolylineWidth(context: Context): Int =
        context.resources.getDimensionPixelSize(R.dimen.ice_cover_shape_width)

    /**
     * Resolved on every read through the constructor's context, turning the definition's colour
     * resource id into a colour value.
     */
    override val polylineColor: Int
        get() = context.resources.getColor(iceCoverDefinition.color)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as IceRiverOverlay

        if (iceCoverDefinition != other.iceCoverDefinition) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + iceCoverDefinition.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

}
