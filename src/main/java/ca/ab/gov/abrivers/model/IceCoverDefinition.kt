package ca.ab.gov.abrivers.model

/**
 * Contains information for icon selection and coloring for the ice cover markers.
 */
data class IceCoverDefinition(
    var label: Int,
    var description: Int,
    var iconResourceId: Int,
    var color: Int,
    var severity: Int
)
