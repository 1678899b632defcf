/*
 * Holds a geometry's rings, each a list of points, each point a list of numbers.
 */
package ca.ab.gov.abrivers.model.basin

import com.google.gson.annotations.Expose

class Geometry constructor(
        @Expose val type: String?,
        @Expose val coordinates: List<List<List<Double>>> = emptyList()
)
