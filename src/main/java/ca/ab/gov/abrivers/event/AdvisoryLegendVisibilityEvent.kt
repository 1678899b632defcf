/*
 * Event object carrying a single flag for the advisory legend's visibility.
 */
package ca.ab.gov.abrivers.event

class AdvisoryLegendVisibilityEvent(val isVisible: Boolean)
