/*
 * Declares a final class with no fields or methods, so it holds no state and has no behaviour.
 */
package ca.ab.gov.abrivers.fragments;

public final class AdvisoryOverviewFragment$$ExternalSyntheticApiModelOutline0 {
}
