/*
 * Gson-mapped base for geojson feature properties: reads FID, while subclasses supply the name.
 */
package ca.ab.gov.abrivers.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class BaseFeatureProperties(
    @SerializedName("FID")
    @Expose
    val fId: String?
) {
    abstract val name: String?
}
