/*
 * One feature of the response: geometry supplies the rings and the typed properties supply fId and
 * name for toAreas.
 */
package ca.ab.gov.abrivers.model.basin

import ca.ab.gov.abrivers.model.BaseFeatureProperties
import com.google.gson.annotations.Expose

class Feature<T: BaseFeatureProperties> constructor(
        @Expose val type: String?,
        @Expose val id: Int, @Expose val geometry: Geometry?,
        @Expose val properties: T?
)
