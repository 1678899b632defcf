/*
 * Builds the legend entries for a map: one icon per distinct ice overlay type, then one colour
 * swatch per distinct advisory level drawn from high-flow overlays and the sub-basin status.
 * Entries are computed lazily once, and only the first seven are shown.
 */
package ca.ab.gov.abrivers.fragments

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import ca.ab.gov.abrivers.model.AdvisoryLevel
import ca.ab.gov.abrivers.model.HighFlowRiverOverlay
import ca.ab.gov.abrivers.model.IceCoverDefinition
import ca.ab.gov.abrivers.model.IceRiverOverlay
import ca.ab.gov.abrivers.presenters.BasinAdvisory

class AdvisoryLegend(
    private val context: Context,
    val subBasinStatus: BasinAdvisory?,
    val highFlowAdvisories: List<HighFlowRiverOverlay>,
    val iceRiverOverlays: List<IceRiverOverlay>
) {
    data class Advisory(val label: String?, val icon: Drawable?)

    /**
     * Cap on shown entries; hasHiddenAdvisories reports when allAdvisories exceeds it.
     */
    val maxAdvisories = 7

    private fun getIceDrawable(iceCoverDefinition: IceCoverDefinition): Drawable? =
        ResourcesCompat.getDrawable(context.resources, iceCoverDefinition.iconResourceId, context.theme)

    /**
     * Lazy, so it reads allAdvisories only on first access; for example, nine entries yield the
     * first seven.
     */
    val visibleAdvisories: List<Advisory> by lazy { allAdvisories.take(maxAdvisories) }

    fun hasAdvisories(): Boolean = allAdvisories.any()

    val allAdvisories: List<Advisory> by lazy {
        mutableListOf<Advisory>().apply {
            // Ice entries come first, keeping the first overlay of each type.
            addAll(iceRiverOverlays.distinctBy { it.type }.map { Advisory(context.getString(it.iceCoverDefinition.label), getIceDrawable(it.iceCoverDefinition))})

            // Highest advisory level first, one entry per level
            val advisoryLevels: List<AdvisoryLevel> = mutableListOf<AdvisoryLevel>().also { list ->
                list.addAll(highFlowAdvisories.map { it.advisoryLevel })
                // A null sub-basin, status or advisory list adds nothing.
                subBasinStatus?.status?.allAdvisories?.let{list.addAll(it)}
                if (list.size > 1) {
                    list.sortByDescending { it.level }
                }
            }.distinctBy { it.level }

            // Each level becomes a plain colour swatch from its polyline colour.
            addAll(advisoryLevels.map { Advisory(it.label, ColorDrawable(it.polylineColor)) })
        }
    }

    fun hasOverlays() = highFlowAdvisories.any() || iceRiverOverlays.any()

    fun hasHiddenAdvisories() = allAdvisories.size > maxAdvisories

    fun hasIceAdvisories() = iceRiverOverlays.any()

    fun hasSubBasin() = subBasinStatus != null
}
