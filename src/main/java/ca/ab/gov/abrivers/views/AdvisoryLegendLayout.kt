/*
 * Shows a legend panel that lists the visible advisory types and announces its visibility changes
 * on an Otto bus. showIfNecessary chooses between hide and show from the AdvisoryLegend, and show
 * rebuilds the item list each time it runs. The bus is optional, so visibility changes made before
 * setBus, including the hide in init, are not broadcast.
 */
package ca.ab.gov.abrivers.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ca.ab.gov.abrivers.R
import ca.ab.gov.abrivers.event.AdvisoryLegendVisibilityEvent
import ca.ab.gov.abrivers.fragments.AdvisoryLegend
import com.squareup.otto.Bus

class AdvisoryLegendLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Stays null until setBus; until then hide and show change visibility without posting.
     */
    private var bus: Bus? = null

    /**
     * INVISIBLE and GONE both count as not visible.
     */
    val isVisible : Boolean get() = visibility == View.VISIBLE

    init {
        LinearLayout.inflate(context, R.layout.advisory_legend_content, this)
        findViewById<View>(R.id.close_button).setOnClickListener{_ -> hide() }
        // Starts hidden; with no bus set yet, no event goes out.
        hide()
    }

    fun setBus(bus: Bus) {
        this.bus = bus
    }

    fun showIfNecessary(advisoryLegend: AdvisoryLegend) : Boolean {
        return if (!advisoryLegend.hasAdvisories()) {
            hide()
            false
        } else {
            show(advisoryLegend)
            true
        }
    }

    fun hide() {
        visibility = View.GONE
        bus?.post(AdvisoryLegendVisibilityEvent(false))
    }

    fun setAdvisoriesClickListener(listener: OnClickListener) {
        findViewById<View>(R.id.advisories).setOnClickListener(listener)
    }

    fun setForecastClickListener(listener: OnClickListener) {
        findViewById<View>(R.id.forecast_comments).setOnClickListener(listener)
    }

    fun setObservationClickListener(listener: OnClickListener) {
        findViewById<View>(R.id.ice_observation).setOnClickListener(listener)
    }

    private fun addAdvisoryItem(label: String?, icon: Drawable?) {
        val root = findViewById<ViewGroup>(R.id.advisories_container)
        val inflater = LayoutInflater.from(context)
        // Passing this with attachToRoot false gives the item layout params without attaching it
        // here; it is added to the container below.
        val view = inflater.inflate(R.layout.advisory_legend_item, this, false)

        view.findViewById<ImageView>(R.id.advisory_image).background = icon
        view.findViewById<TextView>(R.id.advisory_title).text = label
        root.addView(view)
    }

    private fun clearAdvisoryList() {
        findViewById<ViewGroup>(R.id.advisories_container).removeAllViews()
    }

    private fun show(advisoryLegend: AdvisoryLegend) {
        findViewById<TextView>(R.id.dialog_title).text = context.getString(R.string.advisory_legend_title)
        // Removes the previous items first, otherwise repeated shows would duplicate entries.
        clearAdvisoryList()
        for (type in advisoryLegend.visibleAdvisories) {
            addAdvisoryItem(type.label, type.icon)
        }
        val message = findViewById<TextView>(R.id.multiple_advisories_message)
        // The note appears only when the legend reports hidden advisories.
        message.visibility = if (advisoryLegend.hasHiddenAdvisories()) View.VISIBLE else View.GONE
        // The ice observation entry stays hidden unless the legend has ice advisories.
        findViewById<View>(R.id.ice_observation).visibility = if (advisoryLegend.hasIceAdvisories()) View.VISIBLE else View.GONE

        visibility = View.VISIBLE
        // Posted only after the view is visible, so listeners see a state that matches the event.
        bus?.post(AdvisoryLegendVisibilityEvent(true))
    }
}
