/*
 * Gson model of a high flow advisory polyline document, holding version, issue details, advisory
 * id and title, and a list of stream statuses, each under its hyphenated key.
 */
package ca.ab.gov.abrivers.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only id is a non-null primitive, so every other field may come back null.
 */
data class HighFlowPolylineResponse(
    @SerializedName("polyline-json-version")
    @Expose
    val version: String?,

    @SerializedName("issued-at")
    @Expose
    val issuedAt: String?,

    @SerializedName("issued-by")
    @Expose
    val issuedBy: String?,

    @SerializedName("advisory-id")
    @Expose
    val id: Int,

    @SerializedName("advisory-title")
    @Expose
    val title: String?,

    @SerializedName("stream-status")
    @Expose
    val streamStatus: List<StreamStatus>?
)
