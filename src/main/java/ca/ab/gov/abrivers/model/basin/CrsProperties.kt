/*
 * Carries the name of the coordinate reference system; null when absent.
 */
package ca.ab.gov.abrivers.model.basin

class CrsProperties constructor(val name: String?)
