/*
 * Holds the response's coordinate reference system type and its properties.
 */
package ca.ab.gov.abrivers.model.basin

class Crs constructor(
        val type: String?,
        val properties: CrsProperties?
)
