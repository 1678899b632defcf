/*
 * Distinguishes whether an Area is a major basin or a sub-basin.
 */
package ca.ab.gov.abrivers.data

enum class AreaType {
    MajorBasin,
    SubBasin
}
