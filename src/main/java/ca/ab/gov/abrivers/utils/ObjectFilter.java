/*
 * Single-method predicate: accept returns true for objects to keep.
 */
package ca.ab.gov.abrivers.utils;

public interface ObjectFilter<T> {

    boolean accept(T object);
}
