/*
 * Pairs an area with its status and display color; it counts as an advisory only when the status
 * has a highest advisory level.
 */
package ca.ab.gov.abrivers.presenters

import ca.ab.gov.abrivers.data.Area
import ca.ab.gov.abrivers.model.BasinStatus

class BasinAdvisory(val basinArea: Area, val status: BasinStatus?, val color: Int) {
    val hasAdvisory: Boolean
        get() {
            return status?.highestAdvisoryLevel != null
        }
}
