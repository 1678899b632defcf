package ca.ab.gov.abrivers.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Here is the structure of the Major Basins json file.
 */
class MajorBasinFeatureProperties(fId: String?,
    @SerializedName("MajorName")
    @Expose
    val majorName: String?
) : BaseFeatureProperties(fId) {

    /**
     * The name of the major basin.
     */
    override val name: String?
        get() = majorName
}
