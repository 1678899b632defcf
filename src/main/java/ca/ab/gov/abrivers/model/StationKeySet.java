/*
 * Read-only set of station key strings: the constructor copies the given keys into a private
 * HashSet, query methods delegate to it, and every mutating Set method throws RuntimeException.
 * includes and excludes add lookups by key string or by Station.
 */
package ca.ab.gov.abrivers.model;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StationKeySet implements Set<String> {

	/**
	 * Shared empty instance; since every Set mutator throws, it stays empty through this API.
	 */
	public static final StationKeySet EMPTY_INSTANCE = new StationKeySet();

	private Set<String> keys;

	public StationKeySet() {
		this(null);
	}

	public StationKeySet(Collection<String> keys) {
		// A null collection gives an empty set; duplicates collapse because the keys go into a
		// HashSet.
		this.keys = keys != null ? new HashSet<>(keys) : new HashSet<String>();
	}

	/**
	 * Returns the backing HashSet itself rather than a copy.
	 */
	public Set<String> getKeys() {
		return keys;
	}
	
	public boolean includes(String key) {
		return keys.contains(key);
	}
	
	/**
	 * A null station counts as not included, so excludes(Station) returns true for null.
	 */
	public boolean includes(Station station) {
		return station != null && includes(station.getKey());
	}
	
	public boolean excludes(String key) {
		return !includes(key);
	}
	
	public boolean excludes(Station station) {
		return !includes(station);
	}

	@Override
	public boolean add(String object) {
		throw new RuntimeException("unmodifiable list");
	}

	@Override
	public boolean addAll(Collection<? extends String> collection) {
		throw new RuntimeException("unmodifiable list");
	}

	@Override
	public void clear() {
		throw new RuntimeException("unmodifiable list");
	}

	@Override
	public boolean contains(Object object) {
		return keys.contains(object);
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return keys.containsAll(collection);
	}

	@Override
	public boolean isEmpty() {
		return keys.isEmpty();
	}

	@Override
	public Iterator<String> iterator() {
		return keys.iterator();
	}

	@Override
	public boolean remove(Object object) {
		throw new RuntimeException("unmodifiable list");
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		throw new RuntimeException("unmodifiable list");
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		throw new RuntimeException("unmodifiable list");
	}

	@Override
	public int size() {
		return keys.size();
	}

	@Override
	public Object[] toArray() {
		return keys.toArray();
	}

	@Override
	public <T> T[] toArray(T[] array) {
		return keys.toArray(array);
	}
}
