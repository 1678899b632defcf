/*
 * Holds sub-basin feature properties that Gson reads from JSON keys, and exposes the sub-basin
 * name as the shared feature name.
 */
package ca.ab.gov.abrivers.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubBasinFeatureProperties(
    fId: String?,
    @SerializedName("SubBasName") @Expose val subBasName: String?,
    @SerializedName("MajorBasin") @Expose val majorBasin: String?,
    @SerializedName("TopoGroup") @Expose val topoGroup: String?
) : BaseFeatureProperties(fId) {
    override val name: String?
        get() = subBasName
}
