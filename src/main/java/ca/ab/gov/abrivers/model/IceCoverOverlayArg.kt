/*
 * Pairs an ice cover definition with its observed map ice cover entry.
 */
package ca.ab.gov.abrivers.model

class IceCoverOverlayArg(
    val iceCoverDefinition: IceCoverDefinition,
    val observationMapIceCover: IceObservationMapIceCover
)
