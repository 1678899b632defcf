/*
 * Event class with no fields, so its type is the whole message.
 */
package ca.ab.gov.abrivers.event

class HideAdvisoryLegendEvent
