/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package ca.ab.gov.abrivers.event;

public class NavigationDrawerOpened {
}
