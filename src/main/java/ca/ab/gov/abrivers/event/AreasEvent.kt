/*
 * Event object that carries a list of map areas to its receivers.
 */
package ca.ab.gov.abrivers.event

import ca.ab.gov.abrivers.data.Area

class AreasEvent(val areas: List<Area>)
